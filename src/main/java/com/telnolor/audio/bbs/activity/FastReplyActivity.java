/*
 * Edits the list of quick-reply phrases. Existing phrases arrive as the string list extra "array"
 * and are wrapped as HomepageTarget titles for the adapter. The add button appends the typed text,
 * and a long press opens a popup that deletes the item. Leaving by the back icon or the hardware
 * back key joins all titles with "<BH>", stores them under "edit_reply" and sets an OK result.
 */
package com.telnolor.audio.bbs.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.telnolor.R;
import com.telnolor.audio.bbs.adapter.FastReplyAdapter;
import com.telnolor.audio.bbs.bean.HomepageTarget;
import com.telnolor.audio.bbs.db.SharedPreUtil;
import com.telnolor.audio.bbs.fragment.P2pFragment;
import com.telnolor.audio.bbs.ui.SliderListView;
import com.telnolor.base.BaseActivity;
import com.telnolor.ui.FaceEditEditText;

import java.util.ArrayList;

/**
 * 快捷回复自动编辑
 */
public class FastReplyActivity extends BaseActivity implements
		View.OnClickListener,AdapterView.OnItemLongClickListener {
	FaceEditEditText text;
	Button add;
	SliderListView listView;
	FastReplyAdapter adapter;
	ArrayList<HomepageTarget> replyList;
	HomepageTarget target;
	InputMethodManager inputManager;
	/**
	 * Raw phrases from the Intent; they may be null.
	 */
	ArrayList<String> list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fast_reply);
		initView();
		initData();
	}

	private void initView() {
		listView = (SliderListView) findViewById(R.id.slider_target_list);
		text = (FaceEditEditText) findViewById(R.id.add_fast_reply);
		// TYPE_NULL keeps the keyboard closed on open; a tap on the field switches it to text
		// input.
		text.setInputType(InputType.TYPE_NULL);
		text.clearFocus();
		text.setOnClickListener(this);
		add = (Button) findViewById(R.id.add_sure);
		add.setOnClickListener(this);
		findViewById(R.id.edit_back).setOnClickListener(this);
	}

	/* 长按删除 */
	@Override
	public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
			final int arg2, long arg3) {
		// The popup's bt_photograph button deletes the item and bt_cancel only closes the popup.
		LinearLayout menu = (LinearLayout) View.inflate(FastReplyActivity.this, R.layout.recoder_chat_menu, null);
		final PopupWindow pop = new PopupWindow(menu, android.view.ViewGroup
				.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		pop.showAtLocation(add, Gravity.BOTTOM, 0, 0);
		pop.setOutsideTouchable(true);
		Button bt_photograph = (Button) menu.findViewById(R.id.bt_photograph);
		bt_photograph.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// arg2 is the long-pressed position captured when the popup opened.
				replyList.remove(arg2);
				adapter.notifyDataSetChanged();
				pop.dismiss();
			}
		});
		Button bt_cancel = (Button) menu.findViewById(R.id.bt_cancel);
		bt_cancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				pop.dismiss();
			}
		});
		return true;
	}

	private void initData() {
		list=getIntent().getStringArrayListExtra("array");
		replyList = new ArrayList<HomepageTarget>();
		// A null or empty extra leaves replyList empty.
		if(list!=null&&list.size()!=0){
			for(int i=0;i<list.size();i++){
				target = new HomepageTarget();
				target.setTitle(list.get(i));
				replyList.add(target);
			}
		}
		adapter = new FastReplyAdapter(this, replyList);
		listView.setAdapter(adapter);
		listView.setOnItemLongClickListener(this);
	}

	@Override
	public void onClick(View v) {
		try {
			switch (v.getId()) {
			case R.id.add_sure:
				// Empty input is refused with a toast.
				if (text.getText().toString().equals("")) {
					Toast.makeText(FastReplyActivity.this, "请输入数据...",
							Toast.LENGTH_LONG).show();
					return;
				}
				target = new HomepageTarget();
				target.setTitle(text.getText().toString());
				replyList.add(target);
				adapter.notifyDataSetChanged();
				// Clears the field and hides the keyboard after each add.
				text.setText("");
				hideSoftKey();
				break;
			case R.id.add_fast_reply:
				// Turns the field into text input and opens the keyboard on tap.
				text.setClickable(true);
				text.setInputType(InputType.TYPE_CLASS_TEXT);
				text.requestFocus();
				text.setCursorVisible(true);
				inputManager = (InputMethodManager) text.getContext()
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				inputManager.showSoftInput(text, 0);
				break;
			case R.id.edit_back:
				// "<BH>" goes between titles but not after the last, e.g. "hi" and "ok" give
				// "hi<BH>ok"; an empty list stores "".
				StringBuffer sb = new StringBuffer();
				for (int i = 0; i < replyList.size(); i++) {
					if(replyList.size()-1==i){
						sb.append(replyList.get(i).getTitle());
					}else{
						sb.append(replyList.get(i).getTitle() + "<BH>");
					}
				}
				SharedPreUtil.save(FastReplyActivity.this, "edit_reply", sb.toString());
				// -1 is the value of Activity.RESULT_OK.
				setResult(-1, new Intent(FastReplyActivity.this,P2pFragment.class));
				finish();
				break;
			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void hideSoftKey() {
		try {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			if (imm != null) {
				// getCurrentFocus returns null when no view has focus; the resulting exception is
				// caught and ignored.
				imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
						0);
			}
		} catch (Exception e) {
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The hardware back key saves in the same way as the back icon.
		if(keyCode==KeyEvent.KEYCODE_BACK){
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < replyList.size(); i++) {
				if(replyList.size()-1==i){
					sb.append(replyList.get(i).getTitle());
				}else{
					sb.append(replyList.get(i).getTitle() + "<BH>");
				}
			}
			SharedPreUtil.save(FastReplyActivity.this, "edit_reply", sb.toString());
			setResult(-1, new Intent(FastReplyActivity.this,P2pFragment.class));
		}
		// Every key still reaches super, so back closes the screen after saving.
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
}
