/*
 * Shows the received-gift list fragment inside the shared titled layout with a back button.
 */
package com.telnolor.audio.bbs.homepage.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.telnolor.R;
import com.telnolor.audio.bbs.homepage.fragment.GetGiftFragment;
import com.telnolor.base.BaseFragmentActivity;

/**
 * 我的礼物：收到的礼物列表（GetGiftFragment）
 */
public class MyGiftActivity extends BaseFragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.p7_titled);
		((TextView) findViewById(R.id.titled_title)).setText(R.string.p7_gift_title);
		findViewById(R.id.titled_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// After recreation, the fragment manager restores the fragment itself; adding it again
		// would stack a second copy.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction().add(R.id.titled_content, new GetGiftFragment()).commit();
		}
	}
}
