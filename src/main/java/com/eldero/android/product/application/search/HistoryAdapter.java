/*
 * Lists search-history keywords with a delete icon per row and reports taps on a row or its icon
 * to listeners as the row's position. The adapter works on the very list it was given, so
 * removeItem and clear also change the caller's list; SearchActivity's click handler reads that
 * same list, so its indexes stay in step after deletes.
 */
package com.eldero.android.product.application.search;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldero.android.product.R;

import java.util.List;

public class HistoryAdapter extends RecyclerView.Adapter<HistoryAdapter.HistoryViewHolder> {

    private Context context;
    private List<SearchKeyword> items;
    private ItemDeleteListener deleteListener;
    private ItemClickListener clickListener;

    public HistoryAdapter(Context context, List<SearchKeyword> items) {

        this.context = context;
        this.items = items;
    }

    public SearchKeyword getItem(int position) {
        // Returns null only when no list was given; an index out of range still throws.
        return items == null ? null : items.get(position);
    }

    public void removeItem(int position) {
        items.remove(position);
        notifyItemRemoved(position);
        // The full refresh rebinds every remaining row, so each row's captured position is
        // renumbered; with only notifyItemRemoved, rows below the removed one would keep their old
        // positions. Example: after removing position 1 of 3, the former row 2 is rebound as 1.
        notifyDataSetChanged();
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    @Override
    public HistoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.search_history_item1, parent, false);
        return new HistoryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(HistoryViewHolder holder, final int position) {

        holder.bind(items.get(position), position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public interface ItemDeleteListener {
        void onItemDelete(int position);
    }

    public void setDeleteListener(ItemDeleteListener listener) {
        this.deleteListener = listener;
    }

    public interface ItemClickListener {
        void onItemClick(int position);
    }

    public void setClickListener(ItemClickListener listener) {
        this.clickListener = listener;
    }

    public class HistoryViewHolder extends RecyclerView.ViewHolder {

        TextView titleView;
        ImageView deleteView;
        RelativeLayout rootLayout;

        public HistoryViewHolder(View itemView) {

            super(itemView);

            titleView = itemView.findViewById(R.id.item_history_tv);
            deleteView = itemView.findViewById(R.id.item_delete_iv);
            rootLayout = itemView.findViewById(R.id.rl_all);
        }

        public void bind(SearchKeyword item, final int position) {

            titleView.setText(item.getKeyword());

            // The position is fixed at bind time, and both listeners must be set before the first
            // tap because neither is checked for null.
            deleteView.setOnClickListener(v -> deleteListener.onItemDelete(position));

            rootLayout.setOnClickListener(v -> clickListener.onItemClick(position));
        }
    }
}
