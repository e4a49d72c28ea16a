package com.telnolor.audio.bbs.activity;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.telnolor.R;
import com.telnolor.audio.bbs.bean.UserInfo;
import com.telnolor.audio.bbs.classInteface.AttentionListener;
import com.telnolor.audio.bbs.config.DoshowConfig;
import com.telnolor.audio.bbs.network.HttpGetData;
import com.telnolor.audio.bbs.task.AttentionTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 别人的主页（列表、排行榜、房间里点别人时打开，intent 的 other_uin 是对方的号码，文字或数字）：昵称、
 * 号码、签名、粉丝数（DoshowConfig.GET_USER_INFO），以及关注 / 取消关注（AttentionTask）。是否已关注
 * 看自己的关注列表（USER_RELATIONSHIP flag 1）里有没有对方。
 */
public class NewOtherHomeActivity extends Activity implements View.OnClickListener, AttentionListener {
	private String otherUin;
	private TextView nick, uin, signature, fans, follow;
	private boolean following;
	private int fanCount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_other_home);
		Object extra = getIntent().getExtras() == null ? null : getIntent().getExtras().get("other_uin");
		otherUin = String.valueOf(extra);
		nick = (TextView) findViewById(R.id.other_home_nick);
		uin = (TextView) findViewById(R.id.other_home_uin);
		signature = (TextView) findViewById(R.id.other_home_signature);
		fans = (TextView) findViewById(R.id.other_home_fans);
		follow = (TextView) findViewById(R.id.other_home_follow);
		uin.setText(getString(R.string.other_home_uin, otherUin));
		follow.setOnClickListener(this);
		findViewById(R.id.other_home_back).setOnClickListener(this);
		// 看自己的主页时没有关注按钮
		follow.setVisibility(otherUin.equals(UserInfo.getInstance().getUin()) ? View.GONE : View.VISIBLE);
		new Load().execute();
	}

	class Load extends AsyncTask<Void, Void, String[]> {
		@Override
		protected String[] doInBackground(Void... params) {
			HttpGetData get = new HttpGetData();
			return new String[] { get.getStringForGet(DoshowConfig.GET_USER_INFO + otherUin),
					get.getStringForPost(DoshowConfig.USER_RELATIONSHIP, "uin", UserInfo.getInstance().getUin(),
							"skey", UserInfo.getInstance().getKey(), "flag", "1") };
		}

		@Override
		protected void onPostExecute(String[] result) {
			try {
				if (result[0] != null) {
					JSONObject user = new JSONObject(result[0]);
					if (user.optInt("status") == 200) {
						nick.setText(user.optString("nick"));
						signature.setText(user.optString("signature"));
						fanCount = Integer.parseInt(user.optString("fan", "0"));
						fans.setText(getString(R.string.other_home_fans, fanCount));
					}
				}
				if (result[1] != null) {
					JSONArray mine = new JSONObject(result[1]).optJSONArray("data");
					for (int i = 0; mine != null && i < mine.length(); i++) {
						if (otherUin.equals(String.valueOf(mine.getJSONObject(i).optInt("uin")))) {
							following = true;
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			showFollow();
		}
	}

	private void showFollow() {
		follow.setText(following ? R.string.other_home_unfollow : R.string.other_home_follow);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.other_home_back) {
			finish();
		} else if (v.getId() == R.id.other_home_follow) {
			AttentionTask task = new AttentionTask(this);
			task.setListener(this);
			// 0 = 关注，1 = 取消关注
			task.execute(following ? 1 : 0, Integer.parseInt(otherUin));
		}
	}

	/** The server took the follow (0) or the unfollow (1). */
	@Override
	public void success(int type) {
		following = type == 0;
		fanCount += following ? 1 : -1;
		fans.setText(getString(R.string.other_home_fans, fanCount));
		showFollow();
	}
}
