/*
 * Shows a grid or list of round-cornered avatars for evaluating users, each opening a profile when
 * tapped. The constructor stores the caller's list and builds one set of image options, which
 * getView reuses for every row. getView recycles row views through a ViewHolder, loads each avatar
 * with the shared ImageLoader and attaches a click listener. A tap on the current user's own
 * avatar goes to MainActivity's click_myRoomFragment. A tap on any other avatar opens
 * NewOtherHomeActivity.
 */
package com.telnolor.audio.bbs.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.telnolor.R;
import com.telnolor.audio.bbs.activity.MainActivity;
import com.telnolor.audio.bbs.activity.NewOtherHomeActivity;
import com.telnolor.audio.bbs.application.BBSApplication;
import com.telnolor.audio.bbs.bean.UserInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;

public class ServiceEvaluateAvatarAdapter extends BaseAdapter {
	
	Context context;
	
	/**
	 * The list is held by reference, so getCount and getView see whatever the owner has put in it
	 * by the time the list is drawn.
	 */
	ArrayList<ServiceListInChatAdapter.EvaluatePerson> evaluatePersons;
	
	DisplayImageOptions options;
	
	private ImageLoadingListener animateFirstListener = new BBSApplication.AnimateFirstDisplayListener();
	
	public ServiceEvaluateAvatarAdapter(Context context, ArrayList<ServiceListInChatAdapter.EvaluatePerson> evaluatePersons) {
		this.context = context;
		this.evaluatePersons = evaluatePersons;
		// The anonymous drawable covers loading, empty URI and failure, and
		// RoundedBitmapDisplayer(120) rounds the corners with a 120-pixel radius.
		options = new DisplayImageOptions.Builder()
        .showImageOnLoading(R.drawable.anonymous)
        .showImageForEmptyUri(R.drawable.anonymous)
        .showImageOnFail(R.drawable.anonymous)
        .cacheInMemory(true)
        .cacheOnDisk(true)
        .considerExifParams(true)
        .displayer(new RoundedBitmapDisplayer(120)) // 圆角图片
        .build();
	}

	@Override
	public int getCount() {
		return evaluatePersons.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * A recycled convertView already carries its ViewHolder as its tag, so the child lookup only
	 * runs the first time a row is inflated.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		
		if (null == convertView) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.service_evaluater_item, null);
			holder.my_head=(ImageView)convertView.findViewById(R.id.my_head);
            convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		final ServiceListInChatAdapter.EvaluatePerson evaluatePerson = evaluatePersons.get(position);
		
		// A null entry still returns the recycled view, which keeps the previous row's image and
		// click listener.
		if (evaluatePerson != null) {
			ImageLoader.getInstance().displayImage(evaluatePerson.avatar, holder.my_head,
					options, animateFirstListener);
			holder.my_head.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The tapped uin is compared with the logged-in user's uin; uin must be
					// non-null, or equals throws.
					if (evaluatePerson.uin.equals(UserInfo.getInstance().getUin())) {
						MainActivity.instance.click_myRoomFragment();
					}else {
						// The profile screen reads the other user's uin from "other_uin" and their
						// servant flag from "servant".
						Intent intent=new Intent(ServiceEvaluateAvatarAdapter.this.context,NewOtherHomeActivity.class);
						intent.putExtra("other_uin",evaluatePerson.uin);
						intent.putExtra("servant", evaluatePerson.servant);
						context.startActivity(intent);
					}
				}
			});
		}
		return convertView;
	}
	
	static class ViewHolder {
		ImageView my_head;
	}

}
