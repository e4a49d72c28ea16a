/*
 * Renders a private chat as a list, with each message shown either as a sent row (the local user's
 * own avatar from saved preferences) or as a received row (the peer HallUser's face). getView
 * reuses rows through a ViewHolder and picks the side by comparing the sender uin with the
 * logged-in uin. updateUi then loads a circular avatar and turns emotion tags in the text into
 * inline images. It does this in two passes: tags with no bundled picture become their expression
 * name, and every tag still left gets an ImageSpan.
 */
package com.telnolor.room.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telnolor.R;
import com.telnolor.adapter.UserAdapter;
import com.telnolor.audio.bbs.bean.UserInfo;
import com.telnolor.audio.bbs.db.SharedPreUtil;
import com.telnolor.audio.bbs.util.DensityUtil;
import com.telnolor.bean.roombean.ChatMessage;
import com.telnolor.conn.room.HallUser;
import com.telnolor.util.FrescoImageLoad;
import com.telnolor.util.ImageGetterUtil;
import com.telnolor.util.RoomInfoUtil;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 私聊页面的adapter
 */
public class PrivateChatAdapter extends BaseAdapter {

	private List<ChatMessage> chatList;
	private Context context;
	private HallUser hallUser;

	/**
	 * The list is kept by reference, not copied, so the caller changes chatList and then notifies
	 * the adapter to refresh.
	 */
	public PrivateChatAdapter(Context context, List<ChatMessage> chatList,
                              HallUser hallUser) {
		this.context = context;
		this.chatList = chatList;
		this.hallUser = hallUser;

	}

	public int getCount() {
		return chatList.size();
	}

	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Views are looked up only when a row is first inflated; recycled rows get them back from
		// the tag set below.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.item_private_chat, null);
			//接收方
			holder.ll_receiver = (LinearLayout) convertView.findViewById(R.id.ll_receiver);
			holder.ll_send = (LinearLayout) convertView.findViewById(R.id.ll_send);
			holder.tv_receiver_time = (TextView) convertView.findViewById(R.id.tv_receiver_time);
			holder.tv_send_time = (TextView) convertView.findViewById(R.id.tv_send_time);
			holder.tv_receiver_msg = (TextView) convertView.findViewById(R.id.tv_receiver_msg);
			holder.tv_send_msg = (TextView) convertView.findViewById(R.id.tv_send_msg);
			holder.iv_receiver_head = (SimpleDraweeView) convertView.findViewById(R.id.iv_receiver_head);
			holder.iv_send_head = (SimpleDraweeView) convertView.findViewById(R.id.iv_send_head);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ChatMessage chatMessage = chatList.get(position);
		// The local uin is stored as a string and must parse as an int, or parseInt throws while
		// the row is being built.
		if(chatMessage.getFromUin() == Integer.parseInt(UserInfo.getInstance().getUin())) {//自己
			holder.ll_send.setVisibility(View.VISIBLE);
			holder.ll_receiver.setVisibility(View.GONE);
			updateUi(chatMessage, holder.iv_send_head, holder.tv_send_msg, 0);
		} else {//别人
			holder.ll_send.setVisibility(View.GONE);
			holder.ll_receiver.setVisibility(View.VISIBLE);
			updateUi(chatMessage, holder.iv_receiver_head, holder.tv_receiver_msg, 1);
		}
		return convertView;
	}

	/**
	 * from is 0 for the local user's messages and 1 for the peer's; only 1 reads hallUser, so a
	 * sent row shows the saved avatar URL even when it is empty.
	 */
	private void updateUi(ChatMessage chatMessage, SimpleDraweeView iv_head, TextView tv_msg, int from){
		int imageSize = DensityUtil.dip2px(context, 45);
		if(from == 1) {
			// A network face is used only when all three hold: custom face, faceFlag 1, and a
			// non-blank face path; any other case falls back to a built-in icon resource.
			if(hallUser.getIsCustomFace() && hallUser.getFaceFlag() == 1 && ( hallUser.getFaceUrl() != null && !"".equals(hallUser.getFaceUrl().trim()) ) ) {
				String url = "http://fds.telnolor.com.cn/" + hallUser.getFaceUrl();
				FrescoImageLoad.getInstance().loadNetImageAsCircle(context, url, iv_head, 180f, imageSize, imageSize);
			}else {
				int resId = UserAdapter.getFaceImageID(hallUser.getIcon());
				FrescoImageLoad.getInstance().loadImageResAsCircle(context, resId, iv_head, 180f, imageSize, imageSize);
			}
		}else {
			String url = SharedPreUtil.get("avatar", "");
			FrescoImageLoad.getInstance().loadNetImageAsCircle(context, url, iv_head, 180f, imageSize, imageSize);
		}

		// Clears the text left from a recycled row, because the result below is appended rather
		// than set.
		tv_msg.setText("");

		//表情转码
		String chatMessagetext = chatMessage.getText();
		Pattern pattern = Pattern.compile("&lt;(.*?)&gt;");
		Matcher matcher = pattern.matcher(chatMessagetext);
		// The matcher runs over the original text, so the replacements below do not change which
		// tags are visited; replace swaps every copy of the same tag at once.
		while (matcher.find()) {
			String emotionString = matcher.group(1);
			String exString = "&lt;" + emotionString + "&gt;";
			boolean exist = false;
			ImageGetterUtil imageGetterUtil = ImageGetterUtil.getInstance(context
					, DensityUtil.dip2px(context, 14), DensityUtil.dip2px(context, 14));
			int emotionId;
			try{
				// A non-numeric tag such as "&lt;ab&gt;" is skipped here, but it still gets an
				// image span in the second pass.
				emotionId = Integer.parseInt(emotionString);
			}catch(NumberFormatException e){
				continue;
			}
			try{
				// If this lookup throws, exist stays false and the tag falls back to its
				// expression name when one is known.
				exist = imageGetterUtil.isExistEmotionPng(emotionId);

			}catch(Exception e){

			}

			if(!exist && RoomInfoUtil.getExprissionName(emotionId) != null) {
				chatMessagetext = chatMessagetext.replace(exString, RoomInfoUtil.getExprissionName(emotionId));
			}

		}
		// Only tags that survived the first pass are still here, so each span lands on a tag with
		// a bundled picture, or on one with neither picture nor name.
		SpannableString spannableString = new SpannableString(chatMessagetext);
		Pattern pattern2 = Pattern.compile("&lt;(.*?)&gt;");
		Matcher matcher2 = pattern2.matcher(chatMessagetext);
		while (matcher2.find()) {
			String emotionString = matcher2.group(1);
			String exString = "&lt;" + emotionString + "&gt;";
			// The span runs from the match start over the whole tag, e.g. "&lt;12&gt;" covers ten
			// characters.
			spannableString.setSpan(getEmotionSpanned("emotions/"+emotionString),
					matcher2.start()+0,
					matcher2.start()+0+exString.length(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		tv_msg.append(spannableString);
	}

	//传入一个表情的名称，返回一个富文本的Span
	private ImageSpan getEmotionSpanned(String imgname) {
		int height = DensityUtil.dip2px(context, 20);
		int width = DensityUtil.dip2px(context, 20);
		ImageSpan is = null;
		ImageGetterUtil imageGetterUtil = ImageGetterUtil.getInstance(context
				, DensityUtil.dip2px(context, 14), DensityUtil.dip2px(context, 14));
		Drawable drawable = ImageGetterUtil.getExperssionID(imgname , width ,height);
		if(null != drawable){
			is = new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM);
		}
		return is;
	}

	public static class ViewHolder {
		public LinearLayout ll_receiver, ll_send;
		public TextView tv_receiver_time, tv_send_time;
		public TextView tv_receiver_msg, tv_send_msg;
		public SimpleDraweeView iv_receiver_head, iv_send_head;
	}

}
