/*
 * Parses "id,uin" in the constructor and posts uin, skey, topicId and touin in the background. On
 * the main thread it then either tells the listener or shows a toast.
 */
package com.telnolor.audio.bbs.task;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.telnolor.audio.bbs.bean.UserInfo;
import com.telnolor.audio.bbs.config.DoshowConfig;
import com.telnolor.audio.bbs.network.HttpGetData;

import org.json.JSONObject;

/**
 * Likes a post ("赞"): posts the post's id and its author, given as "id,uin", and on success tells
 * the listener the post's id; otherwise shows the server's message.
 */
public class UserAddGoodTask extends AsyncTask<Void, Void, String> {
	public static final String ADD_GOOD = DoshowConfig.HTTP_IP + "/mfs/topic/good";
	Context context;
	int topicId;
	String touin;
	AddGoodListener listener;

	public UserAddGoodTask(Context context, String idAndUin) {
		this.context = context;
		// "42,10086" gives topicId 42 and touin "10086". "42" alone gives an empty touin, which is
		// still sent. A non-numeric id throws here, before the task runs.
		String[] parts = idAndUin.split(",");
		this.topicId = Integer.parseInt(parts[0]);
		this.touin = parts.length > 1 ? parts[1] : "";
	}

	public void setListener(AddGoodListener listener) {
		this.listener = listener;
	}

	@Override
	protected String doInBackground(Void... params) {
		return new HttpGetData().getStringForPost(ADD_GOOD, "uin", UserInfo.getInstance().getUin(), "skey",
				UserInfo.getInstance().getKey(), "topicId", topicId + "", "touin", touin);
	}

	@Override
	protected void onPostExecute(String result) {
		String msg = "点赞失败，请重试";
		try {
			JSONObject json = new JSONObject(result);
			// Success needs status 200 and code 1. The listener is optional, and no toast is shown
			// on success.
			if (json.optInt("status") == 200 && json.optInt("code") == 1) {
				if (listener != null) {
					listener.addGoodResult(topicId);
				}
				return;
			}
			// A reply without msg keeps the default text, and a null reply or bad JSON also ends
			// with that text.
			msg = json.optString("msg", msg);
		} catch (Exception e) {
			e.printStackTrace();
		}
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	public interface AddGoodListener {
		void addGoodResult(int topicId);
	}
}
