package com.telnolor.conn.EventBusBean;

import com.telnolor.conn.room.PropInPackageBean;

import java.util.List;

/**
 * The stamps (head frames) in the user's package.
 */
public class PackageStampRcvEvent {
	private List<PropInPackageBean> props;

	/**
	 * Holds the caller's list itself, not a copy, so later changes to that list show through to
	 * readers.
	 */
	public PackageStampRcvEvent(List<PropInPackageBean> props) {
		this.props = props;
	}

	public List<PropInPackageBean> getProps() {
		return props;
	}
}
