/*
 * Asks the server, asynchronously, to close the given room's game with oper set to 0, parses the
 * JSON reply into the callback's fields, and resends the same request once when the reply does not
 * confirm it.
 */
package com.telnolor.task;

import android.util.Log;

import com.telnolor.audio.bbs.config.DoshowConfig;
import com.telnolor.network.OkHttpApiCallBack;
import com.telnolor.network.OkHttpApiHelper;
import com.telnolor.util.PromptManager;

import java.util.HashMap;

import org.json.JSONObject;

public class CloseGameTask {
	private int roomId;

	public CloseGameTask(int roomId) {
		this.roomId = roomId;
	}

	public void closeGame() {
		String url = DoshowConfig.GAME_CONTROL;
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("roomId", roomId + "");
		params.put("oper", "0");
		OkHttpApiHelper.postAsync(url, OkHttpApiHelper.buildSimpleRequestBody(params), gameControlCallBack);
	}

	/**
	 * One callback instance serves the first call and its retry, so code, msg, status and retried
	 * carry over between them.
	 */
	OkHttpApiCallBack gameControlCallBack = new OkHttpApiCallBack() {
		int status;
		int code = -1;
		String msg = "";
		boolean retried;

		@Override
		public Object convertResponse(String response) throws Exception {
			Log.e("XIAOZHI", "closeGameTask::" + response);
			JSONObject json = new JSONObject(response);
			// optInt yields 0 for a missing key, so an absent code passes the check, while an
			// absent status fails it.
			code = json.optInt("code");
			msg = json.optString("msg");
			status = json.optInt("status");
			return null;
		}

		@Override
		public void onSuccess(Object t) {
			PromptManager.closeProgressDialog();
			// retry once if the server does not confirm the game is closed
			if ((status != 200 || code != 0) && !retried) {
				retried = true;
				closeGame();
			} else {
				// Clearing the flag gives a later closeGame call its own single retry.
				retried = false;
			}
		}

		@Override
		public void onError(Exception e) {

			PromptManager.closeProgressDialog();
		}
	};
}
