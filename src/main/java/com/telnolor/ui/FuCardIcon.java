/*
 * An image button that draws a red round badge with a white count, centred on the bottom-right
 * corner of its drawable. init sizes the badge from 4dp and sets both paints. setCount stores the
 * number and invalidates, so onDraw repaints the badge on the next frame.
 */
package com.telnolor.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v7.widget.AppCompatImageButton;
import android.util.AttributeSet;

import com.telnolor.audio.bbs.util.DensityUtil;

public class FuCardIcon extends AppCompatImageButton {
    /**
     * Badge radius in pixels, derived from 4dp in init; the text size is 1.5 times this value.
     */
    int radius;
    int count;

    Paint paint = new Paint();
    Paint textpaint = new Paint();

    public FuCardIcon(Context context) {
        super(context);
        init();
    }

    public FuCardIcon(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FuCardIcon(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        radius = DensityUtil.dip2px(getContext(), 4.0f);
        paint.setColor(Color.RED);
        textpaint.setColor(Color.WHITE);
        textpaint.setTextSize(radius * 1.5f);
    }

    public void setCount(int count) {
        this.count = count;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        String showcount = "";
        // Counts of 100 or more are shown as "99+"; negative counts are printed as they are.
        if (count < 100) {
            showcount = String.valueOf(count);

        } else {
            showcount = "99+";
        }

        // badge centre at the bottom-right corner of the drawable
        int x = getWidth() / 2 + getDrawable().getIntrinsicWidth() / 2;
        // getDrawable() must not be null here, so the button needs an image set before it is
        // drawn.
        int y = getHeight() / 2 + getDrawable().getIntrinsicHeight() / 2;


        float titletextwidth = textpaint.measureText(showcount);
        canvas.drawOval(new RectF(x - radius, y - radius, x + radius, y + radius), paint);
        // The text is centred horizontally on x, and its baseline is placed half the measured text
        // width below y.
        canvas.drawText(showcount, x - titletextwidth / 2, y + titletextwidth / 2, textpaint);
    }
}
