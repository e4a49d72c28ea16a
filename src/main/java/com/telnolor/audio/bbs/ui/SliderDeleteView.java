/*
 * A row of caller content with a red delete area at its right, hidden until open shows it and
 * shrink hides it again. isOpened reads the state straight from the area's visibility, so there is
 * no separate flag to keep in step.
 */
package com.telnolor.audio.bbs.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telnolor.R;

/**
 * 消息列表的一行：内容和右边的删除区（id 为 holder）；SliderDeleteListView 在行上左划时展开删除区。
 */
public class SliderDeleteView extends LinearLayout {
	private final LinearLayout holder;

	public SliderDeleteView(Context context) {
		super(context);
		setOrientation(HORIZONTAL);
		holder = new LinearLayout(context);
		holder.setId(R.id.holder);
		holder.setGravity(Gravity.CENTER);
		holder.setBackgroundColor(0xfff93f25);
		TextView delete = new TextView(context);
		delete.setText("删除");
		delete.setTextColor(Color.WHITE);
		delete.setPadding(40, 0, 40, 0);
		holder.addView(delete);
		holder.setVisibility(GONE);
		addView(holder, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
	}

	public void setContentView(View view) {
		addView(view, 0, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
	}

	/**
	 * Package-private, so only code in this package, such as SliderDeleteListView's swipe
	 * handling, opens the row.
	 */
	void open() {
		holder.setVisibility(VISIBLE);
	}

	public void shrink() {
		holder.setVisibility(GONE);
	}

	boolean isOpened() {
		return holder.getVisibility() == VISIBLE;
	}
}
