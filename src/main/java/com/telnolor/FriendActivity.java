/*
 * Shows the friend list as an expandable list of groups, with two badge rows above it that count
 * pending friend-add requests and room invitations for the logged-in uid, plus a search mode over
 * all users. The badges are filled by direct content-provider queries on resume and on back, and
 * by two content observers that hand fresh cursors to mHandler, which draws them and closes them.
 * A broadcast with the notification action reloads the group cursor. onDestroy undoes the
 * registrations made in initData and initEvent.
 */
package com.telnolor;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.telnolor.adapter.ExperssionAdapter;
import com.telnolor.adapter.FriendAdapter;
import com.telnolor.adapter.SearchFriendAdapter;
import com.telnolor.application.DoShowApplication;
import com.telnolor.conn.dao.DoShowPrivate;
import com.telnolor.connect.DoShowConnect;
import com.telnolor.ui.CommonDialog_TV;
import com.telnolor.ui.CommonMenuDialog;

public class FriendActivity extends Activity implements View.OnClickListener {

	ExpandableListView expand_list;
	FriendAdapter friendAdapter;
	private BroadcastReceiver mBroadcastReceiver;
	private ContentObserver addFriendObserver, inviteFriendObserver;

	EditText search_friend;
	ListView search_list;
	TextView no_find_alert;
	private ImageView bt_friend_back;

	private LinearLayout add_layout, invite_layout;
	private TextView add_num, add_num_larg, invite_num, invite_num_larg,
			add_info, invite_info;

	DoShowConnect doShowConnect = null;
	private SharedPreferences sp2;
	/**
	 * Group rows shown by friendAdapter; the broadcast receiver later swaps in a fresh cursor
	 * through changeCursor.
	 */
	private Cursor group_cursor;

	/**
	 * Kept as a field so hideSearch can close the result cursor when search mode ends.
	 */
	private Cursor searchCursor;

	private CommonDialog_TV commonDialog_TV;

	private Dialog menuDialog;

	/**
	 * Receives cursors from the observers: what 1 fills the add-request row and what 2 fills the
	 * invitation row. It owns each cursor and closes it after reading. A count under ten goes to
	 * the small badge and any larger count to the large one, so 7 shows "7" in add_num while 12
	 * shows "12" in add_num_larg.
	 */
	Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			Cursor friend = null;
			int flag = 0;
			switch (msg.what) {
			case 1:
				friend = (Cursor) msg.obj;
				flag = friend.getCount();
				if (flag < 10) {
					add_num.setVisibility(View.VISIBLE);
					add_num_larg.setVisibility(View.GONE);
					add_num.setText("" + flag);

				} else {
					add_num_larg.setVisibility(View.VISIBLE);
					add_num.setVisibility(View.GONE);
					add_num_larg.setText("" + flag);
				}

				// Zero rows hides the whole row; otherwise the nick from the cursor's last row is
				// shown with the request-to-add text.
				if (flag == 0) {
					add_layout.setVisibility(View.GONE);
				} else {
					add_layout.setVisibility(View.VISIBLE);
					friend.moveToLast();
					String friend_nick = friend.getString(friend
							.getColumnIndex("nick"));
					add_info.setText(friend_nick + "请求添加您为好友");
				}
				friend.close();
				break;
			case 2:
				friend = (Cursor) msg.obj;
				flag = friend.getCount();

				if (flag < 10) {
					invite_num.setVisibility(View.VISIBLE);
					invite_num_larg.setVisibility(View.GONE);
					invite_num.setText("" + flag);
				} else {
					invite_num_larg.setVisibility(View.VISIBLE);
					invite_num.setVisibility(View.GONE);
					invite_num_larg.setText("" + flag);
				}

				// Same rule as above, using the invite-to-room text.
				if (flag == 0) {
					invite_layout.setVisibility(View.GONE);
				} else {
					invite_layout.setVisibility(View.VISIBLE);
					friend.moveToLast();
					String friend_nick = friend.getString(friend
							.getColumnIndex("nick"));
					invite_info.setText(friend_nick + "邀请您进入房间");
				}
				friend.close();
				break;
			default:
				break;

			}
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.video_chat_room_layout);
		doShowConnect = ((DoShowApplication) getApplication())
				.getDoShowConnect();
		sp2 = getSharedPreferences("config", 0);
		// Fetched before initData, which queries again only if this returned null.
		group_cursor = doShowConnect.getDoshowChat().getAllGroup();

		// Order matters: initView binds the views that initData and initEvent use, and initEvent
		// registers mBroadcastReceiver, which the instance initializer has already built.
		initView();
		initData();
		initEvent();

	}

	private void initView() {

		bt_friend_back = (ImageView) this.findViewById(R.id.bt_friend_back);
		expand_list = (ExpandableListView) this.findViewById(R.id.expand_list);
		// A cache colour hint of 0 is transparent.
		expand_list.setCacheColorHint(0);
		search_friend = (EditText) this.findViewById(R.id.search_friend);
		search_list = (ListView) this.findViewById(R.id.search_list);
		no_find_alert = (TextView) this.findViewById(R.id.no_find_alert);
		no_find_alert.setVisibility(View.GONE);

		add_layout = (LinearLayout) this.findViewById(R.id.add_layout);
		invite_layout = (LinearLayout) this.findViewById(R.id.invite_layout);

		add_num = (TextView) this.findViewById(R.id.tv_friend_add_num);
		add_num_larg = (TextView) this
				.findViewById(R.id.tv_friend_add_num_larg);
		invite_num = (TextView) this.findViewById(R.id.tv_friend_invite_num);
		invite_num_larg = (TextView) this
				.findViewById(R.id.tv_friend_invite_num_larg);
		add_info = (TextView) this.findViewById(R.id.tv_friend_add_info);
		invite_info = (TextView) this.findViewById(R.id.tv_friend_invite_info);
		initMenu();

	}

	private void initEvent() {
		add_layout.setOnClickListener(this);
		invite_layout.setOnClickListener(this);
		bt_friend_back.setOnClickListener(this);
		registerForContextMenu(expand_list);

		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction("com.telnolor.notification.receiver");
		// The search item click sends this same action, so opening a chat also reloads the group
		// list.
		registerReceiver(mBroadcastReceiver, myIntentFilter);
	}

	private void initData() {
		new ExperssionAdapter(this);

		if (group_cursor == null) {
			group_cursor = doShowConnect.getDoshowChat().getAllGroup();
		}

		friendAdapter = new FriendAdapter(this, group_cursor, 0, 0,
				doShowConnect.getDoshowChat());
		expand_list.setAdapter(friendAdapter);

		// The observers are built with mHandler, so onChange and its query run on the main thread.
		// onDestroy unregisters them.
		addFriendObserver = new AddFriendObserver(this, mHandler);
		this.getContentResolver().registerContentObserver(DoShowPrivate.FriendAddInfoColumns.CONTENT_URI,
				true, addFriendObserver);
		inviteFriendObserver = new InviteFriendObserver(this, mHandler);
		this.getContentResolver().registerContentObserver(DoShowPrivate.FriendInviteInfoColumns.CONTENT_URI,
				true, inviteFriendObserver);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Recounted on every resume so the badges reflect any rows that changed while another
		// activity was in front.
		updateUnReadNumber();

	}
	

	/**
	 * Queries both request tables with data_owner equal to the uid stored under loginRepInfo (0 if
	 * absent), and draws each result the same way mHandler does. Unlike the observer path, this
	 * method closes its own cursors.
	 */
	private void updateUnReadNumber() {
		int flag = 0;
		Cursor add = this.getContentResolver().query(DoShowPrivate.FriendAddInfoColumns.CONTENT_URI,
				null, "data_owner = ? ",
				new String[] { getSharedPreferences("loginRepInfo", 0).getInt(
						"uid", 0)
						+ "" }, null);

		flag = add.getCount();

		if (flag < 10) {
			add_num.setVisibility(View.VISIBLE);
			add_num_larg.setVisibility(View.GONE);
			add_num.setText("" + flag);

		} else {
			add_num_larg.setVisibility(View.VISIBLE);
			add_num.setVisibility(View.GONE);
			add_num_larg.setText("" + flag);
		}

		if (flag == 0) {
			add_layout.setVisibility(View.GONE);
		} else {
			add_layout.setVisibility(View.VISIBLE);
			add.moveToLast();
			String friend_nick = add.getString(add
					.getColumnIndex("nick"));
			add_info.setText(friend_nick + "请求添加您为好友");
		}
		add.close();

		Cursor invite = this.getContentResolver().query(DoShowPrivate.FriendInviteInfoColumns.CONTENT_URI,
				null, "data_owner = ? ",
				new String[] { getSharedPreferences("loginRepInfo", 0).getInt(
						"uid", 0)
						+ "" }, null);

		flag = invite.getCount();

		if (flag < 10) {
			invite_num.setVisibility(View.VISIBLE);
			invite_num_larg.setVisibility(View.GONE);
			invite_num.setText("" + flag);
		} else {
			invite_num_larg.setVisibility(View.VISIBLE);
			invite_num.setVisibility(View.GONE);
			invite_num_larg.setText("" + flag);
		}

		if (flag == 0) {
			invite_layout.setVisibility(View.GONE);
		} else {
			invite_layout.setVisibility(View.VISIBLE);
			invite.moveToLast();
			String friend_nick = invite.getString(invite
					.getColumnIndex("nick"));
			invite_info.setText(friend_nick + "邀请您进入房间");
		}
		invite.close();
	}

	/**
	 * Runs a search on the text in search_friend and swaps the grouped list for search_list.
	 */
	public void startSearch(View view) {
		hideSoftKey();
		String str = search_friend.getText().toString();

		// Only spaces are stripped, so an input of "  " counts as empty and the grouped list comes
		// back. The back button, the badge rows and any earlier searchCursor are left as they are.
		if (str == null || str.replaceAll(" ", "").equals("")) {
			expand_list.setVisibility(View.VISIBLE);
			search_list.setVisibility(View.GONE);
			return;
		}

		bt_friend_back.setVisibility(View.VISIBLE);
		expand_list.setVisibility(View.GONE);
		search_list.setVisibility(View.VISIBLE);
		// Badge rows stay hidden while results show; the back button restores them through
		// updateUnReadNumber.
		add_layout.setVisibility(View.GONE);
		invite_layout.setVisibility(View.GONE);

		// Matches users whose user_name contains the text anywhere, or whose user_id equals it
		// exactly. For "12", both a name like "a12b" and user_id 12 match.
		searchCursor = this.getContentResolver().query(DoShowPrivate.UserColumns.CONTENT_URI,
				null, "user_name like ? or user_id = ?",
				new String[] { "%%" + str + "%%", str }, null);
		if (searchCursor != null && searchCursor.getCount() != 0) {
			no_find_alert.setVisibility(View.GONE);
		} else {
			no_find_alert.setVisibility(View.VISIBLE);
			searchCursor.close();
		}
		search_list.setAdapter(new SearchFriendAdapter(this,
				R.layout.friend_item, searchCursor));
		search_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(FriendActivity.this,
						ChatActivity.class);
				// Each row's tag holds the user id as an Integer. It is passed to ChatActivity and
				// also used to reset that user's sms_unread_number to 0.
				intent.putExtra("user_id", (Integer) view.getTag());
				startActivity(intent);

				ContentValues values = new ContentValues();
				values.put("sms_unread_number", 0);
				FriendActivity.this.getContentResolver().update(
						DoShowPrivate.UserColumns.CONTENT_URI,
						values,
						"user_id = ? ",
						new String[] { view.getTag().toString() });
				
				// This broadcast reaches this activity's own receiver, which reloads the group
				// cursor so the cleared count shows.
				Intent intentReceiver = new Intent("com.telnolor.notification.receiver");
				sendBroadcast(intentReceiver);
			}
		});
	}

	/**
	 * Leaves search mode: it clears the input, restores the grouped list and closes the result
	 * cursor. It relies on startSearch having set searchCursor.
	 */
	private void hideSearch() {

		bt_friend_back.setVisibility(View.INVISIBLE);
		search_friend.setText("");
		expand_list.setVisibility(View.VISIBLE);
		search_list.setVisibility(View.GONE);
		no_find_alert.setVisibility(View.GONE);
		searchCursor.close();
	}

	// 关闭软键盘
	private void hideSoftKey() {

		// getCurrentFocus returns null when no view has focus; the catch absorbs the resulting
		// exception so the search still runs.
		try {
			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_friend_back:
			hideSearch();
			// startSearch hid the badge rows, so they are recounted and shown again.
			updateUnReadNumber();
			break;
		case R.id.add_layout:
			Intent intent = new Intent(FriendActivity.this, FriendAddAC.class);
			startActivity(intent);
			break;
		case R.id.invite_layout:
			Intent intent2 = new Intent(FriendActivity.this,
					FriendInviteAC.class);
			startActivity(intent2);
			break;
		default:
			break;

		}
	}

	final int DELETE_FRIEND = 0;

	private void initMenu() {

		// The dialog is built once here; onMenuOpened builds it again only if it is null.
		menuDialog = new CommonMenuDialog(this, 240, 100,
				R.layout.menu_option_common_layout, R.style.menu_dialog);
		menuDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				// Pressing menu while the dialog is open closes it; returning false leaves the key
				// to normal dialog handling.
				if (keyCode == KeyEvent.KEYCODE_MENU) {
					dialog.dismiss();
				}
				return false;
			}
		});
		menuDialog.setCanceledOnTouchOutside(true);

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// One item keeps the options menu non-empty, so the menu key reaches onMenuOpened.
		menu.add("menu");
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onMenuOpened(int featureId, Menu menu) {
		if (menuDialog == null) {
			initMenu();
			menuDialog.show();
		} else
			menuDialog.show();
		// Returning false stops the system options panel from opening, so only the custom dialog
		// appears.
		return false;
	}

	@Override
	protected void onPause() {
		super.onPause();

	}

	@Override
	protected void onDestroy() {
		// Removes the receiver registered in initEvent before the activity is torn down.
		unregisterReceiver(mBroadcastReceiver);
		getContentResolver().unregisterContentObserver(addFriendObserver);
		getContentResolver().unregisterContentObserver(inviteFriendObserver);
		super.onDestroy();
	}

	/**
	 * On each change under the add-request URI it runs a fresh query for the current uid. The
	 * cursor goes to mHandler as what 1 and is closed there.
	 */
	class AddFriendObserver extends ContentObserver {
		Handler mHandler;
		Context mContext;

		public AddFriendObserver(Context context, Handler handler) {
			super(handler);
			mHandler = handler;
			mContext = context;
		}

		@Override
		public void onChange(boolean selfChange) {
			Cursor c = mContext.getContentResolver().query(
					DoShowPrivate.FriendAddInfoColumns.CONTENT_URI, null,
					"data_owner = ? ",
					new String[] { mContext.getSharedPreferences("loginRepInfo",
							0).getInt("uid", 0)
							+ "" }, null);
			// An empty result sends no message, so the badge keeps its old value until
			// updateUnReadNumber runs again.
			if (c.moveToNext()) {
				Message msg = Message.obtain();
				msg.what = 1;
				msg.obj = c;
				mHandler.sendMessage(msg);
			}
		}
	}

	/**
	 * Works like AddFriendObserver for the invitation URI, sending what 2.
	 */
	class InviteFriendObserver extends ContentObserver {
		Handler mHandler;
		Context mContext;

		public InviteFriendObserver(Context context, Handler handler) {
			super(handler);
			mHandler = handler;
			mContext = context;
		}

		@Override
		public void onChange(boolean selfChange) {
			Cursor c =  mContext.getContentResolver().query(
					DoShowPrivate.FriendInviteInfoColumns.CONTENT_URI,
					null, "data_owner = ? ",
					new String[] { mContext.getSharedPreferences("loginRepInfo",
							0).getInt("uid", 0)
							+ "" }, null);
			if (c.moveToNext())
			{
				Message msg = Message.obtain();
				msg.what = 2;
				msg.obj = c;
				mHandler.sendMessage(msg);
			}
		}

	}
	

	{
		// Built in an instance initializer so the field is already set when onCreate passes it to
		// registerReceiver. On the notification action it loads a fresh group cursor, and it skips
		// the reload if the adapter does not exist yet.
		mBroadcastReceiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				if (intent.getAction().equals("com.telnolor.notification.receiver")) {
					if (friendAdapter!=null) {
						friendAdapter.changeCursor(doShowConnect.getDoshowChat()
								.getAllGroup());
					}
				}
			
			}
		};
	}
}
