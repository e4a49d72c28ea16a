/*
 * Lets the user choose one of three modes (permit, need, refuse) and stores it as "author" in the
 * "userinfo" preferences: 0 permit, 1 need, 2 refuse. The radio group is preset from the stored
 * value, and every change is committed at once. The back arrow commits again, then reads the
 * profile from "userinfo" plus the password from "config" and sends it all through
 * DoShowConnect.modifyUser on a new thread before closing.
 */
package com.telnolor;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.telnolor.application.DoShowApplication;
import com.telnolor.audio.bbs.util.AllActivity;
import com.telnolor.connect.DoShowConnect;
import com.umeng.analytics.MobclickAgent;

public class FriendConfrimAC extends Activity {

	private RadioGroup rg;
	private RadioButton rb_need, rb_permit, rb_refuse;
	private ImageView back;
	private SharedPreferences sp, sp1;
	private int auth;
	private DoShowConnect doShowConnect;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_selectverify);
		AllActivity.getInatance().addActivity(this);
		sp = getSharedPreferences("userinfo", MODE_PRIVATE);
		// Defaults to 0, so a first visit shows permit checked.
		auth = sp.getInt("author", 0);
		sp1 = getSharedPreferences("config", MODE_PRIVATE);
		doShowConnect = ((DoShowApplication) getApplication()).getDoShowConnect();
		initView();
	}

	private void initView() {
		rg = (RadioGroup) findViewById(R.id.rg_selectverity);
		rb_need = (RadioButton) findViewById(R.id.rb_selectverify_need);
		rb_permit = (RadioButton) findViewById(R.id.rb_selectverify_permit);
		rb_refuse = (RadioButton) findViewById(R.id.rb_selectverify_refuse);
		back = (ImageView) findViewById(R.id.bt_selectverify_back);
		// Any stored value outside 0–2 leaves no button checked.
		if (auth == 0) {
			rg.check(R.id.rb_selectverify_permit);
		} else if (auth == 1) {
			rg.check(R.id.rb_selectverify_need);
		} else if (auth == 2) {
			rg.check(R.id.rb_selectverify_refuse);
		}
		// Attached after the initial check so presetting the group does not write back the same
		// value.
		rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {

				int radioButtonID = group.getCheckedRadioButtonId();
				SharedPreferences.Editor edit = sp.edit();
				if (radioButtonID == R.id.rb_selectverify_need) {
					edit.putInt("author", 1);
				} else if (radioButtonID == R.id.rb_selectverify_permit) {
					edit.putInt("author", 0);
				} else if (radioButtonID == R.id.rb_selectverify_refuse) {
					edit.putInt("author", 2);
				}
				edit.commit();
			}
		});
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Saves again from the group's current state so the "author" value read back below
				// matches the screen.
				int radioButtonID = rg.getCheckedRadioButtonId();
				SharedPreferences.Editor edit = sp.edit();
				if (radioButtonID == R.id.rb_selectverify_need) {
					edit.putInt("author", 1);
				} else if (radioButtonID == R.id.rb_selectverify_permit) {
					edit.putInt("author", 0);
				} else if (radioButtonID == R.id.rb_selectverify_refuse) {
					edit.putInt("author", 2);
				}
				edit.commit();
				// Missing profile fields default to empty strings, 0, and gender 1; each int is
				// cast to short for the call.
				final short faceindex = (short) sp.getInt("face", 0);
				final String nick = sp.getString("nick", "");
				final short mAge = (short) sp.getInt("age", 0);
				final short mGender = (short) sp.getInt("gender", 1);
				final String province = sp.getString("province", "");
				final String city = sp.getString("city", "");
				final String password = sp1.getString("password", "");
				final short authmode = (short) sp.getInt("author", 0);
				// The network call runs off the UI thread; finish() does not wait for it.
				new Thread() {
					@Override
					public void run() {
						doShowConnect.modifyUser((short) 1, faceindex, nick, mAge,
								mGender, getString(R.string._chinaName), province, city,
								password, authmode);
					}
				}.start();
				finish();
			}
		});

	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		AllActivity.getInatance().removeActivity(this);
	}

}
