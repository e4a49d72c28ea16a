/*
 * Shows one private chat as a list, turning each stored message row into a bubble. It picks a
 * layout from the row's type and send_or_receiver columns, then fills that layout in bindView.
 * Every tap on a row goes back to the adapter's single onClick. From there it plays voice clips
 * through the shared OnlinePlayer, opens profiles, images, the camera or the gallery, resends
 * text, and writes timeout notices back to the message content provider. Gift GIFs come from a
 * static in-memory map, then a cache file, then a download by ImageHandler, which fills both
 * caches and redraws the list. Topic cards load through LoadTopicInfo and FocusTopic, and recorded
 * gift replies come back through onRecordFinsh.
 */
package com.telnolor.audio.bbs.adapter;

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

import com.telnolor.conn.config.NetWorkConfig;
import com.telnolor.ActivityWvAC;
import com.telnolor.EventBusBean.OpenLiveEvent;
import com.telnolor.R;
import com.telnolor.VipNobleAc;
import com.telnolor.adapter.ExperssionAdapter;
import com.telnolor.audio.bbs.activity.MyRoomFragment;
import com.telnolor.audio.bbs.activity.NewOtherHomeActivity;
import com.telnolor.audio.bbs.activity.P2PchatActivity;
import com.telnolor.audio.bbs.activity.PrivateChatImagePagerActivity;
import com.telnolor.audio.bbs.activity.TopicAlertDialogActivity;
import com.telnolor.audio.bbs.application.BBSApplication;
import com.telnolor.audio.bbs.bean.P2PChatBean;
import com.telnolor.audio.bbs.bean.UserInfo;
import com.telnolor.audio.bbs.config.DoshowConfig;
import com.telnolor.audio.bbs.db.IMPrivate;
import com.telnolor.audio.bbs.db.SharedPreUtil;
import com.telnolor.audio.bbs.im.IMMessage;
import com.telnolor.audio.bbs.im.MessageProto;
import com.telnolor.audio.bbs.network.HttpGetData;
import com.telnolor.audio.bbs.task.P2pSaveImageTask;
import com.telnolor.audio.bbs.ui.RecordButtonGift;
import com.telnolor.audio.bbs.ui.RecordButtonGift.RecordGiftListener;
import com.telnolor.audio.bbs.util.DensityUtil;
import com.telnolor.audio.bbs.util.OnlinePlayer;
import com.telnolor.audio.bbs.util.OnlinePlayer.AudioStateListener;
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
 * The adapter is also the click listener, the OnlinePlayer state listener and the recording
 * listener for its own rows, so one instance receives every callback and keeps the shared state
 * below.
 */
public class ChatAdapter extends ResourceCursorAdapter implements OnClickListener, AudioStateListener,RecordGiftListener{
	P2PchatActivity activity;
	/**
	 * Holds the cursor given to the constructor. getItemViewType, getView and onContentChanged
	 * read through this reference rather than the one held by the base adapter.
	 */
	Cursor mCursor;
	/**
	 * Avatar display options with rounded corners, used only by initImageView; the anonymous
	 * drawable covers loading, empty and failed loads.
	 */
	DisplayImageOptions options;
	/**
	 * Plain display options for chat photos, remote gift bitmaps and topic images, with the pic
	 * drawable as the placeholder.
	 */
	DisplayImageOptions defaultOptions;
	private ImageLoadingListener animateFirstListener = new BBSApplication.AnimateFirstDisplayListener();
	/**
	 * Holds the _id of the voice row that is playing, or -1 when none is. bindView animates only
	 * the row whose _id matches, and clearClickAudio resets it.
	 */
	int click_id = -1;
	ListView chat_list;
	private AsyncHttpClient asyncHttpClient;
	/**
	 * Set through setBean. Received rows read it for the head tag, the head click reads its
	 * servant flag, and onRecordFinsh reads its avatar and nick, so it must be set before those
	 * run.
	 */
	P2PChatBean p2pChatBean;
	int other_uid;
	String other_head;
	String my_head_image;
	int propId_recoder;
	String uuid_recoder;
	/**
	 * Filled from a tapped take_photo or photo_room tag before the camera or gallery starts, and
	 * read back through the getters.
	 */
	int propId_image;
	/**
	 * Also overwritten every time a type 14 system row is bound, so its value depends on which row
	 * was bound or tapped last.
	 */
	String uuid_image;
	int user_id;
	int gift_or_image;
	/**
	 * Holds the recording popup from the latest showRecordPopWindow call. It is closed by its
	 * close button or by onRecordFinsh.
	 */
	Dialog dialog;
	/**
	 * Needs a P2PchatActivity because onClick and the topic card call its clickAudio and
	 * sendTopic, and it starts activities for results on it.
	 */
	public ChatAdapter(P2PchatActivity context, int layout, Cursor c,
			int flags,ListView list,int other_uid,String other_head) {
		super(context, layout, c, flags);
		mCursor = c;
		this.activity = context;
		this.options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.anonymous)
				.showImageForEmptyUri(R.drawable.anonymous)
				.showImageOnFail(R.drawable.anonymous)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.considerExifParams(true)
				.displayer(new RoundedBitmapDisplayer(80)).build();
		this.defaultOptions= new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.pic)
				.showImageForEmptyUri(R.drawable.pic)
				.showImageOnFail(R.drawable.pic)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.considerExifParams(true)
				.build();
		this.chat_list = list;
		this.other_uid = other_uid;
		this.other_head = other_head;
		asyncHttpClient = new AsyncHttpClient();
		// The field has not been assigned yet during construction, so this always loads the saved
		// avatar from preferences, which is null if none was saved.
		if(my_head_image==null){
			my_head_image=SharedPreUtil.get(context, "avatar", null);//初始化自己的头像
		}
	}

	public void setBean(P2PChatBean p2pChatBean) {
		this.p2pChatBean = p2pChatBean;
	}
	/**
	 * Returns the prop id of the last photo-reply tap, or 0 if none has happened.
	 */
	public Integer getPropId_image() {
		return propId_image;
	}
	public String getUuid_image() {
		return uuid_image;
	}

	/**
	 * 视图类型 = type * 10 + send_or_receiver
	 */
	@Override
	public int getItemViewType(int position) {
		// Moving mCursor here also positions it for the bindView call that getView makes next. For
		// example, a received image (type 3, side 1) gives 31, and a type 13 system row (side 2)
		// gives 132.
		if (mCursor != null) {
			mCursor.moveToPosition(position);
			int type = mCursor.getInt(mCursor.getColumnIndex("type"));
			int s_r = mCursor.getInt(mCursor.getColumnIndex("send_or_receiver"));
			return 10 * type + s_r;
		} else {
			return super.getItemViewType(position);
		}
	}
	
	@Override
	public int getViewTypeCount() {
		// ListView needs every view type to be below this count. 1100 covers the largest code
		// used, 1051, which comes from a received type 105 row.
		return 1100;
	}

	@Override
	protected void onContentChanged() {
		super.onContentChanged();
		// The cursor is re-queried before notifying, so provider changes (new messages,
		// service_state updates) reach the rows that are drawn next.
		if (mCursor != null){
            mCursor.requery();
		}
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// This call also moves mCursor to the position, and the bindView call below depends on
		// that.
		int viewType = getItemViewType(position);
		// Layouts are inflated only for new views. ListView recycles by view type, so a reused
		// view already has the layout that matches its code.
		if (null == convertView) {

			if (viewType == 10) {
				convertView = View.inflate(mContext,
						R.layout.send_audio_item_chat_message, null);
			} else if (viewType == 20 || viewType == 100 || viewType == 110 || viewType == 120) {
				convertView = View.inflate(mContext,
						R.layout.send_text_item_chat_message, null);
			} else if (viewType == 30) {
				convertView = View.inflate(mContext,
						R.layout.send_pic_item_chat_message, null);
			} else if (viewType == 40) {
				convertView = View.inflate(mContext,
						R.layout.send_gift_item_chat_message, null);
			} else if (viewType == 60) {
				convertView = View.inflate(mContext,
						R.layout.send_text_item_chat_message, null);
				
			} else if (viewType == 70) {
				convertView = View.inflate(mContext,
						R.layout.send_text_item_chat_message, null);
			}else if(viewType == 200){
				convertView = View.inflate(mContext,
						R.layout.send_skillgift_item_chat_message, null);
			} else if(viewType == 500){
				convertView = View.inflate(mContext, R.layout.topic_item_layout, null);
			}
			else if(viewType == 112){
				convertView = View.inflate(mContext, R.layout.system_message, null);
			}
			else if(viewType == 122){
				convertView = View.inflate(mContext, R.layout.system_message, null);
			}
			else if(viewType == 132){
				convertView = View.inflate(mContext, R.layout.skill_reply_message, null);
			}
			else if(viewType == 142){
				convertView = View.inflate(mContext, R.layout.skill_reply_message, null);
			}
			else if (viewType == 11) {
				convertView = View.inflate(mContext,
						R.layout.receiver_audio_item_chat_message, null);
			} else if (viewType == 21 || viewType == 101 || viewType == 111 || viewType == 121) {
				convertView = View.inflate(mContext,
						R.layout.receiver_text_item_chat_message, null);
			} else if (viewType == 31) {
				convertView = View.inflate(mContext,
						R.layout.receiver_pic_item_chat_message, null);
			} else if (viewType == 41) {
				convertView = View.inflate(mContext,
						R.layout.receiver_gif_item_chat_message, null);
			} else if (viewType == 61) {
				convertView = View.inflate(mContext,
						R.layout.receiver_askfor_item_chat_message, null);
			} else if (viewType == 91) {
				convertView = View.inflate(mContext,
						R.layout.receiver_text_item_chat_message, null);
			} else if (viewType == 101) {
				convertView = View.inflate(mContext,
						R.layout.receiver_text_item_chat_message, null);
			} else if (viewType == 111) {
				convertView = View.inflate(mContext,
						R.layout.receiver_acceptorder_item_chat_message, null);
			} else if (viewType == 121) {
				convertView = View.inflate(mContext,
						R.layout.receiver_comment_item_chat_message, null);
			}else if (viewType == 201) {
				convertView = View.inflate(mContext,
						R.layout.receiver_skillgift_item_chat_message, null);
			}else if (viewType == 501) {
				convertView = View.inflate(mContext, R.layout.topic_item_layout, null);
			}else if (viewType == 1041) {
				convertView = View.inflate(mContext,
						R.layout.receiver_text_item_enterroom_message, null);
			}else if (viewType == 1051) {
				convertView = View.inflate(mContext,
						R.layout.receiver_text_item_enterroom_message, null);
			}
			convertView.layout(5, 5, 5, 5);
		} 

			// bindView fills both fresh and recycled views, so every branch must reset whatever
			// state a previous row may have left on the view.
			bindView(convertView, activity, mCursor);
		

		return convertView;
	}

	/**
	 * 自己发送信息显示，接受信息显示，区分文本图片，语音是控制布局信息显示与隐藏的回调
	 */
	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		// Reads the screen size in pixels to pick the bubble width cap below.
		WindowManager wm = ((Activity) context).getWindowManager();
		int width = wm.getDefaultDisplay().getWidth();
		int height = wm.getDefaultDisplay().getHeight();
		String stringTime = null;

		// The cap is in dp and becomes pixels through DensityUtil. It is 200 dp, or 150 dp when
		// the screen is smaller than 720 by 1280 in both directions, for example 480 by 854.
		int msg_max_width=200;
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		if (width < 720 && height < 1280) {
			msg_max_width=150;
		}
		TextView messageTime = (TextView) view.findViewById(R.id.message_time);
		
		// The receive time in milliseconds is formatted as yyyy-MM-dd and split so that year and
		// month-day can be compared with today.
		long receiveTimes = cursor.getLong(cursor.getColumnIndex("receive_date"));
		SimpleDateFormat simpleFormat = new SimpleDateFormat("yyyy-MM-dd");
		String receiveDate = simpleFormat.format(new Date(receiveTimes));
		String todayDay = simpleFormat.format(new Date());
		String receiveYear=receiveDate.split("-")[0];
		String receiveMonthDay=receiveDate.split("-")[1]+"-"+receiveDate.split("-")[2];
		String todayYear=todayDay.split("-")[0];
		String todayMonthDay=todayDay.split("-")[1]+"-"+todayDay.split("-")[2];
		
		messageTime.setText(receiveDate);
		if(receiveYear.equals(todayYear)){
			if(receiveMonthDay.equals(todayMonthDay)){
				// Same-day rows show a relative time. timeValue is whole minutes: 0 or 1 gives
				// just now, up to 60 gives minutes ago, and 90 minutes gives 90/60 = 1 hour ago.
				// Anything past 23 hours gives an empty string.
				messageTime.setText("今天");			
				long current = System.currentTimeMillis();
				long timeValue = (current - receiveTimes) / 1000/60;
				if(timeValue<=1){
					stringTime = "刚刚";
				}else if(timeValue<=60){					
					stringTime = timeValue + "分钟前";
				}else if(timeValue/60<=23){
					
					stringTime = timeValue/60 + "小时前";					
				}else{
					stringTime = "";
				}
			}else{
				messageTime.setText(receiveMonthDay);		
				messageTime.setVisibility(View.GONE);
				messageTime.setText(receiveMonthDay);	
				SimpleDateFormat simpleTime = new SimpleDateFormat("HH:mm");
				stringTime = simpleTime.format(new Date(receiveTimes));
			}
		}else{
			messageTime.setText(receiveDate);
			SimpleDateFormat simpleTime = new SimpleDateFormat("HH:mm");
			stringTime = simpleTime.format(new Date(receiveTimes));
		}
		
		int type = cursor.getInt(cursor.getColumnIndex("type"));
		int send_or_receiver = cursor.getInt(cursor.getColumnIndex("send_or_receiver"));
		// Side 0 is a message this user sent, 2 is a system row, and anything else is treated as
		// coming from the other user.
		if (send_or_receiver == 0) {
			if (type == 1) {//发送音频文件
				TextView send_text = (TextView) view.findViewById(R.id.send_text);
				ImageView send_audio_img = (ImageView) view
						.findViewById(R.id.send_audio_img);
				RelativeLayout send_comment_yuyin = (RelativeLayout) view
						.findViewById(R.id.send_comment_yuyin);
				int id = cursor.getInt(cursor.getColumnIndex("_id"));
				String audio_path = cursor.getString(cursor.getColumnIndex("message"));
				// The message column holds "path,seconds". For example, "a.amr,7" puts "7'" in the
				// label and "a.amr" in the image tag that onClick hands to the player.
				String[] message = audio_path.split(",");//获取音频文件
				send_text.setText(message[1] + "'");
				send_audio_img.setTag(message[0]);
				// The bubble's tag is the row _id. onClick compares it with click_id to decide
				// between stopping and playing.
				send_comment_yuyin.setTag(id);
				send_comment_yuyin.setOnClickListener(this);
				// Only the playing row gets the frame animation. Every other row is reset to the
				// static sound icon, which also clears the animation from a recycled view.
				if (id == click_id && click_id != -1) {
					send_audio_img
							.setBackgroundResource(R.drawable.palyer_audio_frame);
					//开始播放语音
					AnimationDrawable frameAnimation = (AnimationDrawable) send_audio_img.getBackground();
		            frameAnimation.start();
			
				} else {
					send_audio_img.setBackgroundResource(R.drawable.sound_3);
				}
			} else if (type == 2 || type == 10 || type == 11 || type == 12) {
				TextView send_message = (TextView) view.findViewById(R.id.send_message);
				Spanned localSpanned = Html.fromHtml(
						cursor.getString(cursor.getColumnIndex("message")),
						ExperssionAdapter.getImageGetter(context), null);
				send_message.setMaxWidth(DensityUtil.dip2px(context, msg_max_width));
				send_message.setText(localSpanned);
			} else if (type == 3) {//发送图片
				ImageView send_image = (ImageView) view.findViewById(R.id.send_image);
				String path=cursor.getString(cursor.getColumnIndex("message"));
				send_image.setVisibility(View.VISIBLE);
				send_image.setOnClickListener(this);
				send_image.setScaleType(ImageView.ScaleType.CENTER_CROP);
				send_image.setClickable(true);
				// The tag carries the image URL or path, which the send_image click hands to the
				// image pager.
				send_image.setTag(path);
				ImageLoader.getInstance().displayImage(cursor.getString(cursor.getColumnIndex("message")),
						send_image, defaultOptions, animateFirstListener);
			} else if (type == 4) {//发送礼物
				TextView send_gift_number_tv = (TextView)view.findViewById(R.id.send_gift_number_tv);
				GifImageView send_gift_iv = (GifImageView)view.findViewById(R.id.send_gift_iv);
				send_gift_number_tv.setText(""+cursor.getInt(cursor.getColumnIndex("gift_number")));
				
				// The GIF URL is the server base plus the gift_id and ".gif". The same gift_id
				// also names the cache file in downLoadGif.
				String url = NetWorkConfig.server("http://cdn.example/prop/")+cursor.getInt(cursor.getColumnIndex("gift_id"))+".gif";
				send_gift_iv.setTag(url);
				downLoadGif(send_gift_iv, url,cursor.getInt(cursor.getColumnIndex("gift_id")));
			} else if (type == 5) {
				
			} else if (type == 6) {
				TextView send_text_voice = (TextView) view.findViewById(R.id.send_message);
				send_text_voice.setText(cursor.getString(cursor
						.getColumnIndex("message")));
			} else if (type == 7) {

			} else if (type == 9) {
				
			} else if (type ==10) {
			}else if (type == 11) {
				TextView send_message = (TextView) view.findViewById(R.id.send_message);
				RelativeLayout cancle_service = (RelativeLayout)view.findViewById(R.id.cancle_service);
				TextView cancle = (TextView)view.findViewById(R.id.cancle);
				ImageView line_img = (ImageView)view.findViewById(R.id.send_cancle_line);
				String message_text = cursor.getString(cursor.getColumnIndex("message"));
				Spanned localSpanned = Html.fromHtml(message_text, ExperssionAdapter.getImageGetter(context), null);
				send_message.setMaxWidth(DensityUtil.dip2px(context, msg_max_width));
				send_message.setText(localSpanned);	
				final String service_id = cursor.getString(cursor.getColumnIndex("service_id"));
				String service_state = cursor.getString(cursor.getColumnIndex("service_state"));
				// Only state "1" makes the cancel area clickable and tags it with the service id.
				// Other states grey it out, and clickability is also reset because views are
				// recycled.
				if(service_state!=null && service_state.equals("1")){//技能订单状态，1 订单有效
					cancle_service.setClickable(true);
					cancle_service.setOnClickListener(this);
					cancle_service.setTag(service_id);
					cancle.setTextColor(-10461088);
					line_img.setBackgroundColor(-65536);
				}else{
					cancle_service.setClickable(false);
					cancle.setTextColor(-921103);
					line_img.setBackgroundColor(-921103);
				}
				
			}else if (type == 20) {//处理GIF文件
				// Here the message column holds the GIF's URL, which becomes the key in the memory
				// cache, while gift_id names the cache file.
				GifImageView send_gif = (GifImageView) view.findViewById(R.id.send_image_gif);
				String path=cursor.getString(cursor.getColumnIndex("message"));
				send_gif.setVisibility(View.VISIBLE);
				downLoadGif(send_gif,path,cursor.getInt(cursor.getColumnIndex("gift_id")));
			}else if (type == 50) {//发送话题
				// The topic card is fetched again on every bind, and the result is written into
				// this row's views when the task finishes.
				int topicId = cursor.getInt(cursor.getColumnIndex("topic_id"));
				int uin = Integer.parseInt(UserInfo.getInstance().getUin());
				LoadTopicInfo loadTopicInfo = new LoadTopicInfo(view, topicId, uin);
				loadTopicInfo.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			}
			ImageView send_head = (ImageView) view.findViewById(R.id.head);
			send_head.setOnClickListener(this);
			// The head's tag is this user's uin, so the head click opens the user's own page
			// instead of a profile.
			send_head.setTag(UserInfo.getInstance().getUin());
			TextView send_time = (TextView) view.findViewById(R.id.date_time);
			initImageView(send_head, my_head_image);
			send_time.setText(stringTime);
		} else if(cursor.getInt(cursor
				.getColumnIndex("send_or_receiver")) == 2){//系统消息显示
			String message = cursor.getString(cursor.getColumnIndex("message"));//接收的文字消息
			
			if(type==11){
				TextView system_message = (TextView)view.findViewById(R.id.system_message);
				system_message.setClickable(false);
				system_message.setText(message);
			}else if(type==12){//语音呼叫
				TextView system_message = (TextView)view.findViewById(R.id.system_message);
				// The call label is appended and coloured blue from its first occurrence. For the
				// message "X" the text is "X语音呼叫" and the span covers indices 1 to 5.
				String audioCall = "语音呼叫";
				String text = message+audioCall;
				int start = text.indexOf(audioCall);
				int end = start+audioCall.length();
				CharSequence seq = text;
				SpannableStringBuilder spanBuilder = new SpannableStringBuilder(seq);
				spanBuilder.setSpan(new ForegroundColorSpan(Color.BLUE), start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
				system_message.setText(spanBuilder);
				system_message.setClickable(true);
				// The click reaches the system_message case in onClick, which calls the activity's
				// clickAudio.
				system_message.setOnClickListener(this);
			}else if(type==13){
				final RelativeLayout imformation = (RelativeLayout)view.findViewById(R.id.imformation);
				final Button long_press = (Button)view.findViewById(R.id.long_press);
				final TextView system_message = (TextView)view.findViewById(R.id.system_message);
				TextView take_photo = (TextView)view.findViewById(R.id.take_photo);
				TextView photo_room = (TextView)view.findViewById(R.id.photo_room);
				imformation.setBackgroundResource(R.drawable.skill_background);
				long_press.setVisibility(View.VISIBLE);
				take_photo.setVisibility(View.GONE);
				photo_room.setVisibility(View.GONE);
				system_message.setText(message);
				// Integer.parseInt throws on a null or non-numeric gift_id. Nothing catches that
				// here, so binding the row fails.
				final int propId = Integer.parseInt(cursor.getString(cursor.getColumnIndex("gift_id")));
				final String serviceState = cursor.getString(cursor.getColumnIndex("service_state"));
				final String uuid = cursor.getString(cursor.getColumnIndex("message_id"));
				final long date = Long.valueOf(cursor.getString(cursor.getColumnIndex("receive_date")));
				// State "1" shows the active recording button; any other state shows the greyed
				// icon.
				if(serviceState!=null && serviceState.equals("1")){
					long_press.setBackgroundResource(R.drawable.paizhao_icon);
				}else{
					long_press.setBackgroundResource(R.drawable.jiedan_zhihui);
				}
				// An active order older than five minutes (300000 ms) is set to state "2" in the
				// provider. This bind still uses the serviceState read above, so the button stays
				// active until the row is bound again.
				if("1".equals(serviceState)){
					if(date+5*60*1000<System.currentTimeMillis()){
						final ContentValues values = new ContentValues();
						values.put("service_state", "2");
						context.getContentResolver().update(IMPrivate.MessageColumns.CONTENT_URI, values, "message_id = ? ", new String[]{""+uuid});
					}
				}
				long_press.setOnClickListener(new OnClickListener(){

					@Override
					public void onClick(View v) {
						if(serviceState!=null){
							if(serviceState.equals("1")){
								// The row's message_id is passed as the order id, together with
								// the receive time, the peer uid and the prop id, to the recording
								// popup.
								showRecordPopWindow(date,other_uid,uuid,propId);
							}
						}
					}
				});
			}else if(type == 14){
				RelativeLayout imformation = (RelativeLayout)view.findViewById(R.id.imformation);
				final Button long_press = (Button)view.findViewById(R.id.long_press);
				TextView system_message = (TextView)view.findViewById(R.id.system_message);
				LinearLayout operation = (LinearLayout)view.findViewById(R.id.operation);
				final TextView take_photo = (TextView)view.findViewById(R.id.take_photo);
				final TextView photo_room = (TextView)view.findViewById(R.id.photo_room);
				imformation.setBackgroundResource(R.drawable.skill_background);
				operation.setVisibility(View.VISIBLE);
				long_press.setVisibility(View.GONE);
				take_photo.setOnClickListener(this);
				photo_room.setOnClickListener(this);
				system_message.setText(message);
				final int propId = Integer.parseInt(cursor.getString(cursor.getColumnIndex("gift_id")));
				final long date = cursor.getLong(cursor.getColumnIndex("receive_date"));
				final String serviceState = cursor.getString(cursor.getColumnIndex("service_state"));
				// This writes straight into the adapter field that the photo-reply getters also
				// expose.
				uuid_image = cursor.getString(cursor.getColumnIndex("message_id"));
				// The tag joins the receive time, message_id and prop id with slashes, for example
				// "T/u1/12". onClick splits it to check the five-minute window and to recover the
				// ids.
				String imageTag = date+"/"+uuid_image+"/"+propId;
				if(serviceState!=null && serviceState.equals("1")){
					take_photo.setClickable(true);
					photo_room.setClickable(true);
					take_photo.setBackgroundResource(R.drawable.paizhao_icon);
					photo_room.setBackgroundResource(R.drawable.paizhao_icon);
					take_photo.setTag(imageTag);
					photo_room.setTag(imageTag);
				}else{
					take_photo.setClickable(false);
					photo_room.setClickable(false);
					take_photo.setBackgroundResource(R.drawable.jiedan_zhihui);
					photo_room.setBackgroundResource(R.drawable.jiedan_zhihui);
				}
				// An expired row is updated only if a row with that message_id is found. Notifying
				// afterwards rebinds the list so the greyed state shows.
				if("1".equals(serviceState)){
					if(date+5*60*1000<System.currentTimeMillis()){
						Cursor c = context.getContentResolver().query(IMPrivate.MessageColumns.CONTENT_URI,
								null,
								"message_id = ?",
								new String[]{""+uuid_image},
								null);
						final ContentValues values = new ContentValues();
						values.put("service_state", "2");
						if(c.moveToNext()){
							context.getContentResolver().update(IMPrivate.MessageColumns.CONTENT_URI, values, "message_id = ? ", new String[]{""+uuid_image});
						}
						c.close();
						notifyDataSetChanged();
					}
				}
			}
		} else {//来自对方的消息反馈
			if (type == 1) {//音频文件
				RelativeLayout bubble = (RelativeLayout) view
				.findViewById(R.id.receiver_comment_yuyin);
				
				TextView r_text = (TextView) view
						.findViewById(R.id.receiver_text);
				ImageView receiver_audio_img = (ImageView) view
						.findViewById(R.id.receiver_audio_img);
				bubble.setVisibility(View.VISIBLE);
				int id =cursor.getInt(cursor.getColumnIndex("_id"));
				
				String audio_path = cursor.getString(cursor
						.getColumnIndex("message"));
				String[] message = audio_path.split(",");
				//播放时间
				if(message.length > 1){
				r_text.setText(message[1] + "'");
				}
				
				bubble.setTag(id);
				receiver_audio_img.setTag(message[0]);
				bubble.setOnClickListener(this);
				// The same playing-row check as on the sent side keeps exactly one animated voice
				// bubble.
				if (id == click_id && click_id != -1) {

					receiver_audio_img
							.setBackgroundResource(R.drawable.palyer_audio_frame);
					AnimationDrawable frameAnimation = (AnimationDrawable) receiver_audio_img.getBackground();
			        frameAnimation.start();
				} else {

					receiver_audio_img
							.setBackgroundResource(R.drawable.sound_3);
				}

			} else if (type == 2 || type == 10||type == 11||type == 12) {//文字消息
				TextView receiver_text = (TextView) view
						.findViewById(R.id.receiver_message);
				Spanned localSpanned = Html.fromHtml(
						cursor.getString(cursor.getColumnIndex("message")),
						ExperssionAdapter.getImageGetter(), null);
				receiver_text.setMaxWidth(DensityUtil.dip2px(context, msg_max_width));
				receiver_text.setText(localSpanned);

			} else if (type == 3) {//图片消息
				// A P2pSaveImageTask is started with the image URL every time this row is bound,
				// not only the first time.
				new P2pSaveImageTask(context,cursor.getString(cursor.getColumnIndex("message"))).start();
				ImageView receiver_image = (ImageView) view
						.findViewById(R.id.receiver_image);
				receiver_image.setVisibility(View.VISIBLE);
				receiver_image.setOnClickListener(this);
				receiver_image.setTag(cursor.getString(cursor
						.getColumnIndex("message")));
				ImageLoader.getInstance().displayImage(cursor.getString(cursor.getColumnIndex("message")),receiver_image, defaultOptions, animateFirstListener);

			} else if (type == 4) {//礼物消息，礼物图片下载
				GifImageView receiver_gift = (GifImageView)view.findViewById(R.id.receiver_gift);
				TextView receiver_gift_number = (TextView)view.findViewById(R.id.receiver_gift_number);
				receiver_gift_number.setText(""+cursor.getInt(cursor.getColumnIndex("gift_number")));
				downLoadGif(receiver_gift, NetWorkConfig.server("http://cdn.example/prop/")+cursor.getInt(cursor.getColumnIndex("gift_id"))+".gif",cursor.getInt(cursor.getColumnIndex("gift_id")));
			} else if (type == 5) {

			} else if (type == 6) {//礼物列表
				LinearLayout receiver_giftlist=(LinearLayout)view.findViewById(R.id.receiver_giftlist);
				// The message column holds the gift list that initGiftList parses.
				initGiftList(receiver_giftlist,cursor.getString(cursor.getColumnIndex("message")));
			} else if (type == 7) {

			}else if(type == 9){
				TextView receiver_text = (TextView) view.findViewById(R.id.receiver_message);
				Spanned localSpanned = Html.fromHtml(cursor.getString(cursor.getColumnIndex("message")),ExperssionAdapter.getImageGetter(), null);
				receiver_text.setMaxWidth(DensityUtil.dip2px(context, msg_max_width));
				receiver_text.setText(localSpanned);
			}else if(type == 10){
				TextView receiver_text = (TextView) view.findViewById(R.id.receiver_message);
				Spanned localSpanned = Html.fromHtml(cursor.getString(cursor.getColumnIndex("message")),ExperssionAdapter.getImageGetter(), null);
				receiver_text.setMaxWidth(DensityUtil.dip2px(context, msg_max_width));
				receiver_text.setText(localSpanned);
			}else if(type == 11){
				RelativeLayout receiver_comment_yuyin = (RelativeLayout)view.findViewById(R.id.cancle_self_service);
				TextView accept = (TextView)view.findViewById(R.id.accept);
				TextView cancle_self = (TextView)view.findViewById(R.id.cancle_self);
				ImageView line_img = (ImageView)view.findViewById(R.id.cancle_line);
				TextView receiver_text = (TextView) view.findViewById(R.id.receiver_message);
				String service_state = cursor.getString(cursor.getColumnIndex("service_state"));
				String service_id = cursor.getString(cursor.getColumnIndex("service_id"));
				// Only state "1" enables accepting and cancelling. Both controls are tagged with
				// service_id for their click handlers, and the disabled path resets clickability
				// on recycled views.
				if("1".equals(service_state)){
					accept.setClickable(true);
					receiver_comment_yuyin.setClickable(true);
					accept.setOnClickListener(this);
					receiver_comment_yuyin.setOnClickListener(this);
					receiver_comment_yuyin.setTag(service_id);
					cancle_self.setTextColor(-10461088);
					line_img.setBackgroundColor(-65536);
					accept.setTag(service_id);
					accept.setBackgroundResource(R.drawable.jiedan_icon);
				}else{
					accept.setClickable(false);
					receiver_comment_yuyin.setClickable(false);
					accept.setBackgroundResource(R.drawable.jiedan_zhihui);
					cancle_self.setTextColor(-921103);
					line_img.setBackgroundColor(-921103);
				}
				Spanned localSpanned = Html.fromHtml(cursor.getString(cursor.getColumnIndex("message")),ExperssionAdapter.getImageGetter(), null);
				receiver_text.setVisibility(View.VISIBLE);
				receiver_text.setMaxWidth(DensityUtil.dip2px(context, msg_max_width));
				receiver_text.setText(localSpanned);
				
			}else if(type == 12){
				LinearLayout bad_comment = (LinearLayout)view.findViewById(R.id.bad_comment);
				LinearLayout good_comment = (LinearLayout)view.findViewById(R.id.good_comment);
				TextView receiver_text = (TextView)view.findViewById(R.id.receiver_message);
				bad_comment.setBackgroundResource(R.drawable.chaping_bg);
				String order_state = cursor.getString(cursor.getColumnIndex("order_state"));
				String service_id = cursor.getString(cursor.getColumnIndex("service_id"));
				// order_state "1" enables both rating buttons, tagged with the service id.
				// Otherwise the good button is greyed and both stop responding.
				if(order_state.equals("1")){
					bad_comment.setClickable(true);
					good_comment.setClickable(true);
					bad_comment.setOnClickListener(this);
					good_comment.setOnClickListener(this);
					bad_comment.setTag(service_id);
					good_comment.setTag(service_id);
					good_comment.setBackgroundResource(R.drawable.haoping_bg);
				}else{
					bad_comment.setClickable(false);
					good_comment.setClickable(false);
					good_comment.setBackgroundResource(R.drawable.jiedan_zhihui);
				}
				Spanned localSpanned = Html.fromHtml(cursor.getString(cursor.getColumnIndex("message")),ExperssionAdapter.getImageGetter(), null);
				receiver_text.setMaxWidth(DensityUtil.dip2px(context, msg_max_width));
				receiver_text.setText(localSpanned);
			}else if (type == 20) {//接收GIF文件
				GifImageView receiver_image_gif = (GifImageView) view.findViewById(R.id.receiver_image_gif);
				String message = cursor.getString(cursor.getColumnIndex("message"));
				downLoadGif(receiver_image_gif, message,cursor.getInt(cursor.getColumnIndex("gift_id")));
			}else if (type == 50) {//发送话题
				int topicId = cursor.getInt(cursor.getColumnIndex("topic_id"));
				int uin = Integer.parseInt(UserInfo.getInstance().getUin());
				LoadTopicInfo loadTopicInfo = new LoadTopicInfo(view, topicId, uin);
				loadTopicInfo.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			}else if (type == 104) {//点击进入直播间
				TextView receiver_text = (TextView) view.findViewById(R.id.receiver_message);
				LinearLayout ll_enterroom = (LinearLayout)view.findViewById(R.id.ll_enterroom);

				final String ownUin = cursor.getString(cursor.getColumnIndex("topic_id"));   //开播人ID
				final String name = cursor.getString(cursor.getColumnIndex("message_state"));//开播人昵称
				final String roomId = cursor.getString(cursor.getColumnIndex("chatbean"));   //roomid
				// service_id and message_time are parsed while binding, so non-numeric values in
				// this row throw here, before any tap.
				final int service = Integer.parseInt(cursor.getString(cursor.getColumnIndex("service_id")));
				final int port = Integer.parseInt(cursor.getString(cursor.getColumnIndex("message_time")));
				final String photo = cursor.getString(cursor.getColumnIndex("gift_id"));
				final String liveDateTime = cursor.getString(cursor.getColumnIndex("order_state"));

				ll_enterroom.setOnClickListener(new OnClickListener(){

					@Override
					public void onClick(View v) {
						// If this user is the one going live, an OpenLiveEvent is posted.
						// Otherwise the room is entered only when both owner and room id are
						// present.
						if(UserInfo.getInstance().getUin().equals(ownUin)){
							EventBus.getDefault().post(new OpenLiveEvent());
						}else if(ownUin!=null&&roomId!=null){
							int room = Integer.parseInt(roomId);
							EnterRoomUtil.getInstance(mContext).startEnter(Integer.parseInt(ownUin), room, name, service, port, photo, liveDateTime);
						}

					}
				});

				Spanned localSpanned = Html.fromHtml(cursor.getString(cursor.getColumnIndex("message")), ExperssionAdapter.getImageGetter(),null);
				receiver_text.setMaxWidth(DensityUtil.dip2px(context, msg_max_width));
				receiver_text.setText(localSpanned);

			}else if(type==105){//点击进入webview

				TextView enterroom_message2 = (TextView) view.findViewById(R.id.receiver_message);
				LinearLayout ll_enterroom2 = (LinearLayout)view.findViewById(R.id.ll_enterroom);
				// The topic_id column holds the page URL, which is passed to ActivityWvAC together
				// with a fixed title string.
				final String url = cursor.getString(cursor.getColumnIndex("topic_id"));   //loadUrl
				ll_enterroom2.setOnClickListener(new OnClickListener(){
					@Override
					public void onClick(View v) {
						Intent i = new Intent(mContext, ActivityWvAC.class);
						i.putExtra("load_url", url);
						i.putExtra("activityName", mContext.getString(R.string.doshow_notifacation));
						mContext.startActivity(i);
					}
				});

				Spanned localSpanned = Html.fromHtml(cursor.getString(cursor.getColumnIndex("message")), ExperssionAdapter.getImageGetter(),null);
				enterroom_message2.setMaxWidth(DensityUtil.dip2px(context, msg_max_width));
				enterroom_message2.setText(localSpanned);

			}

			ImageView receiver_head = (ImageView) view
					.findViewById(R.id.head);
			receiver_head.setOnClickListener(this);
			// The tag is the peer's uin from the bean, so p2pChatBean must be set before any
			// received row is bound.
			receiver_head.setTag(p2pChatBean.getUin()+"");
			TextView receiver_time = (TextView) view
					.findViewById(R.id.date_time);

			// The row's own avatar column wins. The head passed to the constructor is used only
			// when the row has none.
			if (cursor.getString(cursor.getColumnIndex("avatar")) != null)
				initImageView(receiver_head, cursor.getString(cursor
						.getColumnIndex("avatar")));
			else
			{
				if(other_head !=null ) 
					initImageView(receiver_head, other_head);
			}
			receiver_time.setText(stringTime);
			

		}
		
		// The date header shows only when this row's day differs from the previous row's. The
		// cursor is left on the previous row, and getView repositions it through getItemViewType
		// before the next bind.
		int position = cursor.getPosition();
		if(position!=0){
			cursor.moveToPosition(position-1);
			long receiveTimes1 = cursor.getLong(cursor.getColumnIndex("receive_date"));
			String receiveDate1 = simpleFormat.format(new Date(receiveTimes1));
			if(!receiveDate1.equals(receiveDate)){
				messageTime.setVisibility(View.VISIBLE);
			}else{
				messageTime.setVisibility(View.GONE);
			}
		}else{
			messageTime.setVisibility(View.VISIBLE);
		}

	}


	/**
	 * 此方法是为了嵌入图片网址
	 * 
	 * @param imageView
	 * @param url
	 */
	public void initImageView(ImageView imageView, String url) {
		// Loads with the rounded avatar options, used for both users' heads.
		ImageLoader.getInstance().displayImage(url, imageView, options,
				animateFirstListener);

	}

	public void clearClickAudio() {
		click_id = -1;
		// Redrawing drops the animation from the row that was playing.
		notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		// Every row control routes here by view id. Any exception, such as a tag that does not
		// parse, is printed and the tap is ignored.
		try {
			switch (v.getId()) {
			
			case R.id.head:
				{
					// This local shadows the activity field and is the context the adapter was
					// built with.
					Activity activity = (Activity) mContext;
					if (v.getTag() != null) {
						String otherUin = (String) v.getTag();
						// A tap on this user's own head opens MyRoomFragment and finishes the
						// current activity. The break leaves the switch.
						if(UserInfo.getInstance().getUin().equals(otherUin)){
							Intent mine = new Intent(mContext, MyRoomFragment.class);
					     mContext.startActivity(mine);
						if (activity != null) {
							activity.finish();
						 }
						break;
						}
						Intent personal = new Intent(mContext, NewOtherHomeActivity.class);
						personal.putExtra("other_uin", otherUin);
						personal.putExtra("servant", p2pChatBean.getServant());
						mContext.startActivity(personal);
						
					}
				}
				break;
			case R.id.chat_receiver_three_gift:		
				// A tap on a gift in the list sends an action-3, type-4 chat to the peer for one
				// unit of the prop whose id is the entry's tag.
				MessageProto.Chat.Builder builder = MessageProto.Chat.newBuilder();
				builder.setAction(3);
				builder.setTouin(other_uid);
				builder.setType(4);
				builder.setAvatar(SharedPreUtil.get(activity, "avatar", ""));
				builder.setToavatar(other_head);
				builder.setPropid(Integer.parseInt(v.getTag().toString()));
				builder.setPropnum(1);
				IMMessage.getInstance().sendMessage(builder);
				break;
			case R.id.chat_other_head:
				if(other_uid!=10000){
				Intent mine = new Intent(activity, NewOtherHomeActivity.class);
				mine.putExtra("other_uin", ""+other_uid);
				activity.startActivity(mine);
				}
				break;
			case R.id.send_image:
				Intent image = new Intent(activity, PrivateChatImagePagerActivity.class);
				image.putExtra("show_complaint", 0);
				image.putExtra("path", (String) v.getTag());
				activity.startActivity(image);
				break;
			case R.id.receiver_image:
				Intent image1 = new Intent(activity, PrivateChatImagePagerActivity.class);
				image1.putExtra("show_complaint", 0);
				image1.putExtra("path", (String) v.getTag());
				activity.startActivity(image1);
				break;
			case R.id.send_comment_yuyin:
				// Tapping the playing row stops it. Tapping another row releases the player,
				// queues this row's path and registers the adapter, so completion or error clears
				// click_id.
				if (click_id == Integer.parseInt(v.getTag().toString())) {
					click_id = -1;
					OnlinePlayer.getInstance().stop_player();
				} else {
					click_id = Integer
							.parseInt(v.getTag().toString());
					OnlinePlayer.getInstance().release();
					OnlinePlayer.getInstance().addUrl(
							v.findViewById(R.id.send_audio_img).getTag()
									.toString());
					OnlinePlayer.getInstance().setAudioStateListener(this);

				}
				notifyDataSetChanged();
				break;
			case R.id.receiver_comment_yuyin:
				if (click_id == Integer.parseInt(v.getTag().toString())) {
					click_id = -1;
					OnlinePlayer.getInstance().stop_player();
				} else {
					click_id = Integer
							.parseInt(v.getTag().toString());
					OnlinePlayer.getInstance().release();
					OnlinePlayer.getInstance().addUrl(
							v.findViewById(R.id.receiver_audio_img).getTag()
									.toString());
					OnlinePlayer.getInstance().setAudioStateListener(this);

				}
				notifyDataSetChanged();
				break;
			case R.id.system_message:
				activity.clickAudio();
				break;
			case R.id.send_message:
				String message_id = v.getTag().toString();
				Cursor cursor = activity.getContentResolver().query(IMPrivate.MessageColumns.CONTENT_URI,
						null,
						"message_id = ?",
						new String[]{""+message_id},
						null);
				if(cursor.moveToNext()){
					// A text row whose message_state is "2" is set back to "0", redrawn, and sent
					// again as a type-2 chat with its stored text.
					if(cursor.getString(cursor.getColumnIndex("message_state")).equals("2")){//需要重新发送
						final ContentValues values = new ContentValues();
						values.put("message_state", "0");
						activity.getContentResolver().update(IMPrivate.MessageColumns.CONTENT_URI, values, "message_id = ? ", new String[]{""+message_id});
						notifyDataSetChanged();
						MessageProto.Chat.Builder sendBuilder = MessageProto.Chat
								.newBuilder();
						sendBuilder.setUin(Integer.parseInt(UserInfo.getInstance().getUin()));
						sendBuilder.setAction(3);
						sendBuilder.setTouin(other_uid);
						sendBuilder.setType(2);
						sendBuilder.setAvatar(my_head_image);
						sendBuilder.setToavatar(other_head);
						sendBuilder.setText(cursor.getString(cursor.getColumnIndex("message")));
						IMMessage.getInstance().sendMessage(
								sendBuilder);
					}
				}
				// The cursor from the query is closed whether or not a row was found.
				if(cursor!=null){
					cursor.close();
				}
				break;
			case R.id.receiver_add_vip_layout:
				Intent intent = new Intent(activity, VipNobleAc.class);
				activity.startActivity(intent);
				break;
			case R.id.take_photo://拍照续单
				String[] string = v.getTag().toString().split("/");
				// Inside the five-minute window the ids are saved for the result. An old temp.jpg
				// is deleted so the camera writes a fresh file through the FileProvider URI
				// (request code 1).
				if(Long.valueOf(string[0])+5*60*1000>System.currentTimeMillis()){
						propId_image = Integer.parseInt(string[2]);
						uuid_image = string[1];
						Intent takePictureFromCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					File temp = new File(Environment.getExternalStorageDirectory(), "temp.jpg");
					if(temp.exists()){
						temp.delete();
					}
					// The URI is stored in the static SetHeadMenuDialog.photoUri, so whoever
					// handles the camera result reads it from there.
					SetHeadMenuDialog.photoUri = FileProvider.getUriForFile(activity, activity.getPackageName(), temp);
					takePictureFromCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,  SetHeadMenuDialog.photoUri);
					takePictureFromCameraIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
					activity.startActivityForResult(takePictureFromCameraIntent, 1);
					break;
					}else{
						// After the window, a type 11 system notice is inserted into this chat.
						// The order row is then set to state "2", and its service_id is replaced
						// with the saved order id when that id is not empty.
						ContentValues values1 = new ContentValues();
						values1.put("send_or_receiver", 2);
						values1.put("other_id", other_uid);
						values1.put("message", "该礼物回复因为超时已经自动取消");
						values1.put("type", "11");
						values1.put("receive_date", System.currentTimeMillis());
						values1.put("user_id", UserInfo.getInstance().getUin());
						values1.put("chatbean", SharedPreUtil.getChatList(""+other_uid, "0"));
						activity.getContentResolver().insert(IMPrivate.MessageColumns.CONTENT_URI, values1);
						
						Cursor c = activity.getContentResolver().query(IMPrivate.MessageColumns.CONTENT_URI,
								null,
								"message_id = ?",
								new String[]{""+string[1]},
								null);
						ContentValues values = new ContentValues();
						values.put("service_state", "2");
						String tag =SharedPreUtil.getOrderId(other_uid+"", "");
						if(!tag.equals("")){
						values.put("service_id", tag);
						}
						if(c.moveToNext()){
							activity.getContentResolver().update(IMPrivate.MessageColumns.CONTENT_URI, values, "message_id = ? ", new String[]{""+string[1]});
						}
						c.close();
					}
				break;
			case R.id.photo_room://相册续单
				String[] str = v.getTag().toString().split("/");
				// This is the same five-minute check as the camera case, but it opens the image
				// picker instead (request code 2).
				if((Long.valueOf(str[0])+5*60*1000)>System.currentTimeMillis()){
					propId_image = Integer.parseInt(str[2]);
					uuid_image =  str[1];
					 Intent local = new Intent("android.intent.action.PICK", null);
					 local.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
					 activity.startActivityForResult(local,2);
					break;
				}else{
					// The timeout path matches the camera case: a system notice is inserted and
					// the order row is marked "2".
					ContentValues values2 = new ContentValues();
					values2.put("send_or_receiver", 2);
					values2.put("other_id", other_uid);
					values2.put("message", "该礼物回复因为超时已经自动取消");
					values2.put("type", "11");
					values2.put("receive_date", System.currentTimeMillis());
					values2.put("user_id", UserInfo.getInstance().getUin());
					values2.put("chatbean", SharedPreUtil.getChatList(""+other_uid,"0"));
					activity.getContentResolver().insert(IMPrivate.MessageColumns.CONTENT_URI, values2);
					
					Cursor c = activity.getContentResolver().query(IMPrivate.MessageColumns.CONTENT_URI,
							null,
							"message_id = ?",
							new String[]{""+str[1]},
							null);
					ContentValues values3 = new ContentValues();
					values3.put("service_state", "2");
					String tag3 =SharedPreUtil.getOrderId(other_uid+"", "");
					if(!tag3.equals("")){
					values3.put("service_id", tag3);
					}
					if(c.moveToNext()){
						activity.getContentResolver().update(IMPrivate.MessageColumns.CONTENT_URI, values3, "message_id = ? ", new String[]{""+str[1]});
					}					
					c.close();
				}
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	private void initGiftList(LinearLayout linearLayout,String gifts){
		// The container is cleared first because recycled rows would otherwise keep the entries
		// they showed before.
		linearLayout.removeAllViews();
		String[]gifttStirs = gifts.split(",");
		// The string is a flat comma list of id, name, price triples. For example,
		// "5,Rose,10,6,Car,99" gives two entries. A count that is not a multiple of three throws
		// on the last partial triple.
		for(int i=0;i<gifttStirs.length;i+=3){
			View chat_receiver_three_gift = View.inflate(activity, R.layout.chat_receiver_three_gift, null);
			chat_receiver_three_gift.setOnClickListener(this);
			chat_receiver_three_gift.setTag(gifttStirs[i]);
			linearLayout.addView(chat_receiver_three_gift);
			ImageView gift = (ImageView)chat_receiver_three_gift.findViewById(R.id.gift);
			TextView gift_name = (TextView)chat_receiver_three_gift.findViewById(R.id.gift_name);
			TextView gift_pingdan = (TextView)chat_receiver_three_gift.findViewById(R.id.gift_money);
			
			Bitmap bitmap =null;
			try {
				// A bundled asset gift_<id>.png is tried first. If it is missing, the remote .bmp
				// is loaded with the default options.
				InputStream inputStream = mContext.getAssets().open("gift_"+gifttStirs[i]+".png");
				bitmap = BitmapFactory.decodeStream(inputStream);
			} catch (IOException e) {
			}
			if(bitmap!=null){
				gift.setImageBitmap(bitmap);
			}else{
				ImageLoader.getInstance().displayImage(NetWorkConfig.server("http://cdn.example/prop/")+gifttStirs[i]+".bmp", gift, defaultOptions, animateFirstListener);
			}
			gift_name.setText(gifttStirs[i+1]);
			gift_pingdan.setText(gifttStirs[i+2]);
		}
	}

	@Override
	public void onAudioPrepared(String url) {

	}

	@Override
	public void onAudioCompletion(String url) {
		// When playback finishes or fails, click_id is cleared and the list redraws without the
		// animation.
		clearClickAudio();
	}

	@Override
	public void onAudioError(String url) {
		clearClickAudio();
	}
	
	/**
	 * The map is static, so adapters share it. A key mapped to null means a download for that URL
	 * is in progress.
	 */
	public static HashMap<String,GifDrawable> map = new HashMap<String, GifDrawable>();
	/**
	 * 加载礼物GIF：优先内存缓存，其次本地缓存文件，否则从网络下载
	 * @param gifImageView
	 * @param urlString
	 * @param propid
	 */
	private void downLoadGif(final GifImageView gifImageView,
			final String urlString,final int propid) {
		// The lookup order is the memory map, then the cache file, then a download. For a new URL
		// U with no file, the view is blanked, U maps to null and the request starts. Binds while
		// it is pending fall to the last branch. On success U gets a drawable and the redraw hits
		// the first branch.
		try {
			   File file=new File(activity.getCacheDir(), propid+".gif");
				if(map.containsKey(urlString)&&map.get(urlString)!= null){
					gifImageView.setImageDrawable(map.get(urlString));
				}else if(!map.containsKey(urlString)){
					if(file.exists() && file.length()!=0){
						FileInputStream f = new FileInputStream(file);
						// available() is used as the file size, and a single read fills the
						// buffer.
						byte[] bytes = new byte[f.available()];
						f.read(bytes);
						map.put(urlString, new GifDrawable(bytes));
						f.close();
						gifImageView.setImageDrawable(map.get(urlString));
					}else{
						gifImageView.setImageDrawable(null);
						map.put(urlString, null);
						asyncHttpClient.get(urlString, new ImageHandler(urlString,propid));
						// For these four prop ids a bundled PNG from assets is shown while the
						// download runs. The same applies in the pending branch below.
						if(propid==3600||propid==3601||propid==3602||propid==3603){
							gifImageView.setImageDrawable(getImageFromAssetsFile("gift/gift_"+propid+".png"));
						}
					}
				}else if(propid == 3600||propid==3601||propid==3602||propid==3603){
					gifImageView.setImageDrawable(getImageFromAssetsFile("gift/gift_"+propid+".png"));
				}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Handles one GIF download. It stores the drawable under the request URL and writes the bytes
	 * to the cache file named after the gift id.
	 */
	class ImageHandler extends AsyncHttpResponseHandler {

		private String url;
		private int giftId;
		public ImageHandler(String url,int giftId) {
			this.url = url;
			this.giftId = giftId;
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
			try {
				// A drawable is added only if the entry is missing or null, so an existing
				// drawable is never replaced.
				if(map.get(url)==null){
				map.put(url, new GifDrawable(responseBody));
				}
				try {
					File file=new File(activity.getCacheDir(), giftId+".gif");
					// Any older cache file with this name is removed before the new bytes are
					// written.
					if(file.exists()){
						file.delete();
					}
					FileOutputStream fileoutputstream = null;//建立一个输出流对象
					fileoutputstream = new FileOutputStream(file);
					fileoutputstream.write(responseBody);
					fileoutputstream.flush();
					fileoutputstream.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Redrawing lets the rows waiting on this URL pick up the new drawable from the
				// map.
				notifyDataSetChanged();
			} catch (Exception e) {
				e.printStackTrace();
			}
		
		}
		@Override
		public void onFailure(int statusCode, Header[] headers,
				byte[] responseBody, Throwable error) {
			// Removing the null entry lets the next bind try the download again.
			if(map.get(url)==null){
				map.remove(url);
			}
			Toast.makeText(activity, "加载网络图片出错", Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * 从assets目录读取图片
	 * @param imageName
	 * @return Drawable
	 */
	private Drawable getImageFromAssetsFile(String imageName) {
		// Returns null when the asset cannot be opened, which leaves the view without a drawable.
		Drawable image = null;
		AssetManager am = activity.getResources().getAssets();
		try {
			InputStream is = am.open(imageName);
			image = new BitmapDrawable(mContext.getResources(), is);
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return image;
	}

	@Override
	public void onRecordFinsh(int seconds, final String imagePath,final int propId,final String orderId) {
		// The listener may be called off the UI thread, so the toast, the send and the dialog
		// dismissal all run on it.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// An empty path means the upload failed. The method returns before dismissing, so
				// the dialog stays open for another try.
				if("".equals(imagePath)){
					Toast.makeText(activity, "录音上传失败，请重试", Toast.LENGTH_LONG).show();
					return;
				}else{
					Gson gson = new Gson();
					HashMap<String, String> hashMap = new HashMap<String, String>();
					// imagePath is a JSON object; its "path" value is sent with the order id as
					// text and the length in seconds as times.
					String path = (String) gson.fromJson(imagePath, hashMap.getClass()).get("path");
					MessageProto.Chat.Builder builder = MessageProto.Chat.newBuilder();
					builder.setAction(3);
					builder.setType(4);
					builder.setTouin(other_uid);
					builder.setAvatar(SharedPreUtil.get(activity, "avatar", ""));
					builder.setToavatar(p2pChatBean.getAvatar());
					builder.setPath(path);
					builder.setText(orderId);
					builder.setTonick(p2pChatBean.getNick());
					builder.setTimes(seconds);
					builder.setPropnum(1);
					builder.setPropid(propId);
					IMMessage.getInstance().sendMessage(builder);
				}
				if(dialog!=null){
				dialog.dismiss();
				}
			}
		});
	}
	
	
	
	public void showRecordPopWindow(long datetimes,int uin,String orderid,int propid){
		// Each call replaces the dialog field, and the callbacks below dismiss whichever dialog
		// was opened last.
		dialog = new Dialog(mContext,R.style.DialogStyle);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		dialog.setContentView(R.layout.record_gift_pop);
		dialog.show();
		ImageView turn_off = (ImageView)dialog.findViewById(R.id.turn_off);
		turn_off.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(dialog!=null){
					dialog.dismiss();
				}
			}
		});
		RecordButtonGift longPress_recording = (RecordButtonGift)dialog.findViewById(R.id.longPress_recording);
		longPress_recording.setRecordListener(this);//设置接口
		// The button receives the order's receive time, the peer uin, the order id and the prop
		// id. It reports back to this adapter through onRecordFinsh.
		longPress_recording.setBackground(datetimes,uin, orderid, propid);
	}

	/**
	 * Toggles following a topic. The current state is read from the focus view's tag, where
	 * LoadTopicInfo stores 1 for followed.
	 */
	class FocusTopic extends AsyncTask<String, Void, String> {
		int id = 0;
		int uin;
		int status;
		TextView view;
		public FocusTopic(int id,int uin,TextView view) {
			this.id = id;
			this.uin = uin;
			// The cast assumes the tag is an Integer, as LoadTopicInfo and this task's own success
			// path set it.
			this.status = (Integer) view.getTag();
			this.view = view;
		}

		protected void onPreExecute() {
			super.onPreExecute();
			PromptManager.showProgressDialog(activity, activity.getString(R.string.skip));
		}

		protected String doInBackground(String... arg0) {
			// The request type is 0 when the topic is followed (status 1) and 1 otherwise, so the
			// server is asked for the opposite state.
			int type = status==1?0:1;
			String url_changtai = DoshowConfig.FOCUS_TOPIC+"?id="+id+"&uin="+uin+"&type="+type;
			return  new HttpGetData().getStringForGet(url_changtai);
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
				JSONObject jsonObjectz = new JSONObject(result);
				int code = jsonObjectz.optInt("code");
				// Only code 1 counts as success. The selection and the tag are flipped so the next
				// tap sends the opposite request.
				if(code == 1){
					if(status == 0){
						Toast.makeText(activity, "关注成功", Toast.LENGTH_SHORT).show();
						view.setSelected(true);
						view.setTag(1);
					}else{
						Toast.makeText(activity, "取消关注", Toast.LENGTH_SHORT).show();
						view.setSelected(false);
						view.setTag(0);
					}

					notifyDataSetChanged();
				}else{
					Toast.makeText(activity, "操作失败，请重试", Toast.LENGTH_SHORT).show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Fills a topic card. The views are looked up in the constructor on the UI thread, and the
	 * network result is applied to them in onPostExecute.
	 */
	class LoadTopicInfo extends AsyncTask<String, Void, String> {
		TextView tv_topic_title;
		TextView tv_topic_desc;
		TextView tv_topic_focus;
		TextView tv_topic_change;
		ImageView iv_topic_img;
		int topicId = 0;
		int uin;
		View view;
		public LoadTopicInfo(View view,int topicId,int uin) {
			this.view = view;
			this.topicId = topicId;
			this.uin = uin;
			tv_topic_title = (TextView) view.findViewById(R.id.tv_topic_title);
			tv_topic_desc = (TextView) view.findViewById(R.id.tv_topic_desc);
			tv_topic_focus = (TextView) view.findViewById(R.id.tv_topic_focus);
			tv_topic_change = (TextView) view.findViewById(R.id.tv_topic_change);
			iv_topic_img = (ImageView) view.findViewById(R.id.iv_topic_img);
		}

		protected void onPreExecute() {
			super.onPreExecute();

		}

		protected String doInBackground(String... arg0) {
			String result = null;
			try{
				// The query carries the topic id and the uin that bindView passed in, which is the
				// current user's.
				String url_changtai = DoshowConfig.FIND_TOPIC_INFO+"?id="+topicId+"&uin="+uin;
				result = new HttpGetData().getStringForGet(url_changtai);
			}catch(Exception e){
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
				JSONObject jsonObjectz = new JSONObject(result);
				int code = jsonObjectz.optInt("code");
				// Any non-zero code is treated as success. A reply without topicInfo throws
				// JSONException here, which is printed, and the card stays unfilled.
				if(code != 0){
					int status = jsonObjectz.optInt("status");
					JSONObject topicInfo = jsonObjectz.getJSONObject("topicInfo");
					String title = topicInfo.optString("title");
					String photo = topicInfo.optString("photo");
					String content = topicInfo.optString("content");
					
					tv_topic_title.setText(title);
					tv_topic_desc.setText(content);
					ImageLoader.getInstance().displayImage(photo, iv_topic_img, defaultOptions, animateFirstListener);
					
					if(status == 1){
						tv_topic_focus.setSelected(true);
					}else{
						tv_topic_focus.setSelected(false);
					}
					
					// The tag stores the follow status that FocusTopic reads to choose its
					// request.
					tv_topic_focus.setTag(status);
					tv_topic_focus.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							FocusTopic focusTopic = new FocusTopic(topicId, uin, tv_topic_focus);
							focusTopic.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
						}
					});
					
					tv_topic_change.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							// If the uin equals the current user, the activity's sendTopic is
							// called; otherwise the topic alert dialog opens for that uin.
							if(uin == Integer.parseInt(UserInfo.getInstance().getUin())){
								activity.sendTopic();
							}else{
								Intent intent = new Intent(activity,TopicAlertDialogActivity.class);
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

}
