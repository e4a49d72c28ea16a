/*
 * Callback for the result of going on mic: flag, code and remind text.
 */
package com.telnolor.audio.bbs.listener;

public interface UpMikeResultListener {
    void successOrFaile(int flag,int code,String remind);//上麦结果返回
}
