/*
 * Callback invoked with a result string when a picture upload finishes.
 */
package com.telnolor.audio.bbs.listener;

public interface PictureUploadListener {
    void onPictureUploadFinsh(String m);
}
