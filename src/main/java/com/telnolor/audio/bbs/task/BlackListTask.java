/*
 * Asks the server, off the UI thread, to ban the user whose id is passed to execute, then reports
 * the outcome in a toast. A progress dialog spans the request, and on success the shared
 * P2PChatBean is marked as banned.
 */
package com.telnolor.audio.bbs.task;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.telnolor.R;
import com.telnolor.audio.bbs.bean.P2PChatBean;
import com.telnolor.audio.bbs.db.SharedPreUtil;
import com.telnolor.audio.bbs.network.HttpGetData;
import com.telnolor.util.PromptManager;

import org.json.JSONObject;

public class BlackListTask extends AsyncTask<Integer, Void, String> {
	Context context;
	P2PChatBean p2pChatBean;

	public BlackListTask(Context context, P2PChatBean p2pChatBean) {
		this.context = context;
		this.p2pChatBean = p2pChatBean;
	}

	@Override
	protected void onPreExecute() {
		PromptManager.showProgressDialog(context, context.getString(R.string._playhall_loding));
	}

	@Override
	protected String doInBackground(Integer... params) {
		// The caller must pass at least one Integer to execute; missing uin or skey preferences
		// are sent as "0".
		String response = new HttpGetData().getStringForPost("http://203.0.113.10/mfs/user/ban", "uin",
				SharedPreUtil.get(context, "uin", "0"), "skey", SharedPreUtil.get(context, "skey", "0"), "buin",
				"" + params[0]);
		return response;
	}

	@Override
	protected void onPostExecute(String result) {
		// Closed before any branch, so the dialog goes away on every outcome.
		PromptManager.closeProgressDialog();
		if (result != null) {

			try {
				JSONObject jsonObject = new JSONObject(result);
				if (jsonObject.getInt("status") == 200) {
					// A code other than 1 shows the server's own msg text instead.
					if (jsonObject.getInt("code") == 1) {
						Toast.makeText(context, "添加黑名单成功！", Toast.LENGTH_SHORT).show();
						p2pChatBean.setBan(1);
					} else {
						Toast.makeText(context, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();

					}
				}

			} catch (Exception e) {
				// Unparsable JSON or a missing key ends here.
				e.printStackTrace();
				Toast.makeText(context, "添加黑名单失败！", Toast.LENGTH_SHORT).show();
			}

		} else {
			// A null response counts as failure.
			Toast.makeText(context, "添加黑名单失败！", Toast.LENGTH_SHORT).show();
		}

	}

}
