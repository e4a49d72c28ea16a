/*
 * Binds a list of posts (TargetListBean) to rows showing the author's avatar, nickname, age,
 * gender, online status, fan count and VIP tag, plus either a voice clip or a strip of picture
 * thumbnails. getView stores the data each click needs in view tags, and onClick switches on the
 * clicked view's id to read that tag back and open a chat, profile, detail or image screen. Voice
 * playback goes through the OnlinePlayer singleton: click_id marks the playing post, and the audio
 * callbacks reset it. A like runs a UserAddGoodTask whose addGoodResult callback updates the
 * matching bean and redraws the list.
 */
package com.telnolor.audio.bbs.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telnolor.R;
import com.telnolor.audio.bbs.activity.ChatDetailActivity;
import com.telnolor.audio.bbs.activity.MainActivity;
import com.telnolor.audio.bbs.activity.NewOtherHomeActivity;
import com.telnolor.audio.bbs.activity.P2PchatActivity;
import com.telnolor.audio.bbs.activity.PrivateChatImagePagerActivity;
import com.telnolor.audio.bbs.activity.TargetDetailActivity;
import com.telnolor.audio.bbs.application.BBSApplication;
import com.telnolor.audio.bbs.bean.OtherUserPhotoBean;
import com.telnolor.audio.bbs.bean.TargetListBean;
import com.telnolor.audio.bbs.bean.UserInfo;
import com.telnolor.audio.bbs.db.SharedPreUtil;
import com.telnolor.audio.bbs.task.UserAddGoodTask;
import com.telnolor.audio.bbs.util.AutoLoginUtil;
import com.telnolor.audio.bbs.util.DensityUtil;
import com.telnolor.audio.bbs.util.OnlinePlayer;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class TargetListAdapter extends BaseAdapter implements View.OnClickListener,
		OnlinePlayer.AudioStateListener, UserAddGoodTask.AddGoodListener {
	/**
	 * One listener instance is shared by every avatar and thumbnail load.
	 */
	private ImageLoadingListener animateFirstListener = new BBSApplication.AnimateFirstDisplayListener();
	boolean isShowCollection = false;
	/**
	 * Id of the post whose voice clip is playing, compared as a string against bean ids; "-1"
	 * means nothing is playing.
	 */
	String click_id = "-1";
	OtherUserPhotoBean photoBean;
	/**
	 * A single handler is shared by all thumbnails; it relies on each image's tag being its index
	 * and its parent's tag being the photo list.
	 */
	PhotoClick pic_click = new PhotoClick();

	class PhotoClick implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// The index set by getView selects the tapped photo; the whole list still goes to the
			// pager so the user can swipe through the others.
			int i = (Integer) v.getTag();
			// The parent strip is tagged with its list only after getView has built the
			// thumbnails, so an untagged parent is skipped.
			if (((LinearLayout) v.getParent()).getTag() != null) {
				@SuppressWarnings("unchecked")
				ArrayList<OtherUserPhotoBean> pathList = (ArrayList<OtherUserPhotoBean>) ((LinearLayout) v
						.getParent()).getTag();
				if (pathList != null && pathList.size() != 0) {
					Intent intent = new Intent(context,
							PrivateChatImagePagerActivity.class);
					intent.putExtra("url_array", pathList);
					intent.putExtra("photo_id", pathList.get(i).getId());
					intent.putExtra("picPath", pathList.get(i).getPath());
					intent.putExtra("position", i);
					intent.putExtra("show_complaint", 1);
					intent.putExtra("type", 4);
					context.startActivity(intent);
				}
			}

		}

	}

	ArrayList<Integer> collection;
	Context context;
	List<TargetListBean> list;
	int myUin;

	/**
	 * The list is held by reference, so changes the caller makes to it appear after
	 * notifyDataSetChanged.
	 */
	public TargetListAdapter(Context context, List<TargetListBean> list) {
		this.context = context;
		this.list = list;
		// The current user's uin must be numeric, otherwise parseInt throws here and the adapter
		// is never built.
		myUin = Integer.parseInt(UserInfo.getInstance().getUin());
		// Avatar options: a rounded display with the anonymous picture while loading, for an empty
		// URI and on failure.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.anonymous)
				// 设置图片加载/解码过程中的图片资源
				.showImageForEmptyUri(R.drawable.anonymous)
				// 设置图片Uri为空或是错误的时候显示的图片资源
				.showImageOnFail(R.drawable.anonymous)
				// 设置图片加载/解码过程中错误时候显示的图片资源
				.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
				.displayer(new RoundedBitmapDisplayer(130)) // 设置为圆角
				.build(); // 构建完成
		// Thumbnail options are not rounded and use a separate failure image.
		defaultOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.loading_success)
				.showImageForEmptyUri(R.drawable.loading_success)
				.showImageOnFail(R.drawable.loading_faile).cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true).build();
	}

	/**
	 * Keeps the caller's list and turns on the collection flag.
	 */
	public void setCollection(ArrayList<Integer> collection) {
		this.collection = collection;
		isShowCollection = true;
	}

	/**
	 * Clears the playing marker and redraws, so every row goes back to the static sound icon.
	 */
	public void clearClickAudio() {
		this.click_id = "-1";
		notifyDataSetChanged();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.top:
			// The top bar's tag is the author's uin string; tapping your own post does nothing.
			int other_uin = Integer.parseInt((String) view.getTag());
			if (other_uin != Integer.parseInt(UserInfo.getInstance().getUin())) {
				// The stored "vip" preference chooses the chat screen: "1" opens
				// ChatDetailActivity, any other value opens P2PchatActivity.
				if(SharedPreUtil.get("vip", "0").equals("1")){
					Intent intent = new Intent(context,
							ChatDetailActivity.class);
					intent.putExtra("other_uin", other_uin);
					context.startActivity(intent);
				}else{
				Intent intent = new Intent(context, P2PchatActivity.class);
				intent.putExtra("other_uin", other_uin);
				context.startActivity(intent);
				}
			}
			break;
		case R.id.comment_yuyin:
			// Tapping the playing clip again stops it; tapping a different one releases the player
			// before queuing the new URL, so only one clip plays at a time.
			if (click_id.equals(view.getTag().toString())) {
				click_id = "-1";
				OnlinePlayer.getInstance().stop_player();
			} else {
				click_id = view.getTag().toString();
				OnlinePlayer.getInstance().release();
				OnlinePlayer.getInstance().addUrl(
						view.findViewById(R.id.text).getTag().toString());
				OnlinePlayer.getInstance().setAudioStateListener(this);
			}
			// The redraw lets getView start or stop the animation on the row whose id equals
			// click_id.
			notifyDataSetChanged();

			break;
		case R.id.head_img:
			// Your own avatar switches MainActivity to its room fragment; any other uin opens that
			// user's home screen, passed here as a String extra.
			if (view.getTag().toString().equals(UserInfo.getInstance().getUin())) {
				MainActivity.instance.click_myRoomFragment();
			} else {
				Intent intent = new Intent(context, NewOtherHomeActivity.class);
				intent.putExtra("other_uin", view.getTag().toString());
				context.startActivity(intent);
			}
			break;
		case R.id.chat_context:

			Intent intent = new Intent(context, TargetDetailActivity.class);
			intent.putExtra("target_id", Integer.parseInt(view.getTag()
					.toString()));
			context.startActivity(intent);
			break;
		case R.id.large_good:
			// When this check returns true the tap is dropped and no like is sent.
			if (AutoLoginUtil.isAutoLoginToRegister(context)) {
				return;
			}

			// The tag is 1 once the post is liked and 0 otherwise, so a liked post is never liked
			// twice from the list.
			int success = (Integer) view.getTag();
			if (success == 0) {
				UserAddGoodTask addGoodTask = new UserAddGoodTask(context,
						view.findViewById(R.id.target_good).getTag().toString());
				addGoodTask.setListener(this);
				addGoodTask.execute();
			}
			break;
		case R.id.target_good:
			if (AutoLoginUtil.isAutoLoginToRegister(context)) {
				return;
			}
			// The liked flag is read from the parent's tag, matching the 0/1 Integer that getView
			// sets on large_good.
			int suc = (Integer) ((View) view.getParent()).getTag();
			if (suc == 0) {
				UserAddGoodTask addGoodTask = new UserAddGoodTask(context, view.getTag().toString());
				addGoodTask.setListener(this);
				addGoodTask.execute();
			}

			break;
		case R.id.target_comment:

			Intent intent1 = new Intent(context, TargetDetailActivity.class);
			intent1.putExtra("target_id", Integer.parseInt(view.getTag()
					.toString()));
			context.startActivity(intent1);
			break;
		}
	}

	@Override
	public void onAudioPrepared(String url) {
	}

	/**
	 * Playback ending or failing resets click_id, so the row's animation stops on the next redraw.
	 */
	@Override
	public void onAudioCompletion(String url) {
		clearClickAudio();
	}

	@Override
	public void onAudioError(String url) {
		clearClickAudio();
	}

	/**
	 * Finds the post by numeric id, adds one to its like count and marks it liked; for example
	 * readings "12" becomes "13" and the row then shows "已赞 13".
	 */
	@Override
	public void addGoodResult(int topicId) {
		try {
			for (int i = 0; i < list.size(); i++) {
				int id = Integer.parseInt(list.get(i).getId());
				if (id == topicId) {
					int readings = Integer.parseInt(list.get(i).getReadings());
					list.get(i).setReadings(readings + 1 + "");
					list.get(i).setGood(1);
					break;
				}
			}
			// A parse failure on an id or count is caught here, which skips this redraw.
			notifyDataSetChanged();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public int getCount() {
		// A null list counts as empty.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View contentview, ViewGroup arg2) {
		// The bean is read outside the try, so a bad position throws to the caller rather than
		// returning a blank view.
		TargetListBean bean = list.get(position);
		View view = null;
		try {
			// Recycled rows keep their old views and tags, so every field below is set again for
			// each position.
			if (contentview == null) {
				view = View.inflate(context, R.layout.new_targetlist, null);
			} else {
				view = contentview;
			}

			TextView user_age = (TextView) view.findViewById(R.id.user_age);
			TextView user_nick = (TextView) view.findViewById(R.id.user_nick);
			// The nickname is capped at 80dp converted to pixels for this screen's density.
			user_nick.setMaxWidth(DensityUtil.dip2px(context, 80));
			ImageView user_gender = (ImageView) view
					.findViewById(R.id.user_gender);
			TextView title = (TextView) view.findViewById(R.id.title);
			TextView yuyin_text = (TextView) view.findViewById(R.id.text);
			TextView target_comment = (TextView) view
					.findViewById(R.id.target_comment);
			TextView target_good = (TextView) view
					.findViewById(R.id.target_good);
			target_good.setOnClickListener(this);
			TextView status_text = (TextView) view
					.findViewById(R.id.status_text);
			ImageView head_img = (ImageView) view.findViewById(R.id.head_img);
			head_img.setOnClickListener(this);
			LinearLayout target_pic = (LinearLayout) view
					.findViewById(R.id.target_pic);
			ImageView statue_image = (ImageView) view
					.findViewById(R.id.statue_image);
			TextView chat_with_her = (TextView) view
					.findViewById(R.id.chat_with_her);
			RelativeLayout sex_bg_layout = (RelativeLayout) view.findViewById(R.id.sex_bg_layout);
			
			RelativeLayout chat_layout = (RelativeLayout) view
					.findViewById(R.id.chat_layout);
			TextView target_love_number = (TextView) view
					.findViewById(R.id.target_love_number);
			ImageView target_list_vip = (ImageView) view
					.findViewById(R.id.target_list_vip);
			ImageView audio_img = (ImageView) view
					.findViewById(R.id.audio_img);
			ImageView target_love = (ImageView) view
					.findViewById(R.id.target_love);
			RelativeLayout comment_yuyin = (RelativeLayout) view
					.findViewById(R.id.comment_yuyin);
			RelativeLayout large_good = (RelativeLayout) view
					.findViewById(R.id.large_good);
			large_good.setOnClickListener(this);
			TextView tagName = (TextView) view
					.findViewById(R.id.tagName);
			LinearLayout top = (LinearLayout) view
					.findViewById(R.id.top);
			LinearLayout chat_context = (LinearLayout) view
					.findViewById(R.id.chat_context);
			top.setOnClickListener(this);
			top.setTag(bean.getUin());
			chat_context.setOnClickListener(this);
			chat_context.setTag(bean.getId());
			// VIP posts show their badge and, when tags is not the literal "null", the "tag" value
			// from its JSON as "| tag |"; non-VIP rows use INVISIBLE rather than GONE so the tag
			// keeps its space.
			if (Integer.parseInt(bean.getVip()) == 1) {
				target_list_vip.setVisibility(View.VISIBLE);
				tagName.setVisibility(View.VISIBLE);
				String tags=bean.getTags();
					if(tags.equals("null")){
						tagName.setVisibility(View.GONE);
					}else{
						try {
							JSONObject jso=new JSONObject(tags);
							String tag=jso.getString("tag");
							tagName.setText("| "+tag+" |");
							tagName.setVisibility(View.VISIBLE);
						} catch (Exception e1) {
							e1.printStackTrace();
						}
					}
				
				
			} else {
				target_list_vip.setVisibility(View.GONE);
				tagName.setVisibility(View.INVISIBLE);
			}
			target_comment.setOnClickListener(this);
			comment_yuyin.setOnClickListener(this);
			target_comment.setTag(bean.getId());
			// The like view carries "id,uin" for UserAddGoodTask, while the comment view carries
			// only the id for the detail screen.
			target_good.setTag(bean.getId() + "," + bean.getUin());
			head_img.setTag(bean.getUin());
			chat_with_her.setTag(bean.getUin());
			// There is no self check here because chat_layout is hidden below for the user's own
			// posts.
			chat_with_her.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int other_uin = Integer.parseInt((String) v.getTag());
					
					if(SharedPreUtil.get("vip", "0").equals("1")){
					Intent intent = new Intent(context,
							ChatDetailActivity.class);
					intent.putExtra("other_uin", other_uin);
					context.startActivity(intent);
					}else{
						
					Intent intent = new Intent(context, P2PchatActivity.class);
					intent.putExtra("other_uin", other_uin);
					context.startActivity(intent);
						
					}
				}
			});
			ImageLoader.getInstance().displayImage(bean.getPreFix() + bean.getAvatar(), head_img, options,
					animateFirstListener);
			user_age.setText(bean.getAge());
			user_nick.setText(bean.getNick());
			target_comment.setText("评 " + bean.getComments());
			// The readings count is shown as the like count; large_good's 0/1 tag is what onClick
			// checks before sending a like.
			if (bean.getGood() == 1) {
				target_good.setText("已赞 " + bean.getReadings());
				target_good.setTextColor(0xFFFFC1C1);
				large_good.setTag(1);
			} else {
				target_good.setText("赞 " + bean.getReadings());
				target_good.setTextColor(0xFF989898);
				large_good.setTag(0);
			}

			title.setText(bean.getTitle());
			// Sex "1" gets the male icon and background; any other value gets the female ones.
			if (bean.getSex().equals("1")) {
				user_gender.setImageResource(R.drawable.man);
				sex_bg_layout.setBackgroundResource(R.drawable.target_man_bg);
			} else {
				user_gender.setImageResource(R.drawable.girl);
				sex_bg_layout.setBackgroundResource(R.drawable.target_girl_bg);
			}
			String pic_path = bean.getImgPath();

			// A missing image path (null or the string "null") means a voice post, so the clip row
			// is shown with its duration and the thumbnail strip is hidden.
			if (pic_path == null || pic_path.equals("null")) {
				comment_yuyin.setVisibility(View.VISIBLE);
				target_pic.setVisibility(View.GONE);
				yuyin_text.setText(bean.getTimes() + "''");
				comment_yuyin.setTag(bean.getId());
				yuyin_text.setTag(bean.getPreFix() + bean.getPath());
			} else {
				// Comma-separated image paths, each joined to the bean's prefix.
				String[] path = bean.getImgPath().split(",");
				target_pic.setVisibility(View.VISIBLE);
				comment_yuyin.setVisibility(View.GONE);
				// Recycled rows still hold the previous post's thumbnails, so the strip is cleared
				// before rebuilding.
				target_pic.removeAllViews();
				ArrayList<OtherUserPhotoBean> pathList = new ArrayList<OtherUserPhotoBean>();
				// Each path adds a 50dp square image and then a 5dp spacer; with "a.jpg,b.jpg" the
				// strip has four children and the images carry tags 0 and 1, which index pathList.
				for (int i = 0; i < path.length; i++) {
					photoBean = new OtherUserPhotoBean();
					ImageView image = new ImageView(context);
					image.setScaleType(ImageView.ScaleType.CENTER_CROP);
					image.setLayoutParams(new ViewGroup.LayoutParams(DensityUtil.dip2px(
							context, 50), DensityUtil.dip2px(context, 50)));
					ImageLoader.getInstance().displayImage(
							bean.getPreFix() + path[i], image, defaultOptions,
							animateFirstListener);
					photoBean.setId(Integer.parseInt(bean.getId()));
					photoBean.setPath(bean.getPreFix() + path[i]);
					pathList.add(photoBean);
					image.setOnClickListener(pic_click);
					image.setTag(i);
					target_pic.addView(image);
					TextView v = new TextView(context);

					v.setLayoutParams(new ViewGroup.LayoutParams(DensityUtil.dip2px(
							context, 5), DensityUtil.dip2px(context, 45)));
					target_pic.addView(v);
				}
				// The strip's tag is the list PhotoClick hands to the image pager.
				target_pic.setTag(pathList);
			}

			String status = bean.getState();

			// Codes "0" to "3" each choose an icon, label and color; any other value, including an
			// empty one, shows the offline look.
			if (status.equals("0")) {
				statue_image.setImageResource(R.drawable.user_state_idel);
				status_text.setText("空闲");
				status_text.setTextColor(0xff76ce7a);
			} else if (status.equals("1")) {
				statue_image.setImageResource(R.drawable.user_state_busyness);
				status_text.setText("忙碌");
				status_text.setTextColor(0xffff789b);
			} else if (status.equals("2")) {
				statue_image.setImageResource(R.drawable.user_state_idel);
				status_text.setText("挂机");
				status_text.setTextColor(0xff76ce7a);

			} else if (status.equals("3")) {
				statue_image.setImageResource(R.drawable.user_state_busyness);
				status_text.setText("密聊中");
				status_text.setTextColor(0xffff789b);
			} else {
				statue_image.setImageResource(R.drawable.user_state_offline);
				status_text.setText("离线");
				status_text.setTextColor(0xffc4c4c4);
			}
			// A fan count of "0" hides both the number and the heart with INVISIBLE, so the layout
			// keeps its place.
			if (bean.getFan().equals("0")) {
				target_love_number.setVisibility(View.INVISIBLE);
				target_love.setVisibility(View.INVISIBLE);
			} else {
				target_love_number.setVisibility(View.VISIBLE);
				target_love_number.setText(bean.getFan());
				target_love.setVisibility(View.VISIBLE);
			}
			// Only the row whose id equals click_id gets the frame animation, started from its
			// background; every other row shows the static sound image.
			if (bean.getId().equals(click_id)) {
				 audio_img.setBackgroundResource(R.anim.palyer_audio_frame);
				 AnimationDrawable aim = (AnimationDrawable) audio_img.getBackground();
				 aim.start();
				
			} else {
				audio_img.setBackgroundResource(R.drawable.sound_3);
			}
			
			// The chat button is hidden on your own posts.
			if(bean.getUin().equals(UserInfo.getInstance().getUin())) {
				chat_layout.setVisibility(View.INVISIBLE);
			} else {
				chat_layout.setVisibility(View.VISIBLE);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		// view stays null only if inflation threw, and a bare TextView is returned then so the
		// list never gets a null row.
		if (view == null) {
			view = new TextView(context);
		}
		return view;
	}

	
	/**
	 * Built in the constructor: rounded avatar options and plain thumbnail options.
	 */
	DisplayImageOptions options;
	DisplayImageOptions defaultOptions;

	/**
	 * Listener that puts the loaded bitmap into the ImageView it was built with, if that view is
	 * not null; the other loading events do nothing.
	 */
	class ImageLoadListenerImpl implements ImageLoadingListener {
		ImageView imageView;

		ImageLoadListenerImpl(ImageView imageView) {
			this.imageView = imageView;
		}

		@Override
		public void onLoadingCancelled(String imageUri, View view) {
		}

		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
			if (imageView != null) {
				imageView.setImageBitmap(loadedImage);
			}
		}

		@Override
		public void onLoadingFailed(String imageUri, View view,
				FailReason failReason) {
		}

		@Override
		public void onLoadingStarted(String imageUri, View view) {
		}
	}
}
