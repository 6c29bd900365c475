/*
 * A RecyclerView row that shows every light-app resource in one single-row grid. bind first runs
 * layoutGrid, which computes the column width and sizes the grid, then builds a LightGridAdapter
 * using that width. It also sets a click handler that opens the tapped resource's light-app URL in
 * JLWebviewCountActivity.
 */
package com.eldero.android.product.base.lightapp.view;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.fenghj.android.utilslibrary.DensityUtils;
import com.fenghj.android.utilslibrary.ScreenUtils;
import com.eldero.android.platform.widget.MyGridView;
import com.eldero.android.product.R;
import com.eldero.android.product.application.activity.JLWebviewCountActivity;
import com.eldero.android.product.base.column.data.ColumnParseResult;

import java.util.List;

public class LightGridHolder extends RecyclerView.ViewHolder {

    private MyGridView gridView;
    /**
     * Set by layoutGrid. bind must call layoutGrid before creating the adapter, or the cells would
     * get width 0.
     */
    private int columnWidth = 0;
    private LightGridAdapter adapter;

    public LightGridHolder(View layout) {
        super(layout);

        gridView = layout.findViewById(R.id.light_grid);
    }

    public void bind(List<ColumnParseResult.ColumnResource> list, Context context) {
        layoutGrid(list, context);

        // A new adapter is created on every bind, so a recycled row always shows the list it was
        // last bound with.
        adapter = new LightGridAdapter(list, context, columnWidth);
        gridView.setAdapter(adapter);
        // The context is cast to Activity when an item is tapped, so the row must be bound with an
        // Activity.
        gridView.setOnItemClickListener((parent, view, position, id) -> openLightApp(context, list, parent, view, position, id));
    }

    private static void openLightApp(Context context, List<ColumnParseResult.ColumnResource> list, AdapterView<?> parent, View v, int position, long id) {
        JLWebviewCountActivity.start((Activity) context, list.get(position).getLightappurl(), list.get(position).getResourceName(), "0", "0");
    }

    public void layoutGrid(List<ColumnParseResult.ColumnResource> list, Context context) {
        int size = list.size();
        // A quarter of the screen width minus 20dp. On a 1080 px wide screen at density 3 that is
        // 270 - 60 = 210 px.
        columnWidth = ScreenUtils.getScreenWidth() / 4 - DensityUtils.dp2px(20.0f);
        // Each column is two column widths plus a 10dp gap. With 210 px and 30 px gaps, 5 items
        // give 5 × 420 + 5 × 30 = 2250 px.
        int w = columnWidth * 2 * size + DensityUtils.dp2px(10.0f) * size;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(w, LinearLayout.LayoutParams.WRAP_CONTENT);
        gridView.setLayoutParams(params);
        gridView.setColumnWidth(columnWidth * 2);
        gridView.setStretchMode(GridView.NO_STRETCH);
        // One column per item puts every item on a single row.
        gridView.setNumColumns(size);
    }
}
