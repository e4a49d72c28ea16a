/*
 * Binds the rows of an activity-feed cursor to list item views. Each row's type column picks the
 * sentence shown, which child panels are visible, and whether a strip of photos or user avatars is
 * built. The sentence switches to the first person when the row's uin equals the logged-in user's
 * id, which the constructor reads once. The row's time is compared with today's date to show
 * either a today label with the row's time string, or a day number and a Chinese month name.
 * initPostPic fills the strip with image views loaded through the shared ImageLoader and tags each
 * one with a URL or a uin, which the PhotoClick and HeadClick listeners read back to open a photo
 * viewer or a user's home page.
 */
package com.telnolor.audio.bbs.adapter;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.support.v4.widget.ResourceCursorAdapter;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telnolor.R;
import com.telnolor.audio.bbs.activity.ImagePagerActivity;
import com.telnolor.audio.bbs.activity.OtherHomeActivity;
import com.telnolor.audio.bbs.application.BBSApplication;
import com.telnolor.audio.bbs.bean.UserInfo;
import com.telnolor.audio.bbs.util.DensityUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class NewAdapter extends ResourceCursorAdapter{
	private ImageLoadingListener animateFirstListener = new BBSApplication.AnimateFirstDisplayListener();
	/**
	 * Both click listeners call startActivity on this context without FLAG_ACTIVITY_NEW_TASK, so
	 * it needs to be an Activity context for those launches to work.
	 */
	Context context;
	/**
	 * The cursor given at construction. bindView and getLastDate read rows from this field instead
	 * of the cursor argument, so they depend on the adapter having positioned this same object on
	 * the row in question.
	 */
	Cursor c;
	DisplayImageOptions default_options;
	DisplayImageOptions circle_options;
	/**
	 * One instance of each listener serves every image view; each tells taps apart only by the
	 * tapped view's tag.
	 */
	PhotoClick pic_click = new PhotoClick();
	HeadClick headClick = new HeadClick();
	/**
	 * Compared with each row's uin column to choose between first-person and third-person wording.
	 */
	int own_uid;
	
	public NewAdapter(Context context, int layout,Cursor cursor) {
		super(context, layout,cursor);
		this.context = context;
		this.c = cursor;
		// Options for uploaded photos: loading and empty-URI placeholders, a failure image, memory
		// and disk caching, and corners rounded by 10 pixels.
		default_options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.loading_success)
		.showImageForEmptyUri(R.drawable.loading_success)
		.showImageOnFail(R.drawable.loading_faile)
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.considerExifParams(true)
		.displayer(new RoundedBitmapDisplayer(10))
		.build();
		// Options for avatars: the anonymous image covers loading, empty URI and failure, with a
		// larger 80-pixel corner radius.
		circle_options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.anonymous)
		.showImageForEmptyUri(R.drawable.anonymous)
		.showImageOnFail(R.drawable.anonymous)
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.considerExifParams(true)
		.displayer(new RoundedBitmapDisplayer(80))
		.build();
		// Integer.parseInt throws NumberFormatException when the stored uin is not a decimal int,
		// so in that case the adapter cannot be constructed.
		own_uid = Integer.parseInt(com.telnolor.audio.bbs.bean.UserInfo.getInstance().getUin());
	}
	
	/**
	 * Runs when the cursor's content observer fires. It re-runs the cursor's query and then tells
	 * the list to redraw from the refreshed rows.
	 */
	@Override
	protected void onContentChanged() {
		super.onContentChanged();
		if (c != null) {
			c.requery();
			notifyDataSetChanged();
		}
	}
	
	/**
	 * Returns 0 for an empty cursor. Otherwise it reads the time column of whatever row c
	 * currently sits on, because it does not move the cursor first.
	 */
	public long getLastDate(){
		return (c.getCount() == 0) ? 0 : c.getLong(c.getColumnIndex("time"));
	}
	
	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		// A fresh holder is built and filled with findViewById on every bind. It is never stored
		// on the view, so the lookups repeat for each row.
		ViewHoder viewHoder = new ViewHoder();
		viewHoder.dynamic_time_day = (TextView) view.findViewById(R.id.dynamic_time_day);
		viewHoder.dynamic_time_month = (TextView) view.findViewById(R.id.dynamic_time_month);
		viewHoder.dynamic_content_title = (TextView) view.findViewById(R.id.dynamic_content_title);
		viewHoder.dynamic_content_time = (TextView) view.findViewById(R.id.dynamic_content_time);
		viewHoder.dynamic_pic = (LinearLayout) view.findViewById(R.id.dynamic_content_pic);
		viewHoder.target_title = (TextView) view.findViewById(R.id.dynamic_target_title);
		viewHoder.dynamic_target_title_layout = (RelativeLayout) view.findViewById(R.id.dynamic_target_title_layout);
		// Views are recycled, so pictures from the row previously shown here are removed before
		// anything new is added.
		viewHoder.dynamic_pic.removeAllViews();
		// Each branch below sets the title, the visibility of the picture strip and the
		// target-title panel, and any strip content. A type value matched by no branch leaves
		// those views as the recycled view had them.
		if(c.getInt(c.getColumnIndex("type"))==1){
			if(own_uid == c.getInt(c.getColumnIndex("uin"))){
				viewHoder.dynamic_content_title.setText("我创建了一个话题");
			}else{
				viewHoder.dynamic_content_title.setText(c.getString(c.getColumnIndex("nick"))+" 创建了一个话题");
			}
			viewHoder.dynamic_pic.setVisibility(View.GONE);
			viewHoder.dynamic_target_title_layout.setVisibility(View.VISIBLE);
			// For types 1, 5, 6 and 7 the content column holds the text shown in the target-title
			// panel.
			viewHoder.target_title.setText(c.getString(c.getColumnIndex("content")));
		}else if(c.getInt(c.getColumnIndex("type"))==2){
			if(own_uid == c.getInt(c.getColumnIndex("uin"))){
				viewHoder.dynamic_content_title.setText("我上传了"+c.getInt(c.getColumnIndex("number"))+"张照片");
			}else{
				viewHoder.dynamic_content_title.setText(c.getString(c.getColumnIndex("nick"))+" 上传了"+c.getInt(c.getColumnIndex("number"))+"张照片");
			}
			viewHoder.dynamic_pic.setVisibility(View.VISIBLE);
			viewHoder.dynamic_target_title_layout.setVisibility(View.GONE);
			// For photo uploads the content column is a comma-separated list of paths, each joined
			// onto prefixPath. Flag 1 builds a single row of rounded photos that open the pager.
			initPostPic(viewHoder.dynamic_pic,c.getString(c.getColumnIndex("content")),c.getString(c.getColumnIndex("prefixPath")),1, null);
		}else if(c.getInt(c.getColumnIndex("type"))==9){
			if(own_uid == c.getInt(c.getColumnIndex("uin"))){
				viewHoder.dynamic_content_title.setText("我加入了社区");
			}else{
				viewHoder.dynamic_content_title.setText(c.getString(c.getColumnIndex("nick"))+" 加入了社区");
			}
			viewHoder.dynamic_pic.setVisibility(View.GONE);
			viewHoder.dynamic_target_title_layout.setVisibility(View.GONE);
		}else if(c.getInt(c.getColumnIndex("type"))==3){
			// The number is located with lastIndexOf so only it turns red. For 12 the text is "我关注了 12
			// 位用户", start is 5 and end is 7. lastIndexOf finds the last match, and no digits follow
			// the count, so digits in a nick do not move the span.
			String when;
			if(own_uid == c.getInt(c.getColumnIndex("uin"))){
				when = "我关注了 " + c.getInt(c.getColumnIndex("number")) + " 位用户";
			}else{
				when = c.getString(c.getColumnIndex("nick")) + " 关注了 " + c.getInt(c.getColumnIndex("number")) + " 位用户";
			}
			int start = when.lastIndexOf(c.getInt(c.getColumnIndex("number"))+"");
			int end = start + ( c.getInt(c.getColumnIndex("number"))+"").length();
			SpannableStringBuilder builder = new SpannableStringBuilder(when);
			builder.setSpan(new ForegroundColorSpan(Color.RED), start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			viewHoder.dynamic_content_title.setText(builder);
			viewHoder.dynamic_pic.setVisibility(View.VISIBLE);
			viewHoder.dynamic_target_title_layout.setVisibility(View.GONE);
			// The content column lists uins and the path column lists avatar paths, matched by
			// position. initPostPic reads uins[i] for each path[i], so content needs at least as
			// many entries as path.
			String uins[] = c.getString(c.getColumnIndex("content")).split(",");
			initPostPic(viewHoder.dynamic_pic,c.getString(c.getColumnIndex("path")),"",0,uins);
		}else if(c.getInt(c.getColumnIndex("type"))==4){
			String when;
			if(own_uid == c.getInt(c.getColumnIndex("uin"))){
				when = "有" + c.getInt(c.getColumnIndex("number")) + " 位用户关注了我";
			}else{
				when = "有" + c.getInt(c.getColumnIndex("number")) + " 位用户关注了 " + c.getString(c.getColumnIndex("nick"));
			}
			// The count comes right after the leading character, so the first match is the count
			// even when the nick that follows contains digits. For 3, "有3 位用户关注了我" gives start 1
			// and end 2.
			int start = when.indexOf(c.getInt(c.getColumnIndex("number"))+"");
			int end = start + ( c.getInt(c.getColumnIndex("number"))+"").length();
			SpannableStringBuilder builder = new SpannableStringBuilder(when);
			builder.setSpan(new ForegroundColorSpan(Color.RED), start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			viewHoder.dynamic_content_title.setText(builder);
			viewHoder.dynamic_pic.setVisibility(View.VISIBLE);
			viewHoder.dynamic_target_title_layout.setVisibility(View.GONE);
			String uins[] = c.getString(c.getColumnIndex("content")).split(",");
			initPostPic(viewHoder.dynamic_pic,c.getString(c.getColumnIndex("path")),"",0,uins);
		}else if(c.getInt(c.getColumnIndex("type"))==5){
			if(own_uid == c.getInt(c.getColumnIndex("uin"))){
				viewHoder.dynamic_content_title.setText("我收藏了一个话题");
			}else{
				viewHoder.dynamic_content_title.setText(c.getString(c.getColumnIndex("nick"))+"收藏了一个话题");
			}
			viewHoder.dynamic_pic.setVisibility(View.GONE);
			viewHoder.dynamic_target_title_layout.setVisibility(View.VISIBLE);
			viewHoder.target_title.setText(c.getString(c.getColumnIndex("content")));
		}else if(c.getInt(c.getColumnIndex("type"))==6){
			String when;
			if(own_uid == c.getInt(c.getColumnIndex("uin"))){
				when = "有" + c.getInt(c.getColumnIndex("number")) + "人评论了你创建的话题";
			}else{
				when = "有" + c.getInt(c.getColumnIndex("number")) + "人评论了 " + c.getString(c.getColumnIndex("nick")) + " 创建的话题";
			}
			int start = when.indexOf(c.getInt(c.getColumnIndex("number"))+"");
			int end = start + ( c.getInt(c.getColumnIndex("number"))+"").length();
			SpannableStringBuilder builder = new SpannableStringBuilder(when);
			builder.setSpan(new ForegroundColorSpan(Color.RED), start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			viewHoder.dynamic_content_title.setText(builder);
			viewHoder.dynamic_pic.setVisibility(View.GONE);
			viewHoder.dynamic_target_title_layout.setVisibility(View.VISIBLE);
			viewHoder.target_title.setText(c.getString(c.getColumnIndex("content")));
		}else if(c.getInt(c.getColumnIndex("type"))==7){
			String when;
			if(own_uid == c.getInt(c.getColumnIndex("uin"))){
				when = "有" + c.getInt(c.getColumnIndex("number")) + "人评论了你收藏的话题";
			}else{
				when = "有" + c.getInt(c.getColumnIndex("number")) + "人评论了" + c.getString(c.getColumnIndex("nick")) + "收藏的话题";
			}
			int start = when.indexOf(c.getInt(c.getColumnIndex("number"))+"");
			int end = start + ( c.getInt(c.getColumnIndex("number"))+"").length();
			SpannableStringBuilder builder = new SpannableStringBuilder(when);
			builder.setSpan(new ForegroundColorSpan(Color.RED), start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			viewHoder.dynamic_content_title.setText(builder);
			viewHoder.dynamic_pic.setVisibility(View.GONE);
			viewHoder.dynamic_target_title_layout.setVisibility(View.VISIBLE);
			viewHoder.target_title.setText(c.getString(c.getColumnIndex("content")));
		}else if(c.getInt(c.getColumnIndex("type"))==8){
			if(own_uid == c.getInt(c.getColumnIndex("uin"))){
				viewHoder.dynamic_content_title.setText("我创建了聊天室");
			}else{
				viewHoder.dynamic_content_title.setText(c.getString(c.getColumnIndex("nick"))+"创建了聊天室");
			}
			viewHoder.dynamic_pic.setVisibility(View.GONE);
			viewHoder.dynamic_target_title_layout.setVisibility(View.GONE);
		}
		// The time column is treated as epoch milliseconds and split into fields in the default
		// time zone.
		Date date = new Date(c.getLong(c.getColumnIndex("time")));
		
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		int month = calendar.get(Calendar.MONTH) + 1;
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		// Builds year-MM-dd by hand, zero-padding month and day so it can be compared as text with
		// the formatted current date. For example, month 3 and day 5 give the year followed by
		// "-03-05".
		String date_string = "";
		if(month < 10){
			if(day < 10){
				date_string = calendar.get(Calendar.YEAR)+"-"+0+month+"-"+0+day;
			}else{
				date_string = calendar.get(Calendar.YEAR)+"-"+0+month+"-"+day;
			}
		}else{
			if(day < 10){
				date_string = calendar.get(Calendar.YEAR)+"-"+month+"-"+0+day;
			}else{
				date_string = calendar.get(Calendar.YEAR)+"-"+month+"-"+day;
			}
		}
		// The formatter also uses the default time zone, so both strings describe calendar days in
		// the same zone.
		SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd");  
		String date_string2 = sDateFormat.format(new Date());    //取得当前时间 
		if(date_string.equals(date_string2)){
			viewHoder.dynamic_time_day.setVisibility(View.VISIBLE);
			viewHoder.dynamic_time_month.setVisibility(View.GONE);
			viewHoder.dynamic_time_day.setText("今天");
			viewHoder.dynamic_content_time.setVisibility(View.VISIBLE);
			// For today's rows the time of day comes from the precomputed timestr column, not from
			// the time value.
			viewHoder.dynamic_content_time.setText(c.getString(c.getColumnIndex("timestr")));
		}else{
			viewHoder.dynamic_content_time.setVisibility(View.GONE);
			viewHoder.dynamic_time_day.setVisibility(View.VISIBLE);
			viewHoder.dynamic_time_month.setVisibility(View.VISIBLE);
			// The day is shown without padding, so the 5th shows as "5".
			viewHoder.dynamic_time_day.setText(calendar.get(Calendar.DAY_OF_MONTH)+"");
			String month_1 = (calendar.get(Calendar.MONTH) + 1) + "";
			StringBuilder mon = new StringBuilder();
			// A one-digit month maps its digit straight to a Chinese numeral. A two-digit month is
			// 10, 11 or 12, so only its second character is checked. For example, 11 has '1' as
			// its second character and shows "十一月".
			if(month_1.length() < 2){
				switch (month_1.charAt(0)) {
				case '1':
					mon.append("一");
					break;
				case '2':
					mon.append("二");
					break;
				case '3':
					mon.append("三");
					break;
				case '4':
					mon.append("四");
					break;
				case '5':
					mon.append("五");
					break;
				case '6':
					mon.append("六");
					break;
				case '7':
					mon.append("七");
					break;
				case '8':
					mon.append("八");
					break;
				case '9':
					mon.append("九");
					break;
				default:
					break;
				}
				viewHoder.dynamic_time_month.setText(mon.toString()+"月");
			}else{
				switch (month_1.charAt(1)) {
				case '0':
					mon.append("十");
					break;
				case '1':
					mon.append("十一");
					break;
				case '2':
					mon.append("十二");
					break;
				default:
					break;
				}
				viewHoder.dynamic_time_month.setText(mon.toString()+"月");
			}
		}
	}
	
	/**
	 * Holds the views found in one row's layout for the duration of a single bindView call.
	 */
	public class ViewHoder{
		TextView dynamic_time_day;
		TextView dynamic_time_month;
		TextView dynamic_time_today;
		TextView dynamic_content_title;
		TextView dynamic_content_time;
		LinearLayout dynamic_pic;
		TextView target_title;
		LinearLayout dynamic_inner_pic;
		RelativeLayout dynamic_target_title_layout;
	}
	
	/**
	 * Fills linearLayout with 45dp-square image views, each followed by a 5dp-wide spacer. Flag 0
	 * builds avatar rows, tagged with uins, that open user pages. Any other flag builds one photo
	 * row, tagged with URLs, that opens the pager.
	 */
	private void initPostPic(LinearLayout linearLayout,String pic_paths,String prefixPath,int flag, String uins[]){
		try{
			linearLayout.removeAllViews();
			// Splitting an empty string yields one empty element, so an empty list still produces
			// one image view.
			String path[] = pic_paths.split(",");
			if(flag == 0){
				if(path.length > 5){
					// full rows of five heads, then the remainder on a last row
					for(int i=0;i<path.length / 5 * 5;i+=5){
						LinearLayout lin = new LinearLayout(context);
						ImageView iv = new ImageView(context);
						iv.setLayoutParams(new ViewGroup.LayoutParams(DensityUtil.dip2px(context, 45),DensityUtil.dip2px(context, 45)));
						// The uin string stored here is parsed back to an int by HeadClick when
						// the avatar is tapped.
						iv.setTag(uins[i]);
						TextView horizontal_textView = new TextView(context);
						horizontal_textView.setLayoutParams(new ViewGroup.LayoutParams(DensityUtil.dip2px(context, 5),DensityUtil.dip2px(context, 45)));
						ImageLoader.getInstance().displayImage(prefixPath+path[i], iv,circle_options,animateFirstListener);
						iv.setOnClickListener(headClick);
						lin.addView(iv);
						lin.addView(horizontal_textView);
						ImageView iv1 = new ImageView(context);
						iv1.setLayoutParams(new ViewGroup.LayoutParams(DensityUtil.dip2px(context, 45),DensityUtil.dip2px(context, 45)));
						iv1.setTag(uins[i+1]);
						TextView horizontal_textView1 = new TextView(context);
						horizontal_textView1.setLayoutParams(new ViewGroup.LayoutParams(DensityUtil.dip2px(context, 5),DensityUtil.dip2px(context, 45)));
						ImageLoader.getInstance().displayImage(prefixPath+path[i+1], iv1,circle_options,animateFirstListener);
						iv1.setOnClickListener(headClick);
						lin.addView(iv1);
						lin.addView(horizontal_textView1);
						ImageView iv2 = new ImageView(context);
						iv2.setLayoutParams(new ViewGroup.LayoutParams(DensityUtil.dip2px(context, 45),DensityUtil.dip2px(context, 45)));
						iv2.setTag(uins[i+2]);
						TextView horizontal_textView2 = new TextView(context);
						horizontal_textView2.setLayoutParams(new ViewGroup.LayoutParams(DensityUtil.dip2px(context, 5),DensityUtil.dip2px(context, 45)));
						ImageLoader.getInstance().displayImage(prefixPath+path[i+2], iv2,circle_options,animateFirstListener);
						iv2.setOnClickListener(headClick);
						lin.addView(iv2);
						lin.addView(horizontal_textView2);
						ImageView iv3 = new ImageView(context);
						iv3.setLayoutParams(new ViewGroup.LayoutParams(DensityUtil.dip2px(context, 45),DensityUtil.dip2px(context, 45)));
						iv3.setTag(uins[i+3]);
						TextView horizontal_textView3 = new TextView(context);
						horizontal_textView3.setLayoutParams(new ViewGroup.LayoutParams(DensityUtil.dip2px(context, 5),DensityUtil.dip2px(context, 45)));
						ImageLoader.getInstance().displayImage(prefixPath+path[i+3], iv3,circle_options,animateFirstListener);
						iv3.setOnClickListener(headClick);
						lin.addView(iv3);
						lin.addView(horizontal_textView3);
						ImageView iv4 = new ImageView(context);
						iv4.setLayoutParams(new ViewGroup.LayoutParams(DensityUtil.dip2px(context, 45),DensityUtil.dip2px(context, 45)));
						iv4.setTag(uins[i+4]);
						TextView horizontal_textView4 = new TextView(context);
						horizontal_textView4.setLayoutParams(new ViewGroup.LayoutParams(DensityUtil.dip2px(context, 5),DensityUtil.dip2px(context, 45)));
						ImageLoader.getInstance().displayImage(prefixPath+path[i+4], iv4,circle_options,animateFirstListener);
						iv4.setOnClickListener(headClick);
						lin.addView(iv4);
						lin.addView(horizontal_textView4);
						// A 5dp-tall spacer goes before every full row except the first, keeping a
						// gap between rows.
						if(i>0){
							TextView vertical_textView = new TextView(context);
							vertical_textView.setLayoutParams(new ViewGroup.LayoutParams(DensityUtil.dip2px(context, 45),DensityUtil.dip2px(context, 5)));
							linearLayout.addView(vertical_textView);
						}
						linearLayout.addView(lin);
					}
					// The remainder row is always added after a spacer. When the count is a
					// multiple of five, such as 10, the loop below adds nothing and this row stays
					// empty.
					LinearLayout lin = new LinearLayout(context);
					for(int i=path.length / 5 * 5;i<path.length;i++){
						ImageView iv = new ImageView(context);
						iv.setLayoutParams(new ViewGroup.LayoutParams(DensityUtil.dip2px(context, 45),DensityUtil.dip2px(context, 45)));
						iv.setTag(uins[i]);
						TextView horizontal_textView = new TextView(context);
						horizontal_textView.setLayoutParams(new ViewGroup.LayoutParams(DensityUtil.dip2px(context, 5),DensityUtil.dip2px(context, 45)));
						ImageLoader.getInstance().displayImage(prefixPath+path[i], iv,circle_options,animateFirstListener);
						iv.setOnClickListener(headClick);
						lin.addView(iv);
						lin.addView(horizontal_textView);
					}
					TextView vertical_textView = new TextView(context);
					vertical_textView.setLayoutParams(new ViewGroup.LayoutParams(DensityUtil.dip2px(context, 45),DensityUtil.dip2px(context, 5)));
					linearLayout.addView(vertical_textView);
					linearLayout.addView(lin);
				}else{
					LinearLayout lin = new LinearLayout(context);
					for(int i=0;i<path.length;i++){
						ImageView iv = new ImageView(context);
						iv.setLayoutParams(new ViewGroup.LayoutParams(DensityUtil.dip2px(context, 45),DensityUtil.dip2px(context, 45)));
						iv.setTag(uins[i]);
						TextView horizontal_textView = new TextView(context);
						horizontal_textView.setLayoutParams(new ViewGroup.LayoutParams(DensityUtil.dip2px(context, 5),DensityUtil.dip2px(context, 45)));
						ImageLoader.getInstance().displayImage(prefixPath+path[i], iv,circle_options,animateFirstListener);
						iv.setOnClickListener(headClick);
						lin.addView(iv);
						lin.addView(horizontal_textView);
					}
					linearLayout.addView(lin);
				}
			}else{
				// Photos all go on one row with no wrapping, however many paths there are.
				LinearLayout lin = new LinearLayout(context);
				for(int i=0;i<path.length;i++){
					ImageView iv = new ImageView(context);
					iv.setLayoutParams(new ViewGroup.LayoutParams(DensityUtil.dip2px(context, 45),DensityUtil.dip2px(context, 45)));
					// The full URL becomes the tag so that PhotoClick can pass exactly what was
					// loaded to the pager.
					iv.setTag(prefixPath+path[i]);
					TextView horizontal_textView = new TextView(context);
					horizontal_textView.setLayoutParams(new ViewGroup.LayoutParams(DensityUtil.dip2px(context, 5),DensityUtil.dip2px(context, 45)));
					ImageLoader.getInstance().displayImage(prefixPath+path[i], iv,default_options,animateFirstListener);
					iv.setOnClickListener(pic_click);
					lin.addView(iv);
					lin.addView(horizontal_textView);
				}
				linearLayout.addView(lin);
			}
		}catch(Exception e){
			// Any exception, such as a null path list or fewer uins than paths, is only printed.
			// The strip keeps whatever views were added before the failure.
			e.printStackTrace();
		}
	}
	
	/**
	 * Opens the image pager with a one-element URL array holding only the tapped photo's tag.
	 */
	class PhotoClick implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			String path = (String) v.getTag();
			Intent intent = new Intent(context, ImagePagerActivity.class);
			String[] url_array = new String[1];
			url_array[0] = path;
			intent.putExtra("url_array",url_array);
			intent.putExtra("photo_id", 0);
			intent.putExtra("jubao", 1);
			context.startActivity(intent);
		}
	}
	
	/**
	 * Opens the home page of the user whose uin is the tapped avatar's tag. A tag that is not a
	 * decimal int makes parseInt throw inside the click.
	 */
	class HeadClick implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			int uin = Integer.parseInt(v.getTag().toString());
			Intent intent = new Intent(context, OtherHomeActivity.class);
			// If that activity is already in the task, the activities above it are cleared, so
			// repeated taps do not stack more copies on top of it.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("other_uin", uin);
			context.startActivity(intent);
		}
	}
}
