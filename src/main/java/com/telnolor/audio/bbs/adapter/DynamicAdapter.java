/*
 * Renders a feed of activity entries from an OtherUserHomeBean as list rows, one row per entry in
 * its dynamic list. getView picks each row's headline, highlighted count, topic line and picture
 * strip from the entry's numeric type, and it writes the headline in the first person when the
 * entry's uin equals the logged-in user's uin. initPostPic fills the picture strip with either
 * round avatars, which open a user's home page when tapped, or rounded photos, which open an image
 * pager. The date column shows a "today" label with a time string for entries from the current
 * day, and otherwise the day number over a month name.
 */
package com.telnolor.audio.bbs.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telnolor.R;
import com.telnolor.audio.bbs.activity.ImagePagerActivity;
import com.telnolor.audio.bbs.activity.OtherHomeActivity;
import com.telnolor.audio.bbs.application.BBSApplication;
import com.telnolor.audio.bbs.bean.DynamicUserBean;
import com.telnolor.audio.bbs.bean.OtherUserDynamicBean;
import com.telnolor.audio.bbs.bean.OtherUserHomeBean;
import com.telnolor.audio.bbs.bean.UserInfo;
import com.telnolor.audio.bbs.util.DensityUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

@SuppressLint("SimpleDateFormat")
public class DynamicAdapter extends BaseAdapter {
	/**
	 * Used to inflate rows, create child views, convert dp to pixels and start activities from the
	 * click listeners.
	 */
	Context context;
	/**
	 * Photo thumbnails use a small corner radius of 10, with separate loading and failure
	 * drawables.
	 */
	DisplayImageOptions default_options;// 动态图片
	/**
	 * Avatars use the same placeholder drawable for loading, empty URI and failure, and a radius
	 * of 80, so a 45dp square comes out nearly circular.
	 */
	DisplayImageOptions circle_options;// 头像
	OtherUserHomeBean otherUserHomeBean;

	/**
	 * Shared by every displayImage call in initPostPic.
	 */
	private ImageLoadingListener animateFirstListener = new BBSApplication.AnimateFirstDisplayListener();

	/**
	 * Builds the two image option sets once, so each row reuses them instead of rebuilding them.
	 */
	public DynamicAdapter(Context context, OtherUserHomeBean otherUserHomeBean) {
		this.context = context;
		this.otherUserHomeBean = otherUserHomeBean;
		default_options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.loading_success) // resource
																											// or
																											// drawable
				.showImageForEmptyUri(R.drawable.loading_success) // resource or
																													// drawable
				.showImageOnFail(R.drawable.loading_faile) // resource or
																										// drawable
				.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).displayer(new RoundedBitmapDisplayer(10))
				.build();
		circle_options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.anonymous) // resource
																													// or
																													// drawable
				.showImageForEmptyUri(R.drawable.anonymous) // resource or
																										// drawable
				.showImageOnFail(R.drawable.anonymous) // resource or drawable
				.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).displayer(new RoundedBitmapDisplayer(80))
				.build();

		 // Requires the logged-in user's uin to be a decimal int string, because parseInt throws
		 // NumberFormatException otherwise and construction fails. Every getView call compares
		 // against this value to choose first-person or third-person wording.
		 own_uid = Integer.parseInt(UserInfo.getInstance().getUin());
	}

	public OtherUserHomeBean getData() {
		return otherUserHomeBean;
	}

	ArrayList<DynamicUserBean> list;
	DynamicUserBean user;
	/**
	 * One listener instance of each kind serves all image views; the target comes from each view's
	 * tag, not from the listener.
	 */
	PhotoClick pic_click = new PhotoClick();
	HeadClick headClick = new HeadClick();

	@Override
	public int getCount() {
		// Returns 0 when either the bean or its dynamic list is null, so an adapter built with no
		// data shows an empty list.
		return otherUserHomeBean == null ? 0 : otherUserHomeBean.getDynamicList() == null ? 0 : otherUserHomeBean
				.getDynamicList().size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself rather than the entry, so callers that need the entry must
		// read it from getData().
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Returns the time of the last entry in the dynamic list, or 0 when there is no bean, no list
	 * or an empty list.
	 */
	public long getLastDate() {
		long time = 0;

		if (otherUserHomeBean == null || otherUserHomeBean.getDynamicList() == null
				|| otherUserHomeBean.getDynamicList().size() == 0)
			return time;
		else
			time = otherUserHomeBean.getDynamicList().get(otherUserHomeBean.getDynamicList().size() - 1).getTime();

		return time;
	}

	/**
	 * Assigned in the constructor and read only in getView.
	 */
	int own_uid;

	@SuppressLint("SimpleDateFormat")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// Reads the entry for this row first, so the later view setup works from this one bean.
		OtherUserDynamicBean otherUserDynamicBean = otherUserHomeBean.getDynamicList().get(position);

		if (otherUserHomeBean == null)
			Log.e("otherUserHomeBean", "0");

		ViewHoder viewHoder;
		// ViewHoder pattern: the findViewById lookups run once per inflated row, and recycled rows
		// reuse the references stored in the tag.
		if (convertView == null) {
			viewHoder = new ViewHoder();
			convertView = LinearLayout.inflate(context, R.layout.myself_dynamic_item, null);
			viewHoder.dynamic_time_day = (TextView) convertView.findViewById(R.id.dynamic_time_day);
			viewHoder.dynamic_time_month = (TextView) convertView.findViewById(R.id.dynamic_time_month);
			viewHoder.dynamic_content_title = (TextView) convertView.findViewById(R.id.dynamic_content_title);
			viewHoder.dynamic_content_time = (TextView) convertView.findViewById(R.id.dynamic_content_time);
			viewHoder.dynamic_pic = (LinearLayout) convertView.findViewById(R.id.dynamic_content_pic);
			viewHoder.target_title = (TextView) convertView.findViewById(R.id.dynamic_target_title);
			viewHoder.dynamic_target_title_layout = (RelativeLayout) convertView
					.findViewById(R.id.dynamic_target_title_layout);
			convertView.setTag(viewHoder);
		} else {
			viewHoder = (ViewHoder) convertView.getTag();
		}

		// A recycled row may still hold image views from the entry it showed before, so they are
		// cleared before any branch decides whether to add new ones.
		viewHoder.dynamic_pic.removeAllViews();
		/*
		 * 1\创建话题 3\关注人 2\照片 4\拉关注 5\收藏话题 6\回复话题－创建的
		 * 7\话题－收藏的8\创建聊天室 9\加入社区
		 */
		if (otherUserDynamicBean.getType() == 1) {

			// Entries the logged-in user produced get first-person text; all others start with the
			// entry's nick.
			if (own_uid == otherUserDynamicBean.getUin())
				viewHoder.dynamic_content_title.setText("我创建了一个话题");
			else {
				viewHoder.dynamic_content_title.setText(otherUserDynamicBean.getNick() + " 创建了一个话题");
			}

			viewHoder.dynamic_pic.setVisibility(View.GONE);
			viewHoder.dynamic_target_title_layout.setVisibility(View.VISIBLE);
			viewHoder.target_title.setText(otherUserDynamicBean.getContent());
		} else if (otherUserDynamicBean.getType() == 2) {
			if (own_uid == otherUserDynamicBean.getUin())
				viewHoder.dynamic_content_title.setText("我上传了" + otherUserDynamicBean.getNumber() + "张照片");
			else
				viewHoder.dynamic_content_title.setText(otherUserDynamicBean.getNick() + " 上传了"
						+ otherUserDynamicBean.getNumber() + "张照片");

			viewHoder.dynamic_pic.setVisibility(View.VISIBLE);
			viewHoder.dynamic_target_title_layout.setVisibility(View.GONE);
			// Type 2: content is a comma-separated list of photo paths, each prefixed with the
			// bean's prefix path. Mode 1 puts them in a single row of tappable photos.
			initPostPic(viewHoder.dynamic_pic, otherUserDynamicBean.getContent(), otherUserHomeBean.getPrefixPath(), 1,
					null);
		} else if (otherUserDynamicBean.getType() == 9) {
			if (own_uid == otherUserDynamicBean.getUin())
				viewHoder.dynamic_content_title.setText("我加入了社区");
			else
				viewHoder.dynamic_content_title.setText(otherUserDynamicBean.getNick() + " 加入了社区");

			viewHoder.dynamic_pic.setVisibility(View.GONE);
			viewHoder.dynamic_target_title_layout.setVisibility(View.GONE);
		} else if (otherUserDynamicBean.getType() == 3) {

			String content_str;
			if (own_uid == otherUserDynamicBean.getUin())
				content_str = "我关注了 " + otherUserDynamicBean.getNumber() + " 位用户";
			else
				content_str = otherUserDynamicBean.getNick() + " 关注了 " + otherUserDynamicBean.getNumber() + " 位用户";
			// lastIndexOf picks the count that sits after the nick, so a nick that contains the
			// same digits does not pull the red span onto the name. For example, number 12 in a
			// text ending "关注了 12 位用户" colours just those two characters.
			int start = content_str.lastIndexOf(String.valueOf(otherUserDynamicBean.getNumber()));
			int end = start + String.valueOf(otherUserDynamicBean.getNumber()).length();

			SpannableStringBuilder style = new SpannableStringBuilder(content_str);
			style.setSpan(new ForegroundColorSpan(Color.RED), start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			viewHoder.dynamic_content_title.setText(style);

			viewHoder.dynamic_pic.setVisibility(View.VISIBLE);
			viewHoder.dynamic_target_title_layout.setVisibility(View.GONE);
			// Type 3: content is a comma-separated list of user ids. Each id is parsed as an int
			// and looked up in getOtheruserData() to get an avatar path, and a non-numeric id
			// throws NumberFormatException here, outside initPostPic's catch.
			String[] result = otherUserDynamicBean.getContent().split(",");

			if (result.length > 0) {
				StringBuffer buffer = new StringBuffer();
				for (int i = 0; i < result.length; i++) {
					// The last avatar goes in without a trailing comma, so for ids "3,7" the
					// buffer reads "avatarOf3,avatarOf7" and splits back into exactly as many
					// paths as there are ids.
					if (result.length - 1 == i) {
						buffer.append(otherUserHomeBean.getOtheruserData().get(Integer.parseInt(result[i])).getAvatar());
					} else {
						if (buffer == null) {
							Log.e("buffer", "0");
						} else if (otherUserHomeBean.getOtheruserData() == null) {
							Log.e("getOtheruserData", "0");
						} else if (result[i] == null) {
							Log.e("uin", "0");
						}
						buffer.append(otherUserHomeBean.getOtheruserData().get(Integer.parseInt(result[i])).getAvatar()
								+ ",");
					}
				}
				// Passes the raw id array along with the avatars so that path[i] and result[i]
				// line up by index, and each avatar's tag becomes the id that HeadClick parses. An
				// empty prefix is used because the avatar values are taken as complete.
				initPostPic(viewHoder.dynamic_pic, buffer.toString(), "", 0, result);
			}
		} else if (otherUserDynamicBean.getType() == 4) {
			String content_str;

			if (own_uid == otherUserDynamicBean.getUin()) {
				content_str = "有" + otherUserDynamicBean.getNumber() + " 位用户关注了我";
			} else {
				content_str = "有" + otherUserDynamicBean.getNumber() + " 位用户关注了 " + otherUserDynamicBean.getNick();
			}

			// Here the count comes right after the one-character prefix, so indexOf finds it. With
			// number 5, start is 1 and end is 2.
			int start = content_str.indexOf(String.valueOf(otherUserDynamicBean.getNumber()));
			int end = start + String.valueOf(otherUserDynamicBean.getNumber()).length();

			SpannableStringBuilder style = new SpannableStringBuilder(content_str);
			style.setSpan(new ForegroundColorSpan(Color.RED), start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			viewHoder.dynamic_content_title.setText(style);

			viewHoder.dynamic_pic.setVisibility(View.VISIBLE);
			viewHoder.dynamic_target_title_layout.setVisibility(View.GONE);
			// Type 4 builds the avatar strip the same way as type 3, from a comma-separated id
			// list in content.
			String[] result = otherUserDynamicBean.getContent().split(",");

			if (result.length > 0) {
				StringBuffer buffer = new StringBuffer();
				for (int i = 0; i < result.length; i++) {
					if (result.length - 1 == i) {
						buffer.append(otherUserHomeBean.getOtheruserData().get(Integer.parseInt(result[i])).getAvatar());
					} else {
						if (buffer == null) {
							Log.e("buffer", "0");
						} else if (otherUserHomeBean.getOtheruserData() == null) {
							Log.e("getOtheruserData", "0");
						} else if (result[i] == null) {
							Log.e("uin", "0");
						}
						buffer.append(otherUserHomeBean.getOtheruserData().get(Integer.parseInt(result[i])).getAvatar()
								+ ",");
					}
				}
				initPostPic(viewHoder.dynamic_pic, buffer.toString(), "", 0, result);
			}

		} else if (otherUserDynamicBean.getType() == 5) {
			if (own_uid == otherUserDynamicBean.getUin())
				viewHoder.dynamic_content_title.setText("我收藏了一个话题");
			else
				viewHoder.dynamic_content_title.setText(otherUserDynamicBean.getNick() + "收藏了一个话题");

			viewHoder.dynamic_pic.setVisibility(View.GONE);
			viewHoder.dynamic_target_title_layout.setVisibility(View.VISIBLE);
			viewHoder.target_title.setText(otherUserDynamicBean.getContent());
		} else if (otherUserDynamicBean.getType() == 6) {
			String content_str;
			if (own_uid == otherUserDynamicBean.getUin())
				content_str = "有" + otherUserDynamicBean.getNumber() + "人评论了你创建的话题";
			else
				content_str = "有" + otherUserDynamicBean.getNumber() + "人评论了 " + otherUserDynamicBean.getNick() + " 创建的话题";

			int start = content_str.indexOf(String.valueOf(otherUserDynamicBean.getNumber()));
			int end = start + String.valueOf(otherUserDynamicBean.getNumber()).length();

			SpannableStringBuilder style = new SpannableStringBuilder(content_str);
			style.setSpan(new ForegroundColorSpan(Color.RED), start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			viewHoder.dynamic_content_title.setText(style);

			viewHoder.dynamic_pic.setVisibility(View.GONE);
			viewHoder.dynamic_target_title_layout.setVisibility(View.VISIBLE);
			viewHoder.target_title.setText(otherUserDynamicBean.getContent());
		} else if (otherUserDynamicBean.getType() == 7) {
			String content_str;
			if (own_uid == otherUserDynamicBean.getUin())
				content_str = "有" + otherUserDynamicBean.getNumber() + "人评论了你收藏的话题";
			else
				content_str = "有" + otherUserDynamicBean.getNumber() + "人评论了" + otherUserDynamicBean.getNick() + "收藏的话题";

			int start = content_str.indexOf(String.valueOf(otherUserDynamicBean.getNumber()));
			int end = start + String.valueOf(otherUserDynamicBean.getNumber()).length();

			SpannableStringBuilder style = new SpannableStringBuilder(content_str);
			style.setSpan(new ForegroundColorSpan(Color.RED), start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			viewHoder.dynamic_content_title.setText(style);

			viewHoder.dynamic_pic.setVisibility(View.GONE);
			viewHoder.dynamic_target_title_layout.setVisibility(View.VISIBLE);
			viewHoder.target_title.setText(otherUserDynamicBean.getContent());
		} else if (otherUserDynamicBean.getType() == 8) {
			if (own_uid == otherUserDynamicBean.getUin())
				viewHoder.dynamic_content_title.setText("我创建了聊天室");
			else
				viewHoder.dynamic_content_title.setText(otherUserDynamicBean.getNick() + "创建了聊天室");
			viewHoder.dynamic_target_title_layout.setVisibility(View.GONE);
		}

		String dynamicDate;
		SimpleDateFormat sDateFormat;
		String currentDate;

		// getTime() is read as milliseconds since the epoch. Both this Calendar and the
		// SimpleDateFormat below use the device's default time zone, so the two date strings are
		// comparable.
		Date date = new Date(otherUserDynamicBean.getTime());
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		Log.e("dd", "" + otherUserDynamicBean.getTime());
		Log.e("date", "" + calendar.get(Calendar.MONTH));
		// Calendar.MONTH counts from 0, so 1 is added to get the calendar month.
		int month = calendar.get(Calendar.MONTH) + 1;
		int day = calendar.get(Calendar.DATE);
		// Zero-pads month and day by hand to match the "yyyy-MM-dd" pattern. Month 3 and day 7
		// become "-03-07", which lets the equals check against today's formatted date succeed.
		if (month < 10) {
			if (day < 10) {
				dynamicDate = calendar.get(Calendar.YEAR) + "-" + 0 + month + "-" + 0 + day;
			} else {
				dynamicDate = calendar.get(Calendar.YEAR) + "-" + 0 + month + "-" + day;
			}
		} else {
			if (day < 10) {
				dynamicDate = calendar.get(Calendar.YEAR) + "-" + month + "-" + 0 + day;
			} else {
				dynamicDate = calendar.get(Calendar.YEAR) + "-" + month + "-" + day;
			}
		}

		sDateFormat = new SimpleDateFormat("yyyy-MM-dd");
		currentDate = sDateFormat.format(new Date());
		// For an entry from today, the day slot shows the label, the month slot is hidden, and the
		// entry's own time string is shown.
		if (dynamicDate.equals(currentDate)) {
			viewHoder.dynamic_time_day.setVisibility(View.VISIBLE);
			viewHoder.dynamic_time_month.setVisibility(View.GONE);
			viewHoder.dynamic_time_day.setText("今天");

			viewHoder.dynamic_content_time.setVisibility(View.VISIBLE);
			viewHoder.dynamic_content_time.setText(otherUserDynamicBean.getTimeStr());
		} else {
			viewHoder.dynamic_content_time.setVisibility(View.GONE);
			viewHoder.dynamic_time_day.setVisibility(View.VISIBLE);
			viewHoder.dynamic_time_month.setVisibility(View.VISIBLE);

			// On other days the day number is shown without padding, for example "7" and not "07".
			viewHoder.dynamic_time_day.setText("" + calendar.get(Calendar.DATE));

			// The month is again shifted from 0-based, so mon holds "1" to "12", and its length
			// selects the branch below.
			String mon = "" + (calendar.get(Calendar.MONTH) + 1);
			StringBuilder result = new StringBuilder();

			// A single-digit month maps to the Chinese numeral for that digit. Two-digit months
			// are only 10, 11 and 12, so the second character alone ('0', '1', '2') picks the
			// numeral, and the month character is appended in both cases.
			if (mon.length() < 2) {
				switch (mon.charAt(0)) {
				case '1':
					result.append("一");
					break;
				case '2':
					result.append("二");
					break;
				case '3':
					result.append("三");
					break;
				case '4':
					result.append("四");
					break;
				case '5':
					result.append("五");
					break;
				case '6':
					result.append("六");
					break;
				case '7':
					result.append("七");
					break;
				case '8':
					result.append("八");
					break;
				case '9':
					result.append("九");
					break;
				}
				viewHoder.dynamic_time_month.setText(result.toString() + "月");
			} else {
				switch (mon.charAt(1)) {
				case '0':
					result.append("十");
					break;
				case '1':
					result.append("十一");
					break;
				case '2':
					result.append("十二");
					break;
				}
				viewHoder.dynamic_time_month.setText(result.toString() + "月");
			}
		}
		return convertView;
	}

	/**
	 * Opens the home page of the user whose avatar was tapped.
	 */
	class HeadClick implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// The tag must be a decimal id string, as set from the id array in initPostPic, or
			// parseInt throws NumberFormatException.
			int uin = Integer.parseInt(v.getTag().toString());
			Intent otherIntent = new Intent(context, OtherHomeActivity.class);
			// With FLAG_ACTIVITY_CLEAR_TOP, if an OtherHomeActivity is already in the back stack,
			// the activities above it are cleared instead of stacking another copy on top.
			otherIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			otherIntent.putExtra("other_uin", uin);
			context.startActivity(otherIntent);
		}
	}

	/**
	 * Opens the image pager on the single photo that was tapped.
	 */
	class PhotoClick implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// The tag holds the full URL (prefix plus path) that initPostPic set in photo mode.
			String url = (String) v.getTag();
			Intent intent = new Intent(context, ImagePagerActivity.class);
			// The pager receives a one-element URL array, and photo_id 0 points at that only
			// element.
			String[] resultStr = { url };

			intent.putExtra("url_array", resultStr);
			intent.putExtra("photo_id", 0);
			intent.putExtra("jubao", 1);
			context.startActivity(intent);
		}
	}

	/**
	 * Builds the picture strip inside linearLayout from comma-separated paths. Mode 0 lays out
	 * round avatars, five per row, tagged with result[i] for HeadClick. Any other mode lays out
	 * rounded photos in one row, tagged with their URL for PhotoClick. Each image is 45x45dp and
	 * is followed by a 5x45dp empty TextView as a gap.
	 */
	private void initPostPic(LinearLayout linearLayout, String pic_paths, String prefixPath, int tag, String[] result) {
		// Any exception, such as result holding fewer entries than path, is printed and swallowed.
		// The strip then keeps only the views added before the failure.
		try {
			linearLayout.removeAllViews();

			// split drops trailing empty strings, so for mode 0, path has as many entries as the
			// avatar buffer, which was built one per id in result.
			String[] path = pic_paths.split(",");
			LinearLayout lin;

			if (tag == 0) {
				// Only lists longer than five avatars are split into rows. Five or fewer fit in
				// the single row of the else branch.
				if (path.length > 5) {
					// full rows of five avatars, then the remainder in a last row
					for (int i = 0; i < path.length / 5 * 5; i += 5) {
						lin = new LinearLayout(context);

						ImageView iv = new ImageView(context);
						iv.setLayoutParams(new ViewGroup.LayoutParams(DensityUtil.dip2px(context, 45), DensityUtil
								.dip2px(context, 45)));
						iv.setTag(result[i]);
						TextView textView = new TextView(context);
						textView.setLayoutParams(new ViewGroup.LayoutParams(DensityUtil.dip2px(context, 5), DensityUtil
								.dip2px(context, 45)));
						ImageLoader.getInstance().displayImage(prefixPath + path[i], iv, circle_options,
								animateFirstListener);
						iv.setOnClickListener(headClick);

						lin.addView(iv);
						lin.addView(textView);

						ImageView iv1 = new ImageView(context);
						iv1.setLayoutParams(new ViewGroup.LayoutParams(DensityUtil.dip2px(context, 45), DensityUtil
								.dip2px(context, 45)));
						iv1.setTag(result[i + 1]);
						TextView textView1 = new TextView(context);
						textView1.setLayoutParams(new ViewGroup.LayoutParams(DensityUtil.dip2px(context, 5), DensityUtil
								.dip2px(context, 45)));
						ImageLoader.getInstance().displayImage(prefixPath + path[i + 1], iv1, circle_options,
								animateFirstListener);
						iv1.setOnClickListener(headClick);

						lin.addView(iv1);
						lin.addView(textView1);

						ImageView iv2 = new ImageView(context);
						iv2.setLayoutParams(new ViewGroup.LayoutParams(DensityUtil.dip2px(context, 45), DensityUtil
								.dip2px(context, 45)));
						iv2.setTag(result[i + 2]);
						TextView textView2 = new TextView(context);
						textView2.setLayoutParams(new ViewGroup.LayoutParams(DensityUtil.dip2px(context, 5), DensityUtil
								.dip2px(context, 45)));
						ImageLoader.getInstance().displayImage(prefixPath + path[i + 2], iv2, circle_options,
								animateFirstListener);
						iv2.setOnClickListener(headClick);

						lin.addView(iv2);
						lin.addView(textView2);

						ImageView iv3 = new ImageView(context);
						iv3.setLayoutParams(new ViewGroup.LayoutParams(DensityUtil.dip2px(context, 45), DensityUtil
								.dip2px(context, 45)));
						iv3.setTag(result[i + 3]);
						TextView textView3 = new TextView(context);
						textView3.setLayoutParams(new ViewGroup.LayoutParams(DensityUtil.dip2px(context, 5), DensityUtil
								.dip2px(context, 45)));
						ImageLoader.getInstance().displayImage(prefixPath + path[i + 3], iv3, circle_options,
								animateFirstListener);
						iv3.setOnClickListener(headClick);

						lin.addView(iv3);
						lin.addView(textView3);

						ImageView iv4 = new ImageView(context);
						iv4.setLayoutParams(new ViewGroup.LayoutParams(DensityUtil.dip2px(context, 45), DensityUtil
								.dip2px(context, 45)));
						iv4.setTag(result[i + 4]);
						TextView textView4 = new TextView(context);
						textView4.setLayoutParams(new ViewGroup.LayoutParams(DensityUtil.dip2px(context, 5), DensityUtil
								.dip2px(context, 45)));
						ImageLoader.getInstance().displayImage(prefixPath + path[i + 4], iv4, circle_options,
								animateFirstListener);
						iv4.setOnClickListener(headClick);

						lin.addView(iv4);
						lin.addView(textView4);

						// A 45x5dp spacer goes above every full row except the first, giving
						// vertical gaps between rows.
						if (i > 0) {
							TextView vertical_textView = new TextView(context);
							vertical_textView.setLayoutParams(new ViewGroup.LayoutParams(DensityUtil.dip2px(context, 45),
									DensityUtil.dip2px(context, 5)));
							linearLayout.addView(vertical_textView);
						}
						linearLayout.addView(lin);
					}

					// The remainder row always gets a spacer above it, because at least one full
					// row precedes it in this branch.
					lin = new LinearLayout(context);
					for (int j = path.length / 5 * 5; j < path.length; j++) {
						ImageView iv = new ImageView(context);
						iv.setLayoutParams(new ViewGroup.LayoutParams(DensityUtil.dip2px(context, 45), DensityUtil
								.dip2px(context, 45)));
						iv.setTag(result[j]);
						TextView textView = new TextView(context);
						textView.setLayoutParams(new ViewGroup.LayoutParams(DensityUtil.dip2px(context, 5), DensityUtil
								.dip2px(context, 45)));
						ImageLoader.getInstance().displayImage(prefixPath + path[j], iv, circle_options,
								animateFirstListener);
						iv.setOnClickListener(headClick);

						lin.addView(iv);
						lin.addView(textView);
					}
					TextView vertical_textView = new TextView(context);
					vertical_textView.setLayoutParams(new ViewGroup.LayoutParams(DensityUtil.dip2px(context, 45),
							DensityUtil.dip2px(context, 5)));
					linearLayout.addView(vertical_textView);
					linearLayout.addView(lin);

				} else {
					lin = new LinearLayout(context);
					for (int i = 0; i < path.length; i++) {
						ImageView iv = new ImageView(context);
						iv.setLayoutParams(new ViewGroup.LayoutParams(DensityUtil.dip2px(context, 45), DensityUtil
								.dip2px(context, 45)));
						iv.setTag(result[i]);
						TextView textView = new TextView(context);
						textView.setLayoutParams(new ViewGroup.LayoutParams(DensityUtil.dip2px(context, 5), DensityUtil
								.dip2px(context, 45)));
						ImageLoader.getInstance().displayImage(prefixPath + path[i], iv, circle_options,
								animateFirstListener);
						iv.setOnClickListener(headClick);

						lin.addView(iv);
						lin.addView(textView);
					}
					linearLayout.addView(lin);
				}
			} else {
				lin = new LinearLayout(context);
				for (int i = 0; i < path.length; i++) {
					ImageView iv = new ImageView(context);
					iv.setLayoutParams(new ViewGroup.LayoutParams(DensityUtil.dip2px(context, 45), DensityUtil.dip2px(
							context, 45)));
					// Photo mode tags each view with the full prefixed URL, unlike mode 0, which
					// tags with the user id.
					iv.setTag(prefixPath + path[i]);
					TextView textView = new TextView(context);
					textView.setLayoutParams(new ViewGroup.LayoutParams(DensityUtil.dip2px(context, 5), DensityUtil
							.dip2px(context, 45)));
					ImageLoader.getInstance().displayImage(prefixPath + path[i], iv, default_options,
							animateFirstListener);
					iv.setOnClickListener(pic_click);

					lin.addView(iv);
					lin.addView(textView);
				}
				linearLayout.addView(lin);
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Holds the child views of one inflated row, stored as the row's tag so getView can rebind a
	 * recycled row without new lookups.
	 */
	public class ViewHoder {
		LinearLayout dynamic_inner_pic, dynamic_pic;
		TextView dynamic_time_month;
		TextView dynamic_time_day;
		TextView dynamic_time_today;
		TextView dynamic_content_time;
		TextView dynamic_content_title;
		TextView target_title;
		RelativeLayout dynamic_target_title_layout;
	}
}
