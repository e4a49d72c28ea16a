package com.telnolor.adapter;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;
import android.widget.ResourceCursorTreeAdapter;
import android.widget.TextView;

import com.telnolor.ChatActivity;
import com.telnolor.R;
import com.telnolor.conn.dao.DoShowPrivate;
import com.telnolor.conn.im.Chat;
import com.telnolor.jni.IMjniJavaToC;
import com.telnolor.ui.CommonDialog_TV;
import com.telnolor.util.CustomFaceDownloader;
import com.telnolor.util.FileUtil;
import com.telnolor.util.ImageUtils;

public class FriendAdapter extends ResourceCursorTreeAdapter implements View.OnLongClickListener {

    Context mContext;
    private CommonDialog_TV commonDialog_TV;
    Chat chat;

    public FriendAdapter(Context context, Cursor cursor, int collapsedGroupLayout,
                         int expandedGroupLayout, Chat chat) {
        super(context, cursor, R.layout.group_friend_item, R.layout.friend_item);
        mContext = context;
        this.chat = chat;
    }

    @Override
    protected Cursor getChildrenCursor(Cursor groupCursor) {
        int group_id = groupCursor.getInt(groupCursor.getColumnIndex("group_id"));
        if (group_id == 3) {
            return mContext.getContentResolver().query(DoShowPrivate.UserColumns.CONTENT_URI, null, "recent_chat = ?", new String[]{"1"}, null);
        } else {
            return mContext.getContentResolver().query(DoShowPrivate.UserColumns.CONTENT_URI, null, "group_id = ?", new String[]{group_id + ""}, "is_online");
        }
    }

    @Override
    protected void bindGroupView(View view, Context context, Cursor cursor,
                                 boolean isExpanded) {

        TextView textView = (TextView) view.findViewById(R.id.group_name);
        ImageView iv_icon = (ImageView) view.findViewById(R.id.iv_group_icon);
        ImageView miss_prompt_icon = (ImageView) view.findViewById(R.id.miss_prompt_icon);

        int onlineSize = 0;
        int allUserSize = 0;
        int unread_count = 0;
        try {
            int group_id = cursor.getInt(cursor.getColumnIndex("group_id"));
            Cursor friendCursor = mContext.getContentResolver().query(DoShowPrivate.UserColumns.CONTENT_URI, new String[]{"sum(sms_unread_number) as unread"}, "group_id=?", new String[]{group_id + ""}, null);
            if (friendCursor != null && friendCursor.getCount() > 0) {
                friendCursor.moveToFirst();
                unread_count = friendCursor.getInt(friendCursor.getColumnIndex("unread"));
            }
            if (friendCursor != null) {
                friendCursor.close();
            }

            if (group_id == 3) {
                friendCursor = mContext.getContentResolver().query(DoShowPrivate.UserColumns.CONTENT_URI, null, "recent_chat = ?", new String[]{"1"}, null);
            } else {
                friendCursor = mContext.getContentResolver().query(DoShowPrivate.UserColumns.CONTENT_URI, null, "group_id = ?", new String[]{group_id + ""}, null);
            }
            allUserSize = friendCursor.getCount();
            if (friendCursor != null) {
                friendCursor.close();
            }

            if (group_id == 3) {
                friendCursor = mContext.getContentResolver().query(DoShowPrivate.UserColumns.CONTENT_URI, null, "recent_chat = ? AND is_online = ? ", new String[]{"1", "0"}, null);
            } else {
                friendCursor = mContext.getContentResolver().query(DoShowPrivate.UserColumns.CONTENT_URI, null, "group_id = ? AND is_online = ? ", new String[]{group_id + "", "0"}, null);
            }
            onlineSize = friendCursor.getCount();
            if (friendCursor != null) {
                friendCursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (isExpanded) {
            iv_icon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.expand_up_press));
        } else {
            iv_icon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.iv_expend_normal));
        }
        if (cursor.getInt(cursor.getColumnIndex("group_id")) == 4) {
            textView.setText(cursor.getString(cursor.getColumnIndex("name")));
        } else {
            textView.setText(cursor.getString(cursor.getColumnIndex("name")) + "(" + onlineSize + "/" + allUserSize + ")");
        }
        if (unread_count > 0) {
            miss_prompt_icon.setVisibility(View.VISIBLE);
        } else {
            miss_prompt_icon.setVisibility(View.GONE);
        }
    }

    @Override
    protected void bindChildView(View view, Context context, Cursor cursor,
                                 boolean isLastChild) {

        ImageView headImageView = (ImageView) view.findViewById(R.id.head_imageview);
        TextView nameTextView = (TextView) view.findViewById(R.id.friend_name);
        TextView lastSMSTextView = (TextView) view.findViewById(R.id.last_sms);
        TextView unReadTextView = (TextView) view.findViewById(R.id.unread_number);
        TextView unReadTextView_larg = (TextView) view.findViewById(R.id.unread_number_larg);

        view.setOnLongClickListener(this);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ChatActivity.class);
                String des = ((String) v.getTag());
                int index = des.lastIndexOf("_");
                int user_id = Integer.parseInt(((String) v.getTag()).substring(0, index));
                intent.putExtra("user_id", user_id);
                mContext.startActivity(intent);

                ContentValues values = new ContentValues();
                values.put("sms_unread_number", 0);
                mContext.getContentResolver().update(DoShowPrivate.UserColumns.CONTENT_URI, values, "user_id = ? ", new String[]{"" + user_id});
                Intent intent_notification = new Intent("com.telnolor.notification.receiver");
                mContext.sendBroadcast(intent_notification);
            }
        });
        boolean isOnline = false;
        if (cursor.getInt(cursor.getColumnIndex("is_online")) == 0) {
            isOnline = true;
        }
        headImageView.setImageResource(UserAdapter.getFaceImageID(cursor.getInt(cursor.getColumnIndex("face_id")), isOnline));
        if (cursor.getInt(cursor.getColumnIndex("faceflag")) == 1 && cursor.getString(cursor.getColumnIndex("face_url")) != null) {
            loadFace(cursor.getString(cursor.getColumnIndex("face_url")), headImageView, isOnline);
        }
        nameTextView.setText(cursor.getString(cursor.getColumnIndex("user_name")));
        if (cursor.getString(cursor.getColumnIndex("last_message")) != null) {
            lastSMSTextView.setText(cursor.getString(cursor.getColumnIndex("last_message")));
        } else {
            lastSMSTextView.setText("");
        }
        int unReadCount = cursor.getInt(cursor.getColumnIndex("sms_unread_number"));
        if (unReadCount == 0) {
            unReadTextView.setVisibility(View.GONE);
            unReadTextView_larg.setVisibility(View.GONE);
        } else if (unReadCount < 10) {
            unReadTextView.setVisibility(View.VISIBLE);
            unReadTextView_larg.setVisibility(View.GONE);
            unReadTextView.setText("" + unReadCount);
        } else {
            unReadTextView.setVisibility(View.GONE);
            unReadTextView_larg.setVisibility(View.VISIBLE);
            unReadTextView_larg.setText("" + unReadCount);
        }
        // tag format: "<user_id>_<recent_chat>"
        view.setTag(cursor.getInt(cursor.getColumnIndex("user_id")) + "_" + cursor.getInt(cursor.getColumnIndex("recent_chat")));

    }

    private void loadFace(String facePath, ImageView head, boolean isOnline) {
        Bitmap bitmap = null;
        try {
            String string = facePath.substring(facePath.lastIndexOf("/") + 1,
                    facePath.length());
            if (isOnline)
                bitmap = BitmapFactory.decodeFile(FileUtil.CUSTOMFACE_PATH + "/" + string);
            else {
                String offLinePath = "1_" + string;
                bitmap = BitmapFactory.decodeFile(FileUtil.CUSTOMFACE_PATH + "/" + offLinePath);
                if (bitmap == null) {
                    bitmap = BitmapFactory.decodeFile(FileUtil.CUSTOMFACE_PATH + "/" + string);
                }
                if (bitmap != null) {
                    bitmap = ImageUtils.toGrayscale(bitmap);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (bitmap == null) {
            try {
                CustomFaceDownloader imageDownloader = new CustomFaceDownloader(true);
                imageDownloader.download(
                        "http://fds.facehost.example/" + facePath, head, isOnline);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            head.setImageBitmap(bitmap);
        }
    }

    @Override
    public boolean onLongClick(View v) {
        String des = ((String) v.getTag());
        int index = des.lastIndexOf("_");
        final int user_id = Integer.parseInt(des.substring(0, index));
        final int recent_chat = Integer.parseInt(des.substring(index + 1));
        if (user_id == 10000) {
            return true;
        }
        commonDialog_TV = new CommonDialog_TV(mContext);
        commonDialog_TV.getTv_tittle().setText("删除好友");
        commonDialog_TV.getTv_content().setText("确定删除该好友吗?");
        commonDialog_TV.getBt_ok().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v1) {
                if (user_id != 10000) {
                    if (recent_chat == 1) {
                        ContentValues contentValues = new ContentValues();
                        contentValues.put("recent_chat", 0);
                        mContext.getContentResolver().update(DoShowPrivate.UserColumns.CONTENT_URI, contentValues, "user_id = ? ", new String[]{"" + user_id});
                    } else {
                        IMjniJavaToC.GetInstance().delFriend(user_id);
                        mContext.getContentResolver().delete(DoShowPrivate.UserColumns.CONTENT_URI, "user_id = ? ", new String[]{"" + user_id});
                    }
                }
                notifyDataSetChanged();
                commonDialog_TV.dismiss();
            }
        });
        commonDialog_TV.show();
        return true;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }
}
