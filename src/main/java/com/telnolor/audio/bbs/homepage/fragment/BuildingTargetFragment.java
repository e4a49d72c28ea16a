/*
 * Fetches the current user's targets for request flag 1 and shows them in a list; tapping a row
 * opens TargetDetailActivity with that row's target id. onCreateView wires the list and starts
 * TargetAsy. The task's onPreExecute shows a progress dialog, doInBackground runs the blocking
 * POST in getTarget, and onPostExecute parses the JSON body into the list field and binds it
 * through HomepageTargetAdapter. The list field is shared: onPostExecute replaces it, and
 * onItemClick indexes into it by row position.
 */
package com.telnolor.audio.bbs.homepage.fragment;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.telnolor.R;
import com.telnolor.audio.bbs.activity.TargetDetailActivity;
import com.telnolor.audio.bbs.adapter.HomepageTargetAdapter;
import com.telnolor.audio.bbs.bean.HomepageTarget;
import com.telnolor.audio.bbs.bean.UserInfo;
import com.telnolor.audio.bbs.config.DoshowConfig;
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

public class BuildingTargetFragment extends Fragment implements AdapterView.OnItemClickListener {
	ListView listView;
	HomepageTarget target;
	/**
	 * Rebuilt each time a load completes, in the same order as the adapter rows, so a row position
	 * is also an index into this list.
	 */
	private ArrayList<HomepageTarget> list;
	HomepageTargetAdapter adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.my_target_listview, null);
		listView = (ListView) view.findViewById(R.id.target_list);
		listView.setOnItemClickListener(this);
		// The list has no adapter, and so no clickable rows, until onPostExecute binds one after
		// the request finishes.
		new TargetAsy().execute();
		return view;
	}

	/**
	 * Blocking, so it is called only from doInBackground. Posts uin, skey and flag as a UTF-8 form
	 * and returns the raw response body, or null if the request throws or the body cannot be read.
	 */
	private String getTarget() {
		HttpPost httpPost = new HttpPost(DoshowConfig.HOMEPAGE_TARGET);
		List<NameValuePair> nvp = new ArrayList<NameValuePair>();
		nvp.add(new BasicNameValuePair("uin", UserInfo.getInstance().getUin()));
		nvp.add(new BasicNameValuePair("skey", UserInfo.getInstance().getKey()));
		// This flag value is the only difference from the requests built by the other fragments in
		// this package.
		nvp.add(new BasicNameValuePair("flag", "1"));

		try {
			// UTF-8 is always supported on the platform, so this catch is not expected to run; if
			// it did, the POST would be sent without a body.
			httpPost.setEntity(new UrlEncodedFormEntity(nvp, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		// A new client is made per call, and every return path below shuts down its connection
		// manager to release the connection.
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

		// A thrown request leaves response null, so return null and let onPostExecute handle a
		// missing body.
		if (response == null) {
			httpClient.getConnectionManager().shutdown();
			return null;
		}
		HttpEntity entity = response.getEntity();
		try {
			// Reads the whole body into a string, decoded with the charset the response declares,
			// before the client is shut down.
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
			Intent intent = new Intent(getActivity(), TargetDetailActivity.class);
			intent.putExtra("target_id", target.getTargetId());
			startActivity(intent);
		}
	}

	class TargetAsy extends AsyncTask<Void, Integer, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// getString and the dialog need an attached activity, so both are skipped if the
			// fragment is detached.
			if (getActivity() != null) {
				PromptManager.showProgressDialog(getActivity(),
						getString(R.string.target_list));
			}
		}

		@Override
		protected String doInBackground(Void... params) {
			String str = getTarget();
			return str;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Skip all UI work if the fragment was detached while the request ran.
			if (getActivity() != null) {
				try {
					list = new ArrayList<HomepageTarget>();
					// A null body becomes an empty string, which JSONObject rejects with
					// JSONException, so a failed request ends in the catch with an empty list.
					JSONObject jsonObject = new JSONObject(result == null ? "" : result);
					// Only status 200 fills the list; any other status still binds an empty
					// adapter. Example: status 200 with a data array holding one entry with id 7
					// gives one row, and tapping it sends target_id 7.
					if (jsonObject.getInt("status") == 200) {
						JSONArray jsonArray = jsonObject.getJSONArray("data");

						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject jso = (JSONObject) jsonArray.opt(i);
							HomepageTarget target = new HomepageTarget();

							// getInt and getString throw JSONException when a key is missing,
							// which leaves the loop and goes to the catch.
							target.setTargetId(jso.getInt("id"));
							target.setTitle(jso.getString("title"));
							target.setTime(jso.getString("timeStr"));

							list.add(target);
						}
					}

					adapter = new HomepageTargetAdapter(getActivity(), list);
					if (adapter != null) {
						adapter.notifyDataSetChanged();
						PromptManager.closeProgressDialog();
						listView.setAdapter(adapter);
					}

				} catch (JSONException e) {
					// Entries parsed before the error are cleared, so an empty list is shown
					// rather than a partial one, and the dialog is still closed.
					e.printStackTrace();
					list.clear();
					adapter = new HomepageTargetAdapter(getActivity(), list);
					PromptManager.closeProgressDialog();
					listView.setAdapter(adapter);
				}
			}

		}
	}
}
