/*
 * Hosts a one-to-one chat screen for the user whose uin arrives in the "other_uin" extra, and puts
 * a RoomP2pFragment in content_container once that user's profile is known. LoadDataTask first
 * reads a cached profile JSON from the user info cache table and then posts to the P2P_CHAT
 * endpoint, upserting the response into that cache. The first profile it gets fills the title bar,
 * the attention button and the fragment, and the activity closes with a toast if no profile
 * arrives. sendTopic sends a random topic message over IMMessage and records it in the message and
 * chat-list tables; onDestroy zeroes the unread count for this conversation.
 */
package com.telnolor.fragment;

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
	 * Set to the newest instance in onCreate and never cleared here.
	 */
	public static RoomP2PchatActivity instance;
	public int other_uid;
	public P2PChatBean p2pChatBean;
	/**
	 * sendTopic draws a random topic id from this list, and draws the message text separately from
	 * contexts, so the text is not tied to the id.
	 */
	public ArrayList<Integer> topicIds;
	public ArrayList<String> contexts;
	public int own_uid;
	public TextView add_attention;
	private static final int FIND_TOPIC = 11;
	/**
	 * Last topic id sent; sendTopic uses it to avoid repeating a topic. It starts at 0.
	 */
	private int topicId;
	private ImageView nick_back;
	TextView nick_back_text;
	RoomP2pFragment chatFrag = null;
	RelativeLayout title_layout;
	LinearLayout content_container;
	TextView tv_transparent;
	String other_nick;
	String other_avatar;
	DisplayImageOptions circle_options;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps the screen on while this chat window is showing.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.room_new_p2pchat);
		instance = this;
		initView();
		initData();
	}

	/**
	 * Binds the title views and click handlers; the title bar stays hidden until LoadDataTask has
	 * a profile.
	 */
	private void initView() {
		tv_transparent = (TextView) findViewById(R.id.tv_transparent);
		tv_transparent.setOnClickListener(this);
		content_container = (LinearLayout) findViewById(R.id.content_container);
		nick_back = (ImageView) findViewById(R.id.nick_back);
		nick_back.setOnClickListener(this);
		nick_back_text = (TextView) findViewById(R.id.nick_back_text);
		// Caps the nickname at 80dp, converted to pixels for this display.
		nick_back_text.setMaxWidth(DensityUtil.dip2px(this, 80));
		add_attention = (TextView) findViewById(R.id.add_attention);
		add_attention.setOnClickListener(this);
		title_layout = (RelativeLayout) findViewById(R.id.title_layout);
		title_layout.setOnClickListener(this);
		title_layout.setVisibility(View.GONE);

	}

	/**
	 * Reads the partner uin (0 if the extra is missing) and creates the chat fragment with the
	 * "flag" extra. If newInstance throws, chatFrag stays null and privateChatFragment attaches
	 * nothing.
	 */
	private void initData() {
		other_uid = getIntent().getIntExtra("other_uin", 0);
		own_uid = Integer.parseInt(UserInfo.getInstance().getUin());
		try {
			chatFrag = RoomP2pFragment.newInstance(other_uid,
					getIntent().getIntExtra("flag", 0));
		} catch (Exception e) {
			e.printStackTrace();
		}
		// For uin 10000 the title gets a fixed name, the attention button is hidden and the task
		// runs on the serial executor; every other uin runs the task on the thread pool.
		if (other_uid == 10000) {
			toSystemMessageLayout();
		} else {

			// Avatar display options: the anonymous drawable for loading, empty and failed images,
			// memory and disk caching, and a rounded displayer with a 140-pixel corner radius.
			circle_options = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.anonymous)
					.showImageForEmptyUri(R.drawable.anonymous)
					.showImageOnFail(R.drawable.anonymous).cacheInMemory(true)
					.cacheOnDisk(true).considerExifParams(true)
					.displayer(new RoundedBitmapDisplayer(140)).build();

			SharedPreUtil.save("", other_uid + "");

			new LoadDataTask().executeOnExecutor(
					AsyncTask.THREAD_POOL_EXECUTOR, new Void[] {});
		}
	}

	private void toSystemMessageLayout() {
		add_attention.setVisibility(View.GONE);
		nick_back_text.setText("官方客服");
		new LoadDataTask().execute();
	}

	/**
	 * Uses replace, not add, so a second call swaps in the fragment again instead of stacking a
	 * copy.
	 */
	private void privateChatFragment() {
		if (chatFrag != null) {
			FragmentTransaction fragmentTransaction = getSupportFragmentManager()
					.beginTransaction();
			fragmentTransaction.replace(R.id.content_container, chatFrag);
			fragmentTransaction.commit();
		}
	}

	/**
	 * All exceptions in click handling are caught and printed, so a failed click leaves the screen
	 * unchanged.
	 */
	@Override
	public void onClick(View view) {
		try {
			switch (view.getId()) {
			case R.id.nick_back:
			case R.id.tv_transparent:
				// The keyboard is hidden both before and after finish(); hideSoftKey swallows its
				// own errors, such as having no focused view.
				hideSoftKey();
				finish();
				hideSoftKey();
				break;
			case R.id.other_head:
				// Profile-dependent actions do nothing until LoadDataTask has set p2pChatBean.
				if (p2pChatBean == null) {
					return;
				}
				Intent intent = new Intent(this, NewOtherHomeActivity.class);
				intent.putExtra("other_uin", other_uid + "");
				startActivity(intent);

				break;
			case R.id.add_attention:
				if (p2pChatBean == null) {
					return;
				}
				// Passes the current attention state and the partner uin; the task gets the bean
				// and the button so it can update them.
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

	/**
	 * getCurrentFocus() may return null, so the check can throw; the empty catch turns that into a
	 * no-op.
	 */
	private void hideSoftKey() {
		try {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			if (imm != null && getCurrentFocus().getWindowToken() != null) {
				imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
						0);
			}
		} catch (Exception e) {

		}
	}

	@Override
	protected void onResume() {
		MobclickAgent.onResume(this);
		// While this screen is in the foreground, enter_other_id holds the partner uin; onPause
		// resets it to 0.
		SharedPreUtil.saveMessageState("enter_other_id", other_uid);
		super.onResume();
	}

	@Override
	protected void onPause() {
		MobclickAgent.onPause(this);
		PromptManager.closeProgressDialog();
		SharedPreUtil.saveMessageState("enter_other_id", 0);
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// Clears the unread counter on this conversation's chat-list row, matched by partner uin
		// and own uin, then broadcasts so a listener can refresh its badge. super.onDestroy sits
		// inside the try, so it is skipped if the update throws.
		try {
			ContentValues values = new ContentValues();
			values.put("un_read_number", 0);
			getContentResolver().update(IMPrivate.UserChatListColumns.CONTENT_URI,
					values, "user_id = ? AND own_uin =?",
					new String[] { other_uid + "",
							UserInfo.getInstance().getUin() });
			sendBroadcast(new Intent(
					"com.telnolor.audio.bbs.activity.MainActivity.UnderNumber"));
			super.onDestroy();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			hideSoftKey();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Loads the partner profile: cache first, then network, with the UI update done in
	 * onProgressUpdate on the main thread.
	 */
	public class LoadDataTask extends AsyncTask<Void, Void, Void> {

		/**
		 * code and msg are written in doInBackground and read in onPostExecute to choose the
		 * failure toast.
		 */
		int code;
		String msg;

		@Override
		protected void onPreExecute() {
			PromptManager.showProgressDialog(RoomP2PchatActivity.this,
					getString(R.string._playhall_loding));
		}

		/**
		 * Called at most once per task, because doInBackground publishes either from the cache or,
		 * only when the cache gave nothing, from the network.
		 */
		@Override
		protected void onProgressUpdate(Void... values) {
			try {
				PromptManager.closeProgressDialog();
				// The bean must reach the fragment before it is attached.
				chatFrag.setP2PChatBean(p2pChatBean);
				privateChatFragment();
				nick_back_text.setText(p2pChatBean.getNick());
				// A non-empty remark_nick stored for this uin replaces the server nickname in the
				// title.
				Cursor remark_cursor = getContentResolver().query(
						IMPrivate.UserRemarkColums.CONTENT_URI, null, "id = ?",
						new String[] { other_uid + "" }, null);
				if (remark_cursor != null
						&& remark_cursor.moveToFirst()
						&& remark_cursor
								.getColumnIndex("remark_nick") != -1) {
					String remark_nick = remark_cursor
							.getString(remark_cursor
									.getColumnIndex("remark_nick"));
					if (remark_nick != null && !"".equals(remark_nick)) {
						nick_back_text.setText(remark_nick);
					}
				}
				if (remark_cursor != null) {
					remark_cursor.close();
				}

				other_nick = p2pChatBean.getNick();
				if (p2pChatBean != null) {
					// Attention value 1 shows the followed icon and text; any other value shows
					// the follow state.
					if (p2pChatBean.getAttention() == 1) {// 关注
						Drawable drawable = getResources().getDrawable(
								R.drawable.otherhome_attentioning);
						drawable.setBounds(0, 0,
								drawable.getMinimumWidth(),
								drawable.getMinimumHeight());
						// setCompoundDrawables needs the bounds set above, otherwise the icon is
						// drawn with empty bounds.
						add_attention.setCompoundDrawablePadding(5);
						add_attention.setCompoundDrawables(drawable, null, null,
								null);
						add_attention.setText("已关注");
					} else {// 未关注
						Drawable drawable = getResources().getDrawable(
								R.drawable.otherhome_attention);
						drawable.setBounds(0, 0,
								drawable.getMinimumWidth(),
								drawable.getMinimumHeight());
						add_attention.setCompoundDrawablePadding(5);
						add_attention.setCompoundDrawables(drawable, null, null,
								null);
						add_attention.setText("关注");
					}
				}
				other_avatar = p2pChatBean.getAvatar();

				int flag = getIntent().getIntExtra("flag", 0);
				// With flag 1 or 2 the connected user's nick and avatar are not refreshed;
				// otherwise they are, but only when the connected uin is this partner.
				if (flag != 1 && flag != 2) {
					if (Integer.parseInt(UserInfo.getInstance().getConn_uin()) == other_uid) {
						if (p2pChatBean != null) {
							UserInfo.getInstance().setConn_nick(
									p2pChatBean.getNick());
							UserInfo.getInstance().setConn_head(
									p2pChatBean.getAvatar());
						}
					}
				}

				SharedPreUtil.save("", other_uid + "");
				// When the connected uin is this partner, the fragment's send button is switched
				// to its send state and click is set to 1.
				if (Integer.parseInt(UserInfo.getInstance().getConn_uin()) == other_uid) {
					if (chatFrag != null
							&& chatFrag.p2p_send_button != null) {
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
			// A cached profile is parsed with mode 1, the same mode used for the network response
			// below.
			try {
				Cursor cursor = getContentResolver().query(
						IMPrivate.UserInfoCacheColums.CONTENT_URI, null, "uin = ?",
						new String[] { other_uid + "" }, null);
				if (cursor != null && cursor.getCount() > 0) {
					cursor.moveToFirst();
					String json = cursor
							.getString(cursor
									.getColumnIndex("info"));
					cursor.close();
					p2pChatBean = P2PChatBean.parserP2pChatBean(json, 1);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Publishing the cached profile right away lets the UI show it before the network call
			// finishes.
			if (p2pChatBean != null) {
				publishProgress();
			}
			try {
				// Request parameters go in as alternating name and value pairs: uin, skey and
				// targetUin.
				String[] request_data = new String[] { "uin",
						UserInfo.getInstance().getUin(), "skey",
						UserInfo.getInstance().getKey(), "targetUin",
						other_uid + "" };
				String p2pstr = new HttpGetData().getStringForPost(
						DoshowConfig.P2P_CHAT, request_data);
				Log.e("XIAOZHI", "P2Pstr::" + p2pstr);
				// A null response ends the task; onPostExecute then shows the network error toast
				// unless the cache already gave a profile.
				if (p2pstr == null) {
					return null;
				}
				JSONObject obj = new JSONObject(p2pstr);
				code = obj.getInt("code");
				// Code -4 means the server refused the request, and msg is set to the refusal text
				// for the toast; code 1 is success; any other code uses the server's own msg.
				if (code == -4) {
					msg = "对方将您关进了小黑屋，您无法进行该操作！";
				} else if (code == 1) {
					ContentValues content_values = new ContentValues();
					content_values.put("uin", other_uid);
					content_values.put("info", p2pstr);
					// Upsert: update the cached row for this uin, and insert a new one if no row
					// changed.
					int update_code = getContentResolver().update(
							IMPrivate.UserInfoCacheColums.CONTENT_URI, content_values,
							"uin = ?", new String[] { other_uid + "" });
					if (update_code == 0) {
						getContentResolver().insert(
								IMPrivate.UserInfoCacheColums.CONTENT_URI,
								content_values);
					}
					// If the cache already gave a profile, the fresh response is only stored here
					// and is shown on the next visit.
					if (p2pChatBean == null) {
						p2pChatBean = P2PChatBean.parserP2pChatBean(p2pstr, 1);
						publishProgress();
					}
				} else {
					msg = obj.getString("msg");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			PromptManager.closeProgressDialog();
			// Without a profile the screen can't work, so it shows msg, or a generic network
			// error, and closes.
			if (p2pChatBean == null) {
				if (msg != null) {
					Toast.makeText(getApplicationContext(), msg,
							Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(getApplicationContext(), "连接网络失败请重试！",
							Toast.LENGTH_SHORT).show();
				}
				RoomP2PchatActivity.this.finish();
				return;
			} else {
				title_layout.setVisibility(View.VISIBLE);
			}
		}

	}

	/**
	 * With no topics or texts loaded, opens TopicAlertDialogActivity for result under FIND_TOPIC
	 * instead of sending.
	 */
	public void sendTopic() {

		if (topicIds == null || contexts == null || topicIds.size() == 0
				|| contexts.size() == 0) {
			Intent intent = new Intent(RoomP2PchatActivity.this,
					TopicAlertDialogActivity.class);
			intent.putExtra("other_uin", other_uid);
			startActivityForResult(intent, FIND_TOPIC);
			return;
		}
		int id = topicIds.get(new Random().nextInt(topicIds.size()));
		// avoid sending the same topic twice in a row when there is a choice
		if (topicIds.size() > 1) {
			while (topicId == id) {
				id = topicIds.get(new Random().nextInt(topicIds.size()));
			}
		}
		topicId = id;
		// Action and type are both 50, and the outgoing message row stores type "50" too.
		MessageProto.Chat.Builder builder = MessageProto.Chat.newBuilder();
		builder.setAction(50);
		builder.setType(50);
		builder.setTouin(other_uid);
		builder.setId(id);
		builder.setAvatar(SharedPreUtil.get("avatar", ""));
		String str = contexts.get(new Random().nextInt(contexts.size()));
		builder.setText(str);
		// The uuid stored as message_id comes from the builder that sendMessage returns.
		MessageProto.Chat.Builder build = IMMessage.getInstance().sendMessage(
				builder);
		ContentValues cv = new ContentValues();
		// Stored as an outgoing message (send_or_receiver 0) with message_state "0", timed now in
		// milliseconds.
		cv.put("send_or_receiver", 0);
		cv.put("other_id", other_uid);
		cv.put("message", str);
		cv.put("type", "50");
		cv.put("message_state", "0");
		cv.put("message_id", build.getUuid());
		cv.put("user_id", UserInfo.getInstance().getUin());
		cv.put("receive_date", System.currentTimeMillis());
		cv.put("message_time", System.currentTimeMillis() + "");
		cv.put("topic_id", id);
		getContentResolver().insert(IMPrivate.MessageColumns.CONTENT_URI, cv);
		// Upserts this conversation's chat-list row with the topic text and the partner's nick and
		// avatar, inserting it when no row matched the update.
		ContentValues values = new ContentValues();
		values.put("user_id", other_uid);
		values.put("own_uin", UserInfo.getInstance().getUin());
		values.put("user_name", p2pChatBean.getNick());
		values.put("message", str);
		values.put("user_head_img", p2pChatBean.getAvatar());
		values.put("update_time", System.currentTimeMillis());
		values.put("chatbean_time", "1");
		int code = getContentResolver().update(IMPrivate.UserChatListColumns.CONTENT_URI,
				values, "user_id =? AND own_uin =?",
				new String[] { other_uid + "", UserInfo.getInstance().getUin() });
		if (code == 0) {
			getContentResolver().insert(IMPrivate.UserChatListColumns.CONTENT_URI,
					values);
		}
	}

	/**
	 * Copies the trimmed text to the system clipboard as plain text.
	 */
	public void copy(String str, Context context) {
		ClipboardManager clipboard = (ClipboardManager) context
				.getSystemService(Context.CLIPBOARD_SERVICE);
		clipboard.setText(str.trim());
	}
}
