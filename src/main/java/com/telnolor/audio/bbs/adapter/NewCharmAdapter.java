/*
 * Renders a charm ranking list from CharmBean entries. Each row shows the avatar, the nick or the
 * user's saved remark, age, gender, fan count, tag, online status, top count, weekly gift value
 * and the change from yesterday's rank. The row's rank is its position plus one, drawn by
 * charm_list with distinct backgrounds for the first three. The adapter is itself the click
 * listener for the avatar and the top layout, telling them apart by view id and reading back the
 * bean or uin string stored as each view's tag. The chat button gets its own listener, and profile
 * and chat screens are started from the held context.
 */
package com.telnolor.audio.bbs.adapter;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telnolor.R;
import com.telnolor.audio.bbs.activity.MyRoomFragment;
import com.telnolor.audio.bbs.activity.NewOtherHomeActivity;
import com.telnolor.audio.bbs.activity.P2PchatActivity;
import com.telnolor.audio.bbs.application.BBSApplication;
import com.telnolor.audio.bbs.bean.CharmBean;
import com.telnolor.audio.bbs.bean.UserInfo;
import com.telnolor.audio.bbs.db.IMPrivate;
import com.telnolor.audio.bbs.util.DensityUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;

import org.json.JSONObject;

public class NewCharmAdapter extends BaseAdapter implements View.OnClickListener {
	Context c;
	ArrayList<CharmBean> list;

	private ImageLoadingListener animateFirstListener = new BBSApplication.AnimateFirstDisplayListener();
	DisplayImageOptions options;

	public NewCharmAdapter(Context c, ArrayList<CharmBean> list) {
		this.c = c;
		this.list = list;
		// Avatars show the anonymous drawable while loading, for an empty URI and on failure, and
		// are rounded with corner radius 140.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.anonymous)
				.showImageForEmptyUri(R.drawable.anonymous)
				.showImageOnFail(R.drawable.anonymous).cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true)
				.displayer(new RoundedBitmapDisplayer(140)).build();

	}

	@Override
	public int getCount() {
		if (list == null) {
			return 0;
		}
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
	public View getView(int position, View cv, ViewGroup parent) {

		// No ViewHolder is kept, so every bind looks up all child views again.
		CharmBean bean = list.get(position);

		View convertView = cv;
		if (convertView == null) {
			convertView = View.inflate(c, R.layout.new_charm_list, null);
		}
		TextView nick = (TextView) convertView.findViewById(R.id.user_nick);
		// The nick width is capped at 80 dp, converted to pixels for the device density.
		nick.setMaxWidth(DensityUtil.dip2px(c, 80));
		TextView age = (TextView) convertView.findViewById(R.id.user_age);
		ImageView gender = (ImageView) convertView
				.findViewById(R.id.user_gender);
		ImageView target_love = (ImageView) convertView
				.findViewById(R.id.target_love);
		RelativeLayout sex_bg_layout = (RelativeLayout) convertView
				.findViewById(R.id.sex_bg_layout);
		TextView chat_with_her = (TextView) convertView
				.findViewById(R.id.chat_with_her);
		TextView status_text = (TextView) convertView
				.findViewById(R.id.status_text);
		ImageView statue_image = (ImageView) convertView
				.findViewById(R.id.statue_image);
		ImageView head_img = (ImageView) convertView
				.findViewById(R.id.head_img);
		// The avatar carries the whole bean and the top layout carries the uin as a string;
		// onClick reads these tags back.
		head_img.setOnClickListener(this);
		head_img.setTag(bean);
		TextView top_position_tv = (TextView) convertView
				.findViewById(R.id.top_position);
		TextView tagName = (TextView) convertView.findViewById(R.id.tagName);
		TextView total_top_number = (TextView) convertView
				.findViewById(R.id.total_top_number);
		TextView week_money = (TextView) convertView
				.findViewById(R.id.week_receiver_money);
		TextView up_down_orderby = (TextView) convertView
				.findViewById(R.id.up_down_orderby);
		ImageView up_down_icon = (ImageView) convertView
				.findViewById(R.id.up_down_icon);
		TextView target_love_number = (TextView) convertView
				.findViewById(R.id.target_love_number);
		RelativeLayout chat_layout = (RelativeLayout) convertView
				.findViewById(R.id.chat_layout);
		LinearLayout top = (LinearLayout) convertView.findViewById(R.id.top);
		top.setOnClickListener(this);
		top.setTag("" + bean.getUin());

		nick.setText(bean.getNick());
		// A remark nickname set by the user takes precedence over the nick
		ContentResolver resolver = c.getContentResolver();
		Cursor cursor = resolver.query(
				IMPrivate.UserRemarkColums.CONTENT_URI, null, "uin = ?",
				new String[] { "" + bean.getUin() }, null);
		// A matching row in the remark table replaces the nick. When there are several rows, the
		// last non-empty remark wins, and the cursor is closed afterwards.
		while (cursor != null && cursor.moveToNext()) {
			String remarkNick = cursor.getString(cursor
					.getColumnIndex("remark_nick"));
			if (remarkNick != null && !"".equals(remarkNick)) {
				nick.setText(remarkNick);
			}
		}
		if (cursor != null) {
			cursor.close();
		}

		age.setText("" + bean.getAge());

		// The rank is 1-based: position 0 shows 1.
		top_position_tv.setText("" + (position + 1));
		charm_list(top_position_tv, position + 1);

		// Zero fans hides both the count and the icon, using INVISIBLE so the row keeps their
		// space.
		if (bean.getFans() == 0) {
			target_love_number.setVisibility(View.INVISIBLE);
			target_love.setVisibility(View.INVISIBLE);
		} else {
			target_love_number.setVisibility(View.VISIBLE);
			target_love_number.setText("" + bean.getFans());
			target_love.setVisibility(View.VISIBLE);
		}

		// Sex 1 (man) shows the man icon on the target_man_bg background; any other value shows
		// the girl pair.
		if (bean.getSex() == 1) {
			gender.setImageResource(R.drawable.man);
			sex_bg_layout.setBackgroundResource(R.drawable.target_man_bg);
		} else {
			gender.setImageResource(R.drawable.girl);
			sex_bg_layout.setBackgroundResource(R.drawable.target_girl_bg);
		}

		String tag = bean.getTag();
		// The literal string "null" means there is no tag. Otherwise the tag is a JSON object
		// whose "tag" field is shown between bars, and a parse failure only prints the trace,
		// leaving the label's text and visibility as they were.
		if (tag.equals("null")) {
			tagName.setVisibility(View.GONE);
		} else {
			try {
				tagName.setText("| " + new JSONObject(tag).getString("tag")
						+ " |");
				tagName.setVisibility(View.VISIBLE);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		// 如果为自己，将此按钮让它不可见
		if (bean.getUin().equals(UserInfo.getInstance().getUin())) {
			// INVISIBLE hides the chat button on the user's own row while keeping its space in the
			// layout.
			chat_layout.setVisibility(View.INVISIBLE);
		} else {
			chat_layout.setVisibility(View.VISIBLE);
		}
		chat_with_her.setTag(bean.getUin());
		chat_with_her.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					// The tag is cast to String and parsed to an int. Any failure is swallowed, so
					// no chat opens.
					int other_uin = Integer.parseInt((String) v.getTag());

					Intent it = new Intent(c, P2PchatActivity.class);
					it.putExtra("other_uin", other_uin);
					c.startActivity(it);
				} catch (Exception e) {
				}
			}
		});
		ImageLoader.getInstance().displayImage(bean.getAvatar(), head_img,
				options, animateFirstListener);
		
		// getStatus must hold an integer string, since parseInt throws otherwise. Values 0 and 2
		// share the idle icon and color, 1 and 3 the busy ones, and every other value shows
		// offline.
		int status = Integer.parseInt(bean.getStatus());
		if(status == 0){
			statue_image.setImageResource(R.drawable.user_state_idel);
			status_text.setText("空闲");
			status_text.setTextColor(0xFF76CE7A);
		}else if(status== 1){
			statue_image.setImageResource(R.drawable.user_state_busyness);
			status_text.setText("忙碌");
			status_text.setTextColor(0xFFFF789B);
		}else if (status == 2) {
			statue_image.setImageResource(R.drawable.user_state_idel);
			status_text.setText("挂机");
			status_text.setTextColor(0xFF76CE7A);
		}else if (status == 3) {
			statue_image.setImageResource(R.drawable.user_state_busyness);
			status_text.setText("密聊中");
			status_text.setTextColor(0xFFFF789B);
		}else {
			// 离线
			statue_image.setImageResource(R.drawable.user_state_offline);
			status_text.setText("离线");
			status_text.setTextColor(0xFFC4C4C4);
		}
		
		// The strings "null", empty and "0" all display as 0; any other string is shown as is.
		if (bean.getTopTimes().equals("null") || bean.getTopTimes().equals("")
				|| bean.getTopTimes().equals("0")) {
			total_top_number.setText("0");
		} else {
			total_top_number.setText(bean.getTopTimes());
		}
		week_money.setText(bean.getGetGift());

		// 上升 下降 持平 是根据昨天排名和今天的排名进行比较的 YdRank 昨天的排名 NowRank 今天的排名
		if (bean.getYdRank() == 0) {
			// A yesterday rank of 0 hides the number and shows the up icon.
			up_down_orderby.setVisibility(View.GONE);
			up_down_icon.setImageResource(R.drawable.top_up);
		} else {
			up_down_orderby.setVisibility(View.VISIBLE);
			// Example: yesterday 5 and today 3 give 3 - 5 = -2, a rise, shown with top_up and the
			// text 2. A positive difference is a fall, and zero means no change.
			int orderby = bean.getNowRank() - bean.getYdRank();
			if (orderby > 0) {
				// 下降orderby
				up_down_icon.setImageResource(R.drawable.top_down);
				int color = 0xFFA0DBA3;
				up_down_orderby.setTextColor(color);
			} else if (orderby < 0) {
				// 上升orderby
				up_down_icon.setImageResource(R.drawable.top_up);
				int color = 0xFFFFB1B4;
				up_down_orderby.setTextColor(color);
			} else {
				// 持平orderby
				up_down_icon.setImageResource(R.drawable.top_nochange);
				int color = 0xFF828282;
				up_down_orderby.setTextColor(color);
			}
			up_down_orderby.setText(Math.abs(orderby) + "");
		}

		return convertView;
	}

	/*
	 * 魅力，排名榜icon
	 */
	private void charm_list(TextView tv, int number) {

		// Ranks 1 to 3 get their own badge backgrounds and every later rank gets charm_other. The
		// text is set again here to the same number.
		if (number == 1) {
			tv.setText("" + number);
			tv.setBackgroundResource(R.drawable.charm_1);
		} else if (number == 2) {
			tv.setText("" + number);
			tv.setBackgroundResource(R.drawable.charm_2);
		} else if (number == 3) {
			tv.setText("" + number);
			tv.setBackgroundResource(R.drawable.charm_3);
		} else {
			tv.setText("" + number);
			tv.setBackgroundResource(R.drawable.charm_other);
		}

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.head_img:
			// On an avatar click, the tag is the row's bean. The user's own entry opens
			// MyRoomFragment; any other entry opens NewOtherHomeActivity with the uin and with the
			// bean's servant value as "type".
			CharmBean charm = (CharmBean) view.getTag();
			if (charm == null) {
				return;
			}
			if (charm.getUin().toString().equals(UserInfo.getInstance().getUin())) {

				Intent it = new Intent(c, MyRoomFragment.class);
				c.startActivity(it);
			} else {
				Intent it = new Intent(c, NewOtherHomeActivity.class);
				it.putExtra("other_uin", charm.getUin());
				it.putExtra("type", charm.getServant());
				c.startActivity(it);
			}

			break;
		case R.id.top:
			// A top-layout click compares uins as ints, so both the tag and UserInfo's uin must
			// parse. The user's own row starts nothing, and other rows open a private chat with
			// type 0.
			String UIN = (String) view.getTag();
			int uin = Integer.parseInt(UIN);
			if (uin != Integer.parseInt(UserInfo.getInstance().getUin())) {
				Intent it = new Intent(c, P2PchatActivity.class);
				it.putExtra("other_uin", uin);
				it.putExtra("type", 0);
				c.startActivity(it);
			}
			break;
		}
	}
}
