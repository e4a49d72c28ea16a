/*
 * Listens for the system ringer-mode broadcast and copies the new mode into the stored isShake and
 * isRinging settings through SharedPreUtil.
 */
package com.telnolor.audio.bbs.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

import com.telnolor.audio.bbs.db.SharedPreUtil;

public class VoiceReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context ctx, Intent intent) {
		if (intent.getAction().equals("android.media.RINGER_MODE_CHANGED")) {
			// The mode is read from AudioManager when the broadcast arrives, not from the intent
			// extras.
			AudioManager am = (AudioManager) ctx.getSystemService(Context.AUDIO_SERVICE);
			// Vibrate stores 1 for shake and 0 for ringing, and normal stores 1 for both.
			switch (am.getRingerMode()) {
			case AudioManager.RINGER_MODE_VIBRATE:
				SharedPreUtil.saveMessageState("isShake", 1);
				SharedPreUtil.saveMessageState("isRinging",0);
				break;
			case AudioManager.RINGER_MODE_NORMAL:
				SharedPreUtil.saveMessageState("isShake", 1);
				SharedPreUtil.saveMessageState("isRinging",1);
				break;
			// Silent and any other mode write nothing, so both flags keep the values from the last
			// vibrate or normal change.
			default:
				break;
			}
		}
	}
}
