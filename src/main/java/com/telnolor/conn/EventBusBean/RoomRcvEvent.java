package com.telnolor.conn.EventBusBean;

import java.util.List;

/**
 * Room data arrived: type 1 = the user list is complete, 3 = mic status, 4 = room parameters,
 * 5 = flower counts (in rcvUserFlowerInfos).
 */
public class RoomRcvEvent {
	public int type;
	/**
	 * Null after construction. Set it only for type 5 events.
	 */
	public List<RcvUserFlowerInfo> rcvUserFlowerInfos;

	public RoomRcvEvent(int type) {
		this.type = type;
	}
}
