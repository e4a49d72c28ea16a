package com.telnolor.audio.bbs.listener;

/**
 * Told by SkillGiftRecordButton when a recording is uploaded: its length, the upload's answer (empty
 * on failure, with length 0), the gift id and the message uid given to the button.
 */
public interface SkillGiftRecordListener {
	/**
	 * Check url for empty before use; a failed upload still calls this.
	 */
	void onRecordFinsh(int recodeTime, String url, int propId, String uid);
}
