/*
 * Splits the post list into two row kinds: event rows are built here with their own layout, and
 * every other row goes to TargetListAdapter's getView, using the list, context and image options
 * that class provides.
 */
package com.telnolor.audio.bbs.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnolor.ActivityWvAC;
import com.telnolor.R;
import com.telnolor.audio.bbs.bean.TargetListBean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * The post list with the events spliced into it (rows of type "5"): an event shows its picture and
 * name and opens its page; every other row is a post, as TargetListAdapter shows it.
 */
public class TargetListAdapter2 extends TargetListAdapter {
	static final String EVENT = "5";

	public TargetListAdapter2(Context context, List<TargetListBean> list) {
		super(context, list);
	}

	@Override
	public int getViewTypeCount() {
		// Two view types tell the ListView to recycle event rows only into event rows, so a post's
		// view is never passed here as contentview.
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		// Only a type equal to "5" is an event; a null or any other type falls to 0, the post row.
		return EVENT.equals(list.get(position).getType()) ? 1 : 0;
	}

	@Override
	public View getView(int position, View contentview, ViewGroup parent) {
		if (getItemViewType(position) == 0) {
			return super.getView(position, contentview, parent);
		}
		final TargetListBean event = list.get(position);
		View view = contentview != null ? contentview : View.inflate(context, R.layout.target_event_item, null);
		((TextView) view.findViewById(R.id.event_name)).setText(event.getActivityName());
		ImageLoader.getInstance().displayImage(event.getActivityImage(), (ImageView) view.findViewById(R.id.event_image),
				defaultOptions);
		// A tap opens ActivityWvAC with the event's url and name as the load_url and activityName
		// extras.
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, ActivityWvAC.class);
				intent.putExtra("load_url", event.getActivityUrl());
				intent.putExtra("activityName", event.getActivityName());
				context.startActivity(intent);
			}
		});
		return view;
	}
}
