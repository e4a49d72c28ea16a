/*
 * Shows a swipeable full-screen gallery inside the shared titled layout. The photo beans arrive as
 * a parcelable list in the intent. The pager creates one ImageView per visible page and removes it
 * when the page is destroyed. The start page comes from the "position" extra.
 */
package com.telnolor.audio.bbs.homepage.activity;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.telnolor.R;
import com.telnolor.audio.bbs.bean.OtherUserPhotoBean;
import com.telnolor.base.BaseActivity;

import java.util.ArrayList;

/**
 * 看相册里的照片：Intent 的 "url_array" 为照片，从第 "position" 张开始，左右翻页
 */
public class HomepageImagePagerActivity extends BaseActivity {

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
		// May be null if the extra is absent; getCount then reports zero pages, so instantiateItem
		// is never called.
		final ArrayList<OtherUserPhotoBean> photos = getIntent().getParcelableArrayListExtra("url_array");
		ViewPager pager = new ViewPager(this);
		// A pager created in code has no id otherwise, and Android saves and restores view state
		// only for views that have ids.
		pager.setId(R.id.titled_pager);
		pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return photos == null ? 0 : photos.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// Each page's key object is the ImageView itself, as returned by instantiateItem.
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				ImageView image = new ImageView(HomepageImagePagerActivity.this);
				// Universal Image Loader fetches the image asynchronously, so the page appears
				// first and the image fills in later.
				ImageLoader.getInstance().displayImage(photos.get(position).getPath(), image);
				container.addView(image);
				return image;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				// Called when a page leaves the pager's kept range, which keeps the number of live
				// ImageViews small.
				container.removeView((View) object);
			}
		});
		((FrameLayout) findViewById(R.id.titled_content)).addView(pager);
		// Applied after the adapter is set so the pager knows the page count. The default 0 opens
		// the first photo.
		pager.setCurrentItem(getIntent().getIntExtra("position", 0));
	}
}
