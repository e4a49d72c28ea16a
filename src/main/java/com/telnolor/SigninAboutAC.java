/*
 * A seven-day check-in screen. When the user is logged in, onCreate starts a background thread
 * that fetches the check-in status. Tapping the confirm button starts another thread that submits
 * the check-in. Both threads search the text response for tags, store counts in fields, and post
 * integer codes to mHandler, which updates the seven day icons, shows toasts, or finishes the
 * activity. The fields are always written before the message is sent, so the main thread reads
 * them after they are set. On success, a result dialog is shown and is dismissed two seconds later
 * by the separate handler.
 */
package com.telnolor;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.telnolor.EventBusBean.BeanShouldRefreshEvent;
import com.telnolor.audio.bbs.bean.UserInfo;
import com.telnolor.audio.bbs.log.DoShowLog;
import com.telnolor.base.BaseActivity;
import com.telnolor.conn.util.HttpGetData;
import com.telnolor.conn.util.HttpPool;
import com.telnolor.util.ErrorSharedPre;
import com.telnolor.util.LoginStateUitl;
import com.telnolor.util.PromptManager;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SigninAboutAC extends BaseActivity implements View.OnClickListener{

	/**
	 * Doubles as day count zero in changeIcon and as the only request code onActivityResult acts
	 * on.
	 */
	protected static final int EXTRA_PRESENT = 0;
	/**
	 * Set to 1 after a check-in or already-checked-in response, and to 2 after a successful status
	 * fetch.
	 */
	int sign;
	/**
	 * Holds the last parsable <signinable> value from any response; a non-numeric value keeps the
	 * previous one.
	 */
	int signinable=0;
	Dialog dialog;
	/**
	 * Handles only SIGN_IN_GET, sent with a two-second delay from dialog() to close the result
	 * dialog. It is kept apart from mHandler, where code 1 means failure.
	 */
	private Handler handler=new Handler(){
		
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			
			switch(msg.what){
			case SIGN_IN_GET:
				
				if(dialog!=null){
					dialog.dismiss();
				}
				
				break;
			}
			
		};
		
	};
	
	/**
	 * Element n of each group belongs to day n; the rows share onClick, but their IDs fall through
	 * to its default branch.
	 */
	private ImageView iv_sign_1,iv_sign_2,iv_sign_3,iv_sign_4,iv_sign_5,iv_sign_6,iv_sign_7;
	private LinearLayout ll_sign_1,ll_sign_2,ll_sign_3,ll_sign_4,ll_sign_5,ll_sign_6,ll_sign_7;
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismissing here keeps the dialog window from outliving the activity, and nulling stops a
		// still-pending SIGN_IN_GET from dismissing it again.
		if(dialog!=null){
			dialog.dismiss();
			dialog=null;
		}
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		overridePendingTransition(R.anim.dialog_ac_open,R.anim.dialog_ac_close);
		setContentView(R.layout.signin_about);
		
		// Views must be bound before initData, because the thread's messages call changeIcon on
		// these fields.
		initView();
		initData();
		
	}
	
	
	private void initView(){
		
		iv_sign_1=(ImageView) findViewById(R.id.iv_sign_1);
		iv_sign_2=(ImageView) findViewById(R.id.iv_sign_2);
		iv_sign_3=(ImageView) findViewById(R.id.iv_sign_3);
		iv_sign_4=(ImageView) findViewById(R.id.iv_sign_4);
		iv_sign_5=(ImageView) findViewById(R.id.iv_sign_5);
		iv_sign_6=(ImageView) findViewById(R.id.iv_sign_6);
		iv_sign_7=(ImageView) findViewById(R.id.iv_sign_7);
		
		ll_sign_1=(LinearLayout) findViewById(R.id.ll_sign_1);
		ll_sign_2=(LinearLayout) findViewById(R.id.ll_sign_2);
		ll_sign_3=(LinearLayout) findViewById(R.id.ll_sign_3);
		ll_sign_4=(LinearLayout) findViewById(R.id.ll_sign_4);
		ll_sign_5=(LinearLayout) findViewById(R.id.ll_sign_5);
		ll_sign_6=(LinearLayout) findViewById(R.id.ll_sign_6);
		ll_sign_7=(LinearLayout) findViewById(R.id.ll_sign_7);
		
		ll_sign_1.setOnClickListener(this);
		ll_sign_2.setOnClickListener(this);
		ll_sign_3.setOnClickListener(this);
		ll_sign_4.setOnClickListener(this);
		ll_sign_5.setOnClickListener(this);
		ll_sign_6.setOnClickListener(this);
		ll_sign_7.setOnClickListener(this);
		
		relativeLayout1 = (ViewGroup) findViewById(R.id.relativeLayout1);
		relativeLayout2 = (ViewGroup) findViewById(R.id.relativeLayout2);
		
		relativeLayout1.setOnClickListener(this);
		relativeLayout2.setOnClickListener(this);
		
		btn_comfirm=(Button) findViewById(R.id.btn_comfirm);
		btn_comfirm.setTag(1);
		btn_comfirm.setOnClickListener(this);
		
	}
	
	private void initData(){
		// Without a login no thread runs, so the icons keep their layout state.
		if(LoginStateUitl.checkLoginState(this)){
			new Start_sign().start();
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		
	}
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		
	}
	
	/**
	 * number is the count of <signinDates> elements. Any value outside 1..7 returns before show,
	 * so no refresh event is posted and no delayed finish is queued; the screen then stays open.
	 */
	private void dialog(int number,int reward_amount){
		
		dialog = new Dialog(SigninAboutAC.this,R.style.signDialogStyle);
		dialog.setContentView(R.layout.sign_dialog);
		ImageView imageView =  (ImageView) dialog.findViewById(R.id.iv_sign_result);
		switch (number) {
		case 1:
			imageView.setImageResource(R.drawable.ic_sign_result_day_1);
			break;
		case 2:
			imageView.setImageResource(R.drawable.ic_sign_result_day_2);
			break;
		case 3:
			imageView.setImageResource(R.drawable.ic_sign_result_day_3);
			break;
		case 4:
			imageView.setImageResource(R.drawable.ic_sign_result_day_4);
			break;
		case 5:
			imageView.setImageResource(R.drawable.ic_sign_result_day_5);
			break;
		case 6:
			imageView.setImageResource(R.drawable.ic_sign_result_day_6);
			break;
		case 7:
			imageView.setImageResource(R.drawable.ic_sign_result_day_7);
			break;
		default:
			return;
		}
		// Skips showing a dialog on an activity that is already finishing.
		if(!isFinishing()){
			if(dialog!=null){
				dialog.show();
			}
		}
		//刷新资源
		EventBus.getDefault().post(new BeanShouldRefreshEvent());
		//弹窗2秒后消失
		handler.sendEmptyMessageDelayed(SIGN_IN_GET, (long) (1000*2));
		// A count of 7 posts code 100, which opens SignFlipCardActivity; any other count posts 99,
		// which only closes this screen. Both fire at the same time the dialog is dismissed.
		if(number == 7){
			mHandler.sendEmptyMessageDelayed(100, (long) (1000 * 2));
		}else{
			mHandler.sendEmptyMessageDelayed(99, (long) (1000 * 2));
		}

	}
	
	@Override
	public void onBackPressed() {
		// While code 100 is pending, back is ignored, so the screen cannot close before the
		// flip-card screen is launched.
		if(mHandler.hasMessages(100))
		{
		}else
			super.onBackPressed();
	}
	
	/**
	 * Number of <signinDates> elements in the last response, written on a worker thread before its
	 * message is posted.
	 */
	int sign_in_day_number=0;
	@SuppressLint("HandlerLeak")
	
	Handler mHandler = new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			//弹窗停留完毕
			case 99:
				if(!isFinishing()){
					finish();
				}
				break;
			case 100:
				if(!isFinishing()){
					finish();
					Intent intent = new Intent(SigninAboutAC.this, SignFlipCardActivity.class);
					startActivity(intent);
				}
				break;

			case 0:
				changeIcon();
				PromptManager.closeProgressDialog();
				break;
			case 1:
				//签到失败
				Start_sign sign=new Start_sign();//重新拉取签到信息
				sign.start();
				Toast.makeText(
						SigninAboutAC.this,
						"签到失败，请重试...", Toast.LENGTH_LONG)
						.show();
				PromptManager.closeProgressDialog();
				
				btn_comfirm.setClickable(true);
				break;
			case 2://签到成功
				changeIcon();
				
				// arg1 carries the reward amount parsed by Sign_thread.
				dialog(sign_in_day_number,msg.arg1);
				
				PromptManager.closeProgressDialog();
				// The button stays disabled after success, so the check-in cannot be submitted
				// twice.
				btn_comfirm.setClickable(false);
				break;
			case 3://该设备已被其他账号签到
				Toast.makeText(
						SigninAboutAC.this,
						"您的手机已使用其他账号签到过...", Toast.LENGTH_LONG)
						.show();
				PromptManager.closeProgressDialog();
				finish();
				break;
			case 4://今天已签到
				changeIcon();
				PromptManager.closeProgressDialog();
				Toast.makeText(
						SigninAboutAC.this,
						"您今天已签到，明日请早", Toast.LENGTH_LONG)
						.show();
				
				// The toast is shown, and the screen closes two seconds later through code 99.
				mHandler.sendEmptyMessageDelayed(99, (long) (1000 * 2));
				break;
			case 5:
				Toast.makeText(
						SigninAboutAC.this,
						"系统异常请重试...", Toast.LENGTH_LONG)
						.show();
				PromptManager.closeProgressDialog();
				finish();
				break;	
			case 6:
				Toast.makeText(
						SigninAboutAC.this,
						"活动还没有开始...", Toast.LENGTH_LONG)
						.show();
				PromptManager.closeProgressDialog();
				finish();
				break;	
			case 7:
				Toast.makeText(
						SigninAboutAC.this,
						"活动已经结束...", Toast.LENGTH_LONG)
						.show();
				PromptManager.closeProgressDialog();
				finish();
				break;	
			case 8:
				// The literal 1 is Toast.LENGTH_LONG.
				Toast.makeText(SigninAboutAC.this, "没有该活动...", 1).show();
				PromptManager.closeProgressDialog();
				finish();
				break;
			case 9:
				Toast.makeText(SigninAboutAC.this, "请完善手机号信息再签到", 1).show();
				PromptManager.closeProgressDialog();
				finish();
				break;
			case -1:
				// Each result code below closes this progress dialog again, except 99 and 100.
				PromptManager.showProgressDialog(SigninAboutAC.this, getString(R.string.skip));
				break;
			}
		};
	};
	
	/**
	 * 改变签到说明图标
	 */
	private void changeIcon(){
		
		// All icons are first reset to enabled and unselected, so a second call does not keep
		// marks from the first. Then days already counted are disabled and the next day is
		// selected. For example, count 3 disables 1 to 3 and selects 4; count 7 disables all and
		// selects none. A count above 7 leaves all of them enabled and unselected.
		iv_sign_1.setEnabled(true);
		iv_sign_2.setEnabled(true);
		iv_sign_3.setEnabled(true);
		iv_sign_4.setEnabled(true);
		iv_sign_5.setEnabled(true);
		iv_sign_6.setEnabled(true);
		iv_sign_7.setEnabled(true);
		
		iv_sign_1.setSelected(false);
		iv_sign_2.setSelected(false);
		iv_sign_3.setSelected(false);
		iv_sign_4.setSelected(false);
		iv_sign_5.setSelected(false);
		iv_sign_6.setSelected(false);
		iv_sign_7.setSelected(false);
		
		switch (sign_in_day_number) {
		case EXTRA_PRESENT:
			iv_sign_1.setSelected(true);
			break;
		case 1:
			iv_sign_1.setEnabled(false);
			iv_sign_2.setSelected(true);
			break;
		case 2:
			iv_sign_1.setEnabled(false);
			iv_sign_2.setEnabled(false);
			iv_sign_3.setSelected(true);
			break;
		case 3:
			iv_sign_1.setEnabled(false);
			iv_sign_2.setEnabled(false);
			iv_sign_3.setEnabled(false);
			iv_sign_4.setSelected(true);
			break;
		case 4:
			iv_sign_1.setEnabled(false);
			iv_sign_2.setEnabled(false);
			iv_sign_3.setEnabled(false);
			iv_sign_4.setEnabled(false);
			iv_sign_5.setSelected(true);
			break;
		case 5:
			iv_sign_1.setEnabled(false);
			iv_sign_2.setEnabled(false);
			iv_sign_3.setEnabled(false);
			iv_sign_4.setEnabled(false);
			iv_sign_5.setEnabled(false);
			iv_sign_6.setSelected(true);
			break;
		case 6:
			iv_sign_1.setEnabled(false);
			iv_sign_2.setEnabled(false);
			iv_sign_3.setEnabled(false);
			iv_sign_4.setEnabled(false);
			iv_sign_5.setEnabled(false);
			iv_sign_6.setEnabled(false);
			iv_sign_7.setSelected(true);
			break;
		case 7:
			iv_sign_1.setEnabled(false);
			iv_sign_2.setEnabled(false);
			iv_sign_3.setEnabled(false);
			iv_sign_4.setEnabled(false);
			iv_sign_5.setEnabled(false);
			iv_sign_6.setEnabled(false);
			iv_sign_7.setEnabled(false);
			break;
		}
		
	}


	public static final int SIGN_IN_GET=1;
	Button btn_comfirm;
	ViewGroup relativeLayout1,relativeLayout2;
	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.btn_comfirm:
			// Disabled before the thread starts, so repeated taps do not send parallel requests;
			// only failure code 1 re-enables it.
			btn_comfirm.setClickable(false);
			new Sign_thread().start();
			
			break;
		// Only relativeLayout1 closes the screen; relativeLayout2 and the day rows are registered
		// but reach the default branch.
		case R.id.relativeLayout1:
			finish();
			break;
		default:
			break;
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {

		case EXTRA_PRESENT:
			// A result for request code 0 closes this screen as well.
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 *用户签到，将用户的ID和设备ID传到后台;
	 */
	class Sign_thread extends Thread{
		@Override
		public void run() {
			// A uin of 0 ends the thread before the progress dialog is requested, so no message
			// reaches the screen. A non-numeric uin throws here on the worker thread.
			int userId= Integer.parseInt(UserInfo.getInstance().getUin());
			if(userId==0){
				return;
			}
			
			mHandler.sendEmptyMessage(-1);
			
			String http = "http://sign.example/mobile_server/webs/signin/doSign";
			// The POST body is built from the user id and the device id that ErrorSharedPre
			// returns.
			String httpArg = HttpPool.HttpPostParameters.getSignIn(userId,ErrorSharedPre.getDeviceID(SigninAboutAC.this));
			HttpGetData get_room = new HttpGetData();
			String result = get_room.getRoomData(http, httpArg);
			
			DoShowLog.liuOutLog("Sign_thread::"+result);
			
			// No response is treated like a failure code, which triggers a status refetch.
			if(result==null){
				mHandler.sendEmptyMessage(1);
				return;
			}
			
			// Outcomes are found by substring search on the raw text, tested in this order, not by
			// parsing XML.
			if (result.indexOf("<resCode>1</resCode>")!=-1) {
				//签到成功
				Pattern pattern1;
				Matcher matcher1;
				Pattern pattern3;
				Matcher matcher3;
				sign_in_day_number = 0;
				sign = 1;
				pattern1 = Pattern
						.compile("<signinDates>(.*?)</signinDates>");
				matcher1 = pattern1.matcher(result);
				// Each <signinDates> element adds one. For example, four elements give 4, so the
				// dialog shows the day-4 image and changeIcon disables days 1 to 4 and selects day
				// 5.
				while (matcher1.find()) {
					sign_in_day_number += 1;
				}
				pattern3 = Pattern
						.compile("<signinable>(.*?)</signinable>");
				matcher3 = pattern3.matcher(result);
				// Every match overwrites the field, so the last numeric value wins.
				while (matcher3.find()) {
					try {
						signinable=Integer.parseInt(matcher3.group(1));
					} catch (Exception e) {
					}
					
				}
				// The reward stays 0 when the tag is missing or not numeric.
				int reward_amount=0;
				pattern1 = Pattern
						.compile("<rewardAmount>(.*?)</rewardAmount>");
				matcher1 = pattern1.matcher(result);
				while (matcher1.find()) {
					try {
						reward_amount=Integer.parseInt(matcher1.group(1));
					} catch (Exception e) {
					}
				}
				Message message = Message.obtain();
				message.what = 2;
				message.arg1 = reward_amount;
				mHandler.sendMessage(message);
				
				
				
			} else {
				// resCode -1 means this device was already checked in by another account; code 3
				// shows that and closes the screen.
				if (result.indexOf("<resCode>-1</resCode>")!=-1) {
					mHandler.sendEmptyMessage(3);
					
				}else if(result.indexOf("<resCode>-3</resCode>")!=-1){
					// 今天已签到
					
					Pattern pattern1;
					Matcher matcher1;
					Pattern pattern3;
					Matcher matcher3;
					// The already-checked-in branch repeats the success parsing, but it posts code
					// 4 without a reward, so no dialog is shown.
					sign_in_day_number = 0;
					sign = 1;
					
					pattern1 = Pattern
							.compile("<signinDates>(.*?)</signinDates>");
					matcher1 = pattern1.matcher(result);
					while (matcher1.find()) {
						sign_in_day_number += 1;
					}
					
					pattern3 = Pattern
							.compile("<signinable>(.*?)</signinable>");
					matcher3 = pattern3.matcher(result);
					while (matcher3.find()) {
						try {
							signinable=Integer.parseInt(matcher3.group(1));
						} catch (Exception e) {
						}
						
					}
					
					mHandler.sendEmptyMessage(4);
					
				}else if (result.indexOf("<resCode>10</resCode>")!=-1) {
					// 系统异常
					mHandler.sendEmptyMessage(5);
					
				}else if (result.indexOf("<resCode>11</resCode>")!=-1) {
					// 活动还没有开始
					mHandler.sendEmptyMessage(6);
					
				}else if (result.indexOf("<resCode>12</resCode>")!=-1) {
					// 活动已经结束
					mHandler.sendEmptyMessage(7);
					
				}else {	
					// Any code not listed above is handled as a failure.
					mHandler.sendEmptyMessage(1);
				}
			}
		}
	}
	
	/**
	 *用户拉取签到信息，将用户的ID和设备ID传到后台;
	 */
	class Start_sign extends Thread{
		@Override
		public void run() {
			// Same uin rule as Sign_thread: 0 ends the thread silently.
			int userId = Integer.parseInt(UserInfo.getInstance().getUin());
			if(userId==0){
				return;
			}
			Log.e("deviceId", ErrorSharedPre.getDeviceID(SigninAboutAC.this));
			mHandler.sendEmptyMessage(-1);
			
			String http = "http://sign.example/mobile_server/webs/signin/getSignInfo";
			String httpArg = HttpPool.HttpPostParameters.getSignIn(userId,ErrorSharedPre.getDeviceID(SigninAboutAC.this));
			HttpGetData get_room = new HttpGetData();
			String result = get_room.getRoomData(http, httpArg);

			DoShowLog.liuOutLog("Start_sign::"+result);
			
			// Unlike Sign_thread, no response here maps to code 5, which shows a system error and
			// closes the screen.
			if(result==null){
				mHandler.sendEmptyMessage(5);
				return;
			}
			
			// resCode 2 means the status was fetched, and the user has not yet checked in today.
			if (result.indexOf("<resCode>2</resCode>") != -1) {
				//签到信息获取成功
				
				Pattern pattern1;
				Matcher matcher1;
				pattern1 = Pattern.compile("<signinDates>(.*?)</signinDates>");
				sign_in_day_number = 0;
				sign = 2;
				
				matcher1 = pattern1.matcher(result);
				while (matcher1.find()) {
					sign_in_day_number += 1;
					
				}
				
				// A completed week of 7 is reset to 0, so changeIcon selects day 1 as the next
				// check-in instead of disabling every icon.
				if(sign_in_day_number==7){
					sign_in_day_number=0;
				}
				
				Pattern pattern3;
				Matcher matcher3;
				
				pattern3 = Pattern
						.compile("<signinable>(.*?)</signinable>");
				matcher3 = pattern3.matcher(result);
				while (matcher3.find()) {
					try {
						signinable=Integer.parseInt(matcher3.group(1));
					} catch (Exception e) {
					}
					
				}
				
				mHandler.sendEmptyMessage(0);
				
			} else {
				if (result.indexOf("<resCode>-1</resCode>") != -1) {
					mHandler.sendEmptyMessage(3);
					
				}else if(result.indexOf("<resCode>-3</resCode>")!=-1){
					// 今天已签到
					
					Pattern pattern1;
					Matcher matcher1;
					Pattern pattern3;
					Matcher matcher3;
					sign_in_day_number = 0;
					sign = 1;
					
					pattern1 = Pattern
							.compile("<signinDates>(.*?)</signinDates>");
					matcher1 = pattern1.matcher(result);
					while (matcher1.find()) {
						sign_in_day_number += 1;
					}
					
					pattern3 = Pattern
							.compile("<signinable>(.*?)</signinable>");
					matcher3 = pattern3.matcher(result);
					while (matcher3.find()) {
						try {
							signinable=Integer.parseInt(matcher3.group(1));
						} catch (Exception e) {
						}
						
					}
					
					// Code 4 shows the already-checked-in toast and closes the screen after two
					// seconds.
					mHandler.sendEmptyMessage(4);
					
				}else if (result.indexOf("<resCode>10</resCode>")!=-1) {
					// 系统异常
					mHandler.sendEmptyMessage(5);
					
				}else if (result.indexOf("<resCode>11</resCode>")!=-1) {
					// 活动还没有开始
					mHandler.sendEmptyMessage(6);
					
				}else if (result.indexOf("<resCode>12</resCode>")!=-1) {
					// 活动已经结束
					mHandler.sendEmptyMessage(7);
					
				}else if (result.indexOf("<resCode>14</resCode>")!=-1) {
					// 手机号没完善信息
					mHandler.sendEmptyMessage(9);

				}else {
					// Any other code is shown as "no such activity", and the screen is closed.
					mHandler.sendEmptyMessage(8);
				}

			}

			
		}
	}

}
