/*
 * A horizontal row with caller content that fills the width and a red delete button at the right,
 * hidden at first. A move of more than three touch slops left of where the finger went down shows
 * the button; the same move to the right hides it. Touches still pass on to the children.
 */
package com.telnolor.audio.bbs.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * 列表的一行：左边是内容，向左划出右边的删除按钮，向右划回收起。
 */
public class SlideView extends LinearLayout {

	/** 行的展开状态变化（收起、展开中、已展开）的接收者。 */
	public interface OnSlideListener {
		void onSlide(View view, int status);
	}

	private final Button btn;
	private final int slop;
	private float downX;

	public SlideView(Context context) {
		super(context);
		setOrientation(HORIZONTAL);
		// Three touch slops, so small finger jitter while the list scrolls does not toggle the
		// button.
		slop = ViewConfiguration.get(context).getScaledTouchSlop() * 3;
		btn = new Button(context);
		btn.setText("删除");
		btn.setTextColor(Color.WHITE);
		btn.setBackgroundColor(0xfff93f25);
		btn.setVisibility(GONE);
		addView(btn, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
	}

	public void setContentView(View view) {
		// Index 0 keeps the content left of the button, and width 0 with weight 1 lets it fill
		// whatever the button leaves.
		addView(view, 0, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
	}

	public Button getBtn() {
		return btn;
	}

	public void shrink() {
		btn.setVisibility(GONE);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downX = ev.getX();
		} else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
			float dx = ev.getX() - downX;
			if (dx < -slop) {
				btn.setVisibility(VISIBLE);
			} else if (dx > slop) {
				shrink();
			}
		}
		return super.dispatchTouchEvent(ev);
	}
}
