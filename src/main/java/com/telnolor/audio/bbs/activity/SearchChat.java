/*
 * Activity that runs only the base class onCreate and sets no layout.
 */
package com.telnolor.audio.bbs.activity;

import android.os.Bundle;

import com.telnolor.base.BaseActivity;

public class SearchChat extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
}
