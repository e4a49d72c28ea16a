/*
 * onCreate reads every image path from MediaStore, newest first, and shows each as a checkbox
 * tile. Item clicks toggle a path in and out of checked. The done button starts a sequential
 * upload chain. uploadNext sends the path at index uploaded.size(), and each onPictureUploadFinsh
 * callback stores the returned path and starts the next upload until the counts match. Only then
 * is the result returned.
 */
package com.telnolor.audio.bbs.activity;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.telnolor.R;
import com.telnolor.audio.bbs.classInteface.PictureUploadListener;
import com.telnolor.audio.bbs.task.PictureUploadTask;
import com.telnolor.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks pictures for a post from the phone's pictures, uploads them one after the other and hands
 * their server paths back ("list", with the post's "type") to the post screen that started it.
 */
public class ManyPhotoActivity extends BaseActivity implements AdapterView.OnItemClickListener,
		View.OnClickListener, PictureUploadListener {

	private final List<String> photos = new ArrayList<String>();
	/**
	 * Keeps tap order, which is also the upload order and the order of the returned server paths.
	 */
	private final ArrayList<String> checked = new ArrayList<String>();
	/**
	 * Matches checked index by index. Its size is always the index of the next path to upload.
	 */
	private final ArrayList<String> uploaded = new ArrayList<String>();
	private BaseAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.many_photo);
		Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media.DATA }, null, null,
				MediaStore.Images.Media.DATE_ADDED + " DESC");
		if (cursor != null) {
			while (cursor.moveToNext()) {
				photos.add(cursor.getString(0));
			}
			cursor.close();
		}
		GridView grid = (GridView) findViewById(R.id.gv_photos);
		adapter = new BaseAdapter() {
			@Override
			public int getCount() {
				return photos.size();
			}

			@Override
			public Object getItem(int position) {
				return photos.get(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// Reuses the recycled CheckBox when the grid passes one back.
				CheckBox box = convertView == null ? new CheckBox(ManyPhotoActivity.this) : (CheckBox) convertView;
				String photo = photos.get(position);
				// Shows only the file name, e.g. "/DCIM/a.jpg" becomes "a.jpg". A path without '/'
				// gives index -1 + 1 = 0, so the whole string is shown.
				box.setText(photo.substring(photo.lastIndexOf('/') + 1));
				box.setChecked(checked.contains(photo));
				// The box takes no clicks itself, so taps reach onItemClick and the checked list
				// stays the only selection state.
				box.setClickable(false);
				box.setFocusable(false);
				return box;
			}
		};
		grid.setAdapter(adapter);
		grid.setOnItemClickListener(this);
		findViewById(R.id.back_button).setOnClickListener(this);
		findViewById(R.id.tv_done).setOnClickListener(this);
		((TextView) findViewById(R.id.tv_empty)).setVisibility(photos.isEmpty() ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		String photo = photos.get(position);
		// remove returns false when the path is absent, so a first tap adds it and a second tap
		// removes it.
		if (!checked.remove(photo)) {
			checked.add(photo);
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.back_button) {
			finish();
		} else if (checked.isEmpty()) {
			Toast.makeText(this, "请选择图片", Toast.LENGTH_SHORT).show();
		} else {
			// Restarting from an empty list re-uploads every checked picture, including those
			// uploaded before a failure.
			uploaded.clear();
			uploadNext();
		}
	}

	private void uploadNext() {
		PictureUploadTask task = new PictureUploadTask(this);
		task.setListener(this);
		// Example: with three pictures checked and one already uploaded, this sends
		// checked.get(1).
		task.execute(checked.get(uploaded.size()));
	}

	@Override
	public void onPictureUploadFinsh(String serverPath) {
		// A null path stops the chain. Nothing further uploads until done is pressed again.
		if (serverPath == null) {
			Toast.makeText(this, "图片上传失败，请重试", Toast.LENGTH_SHORT).show();
			return;
		}
		uploaded.add(serverPath);
		if (uploaded.size() < checked.size()) {
			uploadNext();
			return;
		}
		Intent data = new Intent();
		data.putStringArrayListExtra("list", uploaded);
		// Passes the caller's "type" back unchanged, or -1 if it sent none.
		data.putExtra("type", getIntent().getIntExtra("type", -1));
		setResult(RESULT_OK, data);
		finish();
	}
}
