/*
 * Turns server JSON into local objects. The two save methods parse list responses and store them
 * as Project or Letter rows through the DbManager. The two parse methods build a single Letter or
 * ProjectInfo and hand it to the UI through the handler. Each method reports its outcome as a
 * Message: the caller's what code on success, and AppConfig.REQUEST_FAIL on the failures it
 * catches. The static totalCount holds the question total from the last successful list response
 * and is shared by all instances.
 */
package com.eldero.android.product.application.consult;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.eldero.android.product.config.AppConfig;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.DbManager;
import org.xutils.db.sqlite.WhereBuilder;

/**
 * 问答数据解析处理类
 */
public class QuestionParser {
	private Context context;
	private Handler handler;
	private DbManager db;
	/**
	 * Static, so it outlives each parser. It changes only when a question list response has result
	 * "0" and a non-null total; otherwise it keeps the previous value.
	 */
	public static int totalCount = 0; // 问答列表数据总条数
	
	/**
	 * 构造函数
	 * 
	 * @param context 上下文
	 * @param handler UI线程句柄
	 * @param db 数据库
	 */
	public QuestionParser(Context context, Handler handler, DbManager db) {
		super();
		this.context = context;
		this.handler = handler;
		this.db = db;
	}
	
	/**
	 * 保存咨询项目数据
	 * 
	 * @param jsonStr
	 * @param userId
	 * @param state
	 * @param loadMode
	 * @param what
	 */
	public void saveProjects(String jsonStr, String userId, String state, int loadMode, int what) {
		try {
			// When loadMode is 1, the cached rows for this userId and state are replaced; other
			// modes append. The delete runs before jsonStr is parsed, so malformed JSON leaves the
			// cache emptied and is reported under AppConfig.REQUEST_FAIL.
			if (loadMode == 1) { // 删除同类型的数据
				db.delete(Project.class, WhereBuilder.b("userId", "=", userId).and("state", "=", state));
			}
			// The body must be a top-level JSON array with one object per project. Each project is
			// stamped with the request's userId and state, so the delete above can find it on the
			// next refresh.
			JSONArray jsonArray = new JSONArray(jsonStr);
			for (int i = 0; i < jsonArray.length(); i++) {
				Project project = new Project();
				// Each element is turned back into text and parsed again, so a non-object element
				// throws and ends the loop through the catch below.
				JSONObject obj = new JSONObject(jsonArray.get(i).toString());
				project.setUserId(userId);
				project.setState(state);
				// Absent or null keys leave the matching Project field unset rather than failing
				// the row; the ID key here is "projid" in lowercase.
				if (!obj.isNull("projid")) {
					project.setId(obj.getString("projid"));
				}
				if (!obj.isNull("projectName")) {
					project.setTitle(obj.getString("projectName"));
				}
				if (!obj.isNull("createTime")) {
					project.setTime(obj.getString("createTime"));
				}
				if (!obj.isNull("deptName")) {
					project.setSource(obj.getString("deptName"));
				}
				// Rows are saved one at a time, so if a later element throws, the earlier ones
				// stay stored.
				db.save(project);
			}
			// Sent after all rows are stored, including when the array is empty.
			Message msg = new Message();
			msg.what = what;
			handler.sendMessage(msg);
		} catch (Exception e) {
			e.printStackTrace();
			handler.sendEmptyMessage(AppConfig.REQUEST_FAIL);
		}
	}

	/**
	 * 保存问答数据
	 * 
	 * @param jsonStr
	 * @param userId
	 * @param type
	 * @param loadMode
	 * @param what
	 */
	public void saveQuestions(String jsonStr, String userId, String type, int loadMode, int what) {
		try {
			// Parsing comes before the delete here, so malformed JSON leaves the cached questions
			// intact. The delete still runs before result is checked, so an error response with
			// loadMode 1 empties the cache.
			JSONObject json = new JSONObject(jsonStr);
			if (loadMode == 1) { // 删除同类型的数据
				db.delete(Letter.class, WhereBuilder.b("userid", "=", userId).and("type", "=", type));
			}
			// When result is missing, nothing is stored and no message is sent.
			if (!json.isNull("result")) {
				String result=json.getString("result");
				if("0".equals(result))
				{
					if (!json.isNull("total")) {
						totalCount = json.getInt("total");
					}
					// The success message is sent only when an "ask" array is present; result "0"
					// without it stores nothing and sends nothing.
					if (!json.isNull("ask")) {
						JSONArray jsonArray = json.getJSONArray("ask");
						for (int i = 0; i < jsonArray.length(); i++) {
							Letter question = new Letter();
							JSONObject obj = jsonArray.getJSONObject(i);
							// userid and type match the selector used by
							// QuestionLoader.loadQuestions, so these rows appear in its pages.
							question.setUserid(userId);
							question.setType(type);
							if (!obj.isNull("questioncode")) {
								question.setQuestioncode(obj.getString("questioncode"));
							}
							if (!obj.isNull("subject")) {
								question.setSubject(obj.getString("subject"));
							}
							if (!obj.isNull("content")) {
								question.setContent(obj.getString("content"));
							}
							if (!obj.isNull("capplydate")) {
								question.setCapplydate(obj.getString("capplydate"));
							}
							if (!obj.isNull("capplycontent")) {
								question.setCapplycontent(obj.getString("capplycontent"));
							}
							if (!obj.isNull("submittime")) {
								question.setSubmittime(obj.getString("submittime"));
							}
							if (!obj.isNull("answerdept")) {
								question.setAnswerdept(obj.getString("answerdept"));
							}
							if (!obj.isNull("endstate")) {
								question.setEndstate(obj.getString("endstate"));
							}
							db.save(question);
						}
						Message msg = new Message();
						msg.what = what;
						handler.sendMessage(msg);
					}
				}
				else
				{
					Message msg = new Message();
					// Failures are reported under AppConfig.REQUEST_FAIL, with errmsg as obj when the
					// server gives one.
					msg.what = AppConfig.REQUEST_FAIL;
					if (!json.isNull("errmsg")) 
					{
						msg.obj = json.getString("errmsg");
					}
					handler.sendMessage(msg);
					return;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			handler.sendEmptyMessage(AppConfig.REQUEST_FAIL);
		}
	}
	
	/**
	 * 解析问答详情数据
	 * 
	 * @param jsonStr 问答详情 JSON
	 * @param what 消息对象
	 */
	public void parseQuestion(String jsonStr, int what)
	{
		// Created before parsing so that a response with no usable data still yields an empty
		// Letter under the what code.
		Letter question = new Letter();
		try {
			JSONObject json = new JSONObject(jsonStr);
			if (!json.isNull("result")) {
				String result=json.getString("result");
				if("0".equals(result))
				{
					// If "ask" is missing this throws, and the catch below reports REQUEST_FAIL.
					JSONArray jsonArray = json.getJSONArray("ask");
					// All elements write into the same Letter, so with several elements the last
					// non-null value of each field wins.
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject obj = jsonArray.getJSONObject(i);
						if (!obj.isNull("questioncode")) {
							question.setQuestioncode(obj.getString("questioncode"));
						}
						if (!obj.isNull("subject")) {
							question.setSubject(obj.getString("subject"));
						}
						if (!obj.isNull("content")) {
							question.setContent(obj.getString("content"));
						}
						if (!obj.isNull("capplydate")) {
							question.setCapplydate(obj.getString("capplydate"));
						}
						if (!obj.isNull("capplycontent")) {
							question.setCapplycontent(obj.getString("capplycontent"));
						}
						if (!obj.isNull("submittime")) {
							question.setSubmittime(obj.getString("submittime"));
						}
						if (!obj.isNull("answerdept")) {
							question.setAnswerdept(obj.getString("answerdept"));
						}
						if (!obj.isNull("endstate")) {
							question.setEndstate(obj.getString("endstate"));
						}
						if (!obj.isNull("questiontype")) {
							question.setQuestiontype(obj.getString("questiontype"));
						}
					}
				}
				
			}
			// Reached for any result value, so a result other than "0" sends an empty Letter under
			// what rather than REQUEST_FAIL.
			Message msg = new Message();
			msg.what = what;
			msg.obj = question;
			handler.sendMessage(msg);
		} catch (Exception e) {
			e.printStackTrace();
			Message msg = new Message();
			msg.what = AppConfig.REQUEST_FAIL;
			handler.sendMessage(msg);
		}
	} 
	
	/**
	 * 处理项目信息
	 * 
	 * @param jsonStr 项目信息 JSON
	 * @param what 消息对象
	 */
	public void parseProjectInfo(String jsonStr, int what) {
		// The ProjectInfo is sent under what even when parsing fails, holding only the fields set
		// before the failure.
		ProjectInfo projectInfo = new ProjectInfo();
		try {
			JSONObject json = new JSONObject(jsonStr);
			// A missing or null info key sends an empty ProjectInfo.
			if (!json.isNull("info")) {
				JSONArray jsonArray = json.getJSONArray("info");
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject obj = jsonArray.getJSONObject(0);
					if (!obj.isNull("projId")) {
						projectInfo.setProjId(obj.getString("projId"));
					}
					if (!obj.isNull("projPwd")) {
						projectInfo.setProjPwd(obj.getString("projPwd"));
					}
					if (!obj.isNull("serviceCode")) {
						projectInfo.setServiceCode(obj.getString("serviceCode"));
					}
					if (!obj.isNull("serviceName")) {
						projectInfo.setServiceName(obj.getString("serviceName"));
					}
					if (!obj.isNull("projectName")) {
						projectInfo.setProjectName(obj.getString("projectName"));
					}
					if (!obj.isNull("infoType")) {
						projectInfo.setInfoType(obj.getString("infoType"));
					}
					if (!obj.isNull("applyName")) {
						projectInfo.setApplyName(obj.getString("applyName"));
					}
					if (!obj.isNull("applyCardType")) {
						projectInfo.setApplyCardType(obj.getString("applyCardType"));
					}
					if (!obj.isNull("applyCardNumber")) {
						projectInfo.setApplyCardNumber(obj.getString("applyCardNumber"));
					}
					if (!obj.isNull("contactMan")) {
						projectInfo.setContactMan(obj.getString("contactMan"));
					}
					if (!obj.isNull("contactManCardType")) {
						projectInfo.setContactManCardType(obj.getString("contactManCardType"));
					}
					if (!obj.isNull("contactManCardNumber")) {
						projectInfo.setContactManCardNumber(obj.getString("contactManCardNumber"));
					}
					if (!obj.isNull("telephone")) {
						projectInfo.setTelephone(obj.getString("telephone"));
					}
					if (!obj.isNull("postCode")) {
						projectInfo.setPostCode(obj.getString("postCode"));
					}
					if (!obj.isNull("address")) {
						projectInfo.setAddress(obj.getString("address"));
					}
					if (!obj.isNull("legalMan")) {
						projectInfo.setLegalMan(obj.getString("legalMan"));
					}
					if (!obj.isNull("createTime")) {
						projectInfo.setCreateTime(obj.getString("createTime"));
					}
					if (!obj.isNull("receiveTime")) {
						projectInfo.setReceiveTime(obj.getString("receiveTime"));
					}
					if (!obj.isNull("deptName")) {
						projectInfo.setDeptName(obj.getString("deptName"));
					}
					if (!obj.isNull("handleState")) {
						projectInfo.setHandleState(obj.getString("handleState"));
					}
					if (!obj.isNull("acceptTime")) {
						projectInfo.setAcceptTime(obj.getString("acceptTime"));
					}
					if (!obj.isNull("memo")) {
						projectInfo.setMemo(obj.getString("memo"));
					}
					if (!obj.isNull("promiseeTime")) {
						projectInfo.setPromiseeTime(obj.getString("promiseeTime"));
					}
					if (!obj.isNull("mobilePhone")) {
						projectInfo.setMobilePhone(obj.getString("mobilePhone"));
					}
					if (!obj.isNull("deptId")) {
						projectInfo.setDeptId(obj.getString("deptId"));
					}
				}
			}
		} catch (JSONException e) {
			// Only JSONException is caught here, and no REQUEST_FAIL is sent; control falls
			// through to the message below.
			e.printStackTrace();
		}
		Message msg = new Message();
		msg.what = what;
		msg.obj = projectInfo;
		handler.sendMessage(msg);
	}
}
