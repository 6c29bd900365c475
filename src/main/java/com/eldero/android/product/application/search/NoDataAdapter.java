/*
 * Supplies a single-row vlayout section that shows a fixed message, used in the search results
 * when a section has no matches; the text is set at construction and shown on every bind.
 */
package com.eldero.android.product.application.search;

import android.annotation.SuppressLint;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.eldero.android.product.R;

public class NoDataAdapter extends DelegateAdapter.Adapter<NoDataAdapter.NoDataViewHolder> {

    private String text;

    public NoDataAdapter(String text) {

        this.text = text;
    }

    @Override
    public int getItemCount() {
        // Always exactly one row, whatever the text, so the section takes space even for an empty
        // message.
        return 1;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new LinearLayoutHelper();
    }

    @SuppressLint("InflateParams")
    @Override
    public NoDataViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with the parent for layout params but not attached, because RecyclerView
        // attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_search_no_data, parent, false);
        return new NoDataViewHolder(view);
    }

    static class NoDataViewHolder extends RecyclerView.ViewHolder {

        TextView titleView;

        public NoDataViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_title);
        }
    }

    @Override
    public void onBindViewHolder(NoDataViewHolder holder, final int position) {
        holder.titleView.setText(text);
    }
}
