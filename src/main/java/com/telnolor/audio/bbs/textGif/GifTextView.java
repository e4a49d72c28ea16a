package com.telnolor.audio.bbs.textGif;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import pl.droidsonroids.gif.GifDrawable;

/**
 * A TextView whose content is built piece by piece (text, spans, animated GIFs) and shown by
 * finishAddContent. The GIFs play while the view is attached.
 */
public class GifTextView extends TextView {

	private SpannableStringBuilder content = new SpannableStringBuilder();
	private List<GifDrawable> gifs = new ArrayList<GifDrawable>();
	/**
	 * By default, detaching the view frees its GIFs.
	 */
	private boolean autoOndetach = true;

	public GifTextView(Context context) {
		super(context);
	}

	public GifTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public GifTextView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public void appendText(String text) {
		content.append(text);
	}

	public void appendSpan(Spanned span) {
		content.append(span);
	}

	public void appendSpannableString(SpannableString span) {
		content.append(span);
	}

	public void appendSpannableStringBuilder(SpannableStringBuilder span) {
		content.append(span);
	}

	/** Adds the GIF as an image at the end of the content; its first frame where it cannot play. */
	public void appendAnimation(GifResource resource, AnimationSettings settings) {
		Drawable drawable;
		try {
			GifDrawable gif = new GifDrawable(resource.getBytes());
			// With this callback every new frame calls invalidateDrawable, which redraws the view.
			gif.setCallback(this);
			gifs.add(gif);
			drawable = gif;
		} catch (Throwable e) {
			byte[] bytes = resource.getBytes();
			drawable = new BitmapDrawable(getResources(), BitmapFactory.decodeByteArray(bytes, 0, bytes.length));
		}
		// Unknown (-1) or zero intrinsic sizes become 1, which keeps the scale division and the
		// bounds non-zero.
		int w = Math.max(drawable.getIntrinsicWidth(), 1);
		int h = Math.max(drawable.getIntrinsicHeight(), 1);
		if (settings.getSize() > 0) {
			// The longest side is fitted to size: 200x100 with size 50 gives scale 0.25, so 50x25.
			float scale = (float) settings.getSize() / Math.max(w, h);
			w = Math.round(w * scale);
			h = Math.round(h * scale);
		}
		drawable.setBounds(0, 0, w, h);
		int start = content.length();
		// One object-replacement character is the text the ImageSpan covers.
		content.append("\uFFFC");
		content.setSpan(new ImageSpan(drawable), start, content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
	}

	/** Shows what was added since the last call and starts its GIFs. */
	public void finishAddContent() {
		// gifs is not cleared here, so GIFs from earlier calls stay listed and are started again
		// until stopGifPlayer runs.
		setText(content);
		content = new SpannableStringBuilder();
		for (GifDrawable gif : gifs) {
			gif.start();
		}
	}

	/** Stops and frees the GIFs of the content shown before. */
	public void stopGifPlayer() {
		for (GifDrawable gif : gifs) {
			gif.recycle();
		}
		gifs.clear();
		// Content added but not yet shown is dropped as well.
		content = new SpannableStringBuilder();
	}

	/** False: the owner calls onDetachedFromWindow itself when it is done with the view. */
	public void setAutoOndetach(boolean autoOndetach) {
		this.autoOndetach = autoOndetach;
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// With autoOndetach false, the GIFs are freed only if the view reports itself unattached
		// when this runs.
		if (autoOndetach || !isAttachedToWindow()) {
			stopGifPlayer();
		}
	}

	@Override
	public void invalidateDrawable(Drawable who) {
		// Any drawable change redraws the whole text; the drawable itself is not checked.
		invalidate();
	}
}
