/*
 * Draws a fixed-radius circle outline centered in the view, with a progress arc on top where
 * progress counts seconds out of 30. setProgress stores the value and invalidates the view, and
 * onDraw recomputes the center from the current size on every draw. Both brushes are created by
 * initBrush in the attribute-set constructor.
 */
package com.telnolor.audio.bbs.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

public class CircleProgressBar extends View {
    private Paint mCirclePaint;
    private Paint mRingPaint;
    private long progress;
    /**
     * Denominator for the sweep angle, so a progress of 30 maps to a full 360 degrees.
     */
    private static final int totalProgress = 30;
    private static final int circleRadius = 100;
    private int circleX;
    private int circleY;

    public CircleProgressBar(Context context) {
        super(context);
    }

    public CircleProgressBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initBrush();
    }

    public CircleProgressBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void initBrush() {
        mCirclePaint = new Paint();
        mCirclePaint.setColor(0xffffd1dc);
        mCirclePaint.setStrokeWidth(5);
        mCirclePaint.setStyle(Paint.Style.STROKE);

        mRingPaint = new Paint();
        mRingPaint.setColor(0xffff9fb8);
        mRingPaint.setStrokeWidth(5);
        mRingPaint.setStyle(Paint.Style.STROKE);
    }

    public void setProgress(long progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The center is taken from the current size on each draw, so the circle stays centered
        // after a resize; the radius stays fixed at 100 px.
        circleX = getWidth() / 2;
        circleY = getHeight() / 2;
        canvas.drawCircle(circleX, circleY, circleRadius, mCirclePaint);
        if (progress > 0) {
            RectF oval = new RectF();
            oval.left = circleX - circleRadius;
            oval.top = circleY - circleRadius;
            oval.right = circleX - circleRadius + circleRadius * 2;
            oval.bottom = circleY - circleRadius + circleRadius * 2;
            // The arc starts at 12 o'clock (-90 degrees) and sweeps clockwise: progress 15 gives
            // 15 / 30 * 360 = 180 degrees, which is half the ring.
            canvas.drawArc(oval, -90, progress / (float) totalProgress * 360, false, mRingPaint);
        } else {
            // At zero or below, the whole circle is drawn in the ring color instead of an arc.
            canvas.drawCircle(circleX, circleY, circleRadius, mRingPaint);
        }
    }
}
