/*
 * Turns one user's list of activity entries into rows of a list view. Each row gets a title chosen
 * by the entry's numeric type, then either a text body or a strip of images, and a date badge.
 * getView reads the bean held since construction and reuses row views through a holder kept in the
 * view tag. For picture entries it calls initPic, which fills the row's picture container with
 * image views loaded through the image loader. Tapping an avatar opens a user home page for the id
 * held in that view's tag, and tapping a photo opens an image pager for the URL held in its tag.
 */
package com.telnolor.audio.bbs.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telnolor.R;
import com.telnolor.audio.bbs.activity.ImagePagerActivity;
import com.telnolor.audio.bbs.activity.OtherHomeActivity;
import com.telnolor.audio.bbs.application.BBSApplication;
import com.telnolor.audio.bbs.bean.OtherUserData;
import com.telnolor.audio.bbs.bean.OtherUserDynamicBean;
import com.telnolor.audio.bbs.bean.OtherUserHomeBean;
import com.telnolor.audio.bbs.util.DensityUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class OtherHomeDynamicAdapter extends BaseAdapter {
	/**
	 * This one listener instance is passed to every displayImage call the adapter makes, for
	 * avatars and photos alike.
	 */
	private ImageLoadingListener animateFirstListener = new BBSApplication.AnimateFirstDisplayListener();
	/**
	 * One click listener is shared by every photo view initPic creates. It reads the tapped view's
	 * tag, so each photo view gets its URL as tag before the listener is attached.
	 */
	PhotoClick pic_click = new PhotoClick();

	/**
	 * One click listener is shared by every avatar view. It expects the tag to be a user id string
	 * that Integer.parseInt accepts.
	 */
	HeadClick headClick = new HeadClick();
	Context context;
	/**
	 * getCount, getView and getLastDate all read this bean, and only the constructor assigns it.
	 */
	OtherUserHomeBean otherUserHomeBean;
	DisplayImageOptions default_options;
	DisplayImageOptions circle_options;

	public OtherHomeDynamicAdapter(Context context,
			OtherUserHomeBean otherUserHomeBean) {
		this.context = context;
		// Two image option sets are built once here. default_options is for uploaded photos, with
		// a corner radius of 10. circle_options is for avatars, with a radius of 80.
		this.otherUserHomeBean = otherUserHomeBean;
		// 正方形图片显示配置项
		default_options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.playhall_bj_default_three)
				.showImageForEmptyUri(R.drawable.playhall_bj_default_three)
				.showImageOnFail(R.drawable.playhall_bj_default_three)
				.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
				.displayer(new RoundedBitmapDisplayer(10))
				.build();
		circle_options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.anonymous)
				.showImageForEmptyUri(R.drawable.anonymous)
				.showImageOnFail(R.drawable.anonymous).cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true)
				.displayer(new RoundedBitmapDisplayer(80))
				.build();

	}

	/**
	 * Returns the same bean reference the adapter reads, not a copy. Changes a caller makes to its
	 * lists show up in the rows after notifyDataSetChanged.
	 */
	public OtherUserHomeBean getData() {
		return otherUserHomeBean;
	}

	@Override
	public int getCount() {
		// Gives zero when either the bean or its entry list is null, so an adapter built before
		// data arrives shows an empty list instead of failing.
		return otherUserHomeBean != null
				&& otherUserHomeBean.getDynamicList() != null ? otherUserHomeBean
				.getDynamicList().size() : 0;
	}

	@Override
	public Object getItem(int position) {

		// Returns the position itself, boxed as an Integer, not the entry. Callers that need the
		// entry reach it through getData.
		return position;
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	/**
	 * Gives the time of the final entry in the list, so a list of three entries returns the time
	 * of the entry at index 2. It returns 0 when the bean or the list is null or empty.
	 */
	public long getLastDate() {
		if (otherUserHomeBean != null
				&& otherUserHomeBean.getDynamicList() != null
				&& otherUserHomeBean.getDynamicList().size() != 0) {
			OtherUserDynamicBean dynamic = (OtherUserDynamicBean) otherUserHomeBean
					.getDynamicList().get(
							otherUserHomeBean.getDynamicList().size() - 1);
			return dynamic.getTime();
		}

		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The cast and the lookup are unchecked. getView is only asked for positions below
		// getCount, so the list exists here.
		final OtherUserDynamicBean otherUserDynamicBean = (OtherUserDynamicBean) otherUserHomeBean
				.getDynamicList().get(position);
		ViewHoder viewHoder = null;
		// Child lookups happen only when a row view is first inflated. The holder is attached as
		// the tag near the end of this method, so recycled views hand it back here.
		if (convertView == null) {
			viewHoder = new ViewHoder();
			convertView = View
					.inflate(context, R.layout.other_home_dynamic_item, null);
			viewHoder.other_home_title = (TextView) convertView
					.findViewById(R.id.other_home_title);
			viewHoder.other_home_title_time = (TextView) convertView
					.findViewById(R.id.other_home_title_time);
			viewHoder.other_home_context = (TextView) convertView
					.findViewById(R.id.other_home_context);
			viewHoder.other_home_time_month = (TextView) convertView
					.findViewById(R.id.other_home_time_month);
			viewHoder.other_home_time_day = (TextView) convertView
					.findViewById(R.id.other_home_time_day);
			viewHoder.other_home_pic = (LinearLayout) convertView
					.findViewById(R.id.other_home_pic);
			viewHoder.other_home_image = (ImageView) convertView
					.findViewById(R.id.other_home_image);
		} else {
			viewHoder = (ViewHoder) convertView.getTag();
		}

		// Row views are recycled, so images left by an earlier entry are cleared before this entry
		// is bound.
		viewHoder.other_home_pic.removeAllViews();
		// The title, the text body and the picture strip are set per type. A type not listed here,
		// such as 7, changes none of them, so a recycled row keeps what the previous entry set.
		if (otherUserDynamicBean.getType() == 1) {// 创建了一个话题
			viewHoder.other_home_title.setText("我创建了一个话题");
			viewHoder.other_home_context.setText(otherUserDynamicBean
					.getContent());
			viewHoder.other_home_context.setVisibility(View.VISIBLE);
			viewHoder.other_home_pic.setVisibility(View.GONE);

		} else if (otherUserDynamicBean.getType() == 2) {// 上传了N张照片
			viewHoder.other_home_title.setText("我上传了"
					+ otherUserDynamicBean.getNumber() + "张照片");
			// For type 2, the content is a comma-separated list of photo paths. Each path is shown
			// behind the bean's prefix path. Flag 1 makes initPic build a single row of tappable
			// photos.
			initPic(viewHoder.other_home_pic, otherUserDynamicBean.getContent(),
					otherUserHomeBean.getPrefixPath(), 1, null);
			viewHoder.other_home_context.setVisibility(View.GONE);
			viewHoder.other_home_pic.setVisibility(View.VISIBLE);
		} else if (otherUserDynamicBean.getType() == 3) {// 关注了N个好友
			viewHoder.other_home_title.setText("我关注了 "
					+ otherUserDynamicBean.getNumber() + " 个好友");
			// For types 3 and 4, the content holds comma-separated user ids. Each id is parsed to
			// an int and used as the key into getOtheruserData to fetch that user's avatar. The
			// avatars are joined with commas in the same order, so path[i] in initPic lines up
			// with uins[i]; for example "12,34" yields "avatar12,avatar34". A non-numeric id
			// throws NumberFormatException here, outside initPic's try block.
			String[] uins = otherUserDynamicBean.getContent().split(",");
			if (uins.length > 0) {
				StringBuffer buffer = new StringBuffer();
				for (int i = 0; i < uins.length; i++) {
					if (uins.length - 1 == i) {
						buffer.append(((OtherUserData) otherUserHomeBean.getOtheruserData()
								.get(Integer.parseInt(uins[i]))).getAvatar());
					} else {
						buffer.append(((OtherUserData) otherUserHomeBean.getOtheruserData()
								.get(Integer.parseInt(uins[i]))).getAvatar()
								+ ",");
					}
				}

				// An empty prefix is passed, so each avatar value is used as the full image URI.
				// Flag 0 selects the avatar layout.
				initPic(viewHoder.other_home_pic, buffer.toString(), "", 0,
						uins);

			}
			viewHoder.other_home_context.setVisibility(View.GONE);
			viewHoder.other_home_pic.setVisibility(View.VISIBLE);
		} else if (otherUserDynamicBean.getType() == 4) {// N个好友关注了我
			viewHoder.other_home_title
					.setText(otherUserDynamicBean.getNumber() + " 个好友好友关注了我");
			// This builds the avatar list the same way as type 3, and the same parse rule applies
			// to each id.
			String[] uins = otherUserDynamicBean.getContent().split(",");
			if (uins.length > 0) {
				StringBuffer buffer = new StringBuffer();
				for (int i = 0; i < uins.length; i++) {
					if (otherUserHomeBean != null) {
						if (uins.length - 1 == i) {
							buffer.append(((OtherUserData) otherUserHomeBean.getOtheruserData()
									.get(Integer.parseInt(uins[i]))).getAvatar());
						} else {
							buffer.append(((OtherUserData) otherUserHomeBean.getOtheruserData()
									.get(Integer.parseInt(uins[i]))).getAvatar()
									+ ",");
						}
					}
				}
				initPic(viewHoder.other_home_pic, buffer.toString(), "", 0,
						uins);
			}
			viewHoder.other_home_context.setVisibility(View.GONE);
			viewHoder.other_home_pic.setVisibility(View.VISIBLE);
		} else if (otherUserDynamicBean.getType() == 5) {// 收藏了一个话题
			viewHoder.other_home_title.setText("您收藏了一个话题");
			viewHoder.other_home_context.setText(otherUserDynamicBean
					.getContent());
			viewHoder.other_home_context.setVisibility(View.VISIBLE);
			viewHoder.other_home_pic.setVisibility(View.GONE);
		} else if (otherUserDynamicBean.getType() == 6) {// N个人评论了你创建的话题
			viewHoder.other_home_title.setText("有"
					+ otherUserDynamicBean.getNumber() + "人评论了你创建的话题");
			// For type 6, the user ids come from getExtra rather than getContent, and each one is
			// still parsed and looked up, so a bad id throws here. The row then shows the content
			// text and hides the picture strip.
			String[] uins = otherUserDynamicBean.getExtra().split(",");
			if (uins.length > 0) {
				StringBuffer buffer = new StringBuffer();
				for (int i = 0; i < uins.length; i++) {

					if (uins.length - 1 == i) {
						buffer.append(((OtherUserData) otherUserHomeBean.getOtheruserData()
								.get(Integer.parseInt(uins[i]))).getAvatar());
					} else {
						buffer.append(((OtherUserData) otherUserHomeBean.getOtheruserData()
								.get(Integer.parseInt(uins[i]))).getAvatar()
								+ ",");
					}
				}
			}
			viewHoder.other_home_context.setText(otherUserDynamicBean
					.getContent());
			viewHoder.other_home_context.setVisibility(View.VISIBLE);

			viewHoder.other_home_pic.setVisibility(View.GONE);
		} else if (otherUserDynamicBean.getType() == 8) {// 创建了一个聊天室
			viewHoder.other_home_title.setText("创建了一个聊天室");
			viewHoder.other_home_context.setText(otherUserDynamicBean
					.getContent());
			viewHoder.other_home_context.setVisibility(View.VISIBLE);
			viewHoder.other_home_pic.setVisibility(View.GONE);
		} else if (otherUserDynamicBean.getType() == 9) {// 首次进入社区
			viewHoder.other_home_title.setText("首次进入社区");
			viewHoder.other_home_context.setVisibility(View.GONE);
			viewHoder.other_home_pic.setVisibility(View.GONE);
		}

		// The entry time is taken as milliseconds since the epoch and split into fields in the
		// device's default time zone.
		Date date = new Date(otherUserDynamicBean.getTime());
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);

		Log.e("dd", otherUserDynamicBean.getTime() + "");
		Log.e("date", calendar.get(Calendar.MONTH) + "");
		String dynamicDate = "";

		// Calendar.MONTH is zero-based, hence the +1. The zero padding rebuilds the yyyy-MM-dd
		// form so it can be compared with the formatter's output; for example, month index 2 and
		// day 5 give YYYY-03-05.
		int month = calendar.get(Calendar.MONTH) + 1;
		int day = calendar.get(Calendar.DAY_OF_MONTH);

		if (month < 10) {
			if (day < 10) {
				dynamicDate = "" + calendar.get(Calendar.YEAR) + "-0" + month
						+ "-0" + day;
			} else {
				dynamicDate = "" + calendar.get(Calendar.YEAR) + "-0" + month
						+ "-" + day;
			}
		} else {
			if (day < 10) {
				dynamicDate = "" + calendar.get(Calendar.YEAR) + "-" + month
						+ "-0" + day;
			} else {
				dynamicDate = "" + calendar.get(Calendar.YEAR) + "-" + month
						+ "-" + day;
			}
		}

		// Today's date is formatted in the same pattern and time zone, so equal strings mean the
		// entry falls on the current day.
		SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd");
		String currentDate = sDateFormat.format(new Date());
		// For an entry from today, the month label is hidden, the day label reads "今天", and the
		// entry's own time string appears beside the title.
		if (dynamicDate.equals(currentDate)) {// 当天的动态显示"今天"和具体时间
			viewHoder.other_home_time_month.setVisibility(View.GONE);
			viewHoder.other_home_time_day.setText("今天");
			viewHoder.other_home_title_time.setVisibility(View.VISIBLE);
			viewHoder.other_home_title_time.setText(otherUserDynamicBean
					.getTimeStr());
		} else {
			// For an entry from an earlier day, the day number appears unpadded, and the month
			// label is spelled out with Chinese numerals.
			viewHoder.other_home_title_time.setVisibility(View.GONE);
			viewHoder.other_home_time_month.setVisibility(View.VISIBLE);
			viewHoder.other_home_time_day.setText(calendar.get(Calendar.DAY_OF_MONTH)
					+ "");
			// str runs from "1" to "12". A one-character string maps its digit straight to a
			// numeral. A two-character string is 10, 11 or 12, so only its second character is
			// checked; for example, month 11 gives "11", whose charAt(1) is '1', so the label
			// reads 十一月.
			String str = (calendar.get(Calendar.MONTH) + 1) + "";
			StringBuilder sb = new StringBuilder();
			if (str.length() < 2) {
				switch (str.charAt(0)) {
				case '1':
					sb.append("一");
					break;
				case '2':
					sb.append("二");
					break;
				case '3':
					sb.append("三");
					break;
				case '4':
					sb.append("四");
					break;
				case '5':
					sb.append("五");
					break;
				case '6':
					sb.append("六");
					break;
				case '7':
					sb.append("七");
					break;
				case '8':
					sb.append("八");
					break;
				case '9':
					sb.append("九");
					break;

				}
				viewHoder.other_home_time_month.setText(sb.toString() + "月");
			} else {
				switch (str.charAt(1)) {
				case '0':
					sb.append("十");
					break;
				case '1':
					sb.append("十一");
					break;
				case '2':
					sb.append("十二");
					break;

				}
				viewHoder.other_home_time_month.setText(sb.toString() + "月");

			}

		}
		// The tag is set on every bind, new views included, so the next recycle of this view finds
		// its holder.
		convertView.setTag(viewHoder);
		return convertView;
	}

	/**
	 * Maps 1 through 11 to their month names. Any other value, including 12, 0 or 13, falls
	 * through to 十二月.
	 */
	String getMonth(int month) {
		return month == 1 ? "一月" : month == 2 ? "二月" : month == 3 ? "三月"
				: month == 4 ? "四月" : month == 5 ? "五月" : month == 6 ? "六月"
						: month == 7 ? "七月" : month == 8 ? "八月"
								: month == 9 ? "九月" : month == 10 ? "十月"
										: month == 11 ? "十一月" : "十二月";
	}

	/**
	 * Opens a user's home page for the id held in the tapped avatar's tag. FLAG_ACTIVITY_CLEAR_TOP
	 * closes the activities above an existing instance of that page in the task instead of
	 * stacking another on top.
	 */
	class HeadClick implements View.OnClickListener {

		@Override
		public void onClick(View v) {

			// The tag was set from the uins array in initPic. A non-numeric tag throws
			// NumberFormatException here.
			int uin = Integer.parseInt(v.getTag().toString());
			Intent intent = new Intent(context, OtherHomeActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("other_uin", uin);
			context.startActivity(intent);

		}

	}

	/**
	 * Opens the image pager with a one-element URL array and index 0, so the pager shows only the
	 * tapped photo.
	 */
	class PhotoClick implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			String path = (String) v.getTag();
			Intent intent = new Intent(context, ImagePagerActivity.class);
			intent.putExtra("url_array", new String[] { path });
			intent.putExtra("photo_id", 0);
			intent.putExtra("jubao", 1);
			context.startActivity(intent);
		}
	}

	/**
	 * Rebuilds the container from a comma-separated path list. Flag 0 lays out avatars, which need
	 * uins as a parallel array of ids, one per path. Any other flag lays out photos, and uins is
	 * then ignored. The whole build sits in one try block, so any failure stops it where it is and
	 * keeps the views already added.
	 */
	private void initPic(final LinearLayout linearLayout, String pic_paths,
			String prefixPath, int flag, String[] uins) {

		try {
			linearLayout.removeAllViews();
			String[] path = pic_paths.split(",");
			if (flag == 0) {
				// With more than five avatars, full rows of five come first. A 5-high spacer sits
				// between rows, and the leftovers go in a last row. For example, 12 avatars give
				// 12/5*5 = 10, so the loop builds rows at i = 0 and i = 5, and then indices 10 and
				// 11 fill the remainder row. With exactly 10, the remainder loop adds nothing, yet
				// a spacer and an empty row are still appended.
				if (path.length > 5) {
					// 每行五个头像，余下的放在最后一行
					for (int i = 0; i < path.length / 5 * 5; i += 5) {
						// Each row pairs five 45-by-45 avatar views, each followed by a 5-wide
						// blank TextView that acts as a horizontal gap. Each avatar's tag is
						// uins[i+k], matching path[i+k].
						LinearLayout lin = new LinearLayout(context);

						ImageView iv = new ImageView(context);
						iv.setLayoutParams(new ViewGroup.LayoutParams(
								DensityUtil.dip2px(context, 45), DensityUtil
										.dip2px(context, 45)));
						iv.setTag(uins[i]);
						TextView textView = new TextView(context);
						textView.setLayoutParams(new ViewGroup.LayoutParams(
								DensityUtil.dip2px(context, 5), DensityUtil
										.dip2px(context, 45)));
						ImageLoader.getInstance().displayImage(
								prefixPath + path[i], iv, circle_options,
								animateFirstListener);
						iv.setOnClickListener(headClick);
						lin.addView(iv);
						lin.addView(textView);

						ImageView iv1 = new ImageView(context);
						iv1.setLayoutParams(new ViewGroup.LayoutParams(
								DensityUtil.dip2px(context, 45), DensityUtil
										.dip2px(context, 45)));
						iv1.setTag(uins[i + 1]);
						TextView textView1 = new TextView(context);
						textView1.setLayoutParams(new ViewGroup.LayoutParams(
								DensityUtil.dip2px(context, 5), DensityUtil
										.dip2px(context, 45)));
						ImageLoader.getInstance().displayImage(
								prefixPath + path[i + 1], iv1, circle_options,
								animateFirstListener);
						iv1.setOnClickListener(headClick);
						lin.addView(iv1);
						lin.addView(textView1);

						ImageView iv2 = new ImageView(context);
						iv2.setLayoutParams(new ViewGroup.LayoutParams(
								DensityUtil.dip2px(context, 45), DensityUtil
										.dip2px(context, 45)));
						iv2.setTag(uins[i + 2]);
						TextView textView2 = new TextView(context);
						textView2.setLayoutParams(new ViewGroup.LayoutParams(
								DensityUtil.dip2px(context, 5), DensityUtil
										.dip2px(context, 45)));
						ImageLoader.getInstance().displayImage(
								prefixPath + path[i + 2], iv2, circle_options,
								animateFirstListener);
						iv2.setOnClickListener(headClick);
						lin.addView(iv2);
						lin.addView(textView2);

						ImageView iv3 = new ImageView(context);
						iv3.setLayoutParams(new ViewGroup.LayoutParams(
								DensityUtil.dip2px(context, 45), DensityUtil
										.dip2px(context, 45)));
						iv3.setTag(uins[i + 3]);
						TextView textView3 = new TextView(context);
						textView3.setLayoutParams(new ViewGroup.LayoutParams(
								DensityUtil.dip2px(context, 5), DensityUtil
										.dip2px(context, 45)));
						ImageLoader.getInstance().displayImage(
								prefixPath + path[i + 3], iv3, circle_options,
								animateFirstListener);
						iv3.setOnClickListener(headClick);
						lin.addView(iv3);
						lin.addView(textView3);

						ImageView iv4 = new ImageView(context);
						iv4.setLayoutParams(new ViewGroup.LayoutParams(
								DensityUtil.dip2px(context, 45), DensityUtil
										.dip2px(context, 45)));
						iv4.setTag(uins[i + 4]);
						TextView textView4 = new TextView(context);
						textView4.setLayoutParams(new ViewGroup.LayoutParams(
								DensityUtil.dip2px(context, 5), DensityUtil
										.dip2px(context, 45)));
						ImageLoader.getInstance().displayImage(
								prefixPath + path[i + 4], iv4, circle_options,
								animateFirstListener);
						iv4.setOnClickListener(headClick);
						lin.addView(iv4);
						lin.addView(textView4);

						// A spacer goes before every row except the first, so no gap appears above
						// the first row.
						if (i > 0) {

							TextView vertical_textView = new TextView(context);
							vertical_textView
									.setLayoutParams(new ViewGroup.LayoutParams(
											DensityUtil.dip2px(context, 45),
											DensityUtil.dip2px(context, 5)));
							linearLayout.addView(vertical_textView);
						}
						linearLayout.addView(lin);
					}

					// The leftover row starts at the first index past the last full row of five.
					LinearLayout lin = new LinearLayout(context);
					for (int i = path.length / 5 * 5; i < path.length; i++) {
						ImageView iv = new ImageView(context);
						iv.setLayoutParams(new ViewGroup.LayoutParams(
								DensityUtil.dip2px(context, 45), DensityUtil
										.dip2px(context, 45)));
						iv.setTag(uins[i]);
						TextView textView = new TextView(context);
						textView.setLayoutParams(new ViewGroup.LayoutParams(
								DensityUtil.dip2px(context, 5), DensityUtil
										.dip2px(context, 45)));
						ImageLoader.getInstance().displayImage(
								prefixPath + path[i], iv, circle_options,
								animateFirstListener);
						iv.setOnClickListener(headClick);
						lin.addView(iv);
						lin.addView(textView);

					}
					TextView vertical_textView = new TextView(context);
					vertical_textView.setLayoutParams(new ViewGroup.LayoutParams(
							DensityUtil.dip2px(context, 45),DensityUtil
									.dip2px(context, 5)));
					linearLayout.addView(vertical_textView);
					linearLayout.addView(lin);

				} else {
					LinearLayout lin = new LinearLayout(context);
					// Reached with five or fewer avatars, which go into a single row. The start
					// index is 0.
					for (int i = 0; i < path.length; i++) {
						ImageView iv = new ImageView(context);
						iv.setLayoutParams(new ViewGroup.LayoutParams(
								DensityUtil.dip2px(context, 45), DensityUtil
										.dip2px(context, 45)));
						iv.setTag(uins[i]);
						TextView textView = new TextView(context);
						textView.setLayoutParams(new ViewGroup.LayoutParams(
								DensityUtil.dip2px(context, 5), DensityUtil
										.dip2px(context, 45)));
						ImageLoader.getInstance().displayImage(
								prefixPath + path[i], iv, circle_options,
								animateFirstListener);
						iv.setOnClickListener(headClick);
						lin.addView(iv);
						lin.addView(textView);

					}
					linearLayout.addView(lin);
				}

			} else {
				// Photos all go into one row with no wrapping. Each view's tag is its full URL,
				// which PhotoClick passes to the pager, and the images load with the square-photo
				// options.
				LinearLayout lin = new LinearLayout(context);
				for (int i = 0; i < path.length; i++) {
					ImageView iv = new ImageView(context);
					iv.setLayoutParams(new ViewGroup.LayoutParams(
							DensityUtil.dip2px(context, 45), DensityUtil
									.dip2px(context, 45)));
					iv.setTag(prefixPath + path[i]);
					TextView textView = new TextView(context);
					textView.setLayoutParams(new ViewGroup.LayoutParams(
							DensityUtil.dip2px(context, 5), DensityUtil
									.dip2px(context, 45)));
					ImageLoader.getInstance().displayImage(prefixPath + path[i],
							iv, default_options, animateFirstListener);
					iv.setOnClickListener(pic_click);
					lin.addView(iv);
					lin.addView(textView);

				}
				linearLayout.addView(lin);
			}
		} catch (Exception e) {
			// The exception is only printed. If uins is shorter than the path list,
			// ArrayIndexOutOfBoundsException ends the layout partway.
			e.printStackTrace();

		}

	}

	/**
	 * Holds the child views looked up once per inflated row view. It is stored as that view's tag
	 * so later binds skip findViewById.
	 */
	public class ViewHoder {
		TextView other_home_title;
		TextView other_home_title_time;
		ImageView other_home_image;
		LinearLayout other_home_pic;
		TextView other_home_context;
		TextView other_home_time_month;
		TextView other_home_time_day;

	}

}
