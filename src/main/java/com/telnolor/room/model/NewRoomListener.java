package com.telnolor.room.model;

/**
 * Single callback that reports the reply code of an enter-room request.
 */
public interface NewRoomListener {
/**
 * 进入房间回调进来
 * @param result result
 */
	void OnRcvEnterRoomReply(int result);
    

}
