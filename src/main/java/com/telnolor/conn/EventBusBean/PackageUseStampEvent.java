package com.telnolor.conn.EventBusBean;

/**
 * Reply to using a stamp from the package on dstUin: res 0 or 1 = used, num left at index.
 */
public class PackageUseStampEvent {
	public int res;
	public int index;
	/**
	 * Stamps left in the package slot at index after this use.
	 */
	public int num;
	public int dstUin;
	public int stampId;
}
