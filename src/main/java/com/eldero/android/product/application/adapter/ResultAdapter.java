/*
 * Shows search results, one row per ColumnResource, with the resource name and a category image
 * drawn through ImageLoader. The list starts empty, so the count is 0 until setItems supplies
 * items and triggers a redraw. Rows reuse cached views via a ViewHolder tag.
 */
package com.eldero.android.product.application.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldero.android.product.R;
import com.eldero.android.product.base.column.data.ColumnParseResult.ColumnResource;
import com.eldero.android.product.base.widget.ImageLoader;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class ResultAdapter extends BaseAdapter{

	private Activity activity;
	private List<ColumnResource> items = new ArrayList<ColumnResource>();
	
	/**
	 * Takes only the activity, which is used to inflate rows; items stay empty until setItems is
	 * called.
	 */
	public ResultAdapter(Activity activity){
		this.activity = activity;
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
	public int getItemViewType(int position) {
		ColumnResource column = items.get(position);
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ColumnResource column = items.get(position);
		ViewHolder holder;
		if (null == convertView) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(activity).inflate(R.layout.bianminsearch, null);
			holder.image = (ImageView) convertView.findViewById(R.id.im_bm_search);
			holder.label = (TextView) convertView.findViewById(R.id.tv_bm_search);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		String imagePath = column.getCateimgUrl();
		String cateName = column.getResourceName();
		holder.label.setText(cateName);
		loadImage(holder.image, imagePath);
		return convertView;
	}

	private void loadImage(ImageView imageView,String imagePath){
		// A path of exactly "?" or "?null" counts as no image and clears the drawable, so a
		// recycled row does not keep the previous image; any other path, null included, goes to
		// ImageLoader.
		if(!"?".equals(imagePath) && !"?null".equals(imagePath)){
			ImageLoader.display(imagePath, imageView);
		}else{
			imageView.setImageDrawable(null);
		}
	}
	private static class ViewHolder {
		private ImageView image = null;
		private TextView label = null;
	}

}
