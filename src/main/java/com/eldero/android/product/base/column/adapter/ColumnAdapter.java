/*
 * Binds column resources to item views that show a name and an image loaded from the column's
 * image URL, and reports item taps with the tapped adapter position to an optional listener.
 */
package com.eldero.android.product.base.column.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldero.android.platform.utils.image.ImageLoader;
import com.eldero.android.product.R;
import com.eldero.android.product.base.column.data.ColumnParseResult;
import com.eldero.android.product.base.column.listener.ColumnListeners;

import java.util.List;

/**
 * 栏目的adapter
 */
public class ColumnAdapter extends RecyclerView.Adapter {
    //传递点击事件的监听
    private ColumnListeners.ItemClickListener listener;
    /**
     * Holds the caller's list itself, not a copy; it must be non-null because getItemCount calls
     * size() on it.
     */
    private List<ColumnParseResult.ColumnResource> items;

    public ColumnAdapter(List<ColumnParseResult.ColumnResource> data) {
        items = data;
    }

    public void setListener(ColumnListeners.ItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View layout = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.column_level_item, viewGroup, false);
        ItemViewHolder holder = new ItemViewHolder(layout);
        //初始化点击事件
        bindItemClick(holder);
        return holder;
    }

    /**
     * The click handler is attached only when a listener exists at the moment the holder is
     * created, so setListener must come before the first layout. Handlers that are already
     * attached read the listener field on each tap, so a later replacement still takes effect for
     * them.
     */
    private void bindItemClick(ItemViewHolder holder) {
        if (listener != null) {
            holder.itemView.setOnClickListener(v -> handleItemClick(holder, v));
        }
    }

    private void handleItemClick(ItemViewHolder holder, View v) {
        listener.onItemClick(v, holder.getAdapterPosition());
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        //绑定viewholder
        ColumnParseResult.ColumnResource columnResource = items.get(position);
        ItemViewHolder itemHolder = (ItemViewHolder) holder;
        itemHolder.nameView.setText(columnResource.getResourceName());
        // Each bind builds a fresh ImageLoader and sets this row's URL on the recycled ImageView.
        new ImageLoader().setImageView(itemHolder.iconView).setUrl(columnResource.getCateimgUrl()).load();
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    private static class ItemViewHolder extends RecyclerView.ViewHolder {
        private TextView nameView;
        private ImageView iconView;

        /**
         * Looks up both child views once per holder, so binding does not search the layout again.
         */
        ItemViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.item_level_tv);
            iconView = itemView.findViewById(R.id.item_level_iv);
        }
    }
}
