/*
 * Shows the rows of a one-to-one chat, read from a database cursor, as list items: plain and rich
 * text, voice clips, pictures, animated gifts, topic cards, order and service prompts, system
 * notices and room invitations. Each row's type and direction pick a layout in getView, and
 * bindView then fills that layout and wires taps back to this adapter's onClick. The adapter also
 * plays voice clips through the shared OnlinePlayer, keeps a static GIF cache filled by
 * asynchronous downloads, and drives the gift-reply flow, in which a timed reply is recorded,
 * photographed or picked from the gallery. Topic rows load their details in a background task, and
 * following or unfollowing a topic runs in a second task. The hosting RoomP2PchatActivity reads
 * the chosen prop id and message id through the getters once a camera or gallery result returns.
 */
package com.telnolor.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v4.widget.ResourceCursorAdapter;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telnolor.ActivityWvAC;
import com.telnolor.EventBusBean.OpenLiveEvent;
import com.telnolor.R;
import com.telnolor.VipNobleAc;
import com.telnolor.audio.bbs.activity.MyRoomFragment;
import com.telnolor.audio.bbs.activity.NewOtherHomeActivity;
import com.telnolor.audio.bbs.activity.PrivateChatImagePagerActivity;
import com.telnolor.audio.bbs.activity.TopicAlertDialogActivity;
import com.telnolor.audio.bbs.application.BBSApplication;
import com.telnolor.audio.bbs.bean.P2PChatBean;
import com.telnolor.audio.bbs.bean.UserInfo;
import com.telnolor.audio.bbs.config.DoshowConfig;
import com.telnolor.audio.bbs.db.IMPrivate.MessageColumns;
import com.telnolor.audio.bbs.db.SharedPreUtil;
import com.telnolor.audio.bbs.im.IMMessage;
import com.telnolor.audio.bbs.network.HttpGetData;
import com.telnolor.audio.bbs.task.P2pSaveImageTask;
import com.telnolor.audio.bbs.ui.RecordButtonGift;
import com.telnolor.audio.bbs.ui.RecordButtonGift.RecordGiftListener;
import com.telnolor.audio.bbs.util.DensityUtil;
import com.telnolor.audio.bbs.util.OnlinePlayer;
import com.telnolor.audio.bbs.util.OnlinePlayer.AudioStateListener;
import com.telnolor.room.views.RoomP2PchatActivity;
import com.telnolor.ui.SetHeadMenuDialog;
import com.telnolor.util.EnterRoomUtil;
import com.telnolor.util.PromptManager;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.tencent.qcloud.suixinbo.model.CurLiveInfo;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

/**
 * Uses a ResourceCursorAdapter but overrides getView, so the layout passed to the constructor is
 * never inflated here; each row's layout comes from its combined view-type code instead.
 */
public class RoomChatAdapter extends ResourceCursorAdapter implements
		OnClickListener,AudioStateListener,RecordGiftListener {
	
	/**
	 * Static GIF cache keyed by download URL and shared by every adapter instance. A key with a
	 * null value means a download has started but not finished, so binds in that state show the
	 * asset placeholder rather than starting a second request.
	 */
	public static HashMap<String, GifDrawable> map = new HashMap<String, GifDrawable>();
	/**
	 * The same cursor handed to the superclass; getItemViewType moves it to a row, and getView
	 * then binds whatever row it points at.
	 */
	Cursor mCursor;
	RoomP2PchatActivity activity;
	DisplayImageOptions options;
	DisplayImageOptions defaultOptions;
	private ImageLoadingListener animateFirstListener = new BBSApplication.AnimateFirstDisplayListener();
	ListView chat_list;
	int user_id;
	String my_head_image;
	int other_uid;
	String otherAvatar;
	Dialog dialog;
	/**
	 * _id of the voice row whose clip is playing, or -1 when none is; bindView animates only the
	 * row whose id matches.
	 */
	int click_id = -1;
	int propId_recoder;
	int propId_image;
	private AsyncHttpClient asyncHttpClient;
	String uuid_recoder;
	String uuid_image;
	int gift_or_image;
	P2PChatBean p2pChatBean;
	
	/**
	 * ListView requires every getItemViewType result to be at least zero and below this count, and
	 * the largest code handled in getView is 1051, so 1100 leaves room for every code.
	 */
	@Override
	public int getViewTypeCount() {
		return 1100;
	}
	
	/**
	 * Sets the fallback avatar for received rows that carry no avatar column, then rebinds so the
	 * visible rows pick it up.
	 */
	public void setOtherHead(String path){
		otherAvatar = path;
		notifyDataSetChanged();
	}
	public void setBean(P2PChatBean p2pChatBean){
		this.p2pChatBean = p2pChatBean;
	}
	
	
	public Integer getPropId_image() {
		return propId_image;
	}
	public Integer getPropId_recoder() {
		return propId_recoder;
	}
	
	public String getUuid_image() {
		return uuid_image;
	}
	
	/**
	 * Combines the row's type and direction into one code: type times ten plus send_or_receiver. A
	 * received picture (type 3, direction 1) gives 31, and a system prompt of type 13 (direction
	 * 2) gives 132. As a side effect the call leaves mCursor on this position, and getView depends
	 * on that before it binds.
	 */
	@Override
	public int getItemViewType(int position) {
		
		
		if (mCursor != null) {
			mCursor.moveToPosition(position);
			int type = mCursor.getInt(mCursor.getColumnIndex("type"));
			int send_or_count = mCursor.getInt(mCursor
					.getColumnIndex("send_or_receiver"));
			// A direction value above 9 would spill into the type digit, so the code stays unique
			// only while send_or_receiver is 0, 1 or 2.
			return type * 10 + send_or_count;
		}
		return super.getItemViewType(position);
	}

	/**
	 * Requeries the cursor before notifying, so the list redraws from fresh rows after the message
	 * table changes.
	 */
	@Override
	protected void onContentChanged() {
		super.onContentChanged();
		Log.e("RoomChat", "onContentChanged().......................");
		if (mCursor != null) {
			mCursor.requery();
		}
		notifyDataSetChanged();
	}

	/**
	 * Two option sets are built once: a rounded style with the anonymous placeholder for avatars,
	 * and a plain style with a picture placeholder for message images and topic photos.
	 */
	public RoomChatAdapter(RoomP2PchatActivity context, int layout, Cursor c,
			int flags,ListView chat_list,int other_uid,String otherAvatar) {
		super(context, layout, c, flags);
		mCursor = c;

		
		
		activity = context;
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.anonymous)
				.showImageForEmptyUri(R.drawable.anonymous)
				.showImageOnFail(R.drawable.anonymous).cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true)
				.displayer(new RoundedBitmapDisplayer(80)).build();
		defaultOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.pic)
				.showImageForEmptyUri(R.drawable.pic)
				.showImageOnFail(R.drawable.pic).cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true).build();
		this.chat_list = chat_list;
		this.other_uid = other_uid;
		this.otherAvatar = otherAvatar;
		asyncHttpClient = new AsyncHttpClient();
		// At construction the field is still null, so the user's own avatar is always read from
		// shared preferences here.
		if(my_head_image == null){
			my_head_image = SharedPreUtil.get(context, "avatar", null);
		}
	}

	public void setUserID(int user_id) {
		this.user_id = user_id;
	}
	

	/**
	 * A recycled convertView is reused as it is, because ListView hands back only views of the
	 * same view type. A view is inflated only when none is offered.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		// This call also moves mCursor to the requested position, which is the row that bindView
		// reads below.
		int itemViewType = getItemViewType(position);
				view = convertView;
				if (view == null) {
					// Codes ending in 0 are rows this user sent, codes ending in 1 were received,
					// and codes ending in 2 are system rows; the explicit codes come first and the
					// modulo cases below catch any other type.
					if (itemViewType == 10) {
						view = View.inflate(activity,
								R.layout.send_audio_item_chat_message, null);
					} else if (itemViewType == 20 || itemViewType == 100
							|| itemViewType == 110 || itemViewType == 120) {
						view = View.inflate(activity,
								R.layout.send_text_item_chat_message, null);
					} else if (itemViewType == 30) {
						view = View.inflate(activity,
								R.layout.send_pic_item_chat_message, null);
					} else if (itemViewType == 40) {
						view = View.inflate(activity,
								R.layout.send_gift_item_chat_message, null);
					} else if (itemViewType == 60 ) {
						view = View.inflate(activity,
								R.layout.send_text_item_chat_message, null);
					} else if(itemViewType == 70 ){
						view = View.inflate(activity,
								R.layout.send_text_item_chat_message, null);
					} else if(itemViewType == 200){
						view = View.inflate(activity,
								R.layout.send_skillgift_item_chat_message, null);
					} else if(itemViewType == 500){
						view = View.inflate(activity,
								R.layout.topic_item_layout, null);
					} else if (itemViewType == 112) {
						view = View.inflate(activity,
								R.layout.system_message, null);
					} else if (itemViewType == 122) {
						view = View.inflate(activity,
								R.layout.system_message, null);
					} else if (itemViewType == 132) {
						view = View.inflate(activity,
								R.layout.skill_reply_message, null);
					} else if (itemViewType == 142) {
						view = View.inflate(activity,
								R.layout.skill_reply_message, null);
					} else if (itemViewType == 11) {
						view = View.inflate(activity,
								R.layout.receiver_audio_item_chat_message, null);
					} else if (itemViewType == 21 || itemViewType == 101
							|| itemViewType == 111 || itemViewType == 121) {
						view = View.inflate(activity,
								R.layout.receiver_text_item_chat_message, null);
					} else if (itemViewType == 31) {
						view = View.inflate(activity,
								R.layout.receiver_pic_item_chat_message, null);
					} else if (itemViewType == 41) {
						view = View
								.inflate(
										activity,
										R.layout.receiver_gif_item_chat_message,
										null);
					} else if (itemViewType == 61) {
						view = View
								.inflate(
										activity,
										R.layout.receiver_askfor_item_chat_message,
										null);
					} else if (itemViewType == 91 ) {
						view = View.inflate(activity,
								R.layout.receiver_text_item_chat_message, null);
					} else if (itemViewType == 101 ) {
						view = View.inflate(activity,
								R.layout.receiver_text_item_chat_message, null);
					} else if (itemViewType == 111) {
						view = View.inflate(activity,
								R.layout.receiver_acceptorder_item_chat_message, null);
					} else if (itemViewType == 121) {
						view = View.inflate(activity,
								R.layout.receiver_comment_item_chat_message, null);
					} else if(itemViewType == 201){
						view = View.inflate(activity,
								R.layout.receiver_skillgift_item_chat_message, null);
					} else if(itemViewType == 501){
						view = View.inflate(activity,
								R.layout.topic_item_layout, null);
					} else if(itemViewType == 1041){
						view = View.inflate(activity,
								R.layout.receiver_text_item_enterroom_message, null);
					} else if(itemViewType == 1051){
						view = View.inflate(activity,
								R.layout.receiver_text_item_enterroom_message, null);
					} else if (itemViewType % 10 == 0) {
						view = View.inflate(activity,
								R.layout.send_text_item_chat_message, null);
					} else if (itemViewType % 10 == 1) {
						view = View.inflate(activity,
								R.layout.receiver_text_item_chat_message, null);
					} else {
						view = View.inflate(activity,
								R.layout.system_message, null);
					}
					view.layout(5, 5, 5, 5);
				}
			
		// Binds through the shared mCursor rather than a cursor passed in, which is why
		// getItemViewType has to position it first.
		bindView(view, activity, mCursor);
		return view;
	}

	/**
	 * Reads the cursor's current row, fills the view for that row's direction and type, then sets
	 * the date header's visibility by comparing the row with the one before it. The comparison
	 * moves the cursor one row back, so callers must reposition the cursor before the next bind.
	 */
	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		WindowManager manager =	((Activity) context).getWindowManager();

		int windowWidth = manager.getDefaultDisplay().getWidth();

		int windowHeight = manager.getDefaultDisplay().getHeight();
		
		
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

		// Bubble width limit in dp: 150 on screens under 720 by 1280 pixels and 200 on larger
		// ones, converted to pixels for each text row below.
		int maxWidth = 0;
		
		if (windowWidth < 720 && windowHeight < 1280) {
			maxWidth = 150;
		} else {
			maxWidth = 200;
		}
		
		TextView message_time = (TextView) view.findViewById(R.id.message_time);
		
		
		// receive_date holds epoch milliseconds, and it is formatted as year-month-day so the
		// parts can be compared as strings after splitting on the dash.
		long receive_time = cursor.getLong(cursor.getColumnIndex("receive_date"));
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");// 这个是你要转成后的时间的格式
		String time = simpleDateFormat.format(new Date(receive_time));
		String nowTime = simpleDateFormat.format(new Date());
		String receivetime = time.split("-")[0];
		String nowtime = nowTime.split("-")[0];
		message_time.setText(time);

		String subTime = "";
		// same year: show "today" with a relative time, otherwise month-day
		if(receivetime.equals(nowtime)) {
			if (time.split("-")[1].equals(nowTime.split("-")[1])
					&& time.split("-")[2].equals(nowTime.split("-")[2])) {
				message_time.setText("今天");
				// For a message from today the age is measured in whole minutes. Forty-five
				// minutes gives the minutes-ago text, one minute or less gives the just-now text,
				// and 130 minutes divides to 2 for the hours-ago text. An age above 23 hours
				// leaves subTime empty.
				long newTime = (System.currentTimeMillis() - receive_time) / 1000 / 60;
				if(newTime <= 1){
					subTime = "刚刚";
				}else{
					if(newTime <= 60){
						subTime = newTime + "分钟前";
					}else{
						newTime = newTime / 60;
						if(newTime <= 23){
							subTime = newTime + "小时前";
						}
					}
				}
			} else {
				message_time.setText("" + time.split("-")[1] + "-"
						+ time.split("-")[2]);
				// This GONE is provisional, because the block at the end of bindView always sets
				// the header's visibility again.
				message_time.setVisibility(View.GONE);
				message_time.setText("" + time.split("-")[1] + "-"
						+ time.split("-")[2]);
				// An older message from this year shows its clock time, such as 09:05, beside the
				// bubble, and its month-day in the header.
				subTime = new SimpleDateFormat("HH:mm").format(new Date(receive_time));
			}
		} else {
			message_time.setText(time);
			subTime = new SimpleDateFormat("HH:mm").format(new Date(receive_time));
		}
		

		// Messages this user sent take direction 0, system rows take 2, and anything else is
		// treated as received from the other party.
		int type = cursor.getInt(cursor.getColumnIndex("type"));
		
		
		if (cursor.getInt(cursor.getColumnIndex("send_or_receiver")) == 0) {
			if (type == 1) {
				RelativeLayout relativeLayout = (RelativeLayout) view
						.findViewById(R.id.send_comment_yuyin);
				TextView audio_length = (TextView) view
						.findViewById(R.id.send_text);
				ImageView audio_img = (ImageView) view
						.findViewById(R.id.send_audio_img);
				int id = cursor.getInt(cursor.getColumnIndex("_id"));
				String messageText = cursor.getString(cursor
						.getColumnIndex("message"));
				// A voice message is stored as "url,seconds", so "<url>,12" shows a length of 12'
				// and keeps the url on the image tag for onClick to play. A value with no comma
				// throws here.
				String[] split = messageText.split(",");
				audio_length.setText(split[1] + "'");
				audio_img.setTag(split[0]);

				relativeLayout.setTag(id);
				relativeLayout.setOnClickListener(this);

				// Rows are rebound whenever click_id changes, so only the playing row runs the
				// frame animation and every other row resets to the static icon.
				if (id == click_id) {
					audio_img.setBackgroundResource(R.drawable.palyer_audio_frame);
					AnimationDrawable animationDrawable = (AnimationDrawable) audio_img
							.getBackground();
					animationDrawable.start();
				} else {
					audio_img.setBackgroundResource(R.drawable.sound_3);
				}

			} else if (type == 2 || type == 10 || type == 11 || type == 12) {

				TextView message = (TextView) view
						.findViewById(R.id.send_message);
				// The message is HTML, and the image getter turns embedded expression images into
				// drawables.
				Spanned span = Html.fromHtml(
						cursor.getString(cursor.getColumnIndex("message")),
						ExperssionAdapter.getImageGetter(context), null);

				message.setMaxWidth(DensityUtil.dip2px(context, maxWidth));
				
				message.setText(span);
			} else if (type == 3) {
				// Every bind of a sent picture starts a P2pSaveImageTask with the stored path, as
				// well as loading the picture into the bubble.
				P2pSaveImageTask task = new P2pSaveImageTask(context, cursor.getString(cursor.getColumnIndex("message")));
				task.start();
				
				ImageView imageView = (ImageView) view
						.findViewById(R.id.send_image);

				String path = cursor.getString(cursor.getColumnIndex("message"));

				imageView.setVisibility(View.VISIBLE);
				imageView.setOnClickListener(this);
				imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				imageView.setClickable(true);
				imageView.setTag(path);

				ImageLoader.getInstance().displayImage(
						cursor.getString(cursor.getColumnIndex("message")),
						imageView, defaultOptions, animateFirstListener);
			} else if (type == 4) {
				TextView tv = (TextView) view
						.findViewById(R.id.send_gift_number_tv);
				GifImageView iv = (GifImageView) view
						.findViewById(R.id.send_gift_iv);
				tv.setText("" + cursor.getInt(cursor.getColumnIndex("gift_number")));
				// Gift animations are fetched from a fixed prop address by gift id, and
				// downLoadGif serves them from the memory or disk cache when it can.
				String url = "http://download.app.example/prop/" + cursor.getInt(cursor.getColumnIndex("gift_id")) + ".gif";
				iv.setTag(url);
				downLoadGif(iv, url, cursor.getInt(cursor.getColumnIndex("gift_id")));
				
			} else if (type == 5) {

			} else if (type == 6) {
				TextView message = (TextView) view
						.findViewById(R.id.send_message);
				message.setText(cursor.getString(cursor
						.getColumnIndex("message")));

			} else if (type == 7 || type == 9) {

			} else if(type == 10){
				
			} else if (type == 11) {
				TextView message = (TextView) view
						.findViewById(R.id.send_message);
				RelativeLayout cancle_service = (RelativeLayout) view.findViewById(R.id.cancle_service);
				TextView cancle = (TextView) view.findViewById(R.id.cancle);
				ImageView cancle_line = (ImageView) view.findViewById(R.id.send_cancle_line);
				Spanned span = Html.fromHtml(
						cursor.getString(cursor.getColumnIndex("message")),
						ExperssionAdapter.getImageGetter(context), null);

				message.setMaxWidth(DensityUtil.dip2px(context, maxWidth));
				message.setText(span);
				// A service_state of "1" marks the service as still open, so the cancel area
				// becomes clickable and carries the service id; any other value, including null,
				// greys it out.
				String service_id = cursor.getString(cursor.getColumnIndex("service_id"));
				String state = cursor.getString(cursor.getColumnIndex("service_state"));
				if(state != null && state.equals("1")){
					cancle_service.setClickable(true);
					cancle_service.setOnClickListener(this);
					cancle_service.setTag(service_id);
					cancle.setTextColor(0xFF606060);
					cancle_line.setBackgroundColor(0xFFFF0000);
				} else {
					cancle_service.setClickable(false);
					cancle.setTextColor(0xFFF1F1F1);
					cancle_line.setBackgroundColor(0xFFF1F1F1);
				}
			} else if (type == 20){
				GifImageView iv = (GifImageView) view
						.findViewById(R.id.send_image_gif);
				String url = cursor.getString(cursor.getColumnIndex("message"));
				iv.setVisibility(android.view.View.VISIBLE);
				downLoadGif(iv, url, cursor.getInt(cursor.getColumnIndex("gift_id")));
			} else if(type == 50){
				// Topic cards ask the server for their details on each bind, using the current
				// user's uin, and fill the views when the result comes back.
				int topic_id = cursor.getInt(cursor.getColumnIndex("topic_id"));
				int uin = Integer.parseInt(UserInfo.getInstance().getUin());
				LoadTopicInfo load = new LoadTopicInfo(view,topic_id,uin);
				load.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			} 
			// The avatar on a sent row is tagged with the current user's uin, so tapping it opens
			// this user's own page in onClick.
			ImageView iv = (ImageView) view.findViewById(R.id.head);
			iv.setOnClickListener(this);
			iv.setTag(UserInfo.getInstance().getUin());
			TextView datetime = (TextView) view.findViewById(R.id.date_time);
			initImageView(iv, my_head_image);
			datetime.setText(subTime);
		} else if (cursor.getInt(cursor.getColumnIndex("send_or_receiver")) == 2) {
			// System rows read the plain message text, and types 11 to 14 choose how it is shown.
			String message = cursor.getString(cursor.getColumnIndex("message"));
			
			if(type == 11){
				TextView system = (TextView)view.findViewById(R.id.system_message);
				system.setClickable(false);
				system.setText(message);
			} else if(type == 12){
				TextView system = (TextView)view.findViewById(R.id.system_message);
				// A fixed call phrase is appended and only that span is coloured blue. indexOf
				// finds the first match, so a message that already holds the phrase colours the
				// earlier copy.
				String str = message + "语音呼叫";
				int indexStart = str.indexOf("语音呼叫");
				int indexEnd = indexStart + "语音呼叫".length();
				SpannableStringBuilder style = new SpannableStringBuilder(str);
				style.setSpan(new ForegroundColorSpan(Color.BLUE), indexStart, indexEnd, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
				system.setText(style);
				system.setClickable(true);
				system.setOnClickListener(this);
			} else if(type == 13){
				RelativeLayout ll_incormation = (RelativeLayout)view.findViewById(R.id.imformation);
				Button long_press = (Button) view.findViewById(R.id.long_press);
				TextView system = (TextView)view.findViewById(R.id.system_message);
				final TextView take_photo = (TextView)view.findViewById(R.id.take_photo);
				final TextView photo_room = (TextView)view.findViewById(R.id.photo_room);
				
				ll_incormation.setBackgroundResource(R.drawable.skill_background);
				long_press.setVisibility(android.view.View.VISIBLE);
				take_photo.setVisibility(android.view.View.GONE);
				photo_room.setVisibility(android.view.View.GONE);
				
				system.setText(message);
				
				// gift_id is stored as text and must parse as an integer, otherwise
				// NumberFormatException ends the bind.
				int gift_id = Integer.parseInt(cursor.getString(cursor.getColumnIndex("gift_id")));
				final String service_state = cursor.getString(cursor.getColumnIndex("service_state"));
				final String user_id = cursor.getString(cursor.getColumnIndex("message_id"));
				final long date = Long.valueOf(cursor.getString(cursor.getColumnIndex("receive_date")));
				
				if(service_state != null && service_state.equals("1")){
					long_press.setBackgroundResource(R.drawable.paizhao_icon);
				} else {
					long_press.setBackgroundResource(R.drawable.jiedan_zhihui);
				}
				
				// a pending reply expires after five minutes
				if(service_state != null && service_state.equals("1") && date + 300000 < System.currentTimeMillis()){
					// A reply request still open ("1") more than 300000 ms, five minutes, after
					// receive_date is marked "2" in the provider. The bind itself still uses the
					// old state it read, so the new state shows on the next refresh.
					ContentValues contentValues = new ContentValues();
					contentValues.put("service_state", "2");
					context.getContentResolver().update(MessageColumns.CONTENT_URI, 
							contentValues, "message_id = ? ", new String[]{user_id + ""});
				}
				
				 
				final int propId = gift_id;
				 final String uuid = user_id;
				
				
				// Pressing the record button opens the recording dialog only if the row was open
				// when it was bound, and passes along the receive time, the other party's uid, the
				// message id and the prop id.
				long_press.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if(service_state != null && service_state.equals("1")){
							showRecordPopWindow(date,other_uid,uuid,propId);
						}
					}
				});
				
			} else if(type == 14){
				RelativeLayout ll_incormation = (RelativeLayout)view.findViewById(R.id.imformation);
				Button long_press = (Button) view.findViewById(R.id.long_press);
				TextView system = (TextView)view.findViewById(R.id.system_message);
				LinearLayout ll_operation = (LinearLayout) view.findViewById(R.id.operation);
				final TextView take_photo = (TextView)view.findViewById(R.id.take_photo);
				final TextView photo_room = (TextView)view.findViewById(R.id.photo_room);
				
				ll_incormation.setBackgroundResource(R.drawable.skill_background);
				ll_operation.setVisibility(android.view.View.VISIBLE);
				long_press.setVisibility(android.view.View.GONE);
				take_photo.setOnClickListener(this);
				photo_room.setOnClickListener(this);
				
				system.setText(message);
				
				int gift_id = Integer.parseInt(cursor.getString(cursor.getColumnIndex("gift_id")));
				final long date = cursor.getLong(cursor.getColumnIndex("receive_date"));
				final String service_state = cursor.getString(cursor.getColumnIndex("service_state"));
				final String user_id = cursor.getString(cursor.getColumnIndex("message_id"));
				// Stores the message id on the adapter during bind; a tap on take_photo or
				// photo_room overwrites it again from the tapped row's tag, which is the value the
				// activity reads through getUuid_image.
				uuid_image = user_id;
				
				
				// Packs everything the photo buttons need into one tag,
				// "receiveDate/messageId/propId", such as "1000/abc/7", which onClick splits on
				// the slash.
				String timeAndidAndProp = date + "/" + user_id + "/" + gift_id;
				
				if(service_state != null && service_state.equals("1")){
					take_photo.setClickable(true);
					photo_room.setClickable(true);
					take_photo.setBackgroundResource(R.drawable.paizhao_icon);
					photo_room.setBackgroundResource(R.drawable.paizhao_icon);
					take_photo.setTag(timeAndidAndProp);
					photo_room.setTag(timeAndidAndProp);
				} else {
					take_photo.setClickable(false);
					photo_room.setClickable(false);
					take_photo.setBackgroundResource(R.drawable.jiedan_zhihui);
					photo_room.setBackgroundResource(R.drawable.jiedan_zhihui);
				}
				
				// After five minutes an open reply is closed as "2", but only if a row with that
				// message_id still exists. The adapter then rebinds so both buttons turn grey.
				if(service_state != null && service_state.equals("1") && date + 300000 < System.currentTimeMillis()){
					Cursor cursor2 = context.getContentResolver().query(MessageColumns.CONTENT_URI, null,
							"message_id = ?", new String[] { user_id + "" }, null);
					ContentValues contentValues = new ContentValues();
					contentValues.put("service_state", "2");
					if(cursor2.moveToNext()){
						context.getContentResolver().update(MessageColumns.CONTENT_URI, 
								contentValues, "message_id = ? ", new String[]{user_id + ""});
					}
					cursor2.close();
					notifyDataSetChanged();
				}
			}
		} else {

			// Rows from the other party use the receiver_* view ids and the same type numbers as
			// the sent rows.
			if (type == 1) {

				RelativeLayout relativeLayout = (RelativeLayout) view
						.findViewById(R.id.receiver_comment_yuyin);
				TextView receive_text = (TextView) view
						.findViewById(R.id.receiver_text);
				ImageView audio_img = (ImageView) view
						.findViewById(R.id.receiver_audio_img);
				relativeLayout.setVisibility(View.VISIBLE);
				// The row's _id is the tag compared with click_id, and the image tag carries the
				// clip url.
				int id = cursor.getInt(cursor.getColumnIndex("_id"));
				String messageText = cursor.getString(cursor
						.getColumnIndex("message"));
				String[] split = messageText.split(",");
				receive_text.setText(split[1] + "'");
				relativeLayout.setTag(id);
				audio_img.setTag(split[0]);
				relativeLayout.setOnClickListener(this);
				if (id == click_id) {
					audio_img.setBackgroundResource(R.drawable.palyer_audio_frame);
					AnimationDrawable animationDrawable = (AnimationDrawable) audio_img
							.getBackground();
					animationDrawable.start();
				} else {
					audio_img.setBackgroundResource(R.drawable.sound_3);
				}

			} else if (type == 2 || type == 10 || type == 11 || type == 12) {

				TextView messageText = (TextView) view
						.findViewById(R.id.receiver_message);
				// Received text uses the image getter that takes no context argument, unlike the
				// sent side.
				Spanned span = Html.fromHtml(
						cursor.getString(cursor.getColumnIndex("message")),
						ExperssionAdapter.getImageGetter(), null);

				messageText.setMaxWidth(DensityUtil.dip2px(context, maxWidth));

				messageText.setText(span);
			} else if (type == 3) {
				ImageView imageView = (ImageView) view
						.findViewById(R.id.receiver_image);
					
				imageView.setVisibility(View.VISIBLE);
				imageView.setOnClickListener(this);
				imageView.setTag(cursor.getString(cursor
						.getColumnIndex("message")));
				ImageLoader.getInstance().displayImage(
						cursor.getString(cursor.getColumnIndex("message")),
						imageView, defaultOptions, animateFirstListener);

			} else if (type == 4) {
				GifImageView iv = (GifImageView) view
						.findViewById(R.id.receiver_gift);
				TextView tv = (TextView) view
						.findViewById(R.id.receiver_gift_number);
				tv.setText("" + cursor.getInt(cursor.getColumnIndex("gift_number")));
				String url = "http://download.app.example/prop/" + cursor.getInt(cursor.getColumnIndex("gift_id"))
						+ ".gif";

				downLoadGif(iv, url, cursor.getInt(cursor.getColumnIndex("gift_id")));
			} else if (type == 5) {

			} else if (type == 6) {
				// Type 6 holds a comma list of gift triples, which initGiftList turns into
				// tappable gift tiles.
				String text = cursor.getString(cursor.getColumnIndex("message"));
				LinearLayout giftLayout = (LinearLayout) view
						.findViewById(R.id.receiver_giftlist);
				initGiftList(giftLayout, text);
			} else if (type == 7) {

			} else if (type == 9) {
				TextView messageText = (TextView) view
						.findViewById(R.id.receiver_message);
				Spanned span = Html.fromHtml(
						cursor.getString(cursor.getColumnIndex("message")),
						ExperssionAdapter.getImageGetter(), null);

				messageText.setMaxWidth(DensityUtil.dip2px(context, maxWidth));

				messageText.setText(span);
			} else if(type == 10){
				TextView messageText = (TextView) view
						.findViewById(R.id.receiver_message);
				Spanned span = Html.fromHtml(
						cursor.getString(cursor.getColumnIndex("message")),
						ExperssionAdapter.getImageGetter(), null);
				messageText.setMaxWidth(DensityUtil.dip2px(context, maxWidth));
				messageText.setText(span);
				
			} else if (type == 11) {
				RelativeLayout cancle_service = (RelativeLayout) view.findViewById(R.id.cancle_self_service);
				final TextView accept = (TextView) view.findViewById(R.id.accept);
				TextView cancle = (TextView) view.findViewById(R.id.cancle_self);
				ImageView cancle_line = (ImageView) view.findViewById(R.id.cancle_line);
				TextView message = (TextView) view
						.findViewById(R.id.receiver_message);
				final String state = cursor.getString(cursor.getColumnIndex("service_state"));
				final String service_id = cursor.getString(cursor.getColumnIndex("service_id"));

				// service_state is used without a null check here, so a received type 11 row needs
				// that column filled. "1" enables the accept and cancel actions and tags both with
				// the service id.
				if(state.equals("1")){
					accept.setClickable(true);
					cancle_service.setClickable(true);
					accept.setOnClickListener(this);
					cancle_service.setOnClickListener(this);
					cancle_service.setTag(service_id);
					cancle.setTextColor(0xFF606060);
					cancle_line.setBackgroundColor(0xFFFF0000);
				
					accept.setTag(service_id);
					accept.setBackgroundResource(R.drawable.jiedan_icon);
				} else {
					accept.setClickable(false);
					cancle_service.setClickable(false);
					accept.setBackgroundResource(R.drawable.jiedan_zhihui);
					cancle.setTextColor(0xFFF1F1F1);
					cancle_line.setBackgroundColor(0xFFF1F1F1);
				}
				
				Spanned span = Html.fromHtml(
						cursor.getString(cursor.getColumnIndex("message")),
						ExperssionAdapter.getImageGetter(), null);
				message.setVisibility(android.view.View.VISIBLE);
				message.setMaxWidth(DensityUtil.dip2px(context, maxWidth));
				message.setText(span);
				
			} else if(type == 12){
				LinearLayout bad_comment =(LinearLayout) view.findViewById(R.id.bad_comment);
				LinearLayout good_comment =(LinearLayout) view.findViewById(R.id.good_comment);
				TextView message = (TextView) view
						.findViewById(R.id.receiver_message);
				bad_comment.setBackgroundResource(R.drawable.chaping_bg);
				final String state = cursor.getString(cursor.getColumnIndex("order_state"));
				final String service_id = cursor.getString(cursor.getColumnIndex("service_id"));
				// order_state must be non-null. "1" makes the good and bad rating areas clickable,
				// and each carries the service id as its tag.
				if(state.equals("1")){
					bad_comment.setClickable(true);
					good_comment.setClickable(true);
					bad_comment.setOnClickListener(this);
					good_comment.setOnClickListener(this);
					bad_comment.setTag(service_id);
					good_comment.setTag(service_id);
					good_comment.setBackgroundResource(R.drawable.haoping_bg);
				} else {
					bad_comment.setClickable(false);
					good_comment.setClickable(false);
					good_comment.setBackgroundResource(R.drawable.jiedan_zhihui);
				}
				
				Spanned span = Html.fromHtml(
						cursor.getString(cursor.getColumnIndex("message")),
						ExperssionAdapter.getImageGetter(), null);
				
				message.setMaxWidth(DensityUtil.dip2px(context, maxWidth));
				message.setText(span);
			} else if (type == 20){
				GifImageView iv = (GifImageView) view
						.findViewById(R.id.receiver_image_gif);
				String url = cursor.getString(cursor.getColumnIndex("message"));
				downLoadGif(iv, url, cursor.getInt(cursor.getColumnIndex("gift_id")));
			} else if(type == 50){
				int topic_id = cursor.getInt(cursor.getColumnIndex("topic_id"));
				int uin = Integer.parseInt(UserInfo.getInstance().getUin());
				LoadTopicInfo load = new LoadTopicInfo(view,topic_id, uin);
				load.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			} else if(type == 104){
				TextView messageText = (TextView) view
						.findViewById(R.id.receiver_message);
				LinearLayout fl = (LinearLayout)view.findViewById(R.id.ll_enterroom);
				// Room invitations reuse generic columns: topic_id holds the owner's id, chatbean
				// the room id, message_state the name, service_id the servant value, message_time
				// the channel, gift_id the photo and order_state the date-time. service_id and
				// message_time must parse as integers at bind time.
				final String ownid=cursor.getString(cursor.getColumnIndex("topic_id"));
				final String title=cursor.getString(cursor.getColumnIndex("chatbean"));
				final String name=cursor.getString(cursor.getColumnIndex("message_state"));
				final int servant = Integer.parseInt(cursor.getString(cursor.getColumnIndex("service_id")));
				final int channel = Integer.parseInt(cursor.getString(cursor.getColumnIndex("message_time")));
				final String photo = cursor.getString(cursor.getColumnIndex("gift_id"));
				final String dateTime = cursor.getString(cursor.getColumnIndex("order_state"));
				
				fl.setOnClickListener( new OnClickListener() {
					@Override
					public void onClick(View v) {
						// The order matters: the user's own invitation opens their live room
						// through the event bus, an invitation to the room already being watched
						// only shows a toast, and anything else enters the room and closes this
						// chat.
						if(UserInfo.getInstance().getUin().equals(ownid)){
							EventBus.getDefault().post(new OpenLiveEvent());
							return;
						}
				        if(ownid!=null&&ownid.equals(CurLiveInfo.getHostID())){
				            Toast.makeText(context, context.getString(R.string.already_in_room), Toast.LENGTH_SHORT).show();
				            return;
				        }
				        // Both ids are needed to enter, and chatbean must parse as the integer
				        // room id.
				        if(ownid==null||title==null)return;
				        int roomId = Integer.parseInt(title);
				        EnterRoomUtil.getInstance(activity).startEnter(Integer.parseInt(ownid), roomId, name, servant, channel, photo, dateTime);
				        ((Activity)context).finish();
				    }
				});
				
				Spanned span = Html.fromHtml(
						cursor.getString(cursor.getColumnIndex("message")),
						ExperssionAdapter.getImageGetter(), null);
				messageText.setMaxWidth(DensityUtil.dip2px(context, maxWidth));
				messageText.setText(span);
			} else if(type == 105){
				TextView messageText = (TextView) view
						.findViewById(R.id.receiver_message);
				LinearLayout fl = (LinearLayout)view.findViewById(R.id.ll_enterroom);
				// For type 105 the topic_id column holds a web address, which is opened in
				// ActivityWvAC with a notification title.
				final String url=cursor.getString(cursor.getColumnIndex("topic_id"));
				fl.setOnClickListener( new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(context,ActivityWvAC.class);
						intent.putExtra("load_url", url);
						intent.putExtra("activityName", context.getString(R.string.doshow_notifacation));
						context.startActivity(intent);
				    }
				});
				Spanned span = Html.fromHtml(
						cursor.getString(cursor.getColumnIndex("message")),
						ExperssionAdapter.getImageGetter(), null);
				messageText.setMaxWidth(DensityUtil.dip2px(context, maxWidth));
				messageText.setText(span);
			}
			ImageView iv = (ImageView) view.findViewById(R.id.head);
			iv.setOnClickListener(this);
			// Needs setBean to have been called before any received row is bound, because the
			// avatar tag comes from the bean's uin.
			iv.setTag(""+p2pChatBean.getUin());
			TextView datetime = (TextView) view.findViewById(R.id.date_time);
			// A per-message avatar takes priority, and the adapter-wide otherAvatar is used only
			// when the column is null. When both are missing the view keeps whatever image it had.
			if (cursor.getString(cursor.getColumnIndex("avatar")) != null) {
				initImageView(iv, cursor.getString(cursor.getColumnIndex("avatar")));
			} else {
				if(otherAvatar != null)
					initImageView(iv, otherAvatar);
			}
			datetime.setText(subTime);
		}

		// The date header appears on the first row and wherever the day differs from the row
		// before; rows from the same day hide it so one header covers the group.
		int position = cursor.getPosition();
		if (position == 0) {
			message_time.setVisibility(View.VISIBLE);
		} else {
			// Leaves the cursor one row back, which the next getView puts right by calling
			// getItemViewType.
			cursor.moveToPosition(position - 1);
			long receive_last_time = cursor.getLong(cursor
					.getColumnIndex("receive_date"));
			String last_time = simpleDateFormat.format(new Date(
					receive_last_time));
			if (!last_time.equals(time)) {
				message_time.setVisibility(View.VISIBLE);
			} else {
				message_time.setVisibility(View.GONE);
			}
		}

	}

	/**
	 * Loads an avatar with the rounded option set, which shows the anonymous placeholder while
	 * loading, for an empty uri, or on failure.
	 */
	public void initImageView(ImageView view,String uri){
		ImageLoader.getInstance().displayImage(
				uri,view,options,
				animateFirstListener);
	}
	
	/**
	 * Stops showing any row as playing and rebinds so the animation halts; it is called when a
	 * clip completes or fails.
	 */
	public void clearClickAudio() {
		click_id = -1;
		notifyDataSetChanged();
	}

	/**
	 * Handles taps for every view that bindView or initGiftList wired to this adapter, choosing by
	 * view id. All work runs inside one try block, so a bad tag or a failed parse only prints a
	 * stack trace.
	 */
	@Override
	public void onClick(View v) {
		
		try {
			switch (v.getId()) {
				case R.id.receiver_add_vip_layout:
					Intent intent = new Intent(activity, VipNobleAc.class);
					activity.startActivity(intent);
					break;
				// The profile page opens for any other uid except 10000.
				case R.id.chat_other_head:
					if(other_uid != 10000){
						Intent intentOther = new Intent(activity, NewOtherHomeActivity.class);
						intentOther.putExtra("other_uin", ""+other_uid);
						activity.startActivity(intentOther);
					}
					break;
				case R.id.chat_receiver_three_gift:
					// A gift tile's tag holds its prop id, and one unit of that prop is sent
					// straight to the other party as an action 3, type 4 message.
					com.telnolor.audio.bbs.im.MessageProto.Chat.Builder builders = com.telnolor.audio.bbs.im.MessageProto.Chat
							.newBuilder();
					builders.setAction(3);
					builders.setTouin(other_uid);
					builders.setType(4);
					builders.setAvatar(SharedPreUtil.get(activity, "avatar",""));
					builders.setToavatar(otherAvatar);
					builders.setPropid(Integer.parseInt(v.getTag()
							.toString()));
					builders.setPropnum(1);
					IMMessage.getInstance().sendMessage(builders);
					break;
				// The avatar tag is a uin string. The user's own uin opens MyRoomFragment and
				// finishes this chat, and any other uin opens that profile with the bean's servant
				// value.
				case R.id.head:
					Activity act=activity;
					if (v.getTag() != null) {
						String uin = (String) v.getTag();
						if(UserInfo.getInstance().getUin().equals(uin)){
							Intent intentMy = new Intent(activity,MyRoomFragment.class);
							activity.startActivity(intentMy);
							if(act!=null)act.finish();
							return;
						}
						Intent intent1 = new Intent(activity,NewOtherHomeActivity.class);
						intent1.putExtra("other_uin", uin);
						intent1.putExtra("servant", p2pChatBean.getServant());
						activity.startActivity(intent1);
					}
					break;
				case R.id.receiver_comment_yuyin:
					// Tapping the playing row stops it and clears click_id. Tapping any other row
					// releases the player, queues the new clip url and listens for its end, so
					// only one clip plays at a time.
					if (click_id == Integer.parseInt(v.getTag().toString())) {
						click_id = -1;
						OnlinePlayer.getInstance().stop_player();
					} else {
						click_id = Integer.parseInt(v.getTag().toString());
						OnlinePlayer.getInstance().release();
						OnlinePlayer.getInstance().addUrl(
								v.findViewById(R.id.receiver_audio_img).getTag()
										.toString());
						OnlinePlayer.getInstance().setAudioStateListener(this);
					}
					notifyDataSetChanged();
					break;
				case R.id.send_comment_yuyin:
					if (click_id == Integer.parseInt(v.getTag().toString())) {
						click_id = -1;
						OnlinePlayer.getInstance().stop_player();
					} else {
						click_id = Integer.parseInt(v.getTag().toString());
						OnlinePlayer.getInstance().release();
						OnlinePlayer.getInstance().addUrl(
								v.findViewById(R.id.send_audio_img).getTag()
										.toString());
						OnlinePlayer.getInstance().setAudioStateListener(this);
					}
					notifyDataSetChanged();
					break;
				case R.id.receiver_image:
					intent = new Intent(activity,
							PrivateChatImagePagerActivity.class);
					intent.putExtra("show_complaint", 0);
					intent.putExtra("path", (String) v.getTag());
					activity.startActivity(intent);
					break;
				case R.id.send_image:
					intent = new Intent(activity,
							PrivateChatImagePagerActivity.class);
					intent.putExtra("show_complaint", 0);
					intent.putExtra("path", (String) v.getTag());
					activity.startActivity(intent);
					break;
				case R.id.send_message:
					// 重发消息
					String uuid = v.getTag().toString();
					// The tag is read as a message id. When that row's message_state is "2", the
					// state is reset to "0" and the text is sent again as an action 3, type 2
					// message.
					Cursor cursor = activity.getContentResolver().query(
							MessageColumns.CONTENT_URI, null, "message_id = ?",
							new String[] { uuid + "" }, null);
					
					// The query cursor is closed below whether or not a row was found.
					if(cursor.moveToNext()){
					String sendFail = cursor.getString(cursor
							.getColumnIndex("message_state"));

					if (sendFail.equals("2")) {
						ContentValues contentValues = new ContentValues();
						contentValues.put("message_state", "0");
						activity.getContentResolver().update(
								MessageColumns.CONTENT_URI, 
								contentValues, "message_id = ? ",
								new String[] { uuid + "" }); 
						notifyDataSetChanged();
						com.telnolor.audio.bbs.im.MessageProto.Chat.Builder builder = com.telnolor.audio.bbs.im.MessageProto.Chat
								.newBuilder();

						builder.setUin(Integer
								.parseInt(UserInfo.getInstance().getUin()));
						builder.setAction(3);
						builder.setTouin(other_uid);
						builder.setType(2);
						builder.setAvatar(my_head_image);
						builder.setToavatar(otherAvatar);
						builder.setText(cursor.getString(cursor.getColumnIndex("message")));
						IMMessage.getInstance().sendMessage(builder);
					}
				}
					if(cursor!=null){
						cursor.close();
					}
					break;
					// Opens the camera only while the reply window is open: the receive time in
					// the tag plus 300000 ms must still be in the future. Otherwise the reply is
					// expired in the database.
					case R.id.take_photo:
						String[] s = v.getTag().toString().split("/");
						// Example: a tag of "1000/abc/7" with the clock at 200000 is still open,
						// because 1000 + 300000 = 301000 is later than 200000; propId_image
						// becomes 7 and uuid_image becomes "abc".
						if(Long.valueOf(s[0]) + 300000 > System.currentTimeMillis()){
							propId_image = Integer.parseInt(s[2]);
							uuid_image = s[1];
							Intent intentCamera = new Intent( MediaStore.ACTION_IMAGE_CAPTURE);
							// A stale temp.jpg is deleted first so the camera writes a fresh file,
							// and its FileProvider uri goes into SetHeadMenuDialog.photoUri, which
							// is shared, so the code handling the result can find the picture.
							File file = new File( Environment.getExternalStorageDirectory(),"temp.jpg");
							if (file.exists()) {
								file.delete();
							}
							SetHeadMenuDialog.photoUri = FileProvider
										.getUriForFile(
												activity,
												activity.getPackageName(),
												file);
									intentCamera.putExtra( MediaStore.EXTRA_OUTPUT,SetHeadMenuDialog.photoUri);
									intentCamera.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
									| Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
							// Request code 1 marks a camera result and request code 2 marks a
							// gallery pick; the activity tells them apart by this code and then
							// reads getPropId_image and getUuid_image.
							activity.startActivityForResult(intentCamera, 1);
						} else {
							// When the window has passed, a system row of type 11 is inserted with
							// a fixed cancellation text, and the original request is set to "2",
							// with the stored order id attached when one exists.
							ContentValues contentValues = new ContentValues();
							contentValues.put("send_or_receiver", 2);
							contentValues.put("other_id",other_uid);
							contentValues.put("message","该礼物回复因为超时已经自动取消");
							contentValues.put("type", "" + 11);
							contentValues.put("receive_date", System.currentTimeMillis());
							contentValues.put("user_id", UserInfo.getInstance().getUin());
							contentValues.put("chatbean", SharedPreUtil.getChatList(""+ other_uid, "0"));
							activity.getContentResolver().insert(MessageColumns.CONTENT_URI,contentValues);
							Cursor cursor2 = activity.getContentResolver().query(MessageColumns.CONTENT_URI, null,
									"message_id = ?", new String[] { s[1] + "" }, null);
							ContentValues contentValues2 = new ContentValues();
							
							contentValues2.put("service_state", "2");
							// An empty string from getOrderId means no order id is stored, and
							// service_id is then left unchanged.
							String orderId = SharedPreUtil.getOrderId("" + other_uid,	"");
							if(!orderId.equals("")){
								contentValues2.put("service_id", orderId);
							}
							
							
							if(cursor2.moveToNext()){
								activity.getContentResolver().update(MessageColumns.CONTENT_URI, 
										contentValues2, "message_id = ? ", new String[]{s[1] + ""});
							}
							cursor2.close();
						}
						break;
				// Opens the gallery under the same five-minute rule and with the same tag format
				// as take_photo.
				case R.id.photo_room:
					String[] strings = v.getTag().toString().split("/");
					if(Long.valueOf(strings[0]) + 300000 > System.currentTimeMillis()){
						propId_image = Integer.parseInt(strings[2]);
						uuid_image = strings[1];
						Intent intentImage = new Intent(Intent.ACTION_PICK,null);
						intentImage.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
						activity.startActivityForResult(intentImage, 2);
					} else {
						// The expired case inserts the same cancellation system row as take_photo
						// before closing the request.
						ContentValues contentValues = new ContentValues();
						contentValues.put("send_or_receiver", 2);
						contentValues.put("other_id",other_uid);
						contentValues.put("message","该礼物回复因为超时已经自动取消");
						contentValues.put("type", "" + 11);
						contentValues.put("receive_date", System.currentTimeMillis());
						contentValues.put("user_id", UserInfo.getInstance().getUin());
						contentValues.put("chatbean", SharedPreUtil.getChatList(""+ other_uid, "0"));
						activity.getContentResolver().insert(MessageColumns.CONTENT_URI,contentValues);
						Cursor cursor2 = activity.getContentResolver().query(MessageColumns.CONTENT_URI, null,
								"message_id = ?", new String[] { strings[1] + "" }, null);
						ContentValues contentValues2 = new ContentValues();
						
						contentValues2.put("service_state", "2");
						String orderId = SharedPreUtil.getOrderId("" + other_uid,	"");
						if(!orderId.equals("")){
							contentValues2.put("service_id", orderId);
						}
						
						
						if(cursor2.moveToNext()){
							activity.getContentResolver().update(MessageColumns.CONTENT_URI, 
									contentValues2, "service_id = ? ", new String[]{strings[1] + ""});
						}
						cursor2.close();
					}
					break;
			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} 

	}

	/**
	 * Clears the container and adds one tile for each "id,name,price" triple. "7,Rose,10" gives
	 * one tile tagged "7". The string's item count must be a multiple of three, otherwise
	 * split[i+1] or split[i+2] runs past the end.
	 */
	private void initGiftList(LinearLayout linearLayout, String str) {
		linearLayout.removeAllViews();
		String[] split = str.split(",");
		for (int i = 0; i < split.length; i += 3) {
			View view = View.inflate(activity,
					R.layout.chat_receiver_three_gift, null);
			view.setOnClickListener(this);
			// The tag is the prop id that onClick parses when the tile is tapped to send that
			// gift.
			view.setTag(split[i]);
			linearLayout.addView(view);
			ImageView iv = (ImageView) view.findViewById(R.id.gift);
			TextView gift_name = (TextView) view
					.findViewById(R.id.gift_name);
			TextView gift_money = (TextView) view
					.findViewById(R.id.gift_money);
			Bitmap image = null;
			// The bundled asset gift_<id>.png is tried first. A missing asset throws IOException,
			// which is ignored so the code falls back to the network image.
			try {
				image = BitmapFactory.decodeStream(activity.getAssets()
						.open("gift_" + split[i] + ".png"));
			} catch (IOException e) {
			}
			if (image != null) {
				iv.setImageBitmap(image);
			} else {
				ImageLoader.getInstance().displayImage(
						"http://download.app.example/prop/" + split[i]
								+ ".bmp", iv, defaultOptions,
						animateFirstListener);
			}
			gift_name.setText(split[i+1]);
			gift_money.setText(split[i+2]);
		}
	}
	/**
	 * Nothing changes when a clip becomes ready; the row already animates from the moment it was
	 * tapped.
	 */
	@Override
	public void onAudioPrepared(String id) {
	}
	/**
	 * Completion and error both clear the playing state, so the animation never outlives the clip.
	 */
	@Override
	public void onAudioCompletion(String id) {
		clearClickAudio();
	}
	@Override
	public void onAudioError(String id) {
		clearClickAudio();
	}

	/**
	 * Shows a gift animation from three sources in order: the memory map by URL, then the cache
	 * file gift id + ".gif", then a fresh download. A placeholder asset shows while a download is
	 * in flight, and the request's handler fills the map and rebinds when it finishes.
	 */
	@SuppressWarnings("resource")
	private void downLoadGif(final GifImageView iv, final String url,int id) {
		try {
			// The disk cache is named by the id rather than the url, so two urls with the same id
			// share one file.
			File file = new File(activity.getCacheDir(),
					"" + id+ ".gif");
			if (map.containsKey(url) && map.get(url) != null) {
				iv.setImageDrawable(map.get(url));
			} else if (!map.containsKey(url)) {
				// A cached file of zero length is treated as missing, and the gift is downloaded
				// again.
				if (file.exists() && file.length() != 0) {
					FileInputStream fin = new FileInputStream(file);
					// The whole file is read into memory and decoded once into a GifDrawable that
					// every row with that url shares.
					byte[] gif_data = new byte[fin.available()];
					fin.read(gif_data);
					map.put(url, new GifDrawable(gif_data));
					fin.close();
					iv.setImageDrawable(map.get(url));
				} else {
					iv.setImageDrawable(null);
					// The null entry reserves the url, so binds during the download take the last
					// branch and do not start a second request.
					map.put(url, null);
					asyncHttpClient.get(url, new ImageHandler(url, id));
					if(id == 3600 || id == 3601 || id == 3602 || id == 3603){
						iv.setImageDrawable(getImageFromAssetsFile("gift_" + id +".png"));
					}else{
						iv.setImageDrawable(getImageFromAssetsFile("gift_" + id +".png"));
					}
				}
			} else {
				// A download for this url is already running, so only the bundled placeholder is
				// shown until the handler rebinds.
				if(id == 3600 || id == 3601 || id == 3602 || id == 3603){
					iv.setImageDrawable(getImageFromAssetsFile("gift_" + id +".png"));
				}else{
					iv.setImageDrawable(getImageFromAssetsFile("gift_" + id +".png"));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns null when the asset does not exist, and ImageView treats a null drawable as clearing
	 * the image.
	 */
	private Drawable getImageFromAssetsFile(String fileName)
	{
	    Drawable image = null;
	    AssetManager am = activity.getResources().getAssets();
	    try
	    {
	        InputStream is = am.open(fileName);
	         image=new BitmapDrawable(activity.getResources(), is);
	        is.close();
	    }
	    catch (IOException e)
	    {
	        e.printStackTrace();
	    }

	    return image;
	}
	
	/**
	 * Receives one GIF download and carries the url, which keys the memory map, and the gift id,
	 * which names the cache file.
	 */
	class ImageHandler extends AsyncHttpResponseHandler {
		private String url;
		private int giftId;

		public ImageHandler(String url,int id) {
			this.url = url;
			this.giftId = id;
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers,
				final byte[] bytes) {
			try {
				// Fills the map only while the entry is still the in-flight null, so a drawable
				// already stored is kept.
				if(map.get(url) == null){
					map.put(url, new GifDrawable(bytes));
				}
				try {
					// Any old cache file is deleted and the bytes are written again; a failure
					// here is only logged and does not stop the rebind.
					File files = new File(activity.getCacheDir(),
							"" + giftId + ".gif");
					if (files.exists()) {
						files.delete();
					}
					FileOutputStream fos = new FileOutputStream(files);
					fos.write(bytes);
					fos.flush();
					fos.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Rebinding makes the waiting rows find the drawable in the map.
				notifyDataSetChanged();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] bytes,
				Throwable throwable) {
			// Removes the in-flight null entry, so a later bind of the same row tries the download
			// again; a drawable already present stays.
			if(map.get(url)==null){
				map.remove(url);
			}
			Toast.makeText(activity, "加载网络图片出错", Toast.LENGTH_SHORT).show();
		}
	}
	

	/**
	 * Called by the recording button when a voice reply finishes uploading. The work is posted to
	 * the UI thread because it shows toasts and dismisses the dialog.
	 */
	@Override
	public void onRecordFinsh(final int recode_time,final String url, final int propId,final String uuid) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// An empty url string signals that the upload failed; the user is told to retry
				// and nothing is sent.
				if ("".equals(url)) {
					Toast.makeText(activity, "录音上传失败，请重试", Toast.LENGTH_LONG)
							.show();
					return;
				}
				// The argument is a JSON object whose "path" field is the uploaded clip's
				// location.
				Gson gson = new Gson();
				HashMap fromJson = gson.fromJson(url, HashMap.class);

				com.telnolor.audio.bbs.im.MessageProto.Chat.Builder builder = com.telnolor.audio.bbs.im.MessageProto.Chat
						.newBuilder();
				builder.setAction(3);
				builder.setType(4);
				builder.setTouin(other_uid);
				builder.setAvatar(SharedPreUtil.get(activity, "avatar",""));
				builder.setToavatar(p2pChatBean.getAvatar());
				// Sends the voice reply as an action 3, type 4 message with one unit of the prop,
				// the message id as text, and the recording length in times, then closes the
				// dialog.
				builder.setPath((String) fromJson.get("path"));
				builder.setText(uuid);
				builder.setTonick(p2pChatBean.getNick());
				builder.setTimes(recode_time);
				builder.setPropnum(1);
				builder.setPropid(propId);
				IMMessage.getInstance().sendMessage(builder);
				// Needs setBean to have been called, because the recipient's avatar and nick come
				// from p2pChatBean.
				if (dialog !=null) {
					dialog.dismiss();
				}
			}
		});
	}
	/**
	 * Opens a full-width recording dialog for one reply and stores it in the dialog field, so
	 * onRecordFinsh can close it once the upload is sent. The record button gets the receive time,
	 * uid, message id and prop id, and reports back to this adapter.
	 */
	public void showRecordPopWindow(long date,int user_id, String uuid,int giftid) {
		dialog = new Dialog(activity,
				R.style.DialogStyle);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		dialog.getWindow().setLayout(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		dialog.setContentView(R.layout.record_gift_pop);

		dialog.show();
		
		ImageView iv = (ImageView) dialog.findViewById(R.id.turn_off);
		iv.setOnClickListener( new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(dialog != null){
					dialog.dismiss();
				}
			}
		});
		RecordButtonGift button = (RecordButtonGift) dialog.findViewById(R.id.longPress_recording);
		button.setRecordListener( RoomChatAdapter.this);
		button.setBackground(date,user_id,uuid, giftid);
		
	}
	
	/**
	 * Toggles whether the user follows a topic. It reads the current state from the follow view's
	 * Integer tag and writes the new state back on success.
	 */
	class FocusTopic extends AsyncTask<String, Void, String> {

		int id = 0;
		int uin;
		TextView view;
		int status;

		public FocusTopic(int id, int uin, TextView view) {
			this.id = id;
			this.uin = uin;
			// The tag must already be an Integer, as LoadTopicInfo sets it, or the cast fails in
			// the constructor.
			status = (Integer) view.getTag();
			this.view = view;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			PromptManager.showProgressDialog(activity,
					activity.getString(R.string.skip));
		}

		@Override
		protected String doInBackground(String... param) {
			// Status 1 means followed, so type 0 asks to unfollow and any other status sends type
			// 1 to follow.
			int type = 1;
			if (status == 1) {
				type = 0;
			}
			String url = DoshowConfig.FOCUS_TOPIC + "?id=" + id + "&uin="
					+ uin + "&type=" + type;
			HttpGetData getData = new HttpGetData();
			return getData.getStringForGet(url);
		}

		/**
		 * A null result means the request failed. Code 1 is success, and then the tag flips
		 * between 0 and 1 so the next tap sends the opposite request.
		 */
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			PromptManager.closeProgressDialog();
			if (result == null) {
				Toast.makeText(activity, "网络连接失败，请重试！", Toast.LENGTH_SHORT)
						.show();
				return;
			}
			try {
				JSONObject json = new JSONObject(result);
				int code = json.optInt("code");
				if (code == 1) {
					if (status == 0) {
						Toast.makeText(activity, "关注成功", Toast.LENGTH_SHORT)
								.show();
						view.setSelected(true);
						view.setTag(1);
						
					} else {
						Toast.makeText(activity, "取消关注", Toast.LENGTH_SHORT).show();
						view.setSelected(true);
						view.setTag(0);
					}
					notifyDataSetChanged();
				} else {
					Toast.makeText(activity, "操作失败，请重试", Toast.LENGTH_SHORT)
							.show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

	}
	
	/**
	 * Loads one topic's title, description, photo and follow status for a card row, then wires the
	 * follow and change buttons.
	 */
	class LoadTopicInfo extends AsyncTask<String, Void, String>{

		int topicId;
		int uin;
		TextView tv_topic_title;
		TextView tv_topic_desc;
		TextView tv_topic_focus;
		TextView tv_topic_change;
		ImageView iv_topic_img;
		View view;
		
		/**
		 * The view ids are looked up once here, on the UI thread, so onPostExecute only has to
		 * fill them.
		 */
		public LoadTopicInfo(View view,int topicId, int uin) {
			this.view = view;
			this.topicId = topicId;
			this.uin = uin;
			tv_topic_title = (TextView) view.findViewById(R.id.tv_topic_title);
			tv_topic_desc = (TextView) view.findViewById(R.id.tv_topic_desc);
			tv_topic_focus = (TextView) view.findViewById(R.id.tv_topic_focus);
			tv_topic_change = (TextView) view.findViewById(R.id.tv_topic_change);
			iv_topic_img = (ImageView) view.findViewById(R.id.iv_topic_img);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
	
		}
		
		/**
		 * Returns null on any failure, and onPostExecute then leaves the card as it is.
		 */
		@Override
		protected String doInBackground(String... arg0) {
			String result = null;
			try {
				String	urls = DoshowConfig.FIND_TOPIC_INFO + "?id=" + topicId + "&uin=" + uin;
				HttpGetData getData = new HttpGetData();
				result = getData.getStringForGet(urls);
			} catch (Exception e) {
				e.printStackTrace();
			}

			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (result == null) {
				return;
			}
			try {
				JSONObject json = new JSONObject(result);
				int code = json.optInt("code");
				// Code 0 means no topic info, and the card keeps what it already shows.
				if (code == 0) {
					return;
				}
				int status = json.optInt("status");
				JSONObject info = json.getJSONObject("topicInfo");
				String title = info.optString("title");
				String photo = info.optString("photo");
				String content = info.optString("content");

				tv_topic_title.setText(title);
				tv_topic_desc.setText(content);
				ImageLoader.getInstance().displayImage(photo, iv_topic_img, defaultOptions, animateFirstListener);
				if (status == 1) {
					tv_topic_focus.setSelected(true);
				} else {
					tv_topic_focus.setSelected(false);
				}
				// The status is stored as an Integer tag, which is the form FocusTopic reads when
				// the follow button is tapped.
				tv_topic_focus.setTag(status);
				tv_topic_focus.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						FocusTopic focusTopic = new FocusTopic(topicId, uin,tv_topic_focus);
						focusTopic.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

					}
				});
				// The change button calls the activity's sendTopic when the uin given to this task
				// is the current user's, and otherwise opens TopicAlertDialogActivity with that
				// uin.
				tv_topic_change.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if(uin == Integer.parseInt(UserInfo.getInstance().getUin())){
							activity.sendTopic();
						} else {
							Intent intent = new Intent(activity,
					                TopicAlertDialogActivity.class);
					        intent.putExtra("other_uin", uin);
					        activity.startActivity(intent);
						}
					}
				});
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
