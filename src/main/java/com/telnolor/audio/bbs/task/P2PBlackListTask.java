/*
 * ban is the state when the task is built: 1 calls REMOVE_BLACKLIST, and any other value calls
 * ADD_BLACK_LIST. The request carries uin and skey from SharedPreUtil and buin from params[0]. A
 * reply with status 200 and code 1 flips the bean's ban and shows a confirmation; otherwise the
 * server's msg is shown.
 */
package com.telnolor.audio.bbs.task;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.telnolor.R;
import com.telnolor.audio.bbs.bean.P2PChatBean;
import com.telnolor.audio.bbs.config.DoshowConfig;
import com.telnolor.audio.bbs.db.SharedPreUtil;
import com.telnolor.audio.bbs.network.HttpGetData;
import com.telnolor.util.PromptManager;

import org.json.JSONObject;

/**
 * 把对方（参数为 uin）加入黑名单，已在黑名单（ban 为 1）时移出；成功后改 p2pChatBean 的 ban
 */
public class P2PBlackListTask extends AsyncTask<Integer, Void, String> {
	private final Context context;
	private final P2PChatBean p2pChatBean;
	private final int ban;

	public P2PBlackListTask(Context context, P2PChatBean p2pChatBean, int ban) {
		this.context = context;
		this.p2pChatBean = p2pChatBean;
		this.ban = ban;
	}

	@Override
	protected void onPreExecute() {
		PromptManager.showProgressDialog(context, context.getString(R.string.skip));
	}

	@Override
	protected String doInBackground(Integer... params) {
		String url = ban == 1 ? DoshowConfig.REMOVE_BLACKLIST : DoshowConfig.ADD_BLACK_LIST;
		// The stored uin and skey default to "0" when nothing has been saved.
		return new HttpGetData().getStringForPost(url, "uin", SharedPreUtil.get(context, "uin", "0"), "skey",
				SharedPreUtil.get(context, "skey", "0"), "buin", "" + params[0]);
	}

	@Override
	protected void onPostExecute(String result) {
		PromptManager.closeProgressDialog();
		try {
			JSONObject json = new JSONObject(result);
			if (json.getInt("status") == 200 && json.optInt("code") == 1) {
				// Only the bean changes; this task's ban keeps the old value, so a second toggle
				// needs a new task built from the bean.
				p2pChatBean.setBan(ban == 1 ? 0 : 1);
				Toast.makeText(context, ban == 1 ? "已移出黑名单" : "添加黑名单成功！", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(context, json.optString("msg"), Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			// A null reply or bad JSON lands here and shows the network-failed message.
			Toast.makeText(context, R.string.network_failed, Toast.LENGTH_SHORT).show();
		}
	}
}
