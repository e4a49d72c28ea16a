/*
 * Runs a feedback screen where the user types suggestions, toggles preset tag buttons that add or
 * remove their text in the feedback box, and gives an optional contact, then sends it all through
 * FeedBackTask. The submit listener reads both fields and hands them to the task. Another path,
 * submitIdea, builds a form body with diagnostics such as version, device ID, proxy IP, network
 * type and stored login and registration errors, and posts it on a worker thread. The reply is
 * mapped to a result code and sent to the handler, which updates the UI on the main thread.
 */
package com.telnolor;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.telnolor.adapter.HttpClientAdapter;
import com.telnolor.audio.bbs.bean.UserInfo;
import com.telnolor.audio.bbs.task.FeedBackTask;
import com.telnolor.base.BaseActivity;
import com.telnolor.jni.IMjniJavaToC;
import com.telnolor.ui.CheckableButton;
import com.telnolor.ui.CommonToast;
import com.telnolor.util.ErrorSharedPre;
import com.telnolor.util.PromptManager;
import com.umeng.analytics.MobclickAgent;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class FeedbackAC extends BaseActivity {
	private RelativeLayout back;
	private CheckableButton cb_1;
	private CheckableButton cb_2;
	private CheckableButton cb_3;
	private CheckableButton cb_4;
	private CheckableButton cb_5;
	private CheckableButton cb_6;
	private Button submit;
	private EditText feedback;
	private EditText et_feedback_address;
	private SharedPreferences sp;
	private SharedPreferences sp1;
	private String idea;
	private String address;
	private String uin;
	private String requestSb;
	/**
	 * Result codes carried in Message.what from the worker thread to the handler; the handler
	 * shows one toast per code.
	 */
	private static final int SUCCESS = 0;
	private static final int PARAMETERERROR = 10;
	private static final int NETERROR = 11;
	private static final int SERVICEERROR = 66;
	private static final int SYSTEMERROR = 77;
	private Intent intent;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_feedback);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		initView();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	/**
	 * Toggling a tag button changes its background and edits the text. For example, with the text
	 * "abc" and a button labelled "Slow", checking gives "abcSlow+", and unchecking removes the
	 * first "Slow+" found. The cursor is moved to the end each time.
	 */
	private void handleChange(boolean isChecked, CheckableButton cb){
		if (isChecked) {
			cb.setBackgroundDrawable(getResources().getDrawable(R.drawable.tv_bg_press_sharp));
			feedback.setText(feedback.getText().toString() + cb.getText() +"+");
			feedback.setSelection(feedback.length());
		} else {
			cb.setBackgroundDrawable(getResources().getDrawable(R.drawable.tv_bg_normal_sharp));
			String originStr = feedback.getText().toString();
			String tip = cb.getText().toString() + "+";
			// Only the first match is cut out, so if the user typed the same label plus "+"
			// earlier, that earlier text is removed instead. If there is no match, the text stays
			// as it is.
			if(originStr.indexOf(tip)!=-1){
				int position = originStr.indexOf(tip);
				String headStr = originStr.substring(0, position);
				String lastStr = originStr.substring(position+tip.length());
				feedback.setText(headStr + lastStr);
				feedback.setSelection(feedback.length());
			}
		}
	}
	
	private void initView(){
		et_feedback_address = (EditText)findViewById(R.id.et_feedback_address);
		// On focus, the hint is saved in the view's tag and cleared. On losing focus, a fixed hint
		// string is set again rather than the tag's value.
		et_feedback_address.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View arg0, boolean arg1) {
				EditText tv = (EditText)arg0;
				if(!arg1){
					tv.setHint("手机/QQ/邮箱");
				}else{
					tv.setTag(tv.getHint().toString());
					tv.setHint("");
				}
				
			}
		});
		back = (RelativeLayout)findViewById(R.id.bt_feedback_back);
		submit = (Button)findViewById(R.id.bt_feedback_submit);
		feedback = (EditText)findViewById(R.id.et_feedback);
		feedback.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View arg0, boolean arg1) {
				EditText tv = (EditText)arg0;
				if(!arg1){
					tv.setHint("您的问题和建议");
				}else{
					tv.setTag(tv.getHint().toString());
					tv.setHint("");
				}
				
			}
		});
		cb_1 = (CheckableButton)findViewById(R.id.cb_1);
		cb_2 = (CheckableButton)findViewById(R.id.cb_2);
		cb_3 = (CheckableButton)findViewById(R.id.cb_3);
		cb_4 = (CheckableButton)findViewById(R.id.cb_4);
		cb_5 = (CheckableButton)findViewById(R.id.cb_5);
		cb_6 = (CheckableButton)findViewById(R.id.cb_6);
		// All six buttons use the same handler, so each tag's text is added or removed on its own,
		// and several can be in the text at once.
		cb_1.setOnCheckedChangeListener(new CheckableButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CheckableButton button, boolean isChecked) {
				handleChange(isChecked, cb_1);
				
			}
		});
		cb_2.setOnCheckedChangeListener(new CheckableButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CheckableButton button, boolean isChecked) {
				handleChange(isChecked, cb_2);
				
			}
		});
		cb_3.setOnCheckedChangeListener(new CheckableButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CheckableButton button, boolean isChecked) {
				handleChange(isChecked, cb_3);
				
			}
		});
		cb_4.setOnCheckedChangeListener(new CheckableButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CheckableButton button, boolean isChecked) {
				handleChange(isChecked, cb_4);
				
			}
		});
		cb_5.setOnCheckedChangeListener(new CheckableButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CheckableButton button, boolean isChecked) {
				handleChange(isChecked, cb_5);
				
			}
		});
		cb_6.setOnCheckedChangeListener(new CheckableButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CheckableButton button, boolean isChecked) {
				handleChange(isChecked, cb_6);
				
			}
		});
		
		// Both the handler and this setup leave submit clickable. Nothing shown here disables it.
		submit.setClickable(true);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The text is trimmed before the empty check, so input made only of spaces counts
				// as empty and shows the toast.
				idea = feedback.getText().toString().trim();
				if(idea == null || "".equals(idea)){
					CommonToast.showToast(FeedbackAC.this, getString(R.string._toast_common_input_null));
				}else{
					// fall back to the user's uin when no contact was entered
					String str = et_feedback_address.getText().toString();
					if(str==null||str.equals("")){
						str = UserInfo.getInstance().getUin();
					}
					// Feedback text comes first and contact second; the task receives them in that
					// order.
					new FeedBackTask(FeedbackAC.this).execute(idea,str);
				}
			}
		});
	}
	
	/**
	 * Builds a form-style body with fields uin, type and content. Content joins the version,
	 * device ID, proxy IP, network type, stored error strings, contact and feedback text into one
	 * space-separated string. It then posts the body on a background thread so the network call
	 * stays off the main thread.
	 */
	protected void submitIdea() {
		uin = "" + sp.getInt("uid", 0);
		idea = feedback.getText().toString().trim();
		address = getString(R.string._text_feedback_contact) + et_feedback_address.getText().toString().trim();
		ConnectivityManager connectivity = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = connectivity.getActiveNetworkInfo();
		String nettype = getString(R.string._text_feedbackac_nettype);
		// With no active network, only the label is used. Otherwise the type name is added, and
		// for mobile networks this is replaced by subtype and extra info. For example, subtype
		// "LTE" with extra info "net" gives the label followed by "LTE_net".
		if (info != null) {
			nettype = getString(R.string._text_feedbackac_nettype) + info.getTypeName();
			if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
				nettype = getString(R.string._text_feedbackac_nettype) + info.getSubtypeName() + "_" + info.getExtraInfo();
			}
		}
		String receive_idea = getString(R.string._text_feedbackac_loginerror) + ErrorSharedPre.getLogin_error(FeedbackAC.this) + " ";
		String reg_error = getString(R.string.__text_feedbackac_regerror) + ErrorSharedPre.getReg_error(FeedbackAC.this) + " "  ;
		String deviceId = getString(R.string._text_feedbackac_deviceID) + getDeviceID() + " " ;
		String userip = " IP " + IMjniJavaToC.GetInstance().GetCurrentProxyIp();
		// The body is put together by plain string concatenation; no encoding step happens here.
		requestSb = "uin=" + uin
					+ "&type=1" 
					+ "&content="
					+ ErrorSharedPre.getVersion(FeedbackAC.this)
					+ deviceId
					+ userip + " "
					+ nettype	 + " "
					+ receive_idea
					+ reg_error
					+ address + " "
					+ idea;
		
		// The worker thread must not touch views. It only fills a Message and sends it through the
		// handler.
		new Thread(){
			@Override
			public void run() {
				HttpClientAdapter httpClientAdapter = new HttpClientAdapter();
				// A null stream means the request gave no response and is reported as NETERROR.
				InputStream is = httpClientAdapter.sendPostRequest_Feedback("http://feedback.example/rps/feedback.action", requestSb);
				Message msg = Message.obtain();
				if(is == null){
					msg.what = NETERROR;
					handler.sendMessage(msg);
				}else{
					StringBuilder sb = new StringBuilder();
					try {
						BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(is, "utf-8"));
						String str = "";
						// Lines are joined without separators, so a reply of "1" followed by a
						// newline still compares equal to "1".
						while((str = bufferedReader.readLine()) != null){
							sb.append(str);
						}
						String data = sb.toString();
						if(data != null){
							// Only the exact replies "1", "0" and "-1" set a specific code; the
							// message is sent whenever the joined string is not null.
							if("1".equals(data)){
								msg.what = SUCCESS;
							}else if("0".equals(data)){
								msg.what = PARAMETERERROR;
							}else if("-1".equals(data)){
								msg.what = SYSTEMERROR;
							}
							handler.sendMessage(msg);
						}
					} catch (IOException e) {
						e.printStackTrace();
						msg.what = SERVICEERROR;
						handler.sendMessage(msg);
					}
				}
				
			}
		}.start();
	}

	/**
	 * Created when the activity is built on the main thread, so handleMessage runs there and can
	 * safely change views. Before choosing a toast by code, every message re-enables submit and
	 * closes the progress dialog.
	 */
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg){
			super.handleMessage(msg);
			submit.setClickable(true);
			PromptManager.closeProgressDialog();
			switch (msg.what) {
			case SUCCESS:
				CommonToast.showToast(FeedbackAC.this, getString(R.string._toast_feedbackac_send_success),true);
				break;
			case SERVICEERROR:
				CommonToast.showToast(FeedbackAC.this, getString(R.string._toast_feedbackac_serverbusy));
				break;
			case SYSTEMERROR:
				CommonToast.showToast(FeedbackAC.this, getString(R.string._toast_feedbackac_servererror));
				break;
			case PARAMETERERROR:
				CommonToast.showToast(FeedbackAC.this, getString(R.string._toast_feedbackac_requesterror));
				break;
			case NETERROR:
				CommonToast.showToast(FeedbackAC.this, getString(R.string._toast_feedbackac_neterror));
				break;
			}
		}
	};
	
	/**
	 * Reads the device identifier from the telephony service. A null or empty result is replaced
	 * by a fixed fallback, so the content string never has a blank ID field.
	 */
	private String getDeviceID(){
		TelephonyManager tm =(TelephonyManager)FeedbackAC.this.getSystemService(Context.TELEPHONY_SERVICE);
		String deviceID = tm.getDeviceId();
		if((deviceID == null) ||("".equals(deviceID))){
			deviceID = "000000000000000";
		}
		return deviceID;
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Pause and resume are passed on to the analytics agent so it can time how long this
		// screen is in the foreground.
		MobclickAgent.onPause(FeedbackAC.this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(FeedbackAC.this);
	}
}
