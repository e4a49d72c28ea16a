/*
 * Posts only the uin. For a reply with status 200 it parses the data string as an int and passes
 * it to the handler on the main thread.
 */
package com.telnolor.audio.bbs.task;

import android.os.AsyncTask;
import android.os.Handler;

import com.telnolor.audio.bbs.bean.UserInfo;
import com.telnolor.audio.bbs.config.DoshowConfig;
import com.telnolor.audio.bbs.network.HttpGetData;

import org.json.JSONObject;

/**
 * 查询秀票（MONEY_PAPER），结果以消息 SHOW_COIN_COUNT（arg1 为秀票数）交给 handler
 */
public class LoadShowCoinTask extends AsyncTask<Void, Void, Integer> {
	public static final int SHOW_COIN_COUNT = 3;
	private final Handler handler;

	public LoadShowCoinTask(Handler handler) {
		this.handler = handler;
	}

	@Override
	protected Integer doInBackground(Void... params) {
		try {
			String result = new HttpGetData().getStringForPost(DoshowConfig.MONEY_PAPER, "uin",
					UserInfo.getInstance().getUin());
			JSONObject json = new JSONObject(result);
			if (json.getInt("status") == 200) {
				return Integer.parseInt(json.getString("data"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Failure or any other status returns null, and then no message is sent at all.
		return null;
	}

	@Override
	protected void onPostExecute(Integer coin) {
		if (coin != null) {
			// arg2 is set to 0 and carries nothing; the message is delivered on the handler's own
			// thread.
			handler.obtainMessage(SHOW_COIN_COUNT, coin, 0).sendToTarget();
		}
	}
}
