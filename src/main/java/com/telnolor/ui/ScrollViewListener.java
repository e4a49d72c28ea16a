/*
 * Callback for scroll changes of an ObservableScrollView, passing the new and old offsets.
 */
package com.telnolor.ui;

public interface ScrollViewListener{

    void onScrollChanged(ObservableScrollView scrollView,
            int x, int y, int oldx, int oldy);

}
