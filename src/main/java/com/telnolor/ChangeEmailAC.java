/*
 * Activity for editing the stored email. The field starts with the "email" value from the userinfo
 * preferences, and cancel just closes the screen. Save trims the input and writes it back to those
 * preferences before any network call. It then posts the email to the user-edit endpoint on a
 * background thread, using the uid from loginRepInfo, and closes without waiting. The local copy
 * therefore changes even if the upload does not succeed. While alive, the screen is listed in
 * AllActivity and reports pause/resume to MobclickAgent.
 */
package com.telnolor;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.telnolor.application.DoShowApplication;
import com.telnolor.audio.bbs.util.AllActivity;
import com.telnolor.conn.util.HttpGetData;
import com.telnolor.conn.util.HttpPool;
import com.telnolor.connect.DoShowConnect;
import com.umeng.analytics.MobclickAgent;

/**
 * 
 *编辑邮箱
 * 
 *
 */
public class ChangeEmailAC extends Activity{
	private TextView email_cancel;//取消
	private TextView email_save;//保存
	private EditText et_email;//邮箱输入框
	private DoShowConnect doShowConnect;
	private SharedPreferences sp;
	private SharedPreferences sp1;
	private SharedPreferences sp2;
	private TextView mTV;//计算长度
	
	/**
	 * Budget in calculateLength weight, not characters: 16 ASCII characters or 8 wide ones.
	 */
	private static final int MAX_COUNT = 16;  //EditText最大长度
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_email);
		doShowConnect = ((DoShowApplication)getApplication()).getDoShowConnect();
		// loginRepInfo supplies the uid sent with the edit, and userinfo holds the email that is
		// shown and saved.
		sp = getSharedPreferences("loginRepInfo", MODE_PRIVATE);
		sp1 = getSharedPreferences("userinfo", MODE_PRIVATE);
		sp2 = getSharedPreferences("config", MODE_PRIVATE);
		
		initView();
		AllActivity.getInatance().addActivity(this);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		AllActivity.getInatance().removeActivity(this);
	}

	private void initView(){
		email_cancel = (TextView) findViewById(R.id.bt_email_cancel);
		email_save = (TextView) findViewById(R.id.bt_email_save);
		et_email = (EditText) findViewById(R.id.et_email);
		et_email.setText(sp1.getString("email", ""));
		mTV = (TextView) findViewById(R.id.tv_email_amount);
		// Puts the caret after the prefilled text, so typing appends to it.
		et_email.setSelection(et_email.length());//设置光标
		
		email_cancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		email_save.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				SharedPreferences.Editor edit = sp1.edit();
				// The trimmed value is both stored and sent, so surrounding spaces reach neither
				// preferences nor the server; an empty field stores and sends an empty string.
				final String email = et_email.getText().toString().trim();//email
				edit.putString("email", email);
				// commit() writes synchronously, so the new value is persisted before the screen
				// closes.
				edit.commit();
				et_email.setText(email);
				
				// The request runs off the UI thread. Its return value is ignored, and finish()
				// follows right after start().
				new Thread(){
					public void run() {
						HttpGetData hgd = new HttpGetData();
						// uid falls back to 0 when loginRepInfo has none. The email is the middle
						// argument, and the other two are passed as empty strings.
						hgd.getRoomData("http://api.example/mobile_server/webs/user/edit", 
								HttpPool.HttpPostParameters.modifyUserExtendInfo(sp.getInt("uid", 0), "", email, ""));
					};
				}.start();
				finish();
			}
		});
	}
	
	//对输入框读取长度进行计算，实现实时显示计算计算之内容长度值
	private long getInputCount() {
		return calculateLength(et_email.getText().toString());
	}
	
	//calculate the length of input string
	private long calculateLength(CharSequence c) {
		// Chars with codes 1 to 126 weigh 1 and every other char, CJK included, weighs 2. For
		// example, "ab中" gives 1+1+2=4. Every step adds a whole number, so the double and
		// Math.round leave the sum unchanged.
		double len = 0;
		for (int i = 0; i < c.length(); i++) {
			int tmp = (int) c.charAt(i);
			if (tmp > 0 && tmp < 127) {
				len += 1;
			} else {
				len += 2;
			}
		}
		return Math.round(len);
	}
	
	private void setLeftCount() {
		// Shows the remaining weight over the cap. For example, a weight of 4 gives 16-4=12 and
		// the label "12/16".
		mTV.setText(String.valueOf((MAX_COUNT - getInputCount())) + "/"+ String.valueOf(MAX_COUNT));
	}
	
	private TextWatcher mTextWatcher = new TextWatcher() {

		private int editStart;
		private int editEnd;

		public void afterTextChanged(Editable s) {

			// Trimming works from the caret. While the weighted length exceeds MAX_COUNT, the char
			// just before the caret is deleted and the caret moves back one, so overflow is cut
			// where the user typed rather than at the end.
			editStart = et_email.getSelectionStart();
			editEnd = et_email.getSelectionEnd();

			// 先去掉监听器，否则会出现栈溢出
			et_email.removeTextChangedListener(mTextWatcher);

			// 注意这里只能每次都对整个EditText的内容求长度，不能对删除的单个字符求长度
			// 因为是中英文混合，单个字符而言，calculateLength函数返回1或2
			while (calculateLength(s.toString()) > MAX_COUNT) { // 当输入字符个数超过限制的大小时，进行截断操作
				// On the first pass, this range also removes any selected text between the two
				// caret positions.
				s.delete(editStart - 1, editEnd);
				editStart--;
				editEnd--;
			}
			// 恢复监听器
			et_email.setSelection(editStart);
			et_email.addTextChangedListener(mTextWatcher);

			setLeftCount();
		}

		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}
	};
	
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
}
