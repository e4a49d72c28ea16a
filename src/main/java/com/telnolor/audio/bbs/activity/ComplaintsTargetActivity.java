/*
 * Lets the user report either a picture or a post. Whether the picturePath extra is present picks
 * the mode, both in onCreate, which shows the picture or the post's type and title, and in Post,
 * which sends the matching id and type extras. A reason chosen in the single-choice grid is kept
 * in a field and is required before Post runs. The server's JSON reply decides between closing
 * with a success toast and showing its msg.
 */
package com.telnolor.audio.bbs.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.telnolor.R;
import com.telnolor.audio.bbs.bean.UserInfo;
import com.telnolor.audio.bbs.config.DoshowConfig;
import com.telnolor.audio.bbs.network.HttpGetData;
import com.telnolor.base.BaseActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONObject;

/**
 * 投诉一个帖子（targetId、targetType、targetTitle）或一张图片（commentId、type、picturePath）：选一个
 * 原因后提交到 /mfs/topic/complaint（与 COMPLAINTS_USER 同一组接口），code 1 为成功并关闭。
 */
public class ComplaintsTargetActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	/**
	 * A position in this array is the position in the grid, so onItemClick maps a tapped cell
	 * straight to its text, which is sent as complaintsReason.
	 */
	private static final String[] REASONS = { "垃圾营销", "淫秽色情", "不实信息", "人身攻击我", "泄漏我隐私", "敏感信息" };
	private String reason;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_complaints_target);
		TextView type = (TextView) findViewById(R.id.complaints_target_type);
		TextView title = (TextView) findViewById(R.id.complaints_target_title);
		ImageView image = (ImageView) findViewById(R.id.complaints_image);
		String picture = getIntent().getStringExtra("picturePath");
		if (picture != null) {
			((TextView) findViewById(R.id.complaints_type)).setText("您投诉的图片");
			type.setVisibility(View.GONE);
			title.setVisibility(View.GONE);
			ImageLoader.getInstance().displayImage(picture, image);
		} else {
			((TextView) findViewById(R.id.complaints_type)).setText("您投诉的帖子");
			type.setText("类型：" + extra("targetType"));
			title.setText("标题：" + getIntent().getStringExtra("targetTitle"));
			image.setVisibility(View.GONE);
		}
		GridView grid = (GridView) findViewById(R.id.complaints_Gridview);
		grid.setChoiceMode(GridView.CHOICE_MODE_SINGLE);
		grid.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_single_choice, REASONS));
		grid.setOnItemClickListener(this);
		findViewById(R.id.complaints_post).setOnClickListener(this);
		findViewById(R.id.complaints_back).setOnClickListener(this);
	}

	/** 调用方放进来的值（整数或文字）的文字形式。 */
	private String extra(String key) {
		// Reads through the raw Bundle, so an int extra such as targetId 42 becomes "42" just like
		// a string extra; an absent key yields "null".
		return String.valueOf(getIntent().getExtras().get(key));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		reason = REASONS[position];
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.complaints_back) {
			finish();
		} else if (reason == null) {
			Toast.makeText(this, "请选择投诉原因", Toast.LENGTH_LONG).show();
		} else {
			new Post().execute();
		}
	}

	class Post extends AsyncTask<Void, Void, String> {
		@Override
		protected String doInBackground(Void... params) {
			boolean picture = getIntent().getStringExtra("picturePath") != null;
			return new HttpGetData().getStringForPost(DoshowConfig.HTTP_IP + "/mfs/topic/complaint",
					"uin", UserInfo.getInstance().getUin(), "skey", UserInfo.getInstance().getKey(),
					"id", picture ? extra("commentId") : extra("targetId"),
					"type", picture ? extra("type") : extra("targetType"),
					"complaintsReason", reason);
		}

		@Override
		protected void onPostExecute(String result) {
			try {
				// If result is null or not JSON, the constructor throws and the catch shows the
				// retry toast.
				JSONObject object = new JSONObject(result);
				// A missing code reads as 0 and is treated as failure, showing the server's msg,
				// or an empty toast if msg is absent.
				if (object.optInt("code") == 1) {
					Toast.makeText(ComplaintsTargetActivity.this, "投诉成功", Toast.LENGTH_LONG).show();
					finish();
				} else {
					Toast.makeText(ComplaintsTargetActivity.this, object.optString("msg"), Toast.LENGTH_LONG).show();
				}
			} catch (Exception e) {
				Toast.makeText(ComplaintsTargetActivity.this, "网络连接失败，请重试！", Toast.LENGTH_LONG).show();
			}
		}
	}
}
