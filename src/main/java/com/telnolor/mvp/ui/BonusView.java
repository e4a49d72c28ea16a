/*
 * A text badge on a user row that refreshUI either shows as 红包 or removes.
 */
package com.telnolor.mvp.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.telnolor.audio.bbs.bean.PrivateChatBean;

/**
 * 用户行上的红包标记：这个用户有红包（redpackage 不为 0）时显示。
 */
public class BonusView extends TextView {

	public BonusView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void refreshUI(PrivateChatBean bean) {
		if (bean.getRedpackage() != 0) {
			setText("红包");
			setVisibility(VISIBLE);
		} else {
			// GONE rather than INVISIBLE, so the row gives up the badge's space.
			setVisibility(GONE);
		}
	}
}
