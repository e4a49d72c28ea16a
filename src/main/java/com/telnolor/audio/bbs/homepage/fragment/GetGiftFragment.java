/*
 * Lists gifts the signed-in user has received, page by page, with a footer row shown while more
 * may exist. onCreateView starts the first GetGiftAsy; after that, onScrollStateChanged starts
 * another whenever the list settles at its end, the previous page was full and no task is running.
 * Each task reads page nextPage on the background thread, and onPostExecute appends it to list,
 * rebuilds the adapter and stores the page's size in the footer's tag.
 */
package com.telnolor.audio.bbs.homepage.fragment;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.telnolor.R;
import com.telnolor.audio.bbs.adapter.HomepageGiftAdapter;
import com.telnolor.audio.bbs.bean.HomepageGift;
import com.telnolor.audio.bbs.bean.UserInfo;
import com.telnolor.audio.bbs.config.DoshowConfig;
import com.telnolor.audio.bbs.network.HttpGetData;
import com.telnolor.util.PromptManager;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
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

public class GetGiftFragment extends Fragment implements AbsListView.OnScrollListener{
	/**
	 * Footer row; its tag holds the item count of the last loaded page and stays null until a load
	 * succeeds.
	 */
	LinearLayout programBar;
	ListView listView;
	private ArrayList<HomepageGift> list;
	private HomepageGiftAdapter adapter;
	/**
	 * Defaults to 0, so the first request asks for page 0; it is appended to the request URL.
	 */
	int nextPage;
	public static final int PAGE_NUMBER = 10;
	/**
	 * 0 for the first load, which shows a progress dialog; the first scroll load sets it to 1 and
	 * it is never reset.
	 */
	int loadMode ;
	// true while a GetGiftAsy request is in flight
	boolean loading;
	

	@Override
	@SuppressLint("InflateParams")
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.my_target_listview, null);
		listView = (ListView) view.findViewById(R.id.target_list);
		listView.setOnScrollListener(this);
		programBar = (LinearLayout) inflater.inflate(R.layout.list_program, null);
		listView.addFooterView(programBar);

		list = new ArrayList<HomepageGift>();
		GetGiftAsy asy = new GetGiftAsy();
		asy.execute();
		return view;
	}

	class GetGiftAsy extends AsyncTask<Void, Integer, Integer> {
		// list size before this page was added, used to restore the scroll position
		int current_number;
		// items parsed for this page, added to list on the UI thread
		private final ArrayList<HomepageGift> page = new ArrayList<HomepageGift>();

		protected void onPreExecute() {
			super.onPreExecute();
			loading = true;
			if(getActivity() == null) return;
			if (loadMode == 0) {
				PromptManager.showProgressDialog(getActivity(),getString(R.string.target_list));
			}
		}

		@Override
		protected Integer doInBackground(Void... params) {
			// The request URL is GET_GIFT followed by the user's uin, a slash and nextPage.
			String url = DoshowConfig.GET_GIFT + UserInfo.getInstance().getUin()
					+ "/" + nextPage;
			HttpGetData getData = new HttpGetData();
			String result = getData.getStringForGet(url);
			// A null body returns null, which onPostExecute treats as a failure; any other outcome
			// returns a count.
			if (result == null) {
				return null;
			} else {
				JSONObject result2;
				int count = 0;
				try {
					// list is only appended to in onPostExecute, so this is the size before this
					// page.
					if (list != null) {
						current_number = list.size();
					}

					result2 = new JSONObject(result);
					int status = result2.getInt("status");
					// A non-200 status or a JSONException returns the number of items parsed so
					// far, often 0, and a count below PAGE_NUMBER ends paging.
					if (status == 200) {
						JSONArray array = result2.getJSONArray("data");
						for (int i = 0; i < array.length(); i++) {
							JSONObject temp = (JSONObject) array.opt(i);
							HomepageGift homepageGift = new HomepageGift();

							homepageGift.setUin(temp.getString("fromUin"));
							homepageGift.setNick(temp.getString("nick"));
							homepageGift.setAvatar((temp.getString("avatar")));
							homepageGift.setBean(temp.getString("receiveBean"));
							homepageGift.setGift(1);
							page.add(homepageGift);
							count++;
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				return count;
			}
		}

		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			// loading is cleared before the activity check so the flag does not stay set once the
			// task has finished.
			loading = false;
			if(getActivity() == null) return;
			if (result == null) {
				// Only scroll loads advanced nextPage, so only they undo it; the footer tag keeps
				// the previous full count, so the next scroll to the end requests the same page
				// again.
				if (loadMode == 1) nextPage--;
				PromptManager.closeProgressDialog();
				Toast.makeText(getActivity(), "数据加载失败", Toast.LENGTH_LONG).show();
				return;
			}
			list.addAll(page);
			adapter = new HomepageGiftAdapter(list, getActivity());
			if(adapter == null){
				return;
			}
			// A page shorter than PAGE_NUMBER is taken as the last one: for pages of 10, 10 and 4
			// items the footer goes after the third.
			if(result < PAGE_NUMBER){
				listView.removeFooterView(programBar);
			}
			listView.setAdapter(adapter);
			adapter.notifyDataSetChanged();
			// Jumps to the first row of the new page, e.g. index 10 once a second page lands on a
			// list of 10.
			listView.setSelection(current_number);
			programBar.setTag(result);
			PromptManager.closeProgressDialog();
		}
	}

	/**
	 * POSTs uin, skey, flag 1 and nextPage as a UTF-8 form to HOMEPAGE_GIFT and returns the body
	 * as a string, or null if reading it fails, then shuts the client down.
	 */
	private String getGift() {
		HttpPost request = new HttpPost(DoshowConfig.HOMEPAGE_GIFT);
		List<BasicNameValuePair> pairs = new ArrayList<BasicNameValuePair>();
		pairs.add(new BasicNameValuePair("uin", UserInfo.getInstance().getUin()));
		pairs.add(new BasicNameValuePair("skey", UserInfo.getInstance().getKey()));
		pairs.add(new BasicNameValuePair("flag", "1"));
		pairs.add(new BasicNameValuePair("page", nextPage + ""));
		try {
			request.setEntity(new UrlEncodedFormEntity(pairs, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		DefaultHttpClient httpClient = new DefaultHttpClient();
		HttpResponse response = null;

		try {
			response = httpClient.execute(request);
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		HttpEntity entity = response.getEntity();
		String jsonString = null;
		try {
			jsonString = EntityUtils.toString(entity);
		} catch (ParseException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		httpClient.getConnectionManager().shutdown();
		return jsonString;
	}

	/**
	 * Same request shape as getGift, sent to DETAIL_GIFT with targetUin in place of the page
	 * number.
	 */
	private String getGiftDetail(String uin) {
		HttpPost request = new HttpPost(DoshowConfig.DETAIL_GIFT);
		List<BasicNameValuePair> pairs = new ArrayList<BasicNameValuePair>();
		pairs.add(new BasicNameValuePair("uin", UserInfo.getInstance().getUin()));
		pairs.add(new BasicNameValuePair("skey", UserInfo.getInstance().getKey()));
		pairs.add(new BasicNameValuePair("flag", "1"));
		pairs.add(new BasicNameValuePair("targetUin", uin));
		try {
			request.setEntity(new UrlEncodedFormEntity(pairs, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		DefaultHttpClient httpClient = new DefaultHttpClient();
		HttpResponse response = null;

		try {
			response = httpClient.execute(request);
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		HttpEntity entity = response.getEntity();
		String jsonString = null;
		try {
			jsonString = EntityUtils.toString(entity);
		} catch (ParseException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		httpClient.getConnectionManager().shutdown();
		return jsonString;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if(getActivity() == null) return;
		// State 0 is SCROLL_STATE_IDLE; getCount includes the footer, so this fires once the last
		// row, usually the footer, is in view.
		if (scrollState == 0 && view.getLastVisiblePosition() == view.getCount() - 1) {
			if (loading || programBar.getTag() == null) return;
			// The tag is set in onPostExecute. Before the first load finishes it is null and
			// nothing is done here.
			int last = (Integer) programBar.getTag();
			if (last >= PAGE_NUMBER) {
				// The page index moves forward before the request goes out. It is rolled back in
				// onPostExecute if the network request fails.
				nextPage++;
				loadMode = 1;
				
				GetGiftAsy asy = new GetGiftAsy();
				asy.execute();
			} else {
				Toast.makeText(getActivity(), "数据全部加载完成", Toast.LENGTH_LONG).show();
			}
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
		
	}

}
