/*
 * Pages are built lazily by the inline PagerAdapter, one ImageView per URL loaded through the
 * shared ImageLoader. The "n/total" counter is refreshed from two places: the page-change
 * listener, and a direct call after the start page is set. Each page view gets the activity as its
 * click listener.
 */
package com.telnolor.audio.bbs.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnolor.R;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Shows the pictures of "url_array" full size, one a page, from the page "photo_id"; a tap on a
 * picture closes the screen.
 */
public class ImagePagerActivity extends Activity implements View.OnClickListener {
	/**
	 * Never null after onCreate: a missing extra becomes an empty array, so the pager has zero
	 * pages. Both the adapter and showIndicator read this array.
	 */
	String[] urls;
	TextView indicator;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image_pager);
		urls = getIntent().getStringArrayExtra("url_array");
		if (urls == null) {
			urls = new String[0];
		}
		indicator = (TextView) findViewById(R.id.indicator);
		ViewPager pager = (ViewPager) findViewById(R.id.pager);
		pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return urls.length;
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// instantiateItem returns the ImageView itself as the page key, so an identity
				// check matches a view to its page.
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				ImageView image = new ImageView(ImagePagerActivity.this);
				image.setOnClickListener(ImagePagerActivity.this);
				ImageLoader.getInstance().displayImage(urls[position], image);
				container.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
				return image;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				// Detaches pages the pager no longer keeps, so only its retained neighbours stay
				// in the container.
				container.removeView((View) object);
			}
		});
		pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showIndicator(position);
			}
		});
		int start = getIntent().getIntExtra("photo_id", 0);
		pager.setCurrentItem(start);
		// Staying on page 0 is not a page change, so no onPageSelected arrives for it. This direct
		// call sets the counter for the first page shown.
		showIndicator(start);
	}

	private void showIndicator(int position) {
		// Converts the 0-based position to 1-based, e.g. position 2 with five URLs shows "3/5".
		indicator.setText((position + 1) + "/" + urls.length);
	}

	@Override
	public void onClick(View v) {
		finish();
	}
}
