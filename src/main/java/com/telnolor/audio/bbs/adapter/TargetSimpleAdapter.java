/*
 * Binds each cursor row of posts into a list item with the author's avatar, nick, age, sex,
 * status, VIP badge, fan count and tag, plus either picture thumbnails or a voice clip. Clicks on
 * the comment count, like count, avatar and voice area all arrive in this adapter's onClick, which
 * dispatches on the view id. Each of those views carries the row id or uin as its tag. The
 * click_id field is shared between onClick and bindView: bindView animates the row whose id
 * matches it, and the audio completion and error callbacks reset it. A like runs UserAddGoodTask,
 * whose addGoodResult callback increments the stored count through the content resolver and
 * redraws the list.
 */
package com.telnolor.audio.bbs.adapter;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.AnimationDrawable;
import android.support.v4.widget.ResourceCursorAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telnolor.R;
import com.telnolor.audio.bbs.activity.ChatDetailActivity;
import com.telnolor.audio.bbs.activity.NewOtherHomeActivity;
import com.telnolor.audio.bbs.activity.P2PchatActivity;
import com.telnolor.audio.bbs.activity.PrivateChatImagePagerActivity;
import com.telnolor.audio.bbs.activity.TargetDetailActivity;
import com.telnolor.audio.bbs.application.BBSApplication;
import com.telnolor.audio.bbs.bean.OtherUserPhotoBean;
import com.telnolor.audio.bbs.bean.UserInfo;
import com.telnolor.audio.bbs.db.IMPrivate;
import com.telnolor.audio.bbs.db.SharedPreUtil;
import com.telnolor.audio.bbs.task.UserAddGoodTask;
import com.telnolor.audio.bbs.util.DensityUtil;
import com.telnolor.audio.bbs.util.OnlinePlayer;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;

import org.json.JSONObject;

public class TargetSimpleAdapter extends ResourceCursorAdapter implements View.OnClickListener, OnlinePlayer.AudioStateListener, UserAddGoodTask.AddGoodListener {

	Context context;
	Cursor c;
	int myUin;
	DisplayImageOptions options;
	DisplayImageOptions defaultOptions;
	/**
	 * Shared by every avatar and thumbnail load in bindView.
	 */
	private ImageLoadingListener animateFirstListener = new BBSApplication.AnimateFirstDisplayListener();
	boolean isShowCollection = false;
	/**
	 * Kept by setCollection, which also sets isShowCollection.
	 */
	ArrayList<Integer> collection;
	OtherUserPhotoBean photoBean;
	/**
	 * Filled by bindView and read by PhotoClick, so it holds the photos of whichever picture row
	 * bindView filled last.
	 */
	ArrayList<OtherUserPhotoBean> pathList = new ArrayList<OtherUserPhotoBean>();
	PhotoClick pic_click = new PhotoClick();

	public void setCollection(ArrayList<Integer> collection) {
		this.collection = collection;
		isShowCollection = true;
	}

	public TargetSimpleAdapter(Context context, int layout, Cursor c, int flags) {
		super(context, layout, c, flags);
		this.c = c;
		this.context = context;

		// The uin string must be numeric, or parseInt throws here during construction.
		myUin = Integer.parseInt(UserInfo.getInstance().getUin());
		// Avatars use a corner radius of 80 px, while the thumbnails in defaultOptions use 10.
		// Both fall back to the anonymous drawable while loading, for an empty URI and on failure.
		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.anonymous) // resource
																								// or
																								// drawable
				.showImageForEmptyUri(R.drawable.anonymous).showImageOnFail(R.drawable.anonymous) // resource
																									// or
																									// drawable
				.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).displayer(new RoundedBitmapDisplayer(80)).build();

		defaultOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.anonymous) // resource
																									// or
																									// drawable
				.showImageForEmptyUri(R.drawable.anonymous).showImageOnFail(R.drawable.anonymous) // resource
																									// or
																									// drawable
				.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).displayer(new RoundedBitmapDisplayer(10)).build();
	}

	@Override
	protected void onContentChanged() {
		super.onContentChanged();
		System.out.println("kang.....");
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		System.out.println("bindView.....");

		TextView age = (TextView) view.findViewById(R.id.user_age);
		TextView nick = (TextView) view.findViewById(R.id.user_nick);
		ImageView gender = (ImageView) view.findViewById(R.id.user_gender);
		TextView title = (TextView) view.findViewById(R.id.title);
		TextView yuyin_text = (TextView) view.findViewById(R.id.text);

		TextView comment = (TextView) view.findViewById(R.id.target_comment);
		comment.setOnClickListener(this);
		// The row id is stored as a string; onClick parses the comment tag to an int for
		// TargetDetailActivity.
		comment.setTag(cursor.getString(cursor.getColumnIndex("id")));
		TextView good = (TextView) view.findViewById(R.id.target_good);
		good.setOnClickListener(this);
		good.setTag(cursor.getString(cursor.getColumnIndex("id")));
		TextView status_text = (TextView) view.findViewById(R.id.status_text);
		ImageView head_img = (ImageView) view.findViewById(R.id.head_img);
		head_img.setOnClickListener(this);
		head_img.setTag(cursor.getString(cursor.getColumnIndex("uin")));
		LinearLayout target_pic = (LinearLayout) view.findViewById(R.id.target_pic);
		ImageView statue_image = (ImageView) view.findViewById(R.id.statue_image);
		TextView chat_with_her = (TextView) view.findViewById(R.id.chat_with_her);
		RelativeLayout sex_bg_layout = (RelativeLayout) view.findViewById(R.id.sex_bg_layout);
		TextView target_love_number = (TextView) view.findViewById(R.id.target_love_number);
		ImageView target_list_vip = (ImageView) view.findViewById(R.id.target_list_vip);
		chat_with_her.setTag(cursor.getString(cursor.getColumnIndex("uin")));

		ImageView audio_img = (ImageView) view.findViewById(R.id.audio_img);
		RelativeLayout comment_yuyin = (RelativeLayout) view.findViewById(R.id.comment_yuyin);
		TextView tagName = (TextView) view.findViewById(R.id.tagName);
		comment_yuyin.setOnClickListener(this);
		// 将后台的标签放进来
		String tags = cursor.getString(cursor.getColumnIndex("tagName"));
		// The column holds the text "null" when there is no tag; otherwise it holds JSON with a
		// "tag" key, shown as "|tag|". If parsing fails, the trace is printed and the view's
		// visibility is left unchanged.
		if (tags.equals("null")) {
			tagName.setVisibility(View.GONE);
		} else {
			JSONObject jso = null;
			try {
				jso = new JSONObject(tags);
				tagName.setText("|" + jso.getString("tag") + "|");
				tagName.setVisibility(View.VISIBLE);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		chat_with_her.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The tag is the uin string set above. A "vip" preference of "1" opens
				// ChatDetailActivity, and any other value opens P2PchatActivity; both get the uin
				// as "other_uin".
				int uin = Integer.parseInt((String) v.getTag());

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

		// The full image URL is the preFix column joined directly to the relative avatar path.
		ImageLoader.getInstance().displayImage(cursor.getString(cursor.getColumnIndex("preFix")) + cursor.getString(cursor.getColumnIndex("avatar")), head_img,
				options, animateFirstListener);

		age.setText(cursor.getString(cursor.getColumnIndex("age")));
		nick.setText(cursor.getString(cursor.getColumnIndex("nick")));
		comment.setText("评 " + cursor.getString(cursor.getColumnIndex("comments")));
		good.setText("赞 " + cursor.getString(cursor.getColumnIndex("good")));
		title.setText(cursor.getString(cursor.getColumnIndex("title")));
		// Sex "1" (man) shows the man icon; every other value, including empty, takes the else branch.
		if (cursor.getString(cursor.getColumnIndex("sex")).equals("1")) {
			gender.setImageResource(R.drawable.man);
			sex_bg_layout.setBackgroundResource(R.drawable.target_man_bg);
		} else {
			gender.setImageResource(R.drawable.girl);
			sex_bg_layout.setBackgroundResource(R.drawable.target_girl_bg);
		}
		// picture_path is a comma-separated list. For example, "a.jpg,b.jpg" builds two 45 dp
		// thumbnails tagged 0 and 1, and the voice area is hidden. removeAllViews runs first
		// because a reused row view still holds the thumbnails of the row it showed before.
		String pic_path = cursor.getString(cursor.getColumnIndex("picture_path"));
		if (pic_path != null && !pic_path.equals("null")) {
			String[] path = cursor.getString(cursor.getColumnIndex("picture_path")).split(",");
			target_pic.setVisibility(View.VISIBLE);
			comment_yuyin.setVisibility(View.GONE);
			target_pic.removeAllViews();
			pathList.clear();

			for (int i = 0; i < path.length; i++) {
				photoBean = new OtherUserPhotoBean();
				ImageView image = new ImageView(context);
				image.setLayoutParams(new ViewGroup.LayoutParams(DensityUtil.dip2px(context, 45), DensityUtil.dip2px(context, 45)));
				ImageLoader.getInstance().displayImage(cursor.getString(cursor.getColumnIndex("preFix")) + path[i], image, defaultOptions, animateFirstListener);
				photoBean.setId(0);
				photoBean.setPath(cursor.getString(cursor.getColumnIndex("preFix")) + path[i]);
				pathList.add(photoBean);
				image.setOnClickListener(pic_click);
				// The tag is the index into pathList that PhotoClick passes on as "position".
				image.setTag(i);
				target_pic.addView(image);
			}
		} else {
			comment_yuyin.setVisibility(View.VISIBLE);
			target_pic.setVisibility(View.GONE);
			// onClick later reads the full audio URL from this text view's tag, finding it under
			// the clicked comment_yuyin, and reads the row id from comment_yuyin's tag.
			yuyin_text.setText(cursor.getString(cursor.getColumnIndex("yuyin_time")));
			comment_yuyin.setTag(cursor.getString(cursor.getColumnIndex("id")));
			yuyin_text.setTag((cursor.getString(cursor.getColumnIndex("preFix")) + cursor.getString(cursor.getColumnIndex("yuyin_path"))));
		}

		String status = cursor.getString(cursor.getColumnIndex("status"));

		// Status "0" is idle, "1" busy, "2" away and "3" in a private chat; any other value shows
		// offline.
		if (status.equals("0")) {
			statue_image.setImageResource(R.drawable.user_state_idel);
			status_text.setText("空闲");
		} else if (status.equals("1")) {
			statue_image.setImageResource(R.drawable.user_state_busyness);
			status_text.setText("忙碌");
		} else if (status.equals("2")) {
			statue_image.setImageResource(R.drawable.user_state_idel);
			status_text.setText("挂机");
		} else if (status.equals("3")) {
			statue_image.setImageResource(R.drawable.user_state_busyness);
			status_text.setText("密聊中");
		} else {
			statue_image.setImageResource(R.drawable.user_state_offline);
			status_text.setText("离线");
		}
		// 判断是否是VIP用户
		if (Integer.parseInt(cursor.getString(cursor.getColumnIndex("vip"))) == 1) {
			target_list_vip.setVisibility(View.VISIBLE);
		} else {
			target_list_vip.setVisibility(View.GONE);
		}
		target_love_number.setText(cursor.getString(cursor.getColumnIndex("fan")) + "");

		// Only the row whose id equals click_id runs the frame animation; every other row gets the
		// still sound icon, which also stops an animation left on a reused view.
		if (cursor.getString(cursor.getColumnIndex("id")).equals(click_id)) {
			audio_img.setBackgroundResource(R.anim.palyer_audio_frame);
			AnimationDrawable aim = (AnimationDrawable) audio_img.getBackground();
			aim.start();
		} else {
			audio_img.setBackgroundResource(R.drawable.sound_3);
		}
	}

	/**
	 * Holds the id of the row whose voice clip was last started; "-1" means no row is playing.
	 */
	String click_id = "-1";

	/**
	 * Redrawing after the reset makes bindView put the still icon back on the row that was
	 * animating.
	 */
	public void clearClickAudio() {
		click_id = "-1";
		notifyDataSetChanged();
	}

	/**
	 * Opens the image pager with the whole of pathList, starting at the tapped thumbnail's index
	 * tag.
	 */
	class PhotoClick implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			int i = (Integer) v.getTag();
			Intent intent = new Intent(context, PrivateChatImagePagerActivity.class);
			intent.putExtra("url_array", pathList);
			intent.putExtra("photo_id", 0);
			intent.putExtra("position", i);
			context.startActivity(intent);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.comment_yuyin:
			// Tapping the playing row clears click_id and releases the player; tapping
			// another row releases the current player before queueing the new url.
			if (click_id.equals(v.getTag().toString())) {
				// 停止播放
				click_id = "-1";
				OnlinePlayer.getInstance().release();

			} else {
				// The row's id becomes click_id before the redraw, so bindView animates this row.
				click_id = v.getTag().toString();
				// 播放
				OnlinePlayer.getInstance().release();
				// v is the clicked comment_yuyin, so this finds its own text child, whose tag
				// holds the audio URL.
				OnlinePlayer.getInstance().addUrl(v.findViewById(R.id.text).getTag().toString());
			}
			notifyDataSetChanged();
			break;
		case R.id.target_comment:
			Intent intent = new Intent(context, TargetDetailActivity.class);
			intent.putExtra("target_id", Integer.parseInt(v.getTag().toString()));
			context.startActivity(intent);

			break;
			
		case R.id.head_img:
			Intent intent_0 = new Intent(context, NewOtherHomeActivity.class);
			// The uin is passed as a String here, unlike the int "other_uin" sent to the chat
			// screens.
			intent_0.putExtra("other_uin", v.getTag().toString());
			context.startActivity(intent_0);
			break;
		case R.id.target_good:
			// The tag is the topic's id; addGoodResult counts the like in the local list.
			UserAddGoodTask addGoodTask = new UserAddGoodTask(context, v.getTag().toString());
			addGoodTask.setListener(this);
			addGoodTask.execute();
			break;

		default:
			break;
		}
	}

	@Override
	public void onAudioPrepared(String url) {

	}

	@Override
	public void onAudioCompletion(String url) {
		// Stops the row animation once the player reports the clip has finished.
		clearClickAudio();
	}

	@Override
	public void onAudioError(String url) {
		clearClickAudio();
	}

	@Override
	public void addGoodResult(int topicId) {
		// Reads the local row with this topic id, adds one to its string "good" count and writes
		// it back. For example, "12" becomes "13". If no row matches, cv stays empty. Any
		// exception is caught and printed.
		try {
			ContentValues cv = new ContentValues();
			Cursor cursor = context.getContentResolver().query(
					IMPrivate.NewTargetListColumns.CONTENT_URI, null, "id = ? ",
					new String[] { topicId + "" }, null);
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				int number = Integer.parseInt(cursor.getString(cursor.getColumnIndex("good"))) + 1;
				cv.put("good", number + "");
			}
			cursor.close();
			context.getContentResolver().update(
					IMPrivate.NewTargetListColumns.CONTENT_URI, cv, "id = ? ",
					new String[] { topicId + "" });
			notifyDataSetChanged();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
