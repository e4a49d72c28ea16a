/*
 * ids and titles are parallel lists, filled one topic at a time, and the adapter shows titles. A
 * background GET of TOPIC_LIST page "0/1" fills both lists, refreshes the list and sets the header
 * text. A click packs the id and title at the same index into a new TopicBean and returns it with
 * RESULT_OK.
 */
package com.telnolor.audio.bbs.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.telnolor.R;
import com.telnolor.audio.bbs.bean.TopicBean;
import com.telnolor.audio.bbs.bean.UserInfo;
import com.telnolor.audio.bbs.config.DoshowConfig;
import com.telnolor.audio.bbs.network.HttpGetData;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * 给私聊对象（other_uin）选一个话题：列出最新的帖子话题（TOPIC_LIST 第一页），点一个即以
 * "topicBean"（话题 id 和它的标题作开场白）交回调用方。
 */
public class TopicAlertDialogActivity extends Activity implements AdapterView.OnItemClickListener {
	/**
	 * Index i in ids and titles always refers to the same topic, because both are appended in the
	 * same loop step.
	 */
	private final ArrayList<Integer> ids = new ArrayList<Integer>();
	private final ArrayList<String> titles = new ArrayList<String>();
	private ArrayAdapter<String> adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.p5_topic_dialog);
		ListView list = (ListView) findViewById(R.id.p5_topic_list);
		// Backed directly by titles, so notifyDataSetChanged is enough to show new rows.
		adapter = new ArrayAdapter<String>(this, R.layout.string_layout, R.id.string_item, titles);
		list.setAdapter(adapter);
		list.setOnItemClickListener(this);
		new AsyncTask<Void, Void, String>() {
			@Override
			protected String doInBackground(Void... params) {
				return new HttpGetData().getStringForGet(DoshowConfig.TOPIC_LIST + "0/1?uin=" + UserInfo.getInstance().getUin());
			}

			@Override
			protected void onPostExecute(String result) {
				try {
					JSONArray array = new JSONArray(result);
					for (int i = 0; i < array.length(); i++) {
						// Each array element wraps its topic in "topicList". A parse error ends
						// the loop but keeps the topics already added.
						JSONObject topic = array.getJSONObject(i).getJSONObject("topicList");
						ids.add(topic.getInt("id"));
						titles.add(topic.getString("title"));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				adapter.notifyDataSetChanged();
				((TextView) findViewById(R.id.p5_topic_title)).setText(titles.isEmpty() ? "暂无话题" : "选一个话题和TA聊");
			}
		}.execute();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		TopicBean topicBean = new TopicBean();
		// The bean carries exactly one id and one opening line, the chosen topic's title.
		topicBean.getTopicIds().add(ids.get(position));
		topicBean.getContexts().add(titles.get(position));
		setResult(RESULT_OK, new Intent().putExtra("topicBean", topicBean));
		finish();
	}
}
