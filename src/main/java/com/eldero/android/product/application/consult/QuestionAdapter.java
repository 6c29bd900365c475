/*
 * Feeds a ListView with question rows: each Letter in the list becomes one row showing its
 * subject, submit time, answering department and reply status. setQuestions swaps the backing list
 * and triggers a redraw. getView reuses recycled rows through a ViewHolder stored as the row's
 * tag, so findViewById runs only when a row is first inflated.
 */
package com.eldero.android.product.application.consult;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eldero.android.product.R;

import java.util.ArrayList;

/**
 * 问答列表项适配器类
 */
public class QuestionAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Backing list read by getCount, getItem and getView; setQuestions replaces it whole rather
	 * than editing it in place.
	 */
	private ArrayList<Letter> questions;
	
	/**
	 * 构造函数
	 * 
	 * @param context 上下文
	 * @param questions 问答数据源
	 */
	public QuestionAdapter(Context context, ArrayList<Letter> questions) {
		super();
		this.context = context;
		this.questions = questions;
	}
	
	/**
	 * 
	 * 函数作用:适配器设置数据源
	 * @param questions 问答数据源
	 */
	public void setQuestions(ArrayList<Letter> questions)
	{
		this.questions = questions;
		// Without this call the ListView keeps showing rows built from the old list.
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return questions.size();
	}

	@Override
	public Object getItem(int position) {
		return questions.get(position);
	}
	@Override
	public long getItemId(int position) {
		// The row position serves as the ID, so IDs do not follow an item when the list is
		// swapped.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder mHolder = null;
		// A null convertView means no recycled row is available, so a new one is inflated and its
		// four views are cached in the holder.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.dos_infolist_item, null);
			mHolder = new ViewHolder();
			mHolder.titleView = (TextView) convertView.findViewById(R.id.title_txt);
			mHolder.timeView = (TextView) convertView.findViewById(R.id.time_txt);
			mHolder.sourceView = (TextView) convertView.findViewById(R.id.source_txt);
			mHolder.stateView = (TextView) convertView.findViewById(R.id.endstate);
			convertView.setTag(mHolder);
		}
		else {
			mHolder = (ViewHolder) convertView.getTag();
		}
		Letter question = questions.get(position);
		String title = question.getSubject();
		String time = question.getSubmittime();
		String source = question.getAnswerdept();
		String iscompleted="";
		// Only the exact string "1" counts as replied; null or any other value shows the no-reply
		// text. Both branches set the color because a recycled row keeps whatever color it was
		// last given.
		if("1".equals(question.getEndstate()))
		{
			iscompleted="已回复";
			mHolder.stateView.setTextColor(Color.parseColor("#FF765F"));
		}
		else
		{
			iscompleted="暂无回复";
			mHolder.stateView.setTextColor(Color.parseColor("#45A0E6"));
		}
		mHolder.titleView.setText(title);
		mHolder.timeView.setText(time);
		mHolder.sourceView.setText(source);
		mHolder.stateView.setText(iscompleted);
		return convertView;
	}

	private class ViewHolder
	{
		private TextView titleView;
		private TextView timeView;
		private TextView sourceView;
		private TextView stateView;
	}
}
