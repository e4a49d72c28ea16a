/*
 * Registration form that checks a user name and two password fields against fixed patterns, then
 * sends an XML registration request signed with an MD5 ticket on a background thread. Focus-loss
 * listeners only show hints, while the submit listener blocks at the first failed check and moves
 * focus to that field. The worker thread parses the XML reply into the message, password, uin and
 * username fields and posts the numeric message code to handler. On the main thread, handler
 * closes the progress dialog and either opens RegisterFinishAC with the returned data or shows a
 * toast and increments a per-code counter in ErrorSharedPre. Result code 10 is set when the user
 * backs out and 100 after the finish screen returns.
 */
package com.telnolor;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.util.Xml;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnolor.adapter.HttpClientAdapter;
import com.telnolor.application.DoShowApplication;
import com.telnolor.audio.bbs.util.AllActivity;
import com.telnolor.conn.log.Logger;
import com.telnolor.conn.util.MD5;
import com.telnolor.connect.DoShowConnect;
import com.telnolor.ui.CommonToast;
import com.telnolor.util.ErrorSharedPre;
import com.telnolor.util.PromptManager;
import com.umeng.analytics.MobclickAgent;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.http.client.HttpClient;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class RegistFormAC extends Activity {

	// 连接错误
	private static final int NATIVEERROR = 33;
	// 远程数据库错误
	private static final int REOMTEERROR = 22;
	// jni实现错误
	private static final int JNIERROR = 44;
	// 可能出现异常
	private static final int EXPECTIONERROR = 55;
	// 网络出错
	private static final int SERVICEERROR = 66;
	// 系统错误
	private static final int SYSTEMERROR = 77;
	// 恭喜你，注册成功
	private static final int SUCCESS = 0;
	// 密码错误
	private static final int PASSWORDERROR = 1;
	// 用户名错误
	private static final int USERERROR = 10;
	// 用户名和密码错误
	private static final int PSWNAMWERROR = 11;
	// 用户已经存在
	private static final int USEREXIST = 12;
	private EditText name, pwd1, pwd2;
	private CheckBox cb_agree;
	private ImageView back;
	private Button submit, subimt;// 注册
	/**
	 * Mirrors the checkbox state; it only stays in step because it starts at true and initView
	 * also checks the box.
	 */
	private Boolean isAgree = true;// 记录用户使用条款的选款
	private TextView tv_agree;// 使用条款和隐私政策
	private DoShowConnect doShowConnect;
	private ApplicationInfo appInfo;
	private String username, password1, password2;
	/**
	 * Written by the worker thread while parsing the reply and read by handler on the main thread
	 * when the SUCCESS case builds the finish screen's extras.
	 */
	private String message, password, uin;
	// 设置渠道号
	String channel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_registerform);
		AllActivity.getInatance().addActivity(this);
		doShowConnect = ((DoShowApplication) getApplication())
				.getDoShowConnect();
		// The metadata is needed at submit time to read the DOSHOW_CHANNEL entry.
		try {
			appInfo = getPackageManager().getApplicationInfo(getPackageName(),
					PackageManager.GET_META_DATA);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		initView();
		initEvent();
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		name = (EditText) findViewById(R.id.et_reg_name);
		pwd1 = (EditText) findViewById(R.id.et_reg__pwd);
		pwd2 = (EditText) findViewById(R.id.et_reg_pwd2);
		// subimt and submit are bound to the same view id; only subimt gets a click listener.
		subimt = (Button) findViewById(R.id.bt_reg_submit);
		cb_agree = (CheckBox) findViewById(R.id.cb_reg_agree);
		back = (ImageView) findViewById(R.id.iv_reg_back);
		submit = (Button) findViewById(R.id.bt_reg_submit);
		tv_agree = (TextView) findViewById(R.id.tv_reg_agree);
		// 用html直接设置使用条款文字的样式
		Spanned text = Html
				.fromHtml("<a href='#' style='color:#FF000FF ; text-decoration: none; border-bottom: 1px solid #FF0000;'>使用条款和隐私政策</a>");
		SpannableStringBuilder builder = new SpannableStringBuilder(text);
		tv_agree.setText(builder);
		cb_agree.setChecked(true);
		isAgree = true;
	}

	/**
	 * 初始化事件
	 */
	private void initEvent() {
		// 返回
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The caller receives 10 here, whereas a completed registration ends with 100 in
				// onActivityResult.
				setResult(10);
				finish();
			}
		});
		// 使用条款选择
		cb_agree.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// Flips the stored flag instead of copying isChecked; setChecked with the state
				// the box already has does not fire this listener again.
				isAgree = !isAgree;
				cb_agree.setChecked(isAgree);
			}
		});

		// 密码输入失去焦点
		pwd1.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			// Runs on any focus change of the password field but only shows a toast, never
			// blocking submit. An all-digit password such as "123456" is rejected first; otherwise
			// it must be 6 to 16 letters, digits or underscores, so "abc12" fails for length and
			// "abc_123" passes.
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// 当密码没有获取焦点，且用户名不空
				if (!pwd1.hasFocus() && name.getText().toString() != null
						&& !("").equals(name.getText().toString())) {
					// 判断密码是否空
					if (pwd1.getText().toString() == null) {
						CommonToast
								.showToast(
										RegistFormAC.this,
										getString(R.string._toast_reg_psw_error));
					} else if (pwd1.getText().toString().trim()
							.matches("^[0-9]{6,16}$")) {
						// 匹配是否为纯数字
						CommonToast
								.showToast(
										RegistFormAC.this,
										getString(R.string._toast_reg_psw_error));
					} else if (!pwd1.getText().toString().trim()
							.matches("^[a-zA-Z0-9_]{6,16}$")) {
						// 匹配是否只含字母、数字和下划线，而且字符长度为6到16之间
						CommonToast
								.showToast(
										RegistFormAC.this,
										getString(R.string._toast_reg_psw_error));
					}
				}
			}
		});
		// 用户名输入失去焦点
		name.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Requires a letter followed by 5 to 15 letters, digits or underscores, 6 to 16
				// characters in all: "a12345" passes, "1abcde" and "abcde" fail.
				if (!name.hasFocus()) {
					// 判断用户名是否空
					if (name.getText().toString() == null) {
						CommonToast
								.showToast(RegistFormAC.this,
										getString(R.string._regist_toast_input_username));
					} else if (!name.getText().toString().trim()
							.matches("^[a-zA-Z][a-zA-Z0-9_]{5,15}$")) {
						// 匹配是否为字母开头，而且字符长度为6到16之间
						CommonToast
								.showToast(
										RegistFormAC.this,
										getString(R.string._toast_reg_username_error));
					}

				}
			}
		});

		// 使用协议
		tv_agree.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(RegistFormAC.this, AgreeAC.class);
				startActivity(intent);
			}
		});
		// 提交
		subimt.setOnClickListener(new View.OnClickListener() {

			// Checks run in this order and stop at the first failure. The empty checks compare the
			// raw text, while later checks trim first, so "abc123 " and "abc123" count as matching
			// passwords.
			@Override
			public void onClick(View v) {
				// 判断用户名不空
				if (("").equals(name.getText().toString())) {
					CommonToast
							.showToast(RegistFormAC.this,
									getString(R.string._regist_toast_input_username));
					name.requestFocus();
					// 判断密码不空
				} else if (("").equals(pwd1.getText().toString())) {
					CommonToast.showToast(RegistFormAC.this,
							getString(R.string._toast_reg_psw_error));
					pwd1.requestFocus();
					// 判断确认密码不空
				} else if (("").equals(pwd2.getText().toString())) {
					CommonToast.showToast(RegistFormAC.this,
							getString(R.string._toast_reg_psw_re));
					pwd2.requestFocus();
					// 判断两次密码是否相等
				} else if (!pwd1.getText().toString().trim()
						.equals(pwd2.getText().toString().trim())) {
					CommonToast
							.showToast(
									RegistFormAC.this,
									getString(R.string._regist_toast_input_password_disaccord));
					pwd2.requestFocus();
				} else if (!isAgree) {
					CommonToast
							.showToast(
									RegistFormAC.this,
									getString(R.string._regist_toast_input_useraggrement));
				} else if (!name.getText().toString().trim()
						.matches("^[a-zA-Z][a-zA-Z0-9_]{5,15}$")) {
					// 判断用户名是否为字母开头，而且字符长度为6到16之间
					CommonToast.showToast(RegistFormAC.this,
							getString(R.string._toast_reg_username_error));
					name.requestFocus();
				} else if (!pwd1.getText().toString().trim()
						.matches("^[a-zA-Z0-9_]{6,16}$")) {
					// 判断密码的长度是否为6到16之间
					CommonToast.showToast(RegistFormAC.this,
							getString(R.string._toast_reg_psw_error));
					pwd1.requestFocus();
				} else if (pwd1.getText().toString().trim()
						.matches("^[0-9]{6,16}$")) {
					// 判断密码是否纯数字
					CommonToast.showToast(RegistFormAC.this,
							getString(R.string._toast_reg_psw_re));
					pwd1.requestFocus();
				} else if (!pwd2.getText().toString().trim()
						.matches("^[a-zA-Z0-9_]{6,16}$")) {
					// 判断密码的长度是否为6到16之间
					CommonToast.showToast(RegistFormAC.this,
							getString(R.string._toast_reg_psw_re));
					pwd2.requestFocus();
				} else {
					// 注册提交数据
					PromptManager.showProgressDialog(RegistFormAC.this,
							getString(R.string._pb_registFormAC_registing));
					username = name.getText().toString().trim();
					password1 = pwd1.getText().toString().trim();
					password2 = pwd2.getText().toString().trim();
					// 渠道号可能是字符串或整数
					channel = appInfo.metaData.getString("DOSHOW_CHANNEL");
					if (channel == null)
						channel = appInfo.metaData.getInt("DOSHOW_CHANNEL") + "";
					// Only the first password is sent; the second serves only for the match check
					// above.
					register(username, password1, channel);
				}
			}
		});

	}

	/**
	 * 注册发送请求
	 * */
	private void register(final String name, final String psw,
			final String channel) {

		// The network call and parsing run off the main thread; every outcome returns to the UI
		// only through a message to handler.
		new Thread() {
			private HttpClient client;

			public void run() {
				StringBuilder requestSb = makeRequestMsg(name, psw, channel);
				HttpClientAdapter httpClientAdapter = new HttpClientAdapter();
				InputStream is = httpClientAdapter
						.sendPostRequest(
								"http://register.example/rps/webs/phoneRegist/register",
								requestSb.toString());
				Message msg = Message.obtain();
				// A null stream from the adapter is reported as SERVICEERROR and nothing is
				// parsed.
				if (is == null) {
					msg.what = SERVICEERROR;
					handler.sendMessage(msg);
				} else {
					XmlPullParser parser = Xml.newPullParser();
					try {
						parser.setInput(is, "utf-8");
						// 开始解析，得到事件类型
						int eventType = parser.getEventType();
						while (eventType != XmlPullParser.END_DOCUMENT) {
							switch (eventType) {
							case XmlPullParser.START_DOCUMENT:

								break;
							case XmlPullParser.START_TAG:
								// Matches these tag names case-insensitively wherever they appear
								// in the reply; nextText moves the parser to the closing tag, and
								// a later tag of the same name overwrites the earlier value.
								if ("message".equalsIgnoreCase(parser.getName())) {
									message = parser.nextText();
								}
								if ("password".equalsIgnoreCase(parser
										.getName())) {
									password = parser.nextText();
								}
								if ("uin".equalsIgnoreCase(parser.getName())) {
									uin = parser.nextText();
								}
								if ("userName".equalsIgnoreCase(parser
										.getName())) {
									// Overwrites the name read from the form with the one returned
									// by the server, and that value is what the finish screen
									// receives.
									username = parser.nextText();
								}
								break;
							case XmlPullParser.END_TAG:

								break;
							default:
								break;
							}
							eventType = parser.next();
						}
						// The server's message text becomes the message code: "12" maps to
						// USEREXIST and "0" to SUCCESS. Non-numeric text, or a message that was
						// never set, makes parseInt throw NumberFormatException, which is reported
						// as EXPECTIONERROR; numbers outside the known constants fall to the
						// default case.
						msg.what = Integer.parseInt(message);
						handler.sendMessage(msg);
					} catch (XmlPullParserException e) {
						e.printStackTrace();
						msg.what = EXPECTIONERROR;
						handler.sendMessage(msg);
					} catch (IOException e) {
						e.printStackTrace();
						msg.what = EXPECTIONERROR;
						handler.sendMessage(msg);
					} catch (NumberFormatException e) {
						e.printStackTrace();
						msg.what = EXPECTIONERROR;
						handler.sendMessage(msg);
					}
					// The parser has already consumed the document, so this counts only the bytes
					// it left unread in the stream.
					ByteArrayOutputStream bytestream = new ByteArrayOutputStream();
					int ch;
					try {
						while ((ch = is.read()) != -1) {
							bytestream.write(ch);
						}
						// 响应中含有密码，只记录长度
						Logger.i("RegisterForm", "response bytes: " + bytestream.size());
					} catch (IOException e) {
						e.printStackTrace();
					}

				}

			};
		}.start();

	}

	/**
	 * Created on the main thread, so every case runs there. Each error case reads its counter from
	 * ErrorSharedPre, adds one and saves it, so the counters accumulate across attempts.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			PromptManager.closeProgressDialog();
			switch (msg.what) {
			case SYSTEMERROR:
				CommonToast.showToast(RegistFormAC.this,
						getString(R.string._regist_receiver_error_system));
				ErrorSharedPre
						.saveReg_SYSTEMERROR(
								RegistFormAC.this,
								ErrorSharedPre
										.getReg_SYSTEMERROR(RegistFormAC.this) + 1);
				break;
			case SERVICEERROR:
				CommonToast.showToast(RegistFormAC.this,
						getString(R.string._regist_receiver_error_service));
				ErrorSharedPre
						.saveReg_SERVICEERROR(
								RegistFormAC.this,
								ErrorSharedPre
										.getReg_SERVICEERROR(RegistFormAC.this) + 1);
				break;
			case EXPECTIONERROR:
				CommonToast
						.showToast(RegistFormAC.this,
								getString(R.string._regist_receiver_error_expection));
				ErrorSharedPre
						.saveReg_EXPECTIONERROR(
								RegistFormAC.this,
								ErrorSharedPre
										.getReg_EXPECTIONERROR(RegistFormAC.this) + 1);
				break;
			case JNIERROR:
				CommonToast
						.showToast(RegistFormAC.this,
								getString(R.string._regist_receiver_error_client));
				ErrorSharedPre
						.saveReg_JNIERROR(
								RegistFormAC.this,
								ErrorSharedPre
										.getReg_JNIERROR(RegistFormAC.this) + 1);
				break;
			case REOMTEERROR:
				CommonToast
						.showToast(RegistFormAC.this,
								getString(R.string._regist_receiver_error_system));
				ErrorSharedPre
						.saveReg_REOMTEERROR(
								RegistFormAC.this,
								ErrorSharedPre
										.getReg_REOMTEERROR(RegistFormAC.this) + 1);
				break;
			case NATIVEERROR:
				CommonToast
						.showToast(RegistFormAC.this,
								getString(R.string._regist_receiver_error_client));
				ErrorSharedPre
						.saveReg_NATIVEERROR(
								RegistFormAC.this,
								ErrorSharedPre
										.getReg_NATIVEERROR(RegistFormAC.this) + 1);
				break;
			// Request code 11 is not checked in onActivityResult; any return from the finish
			// screen closes this form.
			case SUCCESS:
				Intent intent = new Intent(RegistFormAC.this,
						RegisterFinishAC.class);
				Bundle bundle = new Bundle();
				bundle.putString("username", username);
				// 显示uin
				bundle.putString("uin", uin);
				// This is the password from the server reply, not the text typed into the form.
				bundle.putString("password", password);
				intent.putExtras(bundle);
				startActivityForResult(intent, 11);
				break;
			case PASSWORDERROR:
				CommonToast
						.showToast(RegistFormAC.this,
								getString(R.string._regist_receiver_error_password));
				ErrorSharedPre
						.saveReg_PASSWORDERROR(
								RegistFormAC.this,
								ErrorSharedPre
										.getReg_PASSWORDERROR(RegistFormAC.this) + 1);
				break;
			case USERERROR:
				CommonToast
						.showToast(RegistFormAC.this,
								getString(R.string._regist_receiver_error_username));
				ErrorSharedPre
						.saveReg_USERERROR(
								RegistFormAC.this,
								ErrorSharedPre
										.getReg_USERERROR(RegistFormAC.this) + 1);
				break;
			case PSWNAMWERROR:
				CommonToast
						.showToast(RegistFormAC.this,
								getString(R.string._regist_receiver_error_username_password));
				ErrorSharedPre
						.saveReg_PSWNAMWERROR(
								RegistFormAC.this,
								ErrorSharedPre
										.getReg_PSWNAMWERROR(RegistFormAC.this) + 1);
				break;
			case USEREXIST:
				CommonToast
						.showToast(RegistFormAC.this,
								getString(R.string._regist_receiver_error_username_exist));
				ErrorSharedPre
						.saveReg_USEREXIST(
								RegistFormAC.this,
								ErrorSharedPre
										.getReg_USEREXIST(RegistFormAC.this) + 1);
				break;
			// Covers every code not listed above, including numbers the server sends that match no
			// constant.
			default:
				CommonToast
						.showToast(RegistFormAC.this,
								getString(R.string._regist_receiver_error_system_expection));
				ErrorSharedPre
						.saveReg_DEFAULT(
								RegistFormAC.this,
								ErrorSharedPre
										.getReg_DEFAULT(RegistFormAC.this) + 1);
				break;
			}
		}

	};

	/**
	 * Builds the body first because the ticket is the MD5 of exactly that body text followed by a
	 * fixed suffix. The header with send time and ticket is then wrapped around the same body.
	 * Name and password are inserted without escaping; the submit checks have already limited them
	 * to letters, digits and underscores.
	 */
	private StringBuilder makeRequestMsg(String name, String psw,
			String channel) {
		// 生成requestBody
		StringBuffer requestBodySb = new StringBuffer();
		requestBodySb
				.append("<requestBody><data xsi:type=\"phoneRegister\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\">");
		requestBodySb.append("<userName>" + name + "</userName>");
		requestBodySb.append("<password>" + psw + "</password>");
		requestBodySb.append("<packId>" + channel + "</packId>");
		requestBodySb.append("</data></requestBody>");
		String requestBody = requestBodySb.toString();
		// 生成token
		String ticket = MD5.crypt(requestBody + "TICKET_SALT_PLACEHOLDER");
		// 生成request请求字符串
		StringBuilder requestSb = new StringBuilder();
		// With SimpleDateFormat, "hh" is the 12-hour clock and the pattern has no AM/PM marker, so
		// 14:05 and 02:05 format the same way.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
		requestSb.append("<dsRequest><header><sendTime>" + sdf.format(new Date())
				+ "</sendTime><ticket>" + ticket + "</ticket></header>");
		// Appends the same buffer the ticket was computed from, so the signed text and the sent
		// body match.
		requestSb.append(requestBodySb);
		requestSb.append("</dsRequest>");
		return requestSb;
	}

	/**
	 * 注册返回数据
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Ignores the request and result codes; any return from a started activity sets result 100
		// and closes the form.
		super.onActivityResult(requestCode, resultCode, data);
		setResult(100);
		finish();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// MobclickAgent is Umeng analytics; the onPause and onResume calls are paired so that it
		// can track this screen's sessions.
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
		// Removes the entry added to AllActivity in onCreate.
		AllActivity.getInatance().removeActivity(this);
	}
}
