package com.telnolor.audio.bbs.activity;

import android.os.Bundle;
import android.view.View;

import com.telnolor.R;
import com.telnolor.audio.bbs.fragment.CharmListFragment;
import com.telnolor.base.BaseFragmentActivity;

/**
 * 魅力榜：显示 CharmListFragment 的界面（这个列表没有别的界面承载）。
 */
public class CharmListActivity extends BaseFragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_charm_list);
		findViewById(R.id.charm_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction().add(R.id.charm_container, new CharmListFragment()).commit();
		}
	}
}
