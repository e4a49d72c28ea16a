/*
 * Binds each HomepageGift of the held list to a p7_gift_row view and reuses views the list offers
 * back.
 */
package com.telnolor.audio.bbs.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.telnolor.R;
import com.telnolor.audio.bbs.bean.HomepageGift;
import com.telnolor.util.ImageLoaderUtil;

import java.util.List;

/**
 * 收到的礼物列表：送礼人的头像、昵称和礼物的秀豆数
 */
public class HomepageGiftAdapter extends BaseAdapter {
	private final List<HomepageGift> list;
	private final Context context;

	public HomepageGiftAdapter(List<HomepageGift> list, Context context) {
		this.list = list;
		this.context = context;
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
		// Inflates only when no view is offered for reuse; every field is set below, so a recycled
		// row keeps nothing from its previous gift.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.p7_gift_row, null);
		}
		HomepageGift gift = list.get(position);
		// The avatar loads asynchronously with ImageLoaderUtil's options and listener, then the
		// nick and the bean value are set, the latter passed as a format argument to the
		// p7_gift_bean string.
		ImageLoader.getInstance().displayImage(gift.getAvatar(), (ImageView) convertView.findViewById(R.id.gift_row_avatar),
				ImageLoaderUtil.more_circle_options, ImageLoaderUtil.animateFirstListener);
		((TextView) convertView.findViewById(R.id.gift_row_nick)).setText(gift.getNick());
		((TextView) convertView.findViewById(R.id.gift_row_bean)).setText(context.getString(R.string.p7_gift_bean, gift.getBean()));
		return convertView;
	}
}
