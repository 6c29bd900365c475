/*
 * Fetches question lists from the server and caches them locally. requestQuestions starts an
 * asynchronous load with action ID 8, the answer comes back through onSuccess or onFailure, and
 * QuestionParser writes the rows into the jmportal.db database and posts a message to the handler.
 * loadQuestions then reads a ten-row page back from that cache. The fields userId, type and
 * clearMode carry the request's arguments over to the callback, so a second request started before
 * the first one answers overwrites them.
 */
package com.eldero.android.product.application.consult;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.eldero.android.product.application.util.net.DataLoader;
import com.eldero.android.product.application.util.net.ResultCallback;
import com.eldero.android.product.config.AppConfig;
import com.eldero.android.product.config.FileConfig;
import com.eldero.android.product.config.UrlBuilder;

import java.util.ArrayList;
import java.util.List;

import org.xutils.DbManager;
import org.xutils.ex.DbException;
import org.xutils.x;

/**
 * 问答数据加载类
 */
public class QuestionLoader implements ResultCallback {

	private Context context;
	private Handler handler;
	private DbManager db;
	private DbManager.DaoConfig daoConfig;
	
	private String userId; // 用户ID
	private String type; // 问答列表项类型
	private String state; // 项目状态
	/**
	 * Holds the page number of the last request; the parser treats 1 as "replace the cached rows"
	 * and any other value as "append".
	 */
	private int clearMode = 0; // 数据提取模式
	
	/**
	 * 构造函数
	 * 
	 * @param context 上下文
	 * @param handler UI线程句柄
	 */
	public QuestionLoader(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
		daoConfig = new DbManager.DaoConfig().setDbName("jmportal.db").setDbVersion(8)
				.setAllowTransaction(true).setDbUpgradeListener(null);
		db = x.getDb(daoConfig);
	}

	/**
	 * 加载问答数据
	 * 
	 * @param userId 用户ID
	 * @param page 页码
	 * @param type 问答类型
	 * @return 问答数据列表
	 */
	public ArrayList<Letter> loadQuestions(String userId, int page, String type) {
		ArrayList<Letter> questionList = new ArrayList<Letter>();
		try {
			// Pages are ten rows long: page 3 gives offset (3-1)*10 = 20, returning rows 21 to 30
			// for this user and type.
			List<Letter> rows = db.selector(Letter.class).where("userid", "=", userId).and("type", "=", type).limit(10).offset((page - 1) * 10).findAll();
			if (rows != null && rows.size() != 0) {
				questionList.addAll(rows);
			}
		} catch (DbException e) {
			// A database error is logged and an empty list is returned, the same result as a page
			// with no rows.
			e.printStackTrace();
		}
		return questionList;
	}
	
	/**
	 * 请求数据
	 * 
	 * @param userId 用户ID
	 * @param userName 用户名
	 * @param password 密码
	 * @param type 问答类型
	 * @param page 页码（1 时替换缓存）
	 */
	public void requestQuestions(String userId, String userName, String password, String type, int page){
		this.userId = userId;
		this.type = type;
		this.clearMode = page;
		// Only the list request is issued here, so its callback arrives with action ID 8.
		DataLoader.load(UrlBuilder.getInstance().buildLettersListUrl(userName, password, type, page), 8, this);
	}

	@Override
	public void onSuccess(Bundle data, int actionId) {
		String jsonString = data.getString(FileConfig.jsonBackTag);
		// A null or empty body, or one that contains "errorCode" anywhere, is reported as a
		// failure under AppConfig.REQUEST_FAIL.
		if (jsonString == null || "".equals(jsonString) || jsonString.contains("errorCode")) {
			Message msg = new Message();
			msg.what = AppConfig.REQUEST_FAIL;
			handler.sendMessage(msg);
			return;
		}
		// A new parser is built for each response, sharing this loader's handler and database.
		QuestionParser parser = new QuestionParser(context, handler, db);
		// 5：项目列表，8：问答列表，16：问答详情，47：项目详情
		if (actionId == 5) {
			parser.saveProjects(jsonString, userId, state, clearMode, actionId);
		}
		else if (actionId == 8) {
			parser.saveQuestions(jsonString, userId, type, clearMode, actionId);
		}
		else if (actionId == 16) {
			parser.parseQuestion(jsonString, actionId);
		}
		else if (actionId == 47) {
			parser.parseProjectInfo(jsonString, actionId);
		}
	}

	@Override
	public void onFailure(Bundle data, int actionId) {
		Message msg = new Message();
		msg.what = AppConfig.REQUEST_FAIL;
		handler.sendMessage(msg);
	}
}
