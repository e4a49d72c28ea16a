package com.telnolor.audio.bbs.task;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.telnolor.audio.bbs.bean.UserInfo;
import com.telnolor.audio.bbs.config.DoshowConfig;
import com.telnolor.audio.bbs.network.HttpGetData;

import org.json.JSONObject;

/**
 * Likes a post. The tag is "post id,author uin"; on success the listener gets the post id.
 */
public class UserAddGoodTask extends AsyncTask<Void, Void, String> {

	public interface AddGoodListener {
		void addGoodResult(int id);
	}

	private Context context;
	private String tag;
	private AddGoodListener listener;

	public UserAddGoodTask(Context context, String tag) {
		this.context = context;
		this.tag = tag;
	}

	public void setListener(AddGoodListener listener) {
		this.listener = listener;
	}

	@Override
	protected String doInBackground(Void... params) {
		String[] ids = tag.split(",");
		return new HttpGetData().getStringForPost(DoshowConfig.HTTP_IP + "/mfs/topic/zan",
				"uin", UserInfo.getInstance().getUin(), "skey", UserInfo.getInstance().getKey(),
				"id", ids[0], "buin", ids.length > 1 ? ids[1] : "");
	}

	@Override
	protected void onPostExecute(String result) {
		if (result == null) {
			Toast.makeText(context, "网络连接异常，请重试", Toast.LENGTH_SHORT).show();
			return;
		}
		try {
			JSONObject object = new JSONObject(result);
			if (object.optInt("code") == 1) {
				if (listener != null) {
					listener.addGoodResult(Integer.parseInt(tag.split(",")[0]));
				}
			} else {
				Toast.makeText(context, "点赞失败，请重试", Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
