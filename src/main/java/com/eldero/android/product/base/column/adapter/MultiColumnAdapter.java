/*
 * Lists column resources as single-line text rows showing the resource name. It starts empty until
 * setItems supplies data, and passes row taps with their adapter position to an optional listener.
 */
package com.eldero.android.product.base.column.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eldero.android.product.R;
import com.eldero.android.product.base.column.data.ColumnParseResult;
import com.eldero.android.product.base.column.listener.ColumnListeners;

import java.util.ArrayList;
import java.util.List;

/**
 * 单行栏目的adapter
 */

public class MultiColumnAdapter extends RecyclerView.Adapter {
    /**
     * Never null: it starts empty, and setItems replaces a null argument with a new empty list.
     */
    private List<ColumnParseResult.ColumnResource> items = new ArrayList<>();

    //传递点击事件的监听
    private ColumnListeners.ItemClickListener listener;

    public void setOnItemClickListener(ColumnListeners.ItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Keeps the given list by reference and redraws every row; for example, setItems(null) leaves
     * zero rows, so getDataCount returns 0.
     */
    public void setItems(List<ColumnParseResult.ColumnResource> items) {
        if (items == null) {
            this.items = new ArrayList<>();
        } else {
            this.items = items;
        }
        notifyDataSetChanged();
    }

    public int getDataCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.column_mulit_item, parent, false);
        TextViewHolder holder = new TextViewHolder(itemView);
        //初始化点击事件
        bindItemClick(holder);
        return holder;
    }

    /**
     * A handler exists only if a listener was set before this holder was created. It reads the
     * listener field on each tap, so a later setOnItemClickListener call replaces the listener for
     * existing rows.
     */
    private void bindItemClick(TextViewHolder holder) {
        if (listener != null) {
            holder.itemView.setOnClickListener(v -> handleItemClick(holder, v));
        }
    }

    private void handleItemClick(TextViewHolder holder, View v) {
        listener.onItemClick(v, holder.getAdapterPosition());
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ColumnParseResult.ColumnResource column = items.get(position);
        ((TextViewHolder) holder).nameView.setText(column.getResourceName());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    private static class TextViewHolder extends RecyclerView.ViewHolder {
        private TextView nameView;

        TextViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.item_mult_tv);
        }
    }
}
