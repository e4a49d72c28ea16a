/*
 * Lists ranking entries, with each row showing a nick and a call time from a MouthRankingBean.
 * Tapping a nick opens the current user's own page when the entry's uin matches UserInfo's uin.
 * Otherwise it opens the other user's home page, with that uin passed under "other_uin".
 */
package com.telnolor.audio.bbs.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telnolor.R;
import com.telnolor.audio.bbs.activity.MyRoomFragment;
import com.telnolor.audio.bbs.activity.NewOtherHomeActivity;
import com.telnolor.audio.bbs.bean.MouthRankingBean;
import com.telnolor.audio.bbs.bean.UserInfo;

import java.util.List;

/**
 * 排行榜适配器
 */

public class MouthRankingAdapter extends BaseAdapter {

	private List<MouthRankingBean> mouthRankingBeans;
	private Context context;
	private int flag;

	public MouthRankingAdapter(Context context, List<MouthRankingBean> mouthRankingBeans) {
		this.context = context;
		this.mouthRankingBeans = mouthRankingBeans;
	}

	@Override
	public int getCount() {
		return mouthRankingBeans.size();
	}

	@Override
	public Object getItem(int position) {
		return mouthRankingBeans.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so callers cannot tell rows apart by id.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder  viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = View.inflate(context, R.layout.mouth_activity_ranking_item, null);
			viewHolder.nickTV 		= (TextView) convertView.findViewById(R.id.tv_mouth_ranking_nick);
			viewHolder.timeTV 	  	= (TextView) convertView.findViewById(R.id.tv_mouth_ranking_time);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// The bean is final so the click listener below captures this row's entry. The listener is
		// replaced on every bind, so a recycled row never opens the entry it showed earlier.
		final MouthRankingBean mouthRankingBean = mouthRankingBeans.get(position);
		viewHolder.nickTV.setText(mouthRankingBean.getNick());
		viewHolder.timeTV.setText(mouthRankingBean.getCallTime());

		viewHolder.nickTV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Compares the current user's uin with the clicked entry's uin.
				if (String.valueOf(mouthRankingBean.getUin()).equals(String.valueOf(UserInfo.getInstance().getUin()))) {
					// Both uins go through String.valueOf, so equal values match even when one is
					// numeric and the other a string. A match opens MyRoomFragment with no extras.
					Intent intent = new Intent(context, MyRoomFragment.class);
					context.startActivity(intent);
				} else {
					Intent intent = new Intent(context, NewOtherHomeActivity.class);
					intent.putExtra("other_uin", mouthRankingBean.getUin());
					context.startActivity(intent);
				}
			}
		});

		return convertView;
	}

	static class  ViewHolder {
		public TextView nickTV;
		public TextView timeTV;
	}

}
