/*
 * Callback delivering the recording length and URL when recording finishes.
 */
package com.telnolor.audio.bbs.classInteface;

public interface RecordListener {
	public void onRecordFinsh(int timeLong, String url);
}
