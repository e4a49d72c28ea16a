/*
 * Asks the server for the share reward of the chip activity on a background thread. Only a reply
 * with code 1 saves the shared flag.
 */
package com.telnolor.mvp.presenters;

import com.telnolor.audio.bbs.bean.UserInfo;
import com.telnolor.audio.bbs.config.DoshowConfig;
import com.telnolor.audio.bbs.db.SharedPreUtil;
import com.telnolor.audio.bbs.network.HttpGetData;
import com.telnolor.constant.ActivitySpName;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 抽奖（碎片）活动：分享网页成功后向服务器领分享奖励（DoshowConfig.SHARE_SUCCESS_GET_BONUS），领到后记下
 * chip_activity_share = "1"，此后不再领。
 */
public class ChipActivityHelper {

	public void shareHtml() {
		// Each call starts a new thread, so the blocking POST never runs on the calling thread.
		new Thread() {
			@Override
			public void run() {
				String result = new HttpGetData().getStringForPost(DoshowConfig.SHARE_SUCCESS_GET_BONUS,
						"uin", UserInfo.getInstance().getUin(), "skey", UserInfo.getInstance().getKey(),
						"type", ActivitySpName.CHIP_ACTIVITY);
				try {
					// A null reply or any other code leaves the flag unset.
					if (result != null && new JSONObject(result).optInt("code") == 1) {
						SharedPreUtil.save(ActivitySpName.CHIP_ACTIVITY_SHARE, "1");
					}
				} catch (JSONException e) {
					// A reply that is not JSON is printed and otherwise ignored.
					e.printStackTrace();
				}
			}
		}.start();
	}
}
