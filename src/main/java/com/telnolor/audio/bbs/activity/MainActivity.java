package com.telnolor.audio.bbs.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.telnolor.R;
import com.telnolor.audio.bbs.bean.UserInfo;
import com.telnolor.audio.bbs.classInteface.PictureUploadListener;
import com.telnolor.audio.bbs.db.IMPrivate;
import com.telnolor.audio.bbs.fragment.FindServiceFragment;
import com.telnolor.audio.bbs.fragment.MessageFragument;
import com.telnolor.audio.bbs.fragment.SelectTargetFragment;
import com.telnolor.audio.bbs.service.DoshowService;
import com.telnolor.audio.bbs.task.OffLineMessageTask;
import com.telnolor.audio.bbs.task.PictureUploadTask;
import com.telnolor.audio.bbs.util.BitmapUtil;
import com.telnolor.base.BaseFragmentActivity;
import com.telnolor.dialog.PulishPostDialog;
import com.telnolor.fragment.PlayHallFragment_b;

import java.io.File;
import java.util.ArrayList;

/**
 * 首页（登录后的主界面）：底部一排标签，大厅、广场（帖子）、服务、消息各是一页 Fragment，
 * “我的”打开自己的主页（click_myRoomFragment，别的页点自己的头像也走这里）。消息标签上的数字是
 * 未读消息数，收到 UnderNumber 广播（新消息、读过消息）时重算。instance 是开着的首页，没开时为 null。
 * 广场标题上的“发帖”打开 PulishPostDialog：语音帖、选图片或拍照后编辑，发布成功（latest = 1）后广场重新加载。
 */
public class MainActivity extends BaseFragmentActivity implements View.OnClickListener, PictureUploadListener {

	public static final String UNDER_NUMBER = "com.telnolor.audio.bbs.activity.MainActivity.UnderNumber";

	/**
	 * Set in onCreate and cleared in onDestroy only if it still points at this activity, so an
	 * older instance being destroyed never clears a newer one.
	 */
	public static MainActivity instance;

	private final int[] tabIds = { R.id.tab_hall, R.id.tab_target, R.id.tab_service, R.id.tab_message };
	/**
	 * Filled lazily by select; an entry stays null until its tab is first opened.
	 */
	private final Fragment[] fragments = new Fragment[tabIds.length];
	private TextView unread;
	private static final int POST_PICTURES = 1, POST_CAMERA = 2, POST_EDIT = 3;
	private Uri photoUri;

	/** PulishPostDialog 的选择（what = 3）："voice"、"pic" 或 "camera" */
	private final Handler publishHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Messages with any other what are ignored.
			if (msg.what != 3) {
				return;
			}
			if ("voice".equals(msg.obj)) {
				startActivityForResult(new Intent(MainActivity.this, PostTargetActivity.class), POST_EDIT);
			} else if ("pic".equals(msg.obj)) {
				startActivityForResult(new Intent(MainActivity.this, ManyPhotoActivity.class).putExtra("type", 4), POST_PICTURES);
			} else {
				// A fixed file on external storage. The old copy is deleted first so the camera
				// writes a fresh one. photoUri is kept for onActivityResult.
				File file = new File(Environment.getExternalStorageDirectory(), "temp.jpg");
				file.delete();
				photoUri = Uri.fromFile(file);
				startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, photoUri),
						POST_CAMERA);
			}
		}
	};

	private final BroadcastReceiver unreadReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			showUnread();
		}
	};

	/** 首页没有开着（还没进过，或已经关了） */
	public static boolean isExit() {
		return instance == null;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_tabs);
		instance = this;
		unread = (TextView) findViewById(R.id.main_unread);
		for (int id : tabIds) {
			findViewById(id).setOnClickListener(this);
		}
		findViewById(R.id.tab_my).setOnClickListener(this);
		registerReceiver(unreadReceiver, new IntentFilter(UNDER_NUMBER));
		// the logged-in user's messages, notices and calls come through the background service
		startService(new Intent(this, DoshowService.class));
		new OffLineMessageTask(this).execute();
		select(0);
		showUnread();
	}

	/** 打开自己的主页 */
	public void click_myRoomFragment() {
		startActivity(new Intent(this, MyRoomFragment.class));
	}

	/** 广场标题上的“发帖” */
	public void publishPost(View v) {
		new PulishPostDialog(this, R.style.dialog, publishHandler).show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed screens change nothing.
		if (resultCode != RESULT_OK) {
			return;
		}
		// Any other request code, i.e. POST_EDIT, refreshes the square tab only when the editor
		// returns latest = 1 and the tab already exists.
		if (requestCode == POST_PICTURES) {
			// ManyPhotoActivity returns server paths that are already uploaded, so they go
			// straight to the editor.
			editPost(data.getStringArrayListExtra("list"));
		} else if (requestCode == POST_CAMERA) {
			// The camera gives a local file. It is uploaded first, and the editor opens in
			// onPictureUploadFinsh.
			PictureUploadTask upload = new PictureUploadTask(this);
			upload.setListener(this);
			upload.execute(BitmapUtil.getFilePathFromUri(this, photoUri));
		} else if (data != null && data.getIntExtra("latest", 0) == 1 && fragments[1] != null) {
			((SelectTargetFragment) fragments[1]).onRefresh();
		}
	}

	@Override
	public void onPictureUploadFinsh(String serverPath) {
		// A null path means the upload failed; no editor is opened.
		if (serverPath == null) {
			Toast.makeText(this, "上传图片失败...", Toast.LENGTH_SHORT).show();
			return;
		}
		ArrayList<String> list = new ArrayList<String>();
		list.add(serverPath);
		editPost(list);
	}

	/** 图片帖（type 4）的编辑页，带上已上传的图片 */
	private void editPost(ArrayList<String> pictures) {
		startActivityForResult(new Intent(this, PostDetailTargetActivity.class).putExtra("type", 4)
				.putStringArrayListExtra("list", pictures), POST_EDIT);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.tab_my) {
			click_myRoomFragment();
			return;
		}
		for (int i = 0; i < tabIds.length; i++) {
			// An id that matches no tab leaves the selection unchanged.
			if (tabIds[i] == v.getId()) {
				select(i);
			}
		}
	}

	private void select(int tab) {
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		for (int i = 0; i < tabIds.length; i++) {
			((TextView) findViewById(tabIds[i])).setTextColor(getResources().getColor(
					i == tab ? R.color.p1_tab_checked : R.color.p1_tab_normal));
			// A tab is created and added the first time it is selected. Other tabs are hidden
			// rather than removed, so they keep their state.
			if (i == tab && fragments[i] == null) {
				fragments[i] = newTab(i);
				transaction.add(R.id.main_content, fragments[i]);
			}
			if (fragments[i] != null) {
				if (i == tab) {
					transaction.show(fragments[i]);
				} else {
					transaction.hide(fragments[i]);
				}
			}
		}
		// Allows a commit after the state has been saved without an exception; the change may then
		// be lost on restore.
		transaction.commitAllowingStateLoss();
	}

	private Fragment newTab(int tab) {
		switch (tab) {
		case 0:
			return new PlayHallFragment_b();
		case 1:
			return new SelectTargetFragment();
		case 2:
			return new FindServiceFragment();
		// Index 3 and anything higher give the message tab.
		default:
			return new MessageFragument();
		}
	}

	/** 消息标签上的未读数：自己的各个会话的未读数之和，超过 99 显示 99 */
	private void showUnread() {
		int count = 0;
		// Only rows whose OWN_UIN is the logged-in user count.
		Cursor cursor = getContentResolver().query(IMPrivate.UserChatListColumns.CONTENT_URI,
				new String[] { IMPrivate.UserChatListColumns.UNREAD_NUMBER },
				IMPrivate.UserChatListColumns.OWN_UIN + " = ?",
				new String[] { UserInfo.getInstance().getUin() }, null);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				count += cursor.getInt(0);
			}
			cursor.close();
		}
		unread.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
		// The badge is capped at 99, e.g. a total of 150 shows "99".
		unread.setText(String.valueOf(Math.min(count, 99)));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(unreadReceiver);
		if (instance == this) {
			instance = null;
		}
	}
}
