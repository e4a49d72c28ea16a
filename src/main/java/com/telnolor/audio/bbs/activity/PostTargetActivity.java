/*
 * Records a voice clip with RecordButton and passes the uploaded file's path, read from the
 * recorder's JSON reply, on to PostDetailTargetActivity. When launched with again_recorder, it
 * returns that data to its caller with result code 100 and closes. Otherwise it opens the detail
 * screen for a result. When that screen reports success, it returns RESULT_OK with latest=1 to its
 * own caller. The close button just finishes.
 */
package com.telnolor.audio.bbs.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

import com.telnolor.R;
import com.telnolor.audio.bbs.classInteface.RecordListener;
import com.telnolor.audio.bbs.ui.RecordButton;
import com.telnolor.base.BaseActivity;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class PostTargetActivity extends BaseActivity implements RecordListener,OnClickListener{
	RecordButton recordButton;
	String path;
	int flag;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.post_target);
		recordButton = (RecordButton) findViewById(R.id.longPress_recording);//录制按钮
		recordButton.setRecordListener(this);
		findViewById(R.id.turn_off).setOnClickListener(this);//关闭页面
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onRecordFinsh(int recodeTime,String path) {
		// An empty path is the failure signal from the recorder (an empty reply too).
		if("".equals(path)){
			// The duration literal 1 equals Toast.LENGTH_LONG.
			Toast.makeText(this, "录音上传失败，请重试", 1).show();
			return;
		}
		if(getIntent().getBooleanExtra("again_recorder", false)){
			// The path argument holds JSON text. Gson parses it into a map, and its "path" entry
			// becomes the file path passed on.
			this.path = (String) new Gson().fromJson(path, new HashMap().getClass()).get("path");
			Intent intent = new Intent(this,PostDetailTargetActivity.class);
			intent.putExtra("upload_or_photo", 1);
			intent.putExtra("recodeTime", recodeTime);
			intent.putExtra("path", this.path);
			intent.putExtra("type", 1);
			// addPath is forwarded only when the caller supplied it.
			if(getIntent().getStringExtra("addPath") != null)
				intent.putExtra("addPath", getIntent().getStringExtra("addPath"));
			// In re-record mode the extras go back to the caller under result code 100, and this
			// screen closes instead of opening a new detail screen.
			setResult(100, intent);
			finish();
		} else {
			this.path = (String) new Gson().fromJson(path, new HashMap().getClass()).get("path");
			Intent intent = new Intent(this,PostDetailTargetActivity.class);
			intent.putExtra("upload_or_photo", 1);
			intent.putExtra("recodeTime", recodeTime);
			intent.putExtra("path", this.path);
			intent.putExtra("type", 1);
			if(getIntent().getStringExtra("addPath") != null)
				intent.putExtra("addPath", getIntent().getStringExtra("addPath"));
			startActivityForResult(intent, 1);
		}
	}
	
	@Override
	public void onClick(View v) {
		finish();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A detail screen closed without setting a result gives null data, which is ignored, so
		// this screen stays open.
		if(data == null)
			return;
		if(requestCode == 1){
			// A missing "back" extra reads as 0, so it counts as a successful post.
			if(data.getIntExtra("back", 0) == 0){//点击发表成功状态，并将该状态传递给上一级跳转进入；
				Intent intent = new Intent(this,MainActivity.class);
				intent.putExtra("latest", 1);
				setResult(RESULT_OK, intent);
				finish();
			}
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
