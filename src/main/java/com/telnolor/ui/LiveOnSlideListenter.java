/*
 * Callback for a vertical slide gesture, one method per direction.
 */
package com.telnolor.ui;

public interface LiveOnSlideListenter {
    public void onSlideUp();

    public void onSlideDown();
}
