/*
 * Holds the click callback that column lists use to report the tapped view and its position.
 */
package com.eldero.android.product.base.column.listener;

import android.view.View;

/**
 *
 * 栏目相关的通用监听器：
 *  ItemClickListener：Item点击事件的监听器
 *
 */
public class ColumnListeners {

    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }
}
