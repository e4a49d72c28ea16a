/*
 * Sends feedback in the background through HttpClientAdapter and reports the outcome on the main
 * thread. The two parameters become one content string, which is URL-encoded into a form body with
 * the user's uin and type 1. The reply is read whole and compared with the result codes.
 */
package com.telnolor.audio.bbs.task;

import android.app.Activity;
import android.os.AsyncTask;

import com.telnolor.R;
import com.telnolor.adapter.HttpClientAdapter;
import com.telnolor.audio.bbs.bean.UserInfo;
import com.telnolor.constant.Contants;
import com.telnolor.ui.CommonToast;
import com.telnolor.util.PromptManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URLEncoder;

/**
 * 提交意见反馈（FeedbackAC）：参数为反馈内容和联系方式，表单 uin、type=1、content 发到 FEEDBACK_URL；
 * 回复 "1" 成功，"0" 参数错误，"-1" 系统错误；结果以提示显示，成功后关闭页面
 */
public class FeedBackTask extends AsyncTask<String, Void, String> {
	private Activity activity;

	public FeedBackTask(Activity activity) {
		this.activity = activity;
	}

	@Override
	protected void onPreExecute() {
		PromptManager.showProgressDialog(activity, activity.getString(R.string.skip));
	}

	@Override
	protected String doInBackground(String... params) {
		try {
			// The content is the contact label, then params[1], a space, then params[0]. For
			// params ("slow", "qq 123") it is the label followed by "qq 123 slow".
			String content = activity.getString(R.string._text_feedback_contact) + params[1] + " " + params[0];
			String request = "uin=" + UserInfo.getInstance().getUin() + "&type=1&content="
					+ URLEncoder.encode(content, "utf-8");
			InputStream is = new HttpClientAdapter().sendPostRequest_Feedback(Contants.FEEDBACK_URL, request);
			// No stream means no answer, which is reported as a network error.
			if (is == null) {
				return null;
			}
			BufferedReader reader = new BufferedReader(new InputStreamReader(is, "utf-8"));
			StringBuilder sb = new StringBuilder();
			// readLine drops line breaks, so a reply of "1" followed by a newline still equals
			// "1".
			for (String line; (line = reader.readLine()) != null; ) {
				sb.append(line);
			}
			return sb.toString();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	protected void onPostExecute(String result) {
		PromptManager.closeProgressDialog();
		if (result == null) {
			CommonToast.showToast(activity, activity.getString(R.string._toast_feedbackac_neterror));
		} else if ("1".equals(result)) {
			CommonToast.showToast(activity, activity.getString(R.string._toast_feedbackac_send_success), true);
			activity.finish();
		} else if ("0".equals(result)) {
			CommonToast.showToast(activity, activity.getString(R.string._toast_feedbackac_requesterror));
		} else {
			CommonToast.showToast(activity, activity.getString(R.string._toast_feedbackac_servererror));
		}
	}
}
