/*
 * Posts uin and skey in the background. Then, on the main thread, it reads bean from the JSON
 * reply, stores it in UserInfo and shows it through the user_money string.
 */
package com.telnolor.audio.bbs.task;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.TextView;

import com.telnolor.R;
import com.telnolor.audio.bbs.bean.UserInfo;
import com.telnolor.audio.bbs.config.DoshowConfig;
import com.telnolor.audio.bbs.network.HttpGetData;

import org.json.JSONObject;

/**
 * 查询秀豆余额（GET_USER_MONEY），显示在给定的 TextView 里
 */
public class GetUserMoneyTask extends AsyncTask<Void, Void, String> {
	private final Context context;
	private final TextView view;

	public GetUserMoneyTask(Context context, TextView view) {
		this.context = context;
		this.view = view;
	}

	@Override
	protected String doInBackground(Void... params) {
		return new HttpGetData().getStringForPost(DoshowConfig.GET_USER_MONEY, "uin", UserInfo.getInstance().getUin(),
				"skey", UserInfo.getInstance().getKey());
	}

	@Override
	protected void onPostExecute(String result) {
		try {
			// A null reply from a network failure, bad JSON or a missing bean all land in the
			// catch and show the load-failed text instead.
			JSONObject json = new JSONObject(result);
			long bean = json.getLong("bean");
			UserInfo.getInstance().setBean(bean + "");
			view.setText(context.getString(R.string.user_money, bean));
		} catch (Exception e) {
			view.setText("秀豆： 加载失败");
		}
	}
}
