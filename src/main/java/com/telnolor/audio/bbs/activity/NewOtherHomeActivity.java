/*
 * The fragment is added only on first creation. On recreation the fragment manager restores it, so
 * adding it again would stack a duplicate.
 */
package com.telnolor.audio.bbs.activity;

import android.os.Bundle;

import com.telnolor.R;
import com.telnolor.audio.bbs.fragment.OtherHomeFragment2;
import com.telnolor.base.BaseFragmentActivity;

/**
 * 别人的主页：Intent 的 "other_uin"（文字或数字）为主页的主人；是服务者时 "service" 不为 0 先显示服务页
 */
public class NewOtherHomeActivity extends BaseFragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.p7_fragment_host);
		if (savedInstanceState == null) {
			// Going through String.valueOf accepts the extra as either text or a number, e.g.
			// "12345" or 12345 both give 12345. Non-numeric text throws NumberFormatException.
			int otherUin = Integer.parseInt(String.valueOf(getIntent().getExtras().get("other_uin")));
			getSupportFragmentManager().beginTransaction()
					.add(R.id.fragment_host, new OtherHomeFragment2(otherUin, getIntent().getIntExtra("service", 0)))
					.commit();
		}
	}
}
