package com.telnolor.mvp.presenters.viewinterface;

import com.telnolor.mvp.model.RoomInfo;

/**
 * The screen that ZombieHelper hands the first room to.
 */
public interface ZombieView {
    /**
     * Only the first room is passed, as one RoomInfo.
     */
    void getFirstRoomInfo(RoomInfo roomInfo);
}
