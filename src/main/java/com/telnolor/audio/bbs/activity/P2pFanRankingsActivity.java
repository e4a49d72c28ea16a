/*
 * A ListView is placed in the titled layout's content frame. The fan list is fetched
 * asynchronously: convertResponse turns each entry of "data" into one formatted row in server
 * order, and onSuccess shows the rows with a plain list adapter.
 */
package com.telnolor.audio.bbs.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.telnolor.R;
import com.telnolor.audio.bbs.config.DoshowConfig;
import com.telnolor.base.BaseActivity;
import com.telnolor.network.OkHttpApiCallBack;
import com.telnolor.network.OkHttpApiHelper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 粉丝贡献榜：Intent 的 "other_uid" 的粉丝，按贡献排列（FANS_CONTRIBUTE）
 */
public class P2pFanRankingsActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.p7_titled);
		((TextView) findViewById(R.id.titled_title)).setText(R.string.p7_fans_title);
		findViewById(R.id.titled_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		final ListView list = new ListView(this);
		((FrameLayout) findViewById(R.id.titled_content)).addView(list);
		// An absent "other_uid" sends uin=0.
		String url = DoshowConfig.FANS_CONTRIBUTE + "?uin=" + getIntent().getIntExtra("other_uid", 0);
		OkHttpApiHelper.getAsync(url, new OkHttpApiCallBack<List<String>>() {
			@Override
			public List<String> convertResponse(String response) throws Exception {
				List<String> rows = new ArrayList<String>();
				JSONArray data = new JSONObject(response).getJSONArray("data");
				for (int i = 0; i < data.length(); i++) {
					JSONObject fan = data.getJSONObject(i);
					// Missing nick or contribute fields show as "" in the p7_fans_row text.
					rows.add(getString(R.string.p7_fans_row, fan.optString("nick"), fan.optString("contribute")));
				}
				return rows;
			}

			@Override
			public void onSuccess(List<String> rows) {
				list.setAdapter(new ArrayAdapter<String>(P2pFanRankingsActivity.this,
						android.R.layout.simple_list_item_1, rows));
			}

			@Override
			public void onError(Exception e) {
			}
		});
	}
}
