/*
 * Activity for editing the nickname kept under "nick" in the userinfo preferences. A length
 * watcher is attached, so input is capped by weight as the user types and a remaining-count label
 * stays current. Save stores the trimmed nick, then sends it on a background thread through the
 * shared DoShowConnect together with the other profile fields read back from preferences. It then
 * returns the nick to the caller with result code 300 and finishes.
 */
package com.telnolor;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.telnolor.application.DoShowApplication;
import com.telnolor.audio.bbs.util.AllActivity;
import com.telnolor.connect.DoShowConnect;
import com.umeng.analytics.MobclickAgent;

/**
 * 
 *修改昵称
 * 
 *
 */
public class ChangeNickAC extends Activity{
	private TextView nick_cancel;//取消
	private TextView nick_save;//保存
	private EditText et_nick;//昵称输入
	private TextView mTV;//计算长度
	private DoShowConnect doShowConnect;
	private SharedPreferences sp;
	private SharedPreferences sp1;
	private SharedPreferences sp2;
	
	/**
	 * Cap in calculateLength weight: 16 ASCII characters or 8 wide ones.
	 */
	private static final int MAX_COUNT = 16;  //EditText最大长度
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_nick);
		AllActivity.getInatance().addActivity(this);
		// The connection is owned by the application object; modifyUser is called on it from a
		// worker thread.
		doShowConnect = ((DoShowApplication)getApplication()).getDoShowConnect();
		sp = getSharedPreferences("loginRepInfo", MODE_PRIVATE);
		sp1 = getSharedPreferences("userinfo", MODE_PRIVATE);
		sp2 = getSharedPreferences("config", MODE_PRIVATE);
		
		initView();
	}

	private void initView(){
		nick_cancel = (TextView) findViewById(R.id.bt_nick_cancel);
		nick_save = (TextView) findViewById(R.id.bt_nick_save);
		et_nick = (EditText) findViewById(R.id.et_nick);
		et_nick.setText(sp1.getString("nick", ""));
		mTV = (TextView) findViewById(R.id.tv_nick_amount);
		
		// The watcher is attached after setText, so the prefilled nick is not trimmed; a stored
		// nick over the cap stays until the user edits it.
		et_nick.addTextChangedListener(mTextWatcher);
		et_nick.setSelection(et_nick.length());//设置光标
		// The label is drawn once for the prefilled text, because the watcher only runs on later
		// edits.
		setLeftCount();
		nick_cancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		nick_save.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				final String nick = et_nick.getText().toString().trim();
				SharedPreferences.Editor edit = sp1.edit();
				edit.putString("nick", nick);
				edit.commit();
				// The other profile fields are re-read so that modifyUser sends the stored values
				// with only the nick changed. Missing ints default to 0, and missing strings to
				// empty.
				final String password = sp2.getString("password", "");
				final short authmode = (short) sp1.getInt("author", 0);
				final short faceindex = (short) sp1.getInt("face", 0);
				final int int_age = sp1.getInt("age", 0);
				final int int_gender = sp1.getInt("gender", 0);
				final String str_province = sp1.getString("province", "");
				final String str_city = sp1.getString("city", "");
				
				new Thread(){
					public void run() {
						// Numeric fields are narrowed to short, the first argument is always 1,
						// and the country name comes from the _chinaName string resource.
						doShowConnect.modifyUser((short)1, faceindex, nick.toString().trim(), (short) int_age, (short) int_gender, getString(R.string._chinaName), 
								str_province, str_city, password, authmode);
					};
				}.start();
				// The caller finds the new nick in the "nick" extra when resultCode is 300; it
				// must be set before finish() to be delivered.
				setResult(300, new Intent().putExtra("nick", nick));
				finish();
			}
		});
	}
	
	//对输入框读取长度进行计算，实现实时显示计算计算之内容长度值
	private long getInputCount() {
		return calculateLength(et_nick.getText().toString());
	}
	
	//calculate the length of input string
	private long calculateLength(CharSequence c) {
		// Same weighting as the email screen: "Hi你好" gives 1+1+2+2=6.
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
		// For example, a weight of 6 gives "10/16"; the number goes negative if a prefilled nick
		// already exceeds the cap.
		mTV.setText(String.valueOf((MAX_COUNT - getInputCount())) + "/"
				+ String.valueOf(MAX_COUNT));
	}
	
	private TextWatcher mTextWatcher = new TextWatcher() {

		private int editStart;
		private int editEnd;

		public void afterTextChanged(Editable s) {

			// The caret positions decide where trimming happens, one char before the caret on each
			// pass.
			editStart = et_nick.getSelectionStart();
			editEnd = et_nick.getSelectionEnd();

			// 先去掉监听器，否则会出现栈溢出
			et_nick.removeTextChangedListener(mTextWatcher);

			// 注意这里只能每次都对整个EditText的内容求长度，不能对删除的单个字符求长度
			// 因为是中英文混合，单个字符而言，calculateLength函数返回1或2
			while (calculateLength(s.toString()) > MAX_COUNT) { // 当输入字符个数超过限制的大小时，进行截断操作
				// Example: with 16 ASCII chars and the caret at the end, typing "中" makes the
				// weight 18 with the caret at 17. One pass deletes index 16 to 17, which leaves
				// weight 16 and the caret at 16.
				s.delete(editStart - 1, editEnd);
				editStart--;
				editEnd--;
			}
			// 恢复监听器
			et_nick.setSelection(editStart);
			et_nick.addTextChangedListener(mTextWatcher);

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
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		AllActivity.getInatance().removeActivity(this);
	}
}
