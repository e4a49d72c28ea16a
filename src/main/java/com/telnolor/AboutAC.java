/*
 * Shows this app's version on the about screen and closes it when back is pressed. The version
 * name comes from the package manager, looked up for the app's own package.
 */
package com.telnolor;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

/**
 * 关于：应用名称和版本
 */
public class AboutAC extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.p7_about);
		String version = "";
		// If the package lookup fails, the version stays an empty string and the formatted text is
		// shown with an empty value.
		try {
			version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		((TextView) findViewById(R.id.about_version)).setText(getString(R.string.p7_about_version, version));
		findViewById(R.id.about_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
