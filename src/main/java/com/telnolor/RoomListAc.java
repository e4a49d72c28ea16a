/*
 * Hosts a room list with two tabs, my rooms and room search, and switches the embedded
 * RoomListAcContent view between them. The initial tab comes from the boolean intent extra
 * isSearchRoom, which defaults to my rooms. Every tab change first calls clearFormat to return
 * both tabs to the normal colour and grey underline, then highlights the chosen tab in the checked
 * colour with a yellow underline and sets the title. The back image finishes the activity.
 */
package com.telnolor;

import android.app.ActivityGroup;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnolor.audio.bbs.util.AllActivity;
import com.telnolor.ui.RoomListAcContent;

/**
 * Acts as the click listener for the back image and both tabs.
 */
public class RoomListAc extends ActivityGroup implements View.OnClickListener {
	private TextView tittle_name;// 标题栏
	private ImageView back_button;// 返回
	private TextView tv_myroom; // 我的房间
	private TextView tv_searchroom; // 搜索房间

	private RoomListAcContent roomListContent; // 房间列表内容

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_roomlist);
		AllActivity.getInatance().addActivity(this);
		initView();
		initData();
		initEvent();
	}

	private void initEvent() {
		back_button.setOnClickListener(this);
		tv_myroom.setOnClickListener(this);
		tv_searchroom.setOnClickListener(this);
	}

	/**
	 * Must run after initView, since it uses the tab views and the content view found there.
	 */
	private void initData() {
		boolean isSearchRoom = getIntent().getBooleanExtra("isSearchRoom", false);
		if (isSearchRoom) {
			tittle_name.setText(getResources().getString(R.string.search));
			roomListContent.startIntent(RoomListAcContent.Status.SEARCHROOM, this);
			clearFormat();
			tv_searchroom.setTextColor(getResources().getColor(R.color.tv_online_checked));
			Drawable line_yellow = getResources().getDrawable(R.drawable.line__online_yellow_sharp);
			// setCompoundDrawables draws a drawable only within its bounds, so each underline gets
			// its minimum size as bounds first.
			line_yellow.setBounds(0, 0, line_yellow.getMinimumWidth(), line_yellow.getMinimumHeight());
			tv_searchroom.setCompoundDrawables(null, null, null, line_yellow);
		} else {
			tittle_name.setText(getResources().getString(R.string.my_room));
			roomListContent.startIntent(RoomListAcContent.Status.MYROOM, this);
			clearFormat();
			tv_myroom.setTextColor(getResources().getColor(R.color.tv_online_checked));
			Drawable line_yellow = getResources().getDrawable(R.drawable.line__online_yellow_sharp);
			line_yellow.setBounds(0, 0, line_yellow.getMinimumWidth(), line_yellow.getMinimumHeight());
			tv_myroom.setCompoundDrawables(null, null, null, line_yellow);
		}
	}

	private void initView() {
		tittle_name = (TextView) findViewById(R.id.tittle_name);
		back_button = (ImageView) findViewById(R.id.back_button);
		tv_myroom = (TextView) findViewById(R.id.tv_myroom);
		tv_searchroom = (TextView) findViewById(R.id.tv_searchroom);

		roomListContent = (RoomListAcContent) findViewById(R.id.roomListContent);
	}

	/**
	 * getCurrentFocus can be null when no view has focus; the resulting exception is caught and
	 * printed, so the tab switch still goes ahead.
	 */
	private void hideSoftKey() {
		try {
			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		// The yellow underline is built on every click, including back, and is used by whichever
		// tab gets selected.
		Drawable line_yellow = getResources().getDrawable(R.drawable.line__online_yellow_sharp);
		line_yellow.setBounds(0, 0, line_yellow.getMinimumWidth(), line_yellow.getMinimumHeight());
		switch (v.getId()) {
		case R.id.back_button:
			finish();
			break;
		case R.id.tv_myroom:
			// Only the my-rooms tab hides the soft keyboard before switching.
			hideSoftKey();
			tittle_name.setText(getResources().getString(R.string.my_room));
			clearFormat();
			tv_myroom.setTextColor(getResources().getColor(R.color.tv_online_checked));
			tv_myroom.setCompoundDrawables(null, null, null, line_yellow);
			roomListContent.startIntent(RoomListAcContent.Status.MYROOM, this);
			break;
		case R.id.tv_searchroom:
			tittle_name.setText(getResources().getString(R.string.search));
			clearFormat();

			roomListContent.startIntent(RoomListAcContent.Status.SEARCHROOM, this);
			tv_searchroom.setTextColor(getResources().getColor(R.color.tv_online_checked));
			tv_searchroom.setCompoundDrawables(null, null, null, line_yellow);
			break;
		}

	}

	/**
	 * Resets both tabs to the unselected look; callers restyle the selected tab afterwards, so
	 * clearFormat must come before the highlight or it would erase it.
	 */
	private void clearFormat() {
		tv_myroom.setTextColor(getResources().getColor(R.color.tv_online_normal));
		tv_searchroom.setTextColor(getResources().getColor(R.color.tv_online_normal));
		Drawable line_grey = getResources().getDrawable(R.drawable.line__online_grey_sharp);
		line_grey.setBounds(0, 0, line_grey.getMinimumWidth(), line_grey.getMinimumHeight());
		tv_myroom.setCompoundDrawables(null, null, null, line_grey);
		tv_searchroom.setCompoundDrawables(null, null, null, line_grey);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		AllActivity.getInatance().removeActivity(this);
	}
}
