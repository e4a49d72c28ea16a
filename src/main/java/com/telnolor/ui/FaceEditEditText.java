/*
 * An EditText that turns whatever is given to setText or append from HTML into styled text, using
 * the image getter from ExperssionAdapter so inline image tags become drawables. setText catches
 * and prints any exception from conversion, so the previous text stays in place; append lets
 * exceptions through.
 */
package com.telnolor.ui;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.TextView;

import com.telnolor.adapter.ExperssionAdapter;

public class FaceEditEditText extends EditText {
	public FaceEditEditText(Context context) {
		super(context);
	}

	public FaceEditEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FaceEditEditText(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initEvent();
	}

	@Override
	public void append(CharSequence text, int start, int end) {
		Html.ImageGetter getter = ExperssionAdapter.getImageGetter();
		Spanned fromObject = Html.fromHtml(text.toString(), getter, null);
		CharSequence ctext = fromObject;
		// Only the caller's start is kept; the end becomes the converted length, because tags
		// removed by conversion make the text shorter than the raw string.
		super.append(ctext, start, ctext.length());
	}

	@Override
	public void setText(CharSequence text, TextView.BufferType type) {
		try {
			Html.ImageGetter getter = ExperssionAdapter.getImageGetter();
			Spanned fromObject = Html.fromHtml(text.toString(), getter, null);
			CharSequence ctext = fromObject;
			super.setText(ctext, type);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void initEvent() {

	}
}
