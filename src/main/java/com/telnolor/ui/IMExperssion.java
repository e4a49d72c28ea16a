/*
 * A TextView that renders text given to setText or append as HTML, resolving image tags through
 * ExperssionAdapter's image getter so pictures appear inline with the text. setText catches and
 * prints conversion exceptions and keeps the old text; append does not.
 */
package com.telnolor.ui;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.util.AttributeSet;
import android.widget.TextView;

import com.telnolor.adapter.ExperssionAdapter;

/**
 * 需要图像混排的TextView
 */
public class IMExperssion extends TextView {
	public IMExperssion(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public IMExperssion(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public IMExperssion(Context context) {
		super(context);
	}

	@Override
	public void append(CharSequence text, int start, int end) {
		Html.ImageGetter getter = ExperssionAdapter.getImageGetter();
		Spanned fromObject = Html.fromHtml(text.toString(), getter, null);
		CharSequence ctext = fromObject;
		// The caller's start is passed on, but the end is the converted length, since dropped tags
		// make the text shorter.
		super.append(ctext, start, ctext.length());
	}

	@Override
	public void setText(CharSequence text, BufferType type) {
		try {
			Html.ImageGetter getter = ExperssionAdapter.getImageGetter();
			Spanned fromObject = Html.fromHtml(text.toString(), getter, null);
			CharSequence ctext = fromObject;
			super.setText(ctext, type);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
