package com.telnolor.conn.EventBusBean;

/**
 * Reply to using a car coupon: res 0 or 1 = used, coupons left, the car and its end date.
 */
public class PackageUseCouponCarEvent {
	/**
	 * Both 0 and 1 count as used, so a test for 0 alone misses a success.
	 */
	public int res;
	public int index;
	public int leftCouponNum;
	public int carId;
	public String sUseDeadline;
}
