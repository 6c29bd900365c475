/*
 * A RecyclerView row showing one light-app resource as a title and an image loaded with Glide.
 * Tapping the row opens the resource's light-app URL and name in JLWebviewCountActivity.
 */
package com.eldero.android.product.base.lightapp.view;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.eldero.android.product.R;
import com.eldero.android.product.application.activity.JLWebviewCountActivity;
import com.eldero.android.product.base.column.data.ColumnParseResult;

public class LightItemHolder extends RecyclerView.ViewHolder {

    private TextView title;
    private ImageView image;
    /**
     * Holds the root view passed to the constructor; it receives the click listener.
     */
    private View itemView;


    public LightItemHolder(View layout) {
        super(layout);

        title = layout.findViewById(R.id.title);
        image = layout.findViewById(R.id.imageView);
        itemView = layout;
    }

    public void bind(Activity activity, ColumnParseResult.ColumnResource resource) {
        title.setText(resource.getResourceName());
        // Glide is tied to the activity, so the load follows that activity's lifecycle.
        Glide.with(activity).load(resource.getCateimgUrl()).into(image);
        bindClick(activity, resource);
    }

    public void bindClick(Activity activity, ColumnParseResult.ColumnResource resource) {
        // Each bind replaces the listener, so a recycled row always opens the resource it
        // currently shows.
        itemView.setOnClickListener(view -> openLightApp(activity, resource, view));
    }

    private static void openLightApp(Activity activity, ColumnParseResult.ColumnResource resource, View view) {
        JLWebviewCountActivity.start(activity, resource.getLightappurl(), resource.getResourceName(), "0", "0");
    }

}
