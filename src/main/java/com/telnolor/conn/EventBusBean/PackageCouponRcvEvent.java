package com.telnolor.conn.EventBusBean;

import android.util.Pair;

import com.telnolor.conn.room.PropInPackageBean;

import java.util.List;

/**
 * The coupons in the user's package, each with its kind (1 = function prop, 2 = car).
 */
public class PackageCouponRcvEvent {
	/**
	 * Each Pair's second holds the kind; first is the coupon itself.
	 */
	public List<Pair<PropInPackageBean, Integer>> coupons;

	public PackageCouponRcvEvent(List<Pair<PropInPackageBean, Integer>> coupons) {
		this.coupons = coupons;
	}
}
