/*
 * Shows the current user's black list. onCreate registers with EventBus and starts a BlackList
 * AsyncTask, which posts uin and skey in the background. It then parses the JSON reply on the main
 * thread into BlackListBean items for a BlackListAdapter. A progress dialog opens before the
 * request and closes once the reply is handled. The empty-list hint appears when the list comes
 * back empty or when a RemoveBlackListEvent arrives, and onDestroy unregisters from the bus.
 */
package com.telnolor.audio.bbs.homepage.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.telnolor.EventBusBean.RemoveBlackListEvent;
import com.telnolor.R;
import com.telnolor.audio.bbs.adapter.BlackListAdapter;
import com.telnolor.audio.bbs.bean.BlackListBean;
import com.telnolor.audio.bbs.bean.UserInfo;
import com.telnolor.audio.bbs.config.DoshowConfig;
import com.telnolor.audio.bbs.network.HttpGetData;
import com.telnolor.base.BaseActivity;
import com.telnolor.util.PromptManager;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import de.greenrobot.event.EventBus;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BlackListActivity extends BaseActivity implements android.view.View.OnClickListener{

	ListView listView;
	BlackListAdapter adapter;
	/**
	 * Rebuilt from scratch on every successful response, so it only holds the latest server list.
	 */
	ArrayList<BlackListBean> list;
	/**
	 * 为空提示
     */
	private TextView tv_empty;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_blacklist);
		listView = (ListView) findViewById(R.id.blacklist_listview);
		tv_empty = (TextView) findViewById(R.id.tv_empty);
		// Kept hidden until a response decides whether the list is empty.
		tv_empty.setVisibility(View.GONE);
		findViewById(R.id.blacklist_back).setOnClickListener(this);
		// Must stay paired with the unregister in onDestroy, or the bus keeps delivering events to
		// a finished activity.
		EventBus.getDefault().register(this);
		new BlackList().execute();
	}

	//移除黑名单成功
	public void onEventMainThread(RemoveBlackListEvent event) {
		tv_empty.setVisibility(View.VISIBLE);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
	
	private String getBlackList(){
		// Alternating key and value pairs, so the array length must stay even: here two keys give
		// four entries.
		String[] paras = new String[]{
			"uin",UserInfo.getInstance().getUin(),
			"skey",UserInfo.getInstance().getKey()	
		};
		// Runs on the AsyncTask's background thread; onPostExecute treats a null result as a
		// failed request.
		String ret = new HttpGetData().getStringForPost(DoshowConfig.BLACK_LIST, paras);
		return ret;
	}
	
	class BlackList extends AsyncTask<Void, Integer, String>{

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			PromptManager.showProgressDialog(
					BlackListActivity.this, getString(R.string.target_list));
		}
		
		@Override
		protected String doInBackground(Void... params) {
			String ret = getBlackList();
			return ret;
		}
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			try {
				// A null result only dismisses the dialog and leaves the list and empty hint
				// unchanged.
				if (result == null) {
					PromptManager.closeProgressDialog();
					return;
				}
				JSONObject jObj = new JSONObject(result);
				int status = jObj.getInt("status");
				// Any other status, or a JSONException from a missing field in any item, closes
				// the progress dialog and shows no list.
				if (status == 200) {
					// Each element must be an object holding uin, nick, signature, age,
					// constellation and avatar. The getters throw on any missing field, which
					// drops the whole list.
					JSONArray array = jObj.getJSONArray("data");
					list = new ArrayList<BlackListBean>();
					for (int i = 0; i < array.length(); i++) {
						JSONObject jSonObject = (JSONObject) array.opt(i);
						BlackListBean blb = new BlackListBean();
						blb.setUin(jSonObject.getInt("uin"));
						blb.setNick(jSonObject.getString("nick"));
						blb.setSignature(jSonObject.getString("signature"));
						blb.setAge(jSonObject.getInt("age"));
						blb.setConstellation(jSonObject.getString("constellation"));
						blb.setAvatar(jSonObject.getString("avatar"));
						list.add(blb);
					}
					// An empty data array shows the hint and still sets an empty adapter.
					if (list.size() == 0) {
						tv_empty.setVisibility(View.VISIBLE);
					}else {
						tv_empty.setVisibility(View.GONE);
					}
					adapter = new BlackListAdapter(list, BlackListActivity.this);
					if (adapter == null) {
						return;
					}
					PromptManager.closeProgressDialog();
					listView.setAdapter(adapter);
				} else {
					PromptManager.closeProgressDialog();
				}
			} catch (JSONException e) {
				e.printStackTrace();
				PromptManager.closeProgressDialog();
			}
			
		}
		
	}

	@Override
	public void onClick(View v) {
		finish();
	}
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
