/*
 * Shows the profile screen that follows registration. The account name, number and password arrive
 * in the launching intent's extras and are written to the "config" preferences with auto-login
 * off. The user may then set gender, birth date and a head picture before finishing or skipping.
 * Gender and birth choices are saved to the "userinfo" preferences as soon as each dialog's OK is
 * pressed. The head picture goes through chained activity results: a camera or gallery result is
 * sent to a crop activity (request 3), whose result extras go to PhotoActivity
 * (PHOTORESOULT_FINAL), after which the saved file is loaded into the face view.
 */
package com.telnolor;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telnolor.application.DoShowApplication;
import com.telnolor.audio.bbs.util.AllActivity;
import com.telnolor.conn.constant.Contants;
import com.telnolor.connect.DoShowConnect;
import com.telnolor.ui.CommonToast;
import com.telnolor.ui.SetHeadMenuDialog;
import com.telnolor.util.ClearUserInfo;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 注册完成后界面
 *
 */

public class RegisterFinishAC extends Activity {
	private EditText et_age;
	private Button bt_finish;
	private Button bt_skip;
	private RadioGroup rg_gender;
	private RadioButton rb_female;
	private RadioButton rb_male;
	private SharedPreferences sp;
	private SharedPreferences sp1;
	private RadioButton selgen_mail;
	private RadioButton selgen_femail;
	private TextView tv_gender;
	private int sex;
	private TextView tv_age;
	private ImageView iv_regfinish_face;
	private RelativeLayout gender;
	private RelativeLayout age;
	private RelativeLayout face;
	private Dialog dialog;
	private DatePicker dp;
	private Button seldate_ok;
	private Button seldate_cancel;
	private Button selgen_ok;
	private Button selgen_cancel;
	private TextView tv_username;
	private TextView tv_uin;
	private String username;
	private String uin;
	private String password;
	private Button selage_ok;
	private Button selage_cancel;
	private SetHeadMenuDialog setHeadMenuDialog;
	private Button photo;
	private Button fromLocal;
	private Button cancel;
	private Intent intent;
	private DoShowConnect doShowConnect;
	/**
	 * Shared by the age dialog, both to turn the stored "birth" string into a Date and to format
	 * today's date as the default.
	 */
	SimpleDateFormat formatDate = new SimpleDateFormat("yyyy-MM-dd");

	/**
	 * Shows msg.obj as a toast; obj must be a String or the cast throws ClassCastException.
	 */
	Handler handler2 = new Handler() {
		public void handleMessage(Message msg) {
			CommonToast.showToast(RegisterFinishAC.this, (String) msg.obj);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_registerfinish);
		// Registered in the AllActivity list here and removed again in onDestroy.
		AllActivity.getInatance().addActivity(this);
		sp = getSharedPreferences("userinfo", 0);
		sp1 = getSharedPreferences("config", 0);
		doShowConnect = ((DoShowApplication) getApplication()).getDoShowConnect();

		initView();
		initEvent();
	}

	private void initEvent() {
		bt_finish.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Marks in "userinfo" that profile details were edited here; the skip button
				// finishes without setting this flag.
				SharedPreferences.Editor edit = sp.edit();
				edit.putBoolean("isModifyUserinfo", true);
				edit.commit();
				finish();
			}
		});
		bt_skip.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		gender.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A new dialog and view are built on every tap, so the radio fields always point
				// at the latest dialog's buttons.
				dialog = new Dialog(RegisterFinishAC.this, R.style.menu_dialog);
				View genderView = View.inflate(RegisterFinishAC.this, R.layout.dialog_selectgender, null);
				selgen_cancel = (Button) genderView.findViewById(R.id.bt_selgen_cancel);
				selgen_ok = (Button) genderView.findViewById(R.id.bt_selgen_ok);
				rg_gender = (RadioGroup) genderView.findViewById(R.id.rg_selgen_gender);
				rb_female = (RadioButton) genderView.findViewById(R.id.rb_female);
				rb_male = (RadioButton) genderView.findViewById(R.id.rb_male);
				// Pre-selects the saved gender, treating a missing value as 1 (male); any other
				// stored value checks female.
				int gender_num = sp.getInt("gender", 1);
				if (gender_num == 1) {
					rb_male.setChecked(true);
				} else {
					rb_female.setChecked(true);
				}
				// Tracks the selection in sex (1 male, 2 female) but persists nothing; only the OK
				// button writes it.
				rg_gender.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {

						if (group.getCheckedRadioButtonId() == R.id.rb_male) {
							rb_male.setChecked(true);
							sex = 1;
						} else {
							rb_female.setChecked(true);
							sex = 2;
						}

					}
				});
				selgen_cancel.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.cancel();
					}
				});
				selgen_ok.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						// Reads the group again instead of trusting sex, which is still 0 or stale
						// if the user never changed the selection.
						if (rg_gender.getCheckedRadioButtonId() == R.id.rb_male) {
							sex = 1;
						} else {
							sex = 2;
						}
						SharedPreferences.Editor edit = sp.edit();
						edit.putInt("gender", sex);
						edit.commit();
						dialog.cancel();
						// Labels the row from the value just saved: 1 shows the male string, 2 the
						// female one.
						tv_gender.setText(sex == 1 ? getString(R.string._text_common_male) : getString(R.string._text_common_female));
					}
				});
				dialog.setContentView(genderView);
				dialog.show();
			}
		});
		age.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Starts from the "birth" string in "config", falling back to today's date when it
				// is absent or empty.
				String birthDate = sp1.getString("birth", "");
				if (birthDate == null || "".equals(birthDate)) {
					birthDate = formatDate.format(new Date(System.currentTimeMillis()));
				}
				try {
					// If the string does not match yyyy-MM-dd, the ParseException skips the whole
					// dialog and only a stack trace is printed.
					Date date = formatDate.parse(birthDate);
					Calendar time = Calendar.getInstance();
					time.setTime(date);
					// Kept in fields so the idle handler below can apply them; mMonth is 0-based
					// as Calendar returns it.
					mYear = time.get(Calendar.YEAR);
					mMonth = time.get(Calendar.MONTH);
					mDay = time.get(Calendar.DAY_OF_MONTH);

					dialog = new Dialog(RegisterFinishAC.this, R.style.menu_dialog);
					View birthdayView = View.inflate(RegisterFinishAC.this, R.layout.dialog_selectdate, null);
					dp = (DatePicker) birthdayView.findViewById(R.id.dp);
					seldate_ok = (Button) birthdayView.findViewById(R.id.bt_selbirthday_ok);
					seldate_cancel = (Button) birthdayView.findViewById(R.id.bt_selbirthday_cancle);
					seldate_cancel.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							dialog.cancel();
						}
					});
					seldate_ok.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// DatePicker months are 0-based, so one is added before storing; e.g.
							// 7 March 1995 (month 2) is saved as "1995-3-7".
							updateDateDisplay(dp.getYear(), dp.getMonth() + 1, dp.getDayOfMonth());
							dialog.cancel();
						}
					});
					dialog.setContentView(birthdayView);
					// Keep the picked date between 1970-01-01 and today
					dp.init(2014, 10, 21, new DatePicker.OnDateChangedListener() {

						// When the new date is out of range the picker is re-initialised with this
						// same listener: a day after now snaps to today, and a day before
						// 1970-01-01 snaps to that date, e.g. 1969-12-31 becomes 1970-01-01.
						@Override
						public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
							if (isDateAfter(view)) {
								Calendar mCalendar = Calendar.getInstance();
								view.init(mCalendar.get(Calendar.YEAR), mCalendar.get(Calendar.MONTH), mCalendar.get(Calendar.DAY_OF_MONTH), this);
							}
							if (isDateBefore(view)) {
								view.init(1970, Calendar.JANUARY, 1, this);
							}
						}

						// Compares the picked day at midnight with the current moment, so today
						// itself passes and only later days count as after.
						private boolean isDateAfter(DatePicker tempView) {
							Calendar mCalendar = Calendar.getInstance();
							Calendar tempCalendar = Calendar.getInstance();
							tempCalendar.set(tempView.getYear(), tempView.getMonth(), tempView.getDayOfMonth(), 0, 0, 0);
							return tempCalendar.after(mCalendar);
						}

						// The lower bound keeps the current time of day while the picked date is
						// set to midnight, so 1970-01-01 itself also reads as before and is simply
						// re-set to the same day.
						private boolean isDateBefore(DatePicker tempView) {
							Calendar mCalendar = Calendar.getInstance();
							Calendar tempCalendar = Calendar.getInstance();
							mCalendar.set(1970, Calendar.JANUARY, 1);
							tempCalendar.set(tempView.getYear(), tempView.getMonth(), tempView.getDayOfMonth(), 0, 0, 0);
							return tempCalendar.before(mCalendar);
						}
					});
					dialog.show();
					// Apply the stored date once the dialog has been laid out
					Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {

						@Override
						public boolean queueIdle() {
							// Replaces the fixed date passed to init with the stored or default
							// date; returning false below removes this handler after its single
							// run.
							dp.updateDate(mYear, mMonth, mDay);
							return false;
						}
					});
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}
		});

	}

	/**
	 * The parameters shadow the fields of the same names, and mMonth here is already 1-based. The
	 * text is saved without zero padding.
	 */
	private void updateDateDisplay(int mYear, int mMonth, int mDay) {
		String birth = mYear + "-" + mMonth + "-" + mDay;
		tv_age.setText(birth);
		SharedPreferences.Editor edit = sp.edit();
		edit.putString("birth", birth);
		edit.commit();
	}

	private void initView() {
		tv_username = (TextView) findViewById(R.id.tv_regfinish_username);
		tv_uin = (TextView) findViewById(R.id.tv_regfinish_uin);
		face = (RelativeLayout) findViewById(R.id.rl_regfinish_face);
		iv_regfinish_face = (ImageView) findViewById(R.id.iv_regfinish_face);
		age = (RelativeLayout) findViewById(R.id.rl_regfinish_age);
		gender = (RelativeLayout) findViewById(R.id.rl_regfinish_gender);
		bt_skip = (Button) findViewById(R.id.bt_regfinish_skip);
		bt_finish = (Button) findViewById(R.id.bt_regfinish_finish);

		tv_gender = (TextView) findViewById(R.id.tv_userinfo_gender);
		tv_age = (TextView) findViewById(R.id.tv_regfinish_age);
		// The launching intent must carry extras with username, uin and password; without any
		// extras getExtras returns null and the next line throws.
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		username = bundle.getString("username");
		uin = bundle.getString("uin");
		password = bundle.getString("password");
		// Stores the new credentials in "config" with auto-login switched off.
		SharedPreferences.Editor edit = sp1.edit();
		edit.putString("username", username);
		edit.putString("password", password);
		edit.putBoolean("isAutoLogin", false);
		edit.commit();
		tv_username.setText(username);
		// A missing uin is shown as the text "null".
		tv_uin.setText(uin + "");
		ClearUserInfo.clearUserInfoSP(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Each request code is one step of the head-picture chain: 1 and 2 lead to cropping (3),
		// which leads to PhotoActivity (PHOTORESOULT_FINAL).
		switch (requestCode) {
		// 如果是调用相机拍照时
		case 1:
			if (resultCode != Activity.RESULT_CANCELED) {
				// Crops the fixed cache file uploadHead.jpg rather than anything in data.
				File picture = new File(Contants.SD_CACHE_PATH + "/uploadHead.jpg");
				startPhotoZoom(Uri.fromFile(picture));
			}
			break;
		// 如果是直接从相册获取
		case 2:
			if (data != null) {
				startPhotoZoom(data.getData());
			}
			break;
		case 3:
			if (data != null) {
				Bundle extras = data.getExtras();
				SharedPreferences sp = getSharedPreferences("loginRepInfo", 0);
				// uin must be a decimal int string, or Integer.parseInt throws
				// NumberFormatException; the uid saved here names the folder read in the final
				// step.
				sp.edit().putInt("uid", Integer.parseInt(uin)).commit();
				if (extras != null) {
					Intent intent2 = new Intent(RegisterFinishAC.this, PhotoActivity.class);
					// The crop result's whole extras bundle is handed on under "photo"; the crop
					// request set return-data so that it carries the image.
					intent2.putExtra("photo", extras);
					startActivityForResult(intent2, PHOTORESOULT_FINAL);
				}
			}
			break;
		case PHOTORESOULT_FINAL:
			// Any result code except 1 reloads the face from SD_HEAD_PATH/<uid>/headPic.jpg, using
			// uid 0 if none was saved; nothing changes if the folder or file is missing.
			if (resultCode != 1) {
				File sd_headPath = new File(Contants.SD_HEAD_PATH + "/" + getSharedPreferences("loginRepInfo", 0).getInt("uid", 0));
				if (sd_headPath.exists()) {
					File file = new File(sd_headPath, "headPic.jpg");
					if (file.exists()) {
						Bitmap decodeFile = BitmapFactory.decodeFile(file.toString());
						iv_regfinish_face.setImageBitmap(decodeFile);
					}
				}

			}

			break;
		}
	}

	/**
	 * Crop output size; 240x180 matches the 4:3 aspect requested in startPhotoZoom.
	 */
	private int pic_width = 240;
	private int pic_height = 180;

	/**
	 * Asks a crop activity for a 4:3 crop of uri scaled to pic_width by pic_height, with
	 * return-data set so the image comes back in the result, which arrives as request 3.
	 */
	public void startPhotoZoom(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 4);
		intent.putExtra("aspectY", 3);
		intent.putExtra("outputX", pic_width);
		intent.putExtra("outputY", pic_height);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, 3);
	}

	/**
	 * Request code for PhotoActivity, handled in onActivityResult.
	 */
	public static final int PHOTORESOULT_FINAL = 4;
	/**
	 * Date last loaded by the age dialog, with a 0-based month, read by the dialog's idle handler.
	 */
	int mYear;
	int mMonth;
	int mDay;

	/**
	 * 页面统计 管道
	 */
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * 页面统计 管道
	 */
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		AllActivity.getInatance().removeActivity(this);
	}
}
