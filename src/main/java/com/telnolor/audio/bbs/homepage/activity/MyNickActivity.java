/*
 * Edits the nickname with a live remaining-character counter capped at MAX_COUNT. On save, it
 * trims the text and rejects empty input. It then posts uin, skey and the escaped nick
 * asynchronously. On success, it updates local preferences and the UserInfo singleton, then
 * returns the unescaped nick to the caller. The progress dialog is closed on both the success and
 * the error path.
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
import android.widget.Toast;

import com.telnolor.R;
import com.telnolor.audio.bbs.bean.UserInfo;
import com.telnolor.audio.bbs.config.DoshowConfig;
import com.telnolor.audio.bbs.db.SharedPreUtil;
import com.telnolor.base.BaseActivity;
import com.telnolor.conn.util.EmojiCharacterUtil;
import com.telnolor.network.OkHttpApiCallBack;
import com.telnolor.network.OkHttpApiHelper;
import com.telnolor.util.PromptManager;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * 修改昵称：Intent 的 "nick" 为原昵称；保存时交给服务器（EDIT_USER_INFO），成功后把新昵称存在本地并以
 * "nick" 交回。昵称不能为空，最长 MAX_COUNT 个字
 */
public class MyNickActivity extends BaseActivity implements View.OnClickListener {
	private static final int MAX_COUNT = 16;
	private EditText et_nick;
	private TextView tv_nick_amount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_nick);
		et_nick = (EditText) findViewById(R.id.et_nick);
		tv_nick_amount = (TextView) findViewById(R.id.tv_nick_amount);
		// LengthFilter counts UTF-16 chars, so an emoji made of a surrogate pair uses two of the
		// 16.
		et_nick.setFilters(new InputFilter[]{new InputFilter.LengthFilter(MAX_COUNT)});
		et_nick.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// The remaining count is MAX_COUNT minus the current length; with 10 chars typed,
				// 6 and 16 are passed to the format string.
				tv_nick_amount.setText(getString(R.string.p7_left_count, MAX_COUNT - s.length(), MAX_COUNT));
			}
		});
		String nick = getIntent().getStringExtra("nick");
		// The filter and watcher are installed before this call, so an over-long incoming nick is
		// cut to 16 chars and the counter is set at once.
		et_nick.setText(nick == null ? "" : nick);
		// Places the cursor at the end of the prefilled text.
		et_nick.setSelection(et_nick.length());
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
			final String nick = et_nick.getText().toString().trim();
			// Trimming first means a nick of only spaces is rejected here.
			if (nick.isEmpty()) {
				Toast.makeText(this, R.string.p7_nick_empty, Toast.LENGTH_SHORT).show();
				return;
			}
			save(nick);
			break;
		default:
			break;
		}
	}

	private void save(final String nick) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("uin", UserInfo.getInstance().getUin());
		params.put("skey", UserInfo.getInstance().getKey());
		// Only the value sent to the server is escaped; the plain nick is what is stored locally
		// and returned.
		params.put("nick", EmojiCharacterUtil.escape(nick));
		PromptManager.showProgressDialog(this, getString(R.string.skip));
		OkHttpApiHelper.postAsync(DoshowConfig.EDIT_USER_INFO, OkHttpApiHelper.buildSimpleRequestBody(params),
				new OkHttpApiCallBack<JSONObject>() {
					@Override
					public JSONObject convertResponse(String response) throws Exception {
						return new JSONObject(response);
					}

					@Override
					public void onSuccess(JSONObject result) {
						PromptManager.closeProgressDialog();
						// Success is decided by the status field in the body, not the HTTP code. A
						// missing status reads as 0 and is treated as a failure showing msg.
						if (result.optInt("status") != 200) {
							Toast.makeText(MyNickActivity.this, result.optString("msg"), Toast.LENGTH_SHORT).show();
							return;
						}
						// Both the saved preference and the in-memory UserInfo are updated, so
						// screens reading either see the new nick.
						SharedPreUtil.save(MyNickActivity.this, "nick", nick);
						UserInfo.getInstance().setNick(nick);
						setResult(RESULT_OK, new Intent().putExtra("nick", nick));
						finish();
					}

					@Override
					public void onError(Exception e) {
						PromptManager.closeProgressDialog();
						Toast.makeText(MyNickActivity.this, R.string.network_failed, Toast.LENGTH_SHORT).show();
					}
				});
	}
}
