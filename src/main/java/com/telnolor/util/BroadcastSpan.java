/*
 * A room link inside broadcast text, drawn in a fixed blue with an underline. A tap on the room
 * the user is already in only shows a toast. Otherwise it starts entering the room with just its
 * id and name.
 */
package com.telnolor.util;

import android.content.Context;
import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Toast;

import com.telnolor.R;
import com.telnolor.room.model.CurRoomInfo;

/**
 * 大喇叭里的房间链接 [房间名(房间号)]: 点击进入那个房间.
 */
public class BroadcastSpan extends ClickableSpan {
	private int roomId;
	private String text;
	private Context context;

	public BroadcastSpan(int roomId, String text, Context context) {
		this.roomId = roomId;
		this.text = text;
		this.context = context;
	}

	@Override
	public void updateDrawState(TextPaint ds) {
		ds.setColor(Color.argb(0xff, 0x39, 0x9b, 0xee));
		ds.setUnderlineText(true);
	}

	@Override
	public void onClick(View widget) {
		if (roomId == CurRoomInfo.getRoomId()) {
			Toast.makeText(context, R.string.already_in_room, Toast.LENGTH_SHORT).show();
			return;
		}
		// Takes the name between the leading bracket and the last "(", so "[Hall(123)]" gives
		// "Hall". Text without "(" gives an empty name.
		String name = text.substring(1, Math.max(1, text.lastIndexOf('(')));
		EnterRoomUtil.getInstance(context).startEnter(0, roomId, name, 0, 0, "", "");
	}
}
