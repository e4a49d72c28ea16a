/*
 * Works through the given uins in turn in the background. For each one it posts the current user's
 * uin and skey with that uin as targetUin. Each accepted reply is written verbatim into the cache
 * through the ContentResolver of SharedPreUtil.context, which must be set before the task runs.
 */
package com.telnolor.audio.bbs.task;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.os.AsyncTask;

import com.telnolor.audio.bbs.bean.UserInfo;
import com.telnolor.audio.bbs.config.DoshowConfig;
import com.telnolor.audio.bbs.db.IMPrivate;
import com.telnolor.audio.bbs.db.SharedPreUtil;
import com.telnolor.audio.bbs.network.HttpGetData;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 更新私聊对象的资料缓存（IMPrivate.UserInfoCacheColums）：对每个 uin 向 DoshowConfig.P2P_CHAT 要一次
 * 资料，回 code 1 的存进缓存（有就改，没有就加），私聊页先从缓存里显示它。DoshowService 收到礼物时
 * 为送礼的人做一次。
 */
public class UploadOne2MoreUserTask extends AsyncTask<Integer, Void, Void> {

	@Override
	protected Void doInBackground(Integer... uins) {
		ContentResolver resolver = SharedPreUtil.context.getContentResolver();
		for (Integer uin : uins) {
			String json = new HttpGetData().getStringForPost(DoshowConfig.P2P_CHAT, "uin",
					UserInfo.getInstance().getUin(), "skey", UserInfo.getInstance().getKey(), "targetUin", uin + "");
			try {
				// A failed request, text that is not JSON, or a code other than 1 skips that uin
				// and leaves its old cache row unchanged.
				if (json == null || new JSONObject(json).optInt("code") != 1) {
					continue;
				}
			} catch (JSONException e) {
				continue;
			}
			ContentValues values = new ContentValues();
			values.put("uin", uin);
			values.put("info", json);
			// The update runs first, and a row is inserted only when no row matched, so a uin
			// already cached is rewritten instead of added again.
			if (resolver.update(IMPrivate.UserInfoCacheColums.CONTENT_URI, values, "uin = ?",
					new String[] { uin + "" }) == 0) {
				resolver.insert(IMPrivate.UserInfoCacheColums.CONTENT_URI, values);
			}
		}
		return null;
	}
}
