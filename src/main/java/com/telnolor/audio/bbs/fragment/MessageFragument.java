package com.telnolor.audio.bbs.fragment;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.Spanned;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.telnolor.R;
import com.telnolor.SearchRoomActivity;
import com.telnolor.adapter.ExperssionAdapter;
import com.telnolor.audio.bbs.activity.GossipActivity;
import com.telnolor.audio.bbs.activity.MainActivity;
import com.telnolor.audio.bbs.activity.MyRoomFragment;
import com.telnolor.audio.bbs.activity.P2PchatActivity;
import com.telnolor.audio.bbs.adapter.UserMessageListAdapter;
import com.telnolor.audio.bbs.bean.UserInfo;
import com.telnolor.audio.bbs.config.DoshowConfig;
import com.telnolor.audio.bbs.db.IMPrivate;
import com.telnolor.audio.bbs.db.SharedPreUtil;
import com.telnolor.audio.bbs.network.HttpGetData;
import com.telnolor.audio.bbs.util.DensityUtil;
import com.telnolor.util.FrescoImageLoad;
import com.facebook.drawee.view.SimpleDraweeView;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Message tab: the official account row, the cursor-backed chat list, and relationship sync. The
 * static field holds the last created instance.
 */
public class MessageFragument extends Fragment implements View.OnClickListener,AdapterView.OnItemClickListener{
	static MessageFragument fragment;
	private IntentFilter filter;
	private MyReceiver receiver;
	UserMessageListAdapter chatAdapter;
	TextView message;
	private static final int SERVICE_TARDE_MESSAGE = 0x01;
	ImageView search;
	View v;
	private SimpleDraweeView iv_my_head;
	public TextView tv_online_num;
	Cursor cursor;
	TextView unread_message,my_friend;
	SwipeMenuListView user_message_list;
	SimpleDraweeView official;
	LinearLayout ll_haipi,ll_gossip;
	TextView tv_gossip_msg,tv_gossip_unread;
	SimpleDraweeView iv_gossip_icon;


	/**
	 * The activity argument is ignored. This returns the most recently created view's fragment, or
	 * null before the first onCreateView.
	 */
	public static MessageFragument getInstance(MainActivity activity) {
		return fragment;
	}

	public void initHead(){
		int width = DensityUtil.dip2px(getActivity(),25);
		FrescoImageLoad.getInstance().loadNetImageAsCircle(getActivity(), SharedPreUtil.get("avatar", ""), iv_my_head,180,width,width);
	}



	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
							 @Nullable Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.message_layout,null);
		initView(v);
		initData();
		// The static instance is set only after initView and initData have run.
		fragment=this;
		return v;
	}

	private void initView(View v){
		ll_gossip = (LinearLayout) v.findViewById(R.id.ll_gossip);
		iv_gossip_icon = (SimpleDraweeView) v.findViewById(R.id.iv_gossip_icon);
		tv_gossip_unread = (TextView) v.findViewById(R.id.tv_gossip_unread);
		tv_gossip_msg = (TextView) v.findViewById(R.id.tv_gossip_msg);

		ll_gossip.setOnClickListener(this);
		int width = DensityUtil.dip2px(getActivity(),55);
		FrescoImageLoad.getInstance().loadImageResAsCircle(getActivity(), R.drawable.icon, iv_gossip_icon, 180, width, width);


		official = (SimpleDraweeView) v.findViewById(R.id.head_icon);
		iv_my_head = (SimpleDraweeView) v.findViewById(R.id.iv_my_head);
		tv_online_num = (TextView) v.findViewById(R.id.tv_online_num);
		search = (ImageView)v.findViewById(R.id.search);
		unread_message = (TextView) v.findViewById(R.id.unread_message);
		message = (TextView)v.findViewById(R.id.message);
		search.setOnClickListener(this);
		iv_my_head.setOnClickListener(this);
		v.findViewById(R.id.official).setOnClickListener(this);
		user_message_list = (SwipeMenuListView) v.findViewById(R.id.user_message_list);
		user_message_list.setOnItemClickListener(this);

		SwipeMenuCreator creator = new SwipeMenuCreator() {

			@Override
			public void create(SwipeMenu menu) {
				SwipeMenuItem deleteItem = new SwipeMenuItem(
						getActivity());
				deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9,
						0x3F, 0x25)));
				deleteItem.setWidth(dp2px(90));
				deleteItem.setIcon(R.drawable.ic_delete);
				menu.addMenuItem(deleteItem);
			}
		};

		user_message_list.setMenuCreator(creator);
		user_message_list.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
			@Override
			public void onMenuItemClick(int position, SwipeMenu menu, int item) {

				switch (item) {
				case 0:
					// The item at a position is a boxed Integer uin; -1 is treated as "no user"
					// and ignored.
					if(user_message_list!=null&&user_message_list.getItemAtPosition(position)!=null){
						int other_uin = (Integer)user_message_list.getItemAtPosition(position);

						if(getActivity()==null || other_uin==-1){
							return;
						}
						// Deletes the chat list row and every message with that user, then
						// broadcasts UnderNumber so unread counters refresh. The adapter's content
						// observer updates the list.
						getActivity().getContentResolver().delete(IMPrivate.UserChatListColumns.CONTENT_URI, "user_id = ? ",new String[]{""+other_uin});
						getActivity().getContentResolver().delete(IMPrivate.MessageColumns.CONTENT_URI, "other_id=?",new String[]{""+other_uin});
						getActivity().sendBroadcast(new Intent("com.telnolor.audio.bbs.activity.MainActivity.UnderNumber"));
						SharedPreUtil.removeChatList(""+other_uin);
					}

				}
			}});
	}


	private void initOfficialHead(){

		int width = DensityUtil.dip2px(getActivity(), 55);
		FrescoImageLoad.getInstance().loadImageResAsCircle(getActivity(), R.drawable.icon, official, 180, width, width);
	}

	private void initData() {
		try {
			if(getActivity()==null){
				return;
			}
			officialMessageNotify();
			//初始化官方级 小D头像组件
			initOfficialHead();
			initHead();
			String uin = UserInfo.getInstance().getUin();
			// Uin 10000 is the official account. It is excluded here and shown separately by
			// officialMessageNotify.
			cursor = getActivity().getContentResolver().query(IMPrivate.UserChatListColumns.CONTENT_URI, null, "own_uin = ? and user_id!=?", new String[] {uin+"","10000"},
					"unread_number_flag DESC, message_top_flag DESC, update_time DESC, _id DESC");


			chatAdapter = new UserMessageListAdapter(getActivity(), cursor, CursorAdapter.FLAG_REGISTER_CONTENT_OBSERVER);

			user_message_list.setAdapter(chatAdapter);
			// Relationship sync runs at most once every 10 s per instance. loadTime starts at 0,
			// so the first view always triggers it.
			if(System.currentTimeMillis() - loadTime > 10000) {
				loadTime = System.currentTimeMillis();
				new LoadRelationshipList().execute();
			}
			// The receiver is registered on every initData run and unregistered only in onDestroy.
			if(getActivity()!=null){
				receiver = new MyReceiver();
				filter = new IntentFilter();
				filter.addAction("com.telnolor.audio.bbs.activity.MainActivity.UnderNumber");
				filter.addAction("com.telnolor.audio.bbs.activity.MainActivity.curuser");
				getActivity().registerReceiver(receiver, filter);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}


	//官方消息
	private void officialMessageNotify(){
		Cursor cur = null;
		try {
			// There is no null check on getActivity here; a detached call throws, and the
			// exception is caught below.
			cur = getActivity().getContentResolver().query(IMPrivate.UserChatListColumns.CONTENT_URI, null, "own_uin = ? and user_id=?", new String[]{UserInfo.getInstance().getUin()+"","10000"}, null);
			if(cur==null){
				return;
			}
			// When there is no official row, moveToFirst fails and getString throws; the catch
			// then leaves the badge and text unchanged.
			cur.moveToFirst();
			String msg = cur.getString(cur.getColumnIndex("message"));
			int unReadNuber = cur.getInt(cur.getColumnIndex("un_read_number"));
			// The badge is capped at 99, so 150 unread shows "99".
			if(unReadNuber>99){
				unReadNuber = 99;
			}
			if(unReadNuber!=0){
				unread_message.setVisibility(View.VISIBLE);
				unread_message.setText(unReadNuber+"");
			}else{
				unread_message.setVisibility(View.GONE);
			}
			// Messages longer than 200 characters show "..." instead of being rendered as HTML
			// with expression images.
			if(msg.length()>200){
				message.setText("...");
			}else{
				Spanned spanned = Html.fromHtml
						(msg,ExperssionAdapter.getImageGetter(getActivity()), null);
				message.setText(spanned);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(cur!=null){
				cur.close();
			}
		}
	}


	@Override
	public void onResume() {
		super.onResume();
		if(getActivity()!=null){
			MobclickAgent.onResume(getActivity());
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if(getActivity()!=null){
			MobclickAgent.onPause(getActivity());
		}
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}



	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if(user_message_list!=null&&user_message_list.getItemAtPosition(position)!=null){
			int other_uin = (Integer)user_message_list.getItemAtPosition(position);
			if(getActivity()==null || other_uin==-1){
				return;
			}
			Intent intent = new Intent(getActivity(),P2PchatActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("other_uin", other_uin);
			startActivity(intent);
		}
	}



	@Override
	public void onClick(View view) {
		if(getActivity()==null){
			return;
		}
		switch (view.getId()) {
		case R.id.iv_my_head:

			Intent intent = new Intent(getActivity(),MyRoomFragment.class);
			getActivity().startActivity(intent);

			break;
		case R.id.ll_gossip:
			
			Intent intent1 = new Intent(getActivity(),GossipActivity.class);
			getActivity().startActivity(intent1);
			
			break;
		case R.id.official:
			Intent intent3 = new Intent(getActivity(),P2PchatActivity.class);
			intent3.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent3.putExtra("other_uin", 10000);
			startActivity(intent3);
			break;
		case R.id.search:
			Intent intent4 = new Intent(getActivity(),SearchRoomActivity.class);
			intent4.putExtra("type", 1);
			startActivity(intent4);

			break;
		default:
			break;
		}
	}


	long loadTime = 0;

	/**
	 * Fetches the attention, fan and friend lists and writes them into the chat list table on the
	 * background thread.
	 */
	class LoadRelationshipList extends AsyncTask<Void, Void, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(Void... params) {
			String url;
			String str = null;
			try {
				url = DoshowConfig.RELATIONSHIP_LIST + "?uin=" + UserInfo.getInstance().getUin();
				str = new HttpGetData().getStringForGet(url);
				ParseStr(str);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return str;
		}

		@Override
		protected void onPostExecute(String result) {
			if (result == null) {
				// The result of this call is discarded.
				getActivity();
			}
		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);

	}

	protected void clearSP(int other_uin) {
		SharedPreUtil.removeChatList(other_uin+"");
	}

	/**
	 * 解析字符串返回的信息 ，粉丝列表
	 */
	public void ParseStr(String str) {
		// Relationship codes: 0 none, 1 attention, 2 fan, 3 friend. Every row is reset to 0 first,
		// then the sets are applied in that order, so a uin in several arrays ends with the last
		// one written, with friend winning.
		if (str == null||getActivity()==null) {
			return;
		}
		JSONArray jsonArray = null;
		JSONObject jsonObject;
		try {
			ContentValues values = new ContentValues();
			values.put("relationship", 0);
			// The reset has no selection, so it affects every row, including those of other
			// own_uin values.
			getActivity().getContentResolver().update(IMPrivate.UserChatListColumns.CONTENT_URI, values,null,null);
			jsonObject = new JSONObject(str);
			jsonArray = jsonObject.getJSONArray("attentions");
			if(jsonArray!=null){
				for (int i = 0; i < jsonArray.length(); i++) {
					// Entries must be JSON ints; a non-Integer value throws ClassCastException,
					// which the JSONException catch does not handle.
					int o_uin = (Integer)jsonArray.opt(i);
					ContentValues data = new ContentValues();
					data.put("relationship", 1);
					getActivity().getContentResolver().update(IMPrivate.UserChatListColumns.CONTENT_URI, data,"user_id = ? AND own_uin =?",new String[]{o_uin+"",UserInfo.getInstance().getUin()});
				}
			}

			jsonArray = jsonObject.getJSONArray("fans");
			if(jsonArray!=null){
				for (int i = 0; i < jsonArray.length(); i++) {
					int o_uin = (Integer)jsonArray.opt(i);
					ContentValues data = new ContentValues();
					data.put("relationship", 2);
					getActivity().getContentResolver().update(IMPrivate.UserChatListColumns.CONTENT_URI, data,"user_id = ? AND own_uin =?",new String[]{o_uin+"",UserInfo.getInstance().getUin()});
				}
			}

			jsonArray = jsonObject.getJSONArray("friends");
			if(jsonArray!=null){
				for (int i = 0; i < jsonArray.length(); i++) {
					int o_uin = (Integer)jsonArray.opt(i);
					ContentValues data = new ContentValues();
					data.put("relationship", 3);
					getActivity().getContentResolver().update(IMPrivate.UserChatListColumns.CONTENT_URI, data,"user_id = ? AND own_uin =?",new String[]{o_uin+"",UserInfo.getInstance().getUin()});
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}


	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The activity can already be null here, in which case the receiver is never unregistered.
		if(receiver!=null&&getActivity()!=null){
			getActivity().unregisterReceiver(receiver);
		}
		try {
			if(cursor!=null){
				cursor.close();
				cursor = null;
			}
			// The adapter's current cursor may differ from the field if it was swapped, so it is
			// closed separately.
			if(chatAdapter!=null&&chatAdapter.getCursor()!=null){
				chatAdapter.getCursor().close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	/**
	 * 页面下数字改变广播
	 */
	public class MyReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if("com.telnolor.audio.bbs.activity.MainActivity.curuser".equals(intent.getAction())){
				String curOnlineUserNum = intent.getStringExtra("curOnlineUserNum");
				// Appends the suffix for "people online" to the count sent in the broadcast.
				if(curOnlineUserNum!=null)
					tv_online_num.setText(curOnlineUserNum+"\u4eba\u5728\u7ebf");
			}else if("com.telnolor.audio.bbs.activity.MainActivity.UnderNumber".equals(intent.getAction())){
				officialMessageNotify();
			}
		}

	}

	/**
	 * Converts dp to pixels with the current display density, for example 90 dp at density 2.0
	 * gives 180 px.
	 */
	private int dp2px(int dp){
		return (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
	}

}
