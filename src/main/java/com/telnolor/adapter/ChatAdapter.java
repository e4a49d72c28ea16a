package com.telnolor.adapter;

import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;
import android.support.v4.widget.ResourceCursorAdapter;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telnolor.R;
import com.telnolor.conn.dao.DoShowPrivate;
import com.telnolor.conn.log.Logger;
import com.telnolor.conn.room.GiftBean;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class ChatAdapter extends ResourceCursorAdapter {

    Cursor c;
    Context context;
    List<GiftBean> giftBeanList;
    boolean isContentChange; //是否要即时更新
    int user_id;
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            NotificationManager mNotificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
            mNotificationManager.cancel(1);
        }
    };

    public ChatAdapter(Context context, int layout, Cursor c, int f) {
        super(context, layout, c, f);
        this.c = c;
        this.context = context;
        isContentChange = true;
    }

    public void setGiftBeanList(List<GiftBean> giftBeanList) {
        this.giftBeanList = giftBeanList;
    }

    private MessageQueue.IdleHandler idleHandler = new MessageQueue.IdleHandler() {
        @Override
        public boolean queueIdle() {
            ContentValues values = new ContentValues();
            values.put("sms_unread_number", 0);
            context.getContentResolver().update(DoShowPrivate.UserColumns.CONTENT_URI, values, "user_id = ? ", new String[]{"" + user_id});
            Logger.e("Logger", "ChatAdapter:还在执行。。。。");
            int count = 0;
            Cursor c = context.getContentResolver().query(DoShowPrivate.FriendInviteInfoColumns.CONTENT_URI, null, null, null, null);
            if (c.getCount() > 0)
                count += c.getCount();
            c.close();
            c = context.getContentResolver().query(DoShowPrivate.FriendAddInfoColumns.CONTENT_URI, null, null, null, null);
            if (c.getCount() > 0)
                count += c.getCount();
            c.close();
            c = context.getContentResolver().query(DoShowPrivate.UserColumns.CONTENT_URI, new String[]{"sum(sms_unread_number) as unread"}, null, null, null);
            if (c != null && c.getCount() > 0) {
                c.moveToFirst();
                int friend_count = c.getInt(c.getColumnIndex("unread"));
                if (friend_count > 0)
                    count += friend_count;
            }
            c.close();
            if (count == 0) {
                Message msg = Message.obtain();// 获得系统消息对象
                handler.sendMessageDelayed(msg, 1000);
            }
            Intent intent = new Intent("com.telnolor.notification.receiver");
            mContext.sendBroadcast(intent);
            return false;
        }
    };

    public MessageQueue.IdleHandler getIdleHandler() {
        return idleHandler;
    }

    @Override
    protected void onContentChanged() {
        if (isContentChange) {
            super.onContentChanged();
            if (c != null)
                c.requery();
            notifyDataSetChanged();
            try {
                context.getMainLooper();
                Looper.myQueue().addIdleHandler(idleHandler);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void setIsContentChangeFalse() {
        isContentChange = false;
        context.getMainLooper();
        Looper.myQueue().removeIdleHandler(idleHandler);
    }

    public void setUserID(int user_id) {
        this.user_id = user_id;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        try {
            RelativeLayout send_layout = (RelativeLayout) view.findViewById(R.id.send_layout);
            RelativeLayout receiver_layout = (RelativeLayout) view.findViewById(R.id.receiver_layout);
            TextView send_message = (TextView) view.findViewById(R.id.send_message);
            TextView receiver_message = (TextView) view.findViewById(R.id.receiver_message);
            TextView send_date = (TextView) view.findViewById(R.id.send_date);
            TextView receiver_date = (TextView) view.findViewById(R.id.receiver_date);
            long date_long = cursor.getLong(cursor.getColumnIndex("sent_date"));

            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

            String text = cursor.getString(cursor.getColumnIndex("message"));
            String current8 = formatter.format(new Date(System.currentTimeMillis()));
            String dayString = current8.substring(0, current8.indexOf(" "));

            if (cursor.getInt(cursor.getColumnIndex("type")) == 0) {
                receiver_layout.setVisibility(View.VISIBLE);
                receiver_message.setText(text);
                receiver_date.setText(formatter.format(new Date(date_long * 1000)));
                send_layout.setVisibility(View.GONE);
            } else if (cursor.getInt(cursor.getColumnIndex("type")) == 20) {
                receiver_layout.setVisibility(View.VISIBLE);
                receiver_message.setText(text);
                receiver_date.setText(formatter.format(new Date(date_long * 1000)));
                send_layout.setVisibility(View.GONE);
            } else {
                if (cursor.getInt(cursor.getColumnIndex("type")) == 2 || cursor.getInt(cursor.getColumnIndex("type")) == 5 || cursor.getInt(cursor.getColumnIndex("type")) == 4 || cursor.getInt(cursor.getColumnIndex("type")) == 17 || cursor.getInt(cursor.getColumnIndex("type")) == 19 || cursor.getInt(cursor.getColumnIndex("type")) == 84) {
                    receiver_layout.setVisibility(View.VISIBLE);
                    receiver_message.setText(text);
                    receiver_date.setText(formatter.format(date_long));
                    send_layout.setVisibility(View.GONE);
                } else {
                    send_layout.setVisibility(View.VISIBLE);
                    send_message.setText(text);
                    send_date.setText(formatter.format(new Date(date_long)));
                    receiver_layout.setVisibility(View.GONE);
                }
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    class RoomidSpan extends ClickableSpan {

        @Override
        public void onClick(View widget) {
        }

    }
}
