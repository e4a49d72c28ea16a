/*
 * Shows private chat messages as rows with the other user's name, a circular face image and
 * message text in which tags written as "&lt;code&gt;" become emotion images. Each row looks up
 * its user through RoomListHelper by the message's other uin. It then runs two regex passes over
 * the text: the first swaps unbundled codes for expression names, and the second puts ImageSpans
 * on the tags that are left. updateUserMessageList adds or replaces a message and refreshes the
 * view; the list is shared with the caller and returned by getChatMessageList.
 */
package com.telnolor.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telnolor.room.ui.MobilerActivityView;
import com.telnolor.R;
import com.telnolor.audio.bbs.util.DensityUtil;
import com.telnolor.bean.roombean.ChatMessage;
import com.telnolor.conn.room.HallUser;
import com.telnolor.room.presenter.RoomListHelper;
import com.telnolor.util.FrescoImageLoad;
import com.telnolor.util.ImageGetterUtil;
import com.telnolor.util.RoomInfoUtil;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PrivateMsgListAdapter  extends BaseAdapter{

	private Context context;
	private List<ChatMessage> chatMessageList;
	
	
	
	public PrivateMsgListAdapter(List<ChatMessage> chatMessageList , Context context) {
		this.chatMessageList = chatMessageList ;
		this.context = context ;
	}

	public List<ChatMessage> getChatMessageList() {
		return chatMessageList;
	}

	@Override
	public int getCount() {
		return chatMessageList.size() ;
	}


	/**
	 * An index of -1 appends. Any other index replaces the message in place by removing it and
	 * inserting the new one at the same spot, so row order is kept. Example: index 2 in a
	 * five-message list still leaves five messages, with position 2 replaced.
	 */
	public void updateUserMessageList(ChatMessage chatMessage , int index) {
		if (index == -1) {
			chatMessageList.add(chatMessage) ;
		} else {
			chatMessageList.remove(index);
			chatMessageList.add(index, chatMessage);
		}
		
		notifyDataSetChanged();
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder ;
		if (convertView == null) {
			holder = new ViewHolder() ;
			convertView = View.inflate(context, R.layout.item_user_message, null) ;
			holder.message = (TextView) convertView.findViewById(R.id.message);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.head_icon = (SimpleDraweeView) convertView.findViewById(R.id.head_icon);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag() ;
		}


		ChatMessage chatMessage = chatMessageList.get(position) ;

		HallUser hallUser = RoomListHelper.getUserByUin(chatMessage.getOtherUin()) ;
		holder.head_icon.setTag(hallUser);

		holder.name.setText( hallUser.getName()) ;
		
		String messageContent = chatMessage.getText();
		// First pass: for each tag whose code has no bundled image, swaps in the expression's name
		// where one exists. Tags whose code does not parse as an int are skipped.
		Pattern p = Pattern.compile("&lt;(.*?)&gt;");
		Matcher m = p.matcher(messageContent);
		while (m.find()) {
			String value = m.group(1);
			String tag = "&lt;" + value + "&gt;";
			if (!MobilerActivityView.isValidInt(value)) {
				continue;
			}
			if (!ImageGetterUtil.getInstance(context, DensityUtil.dip2px(context, 14), DensityUtil.dip2px(context, 14)).isExistEmotionPng(Integer.parseInt(value))){
				if (RoomInfoUtil.getExprissionName(Integer.parseInt(value)) != null){
					messageContent = messageContent.replace(tag,RoomInfoUtil.getExprissionName(Integer.parseInt(value)));
				}
			}
		}

		// This pass runs on the substituted text, so its match offsets fit the string the spans
		// are set on. A tag such as "&lt;12&gt;" gets the image for "emotions/12" across its whole
		// length.
		SpannableString spanString = new SpannableString(messageContent);
		p = Pattern.compile("&lt;(.*?)&gt;");
		m = p.matcher(messageContent);
		while (m.find()) {
			String value = m.group(1);
			String tag = "&lt;" + value + "&gt;";
			spanString.setSpan(this.getEmotionSpanned("emotions/" + value),	m.start() + 0,
					m.start() + 0 + tag.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}

		try{
			// The 200-character limit is checked on the raw message text, not on the substituted
			// one. Longer messages, and any exception while setting the text, show "..." instead.
			if (chatMessage.getText().length()>200) {
				holder.message.setText("...");
			}
			else {
				holder.message.setText(spanString);
			}
		}
		catch (Exception e){
			holder.message.setText("...");
		}

		// Both face loads below draw a circle of this size, which is 55dp converted to pixels for
		// the screen density.
		final int picSize = DensityUtil.dip2px(context, 55);

		// A network face is used only when the user has a custom face, a face flag of 1 and a
		// non-blank face path; the path is appended to a fixed server prefix. In every other case
		// the built-in face for the user's icon number is loaded.
		if (hallUser.getIsCustomFace() && hallUser.getFaceFlag() == 1 && hallUser.getFaceUrl()!=null && !"".equals(hallUser.getFaceUrl().trim())) {
			//设置自定义头像
			String faceurl = "http://face-server.example/" + hallUser.getFaceUrl();
			FrescoImageLoad.getInstance().loadNetImageAsCircle(context, faceurl, holder.head_icon ,180,picSize,picSize );

		} else {

			FrescoImageLoad.getInstance().loadImageResAsCircle(context,RoomInfoUtil.getFaceImageID(hallUser.getIcon()),holder.head_icon,180,picSize,picSize);

		}

		return convertView;
	}
	
	public static class ViewHolder{
		public TextView message;
		public TextView name;
		public SimpleDraweeView head_icon;
		
	}

	/**
	 * getItem and getItemId return null and 0 for every position; message data is read through
	 * getChatMessageList.
	 */
	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * The getInstance call runs before the static getExperssionID lookup, and its result is not
	 * kept. The drawable is requested at 20dp square and aligned to the bottom of the text. The
	 * method returns null when no drawable is found for the key.
	 */
	private ImageSpan getEmotionSpanned(String iconkey){
		ImageGetterUtil.getInstance(context,DensityUtil.dip2px(context, 14),DensityUtil.dip2px(context, 14));
		Drawable drawable = ImageGetterUtil.getExperssionID(iconkey, DensityUtil.dip2px(context, 20),DensityUtil.dip2px(context, 20));
		if(drawable != null){
			return new ImageSpan(drawable, DynamicDrawableSpan.ALIGN_BOTTOM);
		}
		return null;
	}
}
