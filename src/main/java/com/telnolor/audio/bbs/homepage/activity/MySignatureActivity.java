/*
 * Edits the personal signature with a live counter capped at MAX_COUNT. Text arrives emoji-escaped
 * and is reversed for display. On save, it is trimmed and escaped again, sent over the chat
 * connection, stored locally, and returned to the caller in its escaped form. An empty signature
 * is accepted.
 */
package com.telnolor.audio.bbs.homepage.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.telnolor.R;
import com.telnolor.audio.bbs.db.SharedPreUtil;
import com.telnolor.base.BaseActivity;
import com.telnolor.conn.util.EmojiCharacterUtil;
import com.telnolor.connect.DoShowConnectImpl;

/**
 * 个性签名：Intent 的 "signature" 为原签名；保存时交给聊天服务器（modifySignature），存在本地并以
 * "signature" 交回
 */
public class MySignatureActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Counted in UTF-16 chars by LengthFilter.
	 */
	private static final int MAX_COUNT = 30;
	private EditText et_signature;
	private TextView tv_signature_amount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_signature);
		et_signature = (EditText) findViewById(R.id.et_signature);
		tv_signature_amount = (TextView) findViewById(R.id.tv_signature_amount);
		et_signature.setFilters(new InputFilter[]{new InputFilter.LengthFilter(MAX_COUNT)});
		et_signature.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				tv_signature_amount.setText(getString(R.string.p7_left_count, MAX_COUNT - s.length(), MAX_COUNT));
			}
		});
		String signature = getIntent().getStringExtra("signature");
		// The incoming value is the escaped form saved by this page, so it is reversed to show
		// real emoji.
		et_signature.setText(signature == null ? "" : EmojiCharacterUtil.reverse(signature));
		et_signature.setSelection(et_signature.length());
		// The layout reuses the nick page's button ids.
		findViewById(R.id.bt_nick_cancel).setOnClickListener(this);
		findViewById(R.id.bt_nick_save).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_nick_cancel:
			finish();
			break;
		case R.id.bt_nick_save:
			// Escaped after trimming, so both the stored value and the returned value are in
			// escaped form; the next open reverses it again.
			String signature = EmojiCharacterUtil.escape(et_signature.getText().toString().trim());
			// The page does not wait for any reply, so it stores and closes right away whatever
			// the chat server does.
			DoShowConnectImpl.getInstance().modifySignature(signature);
			SharedPreUtil.save(this, "signature", signature);
			setResult(RESULT_OK, new Intent().putExtra("signature", signature));
			finish();
			break;
		default:
			break;
		}
	}
}
