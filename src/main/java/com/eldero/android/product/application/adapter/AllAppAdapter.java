/*
 * Shows every column resource as a grid or list tile with a name, an icon loaded by Glide from
 * getSpec, and an edit badge. The badge shows remove when getIsmy() is "1" and add otherwise.
 * setItems swaps in a new list and asks the view to redraw.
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
import com.eldero.android.product.base.column.data.ColumnParseResult.ColumnResource;

import java.util.ArrayList;
import java.util.List;

public class AllAppAdapter extends BaseAdapter {

	private List<ColumnResource> items = new ArrayList<ColumnResource>();
	private Context context;

	/**
	 * The list is kept by reference rather than copied, and it must not be null because getCount
	 * calls size() on it.
	 */
	public AllAppAdapter(List<ColumnResource> items,Context context){
		this.items = items;
		this.context = context;
	}

	public void setItems(List<ColumnResource> items) {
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
		ColumnResource column = items.get(position);
		ViewHolder holder;
		// Recycles rows by inflating editapp_item only once and caching its child views in a
		// ViewHolder tag; reused rows skip the lookups, but every field is set again below.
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

		// The badge is visible in both cases; only its image tells whether the item is already in
		// the user's set.
		if("1".equals(column.getIsmy())){
			holder.editIcon.setVisibility(View.VISIBLE);
			holder.editIcon.setImageResource(R.mipmap.remove_app);
		}else{
			holder.editIcon.setVisibility(View.VISIBLE);
			holder.editIcon.setImageResource(R.mipmap.add_app);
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
