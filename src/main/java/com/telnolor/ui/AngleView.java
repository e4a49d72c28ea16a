/*
 * Draws a pie slice that grows once a second while flowers build up. A main-thread Runnable counts
 * seconds and reposts itself each time. It adds a flower and restarts the slice every
 * GROW_SECONDS. onDraw turns the elapsed seconds into the sweep angle. initState must be called to
 * bind the counter text and start the timer.
 */
package com.telnolor.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * 礼物面板上的鲜花格：手上有几朵鲜花，以及下一朵长出的进度（扇形的角度）。
 * 每 GROW_SECONDS 秒长出一朵，数目显示在绑定的 TextView 上；送出一朵后由调用方减一。
 */
public class AngleView extends View {
	/**
	 * At one tick per second, 180 ticks make three minutes per flower.
	 */
	public static final int GROW_SECONDS = 180;

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF oval = new RectF();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private int current_flower_num;
	private int seconds;
	private TextView tv_flower_num;

	/**
	 * Reposts itself after every run, so it keeps ticking until removeCallbacks stops it. When
	 * seconds reaches GROW_SECONDS, seconds wraps to 0 and the count goes up by one.
	 */
	private final Runnable tick = new Runnable() {
		@Override
		public void run() {
			seconds++;
			if (seconds >= GROW_SECONDS) {
				seconds = 0;
				setCurrent_flower_num(current_flower_num + 1);
			}
			invalidate();
			handler.postDelayed(this, 1000);
		}
	};

	public AngleView(Context context) {
		super(context);
		paint.setColor(0x80FD7B36);
	}

	public AngleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(0x80FD7B36);
	}

	/** 从 flowerNum 朵开始计，数目显示在 tvFlowerNum 上 */
	public void initState(int flowerNum, TextView tvFlowerNum) {
		this.tv_flower_num = tvFlowerNum;
		seconds = 0;
		setCurrent_flower_num(flowerNum);
		// Removing before posting keeps repeated initState calls from running two ticks at once,
		// which would double the growth speed.
		handler.removeCallbacks(tick);
		handler.postDelayed(tick, 1000);
	}

	public int getCurrent_flower_num() {
		return current_flower_num;
	}

	public void setCurrent_flower_num(int num) {
		current_flower_num = num;
		if (tv_flower_num != null) {
			tv_flower_num.setText(String.valueOf(num));
		}
	}

	/** 送出一朵后剩下的数目（不少于 0） */
	public int reduceCurrent_flower_num() {
		// Does not change the stored count; it only returns one less, never below 0. The caller
		// must pass the result to setCurrent_flower_num.
		return current_flower_num > 0 ? current_flower_num - 1 : 0;
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Stops the self-reposting tick so it no longer runs after the view is detached.
		handler.removeCallbacks(tick);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		oval.set(0, 0, getWidth(), getHeight());
		// The slice starts at the top (-90°) and sweeps clockwise. For example, 90 seconds gives
		// 360 × 90 / 180 = 180°, a half circle.
		canvas.drawArc(oval, -90, 360f * seconds / GROW_SECONDS, true, paint);
	}
}
