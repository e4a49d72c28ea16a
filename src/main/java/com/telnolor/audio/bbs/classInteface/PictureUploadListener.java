/*
 * Callback delivering the server path once a picture upload finishes.
 */
package com.telnolor.audio.bbs.classInteface;

public interface PictureUploadListener {
	public void onPictureUploadFinsh(String serverPath);
}
