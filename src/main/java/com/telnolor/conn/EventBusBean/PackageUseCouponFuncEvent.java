package com.telnolor.conn.EventBusBean;

/**
 * Reply to using a function-prop coupon: res 0 or 1 = used, coupons left, the prop and its count.
 */
public class PackageUseCouponFuncEvent {
	/**
	 * Public fields start at 0, so an unfilled reply reads as res 0, which counts as used.
	 */
	public int res;
	public int index;
	public int leftCouponNum;
	public int funcId;
	public int funcNewNum;
}
