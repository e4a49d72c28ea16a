/*
 * Loads and edits the remark (nickname) and note that the signed-in user keeps for another user,
 * whose id arrives in the "uin" extra. On start, UserRemarkInfo fetches the saved pair from the
 * server and fills both fields. A non-empty nickname found in the local content provider then
 * replaces the server nickname and sets remarked. Save checks the nickname length, sends both
 * fields with UserRemark, returns the nickname to the caller and then updates or inserts the local
 * row.
 */
package com.telnolor.audio.bbs.activity;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.telnolor.R;
import com.telnolor.audio.bbs.bean.UserInfo;
import com.telnolor.audio.bbs.config.DoshowConfig;
import com.telnolor.audio.bbs.db.IMPrivate;
import com.telnolor.audio.bbs.network.HttpGetData;
import com.telnolor.base.BaseActivity;
import com.telnolor.conn.util.EmojiCharacterUtil;
import com.telnolor.util.PromptManager;
import com.umeng.analytics.MobclickAgent;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 备注和信息
 *
 */
public class RemarkActivity extends BaseActivity implements View.OnClickListener{
	
	
	EditText nick, info;
	TextView save_remark, back;
	/**
	 * Contact id from the "uin" extra, 0 when absent; used as touin in both requests and as the
	 * key of the local row.
	 */
	int uin;
	/**
	 * completed gates saving and is refreshed on focus changes of the nickname field and on save.
	 * remarked records whether a non-empty local row was found for this contact, which decides
	 * update versus insert on save.
	 */
	boolean remarked = false, completed = true;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_remark);
		initView();
		initData();
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		uin = getIntent().getIntExtra("uin", 0);
		// Loading starts at once, so both fields stay blank until the response arrives.
		new UserRemarkInfo().execute();
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		nick = (EditText) findViewById(R.id.et_remark_nick);
		info = (EditText) findViewById(R.id.et_remark_info);
		
		// Keeps completed in step with the nickname's length; only losing focus shows a toast,
		// while gaining focus recomputes silently.
		nick.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(!hasFocus){
					try {
						// Length is counted in GBK bytes after trimming, so a Chinese character
						// counts 2 and an ASCII letter 1: eight Chinese characters give 16 and
						// pass, nine give 18 and fail.
						int length = nick.getText().toString().trim().getBytes("GBK").length;
						if(length > 16){
							completed = false;
							Toast.makeText(RemarkActivity.this, "请输入少于16个字符", Toast.LENGTH_LONG).show();
						}else{
							if(length == 0){
								completed = false;
								Toast.makeText(RemarkActivity.this, "备注不能为空", Toast.LENGTH_LONG).show();
							}else{
								completed = true;
							}
						}
					} catch (UnsupportedEncodingException e) {
						// If the encoding is unavailable, completed keeps its previous value.
						e.printStackTrace();
					}
				}else{
					try {
						int length = nick.getText().toString().trim().getBytes("GBK").length;
						if(length > 16){
							completed = false;
						}else if(length == 0){
								completed = false;
						}else{
							completed = true;
						}
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				}
			}
		});
		save_remark = (TextView) findViewById(R.id.save_remark);
		back = (TextView) findViewById(R.id.tv_back);
		
		save_remark.setOnClickListener(this);
		back.setOnClickListener(this);
	}
	

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.save_remark:
			// The nickname rule is applied again to the current text, whether or not focus moved.
			try {
				int length = nick.getText().toString().trim().getBytes("GBK").length;
				// Trimmed text decides, so "  ab  " measures 2 and passes, while whitespace alone
				// measures 0 and is refused.
				completed = length > 0 && length <= 16;
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			if(completed){
				new UserRemark().execute();
			}else{
				Toast.makeText(RemarkActivity.this, "请输入少于16个字符的昵称,且不能为空", Toast.LENGTH_LONG).show();
			}
			break;
		case R.id.tv_back:
			finish();
			break;
		}
	}

	/**
	 * 用户备注和信息
	 */
	class UserRemark extends AsyncTask<Void, Void, String>{

		String note, remark;
		
		@Override
		protected void onPreExecute() {
			PromptManager.showProgressDialog(RemarkActivity.this, getString(R.string.target_list));
			// Both fields are read here on the UI thread before the background request, so the
			// values sent are the text at the moment of the click.
			remark = EmojiCharacterUtil.escape(nick.getText().toString());
			note = EmojiCharacterUtil.escape(info.getText().toString());
			super.onPreExecute();
		}
		
		@Override
		protected String doInBackground(Void... params) {
			String result = null;
			try {
				// Sends the signed-in user's uin from the UserInfo singleton, plus the contact,
				// remark and note, as GET parameters.
				String url = DoshowConfig.USER_REMARK + "?uin=" + UserInfo.getInstance().getUin() + "&touin=" + uin
						+ "&remark=" + remark + "&note=" + note;
				result = new HttpGetData().getStringForGet(url);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}
		@Override
		protected void onPostExecute(String result) {
			PromptManager.closeProgressDialog();
			// Null means the request threw or returned nothing; the screen stays open for another
			// try.
			if(result == null){
				Toast.makeText(RemarkActivity.this, "加载失败请重试！", Toast.LENGTH_SHORT).show();
				return;
			}
				JSONObject json;
				try {
					json = new JSONObject(result);
					// Any code other than 1 keeps the screen open and skips the local write.
					if(json.getInt("code") != 1){
						Toast.makeText(RemarkActivity.this, "备注失败", Toast.LENGTH_SHORT).show();
						return;
					}
					Toast.makeText(RemarkActivity.this, "备注成功", Toast.LENGTH_SHORT).show();
					Intent intent = new Intent();
					intent.putExtra("remark", nick.getText().toString());
					// Result code 1 equals Activity.RESULT_FIRST_USER; the caller gets the
					// untrimmed nickname under "remark".
					setResult(1, intent);
					// finish() only schedules closing, so the local write below still runs.
					finish();
					if(remarked){
						ContentValues values = new ContentValues();
						values.put("remark_nick", nick.getText().toString());
						getContentResolver().update(IMPrivate.UserRemarkColums.CONTENT_URI, values, "id = ? ", new String[]{uin + ""});
					}else{
						ContentValues values = new ContentValues();
						// Both uin (as text) and id are set to the contact, so the loader's query
						// on uin and the later update on id both match this row.
						values.put("uin", uin + "");
						values.put("id", uin);
						values.put("remark_nick", nick.getText().toString());
						getContentResolver().insert(IMPrivate.UserRemarkColums.CONTENT_URI, values);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
		}
	}
	
	/**
	 * 备注和信息
	 *
	 */
	class UserRemarkInfo extends AsyncTask<Void, Void, String>{

		@Override
		protected void onPreExecute() {
			PromptManager.showProgressDialog(RemarkActivity.this, getString(R.string.target_list));
			super.onPreExecute();
		}
		
		@Override
		protected String doInBackground(Void... params) {
			String result = null;
			try {
				String url = DoshowConfig.GET_USER_REMARK + "?uin=" + UserInfo.getInstance().getUin() + "&touin=" + uin;
				result = new HttpGetData().getStringForGet(url);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}
		
		@Override
		protected void onPostExecute(String result) {
			PromptManager.closeProgressDialog();
			if(result == null){
				Toast.makeText(RemarkActivity.this, "加载失败请重试！", Toast.LENGTH_SHORT).show();
				return;
			}
				JSONObject json;
				try {
					json = new JSONObject(result);
					// The note is set only from the server; when code is not 1 the fields stay as
					// they are, but the local lookup still runs.
					if(json.getInt("code") == 1){
						nick.setText(EmojiCharacterUtil.reverse(json.getString("remark")));
						info.setText(EmojiCharacterUtil.reverse(json.getString("note")));
					}
					Cursor cur = getContentResolver().query(IMPrivate.UserRemarkColums.CONTENT_URI, null, "uin = ?", new String[]{uin + ""}, null);
					while (cur.moveToNext()) {
						String remark_nick = cur.getString(cur.getColumnIndex("remark_nick"));
						// Null or empty local values are skipped, leaving remarked false so the
						// next save inserts a row.
						if(remark_nick != null && !"" .equals(remark_nick)){
							nick.setText(remark_nick);
							remarked = true;
						}
					}
					if(cur != null)
						cur.close();
				} catch (JSONException e) {
					e.printStackTrace();
				}
		}
	}
	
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
}
