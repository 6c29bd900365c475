/*
 * Draws a ring as a full light-grey track with a coloured arc on top that sweeps clockwise from
 * the top in proportion to progress out of 100. setProgress clamps the value and calls
 * postInvalidate, which may be called from any thread. onDraw works out the stroke width and the
 * arc bounds again on every frame from the current size and padding, reusing one Paint and one
 * RectF.
 */
package com.eldero.android.platform.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring that fills clockwise from the top as the progress goes from 0 to 100.
 */
public class RoundProgressBar extends View {

    private static final int MAX = 100;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int progress;

    public RoundProgressBar(Context context) {
        this(context, null);
    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    /**
     * Sets the filled part of the ring, clamped to 0..100, and redraws.
     */
    public synchronized void setProgress(int progress) {
        // Clamping keeps the sweep within 0..360 degrees: setProgress(150) stores 100 and
        // setProgress(-5) stores 0.
        this.progress = Math.max(0, Math.min(MAX, progress));
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The stroke is a twelfth of the shorter side, with a floor of 2px. A 120x96 view gets
        // 96/12 = 8px, while a 12px view would get 1px and is raised to 2px.
        float stroke = Math.max(2f, Math.min(getWidth(), getHeight()) / 12f);
        float half = stroke / 2f;
        // A stroke is centred on its path, so the oval is inset by half the stroke; without this,
        // half the ring would be clipped at the padded edges.
        oval.set(getPaddingLeft() + half, getPaddingTop() + half,
                getWidth() - getPaddingRight() - half, getHeight() - getPaddingBottom() - half);
        paint.setStrokeWidth(stroke);
        paint.setColor(Color.LTGRAY);
        canvas.drawArc(oval, 0, 360, false, paint);
        paint.setColor(Color.rgb(0xE5, 0x39, 0x35));
        // On the canvas, 0 degrees is three o'clock and angles grow clockwise, so -90 is the top.
        // Progress 25 sweeps 360f * 25 / 100 = 90 degrees. Multiplying by a float first keeps
        // fractions, so progress 1 gives 3.6 degrees rather than 0.
        canvas.drawArc(oval, -90, 360f * progress / MAX, false, paint);
    }
}
