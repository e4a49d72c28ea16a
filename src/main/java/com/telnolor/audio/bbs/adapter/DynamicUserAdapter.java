/*
 * Binds a list of user posts to list rows, each showing a title, like count, comment count and
 * date, plus either one audio clip with a cover image or a strip of image thumbnails. Row taps
 * come back to the adapter's own onClick. The audio area toggles playback through the OnlinePlayer
 * singleton, and click_id records the playing post so getView animates only that row. The like
 * area runs UserAddGoodTask, whose addGoodResult raises the count. Share buttons send through
 * ShareSDK platforms, whose callbacks are relayed through handler to close the progress dialog on
 * the creating thread.
 */
package com.telnolor.audio.bbs.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.telnolor.R;
import com.telnolor.audio.bbs.activity.PrivateChatImagePagerActivity;
import com.telnolor.audio.bbs.application.BBSApplication;
import com.telnolor.audio.bbs.bean.OtherUserPhotoBean;
import com.telnolor.audio.bbs.bean.UserDynamicBean;
import com.telnolor.audio.bbs.bean.UserInfo;
import com.telnolor.audio.bbs.config.DoshowConfig;
import com.telnolor.audio.bbs.task.UserAddGoodTask;
import com.telnolor.audio.bbs.task.UserAddShareTask;
import com.telnolor.audio.bbs.util.DensityUtil;
import com.telnolor.audio.bbs.util.OnlinePlayer;
import com.telnolor.audio.bbs.util.SetImageView;
import com.telnolor.conn.util.EmojiCharacterUtil;
import com.telnolor.util.PromptManager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

/**
 * The adapter serves as its own click, audio state, like-task, share-task and platform listener,
 * so every callback changes this instance's fields and redraws through notifyDataSetChanged where
 * rows must change.
 */
public class DynamicUserAdapter extends BaseAdapter implements
		OnClickListener, OnlinePlayer.AudioStateListener,
		UserAddGoodTask.AddGoodListener, PlatformActionListener, UserAddShareTask.AddShareListener {
	Context context;
	/**
	 * Held by reference, not copied; getData hands out this same list, so a caller that changes it
	 * must call notifyDataSetChanged.
	 */
	ArrayList<UserDynamicBean> otherUserHomeBeanList;
	int myUin;
	/**
	 * options draws through a RoundedBitmapDisplayer with radius 80, while defaultOptions draws
	 * unrounded; getView loads every post image with defaultOptions.
	 */
	DisplayImageOptions options, defaultOptions;
	private ImageLoadingListener animateFirstListener = new BBSApplication.AnimateFirstDisplayListener();
	/**
	 * Set only by the three-argument constructor; the two-argument constructor leaves it at 0.
	 */
	int mySelf;
	boolean isShowCollection = false;
	ArrayList<Integer> collection;
	/**
	 * Stores the given list by reference and turns the flag on; no method in this class turns it
	 * off again.
	 */
	public void setCollection(ArrayList<Integer> targetIds){
		this.collection = targetIds;
		isShowCollection = true;
	}
	/**
	 * Filled with three drawables by either constructor, matching the nextInt(3) pick in getView.
	 */
	List<Integer> audioBg = new ArrayList<Integer>();
	@SuppressWarnings("deprecation")
	public DynamicUserAdapter(Context context,
                              ArrayList<UserDynamicBean> otherUserHomeBeanList) {
		this.context = context;
		this.otherUserHomeBeanList = otherUserHomeBeanList;
		audioBg.add(R.drawable.audio_default_bg1);
		audioBg.add(R.drawable.audio_default_bg2);
		audioBg.add(R.drawable.audio_default_bg3);
		// parseInt throws NumberFormatException if the stored uin is not numeric, so the adapter
		// cannot be built before a numeric uin is set.
		this.myUin = Integer.parseInt(UserInfo.getInstance().getUin());
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.anonymous)
				.showImageForEmptyUri(R.drawable.anonymous)
				.showImageOnFail(R.drawable.anonymous).cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true)
				.displayer(new RoundedBitmapDisplayer(80)).build();

		defaultOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.anonymous)
				.showImageForEmptyUri(R.drawable.anonymous)
				.showImageOnFail(R.drawable.anonymous).cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true).build();
	}

	@SuppressWarnings("deprecation")
	public DynamicUserAdapter(Context context,
                              ArrayList<UserDynamicBean> otherUserHomeBeanList, int mySelf) {
		this.context = context;
		// Both constructors fill audioBg. getView picks from its three entries when an audio
		// item has no image.
		audioBg.add(R.drawable.audio_default_bg1);
		audioBg.add(R.drawable.audio_default_bg2);
		audioBg.add(R.drawable.audio_default_bg3);
		this.otherUserHomeBeanList = otherUserHomeBeanList;
		this.myUin = Integer.parseInt(UserInfo.getInstance().getUin());
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.anonymous)
				.showImageForEmptyUri(R.drawable.anonymous)
				.showImageOnFail(R.drawable.anonymous).cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true)
				.displayer(new RoundedBitmapDisplayer(80)).build();

		// Unlike the two-argument constructor, this one shows loading_success while loading or for
		// an empty URI and loading_faile when loading fails.
		defaultOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.loading_success)
				.showImageForEmptyUri(R.drawable.loading_success)
				.showImageOnFail(R.drawable.loading_faile).cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true).build();
		this.mySelf = mySelf;
	}

	/**
	 * Holds the id of the post whose audio is playing, as a string; "-1" means none. getView
	 * compares each row's id with it.
	 */
	String click_id = "-1";


	/**
	 * Resets the playing id and redraws every row so the frame animation stops; the completion and
	 * error callbacks both call it.
	 */
	public void clearClickAudio() {
		click_id = "-1";
		this.notifyDataSetChanged();
	}

	/**
	 * One listener serves all thumbnails because it reads the index and the photo list from view
	 * tags rather than from fields.
	 */
	PhotoClick pic_click = new PhotoClick();
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Rows are recycled, so every view state below is set on both branches; a state set on one
		// branch only would leak into the next post shown in the row.
		if (convertView == null)
			convertView = View.inflate(context, R.layout.user_dynamic_list,
					null);
		final UserDynamicBean targetListBean = otherUserHomeBeanList
				.get(position);
		TextView createTime = (TextView) convertView
				.findViewById(R.id.crate_time);
		TextView target_title = (TextView) convertView.findViewById(R.id.title);
		TextView target_good = (TextView) convertView
				.findViewById(R.id.target_good);

		RelativeLayout rl_coment = (RelativeLayout) convertView.findViewById(R.id.rl_coment);

		TextView tv_comment_count= (TextView)convertView.findViewById(R.id.tv_comment_count);


		rl_coment.setOnClickListener(this);
		rl_coment.setTag(targetListBean);

		tv_comment_count.setText(targetListBean.getComments());

		TextView day = (TextView) convertView
				.findViewById(R.id.other_home_time_day);
		TextView month = (TextView) convertView
				.findViewById(R.id.other_home_time_month);
		RelativeLayout audio = (RelativeLayout) convertView
				.findViewById(R.id.comment_yuyin);
		RelativeLayout zan = (RelativeLayout) convertView
				.findViewById(R.id.zan);
		// Both views route to the adapter's onClick, which tells them apart by view id.
		zan.setOnClickListener(this);
		audio.setOnClickListener(this);
		TextView text = (TextView) convertView.findViewById(R.id.text);
		ImageView audio_img = (ImageView) convertView
				.findViewById(R.id.audio_img);
		SetImageView iv_target_audio_bg = (SetImageView) convertView.findViewById(R.id.iv_target_audio_bg);
		iv_target_audio_bg.setScaleType(ScaleType.CENTER_CROP);
		iv_target_audio_bg.setxRadius(6);
		iv_target_audio_bg.setyRadius(6);
		final ImageView is_select = (ImageView) convertView
				.findViewById(R.id.isSelecte);
		final ImageView target_good_img = (ImageView) convertView
				.findViewById(R.id.zan_tag);
		// The selection mark shows only when the bean's isShow is true; isChecked then picks the
		// on or off icon.
		if (targetListBean.isShow()) {
			is_select.setVisibility(View.VISIBLE);
			if (targetListBean.isChecked()) {
				is_select.setImageResource(R.drawable.select_on);
			} else {
				is_select.setImageResource(R.drawable.select_off);
			}
		} else {
			is_select.setVisibility(View.GONE);
		}
		final LinearLayout target_pic_layout = (LinearLayout) convertView
				.findViewById(R.id.target_pic);
		// The title passes through EmojiCharacterUtil.reverse before display.
		target_title.setText(EmojiCharacterUtil.reverse(targetListBean
				.getTitle()));
		// good equal to 1 marks a post as already liked: highlighted color and icon, and the like
		// area made unclickable so this row sends no second like. The else branch must reset all
		// three, because a recycled row may come from a liked post.
		if (targetListBean.getGood() == 1) {
			target_good.setText(targetListBean.getReadings());
			target_good.setTextColor(0xff9fdbf2);
			target_good_img.setImageResource(R.drawable.btn_love_sel);
			zan.setClickable(false);
		} else {
			target_good.setText(targetListBean.getReadings());
			target_good.setTextColor(0xff989898);
			target_good_img.setImageResource(R.drawable.btn_love_nor);
			zan.setClickable(true);
		}
		// The tag is the string "id,uin", for example "35,1002", and onClick passes it unchanged
		// to UserAddGoodTask.
		zan.setTag(targetListBean.getId() + "," + targetListBean.getUin());
		// Type 1 is an audio post; any other type goes down the image branch.
		if (targetListBean.getType() == 1) {

			audio.setVisibility(View.VISIBLE);
			iv_target_audio_bg.setVisibility(View.VISIBLE);
			target_pic_layout.setVisibility(View.GONE);
			// The duration shows with two apostrophes, so times 15 gives "15''".
			text.setText(targetListBean.getTimes() + "''");
			audio.setTag(targetListBean.getTimes());
			// The audio view's tag ends up as the post id, which onClick compares with click_id.
			audio.setTag(targetListBean.getId());
			// The text view's tag holds the full audio URL, prefix plus path; onClick reads it
			// through v.findViewById(R.id.text) to queue playback.
			text.setTag(targetListBean.getPreFix() + targetListBean.getPath());
			String img = targetListBean.getImgPath();

			// A null path and the literal string "null" both count as no cover image.
			if(img!=null&&!img.equals("null")){
				ImageLoader.getInstance().displayImage(targetListBean
						.getPreFix() + targetListBean.getImgPath(), iv_target_audio_bg, defaultOptions, animateFirstListener);
				iv_target_audio_bg.setOnClickListener(new AudioPhotoClick());
				OtherUserPhotoBean p = new OtherUserPhotoBean();
				// The viewer bean takes the post id through parseInt, so a non-numeric id throws
				// here.
				p.setId(Integer.parseInt(targetListBean
						.getId()));
				p.setPath(targetListBean
						.getPreFix() + targetListBean.getImgPath());
				iv_target_audio_bg.setTag(p);
			}else{
				// A new Random picks one of the three backgrounds on every getView call, so a post
				// without a cover may change background each time the list redraws.
				iv_target_audio_bg.setImageResource(audioBg.get(new Random().nextInt(3)));
				// Clearing the listener and tag keeps a recycled row from opening the previous
				// post's photo.
				iv_target_audio_bg.setOnClickListener(null);
				iv_target_audio_bg.setTag(null);
			}


		} else {

			// Image posts must carry a non-null comma-separated path list: "a.jpg,b.jpg" yields
			// two thumbnails.
			String[] strings = targetListBean.getImgPath().split(",");
			target_pic_layout.setVisibility(View.VISIBLE);

			iv_target_audio_bg.setVisibility(View.GONE);
			audio.setVisibility(View.GONE);
			// A recycled row may still hold thumbnails from another post, so they are removed
			// before adding new ones.
			target_pic_layout.removeAllViews();
			ArrayList<OtherUserPhotoBean> array = new ArrayList<OtherUserPhotoBean>();
			// Each path adds a 50dp square image tagged with its index i, then a 5dp-wide empty
			// TextView as spacing; the bean list built alongside goes on the container for
			// PhotoClick.
			for (int i = 0; i < strings.length; i++) {
				SetImageView imageView = new SetImageView(context);
				imageView.setxRadius(6);
				imageView.setyRadius(6);
				OtherUserPhotoBean p = new OtherUserPhotoBean();
				imageView.setScaleType(ScaleType.CENTER_CROP);
				imageView.setLayoutParams(new LayoutParams(
						DensityUtil.dip2px(context, 50), DensityUtil.dip2px(
								context, 50)));
				ImageLoader.getInstance().displayImage(
						targetListBean.getPreFix() + strings[i], imageView,
						defaultOptions, animateFirstListener);
				p.setId(Integer.parseInt(targetListBean
						.getId()));
				p.setPath(targetListBean
						.getPreFix() + strings[i]);
				array.add(p);
				imageView.setOnClickListener(pic_click);
				imageView.setTag(i);
				target_pic_layout.addView(imageView);
				TextView space = new TextView(context);
				space.setLayoutParams(new LayoutParams(DensityUtil.dip2px(
						context, 5), DensityUtil.dip2px(context, 45)));
				target_pic_layout.addView(space);
			}
			target_pic_layout.setTag(array);

		}
		// Only the row whose id equals click_id gets the frame animation; every other row has its
		// background replaced with the static sound_3, which also drops an animation left on a
		// recycled view.
		if (targetListBean.getId().equals(click_id)) {
			audio_img.setBackgroundResource(R.drawable.palyer_audio_frame);
			AnimationDrawable animation = (AnimationDrawable) audio_img
					.getBackground();
			animation.start();
		} else {
			audio_img.setBackgroundResource(R.drawable.sound_3);
		}

		// Both times are millisecond strings read with Long.parseLong, and the comparison date
		// comes from the bean rather than the device clock.
		Calendar calendar = Calendar.getInstance();
		Date creatTime = new Date(Long.parseLong(targetListBean.getCreateTime()));
		Date curDate = new Date(Long.parseLong(targetListBean.getCurDate()));
		calendar.setTime(creatTime);
		int year1 = calendar.get(Calendar.YEAR);
		int month1 = calendar.get(Calendar.MONTH);
		int day1 = calendar.get(Calendar.DAY_OF_MONTH);
		int h1 = calendar.get(Calendar.HOUR_OF_DAY);
		int m1 = calendar.get(Calendar.MINUTE);
		calendar.setTime(curDate);
		int year2 = calendar.get(Calendar.YEAR);
		int month2 = calendar.get(Calendar.MONTH);
		int day2 = calendar.get(Calendar.DAY_OF_MONTH);
		// Only minutes are zero-padded: hour 14 and minute 3 give "14:03", and hour 7, minute 30
		// gives "7:30".
		if (m1 > 9) {
			createTime.setText(h1 + ":" + m1);
		} else {
			createTime.setText(h1 + ":0" + m1);
		}
		// On the same calendar day the month is hidden and the day label becomes a fixed word; the
		// time is replaced by a second fixed word only when the post was created between 0:00 and
		// 0:05 inclusive.
		if (year1 == year2 && month1 == month2 && day1 == day2) {
			month.setVisibility(View.GONE);
			day.setText("今天");
			if (h1 == 0 && m1 <= 5) {
				createTime.setText("刚刚");
			}

		} else {
			month.setVisibility(View.VISIBLE);
			day.setText(day1 + "");
			StringBuilder builder = new StringBuilder();
			// Calendar.MONTH is zero-based, so 1 is added: a MONTH value of 2 selects case 3, the
			// numeral for March, followed by the month character.
			switch (month1 + 1) {
				case 1:
					builder.append("一");
					break;
				case 2:
					builder.append("二");
					break;
				case 3:
					builder.append("三");
					break;
				case 4:
					builder.append("四");
					break;
				case 5:
					builder.append("五");
					break;
				case 6:
					builder.append("六");
					break;
				case 7:
					builder.append("七");
					break;
				case 8:
					builder.append("八");
					break;
				case 9:
					builder.append("九");
					break;
				case 10:
					builder.append("十");
					break;
				case 11:
					builder.append("十一");
					break;
				case 12:
					builder.append("十二");
					break;

			}
			month.setText(builder.toString() + "月");
		}

		return convertView;
	}

	@Override
	public int getCount() {
		// A null list yields zero rows instead of throwing.
		return otherUserHomeBeanList == null ? 0 : otherUserHomeBeanList.size();
	}

	@Override
	public Object getItem(int position) {
		return otherUserHomeBeanList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every position reports id 0, so item ids do not tell rows apart.
		return 0;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.comment_yuyin:
			// Tapping the playing row stops the player and clears click_id. Tapping another row
			// releases the player, queues the new URL and registers this adapter, so completion or
			// error later clears the animation. The redraw moves the animation to the right row.
			if (click_id.equals(v.getTag().toString())) {
				click_id = "-1";
				OnlinePlayer.getInstance().stop_player();
			} else {
				click_id = v.getTag().toString();
				OnlinePlayer.getInstance().release();
				OnlinePlayer.getInstance().addUrl(
						v.findViewById(R.id.text).getTag().toString());
				OnlinePlayer.getInstance().setAudioStateListener(this);
			}
			this.notifyDataSetChanged();
			break;

		// The view's tag must be a UserDynamicBean, since initSharePopupwindow casts it. The view
		// is kept in shareView after the popup is shown.
		case R.id.share:
			initSharePopupwindow(v);
			shareView = v;
			break;
		case R.id.zan:
			// Each tap starts a new task with the "id,uin" tag, and the result arrives in
			// addGoodResult.
			UserAddGoodTask task = new UserAddGoodTask(context, v.getTag()
					.toString());
			task.setListener(this);
			task.execute();
			break;
		}

	}

	/**
	 * Opens the image viewer on an audio post's single cover: a one-element list at position 0,
	 * with the same extras as PhotoClick.
	 */
	class AudioPhotoClick implements OnClickListener {

		@Override
		public void onClick(View v) {
			OtherUserPhotoBean p = (OtherUserPhotoBean) v.getTag();
			ArrayList<OtherUserPhotoBean> arrayList = new ArrayList<OtherUserPhotoBean>();
			arrayList.add(p);
			String path = p.getPath();
			// A path containing "null" anywhere, such as a prefix followed by "null", stops here
			// without opening the viewer.
			if (p == null || path.contains("null"))
				return;
			Intent intent = new Intent(context, PrivateChatImagePagerActivity.class);
			intent.putExtra("url_array", arrayList);
			intent.putExtra("photo_id", p.getId());
			intent.putExtra("picPath", p.getPath());
			intent.putExtra("position", 0);
			intent.putExtra("show_complaint", 1);
			intent.putExtra("type", 4);
			context.startActivity(intent);
		}

	}

	class PhotoClick implements OnClickListener {

		@Override
		public void onClick(View v) {
			// The index comes from the thumbnail's tag, and the list from its parent's tag set in
			// getView; this relies on thumbnails being direct children of that LinearLayout.
			int position = (Integer) v.getTag();
			LinearLayout container = (LinearLayout) v.getParent();
			@SuppressWarnings("unchecked")
			ArrayList<OtherUserPhotoBean> array = ((ArrayList<OtherUserPhotoBean>) container
					.getTag());
			Intent intent = new Intent(context,
					PrivateChatImagePagerActivity.class);
			intent.putExtra("url_array", array);
			intent.putExtra("photo_id", array.get(position).getId());
			intent.putExtra("picPath", array.get(position).getPath());
			intent.putExtra("position", position);
			intent.putExtra("show_complaint", 1);
			intent.putExtra("type", 4);
			context.startActivity(intent);
		}

	}

	/**
	 * Returns the live list the adapter draws from, not a copy.
	 */
	public ArrayList<UserDynamicBean> getData() {
		return otherUserHomeBeanList;
	}


	/**
	 * Nothing happens on prepare; the animation already started when the row was tapped.
	 */
	@Override
	public void onAudioPrepared(String url) {

	}



	

	@Override
	public void onAudioCompletion(String url) {
		// The row's animation stops once playback finishes.
		clearClickAudio();


	}

	@Override
	public void onAudioError(String url) {
		clearClickAudio();
	}

	/**
	 * Scans the whole list and, for each entry whose parsed id matches, adds one to the like count
	 * ("12" becomes "13") and marks it liked. A parse failure is caught and printed, and it also
	 * skips the redraw.
	 */
	@Override
	public void addGoodResult(int id) {
		try {
			for (int i = 0; i < otherUserHomeBeanList.size(); i++) {
				if (Integer.parseInt(otherUserHomeBeanList.get(i).getId()) == id) {
					otherUserHomeBeanList.get(i).setReadings(
							(Integer.parseInt(otherUserHomeBeanList.get(i)
									.getReadings()) + 1) + "");
					otherUserHomeBeanList.get(i).setGood(1);
				}

			}
			this.notifyDataSetChanged();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	private View shareView;

	/**
	 * Returns without a popup when the image path is null; otherwise the first of its
	 * comma-separated entries serves as the share image. The popup is focusable and
	 * outside-touchable with a transparent background, so a tap outside dismisses it. It sits 10px
	 * right of and 20px below the anchor.
	 */
	public void initSharePopupwindow(View v) {
		final UserDynamicBean targetListBean = (UserDynamicBean) v
				.getTag();
		if (targetListBean.getImgPath() == null)
			return;
		final String[] imgPaths = targetListBean.getImgPath().split(",");
		View contentView = LayoutInflater.from(context).inflate(
				R.layout.popupwindow_share, null);
		final PopupWindow window = new PopupWindow(contentView,
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		window.setFocusable(true);
		window.setOutsideTouchable(true);
		window.setBackgroundDrawable(new ColorDrawable(0));
		window.showAsDropDown(v, 10, 20);
		View qq = contentView.findViewById(R.id.QQ);
		// Each share button first shows the progress dialog, which the handler closes once a
		// ShareSDK callback arrives. This one shares to QZone with a link built from SHARE_IMG
		// when the post has no audio path and from SHARE_AUDIO otherwise, followed by the id and
		// "&type=2".
		qq.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				PromptManager.showProgressDialog(context,
						context.getString(R.string.skip));
				window.dismiss();
				Platform.ShareParams sp = new Platform.ShareParams();
				sp.setTitle(targetListBean.getTitle());
				sp.setText(targetListBean.getTitle());
				String  path = null;
				path = targetListBean.getPath();
				if(path==null||path.equals("null")){
					sp.setTitleUrl(DoshowConfig.SHARE_IMG+targetListBean.getId()+"&type=2");
				}else{
					sp.setTitleUrl(DoshowConfig.SHARE_AUDIO+targetListBean.getId()+"&type=2");
				}
				if (null != targetListBean.getImgPath()) {
					sp.setImageUrl(targetListBean.getPreFix() + imgPaths[0]);

				} else {
					sp.setImageUrl("http://www.sample-media.example/assets/images/mobile03.jpg");
				}
				sp.setSite("Sample Media");
				sp.setSiteUrl("http://www.sample-media.example/");
				Platform qzone = ShareSDK.getPlatform(QZone.NAME);
				qzone.setPlatformActionListener(DynamicUserAdapter.this);

				qzone.share(sp);
			}
		});
		View weibo = contentView.findViewById(R.id.weibo);
		weibo.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				PromptManager.showProgressDialog(context,
						context.getString(R.string.skip));
				window.dismiss();
				Platform.ShareParams sp = new Platform.ShareParams();
				sp.setTitle(targetListBean.getTitle());
				sp.setText(targetListBean.getTitle());
				String  path = null;
				path = targetListBean.getPath();
				if(path==null||path.equals("null")){
					sp.setTitleUrl(DoshowConfig.SHARE_IMG+targetListBean.getId()+"&type=2");
				}else{
					sp.setTitleUrl(DoshowConfig.SHARE_AUDIO+targetListBean.getId()+"&type=2");
				}
				sp.setShareType(Platform.SHARE_TEXT);
				// The later setShareType call replaces the earlier one, so the share goes out as
				// an image share.
				sp.setShareType(Platform.SHARE_IMAGE);
				if (targetListBean.getImgPath()!=null&&!targetListBean.getImgPath().equals("")) {
					sp.setImageUrl(targetListBean.getPreFix() + imgPaths[0]);

				} else {
					sp.setImageUrl("http://www.sample-media.example/assets/images/home_header_logo.png");
				}
			
				Platform qzone = ShareSDK.getPlatform(SinaWeibo.NAME);
				qzone.setPlatformActionListener(DynamicUserAdapter.this);
				qzone.SSOSetting(false);
				qzone.share(sp);
				
			}
		});
		
		// Moments shares start as text, become a webpage when an image path exists, and become
		// music when an audio path exists. The last assignment wins, so an audio post with a cover
		// goes out as music with the prefixed audio URL.
		View friend = contentView.findViewById(R.id.weixin);
		friend.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				PromptManager.showProgressDialog(context,
						context.getString(R.string.skip));
				window.dismiss();
				Platform.ShareParams sp = new Platform.ShareParams();
				sp.setTitle(targetListBean.getTitle());
				sp.setText(targetListBean.getTitle());
				sp.setShareType(Platform.SHARE_TEXT);
				String path = targetListBean.getPath();
				if (targetListBean.getImgPath()!=null&&!targetListBean.getImgPath().equals("")) {
					sp.setImageUrl(targetListBean.getPreFix() + imgPaths[0]);
					sp.setShareType(Platform.SHARE_WEBPAGE);
				} else {
					sp.setImageUrl("http://www.sample-media.example/assets/images/home_header_logo.png");
				}
				if (path == null ||path.equals("null")) {
					sp.setUrl(DoshowConfig.SHARE_IMG+targetListBean.getId()+"&type=2");
				} else {
					path = targetListBean.getPath();
					sp.setMusicUrl(targetListBean.getPreFix() + path);
					sp.setShareType(Platform.SHARE_MUSIC);
					sp.setUrl(DoshowConfig.SHARE_AUDIO+targetListBean.getId()+"&type=2");
					Log.e("DEVTAG", "musicUrl::"+path);
				}

				Platform qzone = ShareSDK.getPlatform(WechatMoments.NAME);
				qzone.setPlatformActionListener(DynamicUserAdapter.this);

				qzone.share(sp);
			}
		});
	}

	/**
	 * The Handler binds to the thread that creates the adapter, so toasts and dialog closing run
	 * there even when ShareSDK reports from another thread. Codes: 1 is complete, 2 is
	 * cancelled, 3 is failed.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Only codes 1, 2 and 3 are acted on, and each closes the progress dialog; 2 and 3
			// also show a toast.
			switch (msg.what) {
			case 1:
				PromptManager.closeProgressDialog();
				
				break;
			case 2:
				PromptManager.closeProgressDialog();
				Toast.makeText(context, "取消分享", Toast.LENGTH_LONG).show();
				break;
			case 3:
				PromptManager.closeProgressDialog();
				Toast.makeText(context, "分享失败", Toast.LENGTH_LONG).show();
				break;
			}
			super.handleMessage(msg);
		}

	};
	@Override
	public void onCancel(Platform platform, int i) {
		handler.sendEmptyMessage(2);
	}
	@Override
	public void onComplete(Platform platform, int i,
			HashMap<String, Object> stringObjectHashMap) {
		// On success the cookie-clearing flag is set before the result is posted. Message code 1
		// closes the progress dialog.
		ShareSDK.removeCookieOnAuthorize(true);
		Message msg = new Message();
		msg.what = 1;
		msg.arg1 = 1;
		msg.arg2 = i;
		msg.obj = platform;
		handler.sendMessage(msg);
	}

	@Override
	public void onError(Platform platform, int i, Throwable throwable) {
		throwable.printStackTrace();
		handler.sendEmptyMessage(3);
	}

	@Override
	public void addShareResult(int target_id) {

		this.notifyDataSetChanged();
	}
}
