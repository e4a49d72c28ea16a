/*
 * The grid and an initially hidden empty text are built in code and stacked inside the shared
 * titled layout's content frame. The LoadPhotos task fetches the first page of photos in the
 * background. On the main thread it turns each entry into an OtherUserPhotoBean with a full image
 * path, then refreshes the adapter, which draws the photos as square, cropped tiles.
 */
package com.telnolor.audio.bbs.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.telnolor.R;
import com.telnolor.audio.bbs.bean.OtherUserPhotoBean;
import com.telnolor.audio.bbs.bean.UserInfo;
import com.telnolor.audio.bbs.config.DoshowConfig;
import com.telnolor.audio.bbs.network.HttpGetData;
import com.telnolor.audio.bbs.util.DensityUtil;
import com.telnolor.base.BaseActivity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 相册：Intent 的 "otherUin" 为相册的主人（没有时为自己），照片来自 USER_UPLOAD_LIST_PIC
 */
public class MyPictureActivity extends BaseActivity {
	/**
	 * Only filled in onPostExecute, on the main thread, which is where the adapter reads it.
	 */
	private final List<OtherUserPhotoBean> photos = new ArrayList<OtherUserPhotoBean>();
	private BaseAdapter adapter;
	private TextView empty;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.p7_titled);
		((TextView) findViewById(R.id.titled_title)).setText(R.string.p7_picture_title);
		findViewById(R.id.titled_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		FrameLayout content = (FrameLayout) findViewById(R.id.titled_content);
		GridView grid = new GridView(this);
		grid.setNumColumns(3);
		content.addView(grid);
		empty = new TextView(this);
		empty.setText(R.string.p7_picture_empty);
		empty.setVisibility(View.GONE);
		// Added after the grid, so the empty text is drawn over it when visible.
		content.addView(empty);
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
				// Uses the server's photo id as the item id.
				return photos.get(position).getId();
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				ImageView image = convertView == null ? new ImageView(MyPictureActivity.this) : (ImageView) convertView;
				// 110 dp converted to pixels, e.g. 220 px on a density-2 screen.
				int size = DensityUtil.dip2px(MyPictureActivity.this, 110);
				image.setLayoutParams(new GridView.LayoutParams(size, size));
				image.setScaleType(ImageView.ScaleType.CENTER_CROP);
				ImageLoader.getInstance().displayImage(photos.get(position).getPath(), image);
				return image;
			}
		};
		grid.setAdapter(adapter);
		new LoadPhotos().execute();
	}

	class LoadPhotos extends AsyncTask<Void, Void, String> {
		@Override
		protected String doInBackground(Void... params) {
			// An absent "otherUin" reads as 0, which means the viewer's own album.
			int other = getIntent().getIntExtra("otherUin", 0);
			String uin = UserInfo.getInstance().getUin();
			// Only page 1 is requested; no later pages are loaded.
			return new HttpGetData().getStringForPost(DoshowConfig.USER_UPLOAD_LIST_PIC, "uin", uin, "skey",
					UserInfo.getInstance().getKey(), "targetUin", other == 0 ? uin : String.valueOf(other), "curPage", "1");
		}

		@Override
		protected void onPostExecute(String result) {
			try {
				// Any parse failure is caught here. Entries added before the failure stay, and the
				// empty text and grid are still updated below.
				JSONObject json = new JSONObject(result);
				String prefix = json.optString("preFix");
				JSONArray data = json.getJSONArray("data");
				for (int i = 0; i < data.length(); i++) {
					OtherUserPhotoBean photo = new OtherUserPhotoBean();
					photo.setId(data.getJSONObject(i).getInt("id"));
					// A missing preFix gives "" from optString, so the path is used as sent.
					photo.setPath(prefix + data.getJSONObject(i).getString("path"));
					photos.add(photo);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			empty.setVisibility(photos.isEmpty() ? View.VISIBLE : View.GONE);
			adapter.notifyDataSetChanged();
		}
	}
}
