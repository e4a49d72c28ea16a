/*
 * Shows the traffic details screen, whose only control is a back button that closes it; the
 * activity is added to AllActivity when created and removed when destroyed.
 */
package com.telnolor;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.telnolor.audio.bbs.util.AllActivity;

/**
 * @description 流量详情
 */
public class TrafficAC extends Activity {
	private ImageView back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_traffic);
		AllActivity.getInatance().addActivity(this);
		initView();
	}

	/**
	 * @description 初始化控件
	 */
	private void initView() {
		back = (ImageView) findViewById(R.id.bt_traffic_back);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		AllActivity.getInatance().removeActivity(this);
	}

}
