/*
 * A BaseAdapter for the light-app grid. Each cell inflates a layout holding one image, sizes the
 * cell to twice the given width by that width, and loads the item's category image through
 * Universal Image Loader. Cells are reused through a tag holder in the usual convertView way.
 */
package com.eldero.android.product.base.lightapp.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.eldero.android.product.R;
import com.eldero.android.product.base.column.data.ColumnParseResult;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class LightGridAdapter extends BaseAdapter {

    private List<ColumnParseResult.ColumnResource> items = new ArrayList<ColumnParseResult.ColumnResource>();
    private Context context;
    /**
     * Comes from LightGridHolder's computed column width and sets the height of each cell.
     */
    private int itemSize = 0;

    public LightGridAdapter(List<ColumnParseResult.ColumnResource> items, Context context, int size) {
        this.items = items;
        this.context = context;
        this.itemSize = size;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GridItemHolder holder;
        ColumnParseResult.ColumnResource item = items.get(position);
        if (convertView == null) {
            holder = new LightGridAdapter.GridItemHolder();
            // Inflated with a null parent, which is why the cell's layout params are set
            // explicitly below.
            convertView = LayoutInflater.from(context).inflate(R.layout.light_gridview_item_new, null);
            holder.container = convertView.findViewById(R.id.ll_item);
            holder.image = convertView.findViewById(R.id.img_light_gridview);
            // The tag holder lets a recycled cell skip the view lookups.
            convertView.setTag(holder);
        } else {
            holder = (LightGridAdapter.GridItemHolder) convertView.getTag();
        }

        // Cells are twice as wide as they are tall: an itemSize of 210 gives a 420 by 210 pixel
        // cell.
        holder.container.setLayoutParams(new AbsListView.LayoutParams(itemSize * 2, itemSize));
        String url = item.getCateimgUrl();
        // Asks for the full-size image, the reverse of the parser's rewrite: "pic_middle.jpg"
        // becomes "pic_source.jpg". The link must not be null.
        if (url.contains("_middle")) {
            url = url.replace("_middle", "_source");
        }
        ImageLoader.getInstance().displayImage(url, holder.image);
        return convertView;
    }

    class GridItemHolder {
        RelativeLayout container;
        ImageView image;
    }

}
