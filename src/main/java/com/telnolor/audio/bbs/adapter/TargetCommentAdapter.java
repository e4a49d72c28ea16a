/*
 * Adapts a list of comment beans into rows for a comment list, each showing avatar, nickname,
 * relative time, a VIP mark and one body chosen by the comment type: voice bubble, HTML text or
 * image. The adapter is also the click listener for each row's avatar, text area, voice bubble and
 * image; onClick finds the bean by the id stored in the clicked view's tag, then opens the image
 * viewer or a profile, or toggles playback through the OnlinePlayer singleton. click_id records
 * which voice comment is playing; getView animates that row, and the player's completion and error
 * callbacks reset it. Like and unlike messages are sent over IM using targetId, set through
 * getTargetId, and commentId, set by onClick.
 */
package com.telnolor.audio.bbs.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telnolor.R;
import com.telnolor.adapter.ExperssionAdapter;
import com.telnolor.audio.bbs.activity.MainActivity;
import com.telnolor.audio.bbs.activity.NewOtherHomeActivity;
import com.telnolor.audio.bbs.activity.PrivateChatImagePagerActivity;
import com.telnolor.audio.bbs.activity.TargetDetailActivity;
import com.telnolor.audio.bbs.application.BBSApplication;
import com.telnolor.audio.bbs.bean.OtherUserPhotoBean;
import com.telnolor.audio.bbs.bean.TargetCommentListItemBean;
import com.telnolor.audio.bbs.bean.UserInfo;
import com.telnolor.audio.bbs.im.IMMessage;
import com.telnolor.audio.bbs.im.MessageProto;
import com.telnolor.audio.bbs.util.AllActivity;
import com.telnolor.audio.bbs.util.OnlinePlayer;
import com.telnolor.util.PromptManager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

public class TargetCommentAdapter extends BaseAdapter implements
		View.OnClickListener, OnlinePlayer.AudioStateListener {
	private Context context;
	DisplayImageOptions options;
	DisplayImageOptions otherOptions;
	List<TargetCommentListItemBean> list = null;
	private ImageLoadingListener animateFirstListener = new BBSApplication.AnimateFirstDisplayListener();
	/**
	 * Id string of the voice comment now playing, or "-1" when none; compared with bean ids in
	 * getView and onClick.
	 */
	String click_id = "-1";
	int targetId;
	/**
	 * Holds the id of the last clicked comment that matched a bean in onClick, and is read by good
	 * and cancleGood.
	 */
	int commentId;
	int comments;
	TargetCommentListItemBean commBean;

	@SuppressWarnings("deprecation")
	public TargetCommentAdapter(TargetDetailActivity context,
			List<TargetCommentListItemBean> list) {
		this.context = context;
		this.list = list;
		// Avatar options: rounded corners of radius 80 and the anonymous drawable while loading,
		// for an empty URI and on failure; images are cached in memory and on disk.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.anonymous)
				.showImageForEmptyUri(R.drawable.anonymous)
				.showImageOnFail(R.drawable.anonymous).cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true)
				.displayer(new RoundedBitmapDisplayer(80)).build();

		otherOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.loading_success)
				.showImageForEmptyUri(R.drawable.loading_success)
				.showImageOnFail(R.drawable.loading_faile).cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true).build();
	}

	public List<TargetCommentListItemBean> getData() {
		return list;
	}

	/**
	 * 传达到comment的targetId
	 */
	public void getTargetId(int targetId) {
		this.targetId = targetId;
		Log.e("targetId3", "" + targetId);
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list shows no rows instead of throwing.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position, not the bean; callers that need the data use getData.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		final ViewHolder holder;
		// Views are inflated and bound only once; the holder is kept in the view's tag so recycled
		// rows skip the findViewById calls.
		if (view == null) {
			view = LayoutInflater.from(context).inflate(
					R.layout.item_list_image, parent, false);
			holder = new ViewHolder();
			holder.user_name = (TextView) view.findViewById(R.id.user_name);
			holder.text = (TextView) view.findViewById(R.id.text);
			holder.title_text = (TextView) view.findViewById(R.id.title_text);
			holder.time = (TextView) view.findViewById(R.id.time);
			holder.comment_yuyin = (RelativeLayout) view
					.findViewById(R.id.comment_yuyin);

			holder.msg = (RelativeLayout) view.findViewById(R.id.msg);
			holder.msg.setOnClickListener(TargetCommentAdapter.this);
			holder.user_head = (ImageView) view.findViewById(R.id.user_head);
			holder.user_head.setOnClickListener(TargetCommentAdapter.this);
			holder.image = (ImageView) view.findViewById(R.id.image);
			holder.audio_img = (ImageView) view.findViewById(R.id.audio_img);
			holder.v_icon = (ImageView) view.findViewById(R.id.v_icon);

			holder.comment_yuyin.setOnClickListener(this);
			holder.image.setOnClickListener(this);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		final TargetCommentListItemBean targetCommentBean = list.get(position);
		// The comment id goes into view tags so onClick can find the bean; the voice case also
		// stores the audio path in the text view's tag.
		holder.user_head.setTag(targetCommentBean.getId());
		holder.msg.setTag(targetCommentBean.getId());

		holder.user_name.setText(targetCommentBean.getNick());
		ImageLoader.getInstance().displayImage(targetCommentBean.getAvatar(),
				holder.user_head, options, animateFirstListener);
		holder.time.setText(locateLastTime(targetCommentBean.getTime()));
		// The type string is parsed as an int, so a non-numeric type throws; an unknown number
		// falls to default and leaves the visibilities the recycled row already had.
		switch (Integer.parseInt(targetCommentBean.getType())) {
		case 1: // 语音
			holder.comment_yuyin.setVisibility(View.VISIBLE);
			holder.comment_yuyin.setTag(targetCommentBean.getId());
			holder.title_text.setVisibility(View.GONE);
			holder.image.setVisibility(View.GONE);
			holder.audio_img.setVisibility(View.VISIBLE);
			holder.msg.setClickable(false);
			// Duration is shown in seconds with an apostrophe, for example "12'".
			holder.text.setText(targetCommentBean.getTimes() + "'");
			holder.text.setTextColor(context.getResources().getColor(
					android.R.color.white));
			holder.text.setTag(targetCommentBean.getPath());
			// Only the row whose id equals click_id runs the frame animation; every other voice
			// row is given the static sound_3 icon, so a recycled view does not keep animating.
			if (click_id.equals(targetCommentBean.getId())) {
				holder.audio_img
						.setBackgroundResource(R.anim.palyer_audio_frame);
				AnimationDrawable aim = (AnimationDrawable) holder.audio_img
						.getBackground();
				aim.start();
			} else {
				holder.audio_img.setBackgroundResource(R.drawable.sound_3);
			}
			setBackground(holder.comment_yuyin, targetCommentBean);
			break;
		case 2: // 文字
			holder.title_text.setVisibility(View.VISIBLE);
			holder.comment_yuyin.setVisibility(View.GONE);
			holder.image.setVisibility(View.GONE);
			holder.msg.setClickable(true);
			// Content is parsed as HTML, with the expression image getter turning image tags into
			// drawables.
			Spanned headSpan = Html.fromHtml(targetCommentBean.getContent(),
					ExperssionAdapter.getImageGetter(context), null);
			holder.title_text.setTextColor(0xFF000000);
			holder.title_text.setText(headSpan);
			holder.title_text.setMaxWidth(400);
			break;
		case 3: // 图片
			ImageLoader.getInstance().displayImage(targetCommentBean.getPath(),
					holder.image, otherOptions, animateFirstListener);
			holder.image.setVisibility(View.VISIBLE);
			holder.image.setTag(targetCommentBean.getId());
			holder.image.setScaleType(ImageView.ScaleType.CENTER_CROP);
			holder.msg.setClickable(false);
			holder.title_text.setVisibility(View.GONE);
			holder.comment_yuyin.setVisibility(View.GONE);
			break;
		default:
			break;
		}
		if (targetCommentBean.getVip() == 1) {
			holder.v_icon.setVisibility(View.VISIBLE);
		} else {
			holder.v_icon.setVisibility(View.GONE);
		}
		return view;
	}

	/**
	 * Sizes the voice bubble from its duration in seconds: for example times 12 falls in 10 to 19
	 * and gives a width of 210 px. A duration of 0, below 0 or above 60 keeps width 0, and a
	 * non-numeric value throws.
	 */
	private void setBackground(RelativeLayout v,
			TargetCommentListItemBean targetCommentBean) {
		int width = 0;
		int times = Integer.parseInt(targetCommentBean.getTimes());
		if (times >= 1 && times < 3) {
			width = 170;
		} else if (times >= 3 && times < 4) {
			width = 180;
		} else if (times >= 4 && times < 5) {
			width = 190;
		} else if (times >= 5 && times < 10) {
			width = 200;
		} else if (times >= 10 && times < 20) {
			width = 210;
		} else if (times >= 20 && times < 59) {
			width = 220;
		} else if (times >= 59 && times < 60) {
			width = 230;
		} else if (times == 60) {
			width = 240;
		}
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				width, RelativeLayout.LayoutParams.WRAP_CONTENT);
		v.setLayoutParams(lp);
	}

	public void loadImage(String path, ImageView imageView) {
		ImageLoader.getInstance().displayImage(path, imageView, options,
				animateFirstListener);
	}

	/**
	 * Resetting click_id and redrawing makes getView put back the static icon on the row that was
	 * animating.
	 */
	public void clearClickAudio() {
		click_id = "-1";
		notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		// The tag holds a comment id; a tag of 0 shows a "try again later" toast instead of
		// handling the click.
		int id = Integer.parseInt((String) v.getTag().toString());
		if (id != 0) {
			Log.e("id", id + "");
			TargetCommentListItemBean comment = null;
			// Linear search by id. If nothing matches, comment ends as the last bean (null only
			// for an empty list) and commentId keeps its previous value.
			for (int i = 0; i < list.size(); i++) {
				comment = list.get(i);
				if (Integer.parseInt(comment.getId()) == id) {
					commentId = id;
					break;
				}
			}
			switch (v.getId()) {
			case R.id.image:
				if (comment != null) {
					// The image viewer gets a one-photo list, so the start position is 0.
					ArrayList<OtherUserPhotoBean> pathList = new ArrayList<OtherUserPhotoBean>();
					OtherUserPhotoBean photo = new OtherUserPhotoBean();
					photo.setId(commentId);
					photo.setPath(comment.getPath());
					pathList.add(photo);
					Intent intent = new Intent(context,
							PrivateChatImagePagerActivity.class);
					intent.putExtra("url_array", pathList);
					intent.putExtra("photo_id", commentId);
					intent.putExtra("picPath", comment.getPath());
					int pos = 0;
					intent.putExtra("position", pos);
					intent.putExtra("show_complaint", 1);
					intent.putExtra("type", 1);
					context.startActivity(intent);
				}
				break;
			case R.id.user_head:
				String uin = UserInfo.getInstance().getUin();
				if (comment != null) {
					// Tapping one's own avatar switches the main screen to the own-room tab,
					// finishes this screen and clears the tracked activities; any other user's
					// avatar opens their profile by uin.
					if (comment.getCuin().equals(uin)) {
						MainActivity.instance.click_myRoomFragment();
						((Activity) context).finish();
						AllActivity.getInatance().clear();
					} else {
						Intent intent = new Intent(context,
								NewOtherHomeActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						intent.putExtra("other_uin", comment.getCuin());
						context.startActivity(intent);
					}
				}
				break;
			case R.id.comment_yuyin:
				// Tapping the bubble that is playing stops the animation and the player. Tapping
				// another one releases the player, queues the new path read from the text view's
				// tag, and registers this adapter so playback end or error resets click_id.
				if (click_id.equals(v.getTag().toString())) {
					click_id = "-1";
					ImageView audioImg = (ImageView) v
							.findViewById(R.id.audio_img);
					AnimationDrawable aim = (AnimationDrawable) audioImg
							.getBackground();
					if (aim.isRunning()) {
						aim.stop();
						aim.selectDrawable(0);
					}
					OnlinePlayer.getInstance().stop_player();
				} else {
					click_id = v.getTag().toString();
					OnlinePlayer.getInstance().release();
					OnlinePlayer.getInstance().addUrl(
							v.findViewById(R.id.text).getTag().toString());
					OnlinePlayer.getInstance().setAudioStateListener(this);
				}
				// Redraw so each row's animation follows the new click_id.
				notifyDataSetChanged();
				break;
			default:
				break;
			}
		} else {
			Toast.makeText(context, "请稍候再试", Toast.LENGTH_LONG).show();
		}

	}

	/**
	 * Action 14 with type 2 sends a like, and cancleGood sends type -2 to cancel it; both carry
	 * targetId and commentId, so getTargetId and a click on the comment must come first.
	 */
	private void good() {
		MessageProto.Chat.Builder builder = MessageProto.Chat.newBuilder();
		builder.setAction(14);
		builder.setTopicId(targetId);
		builder.setCommentId(commentId);
		builder.setType(2);
		IMMessage.getInstance().sendMessage(builder);
	}

	private void cancleGood() {
		MessageProto.Chat.Builder builder = MessageProto.Chat.newBuilder();
		builder.setAction(14);
		builder.setTopicId(targetId);
		builder.setCommentId(commentId);
		builder.setType(-2);
		IMMessage.getInstance().sendMessage(builder);
	}

	class ViewHolder {
		TextView user_name;
		TextView text;
		TextView title_text;
		TextView time;
		RelativeLayout comment_yuyin;
		RelativeLayout msg;
		ImageView user_head;
		ImageView image;
		ImageView audio_img;
		TextView add_comment_textview;
		ImageView image1;
		ImageView v_icon;
	}

	@Override
	public void onAudioPrepared(String url) {

	}

	/**
	 * Completion and error both reset the playing row through clearClickAudio, so the animation
	 * stops when playback ends.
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
	 * Turns a millisecond timestamp into a relative label. For example, 90,000 ms ago gives 1
	 * minute, "1分钟前"; 3 hours gives "3小时前"; 30 hours "昨天"; 50 hours "前天"; 4 days "4天前". A time up
	 * to one minute ahead of or behind now, and any future time, gives "刚刚".
	 */
	public static String locateLastTime(long retTime) {
		long time = System.currentTimeMillis();
		long lastTime = time - retTime;
		String outTime = "";
		if (lastTime <= 60 * 1000) {
			outTime = "刚刚";
		} else if (lastTime < 60 * 60 * 1000) {
			// Long division already truncates, so Math.floor does not change the result.
			int retTIME = (int) Math.floor((lastTime / (1000 * 60))); // 化为分钟
			outTime = retTIME + "分钟前";
		} else if (lastTime < 24 * 60 * 60 * 1000) {
			int retTIME = (int) Math.floor(lastTime / (1000 * 60 * 60)); // 化为小时
			outTime = retTIME + "小时前";
		} else if (lastTime >= 24 * 60 * 60 * 1000
				&& lastTime < 2 * 24 * 60 * 60 * 1000) {
			outTime = "昨天";
		} else if ((lastTime >= 2 * 24 * 60 * 60 * 1000)
				&& lastTime < (3 * 24 * 60 * 60 * 1000)) {
			outTime = "前天";
		} else {
			int retTIME = (int) Math.floor((lastTime / (1000 * 60 * 60 * 24))); // 化为天
			outTime = retTIME + "天前";
		}
		return outTime;
	}

	/**
	 * Background task that sends a like when isGood is 0 and an unlike for any other value, after
	 * showing a progress dialog on the UI thread.
	 */
	class Good extends AsyncTask<Void, Integer, Void> {
		int isGood;

		public Good(int isGood) {
			this.isGood = isGood;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			PromptManager.showProgressDialog(context,
					context.getString(R.string.skip));
		}

		@Override
		protected Void doInBackground(Void... params) {
			if (isGood == 0) {
				good();
			} else {
				cancleGood();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
		}

	}

}
