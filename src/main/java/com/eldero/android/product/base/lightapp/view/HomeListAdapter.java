/*
 * Drives a RecyclerView whose rows come from resourceItems, one row per resource. getItemViewType
 * picks one of four row kinds from each resource's name, type and inventtype. Two kinds show a
 * single header or item resource. The other two embed a horizontal grid that shows the whole
 * lightItems or tabItems list inside one row. setData replaces all three lists and redraws. The
 * click and scroll listeners are handed only to tab rows when they are created.
 */
package com.eldero.android.product.base.lightapp.view;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.eldero.android.product.R;
import com.eldero.android.product.base.column.data.ColumnParseResult;
import com.eldero.android.product.config.AppConfig;

import java.util.ArrayList;
import java.util.List;

public class HomeListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * Shown all together inside any row typed -3, not as separate rows.
     */
    private List<ColumnParseResult.ColumnResource> lightItems = new ArrayList<>();
    private List<ColumnParseResult.ColumnResource> resourceItems = new ArrayList<>();
    /**
     * Shown all together inside any row typed -4.
     */
    private List<ColumnParseResult.ColumnResource> tabItems = new ArrayList<>();
    /**
     * Passed to each TabGridHolder when it is created. Holders created before a listener is set
     * keep whatever value they got then.
     */
    private AdapterView.OnItemClickListener itemClickListener;
    private View.OnScrollChangeListener scrollChangeListener;

    public HomeListAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the caller's lists rather than copies, so later changes to them show up on the next
     * bind. Each list must be non-null.
     */
    public void setData(List<ColumnParseResult.ColumnResource> resourceItems,
                        List<ColumnParseResult.ColumnResource> lightItems,
                        List<ColumnParseResult.ColumnResource> tabItems) {
        this.resourceItems = resourceItems;
        this.lightItems = lightItems;
        this.tabItems = tabItems;
        notifyDataSetChanged();
    }

    private LayoutInflater inflater() {
        return LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        // Any type not matched below, in practice -2, gets the plain item layout.
        if (viewType == -1) {
            View view = inflater().inflate(R.layout.light_view_count_header, parent, false);
            viewHolder = new TitleHolder(view);
        } else if (viewType == -4) {
            View view = inflater().inflate(R.layout.tab_scroll_list, parent, false);
            viewHolder = new TabGridHolder(view);
            ((TabGridHolder) viewHolder).setItemClickListener(itemClickListener);
            ((TabGridHolder) viewHolder).setScrollChangeListener(scrollChangeListener);
        } else if (viewType == -3) {
            View view = inflater().inflate(R.layout.light_scroll_list, parent, false);
            viewHolder = new LightGridHolder(view);
        } else {
            View view = inflater().inflate(R.layout.light_view_count_item, parent, false);
            viewHolder = new LightItemHolder(view);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == -1) {
            TitleHolder titleHolder = (TitleHolder) holder;
            // Header and item rows bind resourceItems at the same position. Grid rows ignore the
            // position and bind their whole list.
            titleHolder.bind(resourceItems.get(position));
        } else if (getItemViewType(position) == -3) {
            LightGridHolder gridHolder = (LightGridHolder) holder;
            gridHolder.bind(lightItems, context);
        } else if (getItemViewType(position) == -4) {
            TabGridHolder tabGridHolder = (TabGridHolder) holder;
            tabGridHolder.bind(tabItems, context);
        } else {
            LightItemHolder itemHolder = (LightItemHolder) holder;
            // Casts the context, so item rows need the adapter to be built with an Activity.
            itemHolder.bind((Activity) context, resourceItems.get(position));
        }

    }

    @Override
    public int getItemCount() {
        // The row count comes from resourceItems only; the light and tab lists add no rows of
        // their own.
        return resourceItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The checks run in order. A resource named "tab" becomes a tab row whatever its type.
        // Type "1" with the grid inventtype becomes a grid row, any other type "1" becomes a
        // header, and every other resource becomes an item row.
        if ("tab".equals(resourceItems.get(position).getResourceName())) {
            return -4;
        } else if (resourceItems.get(position).getResourceType().equals("1")
                && resourceItems.get(position).getInventtype().equals(AppConfig.LIGHT_GRID_INVENTTYPE)) {
            return -3;
        } else if (resourceItems.get(position).getResourceType().equals("1")) {
            return -1;
        } else {
            return -2;
        }
    }

}
