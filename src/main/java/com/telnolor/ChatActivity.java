/*
 * Shows one private conversation with the user whose id arrives in the "user_id" extra. Stored
 * messages come from the DoShowPrivate message provider and are listed through ChatAdapter, and
 * the user can type text mixed with emoticons. onCreate reads the id, then runs initView, initData
 * and initEvent in that order, because each step relies on views and values set by the one before.
 * Sending goes through IMjniJavaToC, then inserts a local message row and updates the partner's
 * user row, all scoped by the logged-in "uid". An emoticon panel and the soft keyboard take turns
 * below the input.
 */
package com.telnolor;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CursorAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telnolor.adapter.ChatAdapter;
import com.telnolor.adapter.ExperssionAdapter;
import com.telnolor.application.DoShowApplication;
import com.telnolor.audio.bbs.util.AllActivity;
import com.telnolor.conn.dao.DoShowPrivate;
import com.telnolor.conn.log.Logger;
import com.telnolor.conn.util.ExceptionEscape;
import com.telnolor.connect.DoShowConnect;
import com.telnolor.jni.IMjniJavaToC;
import com.telnolor.ui.ChatExperssion;
import com.telnolor.ui.CommonToast;
import com.telnolor.ui.FaceEditEditText;
import com.telnolor.util.LoginStateUitl;
import com.umeng.analytics.MobclickAgent;

/**
 * 聊天界面
 */
public class ChatActivity extends Activity implements View.OnClickListener,
		AdapterView.OnItemClickListener, View.OnFocusChangeListener {
	/**
	 * Message rows for this conversation, opened in initData, handed to ChatAdapter and closed in
	 * onDestroy.
	 */
	Cursor chatCursor;
	/**
	 * Partner id from the "user_id" extra, 0 when absent; with 0 sending only clears the input,
	 * and 10000 gets a read-only layout with no send bar or info button.
	 */
	int user_id;

	private PopupWindow popupWindow;
	private DoShowConnect doShowConnect;
	private TextView gift_money_text_view;
	private LinearLayout gift_type_button_layout;// 赠送礼物的按钮布局
	private Button bt_invisible;

	RelativeLayout sent_message_layout;
	Button default_exception_button, advanced_exception_button;
	ImageView expression;
	private ImageView iv_chat_back;// 返回箭头
	FaceEditEditText chat_edit_text;
	private ChatAdapter chatAdapter;
	ListView chat_list;
	Button chat_clear, friend_info, send_message;
	// 高级表情，默认表情
	LinearLayout default_advanced_expression_layout;
	// 标签按钮的图片
	private ImageView advanced_exception_iv, default_exception_iv;
	// GridView
	GridView expression_grid_view;
	private Intent intent2;
	/**
	 * "loginRepInfo" preferences; their "uid" value (0 if unset) is the data_owner used to filter,
	 * insert and delete message rows, so each account sees only its own copy.
	 */
	private SharedPreferences sp;

	/**
	 * Closes this screen when any component broadcasts com.telnolor.closechat.receiver; finish()
	 * then runs the adapter cleanup below.
	 */
	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// 退出
			if (intent.getAction().equals("com.telnolor.closechat.receiver")) {
				finish();
			}
		}
	};

	// 标题
	private TextView tv_chat_friendname;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AllActivity.getInatance().addActivity(this);
		// Keeps the screen on while the chat is open.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.chat_room);
		// Read before initView, which hides controls for user 10000.
		user_id = getIntent().getIntExtra("user_id", 0);
		// Must be set before initData, which asks its room for the gift list.
		doShowConnect = ((DoShowApplication) getApplication()).getDoShowConnect();
		initView();
		initData();
		initEvent();
	}

	/**
	 * 初始化View控件
	 */
	void initView() {
		bt_invisible = (Button) findViewById(R.id.bt_invisible);
		chat_list = (ListView) findViewById(R.id.lv_chat_list);
		friend_info = (Button) findViewById(R.id.friend_info);
		chat_clear = (Button) findViewById(R.id.chat_clear);
		gift_money_text_view = (TextView) findViewById(R.id.gift_money_text_view);
		gift_type_button_layout = (LinearLayout) findViewById(R.id.gift_type_button_layout);
		sent_message_layout = (RelativeLayout) findViewById(R.id.sent_message_layout);
		expression = (ImageView) findViewById(R.id.expression);
		chat_edit_text = (FaceEditEditText) findViewById(R.id.chat_edit_text);
		send_message = (Button) findViewById(R.id.send_message);
		default_advanced_expression_layout = (LinearLayout) findViewById(R.id.default_advanced_expression_layout);
		default_exception_button = (Button) findViewById(R.id.default_exception_button);
		advanced_exception_button = (Button) findViewById(R.id.advanced_exception_button);
		default_exception_iv = (ImageView) findViewById(R.id.default_exception_iv);
		advanced_exception_iv = (ImageView) findViewById(R.id.advanced_exception_iv);
		expression_grid_view = (GridView) findViewById(R.id.expression_grid_view);
		iv_chat_back = (ImageView) findViewById(R.id.iv_chat_back);// 返回箭头
		tv_chat_friendname = (TextView) findViewById(R.id.tv_chat_friendname);
		// The emoticon grid and tab bar start hidden; the expression button opens them.
		hideALLView();// 先隐藏表情列表和表情选择按钮
		if (user_id == 10000) {
			friend_info.setVisibility(View.GONE);
			bt_invisible.setVisibility(View.INVISIBLE);
			sent_message_layout.setVisibility(View.GONE);
		}
	}

	/**
	 * 初始化数据
	 */
	void initData() {
		// 初始化适配器
		new ExperssionAdapter(this);
		Cursor c = null;
		// Looks up the partner's display name; when no row matches, reading from the empty cursor
		// throws and the catch shows the numeric id instead, e.g. "10452".
		try {
			// 通过userid获取username
			c = getContentResolver().query(DoShowPrivate.UserColumns.CONTENT_URI, null, "user_id = ? ",
					new String[] { user_id + "" }, null);
			c.moveToPosition(0);
			String username = c.getString(c.getColumnIndex("user_name"));
			tv_chat_friendname.setText(username);
		} catch (Exception e) {
			e.printStackTrace();
			tv_chat_friendname.setText(user_id + "");
		} finally {
			// The lookup cursor is only needed here, so it is closed on both the success and
			// failure paths.
			if (c != null) {
				c.close();
			}
		}
		// Attaches the emoticon adapter before any click can cast the grid's adapter to
		// ExperssionAdapter.
		initExperssion();
		sp = getSharedPreferences("loginRepInfo", MODE_PRIVATE);
		// Only user 10000's messages are sorted by sent_date; other conversations use the
		// provider's default order.
		if (user_id == 10000) {
			chatCursor = getContentResolver().query(DoShowPrivate.MessageColumns.CONTENT_URI, null,
					"user_id = ? and data_owner = ?", new String[] { user_id + "", sp.getInt("uid", 0) + "" },
					"sent_date");
		}
		else {
			chatCursor = getContentResolver().query(DoShowPrivate.MessageColumns.CONTENT_URI, null,
					"user_id = ? and data_owner = ?", new String[] { user_id + "", sp.getInt("uid", 0) + "" }, null);
		}
		// FLAG_REGISTER_CONTENT_OBSERVER makes the adapter's onContentChanged run when the
		// cursor's rows change, such as after a send or a clear.
		chatAdapter = new ChatAdapter(this, R.layout.item_chat_message, chatCursor, CursorAdapter.FLAG_REGISTER_CONTENT_OBSERVER);
		chatAdapter.setGiftBeanList(doShowConnect.getRoom().getGift(ChatActivity.this));
		chatAdapter.setUserID(user_id);
		chat_list.setAdapter(chatAdapter);
	}

	/**
	 * initExperssion: 初始化表情列表
	 */
	private void initExperssion() {
		// 默认填充表情
		if (expression_grid_view.getAdapter() == null) {
			// Guarded so repeated calls keep the existing adapter and its selected tab.
			ExperssionAdapter expressionAdapter = new ExperssionAdapter(
					ChatActivity.this);
			expression_grid_view.setAdapter(expressionAdapter);
			expression_grid_view.setOnItemClickListener(this);
		}
	}

	/**
	 * 初始化Event
	 */
	void initEvent() {
		// Focus is requested before the focus listener is attached, so this initial focus does not
		// run onFocusChange.
		chat_edit_text.requestFocus();
		friend_info.setOnClickListener(this);
		chat_clear.setOnClickListener(this);
		expression.setOnClickListener(this);
		default_exception_button.setOnClickListener(this);
		advanced_exception_button.setOnClickListener(this);
		iv_chat_back.setOnClickListener(this);// 返回箭头
		send_message.setOnClickListener(this);
		chat_edit_text.setOnFocusChangeListener(this);// 输入框的焦点改变
		// Clears the unread notification if the pending counters are already zero.
		cancleNotificationZero();
		// 注册广播接收消息
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction("com.telnolor.closechat.receiver");
		// Lets other screens close this chat by broadcasting com.telnolor.closechat.receiver;
		// unregistered in onDestroy.
		registerReceiver(mBroadcastReceiver, myIntentFilter);
	}

	/**
	 * hideALLView: 隐藏表情选择按钮和表情列表
	 */
	void hideALLView() {
		expression_grid_view.setVisibility(View.GONE);
		default_advanced_expression_layout.setVisibility(View.GONE);
	}

	/**
	 * initExceptionButton: 将所有的按钮设置为普通状态
	 */
	private void initExceptionButton() {
		// Resets both tabs to the normal colour and hides both markers; callers then highlight one
		// tab, so one tab at a time looks selected.
		default_exception_button
				.setBackgroundColor(getResources().getColor(R.color.bt_chat_exception_normal));
		advanced_exception_button
				.setBackgroundColor(getResources().getColor(R.color.bt_chat_exception_normal));
		// 初始化标签按钮的可见性
		advanced_exception_iv.setVisibility(View.INVISIBLE);
		default_exception_iv.setVisibility(View.INVISIBLE);
	}

	/**
	 * @category 点击事件
	 */
	@Override
	public void onClick(View v) {
		// Dispatches on the clicked view id; all these listeners are set in initEvent.
		switch (v.getId()) {
		// 返回箭头
		case R.id.iv_chat_back:
			finish();
			break;
		case R.id.friend_info:
			Intent intent = new Intent(this, FriendInfoAC.class);
			intent.putExtra("user_id", user_id);
			startActivity(intent);
			break;
		case R.id.chat_clear:
			// Deletes every message row of this conversation for the current account; the cursor's
			// content observer lets the list react.
			getContentResolver().delete(DoShowPrivate.MessageColumns.CONTENT_URI,
					"user_id = ? and data_owner = ?",
					new String[] { user_id + "", sp.getInt("uid", 0) + "" });
			break;
		case R.id.expression:

			// Toggles between emoticon panel and keyboard; the icon shows a keyboard image while
			// the panel is open and a face image otherwise.
			if (expression_grid_view.getVisibility() == View.VISIBLE) {
				// 点击表情后弹出键盘
				showSoftKey();
				// 改变图片
				expression.setImageDrawable(getResources().getDrawable(
						R.drawable.icon_faceicon_selector));
				expression_grid_view.setVisibility(View.GONE);
				default_advanced_expression_layout.setVisibility(View.GONE);
			} else {
				// 删除底下的光标焦点
				chat_edit_text.clearFocus();
				expression.requestFocus();
				// 点击表情后隐藏键盘
				hideSoftKey();
				expression.setImageDrawable(getResources().getDrawable(
						R.drawable.iv_keyboard_selector));
				expression_grid_view.setVisibility(View.VISIBLE);
				default_advanced_expression_layout.setVisibility(View.VISIBLE);
				// 选中默认表情按钮
				initExceptionButton();
				ExperssionAdapter ea = (ExperssionAdapter) expression_grid_view
						.getAdapter();
				ea.setExceptionType(ExperssionAdapter.ExpressionType.DEFAULT_EXPRESSION);
				ea.notifyDataSetChanged();
				default_exception_button
						.setBackgroundColor(getResources().getColor(
								R.color.bt_chat_exception_press));
				default_exception_iv.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.send_message:
			// Blank or whitespace-only input only shows a toast.
			if (chat_edit_text.getText().toString().trim() != null
					&& !"".equals(chat_edit_text.getText().toString().trim())) {
				if (user_id != 0) {
					// Html.toHtml turns the edit text, including emoticon image spans, into HTML
					// wrapped in a paragraph tag that the checks below strip.
					String message = Html.toHtml(chat_edit_text.getText());
					Logger.e("Logger", "front" + message);
					if (message.contains("<p dir=ltr>")) {
						// "<p dir=ltr>" is 11 characters and the last 5 are the closing "</p>"
						// plus a newline, so "<p dir=ltr>hi</p>\n" becomes "hi"; the other two
						// cases cut 3 and 13 leading characters the same way.
						message = message.substring(11, message.length() - 5);
					}
					if (message.contains("<p>")) {
						message = message.substring(3, message.length() - 5);
					}
					if (message.contains("<p dir=\"ltr\">")) {
						message = message.substring(13, message.length() - 5);
					}
					Logger.e("Logger", "behind" + message);

					// The escaped form goes to the native layer, while the unescaped HTML is what
					// gets stored locally.
					IMjniJavaToC.GetInstance().sendMessage((byte) 0, user_id,
							ExceptionEscape.changeToSign(message));
					ContentValues value = new ContentValues();
					value.put("user_id", user_id);
					// Stored with type -1, the current time in milliseconds as sent_date, and
					// data_owner tying the row to the logged-in account.
					value.put("type", -1);
					value.put("message", message);
					value.put("sent_date",
							System.currentTimeMillis());
					value.put("data_owner", sp.getInt("uid", 0));
					getContentResolver().insert(
							DoShowPrivate.MessageColumns.CONTENT_URI, value);

					// 改变对应的用户信息
					ContentValues cvalue = new ContentValues();
					cvalue.put("last_message",
							message);
					cvalue.put("recent_chat", 1);
					getContentResolver().update(
							DoShowPrivate.UserColumns.CONTENT_URI,
							cvalue, "user_id = ? ",
							new String[] { user_id + "" });
				}
				// The input is cleared and the keyboard hidden even when user_id is 0 and nothing
				// was sent.
				chat_edit_text.setText("");
				if (expression_grid_view.getVisibility() == View.VISIBLE) {
					expression_grid_view.setVisibility(View.GONE);
				}
				hideSoftKey();
			} else {
				CommonToast.showToast(this,
						getString(R.string._toast_common_input_null));
			}
			break;
		case R.id.default_exception_button:
			// Tab clicks switch the panel contents by changing the adapter's type and refreshing
			// the grid.
			initExceptionButton();
			default_exception_button
					.setBackgroundColor(getResources().getColor(
							R.color.bt_chat_exception_press));
			default_exception_iv.setVisibility(View.VISIBLE);
			ExperssionAdapter ea1 = (ExperssionAdapter) expression_grid_view
					.getAdapter();
			ea1.setExceptionType(ExperssionAdapter.ExpressionType.DEFAULT_EXPRESSION);
			ea1.notifyDataSetChanged();
			break;
		case R.id.advanced_exception_button:
			initExceptionButton();
			advanced_exception_button
					.setBackgroundColor(getResources().getColor(
							R.color.bt_chat_exception_press));
			advanced_exception_iv.setVisibility(View.VISIBLE);
			ExperssionAdapter ea = (ExperssionAdapter) expression_grid_view
					.getAdapter();
			ea.setExceptionType(ExperssionAdapter.ExpressionType.ADVANCED_EXPRESSION);
			ea.notifyDataSetChanged();
			break;
		default:
			break;
		}
	}

	/**
	 * hideSoftKey: 隐藏软键盘
	 */
	private void hideSoftKey() {
		try {

			// Errors from the input manager are printed and ignored, so a keyboard failure does
			// not escape the click handler.
			InputMethodManager imManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			imManager.hideSoftInputFromWindow(chat_edit_text.getWindowToken(),
					0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * showSoftKey: 显示键盘
	 */
	private void showSoftKey() {
		try {

			InputMethodManager imManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			// Asks for the keyboard on chat_edit_text, then also toggles forced input.
			imManager.showSoftInput(chat_edit_text, InputMethodManager.SHOW_FORCED);
			imManager.toggleSoftInput(InputMethodManager.SHOW_FORCED,
					InputMethodManager.HIDE_IMPLICIT_ONLY);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * @category 表情GridView点击
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// Picking an emoticon closes the panel and appends an img tag naming it to the input.
		if (expression_grid_view.getVisibility() == View.VISIBLE) {
			expression_grid_view.setVisibility(View.GONE);
			expression.setImageDrawable(getResources().getDrawable(
					R.drawable.icon_faceicon_selector));
			default_advanced_expression_layout.setVisibility(View.GONE);
			ExperssionAdapter experssionAdapter = (ExperssionAdapter) (expression_grid_view
					.getAdapter());
			ExperssionAdapter.ExpressionType type = experssionAdapter.getExceptionType();
			if (type == ExperssionAdapter.ExpressionType.DEFAULT_EXPRESSION) {
				// Default emoticons are listed in reverse, so position p maps to sign number count
				// - p - 1; with 100 items, position 0 gives getSignNumber(99).
				chat_edit_text.append("<img src=\"emotions/"
						+ ExperssionAdapter.getSignNumber(expression_grid_view
								.getCount()
								- position - 1) + "\"/>");
			} else if (type == ExperssionAdapter.ExpressionType.ADVANCED_EXPRESSION) {
				// Advanced emoticons need VIP status; their number is position + 65536, so
				// position 0 appends "emotions/65536".
				if (LoginStateUitl.isVip(this)) {
					chat_edit_text.append("<img src=\"emotions/" + (position + 1 + 65535) + "\"/>");
				} else {
					CommonToast.showToast(this, getString(R.string.advanced_expression_alert));
				}
			}
		}
	}

	static class ViewHolder {
		ChatExperssion tv_message_mine;
		ChatExperssion tv_message_friend;
		TextView tv_date;
	}

	void cancleNotificationZero() {
		// Sums pending friend invites, pending add requests and all users' sms_unread_number; only
		// a total of 0 cancels notification 1, and any query failure is printed and leaves it in
		// place.
		int count = 0;
		Cursor c;
		try {
			c = getContentResolver().query(DoShowPrivate.FriendInviteInfoColumns.CONTENT_URI, null,
					null, null, null);
			if (c.getCount() > 0)
				count += c.getCount();
			c.close();
			c = getContentResolver().query(DoShowPrivate.FriendAddInfoColumns.CONTENT_URI, null,
					null, null, null);
			if (c.getCount() > 0)
				count += c.getCount();
			c.close();
			// The sum expression aggregates into a single row, so moveToFirst reads one total.
			c = getContentResolver().query(
					DoShowPrivate.UserColumns.CONTENT_URI,
					new String[] { "sum(sms_unread_number) as unread" }, null, null, null);
			if (c != null && c.getCount() > 0) {
				c.moveToFirst();
				int friend_count = c.getInt(c.getColumnIndex("unread"));
				if (friend_count > 0) {
					count += friend_count;
				}
			}
			c.close();
			if (count == 0) {
				NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
				manager.cancel(1);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		// Both the field cursor and the adapter's current cursor are closed, in case the adapter
		// holds a different one.
		if (chatCursor != null)
			chatCursor.close();
		if (chatAdapter != null && chatAdapter.getCursor() != null)
			chatAdapter.getCursor().close();
		// Pairs with registerReceiver in initEvent.
		unregisterReceiver(mBroadcastReceiver);
		if (intent2 != null) {
			stopService(intent2);
		}
		super.onDestroy();
		// Removes this screen from AllActivity's registry, matching the add in onCreate.
		AllActivity.getInatance().removeActivity(this);
	}

	@Override
	public void finish() {
		// Runs on every finish path, including the back arrow and the close broadcast, so
		// setIsContentChangeFalse reaches the adapter before the activity ends.
		if (chatAdapter != null) {
			chatAdapter.setIsContentChangeFalse();
		}
		super.finish();
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Focus on the input closes the emoticon panel and restores the face icon before showing
		// the keyboard; losing focus hides the keyboard.
		if (hasFocus) {
			// 改变图片
			expression.setImageDrawable(getResources().getDrawable(
					R.drawable.icon_faceicon_selector));
			// 隐藏表情
			expression_grid_view.setVisibility(View.GONE);
			default_advanced_expression_layout.setVisibility(View.GONE);
			// 获得焦点显示软键盘
			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			imm.showSoftInput(chat_edit_text, InputMethodManager.SHOW_FORCED);
			imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,
					InputMethodManager.HIDE_IMPLICIT_ONLY);
		} else {
			hideSoftKey();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Reports pause and resume to the Umeng analytics agent; the two calls must stay paired.
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
}
