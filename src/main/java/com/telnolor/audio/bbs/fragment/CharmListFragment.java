/*
 * Loads a ranked user list from the server once per view creation and shows it in a ListView.
 * onCreateView hides the target_list view, disables pull-to-refresh and starts the Charm task.
 * Charm shows a progress dialog, fetches CHARM_LIST off the main thread, then parses the
 * response's "data" array into CharmBean objects and binds them through NewCharmAdapter.
 * onPostExecute closes the dialog on a null result, after a successful parse, on a non-200 status
 * and after a caught parse error.
 */
package com.telnolor.audio.bbs.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.telnolor.R;
import com.telnolor.audio.bbs.adapter.NewCharmAdapter;
import com.telnolor.audio.bbs.bean.CharmBean;
import com.telnolor.audio.bbs.config.DoshowConfig;
import com.telnolor.audio.bbs.network.HttpGetData;
import com.telnolor.util.PromptManager;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CharmListFragment extends Fragment{
	private ListView myListView;
	private NewCharmAdapter myListAdapter;
	ArrayList<CharmBean> list;
	SwipeRefreshLayout swipe_container;


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.new_charm_target,null);

		try {
			v.findViewById(R.id.target_list).setVisibility(View.GONE);
			swipe_container = (SwipeRefreshLayout) v.findViewById(R.id.swipe_container);
			// With refreshing disabled the swipe gesture does nothing, so a new task is only
			// started when the view is created again.
			swipe_container.setEnabled(false);
			// myListView is assigned before the task starts because onPostExecute sets the adapter
			// on it.
			myListView = (ListView) v.findViewById(R.id.My_ListView);
			//初始化列表
			new Charm().execute();
		}catch (Exception e){
		}

		return v;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	class Charm extends AsyncTask<Void, String, String> {

		/*
		 * 执行前的初始化
		 */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// If the fragment is not attached, no dialog is shown, though closeProgressDialog is
			// still called later.
			if(getActivity() != null) {
				PromptManager.showProgressDialog(getActivity(), getString(R.string.target_list));
			}
		}

		/*
		 * 执行的业务操作
		 */
		@Override
		protected String doInBackground(Void... params) {
			return new HttpGetData().getStringForGet(DoshowConfig.CHARM_LIST);
		}

		/*
		 * 执行完成后的结果显示或反馈
		 */
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// On a null response the progress dialog is closed and the method returns.
			if (result == null) {
				PromptManager.closeProgressDialog();
				return;
			}
			JSONArray jsonArray = null;
			JSONObject	jsonObject;
			try {
				jsonObject = new JSONObject(result);
				jsonArray = jsonObject.getJSONArray("data");
				list = new ArrayList<>();
				// "data" is read before the status check, so a response without "data" throws
				// JSONException and ends in the catch below.
				if (jsonObject.getInt("status") == 200) {
					// A fragment detached before the response arrives gets no adapter, but the
					// dialog is still closed below.
					if(getActivity() != null) {
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject dataObject = (JSONObject) jsonArray.opt(i);
							CharmBean bean = new CharmBean();
							bean.setNick(dataObject.getString("nick"));
							bean.setAge(dataObject.getInt("age"));
							// The avatar string is the two fields joined as they are, e.g. preFix
							// "img/" and avatar "a.png" give "img/a.png".
							bean.setAvatar(dataObject.getString("preFix") + dataObject.getString("avatar"));
							bean.setSex(dataObject.getInt("sex"));
							bean.setGetGift(dataObject.getString("weekRecieveGift"));
							bean.setTopTimes(dataObject.getString("topTimes"));
							bean.setUin(dataObject.getString("uin"));
							bean.setTag(dataObject.getString("tags"));
							bean.setStatus(dataObject.getString("state"));
							// The rank fields arrive as strings and are parsed here; a non-numeric
							// value throws NumberFormatException, which is caught below.
							bean.setYdRank(Integer.parseInt(dataObject.getString("ydRank")));
							bean.setNowRank(Integer.parseInt(dataObject.getString("weekRank")));
							bean.setFans(dataObject.getInt("fan"));
							// servant is optional: when it is missing or not an integer, the inner
							// catch keeps the default 0 instead of dropping the row.
							int servant = 0;
							try {
								servant = dataObject.getInt("servant");
							}catch (Exception e){
							}
							bean.setServant(servant);
							list.add(bean);
						}
						// Each finished task builds a new adapter over its own list, replacing any
						// earlier one.
						myListAdapter = new NewCharmAdapter(getActivity(), list);
						myListView.setAdapter(myListAdapter);
					}
				}

				PromptManager.closeProgressDialog();
			} catch (JSONException | NumberFormatException e) {
				e.printStackTrace();
				PromptManager.closeProgressDialog();
			}
		}

	};

}
