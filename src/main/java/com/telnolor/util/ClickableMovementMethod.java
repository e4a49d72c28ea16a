/*
 * Extends link handling so that lifting a finger over a ClickableImageSpan runs that image's
 * onClick and consumes the touch. Every other touch, including ordinary ClickableSpan links, falls
 * through to LinkMovementMethod. One shared instance is created lazily on first request.
 */
package com.telnolor.util;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * 让文字里的链接 (ClickableSpan) 与可点击的图片 (ClickableImageSpan) 都能点击.
 */
public class ClickableMovementMethod extends LinkMovementMethod {
	private static ClickableMovementMethod instance;

	public static ClickableMovementMethod getInstance() {
		if (instance == null) {
			instance = new ClickableMovementMethod();
		}
		return instance;
	}

	@Override
	public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			// Turns view coordinates into layout coordinates by removing padding and adding
			// scroll, so the character offset matches the text even when the view is scrolled.
			int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
			int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
			Layout layout = widget.getLayout();
			if (layout != null) {
				int line = layout.getLineForVertical(y);
				int off = layout.getOffsetForHorizontal(line, x);
				ClickableImageSpan[] images = buffer.getSpans(off, off, ClickableImageSpan.class);
				if (images.length != 0) {
					images[0].onClick(widget);
					Selection.removeSelection(buffer);
					return true;
				}
			}
		}
		return super.onTouchEvent(widget, buffer, event);
	}
}
