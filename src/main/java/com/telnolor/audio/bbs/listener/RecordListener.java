/*
 * Callback invoked with the recording length and file path when a recording finishes.
 */
package com.telnolor.audio.bbs.listener;

public interface RecordListener {
	void onRecordFinsh(int length, String path);
}
