/*
 * Collects a nickname, birth date and region for a new account, posts them to a registration
 * endpoint, then logs the returned account into the connection service. When where is 1, the
 * account and password from the intent go to DoshowConfig.REGISTER. Otherwise a third-party uid
 * and access token go to DoshowConfig.THIRD_REGISTER. On success the server's JSON is copied into
 * SharedPreUtil and UserInfo, and initEnverment calls back initDoshowEvermentState to log in.
 * receiverLoginRepInfo then finishes with result code 3. The progress dialog opened before the
 * request stays up across this chain until a failure branch or the login reply closes it.
 */
package com.telnolor.audio.bbs.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.telnolor.R;
import com.telnolor.audio.bbs.bean.UserInfo;
import com.telnolor.audio.bbs.config.DoshowConfig;
import com.telnolor.audio.bbs.db.IMPrivate;
import com.telnolor.audio.bbs.db.SharedPreUtil;
import com.telnolor.audio.bbs.homepage.activity.AddressActivity;
import com.telnolor.audio.bbs.homepage.calendar.DatePickerDialog;
import com.telnolor.audio.bbs.im.IMMessage;
import com.telnolor.audio.bbs.im.MessageProto;
import com.telnolor.audio.bbs.service.DoshowService;
import com.telnolor.audio.bbs.util.AllActivity;
import com.telnolor.audio.bbs.util.DeviceInfo;
import com.telnolor.conn.im.LoginRepBean;
import com.telnolor.conn.im.LoginRepListener;
import com.telnolor.connect.DoShowConnectImpl;
import com.telnolor.connect.InitPhoneEnverment;
import com.telnolor.connect.InitPhoneEvermentListener;
import com.telnolor.util.PromptManager;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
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

/**
 * Implements the date, key and login callbacks itself, so this same instance is the listener
 * handed to DatePickerDialog, initEnverment and setLoginRepListener.
 */
public class EditImformation extends FragmentActivity implements View.OnClickListener,View.OnKeyListener,DatePickerDialog.OnDateSetListener,InitPhoneEvermentListener,LoginRepListener{


	/**
	 * Prefilled with accname in initData. In the account flow it is sent as nick only when
	 * complete is 1; in the third-party flow it is always sent.
	 */
	private EditText nick;
	private TextView age;
	private TextView address;
	/**
	 * Read from the "sex" or "gender" extra depending on where, defaulting to 0, and sent as its
	 * decimal text.
	 */
	private int sex;
	private String avatar;
	private String accname;
	/**
	 * 1 selects the account and password flow. Any other value, including the default 0 when the
	 * extra is missing, selects the third-party flow.
	 */
	private int where;
	private String userId;
	private String token;
	/**
	 * Third-party provider number from the intent, sent unchanged as the site field.
	 */
	private int site;
	
	DoShowConnectImpl doShowConnectImpl;
	
	final String DATEPICKER_TAG = "datepicker";
	/**
	 * Last accepted picker values; month stays zero-based as the picker delivers it.
	 */
	int year;
	int month;
	int day;
	/**
	 * Set to 1 by the skip button. While it stays 0, the picked year, month and day are written
	 * back to preferences after a successful registration.
	 */
	int isSkip;
	String country;
	String province;
	String city;
	String addre;
	/**
	 * Channel value from the manifest meta-data DOSHOW_CHANNEL, sent as packId. It stays null if
	 * the package lookup fails, and msg+"" then sends the text "null".
	 */
	String msg;
	private String passwd;
	/**
	 * Set to 1 only by the complete button; it decides whether birth and region fields go into the
	 * request.
	 */
	private int complete;
	/**
	 * Built in onDateSet as year-month-day with a one-based month, and sent as the birth field.
	 */
	String birth;
	public static final int FIRST_CODE = 1; 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_imformation);
		// Registration with AllActivity is paired with the removal in onDestroy.
		AllActivity.getInatance().addActivity(this);
		// initView must run first because initData writes into the nick view it looks up.
		initView();
		initData();
	}
	
	private void initView(){
		nick = (EditText) findViewById(R.id.register_nick);
		nick.setOnKeyListener(this);
		address = (TextView) findViewById(R.id.register_address);

		age = (TextView) findViewById(R.id.register_age);
		
		findViewById(R.id.skip).setOnClickListener(this);
		findViewById(R.id.register_complete).setOnClickListener(this);
		age.setOnClickListener(this);
		address.setOnClickListener(this);
	
	}
	
	private void initData(){
		
		SharedPreUtil.clearAll();
		where = getIntent().getIntExtra("where", 0);
		// The two branches read different extra keys for the same fields. The account flow uses
		// "accname", "passwd", "avatar" and "sex". The third-party flow uses "userName", "userId",
		// "gender" and "avatarPath", plus "token" and "site".
		if(where==1){
			accname = getIntent().getStringExtra("accname");
			passwd = getIntent().getStringExtra("passwd");
			avatar = getIntent().getStringExtra("avatar");
			sex = getIntent().getIntExtra("sex", 0);
			nick.setText(accname);
		}else{
			accname = getIntent().getStringExtra("userName");
			userId = getIntent().getStringExtra("userId");
			sex = getIntent().getIntExtra("gender", 0);
			avatar = getIntent().getStringExtra("avatarPath");
			token = getIntent().getStringExtra("token");
			site = getIntent().getIntExtra("site", 0);
			nick.setText(accname);
		}
		try {
			// Reads the package's own meta-data; without GET_META_DATA the metaData bundle is not
			// filled.
			ApplicationInfo appInfo = getPackageManager()
			        .getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
			msg = appInfo.metaData.getString("DOSHOW_CHANNEL");
			// Bundle.getString returns null when DOSHOW_CHANNEL was declared as a number, so the
			// integer form is read and turned into its decimal text.
			if(msg==null){
				msg =new StringBuilder(String.valueOf(appInfo.metaData.getInt("DOSHOW_CHANNEL"))).toString();
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.register_age:
			setCalendar();
			break;
		case R.id.register_address:
			Intent intent = new Intent(EditImformation.this,AddressActivity.class);
			// The chosen region comes back through onActivityResult, which does not check
			// FIRST_CODE.
			startActivityForResult(intent,FIRST_CODE);
			break;
		case R.id.skip:
			// complete is not set here. So in the account flow the request carries only the
			// defaults, with accname sent as the nick.
			isSkip=1;
			SharedPreUtil.save(this, "yearBirth", "0");
			Log.e("year", SharedPreUtil.get(this,"yearBirth","0"));
			if(where==1){
				new Register().execute();
			}else{
				new ThirdRegister().execute();
			}
			break;
		case R.id.register_complete:
			

			try {
				// Length is counted in GBK bytes, where an ASCII letter takes one byte and a
				// Chinese character two. "ab" gives 2 and is rejected, "你好" gives 4 and passes,
				// and anything over 16 bytes is rejected. The break leaves the switch without
				// sending anything.
				int length = this.nick.getText().toString().trim().getBytes("GBK").length;
				if(length>16||length<3){
					Toast.makeText(this, "请输入6~16个字符", Toast.LENGTH_LONG).show();
					break;
				}
			} catch (UnsupportedEncodingException e) {
				// If GBK is unsupported, the length check is skipped and the flow continues to the
				// date and region check.
				e.printStackTrace();
			}
			// The age and address labels are compared against these fixed texts. While either
			// still matches, nothing is sent and only a toast is shown.
			if (!age.getText().toString().equals("点击设置")&&!address.getText().toString().equals("点击修改地区")) {
			
			complete = 1;
			if(where==1){
				new Register().execute();
			}else{
				new ThirdRegister().execute();
			}
			}else {
				Toast.makeText(this, "地区或生日不能为空", Toast.LENGTH_LONG).show();
			}
		
			break;

		default:
			break;
		}
	}


	
	/**
	 * Opens the date picker at the stored birth date, or eighteen years back from today. Stored
	 * monthBirth is the picker's zero-based month, so it can be passed straight back. Selectable
	 * years run from 1950 to the current year.
	 */
	private void setCalendar(){
		Calendar cal = Calendar.getInstance();
		DatePickerDialog d;
		// A yearBirth of 0, whether unset and read through the default or saved by skip, selects
		// the eighteen-years-back start.
		if(Integer.parseInt(SharedPreUtil.get(this, "yearBirth", "0"))==0){
		 d = DatePickerDialog.newInstance(
				 EditImformation.this,   
	                cal.get(Calendar.YEAR)-18,
	                cal.get(Calendar.MONTH),
	                cal.get(Calendar.DAY_OF_MONTH),
	                isVibrate()
	        );
		}else{
			// Relies on monthBirth and dayBirth being present whenever yearBirth is nonzero;
			// onDateSet and the registration tasks always save all three together.
			d = DatePickerDialog.newInstance(
					EditImformation.this,   
	                Integer.parseInt(SharedPreUtil.get(this, "yearBirth", "")),
	                Integer.parseInt(SharedPreUtil.get(this, "monthBirth", "")),
	                Integer.parseInt(SharedPreUtil.get(this, "dayBirth", "")),
	                isVibrate()
	        );
		}
		 d.setVibrate(isVibrate());
		 SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy");
		 d.setYearRange(1950, Integer.parseInt(timeFormat.format(new Date())));
	     d.show(getSupportFragmentManager(), DATEPICKER_TAG);
		
	        
		
	}
	
    private boolean isVibrate() {
        return true;
    }
    
    /**
     * Accepts a date only if it is not after today. Past years always pass and future years are
     * rejected. In the current year, the month and then the day are compared. An accepted date is
     * kept in the fields, saved to preferences and shown in the age label.
     */
    @Override
    public void onDateSet(DatePickerDialog datePickerDialog, int year, int month, int day) {
    	SimpleDateFormat tMonth = new SimpleDateFormat("MM");
		SimpleDateFormat tDay = new SimpleDateFormat("dd");
		SimpleDateFormat tYear = new SimpleDateFormat("yyyy");
		String yearstring =tYear.format(new Date());
		String monthstring =tMonth.format(new Date());
		String dayString =tDay.format(new Date());
		// Example: if "MM" gives 3, picker month 2 is the current month. Picker month 3 or later
		// is rejected, and month 2 passes only when day does not exceed today's day.
		if(year == Integer.parseInt(yearstring)){
			// picker month is zero-based, "MM" is one-based
			if(month > Integer.parseInt(monthstring) - 1
					|| (month == Integer.parseInt(monthstring) - 1 && day > Integer.parseInt(dayString))){
				Toast.makeText(this, "所选日期不符合", Toast.LENGTH_LONG).show();
			}else{
				this.year = year;
				this.month = month;
				this.day = day;
				SharedPreUtil.save(this, "yearBirth", year+"");
				SharedPreUtil.save(this, "monthBirth", month+"");
				SharedPreUtil.save(this, "dayBirth", day+"");
				// The month gets +1 for display and upload, with no zero padding: picker month 0,
				// day 5 in year Y gives "Y-1-5".
				birth = year + "-" + (month+1)+"-"+day;
				age.setText(birth);
				
			}
		}	else if(year > Integer.parseInt(yearstring)){
			Toast.makeText(this, "所选日期不符合", Toast.LENGTH_LONG).show();
		}else{
			this.year = year;
			this.month = month;
			this.day = day;
			SharedPreUtil.save(this, "yearBirth", year+"");
			SharedPreUtil.save(this, "monthBirth", month+"");
			SharedPreUtil.save(this, "dayBirth", day+"");
			birth = year +   "-"   + (month+1)+  "-"  +day;
			age.setText(birth);
		}
    }
	
	/**
	 * Runs on the Register background thread. It posts a UTF-8 form body and returns the response
	 * body as text, or null when the request throws. It does not look at the HTTP status; the
	 * caller parses the body. The connection manager is shut down on both return paths.
	 */
	private String postRegister(){
		String result = null;
		//创建client对象
		DefaultHttpClient client = new DefaultHttpClient();
		HttpPost post = new HttpPost(DoshowConfig.REGISTER);
		List<NameValuePair> nvp = new ArrayList<NameValuePair>();
		nvp.add(new BasicNameValuePair("passwd", passwd));
		nvp.add(new BasicNameValuePair("avatar", avatar));
		nvp.add(new BasicNameValuePair("sex",sex+""));
		nvp.add(new BasicNameValuePair("packId",msg+""));
		nvp.add(new BasicNameValuePair("did", DeviceInfo.getPhoneSignleID(this)+""));
		// With complete set, the typed nick, birth and region go out. Otherwise accname is sent as
		// both accname and nick.
		if(complete==1){
			nvp.add(new BasicNameValuePair("accname", accname));
			nvp.add(new BasicNameValuePair("nick", nick.getText().toString()));
			nvp.add(new BasicNameValuePair("birth", birth));
			nvp.add(new BasicNameValuePair("country", country));
			nvp.add(new BasicNameValuePair("province", province));
			nvp.add(new BasicNameValuePair("city", city));
		}else{
			nvp.add(new BasicNameValuePair("accname", accname));
			nvp.add(new BasicNameValuePair("nick", accname));
		}
		try {
			post.setEntity(new UrlEncodedFormEntity(nvp,"UTF-8"));
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		HttpResponse response = null;
		try {
			response = client.execute(post);
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// A null response means execute threw. Returning null lets onPostExecute close the dialog
		// and stop.
		if (response == null) {
			client.getConnectionManager().shutdown();
			return result;
		}
		HttpEntity entity = response.getEntity();
		try {
			// A ParseException or IOException here leaves result null, which the caller treats as
			// a failed request.
			result = EntityUtils.toString(entity);
		} catch (ParseException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}//最后关闭连接管理器
		client.getConnectionManager().shutdown();
		return result;
	}
	
	/**
	 * Same request and result handling as postRegister, posted to THIRD_REGISTER with the uid,
	 * site and accessToken. The typed nick is always sent; birth and region are added only when
	 * complete is 1.
	 */
	private String thirdRegister(){
		String result = null;
		//创建client对象
		DefaultHttpClient client = new DefaultHttpClient();
		HttpPost post = new HttpPost(DoshowConfig.THIRD_REGISTER);
		List<NameValuePair> nvp = new ArrayList<NameValuePair>();
		nvp.add(new BasicNameValuePair("site", site+""));
		nvp.add(new BasicNameValuePair("uid", userId));
		nvp.add(new BasicNameValuePair("avatar", avatar));
		nvp.add(new BasicNameValuePair("sex",sex+""));
		nvp.add(new BasicNameValuePair("did", DeviceInfo.getPhoneSignleID(this)+""));
		nvp.add(new BasicNameValuePair("nick", nick.getText().toString()));
		nvp.add(new BasicNameValuePair("packId", msg+""));
		if(complete==1){
			nvp.add(new BasicNameValuePair("birth", birth));
			nvp.add(new BasicNameValuePair("country", country));
			nvp.add(new BasicNameValuePair("province", province));
			nvp.add(new BasicNameValuePair("city", city));
		}
		nvp.add(new BasicNameValuePair("accessToken", token));

		try {
			post.setEntity(new UrlEncodedFormEntity(nvp,"UTF-8"));
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		HttpResponse response = null;
		try {
			response = client.execute(post);
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (response == null) {
			client.getConnectionManager().shutdown();
			return result;
		}
		HttpEntity entity = response.getEntity();
		try {
			result = EntityUtils.toString(entity);
		} catch (ParseException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}//最后关闭连接管理器
		client.getConnectionManager().shutdown();
		return result;
	}
	
	/**
	 * Shows the progress dialog, runs postRegister off the UI thread and handles the JSON reply on
	 * the UI thread. Only status 200 with code 1 goes on to login. Code -2 also finishes the
	 * screen, and every other outcome just closes the dialog.
	 */
	class Register extends AsyncTask<Void, Integer, String>{
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			PromptManager.showProgressDialog(EditImformation.this,
					EditImformation.this.getString(R.string.skip));
		}
		@Override
		protected String doInBackground(Void... params) {
			String str = null;
			str = postRegister();
			return str;
		}
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (result == null) {
				PromptManager.closeProgressDialog();
				return;
			}
			try {
				JSONObject jsn =new JSONObject(result);
				// getInt throws JSONException when status or code is missing, which lands in the
				// catch and closes the dialog.
				if (jsn.getInt("status")==200&&jsn.getInt("code")==1) {
					// Tags are stored as "tag0", "tag1" and so on in array order. getJSONArray
					// throws if tagList is absent.
					JSONArray array = jsn.getJSONArray("tagList");
					if (array != null && array.length() != 0) {
						for (int i = 0; i < array.length(); i++) {
							JSONObject jso = (JSONObject) array.opt(i);
							SharedPreUtil.save(EditImformation.this, "tag"+ i, jso.getString("tag"));
						}
					}
					
					String current_uin =
							UserInfo.getInstance().getUin();
					String ret_uin = jsn.getString("uin");
					// clearData runs before the saves below, so switching to a different uin wipes
					// the old preferences and chat tables without touching the new values. A
					// missing key in the reads below throws JSONException after the earlier saves
					// were already written.
					if(!ret_uin.equals(current_uin))
					{
						clearData();
					}
				  // The "password" key is read by initDoshowEvermentState, so it must be saved
				  // before initEnverment triggers the login.
				  SharedPreUtil.save(EditImformation.this, "password", passwd);
				  UserInfo.getInstance().setKey(jsn.getString("skey"));
				  SharedPreUtil.save(EditImformation.this, "account", accname);
				  UserInfo.getInstance().setUin(ret_uin);
				  SharedPreUtil.save(EditImformation.this, "sex", jsn.getString("sex"));
				  UserInfo.getInstance().setBean(jsn.getString("bean"));
				  SharedPreUtil.save(EditImformation.this, "age", jsn.getString("age"));
				  SharedPreUtil.save(EditImformation.this, "accname", jsn.getString("accname"));
				  SharedPreUtil.save(EditImformation.this, "level", jsn.getString("level"));
				  SharedPreUtil.save(EditImformation.this, "country", jsn.getString("country"));
				  SharedPreUtil.save(EditImformation.this, "province", jsn.getString("province"));
				  SharedPreUtil.save(EditImformation.this, "city", jsn.getString("city"));
				  SharedPreUtil.save(EditImformation.this, "signature", jsn.getString("signature"));
				  SharedPreUtil.save(EditImformation.this, "constellation", jsn.getString("constellation"));
				  SharedPreUtil.save(EditImformation.this, "voiceIntro", jsn.getString("voiceIntro"));
				  SharedPreUtil.save(EditImformation.this, "voiceTimes", jsn.getString("voiceTimes"));
				  UserInfo.getInstance().setNick(jsn.getString("nick"));
				  SharedPreUtil.save(EditImformation.this, "binding", jsn.getString("bind_phone"));
				  SharedPreUtil.save(EditImformation.this,"avatar",jsn.getString("avatar"));
				  SharedPreUtil.save(EditImformation.this, "vLevelId", jsn.getString("vLevelId"));
				  SharedPreUtil.save(EditImformation.this, "vLevel", jsn.getString("vLevel"));
				  SharedPreUtil.save(EditImformation.this, "vLabel", jsn.getString("vLabel"));
				  SharedPreUtil.save(EditImformation.this, "fansNum", jsn.getString("fansNum"));
				  SharedPreUtil.save(EditImformation.this, "topicNum", jsn.getString("topicNum"));
				  SharedPreUtil.save(EditImformation.this, "likesNum", jsn.getString("likesNum"));
				  SharedPreUtil.save(EditImformation.this,"mikeLevelPath",jsn.getString("mikeLevelPath"));
				  
				  SharedPreUtil.saveObject(EditImformation.this, "result", result);
					if (DoshowService.getInstance() != null) {
						DoshowService.getInstance().startService();
					}
					// A Chat message with action 1 is sent before initEnverment. The environment
					// then reports back through initDoshowEvermentState, which performs the login.
					MessageProto.Chat.Builder builder = MessageProto.Chat.newBuilder();
					builder.setAction(1);
					IMMessage.getInstance().sendMessage(builder);
				    doShowConnectImpl = DoShowConnectImpl.getInstance();
					doShowConnectImpl.initEnverment(getApplicationContext(),EditImformation.this);

				    

				// These saves come after any clearData, so a picked birth date survives an account
				// switch. The month is stored zero-based as the picker gave it.
				if(isSkip==0){
					SharedPreUtil.save(EditImformation.this, "yearBirth",EditImformation.this.year+"");
					SharedPreUtil.save(EditImformation.this, "monthBirth",EditImformation.this.month+"");
					SharedPreUtil.save(EditImformation.this, "dayBirth",EditImformation.this.day+"");

				}
				}
				else if (jsn.getInt("status")==200&&jsn.getInt("code")==-9) {
					PromptManager.closeProgressDialog();
					Toast.makeText(EditImformation.this, "系统异常", Toast.LENGTH_LONG).show();
				}else if (jsn.getInt("status")==200&&jsn.getInt("code")==-2) {
					PromptManager.closeProgressDialog();
					Toast.makeText(EditImformation.this, "密码格式错误", Toast.LENGTH_LONG).show();
					finish();
				}else {
					PromptManager.closeProgressDialog();
				}
			} catch (JSONException e) {
				PromptManager.closeProgressDialog();
				e.printStackTrace();
			}
		}
		
	}
	/**
	 * Same flow as Register for third-party accounts, but no tag list is stored. Codes -9, -1, -2
	 * and 0 each get their own toast, and the screen stays open on every failure.
	 */
	class ThirdRegister extends AsyncTask<Void, Integer, String>{
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			PromptManager.showProgressDialog(EditImformation.this, EditImformation.this.getString(R.string.skip));
		}
		@Override
		protected String doInBackground(Void... params) {
			String str = null;
			str = thirdRegister();
			return str;
		}
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (result == null) {
				PromptManager.closeProgressDialog();
				return;
			}
			try {
				JSONObject jsn = new JSONObject(result);
				if (jsn.getInt("status")==200&&jsn.getInt("code")==1) {
					String current_uin =
							UserInfo.getInstance().getUin();
					String ret_uin = jsn.getString("uin");
					if(!ret_uin.equals(current_uin))
					{
						clearData();
					}
				  // The server's "thirdwd" value becomes the login password here and is also kept
				  // under its own key.
				  SharedPreUtil.save(EditImformation.this, "password", jsn.getString("thirdwd"));
				  UserInfo.getInstance().setKey(jsn.getString("skey"));
				  UserInfo.getInstance().setUin(ret_uin);
				  SharedPreUtil.save(EditImformation.this, "sex", jsn.getString("sex"));
				  UserInfo.getInstance().setBean(jsn.getString("bean"));
				  SharedPreUtil.save(EditImformation.this, "age", jsn.getString("age"));
				  SharedPreUtil.save(EditImformation.this, "accname", jsn.getString("accname"));
				  SharedPreUtil.save(EditImformation.this, "level", jsn.getString("level"));
				  SharedPreUtil.save(EditImformation.this, "country", jsn.getString("country"));
				  SharedPreUtil.save(EditImformation.this, "province", jsn.getString("province"));
				  SharedPreUtil.save(EditImformation.this, "city", jsn.getString("city"));
				  SharedPreUtil.save(EditImformation.this, "signature", jsn.getString("signature"));
				  SharedPreUtil.save(EditImformation.this, "constellation", jsn.getString("constellation"));
				  SharedPreUtil.save(EditImformation.this, "voiceIntro", jsn.getString("voiceIntro"));
				  SharedPreUtil.save(EditImformation.this, "voiceTimes", jsn.getString("voiceTimes"));
				  UserInfo.getInstance().setNick(jsn.getString("nick"));
				  SharedPreUtil.save(EditImformation.this, "binding", jsn.getString("bind_phone"));
				  SharedPreUtil.save(EditImformation.this, "avatar",jsn.getString("avatar"));
				  SharedPreUtil.save(EditImformation.this, "vLevelId", jsn.getString("vLevelId"));
				  SharedPreUtil.save(EditImformation.this, "vLevel", jsn.getString("vLevel"));
				  SharedPreUtil.save(EditImformation.this, "vLabel", jsn.getString("vLabel"));
				  SharedPreUtil.save(EditImformation.this, "fansNum", jsn.getString("fansNum"));
				  SharedPreUtil.save(EditImformation.this, "topicNum", jsn.getString("topicNum"));
				  SharedPreUtil.save(EditImformation.this, "likesNum", jsn.getString("likesNum"));
				  SharedPreUtil.save(EditImformation.this, "thirdwd", jsn.getString("thirdwd"));
				  SharedPreUtil.save(EditImformation.this,"mikeLevelPath",jsn.getString("mikeLevelPath"));
				  
					if (DoshowService.getInstance() != null) {
						DoshowService.getInstance().startService();
					}
					SharedPreUtil.saveObject(EditImformation.this, "result", result);
					MessageProto.Chat.Builder builder = MessageProto.Chat.newBuilder();
					builder.setAction(1);
					IMMessage.getInstance().sendMessage(builder);
				    doShowConnectImpl = DoShowConnectImpl.getInstance();

					doShowConnectImpl.initEnverment(getApplicationContext(),EditImformation.this);

				    

				if(isSkip==0){
					SharedPreUtil.save(EditImformation.this, "yearBirth",EditImformation.this.year+"");
					SharedPreUtil.save(EditImformation.this, "monthBirth",EditImformation.this.month+"");
					SharedPreUtil.save(EditImformation.this, "dayBirth",EditImformation.this.day+"");
				}
				}
				else if(jsn.getInt("status")==200&&jsn.getInt("code")==-9){
					PromptManager.closeProgressDialog();
					Toast.makeText(EditImformation.this, "账号异常异常", Toast.LENGTH_LONG).show();
				}else if (jsn.getInt("status")==200&&jsn.getInt("code")==-1) {
					PromptManager.closeProgressDialog();
					Toast.makeText(EditImformation.this, "请求无效", Toast.LENGTH_LONG).show();
				}else if (jsn.getInt("status")==200&&jsn.getInt("code")==-2) {
					PromptManager.closeProgressDialog();
					Toast.makeText(EditImformation.this, "注册失败", Toast.LENGTH_LONG).show();
				}else if (jsn.getInt("status")==200&&jsn.getInt("code")==0) {
					PromptManager.closeProgressDialog();
					Toast.makeText(EditImformation.this, "校验失败", Toast.LENGTH_LONG).show();
				}else {
					PromptManager.closeProgressDialog();
				}
			} catch (JSONException e) {
				PromptManager.closeProgressDialog();
				e.printStackTrace();
			}
		}
		
	}
	
	/**
	 * Wipes SharedPreUtil and deletes every row of the chat list and message tables; a null
	 * selection in ContentResolver.delete matches all rows.
	 */
	private void clearData() {		
		SharedPreUtil.clearAll();		
		getContentResolver().delete(    
				IMPrivate.UserChatListColumns.CONTENT_URI, null, null);
		getContentResolver().delete(    
				IMPrivate.MessageColumns.CONTENT_URI, null, null);
	
	}
	/**
	 * Any result carrying data is taken as the region, whatever the request or result code.
	 * Missing extras appear as "null" through concatenation; for example, country "A", province
	 * "B" and city "C" show as "A B C".
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(data!=null){
			country = data.getStringExtra("country");
			province = data.getStringExtra("province");
			city = data.getStringExtra("city");
			addre = country+" "+province+" "+city;
			address.setText(addre);
		}
	
	};
	/**
	 * Error 0 means success: the reply is saved, the dialog closed, and the screen finishes with
	 * result code 3 and an empty intent. UI work goes through runOnUiThread so it runs on the main
	 * thread whichever thread delivers the reply.
	 */
	@Override
	public void receiverLoginRepInfo(LoginRepBean lrb) {
		int errorCode = lrb.getError();
		if(errorCode==0){
			saveIntoSP(lrb);
			runOnUiThread(new Runnable() {
				public void run() {
					PromptManager.closeProgressDialog();
					Intent ret_intent = new Intent();
					EditImformation.this.setResult(3, ret_intent);
					EditImformation.this.finish();
				}
			});

		}
		else{
			runOnUiThread(new Runnable() {
				public void run() {			
					Toast.makeText(EditImformation.this, "登入失败", Toast.LENGTH_SHORT).show();
				}
			});		
			PromptManager.closeProgressDialog();

		}

	}
	
	/**
	 * Copies the login reply into the private preference file "loginRepInfo". commit writes
	 * synchronously, so the data is stored before the screen finishes. Readers must use these
	 * exact keys, such as "friendVar" for the friend version and "strAuthName" for the account
	 * name.
	 */
	private void saveIntoSP(LoginRepBean lrb){
		SharedPreferences myshare = getSharedPreferences("loginRepInfo",0);
		SharedPreferences.Editor edit = myshare.edit();
		edit.putInt("uid", lrb.getUin());
		edit.putString("nick", lrb.getNick());
		edit.putInt("ip", lrb.getIp());
		edit.putInt("port", lrb.getPort());
		edit.putInt("level", lrb.getLevel());
		edit.putInt("right", lrb.getRight());
		edit.putInt("uformID", lrb.getUformID());
		edit.putString("mobile", lrb.getMobile());
		edit.putString("email", lrb.getEmail());
		edit.putInt("mailtype",lrb.getMailtype());
		edit.putInt("infoVer", lrb.getInfoVer());
		edit.putInt("friendVar", lrb.getFriendVer());
		edit.putInt("groupVer", lrb.getGroupVer());
		edit.putInt("favoriteVer", lrb.getFavoriteVer());
		edit.putInt("userLevel", lrb.getUserLevel());
		edit.putInt("showMoney", lrb.getShowMoney());
		edit.putInt("userScore", lrb.getUserScore());
		edit.putInt("showPoint", lrb.getShowPoint());
		edit.putInt("memberFlag", lrb.getMemberFlag());
		edit.putInt("uinFlag", lrb.getUinFlag());
		edit.putInt("nOnLineTime", lrb.getnOnLineTime());
		edit.putString("strAuthCode", lrb.getStrAuthCode());
		edit.putString("strAuthName", lrb.getStrAccName());
		edit.putInt("vipLevel", lrb.getVipLevel());		
		edit.putString("signature", lrb.getSignature());
		edit.putInt("faceFlag", lrb.getFaceFlag());
		edit.putString("faceUrl", lrb.getFace_url());
		edit.putInt("avatorFlag", lrb.getAvatarFlag());
		edit.putString("avatorUrl", lrb.getAvatar_url());
		edit.commit();
		
	}


	/**
	 * The state argument is ignored; login starts as soon as the environment reports. The listener
	 * is set before logIn2Int so the reply reaches receiverLoginRepInfo. The UserInfo uin must be
	 * decimal digits for Integer.parseInt, and the password falls back to "0" when no "password"
	 * key was saved.
	 */
	@Override
	public void initDoshowEvermentState(InitPhoneEnverment.RUNSTATE state) {
		
		DoShowConnectImpl.getInstance().getLoginRep().setLoginRepListener(this);

		String uin = UserInfo.getInstance().getUin();
		String password = SharedPreUtil.get("password","0");
		DoShowConnectImpl.getInstance().logIn2Int(Integer.parseInt(uin), 
				password, 1, (byte)1, (byte)1);
		
		
	}
	/**
	 * MobclickAgent.onResume and onPause are paired so Umeng analytics can time the session on
	 * this screen.
	 */
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	/**
	 * Returning true consumes both the down and up Enter events; every other key falls through to
	 * the EditText.
	 */
	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		// swallow the enter key so the nick stays on one line
		return keyCode == KeyEvent.KEYCODE_ENTER;
	}

	/**
	 * Removes this screen from AllActivity to match the addActivity call in onCreate.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		AllActivity.getInatance().removeActivity(this);
	}
	
}
