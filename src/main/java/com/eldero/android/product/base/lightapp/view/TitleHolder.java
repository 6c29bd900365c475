/*
 * A RecyclerView header row that shows a resource's name in its title view.
 */
package com.eldero.android.product.base.lightapp.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.eldero.android.product.R;
import com.eldero.android.product.base.column.data.ColumnParseResult;

public class TitleHolder extends RecyclerView.ViewHolder {

    private TextView title;

    public TitleHolder(View layout) {
        super(layout);

        title = layout.findViewById(R.id.title);
    }

    /**
     * Sets only the text; header rows have no click handling.
     */
    public void bind(ColumnParseResult.ColumnResource resource) {
        title.setText(resource.getResourceName());
    }


}
