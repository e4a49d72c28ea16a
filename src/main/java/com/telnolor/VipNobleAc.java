/*
 * Shows a VIP purchase screen with three swipeable pages (blue, purple and noble) and lets the
 * user pick a 6- or 12-month plan and pay for it with a bean balance. onCreate inflates the pages,
 * fills the plan buttons, shows cached membership from the "userinfo" preferences and wires the
 * listeners. A purchase request runs on a worker thread, and its result string goes through a
 * Handler to BuyVipWvAC on the UI thread. Each onResume reloads the user's profile in the
 * background, saves the parsed fields to "userinfo" and then redraws the three membership labels.
 */
package com.telnolor;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spanned;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnolor.audio.bbs.db.SharedPreUtil;
import com.telnolor.base.BaseActivity;
import com.telnolor.conn.util.HttpGetData;
import com.telnolor.conn.util.HttpPool;
import com.telnolor.jni.IMjniJavaToC;
import com.telnolor.ui.CheckableButton;
import com.telnolor.ui.CommonDialog_TV;
import com.telnolor.ui.CommonToast;
import com.telnolor.ui.MyScrollView;
import com.telnolor.util.ErrorSharedPre;
import com.telnolor.util.PromptManager;
import com.umeng.analytics.MobclickAgent;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class VipNobleAc  extends BaseActivity implements View.OnClickListener{
	private ImageView back_button ;
	private MyScrollView vip_content ;
	private TextView tv_bluevip ;
	private TextView tv_purple_vip ;
	private TextView tv_noblevip ;
	private CheckableButton cb_blue_6,cb_blue_12,cb_purple_6,cb_purple_12 ;
	private Button bt_charge_blue,bt_charge_purple,bt_charge_noble ;
	private TextView tv_current_blue,tv_currentvip_purple,tv_currentvip_noble ;
	/**
	 * sp ("loginRepInfo") supplies only the uid for every request. sp1 ("userinfo") holds the
	 * noble and VIP levels and end times: getMineExtendInfo writes them and initVipInfo reads
	 * them.
	 */
	private SharedPreferences sp , sp1;
	/**
	 * Built with the no-argument constructor on the main thread, so handleMessage runs on the UI
	 * thread. It receives the purchase result string from the onClick workers and passes it as the
	 * "html" extra, which is null if the request returned null. It then closes the progress dialog
	 * that onClick opened before starting the thread.
	 */
	Handler handler = new Handler() {  
// 接收购买请求的结果并打开结果页面  
		public void handleMessage(Message msg) {  
			Intent intent = new Intent(VipNobleAc.this, BuyVipWvAC.class) ;
			intent.putExtra("html",(String) msg.obj) ;
			startActivity(intent) ;
			PromptManager.closeProgressDialog() ;
		 };  
	};  
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_vipnoble);
		initView() ;
		initData();
		initEvent() ;
	}
	private void initView(){
		back_button = (ImageView) findViewById(R.id.back_button) ;
		tv_bluevip = (TextView) findViewById(R.id.tv_bluevip) ;
		tv_purple_vip = (TextView) findViewById(R.id.tv_purple_vip) ;
		tv_noblevip = (TextView) findViewById(R.id.tv_noblevip) ;
		vip_content = (MyScrollView) findViewById(R.id.vip_content) ;
	}
	
	/**
	 * Posted by getMineExtendInfo after it stores fresh profile data, so that initVipInfo touches
	 * the TextViews on the UI thread. The message's what value is ignored.
	 */
	Handler myHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			initVipInfo() ;
		};
	};
	private void initData(){
		// The plan buttons and labels live inside these inflated layouts. They are added to
		// vip_content before the findViewById calls below, which search the activity's view tree
		// and would otherwise return null.
		View bluevip = getLayoutInflater().inflate(R.layout.view_blue_vip, null) ;
		View purplevip = getLayoutInflater().inflate(R.layout.view_purple_vip, null) ;
		View noblevip = getLayoutInflater().inflate(R.layout.view_noble_vip, null) ;
		vip_content.addView(bluevip);
		vip_content.addView(purplevip);
		vip_content.addView(noblevip);
		cb_blue_6 = (CheckableButton) findViewById(R.id.cb_blue_6) ;
		cb_blue_12 = (CheckableButton) findViewById(R.id.cb_blue_12);
		cb_purple_6 = (CheckableButton) findViewById(R.id.cb_purple_6) ;
		cb_purple_12 = (CheckableButton) findViewById(R.id.cb_purple_12);
		bt_charge_blue = (Button) findViewById(R.id.bt_charge_blue) ;
		bt_charge_purple = (Button) findViewById(R.id.bt_charge_purple) ;
		bt_charge_noble = (Button) findViewById(R.id.bt_charge_noble) ;
		tv_current_blue = (TextView) findViewById(R.id.tv_current_blue) ;
		tv_currentvip_purple = (TextView) findViewById(R.id.tv_currentvip_purple);
		tv_currentvip_noble = (TextView) findViewById(R.id.tv_currentvip_noble) ;
		// Both preference files are opened before initVipInfo runs, because it reads sp1
		// immediately. The first screen shows whatever values the last refresh cached.
		sp1 = getSharedPreferences("userinfo", MODE_PRIVATE) ;
		sp = getSharedPreferences("loginRepInfo", MODE_PRIVATE) ;
		initBluevipState() ;
		initPurpleState() ;
		initVipInfo();
		
	}
	/**
	 * A noble level takes precedence over VIP. Levels 1 to 6 each put one title into all three
	 * labels, and any other value, including the default 0, falls back to "viplevel". Example:
	 * noble 0, viplevel 3 and purpleVipEndTime "T" make all three labels show the purple VIP text
	 * followed by the expiry label and "T". A missing end time leaves the text after the expiry
	 * label empty.
	 */
	private void initVipInfo(){
		int noblelevel = sp1.getInt("noble", 0) ;
		switch (noblelevel) {
			case 1:
				tv_currentvip_noble.setText(Html.fromHtml("<font color='#929292'>你目前是：</font><font color='#ff6600'>国王</font>"));
				tv_currentvip_purple.setText(Html.fromHtml("<font color='#929292'>你目前是：</font><font color='#ff6600'>国王</font>"));
				tv_current_blue.setText(Html.fromHtml("<font color='#929292'>你目前是：</font><font color='#ff6600'>国王</font>"));
				break;
			case 2:
				tv_currentvip_noble.setText(Html.fromHtml("<font color='#929292'>你目前是：</font><font color='#ff6600'>公爵</font>"));
				tv_currentvip_purple.setText(Html.fromHtml("<font color='#929292'>你目前是：</font><font color='#ff6600'>公爵</font>"));
				tv_current_blue.setText(Html.fromHtml("<font color='#929292'>你目前是：</font><font color='#ff6600'>公爵</font>"));
				break;
			case 3:
				tv_currentvip_noble.setText(Html.fromHtml("<font color='#929292'>你目前是：</font><font color='#ff6600'>侯爵</font>"));
				tv_currentvip_purple.setText(Html.fromHtml("<font color='#929292'>你目前是：</font><font color='#ff6600'>侯爵</font>"));
				tv_current_blue.setText(Html.fromHtml("<font color='#929292'>你目前是：</font><font color='#ff6600'>侯爵</font>"));
				break ;
			case 4:
				tv_currentvip_noble.setText(Html.fromHtml("<font color='#929292'>你目前是：</font><font color='#ff6600'>伯爵</font>"));
				tv_currentvip_purple.setText(Html.fromHtml("<font color='#929292'>你目前是：</font><font color='#ff6600'>伯爵</font>"));
				tv_current_blue.setText(Html.fromHtml("<font color='#929292'>你目前是：</font><font color='#ff6600'>伯爵</font>"));
				break;
			case 5:
				tv_currentvip_noble.setText(Html.fromHtml("<font color='#929292'>你目前是：</font><font color='#ff6600'>子爵</font>"));
				tv_currentvip_purple.setText(Html.fromHtml("<font color='#929292'>你目前是：</font><font color='#ff6600'>子爵</font>"));
				tv_current_blue.setText(Html.fromHtml("<font color='#929292'>你目前是：</font><font color='#ff6600'>子爵</font>"));
				break;
			case 6:
				tv_currentvip_noble.setText(Html.fromHtml("<font color='#929292'>你目前是：</font><font color='#ff6600'>男爵</font>"));
				tv_currentvip_purple.setText(Html.fromHtml("<font color='#929292'>你目前是：</font><font color='#ff6600'>男爵</font>"));
				tv_current_blue.setText(Html.fromHtml("<font color='#929292'>你目前是：</font><font color='#ff6600'>男爵</font>"));
				break;
			default:
				// Only viplevel 2 (blue) and 3 (purple) have labels. Any other value, including 0,
				// shows the ordinary-user prompt.
				int vip = sp1.getInt("viplevel", 0) ;
				switch (vip) {
					case 2:
						tv_current_blue.setText(Html.fromHtml("<font color='#929292'>你目前是：</font><font color='#ff6600'>蓝钻VIP</font><font color='#929292'>到期时间：" + sp1.getString("blueVipEndTime", "") + "</font>"));
						tv_currentvip_noble.setText(Html.fromHtml("<font color='#929292'>你目前是：</font><font color='#ff6600'>蓝钻VIP</font><font color='#929292'>到期时间：" + sp1.getString("blueVipEndTime", "") + "</font>"));
						tv_currentvip_purple.setText(Html.fromHtml("<font color='#929292'>你目前是：</font><font color='#ff6600'>蓝钻VIP</font><font color='#929292'>到期时间：" + sp1.getString("blueVipEndTime", "") + "</font>"));
						break;
					case 3:
						tv_currentvip_purple.setText(Html.fromHtml("<font color='#929292'>你目前是：</font><font color='#ff6600'>紫钻VIP</font><font color='#929292'>到期时间：" + sp1.getString("purpleVipEndTime", "") + "</font>"));
						tv_current_blue.setText(Html.fromHtml("<font color='#929292'>你目前是：</font><font color='#ff6600'>紫钻VIP</font><font color='#929292'>到期时间：" + sp1.getString("purpleVipEndTime", "") + "</font>"));
						tv_currentvip_noble.setText(Html.fromHtml("<font color='#929292'>你目前是：</font><font color='#ff6600'>紫钻VIP</font><font color='#929292'>到期时间：" + sp1.getString("purpleVipEndTime", "") + "</font>"));
						break;
					default:
						tv_currentvip_purple.setText(Html.fromHtml("<font color='#929292'>你目前是：普通用户，开通VIP享受VIP特权吧</font>"));
						tv_current_blue.setText(Html.fromHtml("<font color='#929292'>你目前是：普通用户，开通VIP享受VIP特权吧</font>"));
						tv_currentvip_noble.setText(Html.fromHtml("<font color='#929292'>你目前是：普通用户，开通VIP享受VIP特权吧</font>"));
						break;
				}
				break;
		}
	}
	//初始化蓝钻VIP
	private void initBluevipState(){
		// The prices here are string literals, and they are repeated in the check listeners and as
		// the numeric thresholds in onClick. Changing a price means editing every copy.
		cb_blue_6.setText(formatTextToNormal("6个月", "900000", "秀豆")) ;
		cb_blue_12.setText(formatTextToNormal("12个月", "1800000", "秀豆 (送5个大喇叭)")) ;
		// This light background is the unselected look. The check listeners switch it to orange
		// when a plan is selected and back to this colour when it is cleared.
		cb_blue_6.setBackgroundColor(Color.rgb(243, 239, 233));
		cb_blue_12.setBackgroundColor(Color.rgb(243, 239, 233));
	}
	
	//初始化紫钻VIP
	private void initPurpleState(){
		cb_purple_6.setText(formatTextToNormal("6个月", "1950000", "秀豆")) ;
		cb_purple_12.setText(formatTextToNormal("12个月", "3600000", "秀豆 (送8个大喇叭)")) ;
		cb_purple_6.setBackgroundColor(Color.rgb(243, 239, 233));
		cb_purple_12.setBackgroundColor(Color.rgb(243, 239, 233));
	}
	/**
	 * 格式化非选中状态下的样式
	 */
	private Spanned formatTextToNormal(String month , String money , String content){
		// Builds grey month text, orange price and grey trailing text, with three spaces after the
		// month. The arguments are concatenated straight into the HTML.
		return Html.fromHtml("<font color='#525252'>" + month + "   " + "</font>" + "<font color='#ff6600'>" + money + "</font>" + 
				"<font color='#525252'>" + content + "</font>") ;
	}
	/**
	 * 格式化按钮点击之后button上显示
	 */
	private Spanned formatTextToSelected(String str){
		// Renders white text, meant to sit on the orange background set by the check listeners.
		return Html.fromHtml("<font color='#FFFFFF'>" + str + "</font>") ;
	}
	private void initEvent(){
		back_button.setOnClickListener(this);
		tv_bluevip.setOnClickListener(this);
		tv_purple_vip.setOnClickListener(this);
		tv_noblevip.setOnClickListener(this);
		bt_charge_blue.setOnClickListener(this);
		bt_charge_noble.setOnClickListener(this);
		bt_charge_purple.setOnClickListener(this);
		// Each pair of plan buttons behaves like a radio pair. Checking one calls
		// setChecked(false) on its partner, so onClick sees at most one checked plan per tier.
		// Both buttons can still be unchecked, which onClick answers with a toast.
		cb_blue_6.setOnCheckedChangeListener(new CheckableButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CheckableButton toggleButton, boolean isChecked) {
				
				if (isChecked) {
					cb_blue_6.setBackgroundColor(Color.rgb(255, 153, 51));
					cb_blue_6.setText(formatTextToSelected("6个月   900000秀豆")) ;
					cb_blue_12.setChecked(false);
				} else {
					cb_blue_6.setText(formatTextToNormal("6个月", "900000", "秀豆")) ;
					cb_blue_6.setBackgroundColor(Color.rgb(243, 239, 233));
				}
				
			}
		});
		cb_blue_12.setOnCheckedChangeListener(new CheckableButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CheckableButton toggleButton, boolean isChecked) {
				if (isChecked) {
					cb_blue_12.setBackgroundColor(Color.rgb(255, 153, 51));
					cb_blue_12.setText(formatTextToSelected("12个月   1800000秀豆(送5个大喇叭)")) ;
					cb_blue_6.setChecked(false);
				} else {
					cb_blue_12.setText(formatTextToNormal("12个月", "1800000", "秀豆 (送5个大喇叭)")) ;
					cb_blue_12.setBackgroundColor(Color.rgb(243, 239, 233));
				}
			}
		});
		cb_purple_6.setOnCheckedChangeListener(new CheckableButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CheckableButton toggleButton, boolean isChecked) {
				
				if (isChecked) {
					cb_purple_6.setBackgroundColor(Color.rgb(255, 153, 51));
					cb_purple_6.setText(formatTextToSelected("6个月   1950000秀豆")) ;
					cb_purple_12.setChecked(false);
				} else {
					cb_purple_6.setText(formatTextToNormal("6个月", "1950000", "秀豆 ")) ;
					cb_purple_6.setBackgroundColor(Color.rgb(243, 239, 233));
				}
				
			}
		});
		cb_purple_12.setOnCheckedChangeListener(new CheckableButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CheckableButton toggleButton, boolean isChecked) {
				if (isChecked) {
					cb_purple_12.setBackgroundColor(Color.rgb(255, 153, 51));
					cb_purple_12.setText(formatTextToSelected("12个月   3600000秀豆(送8个大喇叭)")) ;
					cb_purple_6.setChecked(false);
				} else {
					cb_purple_12.setText(formatTextToNormal("12个月", "3600000", "秀豆 (送8个大喇叭)")) ;
					cb_purple_12.setBackgroundColor(Color.rgb(243, 239, 233));
				}
			}
		});
		// Of the three callbacks, only moveToDest does anything. It receives the index of the page
		// the scroll view settled on and highlights the matching tab.
		vip_content.setMyScrollListener(new MyScrollView.MyScrollListener() {
			
			@Override
			public void onTouchEvent(MotionEvent event){
				
				
			}
			
			@Override
			public void onScrlling() {
				
			}
			
			@Override
			public void moveToDest(int moveP) {
				// Every tab is reset first so that only one stays highlighted. An index outside 0
				// to 2 leaves all three grey.
				clearFormat();
				Drawable drawable = getResources().getDrawable(R.drawable.line__online_yellow_sharp);
				// setCompoundDrawables draws nothing without explicit bounds, so the bounds are
				// set to the drawable's minimum size.
				drawable.setBounds(0, 0, drawable.getMinimumWidth(),drawable.getMinimumHeight());
				switch (moveP) {
					case 0:
						tv_bluevip.setTextColor(getResources().getColor(R.color.tv_online_checked));
						
						tv_bluevip.setCompoundDrawables(null,null,null,drawable);
						break;
					case 1:
						tv_purple_vip.setTextColor(getResources().getColor(R.color.tv_online_checked));
						tv_purple_vip.setCompoundDrawables(null,null,null,drawable);
						break ;
					case 2:
						tv_noblevip.setTextColor(getResources().getColor(R.color.tv_online_checked));
						tv_noblevip.setCompoundDrawables(null,null,null,drawable);
						break;
				}
				
			}
		});
		
	}
	/**
	 * 清空原来选中样式
	 */
	private void clearFormat(){
		tv_bluevip.setTextColor(getResources().getColor(R.color.tv_online_normal));
		tv_purple_vip.setTextColor(getResources().getColor(R.color.tv_online_normal));
		tv_noblevip.setTextColor(getResources().getColor(R.color.tv_online_normal));
		Drawable drawable = getResources().getDrawable(R.drawable.line__online_grey_sharp);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(),drawable.getMinimumHeight());
		tv_bluevip.setCompoundDrawables(null,null,null,drawable);
		tv_purple_vip.setCompoundDrawables(null,null,null,drawable);
		tv_noblevip.setCompoundDrawables(null,null,null,drawable);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_button:
			finish() ;
			break;
		case R.id.tv_bluevip:
			vip_content.moveToDest(0);
			break;
		case R.id.tv_purple_vip:
			vip_content.moveToDest(1);
			break;
		case R.id.tv_noblevip:
			vip_content.moveToDest(2);
			break;
		case R.id.bt_charge_blue:
			if(cb_blue_6.isChecked()){
				// The balance is the "bean" string parsed as an int, and the comparison is strict.
				// With exactly 900000 beans, 900000 > 900000 is false, so the top-up dialog
				// appears instead. A non-numeric stored value throws NumberFormatException on the
				// UI thread.
				if(Integer.parseInt(SharedPreUtil.get("bean", "0")) > 900000){
//					购买蓝钻VIP后 type值为 2
					PromptManager.showProgressDialog(VipNobleAc.this, "请求中...") ;
					// The network call runs off the UI thread. It sends plan code 45, the uid (0
					// if none is stored), type 2 and the device id, and posts the returned string
					// to handler.
					new Thread(new Runnable() {
						
						@Override
						public void run() {
							HttpGetData httpData = new HttpGetData() ;
							String result = httpData.getBuyVipResult( "http://mall.vendor.example/vendorself/mobile-bean-pay-vip.action",45, sp.getInt("uid", 0),2, ErrorSharedPre.getDeviceID(VipNobleAc.this));
							Message msg = Message.obtain();
							msg.obj = result ;
							handler.sendMessage(msg) ;							
						}
					}).start();
				}else{
					showChargeToast();
				}
			}else if(cb_blue_12.isChecked()){
				// Same flow for the 12-month blue plan: threshold 1800000, plan code 46, type 2.
				if(Integer.parseInt(SharedPreUtil.get("bean", "0")) > 1800000){
					PromptManager.showProgressDialog(VipNobleAc.this, "请求中...") ;
					new Thread(new Runnable() {
						
						@Override
						public void run() {
							HttpGetData httpData = new HttpGetData() ;
							String result = httpData.getBuyVipResult("http://mall.vendor.example/vendorself/mobile-bean-pay-vip.action", 46, sp.getInt("uid", 0),2, ErrorSharedPre.getDeviceID(VipNobleAc.this));
							Message msg = Message.obtain();
							msg.obj = result ;
							handler.sendMessage(msg) ;
						}
					}).start();
				}else{
					showChargeToast();
				}
			}else{
				CommonToast.showToast(this, "请先选择购买类型");
			}
			break;
		case R.id.bt_charge_purple:
			// 购买紫钻VIP时 type值为 3
			if(cb_purple_6.isChecked()){
				// Purple plans send type 3, with plan code 43 for 6 months (threshold 1950000) and
				// 44 for 12 months (threshold 3600000).
				if(Integer.parseInt(SharedPreUtil.get("bean", "0")) > 1950000){
					PromptManager.showProgressDialog(VipNobleAc.this, "请求中...") ;
					new Thread(new Runnable() {
						
						@Override
						public void run() {
							HttpGetData httpData = new HttpGetData() ;
							String result = httpData.getBuyVipResult("http://mall.vendor.example/vendorself/mobile-bean-pay-vip.action",43,sp.getInt("uid", 0), 3, ErrorSharedPre.getDeviceID(VipNobleAc.this));
							Message msg = Message.obtain();
							msg.obj = result ;
							handler.sendMessage(msg) ;							
						}
					}).start();
				}else{
					showChargeToast();
				}
			}else if(cb_purple_12.isChecked()){
				if(Integer.parseInt(SharedPreUtil.get("bean", "0")) > 3600000){
					PromptManager.showProgressDialog(VipNobleAc.this, "请求中...") ;
					new Thread(new Runnable() {
						
						@Override
						public void run() {
							HttpGetData httpData = new HttpGetData() ;
							String result = httpData.getBuyVipResult( "http://mall.vendor.example/vendorself/mobile-bean-pay-vip.action",44,sp.getInt("uid", 0), 3, ErrorSharedPre.getDeviceID(VipNobleAc.this));
							Message msg = Message.obtain();
							msg.obj = result ;
							handler.sendMessage(msg) ;
						}
					}).start();
				}else{
					showChargeToast();
				}
			}else{
				CommonToast.showToast(this, "请先选择购买类型");
			}
			break ;
		case R.id.bt_charge_noble:
			// The noble tier skips plan selection and the balance check and opens PayAC directly.
			Intent intent1 = new Intent(this, PayAC.class) ;
			startActivity(intent1) ;
			break ;
		default:
			break;
		}
	}
	/**
	 * Kept in a field so the OK listener can dismiss it. Each showChargeToast call builds a new
	 * dialog and overwrites the reference.
	 */
	CommonDialog_TV commonDialog_TV ;
	/**
	 * Shown when the bean balance does not exceed the selected plan's price.
	 */
	private void showChargeToast() {
		commonDialog_TV = new CommonDialog_TV(this);
		commonDialog_TV.getTv_tittle().setText("");
		commonDialog_TV.getTv_content().setText("账户余额不足，请立即充值");
		commonDialog_TV.getBt_cancel().setText("取消");
		commonDialog_TV.getBt_ok().setText("充值");
		// The OK button opens PayAC to top up, then dismisses the dialog. Only this button gets a
		// listener here.
		commonDialog_TV.getBt_ok().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(VipNobleAc.this, PayAC.class);
				startActivity(intent);
				commonDialog_TV.dismiss();
			}
		});
		commonDialog_TV.show();
	}
	@Override
	protected void onResume() {
		// Runs on every resume, including the return from PayAC or BuyVipWvAC, so both the balance
		// and the membership labels are refreshed after a purchase or top-up.
		super.onResume();
		MobclickAgent.onResume(this);
		// Asks the native layer for the remaining bean balance of the stored uid, on its own
		// thread. Nothing in this class reads the reply directly.
		new Thread() {
			public void run() {
				IMjniJavaToC.GetInstance().sendQueryLeftBean(sp.getInt("uid", 0));
			};
		}.start() ;
		getMineExtendInfo() ;
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	/**
	 * Fetches the user's profile from the server on a worker thread, stores the VIP-related fields
	 * in sp1 and then asks myHandler to redraw the labels.
	 */
	private void getMineExtendInfo() {
		new Thread() {
			public void run() {
				// 获取mine页面的扩展信息
				HttpGetData httpData = new HttpGetData();
				String data = httpData.getRoomData("http://3gs.vendor.example/mobile_server/webs/user/loadUser", HttpPool.HttpPostParameters.getUserCharmLevel(sp.getInt("uid", 0)));
				if (null != data) {
					// The tags must appear in exactly this order with nothing between them. The
					// lazy groups stop at the first closing tag, and find() allows other text
					// before and after the block. Groups are numbered by position: 1 anchor, 2
					// birth, 3 blood, 4 blueVipEndTime, 5 email, 6 flower, 7 noble, 8
					// purpleVipEndTime, 9 uin, which is not stored, and 10 vip.
					Pattern compile = Pattern.compile("<anchor>(.*?)</anchor><birth>(.*?)</birth><blood>(.*?)</blood><blueVipEndTime>(.*?)</blueVipEndTime>" +
							"<email>(.*?)</email><flower>(.*?)</flower><noble>(.*?)</noble>"+
							"<purpleVipEndTime>(.*?)</purpleVipEndTime>" + 
							"<uin>(.*?)</uin><vip>(.*?)</vip>");
					Matcher matcher = compile.matcher(data);
					// 紧接着将这些信息存储到 userinfo 中
					if (matcher.find()) {
						SharedPreferences.Editor edit = sp1.edit() ;
						// These parseInt calls throw on an empty or non-numeric group. The
						// exception ends the worker thread before commit, so no field is saved and
						// myHandler is not signalled.
						edit.putInt("viplevel",Integer.parseInt(matcher.group(10))) ;
						edit.putInt("anchor", Integer.parseInt(matcher.group(1)));
						edit.putString("birth", matcher.group(2));
						edit.putInt("blood", Integer.parseInt(matcher.group(3)));
						edit.putString("blueVipEndTime", matcher.group(4));
						edit.putString("purpleVipEndTime", matcher.group(8));
						edit.putString("email", matcher.group(5));
						edit.putInt("noble", Integer.parseInt(matcher.group(7)));
						edit.putInt("flower", Integer.parseInt(matcher.group(6)));
						// commit writes synchronously, so the values are in sp1 before the message
						// below makes initVipInfo read them.
						edit.commit();
					}
					// Sent whenever the response is non-null, even if the pattern did not match.
					// In that case the labels are redrawn from the previously stored values. A
					// null response sends nothing.
					myHandler.sendEmptyMessage(1);
				}
			};
		}.start();
	}
}
