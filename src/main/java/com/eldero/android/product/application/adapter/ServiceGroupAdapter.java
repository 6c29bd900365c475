/*
 * Lists the top-level service groups, one row each. A row holds a title, a divider line and a
 * nested four-column grid. Binding a row gives its grid a new AppGridAdapter built from the
 * group's resource id, so the grid loads that group's children from the repository.
 */
package com.eldero.android.product.application.adapter;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eldero.android.product.R;
import com.eldero.android.product.base.column.data.ColumnParseResult.ColumnResource;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用第一级
 */
public class ServiceGroupAdapter extends RecyclerView.Adapter<ServiceGroupAdapter.GroupViewHolder> {
    List<ColumnResource> groups = new ArrayList<>();

    public void setGroups(List<ColumnResource> groups) {
        this.groups = groups;
        // Replaces the list reference and redraws every row.
        notifyDataSetChanged();
    }

    @Override
    public GroupViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new GroupViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_service, parent, false));
    }

    @Override
    public void onBindViewHolder(GroupViewHolder holder, int position) {
        // Hides the divider only under the last group. With three groups, position 2 hides it and
        // positions 0 and 1 show it.
        holder.lineView.setVisibility(position == groups.size() - 1 ? View.GONE : View.VISIBLE);
        holder.titleView.setText(groups.get(position).getResourceName());
        // A new AppGridAdapter is created on every bind, so the child query and the user lookup
        // run again each time a row is bound.
        holder.gridView.setAdapter(new AppGridAdapter(groups.get(position).getResourceId()));
    }

    @Override
    public int getItemCount() {
        return groups.size();
    }

    static class GroupViewHolder extends RecyclerView.ViewHolder {
        RecyclerView gridView;
        TextView titleView;
        View lineView;
        public GroupViewHolder(View view) {
            super(view);
            titleView = (TextView) view.findViewById(R.id.title);
            gridView = (RecyclerView) view.findViewById(R.id.grid);
            lineView = view.findViewById(R.id.line);
            // The grid's layout manager is set once per holder, when the holder is created, not on
            // each bind.
            gridView.setLayoutManager(new GridLayoutManager(view.getContext(), 4));
        }
    }
}
