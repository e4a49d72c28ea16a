package com.telnolor.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.support.v4.widget.ResourceCursorAdapter;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnolor.R;
import com.telnolor.conn.dao.DoShowPrivate;
import com.telnolor.jni.IMjniJavaToC;

public class FriendAddAdapter extends ResourceCursorAdapter implements View.OnClickListener {

    private Cursor c;
    private Context mContext;

    public FriendAddAdapter(Context context, int layout, Cursor c, int f) {
        super(context, R.layout.item_add_friend, c, 2);
        this.c = c;
        mContext = context;
    }

    @Override
    public void bindView(View view, Context arg1, Cursor c) {

        ImageView face_img =
                (ImageView) view.findViewById(R.id.face_img);
        TextView nick =
                (TextView) view.findViewById(R.id.tv_add_invite_nick);
        TextView text =
                (TextView) view.findViewById(R.id.tv_add_invite_verify);
        Button agree =
                (Button) view.findViewById(R.id.bt_agree);
        Button ignore =
                (Button) view.findViewById(R.id.bt_ignore);
        nick.setText(c.getString(c.getColumnIndex("nick")));
        text.setText(c.getString(c.getColumnIndex("text")));
        face_img.setImageResource(UserAdapter.getFaceImageID(c.getInt(c.getColumnIndex("face"))));
        agree.setTag(c.getInt(c.getColumnIndex("friend_id")));
        agree.setOnClickListener(this);
        ignore.setTag(c.getInt(c.getColumnIndex("friend_id")));
        ignore.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bt_agree) {
            int user_id = Integer.parseInt(v.getTag().toString());
            IMjniJavaToC.GetInstance().sendMessage((byte) 17, user_id, "");

            IMjniJavaToC.GetInstance().addFriend(user_id);
            IMjniJavaToC.GetInstance().getFriendList((short) 0);
        }
        mContext.getContentResolver().delete(DoShowPrivate.FriendAddInfoColumns.CONTENT_URI, "friend_id = ? and data_owner = ?", new String[]{v.getTag().toString(), "" + mContext.getSharedPreferences("loginRepInfo",
                Context.MODE_PRIVATE).getInt("uid", 0)});
        Intent receiverIntent = new Intent("com.telnolor.notification.receiver");
        mContext.sendBroadcast(receiverIntent);
        Cursor cursor = mContext.getContentResolver().query(DoShowPrivate.FriendAddInfoColumns.CONTENT_URI, null, "data_owner = ? ", new String[]{"" + mContext.getSharedPreferences("loginRepInfo",
                Context.MODE_PRIVATE).getInt("uid", 0)}, null);
        if (cursor.getCount() == 0) {
            ((Activity) mContext).finish();
        }
        cursor.close();
    }

    @Override
    protected void onContentChanged() {
        super.onContentChanged();
        if (c != null)
            c.requery();
        notifyDataSetChanged();
    }

}
