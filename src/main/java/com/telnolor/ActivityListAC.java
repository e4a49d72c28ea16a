/*
 * Shows a list of activities loaded from a server and opens the screen that matches the one the
 * user taps. onCreate registers the screen with AllActivity, binds the views, starts the load and
 * sets the back button. The load runs in an AsyncTask: a background HTTP request sends the app
 * version, and regex parsing turns the reply into RunningActivity objects. On the UI thread,
 * either the list or a failure text is then shown. Each row carries its RunningActivity as its
 * tag, and taps are routed by that item's type.
 */
package com.telnolor;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.telnolor.audio.bbs.util.AllActivity;
import com.telnolor.bean.RunningActivity;
import com.telnolor.conn.log.Logger;
import com.telnolor.conn.util.HttpGetData;
import com.telnolor.conn.util.HttpPool;
import com.telnolor.util.PromptManager;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ActivityListAC extends Activity implements View.OnClickListener,AdapterView.OnItemClickListener{
	/**
	 * Written on the background thread and read on the UI thread only after onPostExecute; stays
	 * null when the reply is null.
	 */
	private List<RunningActivity> runningActivitiyList;
	private String allStr;
	private ImageView iv_activity_back;
	private ListView lv_activity;
	private TextView tv_result;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_activitylist);
		AllActivity.getInatance().addActivity(this);
		initView();
		initData();
		initEvent();
	}

	private void initView() {
		iv_activity_back=(ImageView) findViewById(R.id.iv_activity_back);
		lv_activity=(ListView) findViewById(R.id.lv_activity);
		tv_result=(TextView) findViewById(R.id.tv_result);
		// The list stays hidden until a non-empty result arrives.
		lv_activity.setVisibility(View.GONE);
	}
	/**
	 * Supplies the version sent with the request; returns null if the package lookup fails.
	 */
	private String getVersion() {
		// 系统包管理器
		PackageManager pm = getPackageManager();
		try {
			// 获取指令包的基本信息
			PackageInfo packageInfo = pm.getPackageInfo(getPackageName(), 0);
			return packageInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return null;
	}

	private void initData() {
		AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {

			@Override
			protected Void doInBackground(Void... params) {
				allStr = new HttpGetData()
				.getRoomData(
						"http://mobile.example/mobile_server/webs/activity/getNewAllActivityList",
						HttpPool.HttpPostParameters.getRoomAd(getVersion()));
			Logger.e("Logger", allStr);
				if(allStr != null){
					// A record matches only when its four tags appear back to back in this order;
					// the lazy groups make two consecutive records produce two separate matches.
					Pattern bean_p=Pattern.compile("<activity_name>(.*?)</activity_name><activity_url>(.*?)</activity_url><image>(.*?)</image><type>(.*?)</type>");
					Matcher bean_m=bean_p.matcher(allStr);
					// A new list is created only for a non-null reply, so a reply with no matching
					// records leaves it empty.
					runningActivitiyList= new ArrayList<RunningActivity>();
					while(bean_m.find()){
						RunningActivity runningActivity=new RunningActivity();
						runningActivity.setImage(bean_m.group(3));
						// The type tag must hold digits because it goes through Integer.parseInt.
						runningActivity.setType(Integer.parseInt((bean_m.group(4))));
						runningActivity.setActivity_url(bean_m.group(2));
						runningActivity.setActivity_name(bean_m.group(1));
						runningActivitiyList.add(runningActivity);
					}

				}

				return null;
			}

			@Override
			protected void onPreExecute() {
				PromptManager.showProgressDialog(
						ActivityListAC.this,getString(R.string._dialog_activity_list));

				super.onPreExecute();
			}

			@Override
			protected void onPostExecute(Void result) {
				PromptManager.closeProgressDialog();
				// A null list (no reply) and an empty list (no records) both end in the failure
				// text.
				if(runningActivitiyList!= null && runningActivitiyList.size() !=0){
					tv_result.setVisibility(View.GONE);
					lv_activity.setVisibility(View.VISIBLE);
					// The adapter is built only here because getCount and getView read the filled
					// list directly.
					ActivityAdapter activityAdapter=new ActivityAdapter();
					lv_activity.setAdapter(activityAdapter);
					lv_activity.setOnItemClickListener(ActivityListAC.this);
				}else{
					tv_result.setVisibility(View.VISIBLE);
					lv_activity.setVisibility(View.GONE);
					tv_result.setText("加载活动信息失败");
				}
			}

		};
		task.execute();

	}

	private void initEvent() {
		iv_activity_back.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.iv_activity_back:
			finish();
			break;
		}
	}
	//为点击活动做监听
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The item is taken from the tag that getView sets on each row, not looked up by position.
		RunningActivity runningActivity =(RunningActivity) view.getTag();
		// Types 1, 2 and 3 open fixed screens; any other value, e.g. 5, opens the web view with
		// the record's url and name as extras.
		if(runningActivity.getType()==1){
			//摇一摇小游戏
			Intent intent=new Intent(ActivityListAC.this, AdShakeActivity.class);
			startActivity(intent);
		}else if(runningActivity.getType()==2){
			//签到特权
			Intent intent=new Intent(ActivityListAC.this, SigninAboutAC.class);
			startActivity(intent);
		}else if(runningActivity.getType()==3){
			//跳转到充值页面
			Intent intent=new Intent(ActivityListAC.this, PayAC.class);
			startActivity(intent);
		}else{
			//跳转到webView
			Intent intent=new Intent(ActivityListAC.this, ActivityWvAC.class);
			intent.putExtra("load_url", runningActivity.getActivity_url());
			intent.putExtra("activityName"	, runningActivity.getActivity_name());
			startActivity(intent);
		}
	}
	class ActivityAdapter extends BaseAdapter{
		@Override
		public int getCount() {
			return runningActivitiyList.size();
		}

		@Override
		public Object getItem(int position) {
			return runningActivitiyList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Every row reports id 0, so click handling relies on the tag, not the id.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled row is reused, and its text and tag are overwritten below so it shows and
			// carries the current item.
			if(convertView ==null){
				convertView =View.inflate(ActivityListAC.this, R.layout.item_location, null);
			}
			TextView name=(TextView) convertView.findViewById(R.id.tv_locitem_name);
			ImageView view=(ImageView) convertView.findViewById(R.id.iv_location_icon);
			name.setText(runningActivitiyList.get(position).getActivity_name());
			convertView.setTag(runningActivitiyList.get(position));
			return convertView;
		}

	}

	@Override
	protected void onPause() {
		super.onPause();
		// Paired with the onResume call below so the analytics session covers only the time this
		// screen is in the foreground.
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Undoes the registration made in onCreate.
		AllActivity.getInatance().removeActivity(this);
	}

}
