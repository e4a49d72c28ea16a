/*
 * Edits the user's personal signature, capped at 20 units where ASCII characters count as half a
 * unit and all other characters as one. The field is prefilled from the "signature" entry of the
 * loginRepInfo preferences. A text watcher cuts any excess input and refreshes the remaining-count
 * label. Saving writes the trimmed text locally first, then sends it through the application's
 * shared connection on a worker thread.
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
import com.telnolor.connect.DoShowConnect;
import com.umeng.analytics.MobclickAgent;

/**
 * @description 设置个性签名
 */
public class SignatureAC extends Activity implements View.OnClickListener {
	private TextView save, cancel;
	private EditText signature;
	private TextView mTV;
	private static final int MAX_COUNT = 20;
	private SharedPreferences sp;
	private DoShowConnect doShowConnect;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_signature);
		// Registered here and removed again in onDestroy.
		AllActivity.getInatance().addActivity(this);
		sp = getSharedPreferences("loginRepInfo", 0);
		doShowConnect = ((DoShowApplication) getApplication()).getDoShowConnect();
		initView();
	}

	/**
	 * @description 初始化控件
	 */
	private void initView() {
		save = (TextView) findViewById(R.id.bt_nick_save);
		cancel = (TextView) findViewById(R.id.bt_nick_cancel);
		signature = (EditText) findViewById(R.id.et_signature);
		signature.setText(sp.getString("signature", ""));// 显示本地保存的签名信息
		// The watcher is attached after setText, so loading the saved value does not fire it;
		// setSelection then places the cursor at the end.
		signature.addTextChangedListener(mTextWatcher);
		signature.setSelection(signature.length());
		mTV = (TextView) findViewById(R.id.tv_signature_amount);
		setLeftCount();

		save.setOnClickListener(this);
		cancel.setOnClickListener(this);
	}

	/** 计算签名内容的长度：ASCII字符算半个字，其余字符算一个字 */
	private long calculateLength(CharSequence c) {
		double len = 0;
		for (int i = 0; i < c.length(); i++) {
			int tmp = (int) c.charAt(i);
			if (tmp > 0 && tmp < 127) {
				len += 0.5;
			} else {
				len++;
			}
		}
		return Math.round(len);
	}

	/** 显示剩余可输入字数 */
	private void setLeftCount() {
		// For example "ab中" counts as 2, so the label shows 18.
		mTV.setText(String.valueOf((MAX_COUNT - getInputCount())));
	}

	/** 获取用户输入的签名内容字数 */
	private long getInputCount() {
		return calculateLength(signature.getText().toString());
	}

	private TextWatcher mTextWatcher = new TextWatcher() {
		private int editStart;
		private int editEnd;

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			editStart = signature.getSelectionStart();
			editEnd = signature.getSelectionEnd();
			// Detached while deleting so the edits made by s.delete do not re-enter this callback;
			// it is reattached below.
			signature.removeTextChangedListener(mTextWatcher);
			// Each pass removes the text from one before the selection start up to the selection
			// end, then moves both positions back by one, until the rounded length fits. With a
			// plain cursor this drops the newly typed characters from the cursor backwards.
			while (calculateLength(s.toString()) > MAX_COUNT) {
				s.delete(editStart - 1, editEnd);
				editStart--;
				editEnd--;
			}
			signature.setSelection(editStart);
			signature.addTextChangedListener(mTextWatcher);
			setLeftCount();
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.bt_nick_cancel:
				finish();
				break;

			case R.id.bt_nick_save:
				// Committed to preferences synchronously before the server call, and the page
				// closes without waiting for the worker thread's result.
				final String text = signature.getText().toString().trim();
				SharedPreferences.Editor edit = sp.edit();
				edit.putString("signature", text);
				edit.commit();
				new Thread() {
					public void run() {
						doShowConnect.modifySignature(text);
					}
				}.start();
				finish();
				break;

			default:
				break;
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

	@Override
	protected void onDestroy() {
		super.onDestroy();
		AllActivity.getInatance().removeActivity(this);
	}

}
