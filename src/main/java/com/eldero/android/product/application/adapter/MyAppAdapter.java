/*
 * Lists the user's own apps (EditApp) using the same editapp_item row as the full app list. Each
 * row shows the name, a Glide-loaded icon and a remove badge. The badge is hidden for the first
 * five positions. setItems replaces the list by reference and redraws.
 */
package com.eldero.android.product.application.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.eldero.android.product.R;
import com.eldero.android.product.base.column.data.EditApp;

import java.util.ArrayList;
import java.util.List;

public class MyAppAdapter extends BaseAdapter {

	private List<EditApp> items = new ArrayList<EditApp>();
	private Context context;
	
	/**
	 * The list is stored directly, not copied, and must not be null because getCount calls size()
	 * on it.
	 */
	public MyAppAdapter(List<EditApp> items,Context context){
		this.items = items;
		this.context = context;
	}
	
	
	public void setItems(List<EditApp> items) {
        this.items = items;
        this.notifyDataSetChanged();
    }

	
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		EditApp column = items.get(position);
		ViewHolder holder;
		if(null == convertView){
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.editapp_item, null);
			holder.layout = (RelativeLayout)convertView.findViewById(R.id.ll_item);
			holder.name = (TextView)convertView.findViewById(R.id.coursename);
			holder.icon = (ImageView)convertView.findViewById(R.id.imageView);
			holder.editIcon = (ImageView)convertView.findViewById(R.id.im_edit_app);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}

		holder.name.setText(column.getResourceName());
		Glide.with(context).load(column.getSpec()).into(holder.icon);

		// Visibility is reset before the position test, so a recycled view hidden at position 3
		// shows its badge again when it is reused at position 7.
		holder.editIcon.setVisibility(View.VISIBLE);
		holder.editIcon.setImageResource(R.mipmap.remove_app);
		// the first five apps are fixed and cannot be removed
		if(position < 5){
			holder.editIcon.setVisibility(View.GONE);
		}
		return convertView;
	}
	
	class ViewHolder{
		TextView name;
		ImageView icon;
		RelativeLayout layout;
		ImageView editIcon;
	}

}
