package com.telnolor.conn.EventBusBean;

import com.telnolor.conn.room.PropInPackageBean;

import java.util.List;

/**
 * The gifts (or function props) in the user's package.
 */
public class PackageGiftRcvEvent {
	/**
	 * The list passed in is kept as is, not copied.
	 */
	private List<PropInPackageBean> props;

	public PackageGiftRcvEvent(List<PropInPackageBean> props) {
		this.props = props;
	}

	public List<PropInPackageBean> getProps() {
		return props;
	}
}
