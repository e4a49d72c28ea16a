/*
 * Sorts GiftBean ascending by getPos: positions 3 and 5 give -2, so 3 comes first.
 */
package com.telnolor.conn.room;

import java.util.Comparator;

public class GiftBeanComparator implements Comparator<GiftBean> {

	@Override
	public int compare(GiftBean lhs, GiftBean rhs) {
		return lhs.getPos() - rhs.getPos();
	}

}
