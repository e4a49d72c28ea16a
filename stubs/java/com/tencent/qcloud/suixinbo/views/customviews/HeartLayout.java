/*
 * Stand-in for the Tencent live demo's HeartLayout (com.tencent.qcloud.suixinbo.views
 * .customviews): a layer over the live video where each "like" floats a heart up from the bottom
 * and fades it out. The heart is a plain red dot.
 */
package com.tencent.qcloud.suixinbo.views.customviews;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public class HeartLayout extends RelativeLayout {
    private static final long FLOAT_MILLIS = 2000;
    private static final int STEPS = 5;
    private static final long STEP_MILLIS = FLOAT_MILLIS / STEPS;

    private Bitmap heart;

    public HeartLayout(Context context) {
        super(context);
    }

    public HeartLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Makes the picture that each heart shows. */
    public void initBitmap() {
        int size = (int) (24 * getResources().getDisplayMetrics().density);
        heart = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.rgb(0xF9, 0x3F, 0x5F));
        new Canvas(heart).drawCircle(size / 2f, size / 2f, size / 2f, paint);
    }

    /** Floats one heart up from the bottom centre; it is removed when it has faded. */
    public void addFavor() {
        if (heart == null) {
            initBitmap();
        }
        final ImageView view = new ImageView(getContext());
        view.setImageBitmap(heart);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(ALIGN_PARENT_BOTTOM);
        params.addRule(CENTER_HORIZONTAL);
        addView(view, params);
        step(view, 1);
    }

    /**
     * Moves the heart up and fades it in steps of STEP_MILLIS rather than frame by frame, so that a
     * host that runs the main looper until it has nothing due is not kept busy by the hearts.
     */
    private void step(final ImageView view, final int n) {
        if (n > STEPS) {
            removeView(view);
            return;
        }
        view.setTranslationY(-getHeight() * 0.8f * n / STEPS);
        view.setAlpha(1f - (float) n / STEPS);
        postDelayed(new Runnable() {
            @Override
            public void run() {
                step(view, n + 1);
            }
        }, STEP_MILLIS);
    }
}
