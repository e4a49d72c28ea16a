/*
 * Shows a selectable friend list in which each row has a rounded avatar, nickname, signature, an
 * age-and-constellation tag styled by sex, and a selection mark. The constructor builds one
 * DisplayImageOptions object that every row shares. getView reuses rows through the ViewHolder
 * stored in each view's tag and loads the avatar asynchronously through Universal Image Loader.
 * getItem returns the position rather than the bean, so the bean has to be read from the list by
 * index.
 */
package com.telnolor.audio.bbs.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnolor.R;
import com.telnolor.audio.bbs.application.BBSApplication;
import com.telnolor.audio.bbs.bean.PrivateChatBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.List;

public class FriendAdapter extends BaseAdapter {
	List<PrivateChatBean> list;
	Context context;
	DisplayImageOptions options;
	/**
	 * Listener from BBSApplication that is passed to every avatar load.
	 */
	private ImageLoadingListener animateFirstListener = new BBSApplication.AnimateFirstDisplayListener();

	public FriendAdapter(List<PrivateChatBean> list, Context context) {
		this.list = list;
		this.context = context;
		// The placeholder is shown while loading, for an empty URI and on failure; images are
		// cached in memory and on disk and drawn with rounded corners of radius 80.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.anonymous)
				.showImageForEmptyUri(R.drawable.anonymous)
				.showImageOnFail(R.drawable.anonymous).cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true)
				.displayer(new RoundedBitmapDisplayer(80)).build();
	}

	@Override
	public int getCount() {
		// 當list == null 返回零
		// 否則返回list.size()
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the PrivateChatBean.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PrivateChatBean bean = list.get(position);
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			// View.inflate is static, so calling it through the null convertView still inflates
			// the layout.
			convertView = convertView.inflate(context,
					R.layout.friends_list_item, null);
			holder.head = (ImageView) convertView
					.findViewById(R.id.friend_head);
			holder.nick = (TextView) convertView
					.findViewById(R.id.friend_nick);
			holder.signature = (TextView) convertView
					.findViewById(R.id.friend_signature);
			holder.age = (TextView) convertView.findViewById(R.id.friend_age);
			holder.choose = (ImageView) convertView
					.findViewById(R.id.choose_button);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ImageLoader.getInstance().displayImage(
				bean.getAvatar(), holder.head,
				options, animateFirstListener);
		holder.nick.setText(bean.getNick());
		// The text is set here and again in the else branch below; when the constellation is
		// empty, the text is still set but hidden with INVISIBLE, so the tag keeps its space in
		// the layout.
		holder.age.setText(bean.getAge() + " " + bean.getConstellation());
		holder.signature.setText(bean.getSignature());
		
		// getConstellation() must not return null here; an empty value hides the age tag.
		if (bean.getConstellation().equals("")) {
			holder.age.setVisibility(View.INVISIBLE);
		} else {
			String content = bean.getAge() + " "
					+ bean.getConstellation();
			holder.age.setVisibility(View.VISIBLE);
			holder.age.setText(content);
			
			if (bean.getSex() == 1) {
				holder.age.setBackgroundResource(R.drawable.man_bg);
			} else {
				holder.age.setBackgroundResource(R.drawable.woman_bg);
			}
			// Padding is in pixels and is applied after the background, because
			// setBackgroundResource can replace the padding with the drawable's own.
			holder.age.setPadding(8, 1, 8, 1);
		}
		// Even and odd rows alternate between two background colors.
		if(position%2 == 0){
			convertView.setBackgroundColor(0xfffdfdf5);
		}else{
			convertView.setBackgroundColor(0xfff7f7ed);
		}
		// Runs for every row, including rows whose tag is hidden; sex 1 selects the male
		// background and any other value the female one.
		if (bean.getSex() == 1) {
			holder.age.setBackgroundResource(R.drawable.man_bg);
		} else {
			holder.age.setBackgroundResource(R.drawable.woman_bg);
		}
		// Only a selected value of 1 shows the selected mark; every other value shows the normal
		// one.
		if (bean.getSelected() == 1) {
			holder.choose.setImageResource(R.drawable.my_notice_selected);
		} else {
			holder.choose.setImageResource(R.drawable.my_notice_nomal);
		}
		return convertView;
	}

	class ViewHolder {
		ImageView head;
		TextView nick;
		TextView signature;
		TextView age;
		ImageView choose;
	}
}
