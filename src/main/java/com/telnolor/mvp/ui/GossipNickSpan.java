/*
 * A clickable span for a nickname in gossip text. It draws the name blue with no underline, and a
 * click opens either the user's own page or the other user's home page.
 */
package com.telnolor.mvp.ui;

import android.content.Context;
import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.telnolor.audio.bbs.activity.NewOtherHomeActivity;
import com.telnolor.audio.bbs.activity.MyRoomFragment;
import com.telnolor.audio.bbs.bean.UserInfo;

/**
 * 八卦消息里的用户昵称：蓝色，点开是这个用户的主页（自己的是我的主页）。
 */
public class GossipNickSpan extends ClickableSpan {
	private final int uin;
	private final Context context;

	public GossipNickSpan(int uin, Context context) {
		this.uin = uin;
		this.context = context;
	}

	@Override
	public void updateDrawState(TextPaint ds) {
		ds.setColor(0xff3f8ee8);
		// ClickableSpan underlines by default; this turns that off.
		ds.setUnderlineText(false);
	}

	@Override
	public void onClick(View widget) {
		Intent intent;
		// uin is compared as a decimal string with the logged-in uin, so 1234 matches "1234".
		if (String.valueOf(uin).equals(UserInfo.getInstance().getUin())) {
			intent = new Intent(context, MyRoomFragment.class);
		} else {
			intent = new Intent(context, NewOtherHomeActivity.class);
			// The other user's uin is passed as a string extra, for example "1234".
			intent.putExtra("other_uin", uin + "");
		}
		context.startActivity(intent);
	}
}
