/*
 * Runs a one-to-one chat screen with the user whose id arrives as the int extra "other_uin".
 * onCreate builds a RoomP2pFragment, and LoadDataTask loads that user's profile into p2pChatBean,
 * first from the local UserInfoCache provider and then from the P2P_CHAT endpoint. Once a bean
 * exists, onProgressUpdate puts the fragment in place and fills the title and follow button. If no
 * bean can be had, onPostExecute shows a toast and finishes. While the screen is visible,
 * "enter_other_id" holds the partner id. onDestroy clears that conversation's unread counters, and
 * sendTopic sends a random topic message and records it in the message and chat-list tables.
 */
package com.telnolor.room.views;

import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telnolor.R;
import com.telnolor.audio.bbs.activity.NewOtherHomeActivity;
import com.telnolor.audio.bbs.activity.TopicAlertDialogActivity;
import com.telnolor.audio.bbs.bean.P2PChatBean;
import com.telnolor.audio.bbs.bean.UserInfo;
import com.telnolor.audio.bbs.config.DoshowConfig;
import com.telnolor.audio.bbs.db.IMPrivate;
import com.telnolor.audio.bbs.db.SharedPreUtil;
import com.telnolor.audio.bbs.im.IMMessage;
import com.telnolor.audio.bbs.im.MessageProto;
import com.telnolor.audio.bbs.network.HttpGetData;
import com.telnolor.audio.bbs.task.P2PAttentionTask;
import com.telnolor.audio.bbs.util.DensityUtil;
import com.telnolor.base.BaseFragmentActivity;
import com.telnolor.util.PromptManager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Random;

import org.json.JSONObject;

public class RoomP2PchatActivity extends BaseFragmentActivity implements
		View.OnClickListener {

	/**
	 * Assigned in onCreate before any view setup; it holds the most recently created instance of
	 * this activity.
	 */
	public static RoomP2PchatActivity instance;
	LinearLayout content_container;
	public TextView add_attention;
	private ImageView nick_back;
	TextView nick_back_text, tv_transparent;
	RelativeLayout title_layout;
	String other_nick, other_avatar;
	DisplayImageOptions circle_options;
	public int other_uid; // 其他用户
	public int own_uid; // 用户自己
	/**
	 * Request code for starting TopicAlertDialogActivity when sendTopic has no topics to choose
	 * from.
	 */
	private final static int FIND_TOPIC = 11;
	/**
	 * Id of the last topic sent; sendTopic draws again while a new pick equals it.
	 */
	private int topicId;
	/**
	 * Filled from outside this class; sendTopic draws an id from here and, separately, a text from
	 * contexts, and opens the topic dialog when either list is null or empty.
	 */
	public ArrayList<Integer> topicIds;
	public ArrayList<String> contexts;
	/**
	 * Null until LoadDataTask parses cached or network data; the head and follow clicks return
	 * early while it is null.
	 */
	public P2PChatBean p2pChatBean;

	/**
	 * Stays null if newInstance throws, in which case privateChatFragment does nothing and no chat
	 * pane is shown.
	 */
	RoomP2pFragment chatFrag = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.room_new_p2pchat);
		RoomP2PchatActivity.instance = this;
		initView();
		initData();
	}

	private void initView() {
		tv_transparent = (TextView) findViewById(R.id.tv_transparent);
		tv_transparent.setOnClickListener(this);

		content_container = (LinearLayout) findViewById(R.id.content_container);
		nick_back = (ImageView) findViewById(R.id.nick_back);
		nick_back.setOnClickListener(this);
		nick_back_text = (TextView) findViewById(R.id.nick_back_text);
		nick_back_text.setMaxWidth(DensityUtil.dip2px(RoomP2PchatActivity.this,
				80));
		add_attention = (TextView) findViewById(R.id.add_attention);
		add_attention.setOnClickListener(this);
		title_layout = (RelativeLayout) findViewById(R.id.title_layout);
		title_layout.setOnClickListener(this);
		// Kept hidden until onPostExecute confirms that a profile bean was obtained.
		title_layout.setVisibility(View.GONE);
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		// 获取用户id
		other_uid = getIntent().getIntExtra("other_uin", 0);
		own_uid = Integer.parseInt(UserInfo.getInstance().getUin());

		try {
			// The "flag" extra is passed to the fragment and read again in onProgressUpdate; any
			// exception here is caught and leaves chatFrag null.
			chatFrag = RoomP2pFragment.newInstance(other_uid,
					getIntent().getIntExtra("flag", 0));
		} catch (Exception e) {
			e.printStackTrace();
		}
		// This uid takes its own branch: the follow button is hidden and a fixed title is set. The
		// task runs on the default serial executor here, while other ids use the thread pool.
		if (other_uid == 10000) {
			toSystemMessageLayout();
		} else {
			// Avatar display options are built only in this branch, so for uid 10000
			// circle_options stays null.
			circle_options = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.anonymous)
					.showImageForEmptyUri(R.drawable.anonymous)
					.showImageOnFail(R.drawable.anonymous).cacheInMemory(true)
					.cacheOnDisk(true).considerExifParams(true)
					.displayer(new RoundedBitmapDisplayer(140)).build();
			SharedPreUtil.save("", "" + other_uid);
			// 异步加载对象数据
			new LoadDataTask()
					.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}
	}

	/**
	 * 说明：如果用户接收到系统消息
	 */
	private void toSystemMessageLayout() {
		add_attention.setVisibility(View.GONE);
		nick_back_text.setText("官方客服");
		new LoadDataTask().execute();
	}

	/**
	 * 说明：　动态添加私聊fragment
	 */
	private void privateChatFragment() {
		if (chatFrag != null) {
			FragmentTransaction transaction = getSupportFragmentManager()
					.beginTransaction();
			// replace removes whatever fragment the container already holds, so the chat pane is
			// never stacked.
			transaction.replace(R.id.content_container, chatFrag);
			transaction.commit();
		}
	}

	@Override
	public void onClick(View view) {
		try {
			switch (view.getId()) {
			// Both the back arrow and the transparent area close the screen with the keyboard
			// hidden.
			case R.id.nick_back:
			case R.id.tv_transparent:
				hideSoftKey();
				finish();
				hideSoftKey();
				break;
			case R.id.other_head:
				if (p2pChatBean == null)
					return;
				// 跳转到用户的个人信息中心
				Intent intent_home = new Intent(this,
						NewOtherHomeActivity.class);
				// The uid is sent here as a String extra, while this activity reads its own
				// "other_uin" as an int.
				intent_home.putExtra("other_uin", "" + other_uid);
				startActivity(intent_home);
				break;
			case R.id.add_attention:
				if (p2pChatBean == null)
					return;
				// The task gets the follow button to update, and takes the bean's current
				// attention value and the partner uid as its arguments.
				new P2PAttentionTask(this, p2pChatBean, add_attention, 1)
						.execute(p2pChatBean.getAttention(), other_uid);
				break;
			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void hideSoftKey() {
		try {
			InputMethodManager manager = ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE));
			// getCurrentFocus returns null when nothing has focus; the resulting exception is
			// swallowed by the empty catch, so the call then does nothing.
			if (manager != null
					&& this.getCurrentFocus().getWindowToken() != null) {
				manager.hideSoftInputFromWindow(this.getCurrentFocus()
						.getWindowToken(), 0);
			}
		} catch (Exception localException) {
		}
	}

	@Override
	protected void onResume() {
		MobclickAgent.onResume(this);
		// Set while the screen is visible and reset to 0 in onPause, so a stored 0 means no
		// private chat is in front.
		SharedPreUtil.saveMessageState("enter_other_id", other_uid);
		super.onResume();
	}

	@Override
	protected void onPause() {
		MobclickAgent.onPause(this);
		// Closes any progress dialog LoadDataTask left open, so it does not outlive the visible
		// screen.
		PromptManager.closeProgressDialog();
		SharedPreUtil.saveMessageState("enter_other_id", 0);
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		try {
			// Zeroes both unread fields on the chat-list row matched by partner id and own uin,
			// then broadcasts the action below so its receivers can recount.
			ContentValues cv = new ContentValues();
			cv.put("un_read_number", 0);
			cv.put("unread_number_flag", 0);
			getContentResolver().update(
					IMPrivate.UserChatListColumns.CONTENT_URI,
					cv,
					"user_id = ? AND own_uin =?",
					new String[] { "" + other_uid,
							UserInfo.getInstance().getUin() });
			Intent intent = new Intent(
					"com.telnolor.audio.bbs.activity.MainActivity.UnderNumber");
			sendBroadcast(intent);
			super.onDestroy();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 说明：返回键隐藏输入框
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back only hides the keyboard here; super still handles the key, which by default
		// finishes the activity.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.hideSoftKey();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 异步任务
	 */
	public class LoadDataTask extends AsyncTask<Void, Void, Void> {
		/**
		 * Both are set on the background thread; msg picks the toast text in onPostExecute when no
		 * bean was loaded.
		 */
		String msg;
		int code;

		@Override
		protected void onPreExecute() {
			// Runs on the UI thread before doInBackground; the dialog is closed by
			// onProgressUpdate, onPostExecute or onPause, whichever comes first.
			PromptManager.showProgressDialog(RoomP2PchatActivity.this,
					getString(R.string._playhall_loding));
		}

		@Override
		protected void onProgressUpdate(Void... values) {
			// Runs on the UI thread at most once per task, because the network path publishes only
			// when the cache yielded no bean.
			try {
				PromptManager.closeProgressDialog();
				chatFrag.setP2PChatBean(p2pChatBean);
				privateChatFragment();
				nick_back_text.setText(p2pChatBean.getNick());

				// 根据备注名
				Cursor c = getContentResolver().query(
						IMPrivate.UserRemarkColums.CONTENT_URI, null,
						"id = ?", new String[] { "" + other_uid }, null);

				// A non-empty remark_nick row for this uid replaces the nick set above as the
				// title.
				if (c != null && c.moveToFirst() && c.getColumnIndex("remark_nick") != -1) {
					String remark = c.getString(c
							.getColumnIndex("remark_nick"));
					if (remark != null && !"".equals(remark)) {
						nick_back_text.setText(remark);
					}
				}
				if (c != null) {
					c.close();
				}

				other_nick = p2pChatBean.getNick();// 获取昵称
				// 设置关注button
				if (p2pChatBean != null) {
					// An attention value of 1 shows the followed icon and text; any other value
					// shows the follow state.
					if (p2pChatBean.getAttention() == 1) {
						Drawable drawable = getResources().getDrawable(
								R.drawable.otherhome_attentioning);
						// 这一步必须要做,否则不会显示.
						drawable.setBounds(0, 0,
								drawable.getMinimumWidth(),
								drawable.getMinimumHeight());
						add_attention.setCompoundDrawablePadding(5);
						add_attention.setCompoundDrawables(drawable, null, null,
								null);
						add_attention.setText("已关注");

					} else {
						Drawable drawable = getResources().getDrawable(
								R.drawable.otherhome_attention);
						// 这一步必须要做,否则不会显示.
						drawable.setBounds(0, 0,
								drawable.getMinimumWidth(),
								drawable.getMinimumHeight());
						add_attention.setCompoundDrawablePadding(5);
						add_attention.setCompoundDrawables(drawable, null, null,
								null);
						add_attention.setText("关注");

					}
				}

				other_avatar = p2pChatBean.getAvatar();// 获取头像

				// With flag 1 or 2 the partner's nick and avatar are not copied into UserInfo,
				// even when the partner is the current connected user.
				int flag = getIntent().getIntExtra("flag", 0);

				// 这里在聊天中获取用户的昵称和头像
				if (flag != 1
						&& flag != 2
						&& Integer
								.parseInt(UserInfo.getInstance().getConn_uin()) == other_uid) {
					if (p2pChatBean != null) {
						// 将聊天中的昵称和头像保存到内存中
						UserInfo.getInstance().setConn_nick(
								p2pChatBean.getNick());
						UserInfo.getInstance().setConn_head(
								p2pChatBean.getAvatar());

					}
				}

				SharedPreUtil.save("", "" + other_uid);
				// 与当前连线用户私聊时启用发送按钮
				if (Integer.parseInt(UserInfo.getInstance().getConn_uin()) == other_uid) {
					if (chatFrag != null && chatFrag.p2p_send_button != null) {
						chatFrag.p2p_send_button.setText("发送");
						chatFrag.p2p_send_button
								.setBackgroundResource(R.drawable.post_message);
						chatFrag.click = 1;
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
			super.onProgressUpdate(values);
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				// The cache is read first so a known user's header can be shown before the network
				// call returns.
				Cursor cursor = getContentResolver().query(
						IMPrivate.UserInfoCacheColums.CONTENT_URI, null,
						"uin = ?", new String[] { "" + other_uid }, null);
				if (cursor != null && cursor.getCount() > 0) {
					cursor.moveToFirst();
					// info 是缓存的用户json数据
					String json = cursor.getString(cursor
							.getColumnIndex("info"));
					cursor.close();
					p2pChatBean = P2PChatBean.parserP2pChatBean(json, 1);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// A bean from the cache is published right away; the network result below then only
			// refreshes the cache.
			if (p2pChatBean != null) {
				publishProgress();
			}
			try {
				// 用户的id,skey,对方用户的id
				String[] param = new String[] { "uin",
						UserInfo.getInstance().getUin(), "skey",
						UserInfo.getInstance().getKey(), "targetUin",
						other_uid + "" };
				HttpGetData getData = new HttpGetData();
				String str = getData.getStringForPost(
						DoshowConfig.P2P_CHAT, param);
				Log.e("XIAOZHI", "P2Pstr::" + str);
				// With no response, msg stays null. If there was no cached bean either,
				// onPostExecute shows the generic network toast and finishes.
				if (str == null) {
					return null;
				}
				JSONObject jsonObject = new JSONObject(str);
				code = jsonObject.getInt("code");
				// code -4 sets a blocked message, code 1 caches the JSON, and any other code takes
				// msg from the response. With a cached bean, a -4 reply still opens the chat,
				// because onPostExecute only checks the bean.
				if (code == -4) {
					msg = "对方将您关进了小黑屋，您无法进行该操作！";
				} else if (code == 1) {
					// 将用户缓存到本地中
					ContentValues cv = new ContentValues();
					cv.put("uin", other_uid);
					cv.put("info", str);
					// Update-then-insert: a row is inserted only when no row for this uin was
					// updated, which keeps one cache row per user.
					if (getContentResolver().update(
							IMPrivate.UserInfoCacheColums.CONTENT_URI, cv,
							"uin = ?", new String[] { "" + other_uid }) == 0) {
						getContentResolver().insert(
								IMPrivate.UserInfoCacheColums.CONTENT_URI, cv);
					}
					if (p2pChatBean == null) {
						// 从网络获取
						p2pChatBean = P2PChatBean.parserP2pChatBean(str, 1);
						publishProgress();
					}

				} else {
					msg = jsonObject.getString("msg");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			PromptManager.closeProgressDialog();
			// With no bean the screen cannot work, so it shows the server message or a generic
			// failure and closes.
			if (p2pChatBean == null) {
				if (msg != null) {
					Toast.makeText(RoomP2PchatActivity.this
							.getApplicationContext(), msg, Toast.LENGTH_SHORT)
							.show();
				} else {
					Toast.makeText(RoomP2PchatActivity.this
							.getApplicationContext(), "连接网络失败请重试！",
							Toast.LENGTH_SHORT).show();
				}
				RoomP2PchatActivity.this.finish();
				return;

			}
			title_layout.setVisibility(View.VISIBLE);
		}

	}

	public void sendTopic() {
		if (topicIds == null || contexts == null || topicIds.size() == 0
				|| contexts.size() == 0) {
			Intent intent = new Intent(RoomP2PchatActivity.this,
					TopicAlertDialogActivity.class);
			intent.putExtra("other_uin", other_uid);
			startActivityForResult(intent, FIND_TOPIC);
			return;
		}
		// 从ids中随机取一个id,和上次的id不同
		int id = topicIds.get(new Random().nextInt(topicIds.size()));
		// With a single id no redraw happens; otherwise it redraws until the id differs from the
		// last one. For example, ids {3,7} with topicId 3 keep drawing until 7 comes up.
		if (topicIds.size() > 1) {
			// 如果topic比较多，新随机的主题应该和上次的不同
			while (topicId == id) {
				id = topicIds.get(new Random().nextInt(topicIds.size()));
			}
		}
		topicId = id;
		MessageProto.Chat.Builder builder = MessageProto.Chat.newBuilder();
		// The type is 50, matching the "50" stored in the message row below.
		builder.setAction(50);
		builder.setType(50);
		builder.setTouin(other_uid);
		builder.setId(topicId);
		builder.setAvatar(SharedPreUtil.get("avatar",""));
		// The text is drawn with its own random index, so it is not tied to the position of the
		// chosen id.
		String topic = contexts.get(new Random().nextInt(contexts.size()));
		builder.setText(topic);
		// The builder returned by sendMessage supplies the uuid stored as this row's message_id.
		MessageProto.Chat.Builder tempBuilder = IMMessage.getInstance().sendMessage(builder);

		ContentValues cv = new ContentValues();
		cv.put("send_or_receiver", 0);
		cv.put("other_id", other_uid);
		cv.put("message", topic);
		cv.put("type", "50");
		cv.put("message_state", "0");
		cv.put("message_id", tempBuilder.getUuid());
		cv.put("user_id", UserInfo.getInstance()
				.getUin());
		cv.put("receive_date",
				System.currentTimeMillis());
		cv.put("message_time", ""
				+ System.currentTimeMillis());
		cv.put("topic_id", topicId);
		this.getContentResolver().insert(
				IMPrivate.MessageColumns.CONTENT_URI, cv);

		// The chat-list row for this pair is updated, or inserted if absent, so the conversation
		// shows the topic as its latest message.
		ContentValues wva = new ContentValues();
		wva.put("user_id", other_uid);
		wva.put("own_uin", UserInfo.getInstance()
				.getUin());
		wva.put("user_name", p2pChatBean.getNick());
		wva.put("message", topic);
		wva.put("user_head_img", p2pChatBean.getAvatar());
		wva.put("update_time",
				System.currentTimeMillis());
		wva.put("chatbean_time", "1");
		if (getContentResolver().update(
				IMPrivate.UserChatListColumns.CONTENT_URI, wva,
				"user_id =? AND own_uin =?",
				new String[] { other_uid + "", UserInfo.getInstance().getUin() }) == 0) {
			getContentResolver()
					.insert(IMPrivate.UserChatListColumns.CONTENT_URI, wva);
		}

	}

	public void copy(String content, Context context) {
		// 得到剪贴板管理器
		ClipboardManager cmb = (ClipboardManager) context
				.getSystemService(Context.CLIPBOARD_SERVICE);
		// The text is trimmed before it goes to the clipboard service of the given context.
		cmb.setText(content.trim());
	}
}
