/*
 * Lists chat conversations, each row wrapped in a SliderDeleteView whose holder area deletes the
 * conversation. A delete removes the chat-list row and its messages through the content resolver,
 * broadcasts so the main screen can update its unread count, then removes the entry from the list
 * and from SharedPreUtil's chat list before redrawing. The shown name is the stored remark nick
 * when one exists, otherwise the message's name. Rows with unread messages get a count badge and a
 * darker background.
 */
package com.telnolor.audio.bbs.adapter;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnolor.R;
import com.telnolor.audio.bbs.application.BBSApplication;
import com.telnolor.audio.bbs.bean.UserMessage;
import com.telnolor.audio.bbs.db.IMPrivate;
import com.telnolor.audio.bbs.db.SharedPreUtil;
import com.telnolor.audio.bbs.ui.SliderDeleteView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.List;

public class UserMessageAdapter extends BaseAdapter {
	private List<UserMessage> userMsgs;
	Context context;
	DisplayImageOptions circle_options;
	private ImageLoadingListener animateFirstListener = new BBSApplication.AnimateFirstDisplayListener();

	public UserMessageAdapter(Context context, List<UserMessage> userMsgs) {
		this.context = context;
		this.userMsgs = userMsgs;
		circle_options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.anonymous) // resource
																									// or
																									// drawable
				.showImageForEmptyUri(R.drawable.anonymous).showImageOnFail(R.drawable.anonymous) // resource
																									// or
																									// drawable
				.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).displayer(new RoundedBitmapDisplayer(80)).build();
	}

	@Override
	public int getCount() {
		return userMsgs.size();
	}

	@Override
	public Object getItem(int position) {
		return userMsgs.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final UserMessage userMessage = userMsgs.get(position);
		ViewHolder holder;
		// Any reused view is a SliderDeleteView created below, so the cast holds for views this
		// adapter produced.
		SliderDeleteView view = (SliderDeleteView) convertView;
		try {
			if (view == null) {
				View itemView = View.inflate(context, R.layout.user_message_item_layout, null);
				view = new SliderDeleteView(context);
				view.setContentView(itemView);
				// The holder area is found on the SliderDeleteView itself, while the other views
				// are found in the inflated item layout.
				holder = new ViewHolder(view);
				holder.msg = (TextView) itemView.findViewById(R.id.message);
				holder.name = (TextView) itemView.findViewById(R.id.name);
				holder.icon = (ImageView) itemView.findViewById(R.id.head_icon);
				holder.iv_relationship = (ImageView) itemView.findViewById(R.id.iv_relationship);
				holder.unreadMsg = (TextView) itemView.findViewById(R.id.unread_message);

				itemView.findViewById(R.id.message).setTag(userMessage.other_uid + "");
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}

			// 设置关系
			if (userMessage.getRelationship() == 0) {
				holder.iv_relationship.setVisibility(View.GONE);
			} else {
				holder.iv_relationship.setVisibility(View.VISIBLE);
				switch (userMessage.getRelationship()) {
				case 1:
					holder.iv_relationship.setImageResource(R.drawable.relationship_attention);
					break;
				case 2:
					holder.iv_relationship.setImageResource(R.drawable.relationship_fan);
					break;
				case 3:
					holder.iv_relationship.setImageResource(R.drawable.relationship_friend);
					break;

				}
			}

			view.shrink();

			// The listener is replaced on every bind, so the position and userMessage it captures
			// belong to the row currently shown.
			holder.deleteHolder.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					final int other_uid = userMessage.other_uid;

					// 删除聊天对象和最后一条消息
					context.getContentResolver().delete(IMPrivate.UserChatListColumns.CONTENT_URI,
							"user_id = ? ", new String[] { other_uid + "" });

					// 删除消息记录
					context.getContentResolver().delete(IMPrivate.MessageColumns.CONTENT_URI, "other_id=?",
							new String[] { other_uid + "" });

					// 更新底部数字
					context.sendBroadcast(new Intent("com.telnolor.audio.bbs.activity.MainActivity.UnderNumber"));

					// The list entry is removed by position only after both provider deletes, and
					// notifyDataSetChanged then rebuilds the rows.
					userMsgs.remove(position);
					SharedPreUtil.removeChatList(other_uid + "");
					notifyDataSetChanged();
				}
			});
			holder.name.setText(userMessage.name);
			// Every matching remark row is read, and the last non-empty remark_nick overrides the
			// name set just above.
			Cursor cursor = context.getContentResolver().query(IMPrivate.UserRemarkColums.CONTENT_URI, null,
					"uin = ?", new String[] { userMessage.other_uid + "" }, null);
			while (cursor.moveToNext()) {
				String remarkNick = cursor.getString(cursor.getColumnIndex("remark_nick"));
				if (remarkNick != null && !"".equals(remarkNick)) {
					holder.name.setText(remarkNick);
				}
			}
			if (cursor != null) {
				cursor.close();
			}
			holder.msg.setText(userMessage.msg);
			ImageLoader.getInstance().displayImage(userMessage.icon, holder.icon, circle_options, animateFirstListener);

			// A count of 3, for example, shows "3" and the 0xfff7f7ed background; a count of 0
			// hides the badge and uses 0xfffdfdf5.
			int unReadNumber = userMessage.unreadMsg;
			if (unReadNumber != 0) {
				holder.unreadMsg.setText(unReadNumber + "");
				holder.unreadMsg.setVisibility(View.VISIBLE);
				view.setBackgroundColor(0xfff7f7ed);
			} else {
				view.setBackgroundColor(0xfffdfdf5);
				holder.unreadMsg.setVisibility(View.GONE);
			}

		} catch (Exception ex) {
		}
		return view;
	}

	static class ViewHolder {
		public TextView msg;
		public ImageView icon;
		public TextView name;
		public ImageView iv_relationship;
		public TextView unreadMsg;
		public ViewGroup deleteHolder;

		ViewHolder(View view) {
			deleteHolder = (ViewGroup) view.findViewById(R.id.holder);
		}
	}

}
