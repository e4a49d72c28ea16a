/*
 * Lists recent chat conversations from a content provider, newest first. The list is rebuilt
 * whenever a broadcast with the UnderNumber action arrives or the fragment resumes. A tap opens
 * one of two chat screens depending on the stored vip flag and the peer's id. A long press shows a
 * bottom popup whose delete button removes the conversation and its messages, clears the saved
 * chat entry and sends the same broadcast, which makes this fragment reload. The receiver is
 * registered in initView and unregistered in onDestroyView; the cursor is closed there and in
 * onDestroy.
 */
package com.telnolor.audio.bbs.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.Spanned;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.telnolor.R;
import com.telnolor.adapter.ExperssionAdapter;
import com.telnolor.audio.bbs.activity.ChatDetailActivity;
import com.telnolor.audio.bbs.activity.P2PchatActivity;
import com.telnolor.audio.bbs.adapter.UserMessageAdapter;
import com.telnolor.audio.bbs.bean.UserMessage;
import com.telnolor.audio.bbs.db.IMPrivate;
import com.telnolor.audio.bbs.db.SharedPreUtil;
import com.telnolor.audio.bbs.ui.SliderDeleteListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class MessageRecoderFragment extends Fragment implements
		View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

	UserMessageAdapter chatAdapter;
	View v;
	private IntentFilter filter;
	private MyReceiver receiver;
	SliderDeleteListView user_message_list;
	Cursor cursor;
	private int preUin;
	private PopupWindow pop;
	private List<UserMessage> userMsgs;
	private String[] arr;
	private List<Integer> chat_list_uin;


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		v = inflater.inflate(R.layout.user_message_list_layout, null);

		initView(v);
		initData();

		return v;
	}

	private void initView(View v) {
		user_message_list = (SliderDeleteListView) v
				.findViewById(R.id.user_message_list);
		user_message_list.setOnItemClickListener(this);
		user_message_list.setOnItemLongClickListener(this);

		receiver = new MyReceiver();
		filter = new IntentFilter();
		filter.addAction("com.telnolor.audio.bbs.activity.MainActivity.UnderNumber");
		// Registered on the host activity, so it has to be unregistered there before the view goes
		// away, which onDestroyView does.
		getActivity().registerReceiver(receiver, filter);
	}

	/**
	 * Each call runs a fresh query and builds a new list and adapter rather than updating the old
	 * ones, so the receiver and onResume can call it again and again.
	 */
	private void initData() {
		userMsgs = new ArrayList<UserMessage>();
		String name;
		int un_read_number;
		String user_head_img;
		int user_id;
		// 获取数据库最新
		cursor = getActivity().getContentResolver()
				.query(IMPrivate.UserChatListColumns.CONTENT_URI, null, null,
						null, "update_time DESC, _id DESC");

		cursor.getCount();
		
		// Rows are ordered by update_time and then _id, both descending, so the newest
		// conversation comes first.
		while (cursor.moveToNext()) {
			name = cursor.getString(cursor.getColumnIndex("user_name"));
			String cMsg = cursor.getString(cursor.getColumnIndex("message")); 
			// A null message becomes an empty string so Html.fromHtml always gets a string.
			if(cMsg==null){
				cMsg = "";
			}
			Spanned msg = null ;
			// With no attached activity the HTML is parsed without the emoticon image getter. If
			// the image getter path throws, msg stays null and the row is still added.
			if(getActivity()==null){
				  msg = Html.fromHtml(cMsg);
			}else{
				try {
					msg = Html.fromHtml(cMsg,ExperssionAdapter.getImageGetter(getActivity()),null);
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			}
			un_read_number = cursor.getInt(cursor
					.getColumnIndex("un_read_number"));
			user_head_img = cursor.getString(cursor
					.getColumnIndex("user_head_img"));
			user_id = cursor.getInt(cursor.getColumnIndex("user_id"));

			UserMessage userMessage = new UserMessage(user_head_img, name,
					msg, un_read_number, user_id);
			// Skips any entry that UserMessage.equals reports as equal to one already added.
			if (!userMsgs.contains(userMessage)) {
				userMsgs.add(userMessage);
			}
		}

		chatAdapter = new UserMessageAdapter(getActivity(), userMsgs);
		user_message_list.setAdapter(chatAdapter);
	
		// A touch down anywhere on the list dismisses an open popup; returning false lets the list
		// still handle the touch as a click or long click.
		user_message_list.setOnTouchListener(new View.OnTouchListener(){
   
			@Override
			public boolean onTouch(View v , MotionEvent event){
				switch(event.getAction()){
				case MotionEvent.ACTION_DOWN:
					if(pop!=null&&pop.isShowing()){
						pop.dismiss();
					}
					break;
				}
				return false;
			}
		});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		default:
			break;
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();

		if (receiver != null) {
			getActivity().unregisterReceiver(receiver);
		}
		try {
			if (cursor != null) {
				cursor.close();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * 用户底部消息列表的监听
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

			// The peer's id is read from the tag on the row's message view and parsed as an int
			// for the extra.
			View textView = view.findViewById(R.id.message);
			String other_uid = (String) textView.getTag();

			// VIP users open ChatDetailActivity unless the peer id is 10000. Everyone else, and
			// every chat with 10000, opens P2PchatActivity; FLAG_ACTIVITY_CLEAR_TOP is set on both
			// intents.
			if (SharedPreUtil.get("vip", "0").equals("1")&& Integer.parseInt(other_uid)!=10000) {
				Intent intent = new Intent(getActivity(), ChatDetailActivity.class);
				intent.setAction("com.telnolor.action.inviter");
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("other_uin", Integer.parseInt(other_uid));
				startActivity(intent);
			} else {
				Intent intent = new Intent(getActivity(),P2PchatActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("other_uin", Integer.parseInt(other_uid));
				startActivity(intent);

			}

	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, final View view,int position, long id) {
		// The popup opens only when the list reports isLong true and isOpen false. The method
		// always returns true, which consumes the long press.
		if (user_message_list.isLong) {
			if (!user_message_list.isOpen) {
				LinearLayout ll = (LinearLayout) LinearLayout
						.inflate(getActivity(), R.layout.recoder_chat_menu, null);
				pop = new PopupWindow(ll, ViewGroup.LayoutParams.FILL_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
				// Anchored to the fragment's root view so it appears at the bottom of the screen.
				pop.showAtLocation(v, Gravity.BOTTOM, 0, 0);
				pop.setOutsideTouchable(true);
				Button bt_photograph = (Button) ll
						.findViewById(R.id.bt_photograph);
				bt_photograph.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						View textView = view.findViewById(R.id.message);
						String other_uid = (String) textView.getTag();
						// Deletes the list entry and every message with this peer, then broadcasts
						// UnderNumber; this fragment's own receiver gets it and reloads the list.
						getActivity().getContentResolver().delete(
								IMPrivate.UserChatListColumns.CONTENT_URI,
								"user_id = ? ",
								new String[] { new StringBuilder(String
										.valueOf(other_uid)).toString() });
						getActivity().getContentResolver().delete(
								IMPrivate.MessageColumns.CONTENT_URI,
								"other_id=?",
								new String[] { new StringBuilder(String
										.valueOf(other_uid)).toString() });
						getActivity()
								.sendBroadcast(
										new Intent(
												"com.telnolor.audio.bbs.activity.MainActivity.UnderNumber"));
						clearSP(Integer.parseInt(other_uid));
						pop.dismiss();
					}

				});

				Button bt_cancel = (Button) ll.findViewById(R.id.bt_cancel);
				bt_cancel.setOnClickListener(new View.OnClickListener() {

					public void onClick(View v) {
						pop.dismiss();
					}
				});
			}
		}

		return true;
	}

	protected void clearSP(int other_uid) {
		SharedPreUtil.removeChatList(""+other_uid);
	}

	/**
	 * 已收发的变化进行刷新
	 */
	public class MyReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (MessageRecoderFragment.this != null) {
				// Runs on every matching broadcast, including the one sent after a delete in this
				// fragment.
				initData();
			}
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(getActivity());
		// chatAdapter is set by the initData call in onCreateView, so every resume after the view
		// exists reloads the list from the provider.
		if (chatAdapter != null) {
			initData();
		}

	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(getActivity());
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		if (cursor != null)
			cursor.close();
	}

}
