/*
 * Shows pictures full screen in one of two modes chosen by the show_complaint extra. With 1, it
 * reads a list of photo beans and a start position from the intent, pages through them with
 * ImageAdapter and shows a complaint button; onPageSelected keeps path and photo_id on the visible
 * photo so the button can pass them to ComplaintsTargetActivity. With any other value it hides the
 * pager and loads the single URI from the path extra into one image view. Both modes go through
 * loading, which shows a spinner during each image load and toasts the reason on failure.
 */
package com.telnolor.audio.bbs.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.telnolor.R;
import com.telnolor.audio.bbs.bean.OtherUserPhotoBean;
import com.telnolor.audio.bbs.ui.DisplayUtil;
import com.telnolor.base.BaseActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * Image页面查看
 */
public class PrivateChatImagePagerActivity extends BaseActivity implements
		android.support.v4.view.ViewPager.OnPageChangeListener, OnClickListener {

	ImageView image;
	ProgressBar spinner;
	DisplayImageOptions options;
	ViewPager pager;
	Button complaints_picture;
	RelativeLayout back_layout;
	ArrayList<OtherUserPhotoBean> list;
	int position;
	int type, photo_id;
	OtherUserPhotoBean otherUserPhotoBean;
	String path;
	public static final int DEAL_PICTURE_CODE = 1;
	public static final int INDEX = 2;
	/**
	 * 记录是哪个Fragmen进来
	 */
	int id = INDEX;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fr_image_pager);
		image = (ImageView) findViewById(R.id.image);
		complaints_picture = (Button) findViewById(R.id.complaints_picture);
		spinner = (ProgressBar) findViewById(R.id.loading);
		pager = (ViewPager) findViewById(R.id.pager);
		back_layout = (RelativeLayout) findViewById(R.id.back_layout);
		back_layout.setOnClickListener(this);
		complaints_picture.setOnClickListener(this);

		// Options shared by the single view and every pager page: reset the view before loading,
		// cache on disk only, scale exactly, decode as RGB_565 and fade in over 300 ms; empty URIs
		// and failures get their own drawables.
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.loading_success)
				.showImageOnFail(R.drawable.loading_faile)
				.resetViewBeforeLoading(true).cacheOnDisk(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
				.displayer(new FadeInBitmapDisplayer(300)).build();
		Intent intent = getIntent();
		// Any value other than 1, including a missing extra (default 0), selects single-image
		// mode.
		int show_complaint = intent.getIntExtra("show_complaint", 0);
		if (show_complaint == 1) {
			complaints_picture.setVisibility(View.VISIBLE);
			image.setVisibility(View.GONE);
			spinner.setVisibility(View.GONE);
			// Pager mode needs a non-null url_array and a position inside it; otherwise the get
			// below throws while the activity is being created.
			list = intent
					.getParcelableArrayListExtra("url_array");
			position = intent.getIntExtra("position", 0);
			// photo_id starts from the extra and is replaced by the bean's id once a page is
			// selected.
			photo_id = intent.getIntExtra("photo_id", 0);
			type = intent.getIntExtra("type", 0);
			path = list.get(position).getPath();
			pager.setAdapter(new ImageAdapter());
			// Set after the adapter so the pager opens straight on the requested page; for
			// example, position 2 in a list of five photos opens the third.
			pager.setCurrentItem(position);
			pager.setOnPageChangeListener(this);
			pager.setVisibility(View.VISIBLE);
		} else {
			pager.setVisibility(View.GONE);
			complaints_picture.setVisibility(View.GONE);
			image.setVisibility(View.VISIBLE);
			spinner.setVisibility(View.VISIBLE);
			// A local variable hides the field here, so the field path stays null in this mode,
			// where the complaint button is hidden.
			String path = intent.getStringExtra("path");
			loading(path, image, options, spinner);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);// 页面开始 应该与 onPause成对调用
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);// 页面结束
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_layout:
			this.finish();
			break;
		// 投诉
		case R.id.complaints_picture:
			Intent intent = new Intent(PrivateChatImagePagerActivity.this,
					ComplaintsTargetActivity.class);
			// Sends the values left by onPageSelected, or the intent's start values if the user
			// never swiped; id is always INDEX because nothing in this class writes it.
			intent.putExtra("commentId", photo_id);
			intent.putExtra("type", type);
			intent.putExtra("id", id);
			intent.putExtra("picturePath", path);
			startActivity(intent);
			// The viewer closes as the complaint screen opens, so going back from that screen does
			// not return here.
			finish();
			break;
		}
	}

	/**
	 * Uses the spinner parameter rather than the field, so each pager page drives its own progress
	 * bar.
	 */
	private void loading(String path, ImageView image,
			DisplayImageOptions options, final ProgressBar spinner) {
		ImageLoader.getInstance().displayImage(path, image, options,
				new SimpleImageLoadingListener() {
					@Override
					public void onLoadingStarted(String imageUri, View view) {
						spinner.setVisibility(View.VISIBLE);
					}

					@Override
					public void onLoadingFailed(String imageUri, View view,
							FailReason failReason) {
						String message = null;
						// Maps the loader's failure type to a short English message for the toast.
						switch (failReason.getType()) {
						case IO_ERROR:
							message = "Input/Output error";
							break;
						case DECODING_ERROR:
							message = "Image can't be decoded";
							break;
						case NETWORK_DENIED:
							message = "Downloads are denied";
							break;
						case OUT_OF_MEMORY:
							message = "Out Of Memory error";
							break;
						case UNKNOWN:
							message = "Unknown error";
							break;
						}
						Toast.makeText(PrivateChatImagePagerActivity.this,
								message, Toast.LENGTH_SHORT).show();
						spinner.setVisibility(View.GONE);
					}

					@Override
					public void onLoadingComplete(String imageUri, View view,
							Bitmap loadedImage) {
						spinner.setVisibility(View.GONE);
					}
				});
	}

	/**
	 * 这里设置imageadapter 加载图片和设置代理
	 */
	private class ImageAdapter extends PagerAdapter {
		private LayoutInflater inflater;

		ImageAdapter() {
			inflater = LayoutInflater.from(PrivateChatImagePagerActivity.this);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object instantiateItem(ViewGroup view, int position) {
			// Inflated with attach set to false because addView below attaches it; the page view
			// itself is the key returned to the pager.
			View imageLayout = inflater.inflate(R.layout.item_pager_image,
					view, false);
			ImageView imageView = (ImageView) imageLayout
					.findViewById(R.id.image);
			// Sized to the full screen width and height from DisplayUtil, so each page fills the
			// display whatever the layout file says.
			imageView.setLayoutParams(new RelativeLayout.LayoutParams(
			// 设置宽度
					DisplayUtil.getInstance(PrivateChatImagePagerActivity.this)
							.getScreenWidth(),
					// 设置高度
					DisplayUtil.getInstance(PrivateChatImagePagerActivity.this)
							.getScreenHeight()));
			ProgressBar spinner = (ProgressBar) imageLayout
					.findViewById(R.id.loading);
			// Overwritten for every page built, and the pager also builds neighbouring pages ahead
			// of time, so this field holds the last page created, not necessarily the one on
			// screen.
			otherUserPhotoBean = list.get(position);
			loading(otherUserPhotoBean.getPath(), imageView, options, spinner);
			view.addView(imageLayout, 0);
			return imageLayout;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Matches because instantiateItem returns the inflated layout itself as the key.
			return view.equals(object);
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		@Override
		public Parcelable saveState() {
			// Nothing is saved, and restoreState ignores its input, so the adapter keeps no page
			// state across a restore.
			return null;
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		// Keeps position, path and photo_id on the visible photo for the complaint button.
		this.position = position;
		path = list.get(this.position).getPath();
		photo_id = list.get(this.position).getId();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
