/*
 * Posts auin as uin, the stored skey, buin, and shield as "1" or "0" in the background. On the
 * main thread a status-200 reply shows a confirmation toast and then calls the listener, if one is
 * set.
 */
package com.telnolor.audio.bbs.task;

import android.app.Activity;
import android.os.AsyncTask;
import android.widget.Toast;

import com.telnolor.audio.bbs.config.DoshowConfig;
import com.telnolor.audio.bbs.db.SharedPreUtil;
import com.telnolor.audio.bbs.network.HttpGetData;

import org.json.JSONObject;

/**
 * 屏蔽或解除屏蔽对方（buin）的私聊消息；成功后通知 ShieldListener
 */
public class UserShieldTask extends AsyncTask<Void, Void, String> {
	public static final String USER_SHIELD = DoshowConfig.HTTP_IP + "/mfs/user/shield";

	public interface ShieldListener {
		void shieldResult();
	}

	private final Activity activity;
	private final String auin;
	private final String buin;
	private final boolean shield;
	private ShieldListener listener;

	public UserShieldTask(Activity activity, String auin, String buin, boolean shield) {
		this.activity = activity;
		this.auin = auin;
		this.buin = buin;
		this.shield = shield;
	}

	public void setListener(ShieldListener listener) {
		this.listener = listener;
	}

	@Override
	protected String doInBackground(Void... params) {
		// skey comes from SharedPreUtil and defaults to "0" when none was saved.
		return new HttpGetData().getStringForPost(USER_SHIELD, "uin", auin, "skey",
				SharedPreUtil.get(activity, "skey", "0"), "buin", buin, "shield", shield ? "1" : "0");
	}

	@Override
	protected void onPostExecute(String result) {
		try {
			JSONObject json = new JSONObject(result);
			// Status 200 alone counts as success; no code field is read.
			if (json.getInt("status") == 200) {
				Toast.makeText(activity, shield ? "已屏蔽对方消息" : "已解除屏蔽", Toast.LENGTH_SHORT).show();
				if (listener != null) {
					listener.shieldResult();
				}
				return;
			}
			// Any other status shows the server's msg, which is empty when absent. A null reply or
			// bad JSON falls into the catch and shows the network message.
			Toast.makeText(activity, json.optString("msg"), Toast.LENGTH_SHORT).show();
		} catch (Exception e) {
			Toast.makeText(activity, "网络连接失败，请检查网络", Toast.LENGTH_SHORT).show();
		}
	}
}
