/*
 * Subclasses supply onClick. Otherwise the span draws like any ImageSpan with the given vertical
 * alignment.
 */
package com.telnolor.util;

import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;
import android.view.View;

/**
 * 可以点击的图片: 显示在文字里, 点击时由 ClickableMovementMethod 调用 onClick.
 */
public abstract class ClickableImageSpan extends ImageSpan {

	public ClickableImageSpan(Drawable drawable, int verticalAlignment) {
		super(drawable, verticalAlignment);
	}

	public abstract void onClick(View view);
}
