/*
 * Runs a two-step sign-up screen. The first step collects sex, an avatar and a user name, checks
 * them locally, then asks the server in a background task whether the name is free. On success it
 * swaps to the password panel and rebinds the next button to a password validator that opens
 * EditImformation. The fields isCover, sex, head_flag, agree_tag, flag and avatar are shared by
 * the click, touch and result handlers and decide which branch each takes. A new head arrives
 * through chained results: request 1 or 2 leads to a crop (3), the crop leads to NewPhotoActivity
 * (4), and its returned path becomes avatar.
 */
package com.telnolor.audio.bbs.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.telnolor.AgreeAC;
import com.telnolor.R;
import com.telnolor.application.DoShowApplication;
import com.telnolor.audio.bbs.network.HttpGetData;
import com.telnolor.audio.bbs.ui.InputMethodRelativeLayout;
import com.telnolor.audio.bbs.util.BitmapUtil;
import com.telnolor.ui.SetHeadMenuDialog;
import com.telnolor.util.PromptManager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.umeng.analytics.MobclickAgent;

import java.io.UnsupportedEncodingException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterActivity extends Activity implements View.OnClickListener, View.OnKeyListener, InputMethodRelativeLayout.OnSizeChangedListener {
	ImageView boy, girl, newDescribe, text_describe, agree, headPicture, newHead, new_boy, new_girl;
	EditText userName, input_password, again_password;
	/**
	 * Not read anywhere in this class; the request codes below are written as literals.
	 */
	public static final int PHOTORESOULT_FINAL = 4;
	Button next;
	int agree_tag, sex;// agree_tag: 1为同意; sex: 0未选, 1男, 2女
	/**
	 * While flag is 1, the back button returns to the name step instead of closing the screen.
	 */
	int flag;// 0是用户名，1是密码
	LinearLayout input_accountPassword, input_userName, input_account;
	RelativeLayout cover, register_head;

	private InputMethodRelativeLayout layout;

	/**
	 * head_flag becomes 1 once request 4 returns a non-null photo path; while it is 0, choosing a
	 * sex replaces the head with a default image and avatar path.
	 */
	int width, height, head_flag;
	/**
	 * isCover starts at 1 in initView; while it is 1, the first tap on next, agree or the head
	 * picture only hides the cover and clears this flag.
	 */
	int isCover;// 蒙版是否显示

	private InputMethodManager inputMethodManager;// 输入法管理者

	private float density;// 屏幕的像素密度

	/**
	 * Sent as the "avatar" extra; it holds a default path or the path returned by request 4.
	 */
	String avatar;

	DisplayImageOptions options;

	/**
	 * Passed to ImageLoader together with options when a cropped head is shown.
	 */
	ImageLoadingListener animateFirstListener = new DoShowApplication.AnimateFirstDisplayListener();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_register);
		inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		// initView must run before touch() and the listeners below, because they dereference
		// cover, text_describe and userName, which it looks up.
		initView();

		layout = (InputMethodRelativeLayout) findViewById(R.id.all);
		layout.setOnClickListener(this);
		// The touch listener returns false, so the same gesture still reaches onClick's R.id.all
		// case on this layout.
		touch();
		density = getResources().getDisplayMetrics().density;

		layout.setOnSizeChangedListener(this);
	}

	/**
	 * On each press on the root layout, updates the hint image, hides the cover, resets isCover
	 * and hides the keyboard.
	 */
	private void touch() {
		layout.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {

					if (sex == 0) {
						text_describe.setImageResource(R.drawable.sex_describe);

					} else {
						text_describe.setVisibility(View.VISIBLE);
					}
					cover.setVisibility(View.GONE);
					isCover = 0;
					InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(userName.getWindowToken(), 0);
				}

				return false;
			}
		});
	}

	/**
	 * 监听输入法键盘的弹出
	 */
	@Override
	public void onSizeChange(boolean shown) {
		// When the keyboard shows, a top padding of -180 pixels pulls the content up so the lower
		// fields stay visible; when it hides, the padding returns to zero.
		if (shown) {
			layout.setPadding(0, -180, 0, 0);
		} else {
			layout.setPadding(0, 0, 0, 0);
		}
	}

	// 点击屏幕 输入法消失
	public boolean onTouchEvent(MotionEvent event) {
		// Only touches that no view consumed arrive here; on finger up the keyboard is hidden
		// using the decor view's window token.
		if (event.getAction() == MotionEvent.ACTION_UP) {
			inputMethodManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);

		}
		return super.onTouchEvent(event);
	}

	private void initView() {
		boy = (ImageView) findViewById(R.id.boy_tag);
		girl = (ImageView) findViewById(R.id.girl_tag);
		agree = (ImageView) findViewById(R.id.agree);
		headPicture = (ImageView) findViewById(R.id.myHead_picture);
		text_describe = (ImageView) findViewById(R.id.text_describe);
		// 4 is View.INVISIBLE, so the image keeps its space in the layout.
		text_describe.setVisibility(4);
		newHead = (ImageView) findViewById(R.id.newHead);
		new_boy = (ImageView) findViewById(R.id.new_boy_tag);
		new_girl = (ImageView) findViewById(R.id.new_girl_tag);
		newDescribe = (ImageView) findViewById(R.id.newDescribe);
		next = (Button) findViewById(R.id.my_next);
		userName = (EditText) findViewById(R.id.my_input_account);
		userName.setOnClickListener(this);
		userName.setOnKeyListener(this);
		userName.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// On focus the hint is moved into the view's tag and blanked; on blur it is read
				// back from the tag, so a blur must follow an earlier gain that stored it.
				EditText _v = (EditText) v;
				if (!hasFocus) {
					_v.setHint(_v.getTag().toString());
				} else {
					String hint = _v.getHint().toString();
					_v.setTag(hint);
					_v.setHint("");
					cover.setVisibility(View.GONE);
					isCover = 0;

				}
			}
		});
		input_userName = (LinearLayout) findViewById(R.id.input_userName);
		input_accountPassword = (LinearLayout) findViewById(R.id.input_accountPassword);
		input_account = (LinearLayout) findViewById(R.id.input_account);
		input_account.setOnClickListener(this);
		input_password = (EditText) findViewById(R.id.my_input_password);
		input_password.setOnKeyListener(this);
		again_password = (EditText) findViewById(R.id.again_password);
		again_password.setOnKeyListener(this);
		register_head = (RelativeLayout) findViewById(R.id.register_head);
		cover = (RelativeLayout) findViewById(R.id.cover);
		boy.setOnClickListener(this);
		girl.setOnClickListener(this);
		agree.setOnClickListener(this);
		headPicture.setOnClickListener(this);

		// R.id.all is the same view as layout, whose click listener onCreate sets again.
		findViewById(R.id.all).setOnClickListener(this);
		next.setOnClickListener(this);
		userName.setOnClickListener(this);
		findViewById(R.id.register_back).setOnClickListener(this);
		findViewById(R.id.register_private).setOnClickListener(this);
		findViewById(R.id.target_rule).setOnClickListener(this);

		// The agreement starts accepted and the cover starts shown.
		agree.setImageResource(R.drawable.my_selected);
		agree_tag = 1;

		isCover = 1;

		avatar = "group1/M00/00/08/tlxP6lS4hdejHncoAAALRHiadDs259.png";

		// The rounded displayer is used when request 4's photo is displayed in newHead.
		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.loading_success)// 设置图片下载期间显示的图片
				.showImageForEmptyUri(R.drawable.loading_success)// 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.drawable.loading_faile)// 设置图片加载或解码过程中发生错误显示的图片
				.cacheInMemory(true)// 设置下载的图片是否缓存在内存中
				.cacheOnDisk(true)// 设置下载的图片是否缓存在SD卡中
				.considerExifParams(true)// 是否考虑JPEG图像EXIF参数（旋转，翻转）
				.displayer(new RoundedBitmapDisplayer(80))// 是否设置为圆角，弧度为多少
				.build();// 构建完成

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.input_account://用户的输入框
			cover.setVisibility(View.GONE);
			isCover = 0;
			break;
		case R.id.all:
			if (sex == 0) {
				text_describe.setImageResource(R.drawable.sex_describe);
			} else {
				// After a custom photo both hints are hidden; otherwise the hint asks for a head.
				if (head_flag == 1) {
					text_describe.setVisibility(4);
					newDescribe.setVisibility(4);
				} else {
					text_describe.setImageResource(R.drawable.head_describe);
				}
			}
			cover.setVisibility(View.GONE);
			isCover = 0;
			break;
		case R.id.register_back:
			// On the password step this restores the name panel and makes this activity next's
			// listener again, replacing the anonymous listener set in onPostExecute.
			if (flag == 1) {
				input_userName.setVisibility(View.VISIBLE);
				input_accountPassword.setVisibility(View.GONE);
				flag = 0;
				next.setOnClickListener(this);
			} else {
				finish();
			}
			break;
		case R.id.boy_tag:// 男
			//蒙版显示时只改变小标签，蒙版隐藏则将所有的改变
			if (isCover == 1) {
				new_boy.setImageResource(R.drawable.nanon);
				new_girl.setImageResource(R.drawable.womanoff);
				newDescribe.setImageResource(R.drawable.head_describe);
			} else {
				new_boy.setVisibility(View.GONE);
				new_girl.setVisibility(View.GONE);
				boy.setImageResource(R.drawable.nanon);
				girl.setImageResource(R.drawable.womanoff);

				if (head_flag == 0) {
					newDescribe.setImageResource(R.drawable.head_describe);
				} else {
					newDescribe.setVisibility(4);
				}
			}
			sex = 1;
			// Only while no photo has been chosen does the sex choice swap in a default head and
			// avatar path, so a photo from request 4 is kept.
			if (head_flag == 0) {// 改变头像
				newHead.setVisibility(View.VISIBLE);
				newHead.setImageResource(R.drawable.boy_head);
				avatar = "group1/M00/00/00/ZfvAKVT3tVbCMgrYAAALRHiadDs914.png";// 男的默认图片
			}
			break;
		case R.id.myHead_picture:// 拍照或者图库
			if (isCover == 1) {
				cover.setVisibility(View.GONE);
				isCover = 0;
			}
			// onActivityResult's case 1 later reads the static SetHeadMenuDialog.photoUri rather
			// than the returned intent.
			SetHeadMenuDialog setHeadMenuDialog = new SetHeadMenuDialog(this, 240, 80, R.layout.menu_sethead_layout, R.style.menu_dialog);
			setHeadMenuDialog.show();
			break;
		case R.id.girl_tag:// 女
			if (isCover == 1) {
				new_boy.setImageResource(R.drawable.nanoff);
				new_girl.setImageResource(R.drawable.womanon);
				newDescribe.setImageResource(R.drawable.head_describe);
			} else {
				new_boy.setVisibility(View.GONE);
				new_girl.setVisibility(View.GONE);
				girl.setImageResource(R.drawable.womanon);
				boy.setImageResource(R.drawable.nanoff);
				if (head_flag == 0) {
					newDescribe.setImageResource(R.drawable.head_describe);
				} else {
					newDescribe.setVisibility(4);
				}
			}
			sex = 2;
			if (head_flag == 0) {
				newHead.setVisibility(View.VISIBLE);
				newHead.setImageResource(R.drawable.woman);
				avatar = "group1/M00/00/00/ZfvAKVT3tVfwtNzuAAALMtK1SKQ820.png";
			}
			break;
		case R.id.my_next:
			// Checks run in order: cover, sex, agreement, blank name, byte length, leading digit,
			// and only then the server lookup; a tap while the cover shows only dismisses it.
			if (isCover == 1) {
				cover.setVisibility(View.GONE);
				isCover = 0;
				break;
			} else if (sex == 0) {
				Toast.makeText(RegisterActivity.this, "请选择性别", 1).show();
			}
			else if (agree_tag == 0) {
				Toast.makeText(RegisterActivity.this, "同意社区使用条款及隐私政策才能继续", 1).show();

			} else if (userName.getText().toString().trim().equals("")) {
				Toast.makeText(RegisterActivity.this, "用户名不能为空", 1).show();
			}
			else{
				try {
					// Length is counted in GBK bytes: an ASCII letter takes 1 byte and a Chinese
					// character takes 2, so "ab" (2) is rejected, "张三" (4) passes, and the
					// accepted range is 3 to 16. If GBK is unsupported, the trace is printed and
					// the length check is skipped.
					int length = userName.getText().toString().getBytes("GBK").length;
					if (length > 16 || length < 3) {
						Toast.makeText(this, "请输入6~16个字符", 1).show();
						break;
					}
				} catch (UnsupportedEncodingException e1) {
					e1.printStackTrace();
				}

				String str = userName.getText().toString();
				// Matches any text whose first character is a digit, e.g. "9abc" is rejected and
				// "a9bc" is not.
				Pattern pattern = Pattern.compile("^(\\d+)(.*)");
				Matcher matcher = pattern.matcher(str);
				// 不允许以数字开头的用户名
				if (matcher.matches()) {
					Toast.makeText(this, "请以英文字母开头", 1).show();
					break;
				}

				// A fresh task is needed on each tap because an AsyncTask instance can run only
				// once.
				new UserName().execute();
			}
			break;
		case R.id.agree:
			// While the cover is shown, the tap only dismisses it and the agreement stays as it
			// was.
			if (isCover == 1) {
				cover.setVisibility(View.GONE);
				isCover = 0;
			} else {
				if (agree_tag == 1) {
					agree.setImageResource(R.drawable.my_no_selected);
					agree_tag = 0;
				} else {
					agree.setImageResource(R.drawable.my_selected);
					agree_tag = 1;
				}
			}
			break;
		case R.id.register_private:
			Intent intent = new Intent(this, AgreeAC.class);
			startActivity(intent);

			break;
		case R.id.target_rule:
			Intent intent1 = new Intent(this, AgreePostTarget.class);
			startActivity(intent1);
			break;
		default:
			break;
		}
	}

	/**
	 * Shows a progress dialog, runs checkName off the UI thread, and parses the JSON reply back on
	 * the UI thread.
	 */
	class UserName extends AsyncTask<Void, Integer, String> {
		protected void onPreExecute() {
			super.onPreExecute();
			PromptManager.showProgressDialog(RegisterActivity.this, getString(R.string.skip));
		};

		@Override
		protected String doInBackground(Void... params) {
			String str = checkName();
			return str;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// The progress dialog is closed for every outcome, including a null result or a
			// reply that does not parse.
			PromptManager.closeProgressDialog();
			if (result != null) {
				JSONObject jso;
				try {
					// Status 200 with code 1 advances, -1 reports a bad format and 0 a taken name;
					// any other status or code leaves the screen unchanged with no toast, and a
					// missing key throws into the network-error toast.
					jso = new JSONObject(result);
					// code为1代表用户名可用
					if (jso.getInt("status") == 200 && jso.getInt("code") == 1) {
						input_userName.setVisibility(View.GONE);
						input_accountPassword.setVisibility(View.VISIBLE);

						// On blur the password is cleared if it is all digits ("123456") or
						// shorter than 6 ("abc12"); empty text fails the length check, since
						// [0-9]+ needs at least one digit.
						input_password.setOnFocusChangeListener(new View.OnFocusChangeListener() {

							@Override
							public void onFocusChange(View v, boolean hasFocus) {
								if (!hasFocus) {
									boolean result = input_password.getText().toString().matches("[0-9]+");
									if (result) {
										Toast.makeText(RegisterActivity.this, "不能为纯数字", 1).show();
										input_password.setText("");
									}
									else if (input_password.getText().toString().length() < 6) {
										Toast.makeText(RegisterActivity.this, "不能少于6位", 1).show();
										input_password.setText("");
									}
								}
							}
						});
						flag = 1;
						// This replaces the activity's own handler for next until back restores
						// it. Checks run in order: empty fields, all digits, length, mismatch,
						// agreement.
						next.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								if (input_password.getText().toString().equals("") || again_password.getText().toString().equals("")) {
									Toast.makeText(RegisterActivity.this, "密码不能为空", 1).show();
								} else {
									// 密码是否为纯数字
									boolean result = input_password.getText().toString().matches("[0-9]+");
									if (result) {
										Toast.makeText(RegisterActivity.this, "不能为纯数字", 1).show();
										input_password.setText("");
									}
									else if (input_password.getText().toString().length() < 6) {
										Toast.makeText(RegisterActivity.this, "不能少于6位", 1).show();
										input_password.setText("");
										again_password.setText("");
									} else if (!input_password.getText().toString().equals(again_password.getText().toString())) {
										Toast.makeText(RegisterActivity.this, "密码输入不一致", 1).show();
										again_password.setText("");
									}

									else if (agree_tag == 0) {
										Toast.makeText(RegisterActivity.this, "同意社区使用条款及隐私政策才能继续", 1).show();
									} else {
										Intent intent = new Intent(RegisterActivity.this, EditImformation.class);
										intent.putExtra("accname", userName.getText().toString());
										intent.putExtra("passwd", input_password.getText().toString());
										intent.putExtra("avatar", avatar);
										intent.putExtra("sex", sex);
										intent.putExtra("where", 1);
										// The reply arrives in onActivityResult case 8.
										startActivityForResult(intent, 8);
									}
								}
							}
						});

					} else if (jso.getInt("status") == 200 && jso.getInt("code") == -1) {
						Toast.makeText(RegisterActivity.this, "用户名格式错误", 1).show();
					}

					else if (jso.getInt("status") == 200 && jso.getInt("code") == 0) {
						Toast.makeText(RegisterActivity.this, "用户名已存在", 1).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					Toast.makeText(RegisterActivity.this, "网络异常，请稍后重试", 1).show();
				}
			}

		}

	}

	/**
	 * Called from doInBackground; the name is appended to the path as typed, and a null reply
	 * makes onPostExecute do nothing besides closing the dialog.
	 */
	private String checkName() {
		String path = "http://203.0.113.10/mfs/register/checkAccname/" + userName.getText();
		String str = new HttpGetData().getStringForGet(path);
		return str;
	}

	/**
	 * Width and height of the cropped output requested in startPhotoZoom.
	 */
	private int pic_width = 240, pic_height = 180;

	// 开启图片截取
	public void startPhotoZoom(Uri uri) {

		// With return-data set, the cropped bitmap comes back in the result's extras, which case 3
		// forwards.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// 设置裁剪
		intent.putExtra("crop", "true");
		// outputX outputY 是裁剪图片宽高
		intent.putExtra("outputX", pic_width);
		intent.putExtra("outputY", pic_height);
		intent.putExtra("return-data", true);
		intent.putExtra("scale", true);
		intent.putExtra("scaleUpIfNeeded", true);
		intent.putExtra("scale", true);
		startActivityForResult(intent, 3);
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Bundle extras;
		// resultCode is not checked for requests 1 to 3; request 4 ignores result code 2, and
		// request 8 acts only on result code 3.
		switch (requestCode) {
		case 1:
			try {
				// Any exception from this is printed, and the crop is still attempted.
				BitmapUtil.MarxPIC(this, SetHeadMenuDialog.photoUri);
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				Log.e("url", SetHeadMenuDialog.photoUri.toString());
				startPhotoZoom(SetHeadMenuDialog.photoUri);
			}catch (Exception e){
			}

			break;
		case 2:
			// A cancelled gallery pick returns a null intent, which skips the crop.
			if (data != null) {
				Log.e("data", data.getData().toString());
				startPhotoZoom(data.getData());
			}
			break;
		// 取得裁剪后的图片
		case 3:
			// 裁剪被取消时data为空
			if (data != null) {
				extras = data.getExtras();
				if (extras != null) {

					// The whole extras bundle from the crop is passed on as "photo", with type 1.
					Intent intent = new Intent(this, NewPhotoActivity.class);
					intent.putExtra("photo", extras);
					intent.putExtra("type", 1);
					startActivityForResult(intent, 4);

				}

			}

			break;
		case 4:
			if (data != null && resultCode != 2) {
				// head_flag is set only for a non-null path, but newHead is shown and loaded in
				// either case; the sex hint is hidden once a sex has been chosen.
				avatar = data.getStringExtra("path");
				if (avatar != null) {
					head_flag = 1;
				}
				newHead.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayImage(avatar, newHead, options, animateFirstListener);

				if (sex != 0) {
					newDescribe.setVisibility(4);
				}
			}
			break;
		case 8:
			// Result 3 from EditImformation is passed on to this activity's caller, and the screen
			// closes.
			if (resultCode == 3) {
				Intent ret_intent = new Intent();
				setResult(3, ret_intent);
				finish();
			}
			break;

		default:
			break;
		}
	}

	public void onResume() {
		super.onResume();
		// MobclickAgent analytics calls are paired across onResume and onPause.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		// Enter is consumed in the name and both password fields, so its default handling never
		// runs there.
		if (keyCode == KeyEvent.KEYCODE_ENTER)
			return true;
		return false;
	}
}
