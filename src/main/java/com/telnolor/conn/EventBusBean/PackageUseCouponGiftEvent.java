package com.telnolor.conn.EventBusBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Reply to using a gift-group coupon: res 0 or 1 = used, what is left and the gifts it gave.
 */
public class PackageUseCouponGiftEvent {
	public int res;
	public int index;
	public int leftNum;
	public int leftBean;
	public int count;
	/**
	 * Starts empty, not null, so readers can loop over it at once. The count field is set
	 * separately and is not checked against this list's size.
	 */
	public List<Gift> gifts = new ArrayList<Gift>();

	public static class Gift {
		public int id;
		public int type;
		public int num;
	}
}
