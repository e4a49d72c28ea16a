/*
 * Renders a two-person chat as a list backed by a message cursor from the IMPrivate content
 * provider. Each row's layout comes from type*10 + send_or_receiver, where send_or_receiver is 0
 * for own messages, 2 for system notices and anything else for the partner. getItemViewType
 * positions the shared cursor, getView inflates the matching layout and bindView fills it, while
 * one onClick routes every tapped child by view id using ids, URLs or packed strings kept in view
 * tags. Rows share the playing-audio marker, a static GIF cache and the pending photo-reply ids,
 * and background callbacks refresh rows through notifyDataSetChanged.
 */
package com.telnolor.fragment;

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
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telnolor.ActivityWvAC;
import com.telnolor.EventBusBean.OpenLiveEvent;
import com.telnolor.R;
import com.telnolor.VipNobleAc;
import com.telnolor.adapter.ExperssionAdapter;
import com.telnolor.audio.bbs.activity.MyRoomFragment;
import com.telnolor.audio.bbs.activity.NewOtherHomeActivity;
import com.telnolor.audio.bbs.activity.PrivateChatImagePagerActivity;
import com.telnolor.audio.bbs.activity.TopicAlertDialogActivity;
import com.telnolor.audio.bbs.application.BBSApplication;
import com.telnolor.audio.bbs.bean.P2PChatBean;
import com.telnolor.audio.bbs.bean.UserInfo;
import com.telnolor.audio.bbs.config.DoshowConfig;
import com.telnolor.audio.bbs.db.IMPrivate;
import com.telnolor.audio.bbs.db.SharedPreUtil;
import com.telnolor.audio.bbs.im.IMMessage;
import com.telnolor.audio.bbs.im.MessageProto.Chat;
import com.telnolor.audio.bbs.network.HttpGetData;
import com.telnolor.audio.bbs.task.P2pSaveImageTask;
import com.telnolor.audio.bbs.ui.RecordButtonGift;
import com.telnolor.audio.bbs.util.DensityUtil;
import com.telnolor.audio.bbs.util.OnlinePlayer;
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

public class RoomChatAdapter extends ResourceCursorAdapter implements OnClickListener, OnlinePlayer.AudioStateListener, RecordButtonGift.RecordGiftListener {
	/**
	 * Passed to every ImageLoader call here, so avatars, pictures and topic images all share one
	 * display listener.
	 */
	private ImageLoadingListener animateFirstListener = new BBSApplication.AnimateFirstDisplayListener();
	/**
	 * Cursor given at construction. getItemViewType moves it, and getView then hands it to
	 * bindView already on the requested row.
	 */
	Cursor mCursor;
	/**
	 * Hosting chat screen. It is the Context for intents, dialogs and toasts, and receives
	 * sendTopic calls from topic cards.
	 */
	RoomP2PchatActivity activity;
	/**
	 * options draws avatars with rounded corners of radius 80 and a placeholder face.
	 * defaultOptions draws pictures, fallback gift images and topic photos unrounded with a
	 * generic placeholder. Both cache in memory and on disk.
	 */
	DisplayImageOptions options, defaultOptions;
	ListView chat_list;
	int user_id;
	/**
	 * _id of the voice row that is playing now, or -1 when none is. bindView animates only the row
	 * whose _id matches, and the audio callbacks reset it.
	 */
	int click_id = -1;
	/**
	 * Voice-recording dialog created by showRecordPopWindow. It is kept so onRecordFinsh can
	 * dismiss it after a successful send.
	 */
	Dialog dialog;
	/**
	 * User id of the chat partner. It is the target of outgoing gift and text messages and is
	 * written as other_id on locally inserted system rows.
	 */
	int other_uid;
	/**
	 * Fallback avatar for received rows whose avatar column is null. setOtherHead replaces it.
	 */
	String otherAvatar;
	int propId_recoder;
	/**
	 * Gift id of the photo reply the user started. Only onClick sets it, when a photo button is
	 * tapped inside its time window.
	 */
	int propId_image;
	String uuid_recoder;
	/**
	 * Message uuid of a photo-reply card. bindView overwrites it for every such card it binds, and
	 * onClick sets it again from the tapped button's tag.
	 */
	String uuid_image;
	/**
	 * Partner data. setBean must run before any received row is bound and before a voice reply is
	 * sent, because both dereference it.
	 */
	P2PChatBean p2pChatBean;
	int gift_or_image;
	/**
	 * Own avatar URL from shared preferences. It is used for own rows and for resent messages.
	 */
	String my_head_image;
	/**
	 * Client for the GIF downloads started by downLoadGif; their responses arrive in ImageHandler.
	 */
	private AsyncHttpClient asyncHttpClient;
	/**
	 * Static, so every adapter instance shares it. A key with a drawable means the GIF is ready,
	 * and a key mapped to null means a download is in flight. An absent key means nothing has been
	 * tried yet, or the last try failed.
	 */
	public static HashMap<String, GifDrawable> map = new HashMap<String, GifDrawable>();
	/**
	 * Keeps the hosting screen and the partner's id and avatar, and builds the two image option
	 * sets. It also creates the HTTP client and loads the own avatar.
	 */
	@SuppressWarnings("deprecation")
	public RoomChatAdapter(RoomP2PchatActivity context, int layout, Cursor c, int flags, ListView chat_list,
			int other_uid, String otherAvatar) {
		super(context, layout, c, flags);
		this.mCursor = c;
		activity = context;
		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.anonymous)
				.showImageForEmptyUri(R.drawable.anonymous).showImageOnFail(R.drawable.anonymous).cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true).displayer(new RoundedBitmapDisplayer(80)).build();
		defaultOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.pic).showImageForEmptyUri(R.drawable.pic)
				.showImageOnFail(R.drawable.pic).cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).build();
		this.chat_list = chat_list;
		this.other_uid = other_uid;
		this.otherAvatar = otherAvatar;
		asyncHttpClient = new AsyncHttpClient();
		// my_head_image is still unset at this point, so the condition always holds and the saved
		// avatar, or null, is loaded.
		if(my_head_image == null){
			my_head_image = SharedPreUtil.get(context, "avatar", null);
		}
	}

	/**
	 * Replaces the fallback avatar and rebinds all rows, so received rows without their own avatar
	 * pick up the new one.
	 */
	public void setOtherHead(String otherAvatar) {
		this.otherAvatar = otherAvatar;
		notifyDataSetChanged();
	}

	public void setBean(P2PChatBean bean) {
		p2pChatBean = bean;
	}

	/**
	 * Expose the pending photo reply's gift id and uuid to whoever handles the picked or captured
	 * image.
	 */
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
	 * Android requires every getItemViewType result to be below this count. The largest value used
	 * here is an activity link from the partner, 105*10+1 = 1051, so 1100 leaves room.
	 */
	@Override
	public int getViewTypeCount() {
		return 1100;// 需大于getItemViewType的最大返回值
	}

	/**
	 * Encodes the row as type*10 + send_or_receiver. For example, a gift (type 4) from the partner
	 * is 41 and a skill notice (type 13) from the system is 132. The call also moves mCursor to
	 * the row, which getView relies on before binding.
	 */
	@Override
	public int getItemViewType(int position) {
		if (mCursor != null) {
			mCursor.moveToPosition(position);
			return mCursor.getInt(mCursor.getColumnIndex("type")) * 10
					+ mCursor.getInt(mCursor.getColumnIndex("send_or_receiver"));
		} else {
			return super.getItemViewType(position);
		}

	}

	/**
	 * Runs when the cursor's content observer fires. The deprecated requery reruns the query on
	 * the same cursor so new or changed messages appear, and every visible row is then rebound.
	 */
	@Override
	protected void onContentChanged() {
		super.onContentChanged();
		Log.e("kang", "onContentChanged().......................");
		if (mCursor != null) {
			mCursor.requery();
		}
		notifyDataSetChanged();
	}

	public void setUserID(int user_id) {
		this.user_id = user_id;
	}

	/**
	 * Replaces CursorAdapter's getView, so newView is never used and the layout depends only on
	 * the encoded view type. ListView recycles a view only into rows of the same view type, so a
	 * non-null convertView already has the right layout and only needs rebinding.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int type = getItemViewType(position);
		if (convertView == null) {
			if (type == 10) {
				convertView = View.inflate(mContext, R.layout.send_audio_item_chat_message, null);
			} else if (type == 20 || type == 100 || type == 110 || type == 120) {
				// Own text and the other text-like kinds 10, 11 and 12 share the sent-text bubble.
				convertView = View.inflate(mContext, R.layout.send_text_item_chat_message, null);

			} else if (type == 30) {
				convertView = View.inflate(mContext, R.layout.send_pic_item_chat_message, null);
			} else if (type == 40) {
				convertView = View.inflate(mContext, R.layout.send_gift_item_chat_message, null);
			} else if (type == 60) {
				convertView = View.inflate(mContext, R.layout.send_text_item_chat_message, null);
			} else if (type == 70) {
				convertView = View.inflate(mContext, R.layout.send_text_item_chat_message, null);
			} else if (type == 200) {
				convertView = View.inflate(mContext, R.layout.send_skillgift_item_chat_message, null);
			} else if (type == 500) {
				convertView = View.inflate(mContext, R.layout.topic_item_layout, null);
			} else if (type == 112) {
				// Values ending in 2 are system notices. 112 and 122 use the plain notice layout,
				// while 132 and 142 use the skill-reply card with record and photo buttons.
				convertView = View.inflate(mContext, R.layout.system_message, null);
			} else if (type == 122) {
				convertView = View.inflate(mContext, R.layout.system_message, null);
			} else if (type == 132) {
				convertView = View.inflate(mContext, R.layout.skill_reply_message, null);
			} else if (type == 142) {
				convertView = View.inflate(mContext, R.layout.skill_reply_message, null);
			} else if (type == 11) {
				// Values ending in 1 come from the partner and mirror the sent layouts with
				// receiver variants.
				convertView = View.inflate(mContext, R.layout.receiver_audio_item_chat_message, null);
			} else if (type == 21 || type == 101 || type == 111 || type == 121) {
				convertView = View.inflate(mContext, R.layout.receiver_text_item_chat_message, null);
			} else if (type == 31) {
				convertView = View.inflate(mContext, R.layout.receiver_pic_item_chat_message, null);
			} else if (type == 41) {
				convertView = View.inflate(mContext, R.layout.receiver_gif_item_chat_message, null);
			} else if (type == 61) {
				convertView = View.inflate(mContext, R.layout.receiver_askfor_item_chat_message, null);
			} else if (type == 91) {
				convertView = View.inflate(mContext, R.layout.receiver_text_item_chat_message, null);
			} else if (type == 101) {
				convertView = View.inflate(mContext, R.layout.receiver_text_item_chat_message, null);
			} else if (type == 111) {
				convertView = View.inflate(mContext, R.layout.receiver_acceptorder_item_chat_message, null);
			} else if (type == 121) {
				convertView = View.inflate(mContext, R.layout.receiver_comment_item_chat_message, null);
			} else if (type == 201) {
				convertView = View.inflate(mContext, R.layout.receiver_skillgift_item_chat_message, null);
			} else if (type == 501) {
				convertView = View.inflate(mContext, R.layout.topic_item_layout, null);
			} else if (type == 1041) {
				// Room invitations (104) and activity links (105) from the partner share a layout
				// with a tappable area.
				convertView = View.inflate(mContext, R.layout.receiver_text_item_enterroom_message, null);
			} else if (type == 1051) {
				convertView = View.inflate(mContext, R.layout.receiver_text_item_enterroom_message, null);
			} else if (type % 10 == 0) {
				// Any other value falls back by its last digit. 0 gets the sent-text layout, 1 the
				// received-text layout and anything else the system layout, so an unknown kind
				// still shows a text bubble.
				convertView = View.inflate(mContext, R.layout.send_text_item_chat_message, null);
			} else if (type % 10 == 1) {
				convertView = View.inflate(mContext, R.layout.receiver_text_item_chat_message, null);
			} else {
				convertView = View.inflate(mContext, R.layout.system_message, null);
			}
			convertView.layout(5, 5, 5, 5);
		}
		// mCursor was moved to this row by getItemViewType above, so bindView reads the right
		// record.
		bindView(convertView, activity, mCursor);
		return convertView;
	}

	@Override
	public void bindView(View convertView, Context context, Cursor cursor) {
		// Casts the context to Activity; getView always passes the hosting screen.
		WindowManager wm = ((Activity) context).getWindowManager();

		// Raw screen size in pixels, used only to pick a narrower bubble on small screens.
		int width = wm.getDefaultDisplay().getWidth();
		int height = wm.getDefaultDisplay().getHeight();
		final RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		/**
		 * 控制最大的长度
		 */
		int maxWidth = 200;
		// Bubble width limit in dp is 200 by default and 150 when the screen is under 720 px wide
		// and under 1280 px high. For example, 480x800 gets 150 while 720x1280 keeps 200. dip2px
		// converts the value before each setMaxWidth.
		if (width < 720 && height < 1280) {
			maxWidth = 150;
		}
		TextView message_time = (TextView) convertView.findViewById(R.id.message_time);
		// receive_date is in epoch milliseconds. It drives both the day header message_time and
		// the per-bubble label message_date.
		Long receive_date = cursor.getLong(cursor.getColumnIndex("receive_date"));

		// Both the message date and today are formatted as yyyy-MM-dd, then split into year and
		// MM-dd, so the header can drop the year for messages from this year.
		SimpleDateFormat simp = new SimpleDateFormat("yyyy-MM-dd");
		String sendtime = simp.format(new Date(receive_date));
		String nowtime = simp.format(new Date());
		String msgYear = sendtime.split("-")[0];
		String msgDate = sendtime.split("-")[1] + "-" + sendtime.split("-")[2];

		String nowYear = nowtime.split("-")[0];
		String nowDate = nowtime.split("-")[1] + "-" + nowtime.split("-")[2];
		String message_date = "";

		message_time.setText(sendtime);
		// Same day: the header reads today and the bubble gets a relative label. A message 40
		// seconds old gives minutes 0 (just now), and one 90 minutes old gives minutes 90 and
		// hours 1 (1 hour ago). Same year but another day shows header MM-dd and bubble HH:mm;
		// another year shows the full date and HH:mm.
		if (msgYear.equals(nowYear)) {
			if (msgDate.equals(nowDate)) {
				message_time.setText("今天");
				// 当前时间的毫秒数
				Long nowMill = java.lang.System.currentTimeMillis();
				long diff = nowMill - receive_date;
				long seconds = diff / 1000;
				long minutes = seconds / 60;
				long hours = minutes / 60;
				// A receive_date in the future makes the difference negative, which also lands in
				// this branch.
				if (minutes <= 1) {
					message_date = "刚刚";
				} else if (minutes > 1 && minutes <= 60) {
					message_date = minutes + "分钟前";
				} else if (hours <= 23) {
					message_date = hours + "小时前";
				}
			} else {
				message_time.setText(msgDate);
				// This visibility is provisional; the header rule at the end of the method sets it
				// for every row.
				message_time.setVisibility(View.GONE);
				message_time.setText(msgDate);
				message_date = new SimpleDateFormat("HH:mm").format(new Date(receive_date));
			}
		} else {
			message_time.setText(sendtime);
			message_date = new SimpleDateFormat("HH:mm").format(new Date(receive_date));
		}

		// Message kind. What each value means depends on the send_or_receiver branch below.
		int type = cursor.getInt(cursor.getColumnIndex("type"));

		// 0 marks rows sent by this user, 2 marks system notices, and any other value marks the
		// partner.
		if (cursor.getInt(cursor.getColumnIndex("send_or_receiver")) == 0) {// 自己
			if (type == 1) {
				TextView send_text = (TextView) convertView.findViewById(R.id.send_text);
				ImageView send_audio_img = (ImageView) convertView.findViewById(R.id.send_audio_img);
				RelativeLayout send_comment_yuyin = (RelativeLayout) convertView.findViewById(R.id.send_comment_yuyin);
				// The message column holds audioUrl,seconds; for example, a.amr,12 shows 12'. It
				// must contain a comma or muc[1] throws. The URL goes into the icon's tag and the
				// row _id into the container's tag, and onClick reads both to toggle playback.
				int audio_id = cursor.getInt(cursor.getColumnIndex("_id"));
				String path_and_time = cursor.getString(cursor.getColumnIndex("message"));
				String[] muc = path_and_time.split(",");
				send_text.setText(muc[1] + "'");
				String audio_url = muc[0];
				send_audio_img.setTag(audio_url);
				send_comment_yuyin.setTag(audio_id);
				send_comment_yuyin.setOnClickListener(this);
				// Only the playing row shows the frame animation. Other rows reset to the static
				// icon, which also clears any animation left on a recycled view.
				if (audio_id == click_id) {
					send_audio_img.setBackgroundResource(R.drawable.palyer_audio_frame);
					AnimationDrawable anim = (AnimationDrawable) send_audio_img.getBackground();
					anim.start();
				} else {
					send_audio_img.setBackgroundResource(R.drawable.sound_3);
				}

			} else if (type == 2 || type == 10 || type == 11 || type == 12) {

				// Text-like kinds are stored as HTML. The expression image getter turns embedded
				// image tags into inline emoticons.
				TextView send_message_tv = (TextView) convertView.findViewById(R.id.send_message);
				CharSequence charSequence = cursor.getString(cursor.getColumnIndex("message"));
				Spanned spanned = Html.fromHtml(charSequence.toString(), ExperssionAdapter.getImageGetter(context), null);
				send_message_tv.setMaxWidth(DensityUtil.dip2px(context, maxWidth));
				send_message_tv.setText(spanned);
			} else if (type == 3) {

				// Starts the save task with the picture URL on every bind of a sent picture.
				P2pSaveImageTask task = new P2pSaveImageTask(context, cursor.getString(cursor.getColumnIndex("message")));
				task.start();
				ImageView send_image = (ImageView) convertView.findViewById(R.id.send_image);
				CharSequence charSequence = cursor.getString(cursor.getColumnIndex("message"));
				send_image.setVisibility(View.VISIBLE);
				send_image.setOnClickListener(this);
				send_image.setScaleType(ScaleType.CENTER_CROP);
				send_image.setClickable(true);
				// The URL is kept as the tag so onClick can open it in the image pager.
				send_image.setTag(charSequence);
				ImageLoader.getInstance().displayImage(cursor.getString(cursor.getColumnIndex("message")), send_image,
						defaultOptions, animateFirstListener);
			} else if (type == 4) {
				// The gift GIF URL is built from gift_id and loaded through downLoadGif. That
				// method caches by URL in memory and by gift id in the cache directory.
				TextView gift_number = (TextView) convertView.findViewById(R.id.send_gift_number_tv);
				GifImageView send_gift_iv = (GifImageView) convertView.findViewById(R.id.send_gift_iv);
				gift_number.setText(cursor.getInt(cursor.getColumnIndex("gift_number")) + "");
				String gift_url = "http://download.telnolor.com.cn/prop/"
						+ cursor.getInt(cursor.getColumnIndex("gift_id")) + ".gif";
				send_gift_iv.setTag(gift_url);
				downLoadGif(send_gift_iv, gift_url, cursor.getInt(cursor.getColumnIndex("gift_id")));

			} else if (type == 5) {

			} else if (type == 6) {
				// A type 6 message sent by this user is shown as plain text, without HTML parsing.
				TextView send_message_tv = (TextView) convertView.findViewById(R.id.send_message);
				CharSequence charSequence = cursor.getString(cursor.getColumnIndex("message"));
				send_message_tv.setText(charSequence);
			} else if (type == 7) {

			} else if (type == 9) {

			} else if (type == 10) {

			} else if (type == 11) {// 服务取消
				TextView send_message_tv = (TextView) convertView.findViewById(R.id.send_message);
				RelativeLayout cancel_service = (RelativeLayout) convertView.findViewById(R.id.cancle_service);
				TextView cancel = (TextView) convertView.findViewById(R.id.cancle);
				ImageView send_cancle_line = (ImageView) convertView.findViewById(R.id.send_cancle_line);
				CharSequence charSequence = cursor.getString(cursor.getColumnIndex("message"));
				Spanned spanned = Html.fromHtml(charSequence.toString(), ExperssionAdapter.getImageGetter(context), null);
				send_message_tv.setMaxWidth(DensityUtil.dip2px(context, maxWidth));
				send_message_tv.setText(spanned);
				String service_id = cursor.getString(cursor.getColumnIndex("service_id"));
				String service_state = cursor.getString(cursor.getColumnIndex("service_state"));
				if (service_state != null && service_state.equals("1")) {
					cancel_service.setClickable(true);
					cancel_service.setOnClickListener(this);
					cancel_service.setTag(service_id);
					cancel.setTextColor(0xFF606060);
					send_cancle_line.setBackgroundColor(0xffff0000);
				} else {
					cancel_service.setClickable(false);
					cancel.setTextColor(0xFFF1F1F1);
					send_cancle_line.setBackgroundColor(0xFFF1F1F1);
				}

			} else if (type == 20) {
				// For type 20 the message itself is the GIF URL; gift_id only names the cache
				// file.
				GifImageView send_image_gif = (GifImageView) convertView.findViewById(R.id.send_image_gif);
				String charSequence = cursor.getString(cursor.getColumnIndex("message"));
				send_image_gif.setVisibility(View.VISIBLE);
				downLoadGif(send_image_gif, charSequence, cursor.getInt(cursor.getColumnIndex("gift_id")));
			} else if (type == 50) {

				// Topic card: every bind starts a LoadTopicInfo request that fills the card when
				// it returns. The signed-in user's id must be numeric, or parseInt throws during
				// binding.
				int topicid = cursor.getInt(cursor.getColumnIndex("topic_id"));
				int user_uid = Integer.parseInt(UserInfo.getInstance().getUin());
				new LoadTopicInfo(convertView, topicid, user_uid).executeOnExecutor(
						AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);

			}
			// The own avatar's tag is the own uin. onClick compares it with the signed-in user to
			// open the own page.
			ImageView head = (ImageView) convertView.findViewById(R.id.head);
			head.setOnClickListener(this);
			head.setTag(UserInfo.getInstance().getUin());
			TextView date_time = (TextView) convertView.findViewById(R.id.date_time);
			initImageView(head, my_head_image);
			date_time.setText(message_date);

		}else if (cursor.getInt(cursor.getColumnIndex("send_or_receiver")) == 2) {// 系统消息
			String message_content = cursor.getString(cursor.getColumnIndex("message"));
			// Plain notice, such as the timeout notice inserted by onClick. It cannot be clicked.
			if (type == 11) {
				TextView system_message = (TextView) convertView
						.findViewById(R.id.system_message);
				system_message.setClickable(false);
				system_message.setText(message_content);

			} else if (type == 12) {// 发起语音
				// Appends the call label to the notice and colours only that label blue. start is
				// found by indexOf in the combined string, and end adds the label's length.
				TextView system_message = (TextView) convertView.findViewById(R.id.system_message);
				String resource = message_content + "语音呼叫";
				int start = resource.indexOf("语音呼叫");
				int end = start + "语音呼叫".length();
				SpannableStringBuilder edit = new SpannableStringBuilder(resource);
				edit.setSpan(new ForegroundColorSpan(Color.BLUE), start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
				system_message.setText(edit);
				system_message.setClickable(true);
				system_message.setOnClickListener(this);

			} else if (type == 13) {

				// Skill card with one record button; the two photo buttons are hidden.
				RelativeLayout imformation = (RelativeLayout) convertView.findViewById(R.id.imformation);
				Button long_press = (Button) convertView.findViewById(R.id.long_press);
				final TextView system_message = (TextView) convertView.findViewById(R.id.system_message);
				TextView take_photo = (TextView) convertView.findViewById(R.id.take_photo);
				TextView photo_room = (TextView) convertView.findViewById(R.id.photo_room);
				imformation.setBackgroundResource(R.drawable.skill_background);
				long_press.setVisibility(View.VISIBLE);
				take_photo.setVisibility(View.GONE);
				photo_room.setVisibility(View.GONE);
				system_message.setText(message_content);
				// gift_id must hold an integer string. It is the skill id passed on to the
				// recording dialog.
				final int propid = Integer.parseInt(cursor.getString(cursor.getColumnIndex("gift_id")));// 技能标记
				final String service_state = cursor.getString(cursor.getColumnIndex("service_state"));
				final String message_id = cursor.getString(cursor.getColumnIndex("message_id"));// 技能的uuid
				// receive_date is read here as a string and parsed, so it must be numeric.
				final long date = Long.valueOf(cursor.getString(cursor.getColumnIndex("receive_date")));

				// The reply window is five minutes (1000*60*5 = 300000 ms). A row still in state 1
				// after that is marked 2 in the provider. The button was already drawn from the
				// old state during this bind, so it changes only when the row is rebound with
				// fresh data.
				if (service_state != null && service_state.equals("1")) {
					long_press.setBackgroundResource(R.drawable.paizhao_icon);
				} else {
					long_press.setBackgroundResource(R.drawable.jiedan_zhihui);
				}
				if ("1".equals(service_state)) {
					if ((date + 1000 * 60 * 5) < System.currentTimeMillis()) {
						ContentValues values = new ContentValues();
						values.put("service_state", "2");
						context.getContentResolver().update(IMPrivate.MessageColumns.CONTENT_URI, values,
								"message_id = ? ", new String[]{"" + message_id});
					}
				}
				// The listener captures the state read at bind time, so the dialog opens only for
				// cards that were open when bound.
				long_press.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						if(service_state != null && service_state.equals("1")){
							showRecordPopWindow(date, other_uid, message_id, propid);
						}
					}
				});
			} else if (type == 14) {
				// Photo-reply card: the record button is hidden and the take-photo and gallery
				// buttons are shown.
				RelativeLayout imformation = (RelativeLayout) convertView.findViewById(R.id.imformation);
				Button long_press = (Button) convertView.findViewById(R.id.long_press);
				final TextView system_message = (TextView) convertView.findViewById(R.id.system_message);
				LinearLayout operation = (LinearLayout) convertView.findViewById(R.id.operation);
				TextView take_photo = (TextView) convertView.findViewById(R.id.take_photo);
				TextView photo_room = (TextView) convertView.findViewById(R.id.photo_room);
				imformation.setBackgroundResource(R.drawable.skill_background);
				operation.setVisibility(View.VISIBLE);
				long_press.setVisibility(View.GONE);
				take_photo.setOnClickListener(this);
				photo_room.setOnClickListener(this);
				system_message.setText(message_content);
				final int propid = Integer.parseInt(cursor.getString(cursor.getColumnIndex("gift_id")));// 技能标记
				final long date = cursor.getLong(cursor.getColumnIndex("receive_date"));
				final String service_state = cursor.getString(cursor.getColumnIndex("service_state"));
				uuid_image = cursor.getString(cursor.getColumnIndex("message_id"));// 技能的uuid
				// The tag packs date/uuid/propid, for example 5000/u1/7. onClick splits it on the
				// slash to check the window and remember the reply ids. A uuid that contained a
				// slash would shift the fields.
				String tag = date + "/" + uuid_image + "/" + propid;
				if (service_state != null && service_state.equals("1")) {
					take_photo.setClickable(true);
					photo_room.setClickable(true);
					take_photo.setBackgroundResource(R.drawable.paizhao_icon);
					photo_room.setBackgroundResource(R.drawable.paizhao_icon);
					take_photo.setTag(tag);
					photo_room.setTag(tag);
				} else {
					take_photo.setClickable(false);
					photo_room.setClickable(false);
					take_photo.setBackgroundResource(R.drawable.jiedan_zhihui);
					photo_room.setBackgroundResource(R.drawable.jiedan_zhihui);
				}
				// Uses the same five-minute expiry as the record card. Here the row is looked up
				// first and updated only if found; the lookup cursor is then closed and all rows
				// are rebound.
				if ("1".equals(service_state)) {
					if ((date + 1000 * 60 * 5) < System.currentTimeMillis()) {
						Cursor mycursor = context.getContentResolver().query(IMPrivate.MessageColumns.CONTENT_URI, null,
								"message_id = ?", new String[]{"" + uuid_image}, null);
						ContentValues values = new ContentValues();
						values.put("service_state", "2");
						if (mycursor.moveToNext()) {
							context.getContentResolver().update(IMPrivate.MessageColumns.CONTENT_URI, values,
									"message_id = ? ", new String[]{"" + uuid_image});
						}
						mycursor.close();
						notifyDataSetChanged();
					}
				}

			}
		} else {// 对方
			// Voice row from the partner. It uses the same audioUrl,seconds format and the same
			// toggle tags as the sent voice row.
			if (type == 1) {

				RelativeLayout receiver_comment_yuyin = (RelativeLayout) convertView.findViewById(R.id.receiver_comment_yuyin);
				final TextView receiver_text = (TextView) convertView.findViewById(R.id.receiver_text);
				ImageView receiver_audio_img = (ImageView) convertView.findViewById(R.id.receiver_audio_img);
				receiver_comment_yuyin.setVisibility(View.VISIBLE);
				int audio_id = cursor.getInt(cursor.getColumnIndex("_id"));
				String path_and_time = cursor.getString(cursor.getColumnIndex("message"));
				String[] muc = path_and_time.split(",");
				receiver_text.setText(muc[1] + "'");
				receiver_comment_yuyin.setTag(audio_id);
				String audio_url = muc[0];
				receiver_audio_img.setTag(audio_url);
				receiver_comment_yuyin.setOnClickListener(this);
				if (audio_id == click_id) {
					receiver_audio_img.setBackgroundResource(R.drawable.palyer_audio_frame);
					AnimationDrawable anim = (AnimationDrawable) receiver_audio_img.getBackground();
					anim.start();
				} else {
					receiver_audio_img.setBackgroundResource(R.drawable.sound_3);
				}

			} else if (type == 2 || type == 10 || type == 11 || type == 12) {

				// Received text is parsed the same way, but with the image getter overload that
				// takes no Context.
				TextView receiver_message = (TextView) convertView.findViewById(R.id.receiver_message);
				CharSequence charSequence = cursor.getString(cursor.getColumnIndex("message"));
				Spanned spanned = Html.fromHtml(charSequence.toString(), ExperssionAdapter.getImageGetter(), null);
				receiver_message.setMaxWidth(DensityUtil.dip2px(context, maxWidth));
				receiver_message.setText(spanned);
			} else if (type == 3) {// 图片
				// The tag is the picture URL, which onClick opens in the image pager.
				final ImageView iv_receiver_image = (ImageView) convertView.findViewById(R.id.receiver_image);
				iv_receiver_image.setVisibility(View.VISIBLE);
				iv_receiver_image.setOnClickListener(this);
				iv_receiver_image.setTag(cursor.getString(cursor.getColumnIndex("message")));
				ImageLoader.getInstance().displayImage(cursor.getString(cursor.getColumnIndex("message")),
						iv_receiver_image, defaultOptions, animateFirstListener);

			} else if (type == 4) {
				// Received gift: same URL scheme and cache as the sent gift, but no tag is set.
				GifImageView receiver_gift = (GifImageView) convertView.findViewById(R.id.receiver_gift);
				TextView receiver_gift_number = (TextView) convertView.findViewById(R.id.receiver_gift_number);
				receiver_gift_number.setText(cursor.getInt(cursor.getColumnIndex("gift_number")) + "");
				String gift_url = "http://download.telnolor.com.cn/prop/"
						+ cursor.getInt(cursor.getColumnIndex("gift_id")) + ".gif";
				downLoadGif(receiver_gift, gift_url, cursor.getInt(cursor.getColumnIndex("gift_id")));

			} else if (type == 5) {

			} else if (type == 6) {// 礼物列表
				// The message holds comma-separated triples of gift id, name and price.
				// initGiftList turns each triple into a tappable gift.
				LinearLayout receiver_giftlist = (LinearLayout) convertView.findViewById(R.id.receiver_giftlist);
				String giftInfos = cursor.getString(cursor.getColumnIndex("message"));
				initGiftList(receiver_giftlist, giftInfos);
			} else if (type == 7) {

			} else if (type == 9) {
				// Type 9 is HTML text, parsed like the other text kinds.
				TextView receiver_message = (TextView) convertView.findViewById(R.id.receiver_message);
				CharSequence charSequence = cursor.getString(cursor.getColumnIndex("message"));
				Spanned spanned = Html.fromHtml(charSequence.toString(), ExperssionAdapter.getImageGetter(), null);
				receiver_message.setMaxWidth(DensityUtil.dip2px(context, maxWidth));
				receiver_message.setText(spanned);

			} else if (type == 10) {
				TextView receiver_message = (TextView) convertView.findViewById(R.id.receiver_message);
				CharSequence charSequence = cursor.getString(cursor.getColumnIndex("message"));
				Spanned spanned = Html.fromHtml(charSequence.toString(), ExperssionAdapter.getImageGetter(), null);
				receiver_message.setMaxWidth(DensityUtil.dip2px(context, maxWidth));
				receiver_message.setText(spanned);

			} else if (type == 11) {
				RelativeLayout cancle_self_service = (RelativeLayout) convertView.findViewById(R.id.cancle_self_service);
				TextView accept = (TextView) convertView.findViewById(R.id.accept);
				TextView cancle = (TextView) convertView.findViewById(R.id.cancle_self);
				ImageView cancle_line = (ImageView) convertView.findViewById(R.id.cancle_line);
				TextView receiver_message = (TextView) convertView.findViewById(R.id.receiver_message);
				String service_state = cursor.getString(cursor.getColumnIndex("service_state"));
				String service_id = cursor.getString(cursor.getColumnIndex("service_id"));
				if (service_state.equals("1")) {
					accept.setClickable(true);
					cancle_self_service.setClickable(true);
					accept.setOnClickListener(this);
					cancle_self_service.setOnClickListener(this);
					cancle_self_service.setTag(service_id);
					cancle.setTextColor(0xFF606060);
					cancle_line.setBackgroundColor(0xffff0000);
					accept.setTag(service_id);
					accept.setBackgroundResource(R.drawable.jiedan_icon);
				} else {
					accept.setClickable(false);
					cancle_self_service.setClickable(false);
					accept.setBackgroundResource(R.drawable.jiedan_zhihui);
					cancle.setTextColor(0xFFF1F1F1);
					cancle_line.setBackgroundColor(0xFFF1F1F1);
				}
				CharSequence charSequence = cursor.getString(cursor.getColumnIndex("message"));
				Spanned spanned = Html.fromHtml(charSequence.toString(), ExperssionAdapter.getImageGetter(), null);
				receiver_message.setVisibility(View.VISIBLE);
				receiver_message.setMaxWidth(DensityUtil.dip2px(context, maxWidth));
				receiver_message.setText(spanned);

			} else if (type == 12) {// 自定义评价
				LinearLayout bad_comment = (LinearLayout) convertView.findViewById(R.id.bad_comment);
				LinearLayout good_comment = (LinearLayout) convertView.findViewById(R.id.good_comment);
				TextView receiver_message = (TextView) convertView.findViewById(R.id.receiver_message);
				bad_comment.setBackgroundResource(R.drawable.chaping_bg);
				String order_state = cursor.getString(cursor.getColumnIndex("order_state"));
				String service_id = cursor.getString(cursor.getColumnIndex("service_id"));
				if (order_state.equals("1")) {// 未失效

					bad_comment.setClickable(true);
					good_comment.setClickable(true);
					bad_comment.setOnClickListener(this);
					good_comment.setOnClickListener(this);
					bad_comment.setTag(service_id);
					good_comment.setTag(service_id);
					good_comment.setBackgroundResource(R.drawable.haoping_bg);

				} else {// 失效

					bad_comment.setClickable(false);
					good_comment.setClickable(false);
					good_comment.setBackgroundResource(R.drawable.jiedan_zhihui);
				}

				CharSequence charSequence = cursor.getString(cursor.getColumnIndex("message"));
				Spanned spanned = Html.fromHtml(charSequence.toString(), ExperssionAdapter.getImageGetter(), null);
				receiver_message.setMaxWidth(DensityUtil.dip2px(context, maxWidth));
				receiver_message.setText(spanned);

			} else if (type == 20) {
				// The message is the GIF URL, and gift_id names the cache file, as for the sent
				// variant.
				GifImageView receiver_image_gif = (GifImageView) convertView.findViewById(R.id.receiver_image_gif);
				String charSequence = cursor.getString(cursor.getColumnIndex("message"));
				downLoadGif(receiver_image_gif, charSequence, cursor.getInt(cursor.getColumnIndex("gift_id")));
			} else if (type == 50) {
				// Topic card from the partner. It is also loaded with the signed-in user's id, not
				// the partner's.
				int topicid = cursor.getInt(cursor.getColumnIndex("topic_id"));
				int user_uid = Integer.parseInt(UserInfo.getInstance().getUin());

				new LoadTopicInfo(convertView, topicid, user_uid).executeOnExecutor(
						AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);

			}else if(type == 104){
				// Invitation to a live room, with columns reused. topic_id holds the host's uin,
				// chatbean the room number and message_state the name; service_id and message_time
				// are passed as service and port. gift_id holds the photo and order_state the live
				// time. service_id and message_time must parse as integers, or binding throws.
				final TextView receiver_message = (TextView) convertView.findViewById(R.id.receiver_message);
				LinearLayout ll_enterroom = (LinearLayout) convertView.findViewById(R.id.ll_enterroom);
				final String ownuin = cursor.getString(cursor.getColumnIndex("topic_id"));
				final String roomId = cursor.getString(cursor.getColumnIndex("chatbean"));
				final String name = cursor.getString(cursor.getColumnIndex("message_state"));
				final int service = Integer.parseInt(cursor.getString(cursor.getColumnIndex("service_id")));
				final int port = Integer.parseInt(cursor.getString(cursor.getColumnIndex("message_time")));
				final String photo = cursor.getString(cursor.getColumnIndex("gift_id"));
				final String liveDateTime=cursor.getString(cursor.getColumnIndex("order_state"));
				
				ll_enterroom.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
							// For an own invitation an OpenLiveEvent is posted instead of entering
							// a room. If the host matches CurLiveInfo's current host, only a toast
							// is shown. Otherwise, when the room id is not null, EnterRoomUtil
							// enters the room and this screen is finished.
							if (UserInfo.getInstance().getUin().equals(ownuin)) {
								EventBus.getDefault().post(new OpenLiveEvent());
							} else {
								if (ownuin != null) {
									if (ownuin.equals(CurLiveInfo.getHostID())) {
										Toast.makeText(context, context.getString(R.string.already_in_room),
												Toast.LENGTH_SHORT).show();
									} else {
										if (roomId != null) {
											int roomnumer = Integer.parseInt(roomId);
											EnterRoomUtil.getInstance(mContext).startEnter(Integer.parseInt(ownuin),
													roomnumer, name, service, port, photo, liveDateTime);
											((Activity)context).finish();
										}
									}
								}
							}
					}
				});
				 
				CharSequence charSequence = cursor.getString(cursor.getColumnIndex("message"));
				Spanned spanned = Html.fromHtml(charSequence.toString(), ExperssionAdapter.getImageGetter(), null);
				receiver_message.setMaxWidth(DensityUtil.dip2px(context, maxWidth));
				receiver_message.setText(spanned);
			}else if(type == 105){// 跳转至活动界面
				final TextView receiver_message = (TextView) convertView.findViewById(R.id.receiver_message);
				LinearLayout ll_enterroom = (LinearLayout) convertView.findViewById(R.id.ll_enterroom);
				// For activity links the topic_id column holds the page URL, which opens in
				// ActivityWvAC.
				final String url = cursor.getString(cursor.getColumnIndex("topic_id"));
				ll_enterroom.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent mIntent = new Intent(context, ActivityWvAC.class);
						mIntent.putExtra("load_url", url);
						mIntent.putExtra("activityName", context.getString(R.string.doshow_notifacation));
						context.startActivity(mIntent);
					}
				});
				 
				CharSequence charSequence = cursor.getString(cursor.getColumnIndex("message"));
				Spanned spanned = Html.fromHtml(charSequence.toString(), ExperssionAdapter.getImageGetter(), null);
				receiver_message.setMaxWidth(DensityUtil.dip2px(context, maxWidth));
				receiver_message.setText(spanned);
			}

			// Requires setBean to have run. The tag is the partner's uin, which onClick uses to
			// open the profile.
			ImageView head = (ImageView) convertView.findViewById(R.id.head);
			head.setOnClickListener(this);
			head.setTag(p2pChatBean.getUin() + "");
			TextView date_time = (TextView) convertView.findViewById(R.id.date_time);
			// The row's own avatar wins, then otherAvatar. If both are null, the recycled view
			// keeps whatever image it had.
			String receive_head_url = cursor.getString(cursor.getColumnIndex("avatar"));//对方的头像 
			if(receive_head_url != null){
				initImageView(head, cursor.getString(cursor.getColumnIndex("avatar")));
			}else if (otherAvatar != null) {
				initImageView(head, otherAvatar);
			}
			date_time.setText(message_date);
		}

		// The day header shows on the first row and whenever the previous row falls on a different
		// day; three messages on one day show it only above the first. The cursor is left one row
		// back, which is harmless because getView repositions it through getItemViewType before
		// each bind.
		int position = cursor.getPosition();
		if (position == 0) {
			message_time.setVisibility(View.VISIBLE);
		} else {
			position--;
			cursor.moveToPosition(position);
			long lasttime = cursor.getLong(cursor.getColumnIndex("receive_date"));
			SimpleDateFormat sed = new SimpleDateFormat("yyyy-MM-dd");
			String lasttime_string = sed.format(new Date(lasttime));
			if (!lasttime_string.equals(sendtime)) {
				message_time.setVisibility(View.VISIBLE);
			} else {
				message_time.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Loads any avatar URL with the rounded options.
	 */
	public void initImageView(ImageView userheader, final String head_url) {
		ImageLoader.getInstance().displayImage(head_url, userheader, options, animateFirstListener);
	}

	/**
	 * Clears the playing-row marker and rebinds, so every voice icon returns to the static image.
	 */
	public void clearClickAudio() {
		click_id = -1;
		notifyDataSetChanged();
	}

	/**
	 * One handler for all tappable children, dispatched by view id. Any exception, such as a
	 * missing tag or a non-numeric parse, is printed and the tap is dropped.
	 */
	@Override
	public void onClick(View v) {
		try {
			switch (v.getId()) {

				case R.id.chat_other_head: {// 点击对方的头像
					// No profile is opened when other_uid is 10000.
					if (other_uid != 10000) {
						Intent intent = new Intent(activity, NewOtherHomeActivity.class);
						intent.putExtra("other_uin", other_uid + "");
						activity.startActivity(intent);
					}
				}
					break;
				case R.id.chat_receiver_three_gift: {
					
					// Sends one gift with the tapped id, taken from the tag set in initGiftList,
					// to the partner. The message uses action 3, type 4 and count 1 and carries
					// both avatars.
					Chat.Builder chat = Chat.newBuilder();
					chat.setAction(3);
					int touid = other_uid;
					chat.setTouin(touid);
					chat.setType(4);// 礼物
					chat.setAvatar(SharedPreUtil.get(activity, "avatar", ""));
					chat.setToavatar(otherAvatar);
					chat.setPropid(Integer.parseInt(v.getTag().toString()));// 增加礼物的id号
					chat.setPropnum(1);// 礼物的数量
					IMMessage.getInstance().sendMessage(chat);
				}
					break;
				case R.id.head: {// 头像
					// The own uin opens MyRoomFragment as an activity and finishes this screen.
					// Any other uin opens that user's home page with the partner's servant flag,
					// so p2pChatBean must be set.
					Activity mActivity = (Activity) mContext;
					if(v.getTag() != null){
					String uid_string = (String) v.getTag();
					if (UserInfo.getInstance().getUin().equals(uid_string)) {
						Intent intent = new Intent(mContext, MyRoomFragment.class);
						mContext.startActivity(intent);
						if (mActivity != null) {
							mActivity.finish();

						}
					} else {

						Intent intent = new Intent(mContext, NewOtherHomeActivity.class);
						intent.putExtra("other_uin", uid_string);
						 intent.putExtra("servant", p2pChatBean.getServant());
						mContext.startActivity(intent);
					}
					}
				}
					break;
				case R.id.photo_room: {// 传照片

					// The tag is date/uuid/propid. The tap is accepted while date + 300000 ms is
					// later than now; for example, date 1000 stays open until 300999. The ids are
					// then stored and the gallery opens with request code 2.
					String[] tag = v.getTag().toString().split("/");
					if (Long.valueOf(tag[0]) + 1000 * 60 * 5 > System.currentTimeMillis()) {
						propId_image = Integer.parseInt(tag[2]);
						uuid_image = tag[1];
						Intent intent2 = new Intent(Intent.ACTION_PICK, null);
						intent2.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
						activity.startActivityForResult(intent2, 2);
					} else {
						// Past the window, a system row of type 11 with the timeout notice is
						// inserted. The original card is set to state 2, with the stored order id
						// attached when one exists, so it renders disabled on the next bind.
						ContentValues values = new ContentValues();
						values.put("send_or_receiver", 2);
						values.put("other_id", other_uid);
						values.put("message", "该礼物回复因为超时已经自动取消");
						values.put("type", "11");
						values.put("receive_date", System.currentTimeMillis());
						values.put("user_id", UserInfo.getInstance().getUin());
						values.put("chatbean", SharedPreUtil.getChatList(other_uid + "", "0"));

						activity.getContentResolver().insert(IMPrivate.MessageColumns.CONTENT_URI, values);

						Cursor mycursor = activity.getContentResolver().query(IMPrivate.MessageColumns.CONTENT_URI, null,
								"message_id = ?", new String[]{"" + tag[1]}, null);
						ContentValues valuesIm1 = new ContentValues();
						valuesIm1.put("service_state", "2");

						String order_id = SharedPreUtil.getOrderId(other_uid + "", "");
						if (!order_id.equals("")) {
							valuesIm1.put("service_id", order_id);
						}
						if (mycursor.moveToNext()) {
							activity.getContentResolver().update(IMPrivate.MessageColumns.CONTENT_URI, valuesIm1,
									"message_id = ? ", new String[]{"" + tag[1]});
						}
						mycursor.close();
					}
				}
					break;
				case R.id.receiver_add_vip_layout:// 赠送vip
				{
					Intent intent = new Intent(activity, VipNobleAc.class);
					activity.startActivity(intent);
				}
					break;
				case R.id.receiver_comment_yuyin:// 评论语音
				{

					// Tapping the playing row stops it. Tapping another row releases the player,
					// queues that row's URL from its icon tag and listens for completion or error,
					// which clear click_id. The rebind moves the animation.
					if (click_id == Integer.parseInt(v.getTag().toString())) {
						click_id = -1;
						OnlinePlayer.getInstance().stop_player();
					} else {

						click_id = Integer.parseInt(v.getTag().toString());
						OnlinePlayer.getInstance().release();
						OnlinePlayer.getInstance().addUrl(v.findViewById(R.id.receiver_audio_img).getTag().toString());
						OnlinePlayer.getInstance().setAudioStateListener(this);
					}
					notifyDataSetChanged();
				}
					break;
				case R.id.receiver_image:// 评论图片
				{
					// Opens the tapped picture URL in the image pager with show_complaint set to
					// 0.
					Intent intent = new Intent(activity, PrivateChatImagePagerActivity.class);
					intent.putExtra("show_complaint", 0);
					intent.putExtra("path", (String) v.getTag());
					activity.startActivity(intent);
				}
					break;
				case R.id.send_comment_yuyin:// 自发语音
				{
					if (click_id == Integer.parseInt(v.getTag().toString())) {
						click_id = -1;
						OnlinePlayer.getInstance().stop_player();
					} else {
						click_id = Integer.parseInt(v.getTag().toString());
						OnlinePlayer.getInstance().release();
						OnlinePlayer.getInstance().addUrl(v.findViewById(R.id.send_audio_img).getTag().toString());
						OnlinePlayer.getInstance().setAudioStateListener(this);
					}
					notifyDataSetChanged();
				}
					break;
				case R.id.send_image:// 自发图片
				{
					Intent intent = new Intent(activity, PrivateChatImagePagerActivity.class);
					intent.putExtra("show_complaint", 0);
					intent.putExtra("path", (String) v.getTag());
					activity.startActivity(intent);
				}
					break;
				case R.id.send_message:// 重发发送失败的消息
				{
					// When the tagged message is in state 2, its state is reset to 0, the list is
					// rebound and the stored text is sent again as a type 2 message. Any other
					// state does nothing.
					String message_uuid = v.getTag().toString();
					Cursor cursor = activity.getContentResolver().query(IMPrivate.MessageColumns.CONTENT_URI, null,
							"message_id = ?", new String[]{"" + message_uuid}, null);
					if (cursor.moveToNext()) {
						String message_state = cursor.getString(cursor.getColumnIndex("message_state"));
						if (message_state.equals("2")) {
							ContentValues values = new ContentValues();
							values.put("message_state", "0");
							activity.getContentResolver().update(
									IMPrivate.MessageColumns.CONTENT_URI, values, "message_id = ? ",
									new String[]{"" + message_uuid});

							notifyDataSetChanged();

							Chat.Builder chat = Chat.newBuilder();
							chat.setUin(Integer.parseInt(UserInfo.getInstance().getUin()));
							chat.setAction(3);
							chat.setTouin(other_uid);
							chat.setType(2);// 消息类型
							chat.setAvatar(my_head_image);
							chat.setToavatar(otherAvatar);
							chat.setText(cursor.getString(cursor.getColumnIndex("message"))); // 文本信息
							IMMessage.getInstance().sendMessage(chat);

						}
					}

					if (cursor != null) {
						cursor.close();
					}

				}
					break;
				case R.id.take_photo: {

					// Same window check as photo_room. The camera writes to temp.jpg in external
					// storage through a FileProvider URI kept in SetHeadMenuDialog.photoUri, and
					// the result comes back with request code 1. Any earlier file is deleted
					// first, so only the new capture exists at that path.
					String[] tag = v.getTag().toString().split("/");
					if (Long.valueOf(tag[0]) + 1000 * 60 * 5 > System.currentTimeMillis()) {
						propId_image = Integer.parseInt(tag[2]);
						uuid_image = tag[1];
						// 跳转到相机
						Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
						// 指定调用相机拍照后照片的储存路径
						File out = new File(Environment.getExternalStorageDirectory(), "temp.jpg");
						if (out.exists()) {
							out.delete();
						}
						SetHeadMenuDialog.photoUri = FileProvider.getUriForFile(activity,
								activity.getPackageName(), out);

						intent.putExtra(MediaStore.EXTRA_OUTPUT, SetHeadMenuDialog.photoUri);
						// Grants the camera app read and write access to the provider URI.
						intent.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION
								| Intent.FLAG_GRANT_READ_URI_PERMISSION);
						activity.startActivityForResult(intent, 1);
					} else {
						// An expired tap inserts the same timeout notice and disables the card, as
						// in photo_room.
						ContentValues values = new ContentValues();
						values.put("send_or_receiver", 2);
						values.put("other_id", other_uid);
						values.put("message", "该礼物回复因为超时已经自动取消");
						values.put("type", "11");
						values.put("receive_date", System.currentTimeMillis());
						values.put("user_id", UserInfo.getInstance().getUin());
						values.put("chatbean", SharedPreUtil.getChatList(other_uid + "", "0"));

						activity.getContentResolver().insert(IMPrivate.MessageColumns.CONTENT_URI, values);

						Cursor mycursor = activity.getContentResolver().query(IMPrivate.MessageColumns.CONTENT_URI, null,
								"message_id = ?", new String[]{"" + tag[1]}, null);
						ContentValues valuesIm1 = new ContentValues();
						valuesIm1.put("service_state", "2");

						String order_id = SharedPreUtil.getOrderId(other_uid + "", "");
						if (!order_id.equals("")) {
							valuesIm1.put("service_id", order_id);
						}
						if (mycursor.moveToNext()) {
							activity.getContentResolver().update(IMPrivate.MessageColumns.CONTENT_URI, valuesIm1,
									"message_id = ? ", new String[]{"" + tag[1]});
						}
						mycursor.close();

					}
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
	 * Rebuilds the gift row from scratch, because the container may come from a recycled view. For
	 * example, 7,Rose,10,8,Car,99 gives two items tagged 7 and 8. The number of fields must be a
	 * multiple of three, or i+1 and i+2 run past the array.
	 */
	private void initGiftList(LinearLayout receiver_giftlist, String giftInfos) {
		receiver_giftlist.removeAllViews();
		String[] gift_info = giftInfos.split(",");
		for (int i = 0; i < gift_info.length; i = i + 3) {
			View gift_item = View.inflate(activity, R.layout.chat_receiver_three_gift, null);

			gift_item.setOnClickListener(this);
			gift_item.setTag(gift_info[i]);
			receiver_giftlist.addView(gift_item);

			ImageView gift_pic = (ImageView) gift_item.findViewById(R.id.gift);
			TextView gift_name = (TextView) gift_item.findViewById(R.id.gift_name);
			TextView gift_money = (TextView) gift_item.findViewById(R.id.gift_money);

			Bitmap bitmap = null;
			// The bundled asset gift_<id>.png is tried first. When it is missing, the IOException
			// leaves bitmap null and the remote .bmp is loaded instead.
			try {
				bitmap = BitmapFactory.decodeStream(mContext.getAssets().open("gift_" + gift_info[i] + ".png"));
			} catch (IOException e) {
			}
			if (bitmap != null) {
				gift_pic.setImageBitmap(bitmap);
			} else {
				ImageLoader.getInstance().displayImage(
						"http://download.telnolor.com.cn/prop/" + gift_info[i] + ".bmp", gift_pic, defaultOptions,
						animateFirstListener);
			}
			gift_name.setText(gift_info[i + 1]);
			gift_money.setText(gift_info[i + 2]);
		}
	}

	/**
	 * Nothing happens when playback is ready; only the end and error events change the UI.
	 */
	@Override
	public void onAudioPrepared(String url) {

	}

	/**
	 * Completion and failure both clear the playing highlight.
	 */
	@Override
	public void onAudioCompletion(String url) {
		clearClickAudio();
	}

	@Override
	public void onAudioError(String url) {
		clearClickAudio();
	}

	/**
	 * Shows the GIF for url based on the three states of map. A ready drawable is shown at once.
	 * For an absent key the cache file <propId>.gif is tried and decoded into map; without a
	 * usable file the URL is marked pending with null, the view is cleared and a download starts.
	 * While a GIF is missing or pending, only props 3600 to 3603 get a bundled PNG meanwhile.
	 */
	private void downLoadGif(GifImageView send_gift_iv, String url, int propId) {
		try {
			File file = new File(activity.getCacheDir(), propId + ".gif");
			if (map.containsKey(url) && map.get(url) != null) {
				send_gift_iv.setImageDrawable(map.get(url));
			} else if (map.containsKey(url) == false) {
				if (file.exists() && file.length() != 0) {
					FileInputStream inputStream = new FileInputStream(file);
					// For a local file, available() returns the remaining byte count, so the whole
					// GIF is read into one array.
					byte[] data = new byte[inputStream.available()];
					inputStream.read(data);
					map.put(url, new GifDrawable(data));
					inputStream.close();
					send_gift_iv.setImageDrawable(map.get(url));
				} else {
					send_gift_iv.setImageDrawable(null);
					map.put(url, null);
					// The null entry stops other rows from starting a second download of the same
					// URL until ImageHandler fills it or removes it.
					asyncHttpClient.get(url, new ImageHandler(url, propId));
					if (propId == 3600 || propId == 3601 || propId == 3602 || propId == 3603) {
						send_gift_iv.setImageDrawable(getImageFromAssetsFile("gift/gift_" + propId + ".png"));
					}
				}
			} else {
				if (propId == 3600 || propId == 3601 || propId == 3602 || propId == 3603) {
					send_gift_iv.setImageDrawable(getImageFromAssetsFile("gift/gift_" + propId + ".png"));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Completes one GIF download for the url and gift id it was created with.
	 */
	class ImageHandler extends AsyncHttpResponseHandler {
		private String url;
		private int giftId;

		public ImageHandler(String url, int giftId) {
			this.url = url;
			this.giftId = giftId;
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] body) {
			try {
				// Stores the drawable only if the slot is still empty. It then writes the bytes to
				// <giftId>.gif, so an empty map can load the GIF from disk, and rebinds so every
				// row showing this URL finds it in map.
				if (map.get(url) == null) {
					map.put(url, new GifDrawable(body));
				}
				try {
					File file = new File(activity.getCacheDir(), giftId + ".gif");
					if (file.exists()) {
						file.delete();
					}
					FileOutputStream stream = new FileOutputStream(file);
					stream.write(body);
					stream.flush();
					stream.close();

				} catch (Exception e) {
					e.printStackTrace();
				}
				notifyDataSetChanged();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] error, Throwable e) {
			// Removing the pending marker lets the next bind retry the download.
			if(map.get(url)==null){
				map.remove(url);
			}
			Toast.makeText(activity, "加载网络图片出错", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Returns null if the asset cannot be opened; setImageDrawable(null) then leaves the view
	 * empty.
	 */
	private Drawable getImageFromAssetsFile(String fileName) {
		Drawable image = null;
		AssetManager mngr = activity.getResources().getAssets();
		try {
			InputStream in = mngr.open(fileName);
			image = new BitmapDrawable(mContext.getResources(), in);
			in.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return image;
	}

	/**
	 * Called by RecordButtonGift when an upload ends, possibly off the main thread, so the work is
	 * posted to the UI thread.
	 */
	@Override
	public void onRecordFinsh(final int recodeTime, final String url, final int propId, final String uuid) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// An empty url together with zero time is reported as a failed upload. Otherwise
				// url is JSON whose path field names the uploaded audio. That path is sent as a
				// type 4 message carrying the uuid as text, the duration and the gift id, and the
				// dialog is closed.
				if (url == "" && recodeTime == 0) {
					Toast.makeText(activity, "录音上传失败，请重试", 1).show();
				} else {
					Gson gson = new Gson();
					HashMap<String, String> map = new HashMap<String, String>();
					// This local map hides the static GIF cache. Gson fills a plain map from the
					// JSON text.
					map = gson.fromJson(url, map.getClass());
					String path = map.get("path");
					Chat.Builder chat = Chat.newBuilder();
					chat.setAction(3);
					chat.setType(4);
					chat.setTouin(other_uid);
					chat.setAvatar(SharedPreUtil.get(activity, "avatar", ""));
					chat.setToavatar(p2pChatBean.getAvatar());
					chat.setPath(path);
					chat.setText(uuid);
					chat.setTonick(p2pChatBean.getNick());
					chat.setTimes(recodeTime);
					chat.setPropnum(1);
					chat.setPropid(propId);
					IMMessage.getInstance().sendMessage(chat);
					if (dialog != null) {
						dialog.dismiss();
					}
				}

			}
		});

	}

	/**
	 * Opens a full-width, untitled recording dialog. The card's date, uin, uuid and gift id go to
	 * the RecordButtonGift inside, with this adapter as its listener.
	 */
	public void showRecordPopWindow(long date, int uin, String uuid, int propId) {
		dialog = new Dialog(mContext, R.style.DialogStyle);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

		dialog.setContentView(R.layout.record_gift_pop);
		dialog.show();
		ImageView turn_off = (ImageView) dialog.findViewById(R.id.turn_off);
		turn_off.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (dialog != null) {
					dialog.dismiss();
				}
			}
		});

		RecordButtonGift longPress = (RecordButtonGift) dialog.findViewById(R.id.longPress_recording);

		longPress.setRecordListener(this);
		longPress.setBackground(date, uin, uuid, propId);
		
	}

	/**
	 * Loads one topic card. The row's views are looked up once when the task is created and are
	 * filled on the main thread.
	 */
	class LoadTopicInfo extends AsyncTask<String, Void, String> {
		int topicId;
		int uin;
		TextView tv_topic_title;
		TextView tv_topic_desc;
		TextView tv_topic_focus;
		TextView tv_topic_change;
		ImageView iv_topic_img;
		View view;

		public LoadTopicInfo(View view, int topicId, int uin) {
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
		 * Sends a GET with the topic id and user id. Any exception yields null, which
		 * onPostExecute ignores.
		 */
		@Override
		protected String doInBackground(String... params) {
			String response = null;
			try {
				String url = DoshowConfig.FIND_TOPIC_INFO + "?id=" + topicId + "&uin=" + uin;

				HttpGetData http = new HttpGetData();
				response = http.getStringForGet(url);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return response;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (result == null) {
				return;
			}
			try {
				JSONObject jsonObj = new JSONObject(result);
				int code = jsonObj.optInt("code");
				// Code 0 leaves the card unchanged, and any other code fills it from topicInfo.
				// Status 1 means followed; it selects the follow button and is kept in its tag for
				// FocusTopic.
				if (code == 0) {

				} else {
					int status = jsonObj.optInt("status");
					JSONObject topicInfo = jsonObj.getJSONObject("topicInfo");
					String title = topicInfo.optString("title");
					String photo = topicInfo.optString("photo");
					String content = topicInfo.optString("content");

					tv_topic_title.setText(title);
					tv_topic_desc.setText(content);
					ImageLoader.getInstance().displayImage(photo, iv_topic_img, defaultOptions,
							animateFirstListener);
					if (status == 1) {
						tv_topic_focus.setSelected(true);
					} else {
						tv_topic_focus.setSelected(false);
					}
					tv_topic_focus.setTag(status);
					tv_topic_focus.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							new FocusTopic(topicId, uin, tv_topic_focus).executeOnExecutor(
									AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
						}
					});
					// When uin is the signed-in user, the activity sends a new topic; otherwise a
					// topic dialog opens for that uin.
					tv_topic_change.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							if (uin == Integer.parseInt(UserInfo.getInstance().getUin())) {
								activity.sendTopic();
							} else {
								Intent intent = new Intent(activity, TopicAlertDialogActivity.class);
								intent.putExtra("other_uin", uin);
								activity.startActivity(intent);
							}
						}
					});

				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}


	/**
	 * Toggles the follow state of one topic on the server and updates the button that started it.
	 */
	class FocusTopic extends AsyncTask<String, Void, String> {
		int id = 0;
		int uin;
		int status;// 0 未关注 1 已关注
		TextView view;

		public FocusTopic(int id, int uin, TextView view) {
			super();
			this.id = id;
			this.uin = uin;
			// Reads the status that LoadTopicInfo left in the tag; the tag must be an Integer.
			status = (Integer) view.getTag();
			this.view = view;
		}

		/**
		 * Shows a progress dialog, which onPostExecute always closes before looking at the result.
		 */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			PromptManager.showProgressDialog(activity, activity.getString(R.string.skip));
		}

		@Override
		protected String doInBackground(String... params) {

			// Requests the opposite of the current state: status 1 sends type 0 and status 0 sends
			// type 1.
			int type = status == 1 ? 0 : 1;
			String url = DoshowConfig.FOCUS_TOPIC + "?id=" + id + "&uin=" + uin + "&type=" + type;

			HttpGetData http = new HttpGetData();
			String response = http.getStringForGet(url);

			return response;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			PromptManager.closeProgressDialog();
			if (result == null) {
				Toast.makeText(activity, "网络连接失败，请重试！", Toast.LENGTH_SHORT).show();
				return;
			}

			try {
				JSONObject jsonObj = new JSONObject(result);
				int code = jsonObj.optInt("code");
				// Code 1 means success. The button's selection and tag flip, so the next tap asks
				// for the reverse, and the list is rebound, which also starts fresh LoadTopicInfo
				// requests for topic rows. A null result or any other code only shows a failure
				// toast.
				if (code == 1) {
					if (status == 0) {
						Toast.makeText(activity, "关注成功", Toast.LENGTH_SHORT).show();
						view.setSelected(true);
						view.setTag(1);
					} else {
						Toast.makeText(activity, "取消关注", Toast.LENGTH_SHORT).show();
						view.setSelected(false);
						view.setTag(0);
					}
					notifyDataSetChanged();
				} else {
					Toast.makeText(activity, "操作失败，请重试", Toast.LENGTH_SHORT).show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
