/*
 * Shows a full-width, tap-outside-cancellable menu of game icons. A tap on the sanguo, zombie or
 * gods8 icon posts a GameControlEvent with that game's code and closes the menu, and a tap on the
 * background only closes it. Every dismissal, however triggered, posts VideoRoomEvent(9) through
 * the default EventBus.
 */
package com.telnolor.room.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.telnolor.EventBusBean.GameControlEvent;
import com.telnolor.EventBusBean.VideoRoomEvent;
import com.telnolor.R;

import de.greenrobot.event.EventBus;

public class GameMenuDialog extends Dialog implements View.OnClickListener{

	private Context context;
	
	private ImageView iv_sanguo,iv_bonus,iv_zombie,iv_gods8;
	private RelativeLayout rl_contentview;

	/**
	 * This constructor sets no layout, listeners or sizing; only the themed one below builds the
	 * menu.
	 */
	public GameMenuDialog(Context context) {
		super(context);
		this.context = context;
	}
	
	public GameMenuDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
		// The content view must be set before initView, because findViewById resolves against it.
		setContentView(R.layout.dialog_gamemenu);
		initView();
		setOnDismissListener(new OnDismissListener() {
			
			@Override
			public void onDismiss(DialogInterface dialog) {
				EventBus.getDefault().post(new VideoRoomEvent(9));
			}
		});
		initLayout();
		setCanceledOnTouchOutside(true);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	/**
	 * Widens the window to match its parent; it must run after the content is set for the
	 * attributes to take effect.
	 */
	public void initLayout() {
		getWindow().getWindowManager().getDefaultDisplay();
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.width = android.view.ViewGroup.LayoutParams.MATCH_PARENT;
		getWindow().setAttributes(lp);
	}
	
	private void initView() {
		iv_sanguo = (ImageView) findViewById(R.id.iv_sanguo);
		iv_bonus = (ImageView) findViewById(R.id.iv_bonus);
		iv_zombie = (ImageView) findViewById(R.id.iv_zombie);
		iv_gods8 = (ImageView) findViewById(R.id.iv_gods8);
		iv_sanguo.setOnClickListener(this);
		iv_bonus.setOnClickListener(this);
		iv_zombie.setOnClickListener(this);
		iv_gods8.setOnClickListener(this);

		rl_contentview = (RelativeLayout) findViewById(R.id.rl_contentview);
		rl_contentview.setOnClickListener(this);
	}
	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_sanguo:
				EventBus.getDefault().post(new GameControlEvent(1, 2));
				// Each game case posts its event before dismissing, so the game event is queued
				// ahead of the dismiss listener's event.
				dismiss();
				break;
			case R.id.iv_zombie:
				EventBus.getDefault().post(new GameControlEvent(1, 4));
				dismiss();
				break;
			case R.id.iv_gods8:
				EventBus.getDefault().post(new GameControlEvent(1, 11));
				dismiss();
				break;
			case R.id.rl_contentview:
				dismiss();
				break;
		}
	}
	
}
