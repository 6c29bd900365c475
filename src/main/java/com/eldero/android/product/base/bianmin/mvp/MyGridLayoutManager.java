/*
 * A GridLayoutManager whose vertical scrolling is gated by a boolean flag. The three constructors
 * pass their arguments straight to the matching superclass constructors.
 */
package com.eldero.android.product.base.bianmin.mvp;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.util.AttributeSet;

public class MyGridLayoutManager extends GridLayoutManager {

    /**
     * Starts true, so vertical scrolling behaves like a plain GridLayoutManager until the flag is
     * cleared.
     */
    private boolean scrollEnabled = true;

    public MyGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    public MyGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }

    public MyGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    // Scrolling is only allowed while scrollEnabled is set
    @Override
    public boolean canScrollVertically() {
        // Both conditions must hold, so a grid laid out horizontally still reports no vertical
        // scrolling whatever the flag says.
        return scrollEnabled && super.canScrollVertically();
    }

}
