/*
 * Shows the signed-in user's friends, fetched from the relationship endpoint and grouped by the
 * first pinyin letter of each nickname. onCreateView, onResume and a FlushFriendFragment event
 * each start a FriendsAsy task; getFriends runs on the background thread, and onPostExecute parses
 * the JSON, posts a BonusBean, builds the sorted newList and swaps in a new adapter. onItemClick
 * maps a tapped row back to a user through newList.
 */
package com.telnolor.audio.bbs.homepage.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.telnolor.EventBusBean.FlushFriendFragment;
import com.telnolor.R;
import com.telnolor.audio.bbs.activity.NewOtherHomeActivity;
import com.telnolor.audio.bbs.adapter.PrivateChatListAdapter;
import com.telnolor.audio.bbs.bean.PrivateChatBean;
import com.telnolor.audio.bbs.bean.UserInfo;
import com.telnolor.audio.bbs.config.DoshowConfig;
import com.telnolor.audio.bbs.log.DoShowLog;
import com.telnolor.audio.bbs.network.HttpGetData;
import com.telnolor.audio.bbs.util.Pinyin4j;
import com.telnolor.bean.BonusBean;
import com.telnolor.util.PromptManager;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FriendsFragment extends Fragment implements AdapterView.OnItemClickListener{

	@Override
	@SuppressLint("InflateParams")
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.my_target_listview, null);
		listView = (ListView) view.findViewById(R.id.target_list);
		tv_empty = (TextView) view.findViewById(R.id.tv_empty);
		tv_empty.setVisibility(View.GONE);
		tv_empty.setText(getString(R.string.no_friend));
		listView.setOnItemClickListener(this);
		FriendsAsy asy = new FriendsAsy();
		asy.execute();
		// The isRegistered check keeps a recreated view from registering the same fragment twice;
		// onDestroy removes the registration.
		if (!EventBus.getDefault().isRegistered(this))
			EventBus.getDefault().register(this);

		return view;
	}
	
	
	@Override
	public void onResume() {
		super.onResume();
		// Every resume reloads the list with the progress dialog, since type is left at 0.
		FriendsAsy friendsAsy = new FriendsAsy();
		friendsAsy.execute();
	}
	
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
	
	public void	onEventMainThread(FlushFriendFragment	FlushFriendFragment){
		// Type 1 reloads without the progress dialog; the event's contents are not read.
		FriendsAsy asy = new FriendsAsy(1);
		asy.execute();
	}

	String[] first_word = { "a", "b", "c", "d", "e", "f", "g", "h", "i", "j", "k", "l", "m", "n", "o", "p", "q", "r", "s", "t", "u", "v", "w", "x", "y", "z", };
	int flag;
	private ListView listView;
	private ArrayList<PrivateChatBean> list;
	/**
	 * The rows as shown, in sorted order; onItemClick indexes it by list position, so it must
	 * match the adapter's data.
	 */
	private ArrayList<PrivateChatBean> newList;
	private PrivateChatListAdapter adapter;
	private TextView tv_empty;

	class FriendsAsy extends AsyncTask<Void, Integer, String> {
		/**
		 * 0 (the no-argument constructor) shows a progress dialog in onPreExecute; any other value
		 * loads silently.
		 */
		int type;
		public FriendsAsy(int type) {
			super();
			this.type = type;
		}
		public FriendsAsy() {
			super();
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if(getActivity() == null) return;
			if(type == 0){
				PromptManager.showProgressDialog(getActivity(),getString(R.string.target_list));
			}
		}

		@Override
		protected String doInBackground(Void... params) {
			return getFriends();
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if(getContext() == null) return;
			DoShowLog.liuOutLog("FriendsAsy::" + result);
			PromptManager.closeProgressDialog();
			// A null response is reported as a network failure and leaves whatever the list showed
			// before.
			if (result == null) {
				PromptManager.closeProgressDialog();
				if(getActivity() != null)
					Toast.makeText(getActivity(), "网络不给力，请稍后再试", Toast.LENGTH_LONG).show();
				return;
			}
			
			try {
				list = new ArrayList<>();
				JSONObject result2 = new JSONObject(result);
				int status = result2.getInt("status");
				
				if (status == 200) {
					// The totals go to EventBus subscribers before the friend array is read, so
					// they are posted even if the array fails to parse.
					BonusBean bonusBean = new BonusBean();
					bonusBean.setTotalBean(result2.optInt("totalBean"));
					bonusBean.setTotalSum(result2.optDouble("totalSum",0.0));
					bonusBean.setTime(result2.optInt("time"));
					EventBus.getDefault().post(bonusBean);
					JSONArray array = result2.getJSONArray("data");
						for (int i = 0; i < array.length(); i++) {
								JSONObject temp = (JSONObject) array.opt(i);
								PrivateChatBean privateChatBean = new PrivateChatBean();
								// uin, nick, age, sex, constellation, avatar and signature are
								// required: a missing one throws JSONException and the previous
								// list stays displayed.
								privateChatBean.setUin(temp.getInt("uin"));
								privateChatBean.setNick(temp.getString("nick"));
								privateChatBean.setAge(temp.getInt("age"));
								privateChatBean.setSex(temp.getInt("sex"));
								privateChatBean.setConstellation(temp.getString("constellation"));
								privateChatBean.setAvatar(temp.getString("avatar"));
								privateChatBean.setSignature(temp.getString("signature"));
								privateChatBean.setRedpackage(temp.optInt("redpackage"));
							
								String temp_nick = Pinyin4j.getHanyuPinyin(privateChatBean.getNick()); //昵称转化为拼音
								privateChatBean.setInvite(temp.optInt("invite"));
								// nickHead is the first character of the nickname's pinyin; for an
								// empty conversion it is not set.
								if(temp_nick.length() > 0 ){
									privateChatBean.setNickHead( String.valueOf(temp_nick.charAt(0)));
								} 
								if(!temp.isNull("vip")){
									privateChatBean.setVip(temp.getInt("vip"));
								} 
								if(!temp.isNull("youthIcon")){
									privateChatBean.setYouthIcon(temp.getInt("youthIcon"));
								} 
								list.add(privateChatBean);
						}
				} else {
					// Execution still falls through to sorting with an empty list, so the
					// empty-state text is shown.
					Toast.makeText(getContext(), "获取数据异常", Toast.LENGTH_SHORT).show();
				}	
				// 给昵称排序
				newList = new ArrayList<PrivateChatBean>();
				// Stable bucket sort over the letters a to z: for heads b, a, b, 7 in server
				// order, the outer loop yields a, b, b, keeping the two b entries in their
				// original order.
				for (int k = 0; k < first_word.length; k++) {
					for (int i = 0; i < list.size(); i++) {
						if (first_word[k].equals(list.get(i).getNickHead())) {
							newList.add(list.get(i));
						}
					}
				}
				// Entries whose head matched no letter, such as the 7 above, go to the end in
				// server order.
				for (int i = 0; i < list.size(); i++) {
					if (!newList.contains(list.get(i))) {
						newList.add(list.get(i));
					}
				}
				flag = 1;
				if (newList.size() != 0){
					tv_empty.setVisibility(View.GONE);
				}else {
					tv_empty.setVisibility(View.VISIBLE);
				}
				adapter = new PrivateChatListAdapter(getActivity(), newList,flag);
				adapter.notifyDataSetChanged();
				listView.setAdapter(adapter);
			} catch (JSONException e) {
				e.printStackTrace();
				Toast.makeText(getContext(), "解析失败", Toast.LENGTH_SHORT).show();
			}
		}
	}

	private String getFriends() {

		// Posts uin and skey from UserInfo with flag 2; the array alternates parameter names and
		// values.
		String[] params = new String[] { "uin", UserInfo.getInstance().getUin(),  "skey", UserInfo.getInstance().getKey(), "flag", "2" };
		HttpGetData get_data = new HttpGetData();
		String result = get_data.getStringForPost(DoshowConfig.USER_RELATIONSHIP,params);
		return result;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (getActivity() == null){
			return;
		}
		Intent intent = new Intent(getActivity(), NewOtherHomeActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// position indexes newList, the same list given to the adapter; the uin is passed on as a
		// string.
		intent.putExtra("other_uin", newList.get(position).getUin() + "");
		getActivity().startActivity(intent);
	}
	
	

}
