/*
 * A RecyclerView row that lays out tab resources as a single-row grid sized from the screen width.
 * It forwards item clicks, and scroll changes on API 23 and above, to listeners supplied by
 * HomeListAdapter. bind runs layoutGrid first so the column width is known before the
 * TabGridAdapter is built.
 */
package com.eldero.android.product.base.lightapp.view;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.fenghj.android.utilslibrary.DensityUtils;
import com.fenghj.android.utilslibrary.ScreenUtils;
import com.eldero.android.platform.widget.MyGridView;
import com.eldero.android.product.R;
import com.eldero.android.product.base.column.data.ColumnParseResult;

import java.util.List;

public class TabGridHolder extends RecyclerView.ViewHolder {

    private MyGridView gridView;
    /**
     * Set by layoutGrid and passed to the adapter as the cell size, so layoutGrid must run first.
     */
    private int columnWidth = 0;
    private TabGridAdapter adapter;
    /**
     * May stay null; clicks are then ignored.
     */
    private AdapterView.OnItemClickListener itemClickListener;
    /**
     * Read at bind time, so it must be set before bind to take effect.
     */
    private View.OnScrollChangeListener scrollChangeListener;


    public TabGridHolder(View layout) {
        super(layout);

        gridView = layout.findViewById(R.id.tab_grid);
    }

    public void bind(List<ColumnParseResult.ColumnResource> list, Context context) {
        layoutGrid(list, context);
        adapter = new TabGridAdapter(list, context, columnWidth);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener((parent, v, position, id) -> onGridItemClick(parent, v, position, id));
        // View.setOnScrollChangeListener exists only from API 23, so older devices get no scroll
        // callbacks.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            gridView.setOnScrollChangeListener(scrollChangeListener);
        }
    }

    /**
     * Passes the click through unchanged, letting the outer listener read the position of the
     * tapped tab.
     */
    private void onGridItemClick(AdapterView<?> parent, View v, int position, long id) {
        if (itemClickListener != null) {
            itemClickListener.onItemClick(parent, v, position, id);
        }
    }

    public void layoutGrid(List<ColumnParseResult.ColumnResource> list, Context context) {
        int size = list.size();
        // Same width as the light grid: on a 1080 px screen at density 3, 270 - 60 = 210 px.
        columnWidth = ScreenUtils.getScreenWidth() / 4 - DensityUtils.dp2px(20.0f);
        // One column width plus a 10dp gap per tab, so 4 tabs at 210 px with 30 px gaps give 960
        // px.
        int w = columnWidth * size + DensityUtils.dp2px(10.0f) * size;
        // The height is a raw 30 pixels, not converted from dp.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(w, 30);
        gridView.setLayoutParams(params);
        // Columns here are a single column width, unlike the light grid's doubled width.
        gridView.setColumnWidth(columnWidth);
        gridView.setStretchMode(GridView.NO_STRETCH);
        gridView.setNumColumns(size);
    }

    public void setItemClickListener(AdapterView.OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setScrollChangeListener(View.OnScrollChangeListener scrollChangeListener) {
        this.scrollChangeListener = scrollChangeListener;
    }
}
