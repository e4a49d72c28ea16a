/*
 * Binds each row of a ranking cursor to a list item that shows a user's nick, age, heart count,
 * gender, tag, status, avatar, rank badge and rank change, and routes taps to chat or profile
 * screens. bindView fills the views from the cursor columns and stores the row's uin as a string
 * tag on the clickable views. onClick and the per-row chat listener read that tag back to pick the
 * target activity. Chat opens ChatDetailActivity when the stored "vip" preference is "1", and
 * P2PchatActivity otherwise. onContentChanged requeries the cursor kept at construction and
 * redraws the list.
 */
package com.telnolor.audio.bbs.adapter;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.support.v4.widget.ResourceCursorAdapter;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telnolor.R;
import com.telnolor.audio.bbs.activity.ChatDetailActivity;
import com.telnolor.audio.bbs.activity.NewOtherHomeActivity;
import com.telnolor.audio.bbs.activity.P2PchatActivity;
import com.telnolor.audio.bbs.application.BBSApplication;
import com.telnolor.audio.bbs.bean.UserInfo;
import com.telnolor.audio.bbs.db.SharedPreUtil;
import com.telnolor.audio.bbs.activity.MyRoomFragment;
import com.telnolor.audio.bbs.util.DensityUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import org.json.JSONObject;

public class CharmAdapter extends ResourceCursorAdapter implements
		View.OnClickListener {
	/**
	 * One listener instance is shared by the avatar loads of every row.
	 */
	private ImageLoadingListener animateFirstListener = new BBSApplication.AnimateFirstDisplayListener();
	DisplayImageOptions options;
	boolean isShowCollection = false;
	/**
	 * Assigned only in the constructor, so onContentChanged requeries this cursor and not any
	 * cursor set later.
	 */
	Cursor c;
	Context context;
	int myUin;

	public CharmAdapter(Context context, int layout, Cursor c, int flags) {
		super(context, layout, c, flags);
		this.c = c;
		this.context = context;
		// getUin must return a decimal integer string, or the constructor throws
		// NumberFormatException.
		myUin = Integer.parseInt(UserInfo.getInstance().getUin());
		// 头像显示参数（圆角）
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.anonymous)
				.showImageForEmptyUri(R.drawable.anonymous)
				.showImageOnFail(R.drawable.anonymous)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.considerExifParams(true)
				.displayer(new RoundedBitmapDisplayer(140))
				.build();
	}

	/**
	 * Runs when the cursor's content changes. Requery reloads the rows, and notifyDataSetChanged
	 * makes the list rebind its visible items.
	 */
	@Override
	protected void onContentChanged() {
		super.onContentChanged();
		if (null != c) {
			c.requery();
			Log.e("c", c.getCount() + "");
		}
		this.notifyDataSetChanged();
	}

	/**
	 * Called for each visible row with the cursor already moved to that row. Views may be
	 * recycled, so every branch sets visibility and resources explicitly.
	 */
	public void bindView(View view, final Context context, final Cursor cursor) {
		TextView nick = (TextView) view.findViewById(R.id.user_nick);
		nick.setMaxWidth(DensityUtil.dip2px(context, 100));
		TextView age = (TextView) view.findViewById(R.id.user_age);
		ImageView gender = (ImageView) view.findViewById(R.id.user_gender);
		ImageView target_love = (ImageView) view.findViewById(R.id.target_love);
		RelativeLayout sex_bg_layout = (RelativeLayout) view.findViewById(R.id.sex_bg_layout);
		TextView chat_with_her = (TextView) view.findViewById(R.id.chat_with_her);
		TextView status_text = (TextView) view.findViewById(R.id.status_text);
		ImageView statue_image = (ImageView) view.findViewById(R.id.statue_image);
		ImageView head_img = (ImageView) view.findViewById(R.id.head_img);
		head_img.setOnClickListener(this);
		// The tag is the uin as a string, and onClick compares it directly with UserInfo's uin
		// string.
		head_img.setTag(cursor.getString(cursor.getColumnIndex("uin")));
		TextView top_position = (TextView) view.findViewById(R.id.top_position);
		TextView tagName = (TextView) view.findViewById(R.id.tagName);
		TextView total_top_number = (TextView) view.findViewById(R.id.total_top_number);
		TextView week_receiver_money = (TextView) view.findViewById(R.id.week_receiver_money);
		TextView up_down_orderby = (TextView) view.findViewById(R.id.up_down_orderby);
		ImageView up_down_icon = (ImageView) view.findViewById(R.id.up_down_icon);
		TextView target_love_number = (TextView) view.findViewById(R.id.target_love_number);
		RelativeLayout chat_layout = (RelativeLayout) view.findViewById(R.id.chat_layout);
		LinearLayout top = (LinearLayout) view.findViewById(R.id.top);
		top.setOnClickListener(this);
		// Built from getInt, so the tag is also a decimal string that onClick parses back to an
		// int.
		top.setTag(""+cursor.getInt(cursor.getColumnIndex("uin")));
		// 名称
		nick.setText(cursor.getString(cursor.getColumnIndex("nick")));
		// 年龄
		age.setText(cursor.getInt(cursor.getColumnIndex("age")) + "");
		// 心数量
		if (cursor.getInt(cursor.getColumnIndex("good")) == 0) {
			// INVISIBLE keeps the space of the heart icon and count, so a zero count doesn't shift
			// the row's layout.
			target_love_number.setVisibility(View.INVISIBLE);
			target_love.setVisibility(View.INVISIBLE);
		} else {
			target_love_number.setVisibility(View.VISIBLE);
			target_love_number.setText(cursor.getInt(cursor.getColumnIndex("good")) + "");
			target_love.setVisibility(View.VISIBLE);
		}
		// 性别
		if (cursor.getInt(cursor.getColumnIndex("sex")) == 1) {
			// A sex value of 1 selects the man resources. Any other value, including 0, falls
			// through to the girl resources.
			gender.setImageResource(R.drawable.man);
			sex_bg_layout.setBackgroundResource(R.drawable.target_man_bg);
		} else {
			gender.setImageResource(R.drawable.girl);
			sex_bg_layout.setBackgroundResource(R.drawable.target_girl_bg);
		}
		// 年龄旁边的tag
		String tags = cursor.getString(cursor.getColumnIndex("tagName"));
		// The column holds the literal text "null" when there is no tag. Otherwise it holds a JSON
		// object, and {"tag":"abc"} is shown as "| abc |". If parsing fails, the view keeps
		// whatever visibility it had before.
		if (tags.equals("null")) {
			tagName.setVisibility(View.GONE);
		} else {
			try {
				JSONObject jso = new JSONObject(tags);
				tagName.setText("| " + jso.getString("tag") + " |");
				tagName.setVisibility(View.VISIBLE);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		// 按钮“发起聊天”的显示隐藏
		if (cursor.getString(cursor.getColumnIndex("uin")).equals(UserInfo.getInstance().getUin())) {
			// The chat button is hidden on the user's own row. INVISIBLE is used so the row width
			// stays the same.
			chat_layout.setVisibility(View.INVISIBLE);
		} else {
			chat_layout.setVisibility(View.VISIBLE);
		}
		// 点击发起聊天
		chat_with_her.setTag(cursor.getString(cursor.getColumnIndex("uin")));
		chat_with_her.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The string tag becomes an int extra "other_uin", which both chat activities
				// receive.
				final int uin = Integer.parseInt( (String) v.getTag());
				if (SharedPreUtil.get("vip", "0").equals("1")) {
					Intent intent = new Intent(context, ChatDetailActivity.class);
					intent.putExtra("other_uin", uin);
					context.startActivity(intent);
				} else {
					Intent intent = new Intent(context, P2PchatActivity.class);
					intent.putExtra("other_uin", uin);
					context.startActivity(intent);
				}
			}
		});
		// 头像
		ImageLoader.getInstance().displayImage(
				cursor.getString(cursor.getColumnIndex("avatar")), head_img,
				options, animateFirstListener);
		// 状态
		int status = cursor.getInt(cursor.getColumnIndex("status"));
		// Status 0 is idle, 1 busy, 2 away and 3 in private chat, and every other value shows
		// offline. Codes 0 and 2 use green text, 1 and 3 pink, and offline grey.
		if (status == 0) {
			statue_image.setImageResource(R.drawable.user_state_idel);
			status_text.setText("空闲");
			status_text.setTextColor(0xff76ce7a);
		} else if (status == 1) {
			statue_image.setImageResource(R.drawable.user_state_busyness);
			status_text.setText("忙碌");
			status_text.setTextColor(0xffff789b);
		} else if (status == 2) {
			statue_image.setImageResource(R.drawable.user_state_idel);
			status_text.setText("挂机");
			status_text.setTextColor(0xff76ce7a);
		} else if (status == 3) {
			statue_image.setImageResource(R.drawable.user_state_busyness);
			status_text.setText("密聊中");
			status_text.setTextColor(0xffff789b);
		} else {
			statue_image.setImageResource(R.drawable.user_state_offline);
			status_text.setText("离线");
			status_text.setTextColor(0xffc4c4c4);
		}
		// 第几名的标签和的名次标签
		position = cursor.getPosition();
		// The rank comes from the cursor position, so the query's row order defines the ranking.
		// Cursor position 0 is shown as rank 1.
		top_position.setText((position + 1) + "");
		charm_list(top_position, position + 1);
		// 在该榜单的名次
		total_top_number.setText(cursor.getString(cursor.getColumnIndex("onlist")));
		// 本周收到的总金币
		week_receiver_money.setText(cursor.getString(cursor.getColumnIndex("get")));
		// 排名的升降序
		int up_down = cursor.getInt(cursor.getColumnIndex("upDown"));
		// A positive upDown shows the top_down icon with green text, a negative one shows top_up
		// with pink text, and zero shows top_nochange in grey.
		if (up_down > 0) {
			up_down_icon.setImageResource(R.drawable.top_down);
			up_down_orderby.setTextColor(0xffa0dba3);
		} else if (up_down < 0) {
			up_down_icon.setImageResource(R.drawable.top_up);
			up_down_orderby.setTextColor(0xffffb1b4);
		} else {
			up_down_icon.setImageResource(R.drawable.top_nochange);
			up_down_orderby.setTextColor(0xff828282);
		}
		// Only the magnitude is printed. For example, -3 shows "3", and the icon gives the
		// direction.
		up_down_orderby.setText( (Math.abs(up_down)) + "");

	}
	/**
	 * This value is overwritten on every bindView, so it holds the last bound row's position, not
	 * the clicked one.
	 */
	int position;
	@Override
	public void onClick(View v) {
		// The head_img and top views of every row share this handler, and the row is identified by
		// the view tag, not by position.
		switch (v.getId()) {
			case R.id.head_img: {
				// Tapping your own avatar starts MyRoomFragment through an Intent. Other avatars
				// open NewOtherHomeActivity with the uin as a String extra, while the chat paths
				// pass it as an int.
				if (v.getTag().toString().equals(UserInfo.getInstance().getUin())) {
					Intent intent = new Intent(context, MyRoomFragment.class);
					context.startActivity(intent);
				} else {
					Intent intent = new Intent(context, NewOtherHomeActivity.class);
					intent.putExtra("other_uin", v.getTag().toString());
					context.startActivity(intent);
				}
			}
			break;
			case R.id.top:{
				final int uin = Integer.parseInt( (String) v.getTag());
				// Tapping a whole row opens chat with that user. Nothing happens on the user's own
				// row, which matches the hidden chat button.
				if (uin != Integer.parseInt(UserInfo.getInstance().getUin())) {
					if (SharedPreUtil.get("vip", "0").equals("1")) {
						Intent intent1 = new Intent(context, ChatDetailActivity.class);
						intent1.putExtra("other_uin", uin);
						context.startActivity(intent1);
					} else {
						Intent in = new Intent(context, P2PchatActivity.class);
						in.putExtra("other_uin", uin);
						context.startActivity(in);
					}
				}	
			}
			
		}
	}
	/**
	 * 魅力榜单标签
	 */
	private void charm_list(TextView text,int position){
		// Ranks 1 to 3 each get their own badge background, and every lower rank shares
		// charm_other.
		if(position == 1){
			text.setText(position+"");
			text.setBackgroundResource(R.drawable.charm_1);
		}else if(position == 2){
			text.setText(position+"");
			text.setBackgroundResource(R.drawable.charm_2);
		}else if(position == 3){
			text.setText(position+"");
			text.setBackgroundResource(R.drawable.charm_3);
		}else{
			text.setText(position+"");
			text.setBackgroundResource(R.drawable.charm_other);
		}
	}
}
