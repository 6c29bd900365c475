/*
 * Supplies a one-row vlayout section holding a heading; SearchActivity places one before each
 * result block, the app matches and the news matches, in the combined search list.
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

public class TitleAdapter extends DelegateAdapter.Adapter<TitleAdapter.TitleViewHolder> {

    private String title;

    public TitleAdapter(String title) {

        this.title = title;
    }

    @Override
    public int getItemCount() {
        // One heading row per section, whatever the title text.
        return 1;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new LinearLayoutHelper();
    }

    @SuppressLint("InflateParams")
    @Override
    public TitleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the view itself; passing the parent
        // still gives the row its layout params.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_search_title, parent, false);
        return new TitleViewHolder(view);
    }

    static class TitleViewHolder extends RecyclerView.ViewHolder {

        TextView titleView;

        public TitleViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_title);
        }
    }

    @Override
    public void onBindViewHolder(TitleViewHolder holder, int position) {

        // The same title is set on every bind, so a recycled holder never shows a stale heading.
        holder.titleView.setText(title);
    }
}
