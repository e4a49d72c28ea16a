/*
 * Builds one styled line per HomepageTarget and paints each row's background by position, reusing
 * any view the list offers.
 */
package com.telnolor.audio.bbs.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telnolor.R;
import com.telnolor.audio.bbs.bean.HomepageTarget;

import java.util.ArrayList;

/**
 * Rows of a homepage's post list (created or joined posts): the title followed by the post's time
 * in grey, on alternating stripes.
 */
public class HomepageTargetAdapter extends BaseAdapter {
	private final Context context;
	private final ArrayList<HomepageTarget> list;

	public HomepageTargetAdapter(Context context, ArrayList<HomepageTarget> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.my_homepage_target_listitem, null);
		}
		HomepageTarget target = list.get(position);
		// Two spaces separate title and time in a single string, so one TextView shows both.
		String str = target.getTitle() + "  " + target.getTime();
		SpannableStringBuilder style = new SpannableStringBuilder(str);
		// The span starts at the total length minus the time's length, so it covers only the time:
		// title "Trip" and time "10:30" make "Trip  10:30", 11 chars, coloured from 6 to 11.
		style.setSpan(new ForegroundColorSpan(0xffbcbbb5), str.length() - target.getTime().length(), str.length(),
				Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		((TextView) convertView.findViewById(R.id.homepage_target_title)).setText(style);
		// Even positions take one shade and odd positions the other; it is set on every bind
		// because a recycled row would otherwise keep its old colour.
		convertView.setBackgroundColor(position % 2 == 0 ? 0xfffdfdf5 : 0xfff7f7ed);
		return convertView;
	}
}
