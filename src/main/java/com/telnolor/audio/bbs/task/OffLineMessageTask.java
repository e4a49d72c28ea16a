/*
 * Fetches the current account's offline messages from the server in the background, stores each
 * one as a message row, updates the sender's chat-list row and posts a notification.
 * doInBackground parses the JSON reply and branches on each message's type; most branches insert a
 * message, then call insertUserData, then showNotification, which may call play for a sound. The
 * Context lives in a static field that each Context-taking constructor overwrites, so the
 * no-argument constructor works only after some earlier instance has set it; until then the task
 * returns null at once.
 */
package com.telnolor.audio.bbs.task;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.text.Html;
import android.widget.RemoteViews;

import com.telnolor.R;
import com.telnolor.audio.bbs.activity.P2PchatActivity;
import com.telnolor.audio.bbs.bean.UserInfo;
import com.telnolor.audio.bbs.config.DoshowConfig;
import com.telnolor.audio.bbs.db.IMPrivate;
import com.telnolor.audio.bbs.db.SharedPreUtil;
import com.telnolor.audio.bbs.network.HttpGetData;
import com.telnolor.conn.util.EmojiCharacterUtil;
import com.telnolor.util.UserPermissionUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONObject;

public class OffLineMessageTask extends AsyncTask<Void, Void, String>
{
	/**
	 * Static, so every instance shares the Context last passed to a constructor.
	 */
	private static Context context;

	/**
	 * Player from the last play call, kept so the next call can release it; the completion
	 * listener clears it.
	 */
	MediaPlayer mediaPlayer;

	public OffLineMessageTask(Context context)
	{

		this.context = context;
	}

	public OffLineMessageTask()
	{
	}

	/**
	 * Returns the raw server reply, or null when there is no Context, no logged-in identity or no
	 * reply; parse or provider errors are caught and the reply string is still returned.
	 */
	@Override
	protected String doInBackground(Void... params)
	{
		if (context == null)
			return null;
		int own_uin = Integer.parseInt(UserInfo.getInstance().getUin());
		String share_uin = UserInfo.getInstance().getUin();
		String metoObject = UserInfo.getInstance().getKey();
		String str = null;

		// A uin or key of "0" stops the task before any request is sent.
		if (own_uin == 0 || share_uin.equals("0") || metoObject.equals("0"))
			return null;
		try
		{

			HttpGetData httpGetData = new HttpGetData();
			// Posts uin and skey; the reply's data array holds one object per sender, each with
			// its own messageList.
			str = httpGetData.getStringForPost(DoshowConfig.OFF_LINE_MESSAGE, "uin", share_uin, "skey", metoObject);
			if (null == str)
				return null;
			JSONObject jsonObject = new JSONObject(str);
			int status = jsonObject.getInt("status");
			// Only status 200 is processed; any other status stores nothing, but the reply is
			// still returned.
			if (status == 200)
			{
				JSONArray jsonArray = jsonObject.getJSONArray("data");
				for (int i = 0; i < jsonArray.length(); i++)
				{
					JSONObject subObject = (JSONObject) jsonArray.opt(i);
					int uin = subObject.getInt("uin");
					String nick = EmojiCharacterUtil.reverse( subObject.getString("nick"));
					String imgUrl = subObject.getString("avatar");
					// Entries whose sender uin equals the current account are skipped whole,
					// messages included.
					if (own_uin == uin)
					{
						// messages sent by the current user are skipped
					} else
					{
						JSONArray messageList = subObject.getJSONArray("messageList");
						for (int j = 0; j < messageList.length(); j++)
						{
							JSONObject messageObject = (JSONObject) messageList.opt(j);
							int msg_type = messageObject.getInt("type");
							// Receive time: a message created within the last hour gets the
							// device's current time, an older one keeps the server's createTime.
							// Example: createTime 2 hours ago gives a gap of 7,200,000 >
							// 3,600,000, so createTime is stored; 10 minutes ago stores now.
							long message_time = System.currentTimeMillis();
							long message_receive_date = messageObject.getLong("createTime");
							if (message_time - message_receive_date > 60 * 60 * 1000)
							{
								message_time = message_receive_date;
							}
							// Type 2 is stored as plain text with send_or_receiver 1 (received);
							// the same row shape is used for types 5, 9 and the fallback.
							if (msg_type == 2)
							{
								String message = messageObject.getString("content");
								ContentValues values = new ContentValues();
								values.put("send_or_receiver", 1);
								values.put("other_id", uin);
								values.put("type", "2");
								values.put("message", message);
								values.put("receive_date", message_time);
								values.put("user_id", UserInfo.getInstance().getUin());
								context.getContentResolver().insert(IMPrivate.MessageColumns.CONTENT_URI, values);
								// optInt gives 0 when noble or userLevel is missing, which then
								// feeds the pin check in insertUserData.
								int noble=messageObject.optInt("noble");
								int userLevel=messageObject.optInt("userLevel");
								insertUserData(uin, nick, message, imgUrl,  message_time, 1, noble,userLevel);
								showNotification(nick, message,  uin, imgUrl);
							} else if(msg_type == 4){
								int gift_id = messageObject.getInt("propId");
								int gift_number = messageObject.getInt("propNum");
								System.out.println("DoshowConfig.OFF_LINE_MESSAGE share_uin:" + share_uin);
								System.out.println("DoshowConfig.OFF_LINE_MESSAGE uin:" + uin);
								System.out.println("DoshowConfig.OFF_LINE_MESSAGE own_uin:" + own_uin);
								ContentValues values;
								if (uin == own_uin){
									values = new ContentValues();
									values.put("send_or_receiver", 0);
									values.put("other_id", own_uin);
									values.put("type", "4");
									values.put("gift_id", gift_id);
									values.put("gift_number", gift_number);
									values.put("user_id", UserInfo.getInstance().getUin());
									values.put("receive_date", System.currentTimeMillis());
									context.getContentResolver().insert(IMPrivate.MessageColumns.CONTENT_URI, values);
									insertUserData(uin, nick, "[礼物]", imgUrl,  false,messageObject.optInt("noble"), messageObject.optInt("userLevel"));
								}else{
									values = new ContentValues();
									values.put("send_or_receiver", 1);
									values.put("other_id", uin);
									values.put("type", "4");
									values.put("gift_id", gift_id);
									values.put("gift_number", gift_number);
									values.put("receive_date", message_time);
									values.put("user_id", UserInfo.getInstance().getUin());
									context.getContentResolver().insert(IMPrivate.MessageColumns.CONTENT_URI, values);
									insertUserData(uin, nick, "[礼物]", imgUrl,  message_time, 1,messageObject.optInt("noble"), messageObject.optInt("userLevel"));
									showNotification(nick, "[礼物]" , uin, imgUrl);
								}
							} else if(msg_type == 5){
								String content = messageObject.getString("content");
								String topicId = messageObject.getString("topicId");
								// Topic messages join content and topicId with the "~=-" separator
								// into one string, e.g. "hi" and "42" become "hi~=-42".
								String contentString=content+"~=-"+topicId;
								ContentValues values = new ContentValues();
								values.put("send_or_receiver", 1);
								values.put("other_id", uin);
								values.put("type", "5");
								values.put("message",contentString);
								values.put("receive_date", message_time);
								values.put("user_id", UserInfo.getInstance().getUin());
								context.getContentResolver().insert(IMPrivate.MessageColumns.CONTENT_URI, values);
								insertUserData(uin, nick, contentString, imgUrl,  message_time, 1, messageObject.optInt("noble"), messageObject.optInt("userLevel"));
								showNotification(nick,contentString , uin, imgUrl);
							}else if (msg_type == 21){
								SharedPreUtil.saveUserState("fans_action", "1");
								if (context!=null) {
									context.sendBroadcast(new Intent("com.telnolor.audio.bbs.fragment.UnreadFans"));
								}
							}else if (msg_type == 9){
								String message = messageObject.getString("content");
								ContentValues values = new ContentValues();
								values.put("send_or_receiver", 1);
								values.put("other_id", uin);
								values.put("type", "9");
								values.put("message", message);
								values.put("receive_date", message_time);
								values.put("user_id", UserInfo.getInstance().getUin());
								context.getContentResolver().insert(IMPrivate.MessageColumns.CONTENT_URI, values);
								insertUserData(uin, nick, message, imgUrl,  message_time, 1, messageObject.optInt("noble"), messageObject.optInt("userLevel"));
								showNotification(nick, message, uin, imgUrl);
							}else{
								// Any other type is mapped before storing: 110 to 10, 111 to 11,
								// 112 to 12, everything else to 1; the mapped value becomes both
								// the row's type and the chat list's chatbean_time.
								int type_message=0;
								switch (msg_type) {
								case 110://点赞
									type_message=10;
									break;
								case 111://贡献消息
									type_message=11;
								break;
								case 112://和aixin说话
									type_message=12;
								break;

								default:
									type_message=1;
									break;
								}
								String message = messageObject.getString("content");
								ContentValues values = new ContentValues();
								values.put("send_or_receiver", 1);
								values.put("other_id", uin);
								values.put("type", ""+type_message);
								values.put("message", message);
								values.put("receive_date", message_time);
								values.put("user_id", UserInfo.getInstance().getUin());
								context.getContentResolver().insert(IMPrivate.MessageColumns.CONTENT_URI, values);
								insertUserData(uin, nick, message, imgUrl,  message_time, type_message, messageObject.optInt("noble"), messageObject.optInt("userLevel"));
								showNotification(nick, message, uin, imgUrl);
							}
						}
					}
				}
			}

		} catch (Exception e)
		{
			e.printStackTrace();

		}

		return str;
	}

	/**
	 * Upserts the chat-list row for one sender under the current account, using the given receive
	 * time and type. A new row starts with one unread message; an existing row has its stored
	 * un_read_number raised by one, so three offline messages from a new sender leave the count at
	 * 3.
	 */
	private void insertUserData(int other_id, String name, String message, String avatar, long receive_date, int type, int noble, int userLevel)
	{
		SharedPreUtil.getChatList(other_id + "", "");
		ContentValues values1 = new ContentValues();
		values1.put("user_id", other_id);
		values1.put("own_uin", UserInfo.getInstance().getUin());
		values1.put("user_name", name);
		values1.put("message", message);
		values1.put("user_head_img", avatar);
		values1.put("update_time", receive_date);
		// The message type is written as text into chatbean_time.
		values1.put("chatbean_time", type + "");
		values1.put("noble", noble);
		values1.put("user_level", userLevel);
		// The lookup and the update both match user_id and own_uin, so a row kept for another
		// account is neither counted nor changed.
		Cursor cursor1 = context.getContentResolver().query(IMPrivate.UserChatListColumns.CONTENT_URI, null, "user_id" + " = ? AND " + "own_uin" + " =?",
				new String[] { other_id + "", UserInfo.getInstance().getUin() }, null);
		int count = cursor1.getCount();
		// The pin flag is recomputed from the level and noble values of each message, so the
		// latest message decides it.
		if (UserPermissionUtil.isMessageTop(userLevel, noble))
		{
			values1.put("message_top_flag", 1);
		} else
		{
			values1.put("message_top_flag", 0);
		}
		if (count == 0)
		{
			values1.put("un_read_number", 1);
			values1.put("unread_number_flag", 1);
			context.getContentResolver().insert(IMPrivate.UserChatListColumns.CONTENT_URI, values1);
		} else
		{
			// Only the first matching row's count is read; the update then writes that count plus
			// one to every matching row.
			if (cursor1.moveToNext())
			{
				int intUnreadNumber = cursor1.getInt(cursor1.getColumnIndex("un_read_number"));
				values1.put("un_read_number", intUnreadNumber + 1);
				context.getContentResolver().update(IMPrivate.UserChatListColumns.CONTENT_URI, values1, "user_id" + " = ? AND " + "own_uin"
						+ " =?", new String[] { other_id + "", UserInfo.getInstance().getUin() });
			}
		}
		cursor1.close();
		// Sent once per stored message so a listener can refresh the unread total.
		context.sendBroadcast(new Intent("com.telnolor.audio.bbs.activity.MainActivity.UnderNumber"));

	}

	/**
	 * Same upsert, but update_time is the current time, chatbean_time is always "1" and no
	 * broadcast is sent. With startValues false an existing row keeps its stored un_read_number,
	 * because the value is not put.
	 */
	private void insertUserData(int other_id, String name, String message, String avatar, boolean startValues, int noble, int userLevel)
	{
		SharedPreUtil.getChatList(other_id + "", "");
		ContentValues values1 = new ContentValues();
		values1.put("user_id", other_id);
		values1.put("own_uin", UserInfo.getInstance().getUin());
		values1.put("user_name", name);
		values1.put("message", message);
		values1.put("user_head_img", avatar);
		values1.put("update_time", System.currentTimeMillis());
		values1.put("chatbean_time", "1");
		values1.put("noble", noble);
		values1.put("user_level", userLevel);
		Cursor cursor1 = context.getContentResolver().query(IMPrivate.UserChatListColumns.CONTENT_URI, null, "user_id" + " = ? AND " + "own_uin" + " =?",
				new String[] { other_id + "", UserInfo.getInstance().getUin() }, null);
		int count = cursor1.getCount();
		if (UserPermissionUtil.isMessageTop(userLevel, noble))
		{
			values1.put("message_top_flag", 1);
		} else
		{
			values1.put("message_top_flag", 0);
		}
		if (count == 0)
		{
			// unread counters are only touched when startValues is set
			if (startValues)
			{
				values1.put("un_read_number", 1);
				values1.put("unread_number_flag", 1);
			}
			context.getContentResolver().insert(IMPrivate.UserChatListColumns.CONTENT_URI, values1);
		} else {
			if (cursor1.moveToNext()) {
				if (startValues) {
					int intUnreadNumber = cursor1.getInt(cursor1.getColumnIndex("un_read_number"));
					values1.put("un_read_number", intUnreadNumber + 1);
				}
				context.getContentResolver().update(IMPrivate.UserChatListColumns.CONTENT_URI, values1, "user_id" + " = ? AND " + "own_uin"
						+ " =?", new String[] { other_id + "", UserInfo.getInstance().getUin() });
			}
		}
		cursor1.close();

	}

	/**
	 * Shows a single notification for one message unless the user turned message alerts off
	 * (isReceiver 0) or enter_other_id holds this sender's uin.
	 */
	public void showNotification(String nickMe, String roomMsg, int uin, String url)
	{

		if (SharedPreUtil.getMessageState("isReceiver", -1) == 0)
		{
			return;
		}
		if(SharedPreUtil.getMessageState("enter_other_id", 0)==uin){
			return;
		}
		// Image tags become "[表情]" before the HTML is stripped, so emoticons show as a placeholder
		// instead of vanishing; the lazy patterns replace each tag on its own, e.g. "a<img
		// src=x/>b" gives "a[表情]b".
		String strMessageMe = roomMsg.replaceAll("<img.*?/>", "[表情]").replaceAll("<img.*?>", "[表情]");
		strMessageMe = Html.fromHtml(strMessageMe).toString();
		NotificationManager noti = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// Cancel and notify both use id 1, so only the latest message is shown and earlier ones
		// are replaced.
		noti.cancel(1);
		Notification notification = new Notification();
		notification.icon = R.drawable.icon;

		notification.flags = Notification.FLAG_AUTO_CANCEL;
		notification.defaults = Notification.DEFAULT_VIBRATE;

		if (SharedPreUtil.getMessageState("isShake", -1) == 0)
		{
			// Clears only the vibrate bit when isShake is 0.
			notification.defaults = notification.defaults & ~Notification.DEFAULT_VIBRATE;
		}

		// The sound plays only when isRinging is not 0 and conn_uin is "-1".
		if (SharedPreUtil.getMessageState("isRinging", -1) != 0 &&UserInfo.getInstance().getConn_uin().equals("-1") ){
			play();
		}
		// ////////设置RemoteViews
		RemoteViews rv = new RemoteViews(context.getPackageName(), R.layout.custom_notification);

		// The avatar comes from the image loader's disk cache, scaled to 72x72; the app icon is
		// used when it is not cached or fails to decode.
		File f = ImageLoader.getInstance().getDiskCache().get(url);
		Bitmap bitmap_src = f == null ? null : BitmapFactory.decodeFile(f.getPath(), getBitmapOption(1));
		if (bitmap_src != null)
		{
			Bitmap bitmap_dest = Bitmap.createScaledBitmap(bitmap_src, 72, 72, true);
			rv.setImageViewBitmap(R.id.image, bitmap_dest);
			bitmap_src.recycle();
		} else
		{
			rv.setImageViewResource(R.id.image, R.drawable.icon);
			ImageLoader.getInstance().loadImageSync(url);
		}
		rv.setTextViewText(R.id.title, nickMe);

		rv.setTextViewText(R.id.text, strMessageMe);
		notification.contentView = rv;

		// 启动Notification
		Intent intent = new Intent(context, P2PchatActivity.class);

		// Tapping opens the private chat with this sender; CLEAR_TOP drops activities above an
		// existing one in the task.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("other_uin", uin);
		// Request code 0 with FLAG_UPDATE_CURRENT, so the reused PendingIntent carries the extras
		// of the latest intent.
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		notification.contentIntent = contentIntent;

		noti.notify(1, notification);

	}

	/**
	 * Plays the raw alert sound once. Any exception, including one caused by create returning
	 * null, is caught and printed.
	 */
	protected void play()
	{
		try
		{
			if (context == null)
				return;
				// The previous player is released before a new one is made; each releases itself when done.
				if (mediaPlayer != null)
				{
					mediaPlayer.release();
				}
				mediaPlayer = MediaPlayer.create(context, R.raw.radar_hold);
				if (mediaPlayer != null)
				{
					// create hands back a prepared player; stop moves it to the stopped state,
					// which is why prepare is called again before start.
					mediaPlayer.stop();
				}
			
				mediaPlayer.setAudioStreamType(AudioManager.STREAM_RING);
				
				// This second call overrides the ring stream, so the system stream is used.
				mediaPlayer.setAudioStreamType(AudioManager.STREAM_SYSTEM);
				mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
				{
					@Override
					public void onCompletion(MediaPlayer mp)
					{
						mp.release();
						if (mediaPlayer == mp)
						{
							mediaPlayer = null;
						}
					}
				});
				mediaPlayer.prepare();
				
				mediaPlayer.start();
	

		} catch (IllegalStateException e)
		{
			e.printStackTrace();
		} catch (IOException e)
		{
			e.printStackTrace();
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * A sample size of 1 decodes at full size; a garbage collection is requested first to free
	 * memory before the decode.
	 */
	private BitmapFactory.Options getBitmapOption(int scale)
	{
		System.gc();
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = scale;

		return options;
	}
}
