/*
 * Reports the soft keyboard opening or closing from changes in this layout's height. A shrink of
 * more than a quarter of the old height, with the width unchanged, counts as shown. A growth of
 * more than a quarter of the new height counts as hidden. Either result goes to the listener.
 */
package com.telnolor.audio.bbs.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 能听出软键盘弹出和收起的 RelativeLayout：窗口因软键盘变矮了四分之一以上就当作弹出，
 * 恢复高度就当作收起，告诉 OnSizeChangedListener。
 */
public class InputMethodRelativeLayout extends RelativeLayout {

	public interface OnSizeChangedListener {
		void onSizeChange(boolean shown);
	}

	private OnSizeChangedListener listener;

	public InputMethodRelativeLayout(Context context) {
		super(context);
	}

	public InputMethodRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnSizeChangedListener(OnSizeChangedListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Skips the first layout, where the old height is 0, and any change in width such as a
		// rotation, since neither is a keyboard move.
		if (listener == null || oldh == 0 || w != oldw) {
			return;
		}
		// E.g. 1600 to 1000: 600 > 400, so shown. From 1000 back to 1600: 600 > 1600 / 4 = 400, so
		// hidden.
		if (oldh - h > oldh / 4) {
			listener.onSizeChange(true);
		} else if (h - oldh > h / 4) {
			listener.onSizeChange(false);
		}
	}
}
