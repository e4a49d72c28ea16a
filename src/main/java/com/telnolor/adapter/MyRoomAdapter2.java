package com.telnolor.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.ResourceCursorAdapter;
import android.widget.TextView;

import com.telnolor.R;
import com.telnolor.jni.IMjniJavaToC;

/**
 * The rooms of one group of the room table (0 recent, 1 favourites, 2 own rooms, the room type):
 * each row shows the room's name, id and popularity, and a button that adds the room to the
 * favourites, or, in the favourites, removes it. Choosing a row hands the room back, as the
 * result of the screen that hosts the list, to the hall that asked for it (PlayHallAC enters it).
 */
public class MyRoomAdapter2 extends ResourceCursorAdapter {
	/**
	 * Stays 0 until setRoomType is called; only 1, the favourites, turns the button into removal.
	 */
	private int roomType;

	public MyRoomAdapter2(Context context, int layout, Cursor c) {
		super(context, layout, c, 0);
	}

	public void setRoomType(int roomType) {
		this.roomType = roomType;
	}

	@Override
	public void bindView(View view, final Context context, Cursor cursor) {
		final int roomId = cursor.getInt(cursor.getColumnIndex("room_id"));
		final String name = cursor.getString(cursor.getColumnIndex("room_name"));
		final int popularity = cursor.getInt(cursor.getColumnIndex("room_popularity"));
		final int capacity = cursor.getInt(cursor.getColumnIndex("room_capacity"));
		((TextView) view.findViewById(R.id.tv_room_name)).setText(name);
		((TextView) view.findViewById(R.id.tv_room_id)).setText("ID:" + roomId);
		((TextView) view.findViewById(R.id.tv_room_popularity)).setText("人气:" + popularity + "/" + capacity);
		TextView favorite = (TextView) view.findViewById(R.id.tv_room_favorite);
		favorite.setVisibility(View.VISIBLE);
		// roomType is read here and again when the button is clicked, so changing it later changes
		// what an already shown button does.
		favorite.setText(roomType == 1 ? "取消收藏" : "收藏");
		favorite.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (roomType == 1) {
					IMjniJavaToC.GetInstance().DelFavoriteRoom(roomId);
				} else {
					IMjniJavaToC.GetInstance().AddFavoriteRoom(roomId);
				}
			}
		});
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The list may sit in a screen nested in another. Walking up getParent() reaches
				// the outermost screen, the one that returns the result to the hall.
				Activity screen = (Activity) context;
				while (screen.getParent() != null) {
					screen = screen.getParent();
				}
				Intent data = new Intent();
				// The extra keys are the same as the table's column names.
				data.putExtra("room_id", roomId);
				data.putExtra("room_name", name);
				data.putExtra("room_popularity", popularity);
				data.putExtra("room_capacity", capacity);
				screen.setResult(Activity.RESULT_OK, data);
				screen.finish();
			}
		});
	}
}
