/*
 * Holds one flag, false by default, with a getter only.
 */
package com.telnolor.bean;

/**
 * 分页圆点：是否为当前页
 */
public class PointPager {
	private boolean select;

	public boolean isSelect() {
		return select;
	}
}
