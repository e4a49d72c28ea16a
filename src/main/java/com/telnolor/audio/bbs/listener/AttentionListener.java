/*
 * Callback reporting that following or unfollowing succeeded, with a type code.
 */
package com.telnolor.audio.bbs.listener;

public interface AttentionListener {
    
    //关注成功或取消成功
    void success(int type);
    
}
