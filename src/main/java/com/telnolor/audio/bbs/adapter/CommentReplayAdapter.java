/*
 * Binds a list of TargetCommentBean replies to replay_list_item rows, reusing rows through a
 * ViewHolder kept in the view's tag. Each row shows nick, avatar and time, then a body chosen by
 * the reply's type: a picture, plain text, or an audio bubble with its length and an optional
 * playing animation. Avatars and pictures load through Universal Image Loader with one shared
 * options object that caches in memory and on disk and rounds corners by 80. Only the two-argument
 * constructor sets the list and the options; with the one-argument constructor the list stays
 * null, so getCount reports no rows.
 */
package com.telnolor.audio.bbs.adapter;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telnolor.R;
import com.telnolor.audio.bbs.application.BBSApplication;
import com.telnolor.audio.bbs.bean.TargetCommentBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.List;

public class CommentReplayAdapter extends BaseAdapter{
	private Context context;
	DisplayImageOptions options;
	/**
	 * One listener instance is shared by every load from this adapter, including loadImage.
	 */
	private ImageLoadingListener animateFirstListener = new BBSApplication.AnimateFirstDisplayListener();
	List<TargetCommentBean> list=null;
	int targetId;
	public CommentReplayAdapter(Context context){
		this.context=context;
	}
	public CommentReplayAdapter(Context context,List<TargetCommentBean> list){
		this.context=context;
		this.list=list;
		options = new DisplayImageOptions.Builder()
        .showImageOnLoading(R.drawable.loading_success)
        .showImageForEmptyUri(R.drawable.loading_success)
        .showImageOnFail(R.drawable.loading_faile)
        .cacheInMemory(true)
        .cacheOnDisk(true)
        .considerExifParams(true)
        .displayer(new RoundedBitmapDisplayer(80))
        .build();
	}
	public void getTargetId(int targetId){
		this.targetId = targetId;
	}

	/** The replies shown, so that a new reply can be added to them. */
	public List<TargetCommentBean> getData() {
		return list;
	}
	@Override
	public int getCount() {
		// A null list gives 0 rows, so getView, which reads list directly, is never asked for one.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the bean; the bean comes from getData().get(position).
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	class ViewHolder{
		TextView user_name;
		TextView text;
		TextView time;
		ImageView user_head;
		ImageView image;
		ImageView audio_img;
		
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView == null){
			// Passing parent with attachToRoot false lets the row take its layout params from the
			// list without adding it to the list twice.
			convertView=LayoutInflater.from(context).inflate(R.layout.replay_list_item, parent,false);
			holder = new ViewHolder();
			holder.user_name = (TextView)convertView.findViewById(R.id.commentreplay_user_name);
			holder.text = (TextView)convertView.findViewById(R.id.commentreplay_text);
			holder.time = (TextView)convertView.findViewById(R.id.commentreplay_time);
			holder.user_head = (ImageView)convertView.findViewById(R.id.commentreplay_user_head);
			holder.image = (ImageView)convertView.findViewById(R.id.commentreplay_image);
			holder.audio_img = (ImageView)convertView.findViewById(R.id.commentreplay_audio_img);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder)convertView.getTag();
		}
		TargetCommentBean targetComment = list.get(position);
		holder.user_name.setText(targetComment.getNick());
		ImageLoader.getInstance().displayImage(targetComment.getAvatar(), holder.user_head, options, animateFirstListener);
		holder.time.setText(targetComment.getTimeStr());
			// 1 = audio, 2 = text, 3 = picture
			switch(targetComment.getType()){
			// Every branch sets the visibility of text, image and audio_img, because a recycled
			// row may still show the last type's views; a type other than 1, 2 or 3 leaves the row
			// as it was recycled.
			case 3:
				ImageLoader.getInstance().displayImage(targetComment.getPath(), holder.image, options, animateFirstListener);
				// Picture rows get a fixed 200 by 200 pixel size; the audio branch restores
				// WRAP_CONTENT, since a reused row keeps whichever params were last set.
				holder.image.setLayoutParams(new RelativeLayout.LayoutParams(200, 200));
				holder.text.setVisibility(View.GONE);
				holder.image.setVisibility(View.VISIBLE);
				holder.audio_img.setVisibility(View.GONE);
				break;
			case 2:
				holder.text.setText(targetComment.getContent());
				holder.text.setTextColor(context.getResources().getColor(android.R.color.black));
				holder.text.setVisibility(View.VISIBLE);
				holder.image.setVisibility(View.GONE);
				holder.audio_img.setVisibility(View.GONE);
				break;
			case 1:
				// Stops any pending picture load for this recycled ImageView, so a late download
				// cannot replace the audio background set next.
				ImageLoader.getInstance().cancelDisplayTask(holder.image);
				holder.image.setImageResource(R.drawable.user_audio_bg);
				holder.image.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
				holder.image.setVisibility(View.VISIBLE);
				holder.audio_img.setVisibility(View.VISIBLE);
				// Shows the length followed by two single quotes, e.g. getTimes() of 12 gives the
				// text 12''.
				holder.text.setText(new StringBuilder(String.valueOf(targetComment.getTimes())).append("''").toString());
				holder.text.setTextColor(context.getResources().getColor(android.R.color.white));
				holder.text.setVisibility(View.VISIBLE);
				// While a reply is marked as playing, its background is set to the frame animation
				// and started. Otherwise it shows the still sound_3 image, which also replaces an
				// animation left on a recycled row.
				if(targetComment.isPlayer()){
					holder.audio_img.setBackgroundResource(R.anim.palyer_audio_frame);
					AnimationDrawable aim = (AnimationDrawable) holder.audio_img.getBackground();
					aim.start();
				}else{
					holder.audio_img.setBackgroundResource(R.drawable.sound_3);
				}
				break;
			}
	
		return convertView;
	}
	
	/**
	 * Loads any path into any ImageView with the same options and listener as the rows.
	 */
	public void loadImage(String path,ImageView image){
		ImageLoader.getInstance().displayImage(path, image, options, animateFirstListener);
	}

}
