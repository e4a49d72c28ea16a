/*
 * Shows the gossip feed. onCreate first sets an empty GossipAdapter, then a background task
 * fetches /mfs/message/gossip for the current uin, parses the JSON array with Gson, and hands a
 * new list of the results to the adapter on the UI thread.
 */
package com.telnolor.audio.bbs.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.telnolor.R;
import com.telnolor.audio.bbs.adapter.GossipAdapter;
import com.telnolor.audio.bbs.bean.GossipBean;
import com.telnolor.audio.bbs.bean.UserInfo;
import com.telnolor.audio.bbs.config.DoshowConfig;
import com.telnolor.audio.bbs.network.HttpGetData;
import com.telnolor.base.BaseActivity;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * 八卦：消息页上的八卦入口打开的列表，谁送了谁什么（GossipAdapter），从 /mfs/message/gossip 取。
 */
public class GossipActivity extends BaseActivity {
	private GossipAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.p5_gossip);
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		RecyclerView list = (RecyclerView) findViewById(R.id.p5_gossip_list);
		list.setLayoutManager(new LinearLayoutManager(this));
		adapter = new GossipAdapter(this, new ArrayList<GossipBean>());
		list.setAdapter(adapter);
		new AsyncTask<Void, Void, GossipBean[]>() {
			@Override
			protected GossipBean[] doInBackground(Void... params) {
				String json = new HttpGetData().getStringForGet(DoshowConfig.HTTP_IP + "/mfs/message/gossip?uin="
						+ UserInfo.getInstance().getUin());
				try {
					// A null reply or a body Gson cannot parse both become null, which
					// onPostExecute treats as nothing to show, leaving the list empty.
					return json == null ? null : new Gson().fromJson(json, GossipBean[].class);
				} catch (RuntimeException e) {
					return null;
				}
			}

			@Override
			protected void onPostExecute(GossipBean[] result) {
				if (result != null) {
					// Wrapped in a new ArrayList because Arrays.asList gives a fixed-size list
					// that would reject later adds or removes.
					adapter.setGossipBeanList(new ArrayList<GossipBean>(Arrays.asList(result)));
				}
			}
		}.execute();
	}
}
