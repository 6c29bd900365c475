/*
 * Clips everything the player draws to a rounded rectangle the size of the view, reusing one Path
 * and RectF across frames.
 */
package com.eldero.android.product.application.view.myview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

/**
 * The list video player with its corners rounded.
 */
public class JCVideoPlayerRoundCornerView extends JCVideoPlayerStandard {
    /** Corner radius in dp. */
    private static final int CORNER_DP = 6;
    private final Path clipPath = new Path();
    private final RectF bounds = new RectF();

    public JCVideoPlayerRoundCornerView(Context context) {
        super(context);
    }

    public JCVideoPlayerRoundCornerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Converted on each draw, so it follows the current density: 6 dp is 18 px at density 3.
        float radius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, CORNER_DP, getResources().getDisplayMetrics());
        // reset drops the previous frame's rectangle; without it the path would gain one more
        // rectangle per frame.
        clipPath.reset();
        bounds.set(0, 0, getWidth(), getHeight());
        clipPath.addRoundRect(bounds, radius, radius, Path.Direction.CW);
        // save and restore limit the clip to the children drawn in between.
        canvas.save();
        canvas.clipPath(clipPath);
        super.dispatchDraw(canvas);
        canvas.restore();
    }
}
