/*
 * Shows a screen for reporting another user, whose name and id come from the Intent extras
 * "userName" and "complaintsUin". It fills a grid with six fixed reasons. Tapping a reason sets
 * the shared fields itemName and isClick, which the post button checks before it starts a
 * DealComplaints task. That task sends the report on a background thread and reads the JSON reply
 * back on the main thread. Resume and pause are also reported to the analytics agent.
 */
package com.telnolor.audio.bbs.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telnolor.R;
import com.telnolor.audio.bbs.adapter.GridViewAdapter;
import com.telnolor.audio.bbs.bean.GridviewItem;
import com.telnolor.audio.bbs.bean.UserInfo;
import com.telnolor.audio.bbs.config.DoshowConfig;
import com.telnolor.audio.bbs.network.HttpGetData;
import com.telnolor.base.BaseActivity;
import com.telnolor.util.PromptManager;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 用户投诉
 */
public class ComplaintsUserActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	RelativeLayout complaints_area;
	ImageView complaintsImage;
	/**
	 * Starts at 0 and becomes 1 on the first reason tap; it is never set back, so once a reason is
	 * picked the post button stays usable.
	 */
	int isClick;
	TextView targetType;
	TextView targetTitle;
	TextView complaints_type;
	TextView complaints_post;
	/**
	 * Name of the last tapped reason, sent as the "complaintsReason" value.
	 */
	String itemName;
	/**
	 * Grid data; list index equals grid position, which lets onItemClick look items up by
	 * position.
	 */
	private ArrayList<GridviewItem> glist;
	GridView gridView;
	GridViewAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_complaints_target);
		// initView must run first, because getData writes into the views it finds and initReason
		// attaches the adapter to gridView.
		initView();
		getData();
	}

	private void initView() {
		complaints_area = (RelativeLayout) findViewById(R.id.complaints_area);
		targetType = (TextView) findViewById(R.id.complaints_target_type);
		targetTitle = (TextView) findViewById(R.id.complaints_target_title);
		complaints_type = (TextView) findViewById(R.id.complaints_type);
		complaintsImage = (ImageView) findViewById(R.id.complaints_image);
		gridView = (GridView) findViewById(R.id.complaints_Gridview);
		gridView.setOnItemClickListener(this);
		findViewById(R.id.complaints_post).setOnClickListener(this);
		findViewById(R.id.complaints_back).setOnClickListener(this);
	}

	private void getData() {
		complaints_type.setText("您投诉的用户");
		targetTitle.setVisibility(View.GONE);
		// A missing "complaintsUin" shows as 0, and a missing "userName" concatenates as "null";
		// for example "abc" and 1234 give "用户：abc(1234)".
		targetType.setText("用户："+getIntent().getStringExtra("userName") + "("
				+ getIntent().getIntExtra("complaintsUin", 0) + ")");
		initReason();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.complaints_back:
			finish();
			break;
		case R.id.complaints_post:
			// Blocks posting until a reason has been tapped.
			if(isClick==0){
				Toast.makeText(ComplaintsUserActivity.this, "请选择投诉原因", Toast.LENGTH_LONG).show();
				return;
			}
			// A fresh task per tap, since an AsyncTask instance can run only once.
			new DealComplaints().execute();
			break;
		default:
			break;
		}
	}
	
	
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// arg2 is the tapped position, used both for the name and for the adapter selection.
		itemName = glist.get(arg2).getName();
		adapter.setSelection(arg2);
		adapter.notifyDataSetChanged();
		isClick=1;
	}
	
	/**
	 * 提交用户投诉
	 * */
	private String postPictureComplaints() {
		// Flat array of alternating names and values; a missing target id is sent as the text "0".
		// This runs inside doInBackground, off the main thread.
		String[] para = { "uin", UserInfo.getInstance().getUin(), "skey",
				UserInfo.getInstance().getKey(), "complaintsUin",
				getIntent().getIntExtra("complaintsUin", 0)+"","complaintsReason",itemName };
		return new HttpGetData().getStringForPost(
				DoshowConfig.COMPLAINTS_USER, para);
	}

	/* 用来拼接字符串 */
	public String getStr(String[] str) {
		// Joins the parts in order with no separator, e.g. {"a","b"} gives "ab"; an empty array
		// gives "".
		String s = "";
		for (int i = 0; i < str.length; i++) {
			s = s + str[i];
		}
		return s;
	}

	/**
	 * Builds the six reasons with ids 1 to 6, in display order.
	 */
	private void initReason() {
		glist = new ArrayList<GridviewItem>();
		GridviewItem gridItem1 = new GridviewItem();
		gridItem1.setName("垃圾营销");
		gridItem1.setId(1);
		glist.add(gridItem1);
		GridviewItem gridItem2 = new GridviewItem();
		gridItem2.setName("淫秽色情");
		gridItem2.setId(2);
		glist.add(gridItem2);
		GridviewItem gridItem3 = new GridviewItem();
		gridItem3.setName("不实信息");
		gridItem3.setId(3);
		glist.add(gridItem3);
		GridviewItem gridItem4 = new GridviewItem();
		gridItem4.setName("人身攻击我");
		gridItem4.setId(4);
		glist.add(gridItem4);
		GridviewItem gridItem5 = new GridviewItem();
		gridItem5.setName("泄漏我隐私");
		gridItem5.setId(5);
		glist.add(gridItem5);
		GridviewItem gridItem6 = new GridviewItem();
		gridItem6.setName("敏感信息");
		gridItem6.setId(6);
		glist.add(gridItem6);
		adapter = new GridViewAdapter(glist, this, 0);
		gridView.setAdapter(adapter);
	}

	/**
	 * Shows a progress dialog, posts in the background, then turns the reply into a toast and, on
	 * success, closes the screen.
	 */
	class DealComplaints extends AsyncTask<Void, Integer, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			PromptManager.showProgressDialog(
					ComplaintsUserActivity.this,
					getString(R.string.post_picture));
		}

		@Override
		protected String doInBackground(Void... arg0) {
			return postPictureComplaints();
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Closed before any branch, so the dialog goes away on success, on a server error and
			// on an exception.
			PromptManager.closeProgressDialog();
			try {
				JSONObject object = new JSONObject(result);
				// A reply without status 200 (none, or e.g. 401) shows the server's msg.
				if (object.optInt("status") == 200) {
					// Code 1 means accepted. Any other code shows the server's msg, and a missing
					// code or msg throws into the catch below.
					if (object.getInt("code") == 1) {
						Toast.makeText(ComplaintsUserActivity.this, "投诉成功",
								Toast.LENGTH_LONG).show();
						finish();
					} else {
						Toast.makeText(ComplaintsUserActivity.this,
								object.getString("msg"), Toast.LENGTH_LONG)
								.show();
					}
				} else {
					Toast.makeText(ComplaintsUserActivity.this,
							object.optString("msg", "网络连接失败，请重试！"), Toast.LENGTH_LONG)
							.show();
				}
			} catch (Exception e) {
				// No reply (null) or text that is not JSON.
				Toast.makeText(ComplaintsUserActivity.this, "网络连接失败，请重试！",
						Toast.LENGTH_LONG).show();
			}
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Paired with onPause so that analytics sees each visible period.
		MobclickAgent.onResume(this);
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
