package com.telnolor.audio.bbs.adapter;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnolor.R;
import com.telnolor.adapter.ExperssionAdapter;
import com.telnolor.audio.bbs.application.BBSApplication;
import com.telnolor.audio.bbs.db.IMPrivate;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * Cursor-backed list of conversations, one row per user. Each row shows name, avatar, last
 * message, relationship badge and unread count, and the name is replaced by a stored remark
 * nickname when one exists.
 */
public class UserMessageListAdapter extends CursorAdapter {
	Cursor mCursor;
	Context context;
	
	private ImageLoadingListener animateFirstListener = new BBSApplication.AnimateFirstDisplayListener();
	DisplayImageOptions circle_options;

	@SuppressWarnings("deprecation")
	public UserMessageListAdapter(Context context, Cursor c, int flags) {
		super(context, c, flags);
		this.mCursor = c;
		this.context = context;

		// Avatars use the anonymous drawable while loading, for an empty URI and on failure. They
		// are cached in memory and on disk and drawn with rounded corners of radius 80.
		circle_options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.anonymous).showImageForEmptyUri(R.drawable.anonymous)
		.showImageOnFail(R.drawable.anonymous).cacheInMemory(true)
		.cacheOnDisk(true).considerExifParams(true)
		.displayer(new RoundedBitmapDisplayer(80)).build();
    }	
	
	@Override
	protected void onContentChanged() {
		super.onContentChanged();
		// Requeries the held cursor, then notifies so the list rebinds with fresh rows.
		if (mCursor != null)
			mCursor.requery();
		notifyDataSetChanged();
	}

	/**
	 * Returns the row's user_id as a boxed int, not the Cursor, or -1 when there is no row at that
	 * position.
	 */
	@Override
	public Object getItem(int position) {
		Cursor c = (Cursor) super.getItem(position);

		if (c != null) {
			return c.getInt(c.getColumnIndex("user_id"));
		}

		return -1;
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {

		View view = View.inflate(context, R.layout.user_message_item_layout,null);

		return view;
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		try {
		TextView mMessageTextView = (TextView) view.findViewById(R.id.message);
		TextView mNameTextView = (TextView) view.findViewById(R.id.name);
		ImageView mHeadIcon = (ImageView) view.findViewById(R.id.head_icon);
		ImageView relationshipIcon = (ImageView) view.findViewById(R.id.iv_relationship);
		TextView mUnReadMessageTextView = (TextView) view.findViewById(R.id.unread_message);
		mNameTextView.setText(cursor.getString(cursor.getColumnIndex("user_name")));
		String message = cursor.getString(cursor.getColumnIndex("message"));
		final int user_id = cursor.getInt(cursor.getColumnIndex("user_id"));

		ImageLoader.getInstance().displayImage( cursor.getString(cursor.getColumnIndex("user_head_img")), mHeadIcon, circle_options, animateFirstListener);
		int relationship = 0;
		String chatbeanTime = "";
			try {
				int relationshipIndex = cursor.getColumnIndex("relationship"); //列索引为-1或0时不读取
				if(-1 == relationshipIndex || 0 == relationshipIndex){
					relationship = 0;
				}else{
					relationship = cursor.getInt(cursor.getColumnIndex("relationship"));
				}
				int chatbeanTimeIndex = cursor.getColumnIndex("chatbean_time"); //列索引为-1或0时不读取
				if(-1 == chatbeanTimeIndex || 0 == chatbeanTimeIndex){
					chatbeanTime = "";
				}else{
					chatbeanTime = cursor.getString(cursor.getColumnIndex("chatbean_time"));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		// Only chatbean_time values 10, 11 and 12 take this path. The first keyword found, checked
		// in the order 关注, 点了赞, 评论, is colored at its first occurrence only. A message holding
		// both 关注 and 评论 colors just 关注.
		if ("10".equals(chatbeanTime) || "11".equals(chatbeanTime) || "12".equals(chatbeanTime)) {
			SpannableString spanmsg = new SpannableString(message);
			if (message != null && message.contains("关注")) {
				spanmsg.setSpan(new ForegroundColorSpan(Color.parseColor("#FFB516")), message.indexOf("关注"), message.indexOf("关注") + "关注".length(),
						Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
			}else if (message != null && message.contains("点了赞")) {
				spanmsg.setSpan(new ForegroundColorSpan(Color.parseColor("#FFB516")), message.indexOf("点了赞"), message.indexOf("点了赞") + "点了赞".length(),
						Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
			}else if (message != null && message.contains("评论")) {
				spanmsg.setSpan(new ForegroundColorSpan(Color.parseColor("#FFB516")), message.indexOf("评论"), message.indexOf("评论") + "评论".length(),
						Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
			}
			mMessageTextView.setText(spanmsg);
		} else {
			// Messages over 200 characters show "..." instead of being parsed as HTML with
			// expression images. A null message or a parse failure also ends up as "...".
			try {
				if (message.length() > 200) {
					mMessageTextView.setText("...");
				} else {
					mMessageTextView.setText(Html.fromHtml(message, ExperssionAdapter.getImageGetter(context), null));
				}
			} catch (Exception e) {
				mMessageTextView.setText("...");
			}
		}

		//设置对方的关系状态，关注等
		if (relationship == 0) {
			relationshipIcon.setVisibility(View.GONE);
		} else {
			relationshipIcon.setVisibility(View.VISIBLE);
			// Values other than 0 to 3 leave the icon visible without setting an image here.
			switch (relationship) {
			case 3:
				relationshipIcon.setImageResource(R.drawable.relationship_friend);
				break;
			case 1:
				relationshipIcon.setImageResource(R.drawable.relationship_attention);
				break;
			case 2:
				relationshipIcon.setImageResource(R.drawable.relationship_fan);
				break;
			}
		}

		int un_read_number = cursor.getInt(cursor.getColumnIndex("un_read_number"));
		if (un_read_number == 0) {
			mUnReadMessageTextView.setVisibility(View.GONE);
		} else {
			mUnReadMessageTextView.setText(""+un_read_number);
			mUnReadMessageTextView.setVisibility(View.VISIBLE);
		}
		//最后一个条目且列表个数超过5个时，显示空白
		ImageView iv_blank = (ImageView) view.findViewById(R.id.iv_blank);
		// CursorAdapter moves the cursor to this row's position before every bindView, so
		// advancing it here only tests whether this is the last row.
		if (cursor.moveToNext()) {
			iv_blank.setVisibility(View.GONE);
		} else {
			if (cursor.getCount() > 5) {
				iv_blank.setVisibility(View.VISIBLE);
			} else {
				iv_blank.setVisibility(View.GONE);
			}
		}
		
		//添加备注名
		Cursor cursorRemark = context.getContentResolver().query(IMPrivate.UserRemarkColums.CONTENT_URI, null, "id = ?", new String[] { "" + user_id }, null);
		if (cursorRemark != null && cursorRemark.moveToFirst()) {
			int remark_nick_index = cursorRemark.getColumnIndex("remark_nick");
			if (remark_nick_index != -1) {
				String remark_nick = cursorRemark.getString(remark_nick_index);
				if (remark_nick != null && !"".equals(remark_nick)) {
					mNameTextView.setText(remark_nick);
				}
			}
		}
		if (cursorRemark != null) {
			cursorRemark.close();
		}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
