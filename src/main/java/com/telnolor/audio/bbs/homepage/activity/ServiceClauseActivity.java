package com.telnolor.audio.bbs.homepage.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.telnolor.R;

/**
 * The chat service terms that a user agrees to before publishing a service.
 */
public class ServiceClauseActivity extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_service_clause);
		findViewById(R.id.clause_back).setOnClickListener(this);
	}

	/**
	 * Only clause_back is registered, so any click here means leaving the page.
	 */
	@Override
	public void onClick(View v) {
		finish();
	}
}
