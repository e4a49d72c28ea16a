/*
 * Shows the signed-in user's profile (face, gender, age, nickname, location) from the "userinfo"
 * preferences and lets the user edit and save it. onCreate opens three preference stores and takes
 * the connection object from the application; initView binds the views and fills them through
 * setInitData, and initEvent then wires the click and touch handlers. Gender and age are edited in
 * dialogs built inside onClick. Nickname and location are edited in other activities, whose
 * results come back through onActivityResult. Save parses the displayed texts back into values,
 * commits them to "userinfo", sends them through modifyUser on a background thread and closes the
 * screen.
 */
package com.telnolor;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.text.method.DigitsKeyListener;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnTouchListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telnolor.adapter.UserAdapter;
import com.telnolor.application.DoShowApplication;
import com.telnolor.connect.DoShowConnect;

/**
 * Acts as the click and touch listener for its own rows; onTouch only changes how a row looks and
 * returns false, so the click still reaches onClick.
 */
public class UserinfoActivity extends Activity implements OnClickListener,
		OnTouchListener {

	private ImageView userinfo_back;
	private RelativeLayout rl_face, rl_gender, rl_age, rl_nick, rl_location;
	private TextView userinfo_save, gender, age, location, nick;
	private ImageView icon_face,icon_age,icon_gender,icon_nick,icon_location;
	private ImageView face;
	private TextView tv_userinfo_gender,tv_userinfo_age,tv_userinfo_nick,tv_userinfo_location;
	private Dialog dialog;
	/**
	 * sp1 ("userinfo") holds the profile keys read and written here, and sp2 ("config") supplies
	 * the password sent with a save.
	 */
	private SharedPreferences sp,sp1,sp2;
	/**
	 * Gender picked in the gender dialog, 1 for male and 0 for female; it reaches the screen only
	 * when that dialog's OK is pressed.
	 */
	private int sex;
	private Button cancel, fromLocal, photo;
	private RadioGroup rg_gender;
	private EditText et_age;
	private Button selage_cancel, selage_ok, selgen_cancel, selgen_ok;
	private RadioButton rb_male, rb_female, selgen_mail, selgen_femail;
	private Intent intent;
	private DoShowConnect doShowConnect;
	private String str_nick;
	/**
	 * Fields rather than locals so the anonymous save thread can read the values parsed just
	 * before it starts.
	 */
	String str_province = "",str_city = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_userinfo);
		sp = this.getSharedPreferences("loginRepInfo", MODE_PRIVATE);
		sp1 = this.getSharedPreferences("userinfo", MODE_PRIVATE);
		sp2 = this.getSharedPreferences("config", MODE_PRIVATE);
		doShowConnect = ((DoShowApplication) this.getApplication())
				.getDoShowConnect();
		// initView must run first, because initEvent registers listeners on the views it binds.
		initView();
		initEvent();
		
	}
	@Override
	protected void onResume() {
		super.onResume();
		
	}
	private void initEvent() {
		rl_face.setOnClickListener(this);
		rl_gender.setOnClickListener(this);
		rl_age.setOnClickListener(this);
		rl_nick.setOnClickListener(this);
		rl_location.setOnClickListener(this);
		userinfo_back.setOnClickListener(this);
		userinfo_save.setOnClickListener(this);
		
		//屏蔽改头像功能
		rl_face.setFocusable(false);
		// Must come after setOnClickListener above, because setOnClickListener makes a view
		// clickable again.
		rl_face.setClickable(false);
		// Touch listeners only switch the pressed and normal looks of these four rows; clicks are
		// still handled in onClick.
		rl_age.setOnTouchListener(this);
		rl_gender.setOnTouchListener(this); 
		rl_location.setOnTouchListener(this);
		rl_nick.setOnTouchListener(this);
		
		
	}

	private void initView() {
		rl_face = (RelativeLayout) findViewById(R.id.rl_userinfo_face);
		face = (ImageView) findViewById(R.id.iv_userinfo_face);
		rl_gender = (RelativeLayout) findViewById(R.id.rl_userinfo_gender);
		gender = (TextView) findViewById(R.id.tv_userinfo_gender);
		rl_age = (RelativeLayout) findViewById(R.id.rl_userinfo_age);
		age = (TextView) findViewById(R.id.tv_userinfo_age);
		rl_nick = (RelativeLayout) findViewById(R.id.rl_userinfo_nick);
		nick = (TextView) findViewById(R.id.tv_userinfo_nick);
		rl_location = (RelativeLayout) findViewById(R.id.rl_userinfo_location);
		location = (TextView) findViewById(R.id.tv_userinfo_location);
		userinfo_back = (ImageView) findViewById(R.id.bt_userinfo_back);
		userinfo_save = (TextView) findViewById(R.id.bt_userinfo_save);
		icon_age =(ImageView)findViewById(R.id.iv_icon_age);
		icon_face = (ImageView)findViewById(R.id.iv_icon_face);
		icon_gender = (ImageView)findViewById(R.id.iv_icon_gender);
		icon_location = (ImageView)findViewById(R.id.iv_icon_location);;
		icon_nick = (ImageView)findViewById(R.id.iv_icon_nick);
		
		 tv_userinfo_age = (TextView)findViewById(R.id.tv_age);
		 tv_userinfo_gender = (TextView)findViewById(R.id.tv_gender);
		 tv_userinfo_location = (TextView)findViewById(R.id.tv_location);
		 tv_userinfo_nick = (TextView)findViewById(R.id.tv_nick);
		// Runs last so that every view it writes to is already bound.
		setInitData();
	}

	private void setInitData() {
		// A stored age of -1 means "no age" and is shown as empty; a missing key reads as 0 and
		// shows "0", and a stored 25 shows "25".
		age.setText(sp1.getInt("age",0) == -1 ? "" : ""+sp1.getInt("age",0));
		face.setImageResource(UserAdapter.getFaceImageID(sp1.getInt("face",0)));
		// Only a stored 1 shows 男; 0, a missing key or any other value shows 女.
		gender.setText(sp1.getInt("gender",0) == 1 ? "男" : "女");
		nick.setText(sp1.getString("nick",""));
		// Province and city are joined by one space so that Save can split them again; if both are
		// empty, only a space is shown, which trims to "".
		location.setText(""+sp1.getString("province","")+" "+sp1.getString("city",""));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_userinfo_back:
			finish();
			break;
		case R.id.bt_userinfo_save:
			// The face cannot be changed on this screen, so the stored index is sent unchanged.
			final short faceindex = (short)sp1.getInt("face", 0);
			str_nick = nick.getText().toString().trim();
			str_nick = str_nick == null ? "" : str_nick;
			String str_age = age.getText().toString().trim();
			// -1 is the "no age" value that setInitData shows as empty.
			int  int_age = -1;
			if(str_age !=null && !"".equals(str_age))
				int_age = Integer.parseInt(str_age);
			// Reverses the mapping in setInitData: 男 gives 1 and any other text gives 0.
			int int_gender = "男".equals(gender.getText().toString().trim())? 1:0;
			String str_location = location.getText().toString().trim();
			if(str_location !=null && str_location!=""){
				// Splitting "广东 深圳" gives 2 parts: province "广东" and city "深圳". Three parts "a b
				// c" give province "ab" and city "c". Any other count, such as the single part
				// from an empty string, clears both.
				String str_arr[] = str_location.split(" ");
				if(str_arr.length == 2){
					str_province = str_arr[0];
					str_city = str_arr[1];
				}else if(str_arr.length == 3){
					str_province = str_arr[0]+str_arr[1];
					str_city = str_arr[2];
				}else {
					str_province = "";
					str_city = "";
				}
			}
			
			//保存到手机本地
			Editor edit = sp1.edit();
			edit.putString("nick", str_nick);
			edit.putInt("age", int_age);
			edit.putInt("gender", int_gender);
			edit.putString("province", str_province);
			edit.putString("city", str_city);
			edit.commit();
			final String  password = sp2.getString("password", "");
			final short  authmode =(short)sp1.getInt("author", 0);
			// Copied into final locals because the anonymous Thread below can only capture final
			// locals.
			final int ageValue = int_age;
			final int genderValue = int_gender;
			// Runs the network call off the UI thread; nothing waits for it or reads its result.
			new Thread(){
				@Override
				public void run() {
					// Age and gender are narrowed to short here, so the "no age" value -1 is sent
					// as -1.
					doShowConnect.modifyUser((short)1, faceindex, str_nick, (short)ageValue,(short)genderValue, "中国", 
							str_province, str_city, password, authmode);
				}
			}.start();//修改用户信息
			// Closes the screen right after starting the thread, without waiting for the server.
			finish();
			break;

		case R.id.rl_userinfo_nick:
			intent = new Intent(this, ChangeNickAC.class);
			// Request code 100 is also used for the location picker; onActivityResult tells the
			// two apart by result code instead.
			startActivityForResult(intent, 100);
			break;
		case R.id.rl_userinfo_gender:
			dialog = new Dialog(this, R.style.menu_dialog);
			View view2 = View.inflate(this, R.layout.dialog_selectgender, null);
			selgen_cancel = (Button) view2.findViewById(R.id.bt_selgen_cancel);
			selgen_ok = (Button) view2.findViewById(R.id.bt_selgen_ok);
			rg_gender = (RadioGroup) view2
					.findViewById(R.id.rg_selgen_gender);
			rb_female = (RadioButton) view2.findViewById(R.id.rb_female);
			rb_male = (RadioButton) view2.findViewById(R.id.rb_male);
			
			// The preselection comes from the stored gender, not the displayed text, so a choice
			// made earlier on this screen but not yet saved is not shown here.
			if(sp1.getInt("gender", 1) == 1 ){
				rb_male.setChecked(true);
				sex = 1;
			}else{
				rb_female.setChecked(true);
				sex = 0;
			}
			// Keeps sex in step with the radio selection, so OK writes whichever button is checked
			// last.
			rg_gender.setOnCheckedChangeListener(new OnCheckedChangeListener() {

						@Override
						public void onCheckedChanged(RadioGroup group,
								int checkedId) {
							if (group.getCheckedRadioButtonId() == R.id.rb_male) {
								rb_male.setChecked(true);
									sex = 1;
							} else {
								rb_female.setChecked(true);
									sex = 0;
							}
						}
					});
			selgen_cancel.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Cancel closes the dialog without touching the gender text; sex is set again
					// the next time the dialog opens.
					dialog.cancel();
				}
			});
			selgen_ok.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.cancel();
					// Only the displayed text changes; the value is stored when Save is pressed.
					gender.setText(sex == 1 ? "男" : "女");
				}
			});
			dialog.setContentView(view2);
			dialog.show();
			break;
		case R.id.rl_userinfo_age:
			dialog = new Dialog(this, R.style.menu_dialog);
			View view1 = View.inflate(this, R.layout.dialog_selectage, null);
			et_age = (EditText) view1.findViewById(R.id.et_selage_age);
			selage_cancel = (Button) view1.findViewById(R.id.bt_selage_cancle);
			selage_ok = (Button) view1.findViewById(R.id.bt_selage_ok);
			DigitsKeyListener digitsKeyListener;

			
			// Accepts digits only, with no sign and no decimal point, so the text can be parsed as
			// a non-negative integer.
			digitsKeyListener = new DigitsKeyListener(false, false);//数字键盘
			et_age.setKeyListener(digitsKeyListener);
			// OK starts disabled and is enabled from the focus listener below the first time the
			// age field gains or loses focus.
			selage_ok.setClickable(false);
			selage_ok.setFocusable(false);
			et_age.setOnFocusChangeListener(new OnFocusChangeListener() {
				
				@Override
				public void onFocusChange(View v, boolean hasFocus) {
						if(et_age.getText().toString().trim()!=null){
							selage_ok.setClickable(true);
							selage_ok.setFocusable(true);
						}
				}
			});	
				
			selage_cancel.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.cancel();
				}
			});
			selage_ok.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					String num = et_age.getText().toString().trim();
					int age_num = 0;
					// Empty input or the prompt text gives 0, so the row shows "0" and not the
					// empty "no age" state; entering "25" shows "25".
					if(!"".equals(num) && !"请输入年龄".equals(num)){
						age_num = Integer.parseInt(et_age.getText().toString()
							.trim());
					}
					dialog.cancel();
					// The row text is what Save parses back into the stored age.
					age.setText(age_num + "");
				}
			});
			dialog.setContentView(view1);
			dialog.show();
			break;
		case R.id.rl_userinfo_location:
			
			intent = new Intent(UserinfoActivity.this,SelectLocationAC.class);
			// The chosen province and city come back in onActivityResult with result code 200.
			startActivityForResult(intent, 100);
			break;
		}
	}

	/**
	 * Switches a row between its pressed look (white text, default_image icon) and its normal look
	 * (title and content colours, bt_expand icon).
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		
		// DOWN, MOVE and OUTSIDE show the pressed look; UP and CANCEL, handled below, restore the
		// normal look so that a cancelled gesture does not leave a row highlighted.
		if(event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_OUTSIDE || event.getAction() == MotionEvent.ACTION_MOVE){
			switch (v.getId()) {
			case R.id.rl_userinfo_age:
				rl_age.setBackgroundResource(R.drawable.et_login_press_sharp3);
				tv_userinfo_age.setTextColor(UserinfoActivity.this.getResources().getColor(R.color.white));
				age.setTextColor(UserinfoActivity.this.getResources().getColor(R.color.white));
				icon_age.setImageDrawable(UserinfoActivity.this.getResources().getDrawable(R.drawable.default_image));
				break;
			case R.id.rl_userinfo_gender:
				rl_gender.setBackgroundResource(R.drawable.et_login_press_sharp3);
				tv_userinfo_gender.setTextColor(UserinfoActivity.this.getResources().getColor(R.color.white));
				gender.setTextColor(UserinfoActivity.this.getResources().getColor(R.color.white));
				icon_gender.setImageDrawable(UserinfoActivity.this.getResources().getDrawable(R.drawable.default_image));
				break;
			case R.id.rl_userinfo_nick:
				rl_nick.setBackgroundResource(R.drawable.et_login_press_sharp3);
				tv_userinfo_nick.setTextColor(UserinfoActivity.this.getResources().getColor(R.color.white));
				nick.setTextColor(UserinfoActivity.this.getResources().getColor(R.color.white));
				icon_nick.setImageDrawable(UserinfoActivity.this.getResources().getDrawable(R.drawable.default_image));
				break;
			case R.id.rl_userinfo_location:
				// The location row uses the sharp2 backgrounds, while the other rows use sharp3.
				rl_location.setBackgroundResource(R.drawable.et_login_press_sharp2);
				tv_userinfo_location.setTextColor(UserinfoActivity.this.getResources().getColor(R.color.white));
				location.setTextColor(UserinfoActivity.this.getResources().getColor(R.color.white));
				icon_location.setImageDrawable(UserinfoActivity.this.getResources().getDrawable(R.drawable.default_image));
				break;
			}
		}else if(event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL){
			switch (v.getId()) {
			case R.id.rl_userinfo_age:
				rl_age.setBackgroundResource(R.drawable.et_login_normal_sharp3);
				tv_userinfo_age.setTextColor(UserinfoActivity.this.getResources().getColor(R.color.tv_item_userinfo_tittle));
				age.setTextColor(UserinfoActivity.this.getResources().getColor(R.color.tv_item_userinfo_content));
				icon_age.setImageDrawable(UserinfoActivity.this.getResources().getDrawable(R.drawable.bt_expand));
				break;
			case R.id.rl_userinfo_gender:
				rl_gender.setBackgroundResource(R.drawable.et_login_normal_sharp3);
				tv_userinfo_gender.setTextColor(UserinfoActivity.this.getResources().getColor(R.color.tv_item_userinfo_tittle));
				gender.setTextColor(UserinfoActivity.this.getResources().getColor(R.color.tv_item_userinfo_content));
				icon_gender.setImageDrawable(UserinfoActivity.this.getResources().getDrawable(R.drawable.bt_expand));
				break;
			case R.id.rl_userinfo_nick:
				rl_nick.setBackgroundResource(R.drawable.et_login_normal_sharp3);
				tv_userinfo_nick.setTextColor(UserinfoActivity.this.getResources().getColor(R.color.tv_item_userinfo_tittle));
				nick.setTextColor(UserinfoActivity.this.getResources().getColor(R.color.tv_item_userinfo_content));
				icon_nick.setImageDrawable(UserinfoActivity.this.getResources().getDrawable(R.drawable.bt_expand));
				break;
			case R.id.rl_userinfo_location:
				rl_location.setBackgroundResource(R.drawable.et_login_normal_sharp2);
				tv_userinfo_location.setTextColor(UserinfoActivity.this.getResources().getColor(R.color.tv_item_userinfo_tittle));
				location.setTextColor(UserinfoActivity.this.getResources().getColor(R.color.tv_item_userinfo_content));
				icon_location.setImageDrawable(UserinfoActivity.this.getResources().getDrawable(R.drawable.bt_expand));
				break;
			}
		}
		// Returning false leaves the event unconsumed, so the click listener still fires on
		// release.
		return false;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Switches on the result code, not the request code, because both child activities were
		// started with 100. 200 carries province and city, 300 carries the nickname, and any other
		// code leaves the screen unchanged without reading data.
		switch (resultCode) {
		case 200:
			Bundle bunde = data.getExtras();
			String province = bunde.getString("province");
			String city = bunde.getString("city");
			// Uses the same "province city" format as setInitData, so Save's split recovers both
			// parts.
			location.setText(province+" "+city);
			break;
		case 300:
			Bundle nick = data.getExtras();
			CharSequence str_nick = nick.getCharSequence("nick");
			// this.nick is needed because the local Bundle named nick hides the field.
			this.nick.setText(str_nick);
			break;
		}
	}
}
