/*
 * Feeds a ListView with one row per footprint, showing its title and a delete icon. The items can
 * be replaced at any time through setItems, and a null list shows zero rows. Tapping a row's
 * delete icon reports that row's position to the registered OnDeleteListener, which decides what
 * to remove and whether to reload.
 */
package com.eldero.android.product.application.revise.zuji.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldero.android.product.R;
import com.eldero.android.product.base.infolist.InfoEntity;

import java.util.List;

public class HistoryAdapter extends BaseAdapter {
    private Activity activity;
    private List<InfoEntity> items;
    /**
     * While null, taps on a delete icon do nothing.
     */
    protected OnDeleteListener listener = null;

    public HistoryAdapter(Activity activity, List<InfoEntity> items) {
        this.activity = activity;
        this.items = items;
    }

    public void setItems(List<InfoEntity> items){
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Null items count as zero rows, so the adapter works before any data arrives.
        if (items != null) {
            return items.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so an id is only meaningful for the current item list.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A recycled convertView is reused as is. Only a missing one is inflated, with no
            // parent attached.
            convertView = LayoutInflater.from(activity).inflate(R.layout.zuji_info_layout, null);
        }
        TextView history = (TextView) convertView.findViewById(R.id.history);
        ImageView img_delete = (ImageView) convertView.findViewById(R.id.img_delete);
        history.setText(items.get(position).getInfotitle());
        // A new listener is set on every bind, capturing this call's position. A recycled row
        // therefore reports the position it now shows, not the one it was first built for.
        img_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onDelete(position);
                }
            }
        });
        return convertView;
    }

    public interface OnDeleteListener {
        void onDelete(int position);
    }

    public void setOnDeleteListener(OnDeleteListener listener) {
        this.listener = listener;
    }
}
