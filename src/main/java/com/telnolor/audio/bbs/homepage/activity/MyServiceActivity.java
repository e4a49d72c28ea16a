/*
 * Lists the signed-in user's own services. On creation a background task fetches a JSON list over
 * HTTP GET, parses each entry into a ServiceInfo appended to a shared list, and on completion
 * binds that list to the ListView through a new ServiceInfoAdapter. A progress dialog is shown for
 * the whole request. Parsing runs on the worker thread, so a revoked-qualification reply goes
 * through a Handler to show its toast on the UI thread. Returning from the add-service screen with
 * result data repeats the whole load.
 */
package com.telnolor.audio.bbs.homepage.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telnolor.R;
import com.telnolor.audio.bbs.adapter.ServiceInfoAdapter;
import com.telnolor.audio.bbs.bean.ServiceInfo;
import com.telnolor.audio.bbs.bean.UserInfo;
import com.telnolor.audio.bbs.config.DoshowConfig;
import com.telnolor.audio.bbs.network.HttpGetData;
import com.telnolor.audio.bbs.util.AllActivity;
import com.telnolor.util.PromptManager;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyServiceActivity extends Activity implements View.OnClickListener {

	ListView content_view;
	/**
	 * Filled by ParserStr on the worker thread and handed to an adapter only in onPostExecute.
	 * initData replaces it with a fresh list before every load, so a reload never changes the list
	 * an existing adapter is showing.
	 */
	ArrayList<ServiceInfo> serviceInfos;
	private ServiceInfoAdapter infoAdapter;
	TextView add_service;

	ImageView iv_back;
	RelativeLayout invitation_back;
	/**
	 * Request code for the add-service screen, matched again in onActivityResult to trigger a
	 * reload.
	 */
	public static final int EDIT_SERVICE = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myservice);
		AllActivity.getInatance().addActivity(this);

		initView();
		initData();
	}

	private void initData() {
		serviceInfos = new ArrayList<ServiceInfo>();

		// The task's onPostExecute reads serviceInfos, so the list must exist before execute is
		// called.
		new LoadServiceInfo().execute();
	}

	private void initView() {
		iv_back = (ImageView) findViewById(R.id.iv_back);
		invitation_back = (RelativeLayout) findViewById(R.id.invitation_back);
		iv_back.setOnClickListener(this);
		invitation_back.setOnClickListener(this);

		add_service = (TextView) findViewById(R.id.add_service);
		add_service.setOnClickListener(this);

		content_view = (ListView) findViewById(R.id.content_view);
	}

	/**
	 * Called from doInBackground. A reply carrying code -10 stops parsing and posts message 1 to
	 * mhandler, because a Toast cannot be shown from the worker thread. Otherwise only status 200
	 * is parsed, and any other status leaves the list empty.
	 */
	public void ParserStr(String str) {
		if (str != null) {
			try {
				JSONObject jsonObject = new JSONObject(str);
				if (!jsonObject.isNull("code")) {
					int code = jsonObject.getInt("code");
					if (code == -10) {
						mhandler.sendEmptyMessage(1);

						return;
					}
				}

				int state = jsonObject.getInt("status");
				if (state == 200) {
					JSONArray jsonArray = jsonObject.getJSONArray("data");

					if (jsonArray != null) {

						// A JSONException on any item ends the loop. Items already added stay in
						// the list and are still shown, because the raw string returned to
						// onPostExecute is non-null.
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject jso = (JSONObject) jsonArray.opt(i);
							ServiceInfo serviceInfo = new ServiceInfo();

							int type = jso.getInt("type");// 服务类型代码
							String typeName = jso.getString("typeName");// 服务类型名称
							int servicePrice = jso.getInt("price");// 服务价格

							String contentStr = jso.getString("content");// 服务内容，逗号分隔
							ArrayList<String> content = new ArrayList<String>();

							// Comma-separated content becomes one list entry per piece, e.g.
							// "a,b,c" gives [a, b, c].
							String[] split = contentStr.split(",");
							for (int j = 0; j < split.length; j++) {
								content.add(split[j]);
							}

							String introText = jso.getString("introText");// 服务文字描述
							String introVoice = jso.getString("introVoice");// 服务语音描述
							String servicePhoto = jso.getString("servicePhoto");
							int serviceTime = jso.getInt("serviceTime");// 服务时长
							int introVoiceTime = jso.getInt("introVoiceTime");// 服务语音描述时长
							int orders = jso.getInt("orders");
							int status = jso.getInt("status");
							int id = jso.getInt("id");

							serviceInfo.setType(type);
							serviceInfo.setName(typeName);
							serviceInfo.setPrice(servicePrice);
							serviceInfo.setContent(content);
							serviceInfo.setTextDesc(introText);
							serviceInfo.setAudioPath(introVoice);
							serviceInfo.setImgPath(servicePhoto);
							serviceInfo.setAudioTimes(introVoiceTime);
							serviceInfo.setTime(serviceTime);
							serviceInfo.setTradeTimes(orders);
							serviceInfo.setStatus(status);
							serviceInfo.setId(id);

							serviceInfos.add(serviceInfo);
						}

					}
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.invitation_back:
		case R.id.iv_back:
			finish();
			break;
		case R.id.add_service:
			Intent intent = new Intent(MyServiceActivity.this,
					AddServiceActivity.class);
			intent.putExtra("type", 0);
			startActivityForResult(intent, EDIT_SERVICE);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case EDIT_SERVICE:
			// Only a non-null result Intent triggers a reload. resultCode is not checked.
			if (data != null) {
				initData();
			}
			break;

		default:
			break;
		}
	}

	class LoadServiceInfo extends AsyncTask<Void, Void, String> {

		protected void onPreExecute() {
			PromptManager.showProgressDialog(MyServiceActivity.this,
					getString(R.string.target_list));
			super.onPreExecute();
		};

		@Override
		protected String doInBackground(Void... params) {
			String str = null;
			try {

				String uin = UserInfo.getInstance().getUin();
				// The same uin fills both uin and curUin, which requests the signed-in user's own
				// services.
				String path = DoshowConfig.SERVICE_LIST + "?uin=" + uin
						+ "&curUin=" + uin;
				HttpGetData getData = new HttpGetData();
				str = getData.getStringForGet(path);

				ParserStr(str);

			} catch (Exception ex) {
				ex.printStackTrace();

			}
			return str;
		}

		@Override
		protected void onPostExecute(String result) {
			PromptManager.closeProgressDialog();
			// Null means the GET produced no body or threw. A body that fails to parse is still
			// non-null and reaches the else branch.
			if (result == null) {
				Toast.makeText(MyServiceActivity.this, "加载失败请重试！",
						Toast.LENGTH_SHORT).show();
			} else {
				infoAdapter = new ServiceInfoAdapter(MyServiceActivity.this,
						serviceInfos);
				content_view.setAdapter(infoAdapter);
			}
		}

	}

	/**
	 * Created as a field while the activity is constructed, so it is bound to the main thread's
	 * Looper and handleMessage runs on the UI thread.
	 */
	Handler mhandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {

			case 1:
				Toast.makeText(MyServiceActivity.this, "您的服务资格已经被取消！",
						Toast.LENGTH_SHORT).show();

				break;

			default:
				break;
			}
		};

	};
}
