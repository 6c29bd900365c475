/*
 * A BaseAdapter for the tab strip. Each cell inflates a layout holding a title and an underline,
 * sizes the cell to twice the given width by that width, and shows the resource's name. The first
 * position is painted in the app theme color. Cells are reused through a tag holder.
 */
package com.eldero.android.product.base.lightapp.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldero.android.product.R;
import com.eldero.android.product.base.column.data.ColumnParseResult;

import java.util.ArrayList;
import java.util.List;

public class TabGridAdapter extends BaseAdapter {

    private List<ColumnParseResult.ColumnResource> titles = new ArrayList<ColumnParseResult.ColumnResource>();
    private Context context;
    /**
     * Comes from TabGridHolder's computed column width and sets the height of each cell.
     */
    private int itemSize = 0;

    public TabGridAdapter(List<ColumnParseResult.ColumnResource> titles, Context context, int size) {
        this.titles = titles;
        this.context = context;
        this.itemSize = size;
    }

    @Override
    public int getCount() {
        return titles.size();
    }

    @Override
    public Object getItem(int position) {
        return titles.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TabItemHolder holder;
        ColumnParseResult.ColumnResource title = titles.get(position);
        if (convertView == null) {
            holder = new TabItemHolder();
            // Inflated with a null parent, so the cell's size is applied explicitly below.
            convertView = LayoutInflater.from(context).inflate(R.layout.tab_gridview_item_new, null);
            holder.container = convertView.findViewById(R.id.ll_item);
            holder.title = convertView.findViewById(R.id.img_tab_gridview);
            holder.line = convertView.findViewById(R.id.tab_line);
            convertView.setTag(holder);
        } else {
            holder = (TabGridAdapter.TabItemHolder) convertView.getTag();
        }

        // An itemSize of 210 gives a 420 by 210 pixel cell.
        holder.container.setLayoutParams(new AbsListView.LayoutParams(itemSize * 2, itemSize));
        holder.title.setText(title.getResourceName());
        // Only position 0 is colored here; other positions keep the colors from the inflated
        // layout.
        if (position == 0) {
            holder.title.setTextColor(context.getResources().getColor(R.color.app_theme_color));
            holder.line.setBackgroundColor(context.getResources().getColor(R.color.app_theme_color));
        }
        return convertView;
    }

    class TabItemHolder {
        RelativeLayout container;
        TextView title;
        View line;
    }

}
