/*
 * Loads the current user's targets for request flag 2 and shows them in a SliderListView through
 * SlidingDeleteAdapter. Tapping a row opens TargetDetailActivity with that row's target id.
 * onCreateView opens the progress dialog, wires the list and starts TargetAsy. The task's
 * doInBackground runs the blocking POST in getTarget, and onPostExecute parses the JSON into the
 * list field and binds it. onPostExecute closes the dialog on three paths: a null body, a
 * successful bind, and a JSON error.
 */
package com.telnolor.audio.bbs.homepage.fragment;

import android.content.Intent;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.telnolor.R;
import com.telnolor.audio.bbs.activity.TargetDetailActivity;
import com.telnolor.audio.bbs.adapter.SlidingDeleteAdapter;
import com.telnolor.audio.bbs.bean.HomepageTarget;
import com.telnolor.audio.bbs.bean.UserInfo;
import com.telnolor.audio.bbs.config.DoshowConfig;
import com.telnolor.audio.bbs.ui.SliderListView;
import com.telnolor.util.PromptManager;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.ParseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CollectionTargetFragment extends Fragment implements
		AdapterView.OnItemClickListener {
	SliderListView listView;
	HomepageTarget target;
	/**
	 * Replaced each time a load completes, in adapter row order, so onItemClick can index it by
	 * position.
	 */
	private ArrayList<HomepageTarget> list;
	SlidingDeleteAdapter adapter;
	Resources resources;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.collection_listview, null);
		// When no activity is attached, the dialog, list wiring and load are all skipped, and the
		// bare inflated view is returned.
		if (getActivity() != null) {
			PromptManager.showProgressDialog(getActivity(),
					getString(R.string.target_list));

			listView = (SliderListView) view.findViewById(R.id.slider_target_list);
			listView.setOnItemClickListener(this);
			// The task only delivers its result on the main thread after this method returns, so
			// the list is wired before data arrives.
			new TargetAsy().execute();
			resources = getActivity().getResources();
		}
		return view;
	}

	/**
	 * Blocking, so it is called only from doInBackground. Posts uin, skey and flag 2 as a UTF-8
	 * form and returns the body, or null if the request throws or the body cannot be read.
	 */
	private String getTarget() {
		HttpPost httpPost = new HttpPost(DoshowConfig.HOMEPAGE_TARGET);
		List<NameValuePair> nvp = new ArrayList<NameValuePair>();
		nvp.add(new BasicNameValuePair("uin", UserInfo.getInstance().getUin()));
		nvp.add(new BasicNameValuePair("skey", UserInfo.getInstance().getKey()));
		nvp.add(new BasicNameValuePair("flag", "2"));

		try {
			// UTF-8 is always supported on the platform, so this catch is not expected to run.
			httpPost.setEntity(new UrlEncodedFormEntity(nvp, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		// A new client is made per call, and both return paths shut down its connection manager.
		DefaultHttpClient httpClient = new DefaultHttpClient();
		HttpResponse response = null;

		try {
			response = httpClient.execute(httpPost);
		} catch (ClientProtocolException e1) {
			e1.printStackTrace();
		} catch (IOException e1) {
			e1.printStackTrace();
		}

		String result = null;
		// A thrown request leaves response null, and onPostExecute treats null as a failed load.
		if (response == null) {
			httpClient.getConnectionManager().shutdown();
			return result;
		}

		HttpEntity entity = response.getEntity();
		try {
			// Reads the whole body into a string, decoded with the charset the response declares.
			result = EntityUtils.toString(entity);
		} catch (ParseException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		httpClient.getConnectionManager().shutdown();
		return result;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Position maps straight to a list index because the adapter was built from this same
		// list.
		target = list.get(position);
		if (getActivity() != null) {
			Intent intent = new Intent(getActivity(),
					TargetDetailActivity.class);
			intent.putExtra("target_id", target.getTargetId());
			startActivity(intent);
		}
	}

	class TargetAsy extends AsyncTask<Void, Integer, String> {

		@Override
		protected String doInBackground(Void... params) {
			String str = getTarget();
			return str;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// A failed request only dismisses the dialog. No adapter is bound, and the list field
			// keeps whatever it held before.
			if (result == null) {
				PromptManager.closeProgressDialog();
				return;
			}

			try {
				if (getActivity() != null) {
					// If a JSON error happens below, entries parsed before it stay in this new
					// list, but no adapter is built from them.
					list = new ArrayList<HomepageTarget>();
					JSONObject jsonObject = new JSONObject(result);
					// Only status 200 fills the list. Example: status 200 with data holding one
					// entry with id 7 gives one row whose tap sends target_id 7.
					if (jsonObject.getInt("status") == 200) {
						JSONArray jsonArray = jsonObject.getJSONArray("data");

						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject jso = (JSONObject) jsonArray.opt(i);
							HomepageTarget target = new HomepageTarget();

							// A missing id, title or timeStr throws JSONException and ends the
							// loop at that entry.
							target.setTargetId(jso.getInt("id"));
							target.setTitle(jso.getString("title"));
							target.setTime(jso.getString("timeStr"));

							list.add(target);

						}
					}
					// Reached for any status, so a non-200 reply binds an empty list.
					adapter = new SlidingDeleteAdapter(getActivity(), list);
					if (adapter != null) {
						adapter.notifyDataSetChanged();
						listView.setAdapter(adapter);
						PromptManager.closeProgressDialog();
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
				// Closes the dialog without binding an adapter, so a malformed body leaves the
				// list as it was.
				PromptManager.closeProgressDialog();
			}
		}
	}

}
