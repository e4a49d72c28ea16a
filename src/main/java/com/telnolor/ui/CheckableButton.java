/*
 * A Button that keeps its own checked state. It flips the state on each click and reports every
 * real change to one listener.
 */
package com.telnolor.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.Checkable;

/**
 * 可选中的按钮：点击切换选中状态，状态改变时通知 OnCheckedChangeListener
 */
public class CheckableButton extends Button implements Checkable {
	private boolean checked;
	private OnCheckedChangeListener listener;

	public interface OnCheckedChangeListener {
		void onCheckedChanged(CheckableButton button, boolean isChecked);
	}

	public CheckableButton(Context context) {
		super(context);
	}

	public CheckableButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
		this.listener = listener;
	}

	@Override
	public boolean performClick() {
		// Toggles before the normal click handling, so a click listener already reads the new
		// state.
		toggle();
		return super.performClick();
	}

	@Override
	public void setChecked(boolean checked) {
		// Setting the same value again returns early, so the listener fires only on an actual
		// change.
		if (this.checked == checked) {
			return;
		}
		this.checked = checked;
		if (listener != null) {
			listener.onCheckedChanged(this, checked);
		}
	}

	@Override
	public boolean isChecked() {
		return checked;
	}

	@Override
	public void toggle() {
		setChecked(!checked);
	}
}
