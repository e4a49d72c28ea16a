/*
 * Lets a pager cycle through a short list of views without end by reusing each view for many
 * positions.
 */
package com.telnolor.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 视频翻页: 给定的几页循环显示, 第 position 页是 views.get(position % 页数), 所以从中间 (如 300)
 * 开始可以向两边一直翻.
 */
public class ViewPagerAdapter extends PagerAdapter {
	private List<View> views;

	public ViewPagerAdapter(List<View> views) {
		this.views = views;
	}

	@Override
	public int getCount() {
		// An empty list reports zero pages, which also keeps instantiateItem from taking a modulo
		// by zero.
		return views.isEmpty() ? 0 : Integer.MAX_VALUE;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = views.get(position % views.size());
		// With two views, positions 300 and 302 both use views.get(0), so the view is first
		// detached from wherever it sits, because adding a view that has a parent throws.
		if (view.getParent() != null) {
			((ViewGroup) view.getParent()).removeView(view);
		}
		container.addView(view);
		return view;
	}

	/** 同一个 view 给相隔页数的位置轮流用, 由 instantiateItem 移过去, 这里不移走. */
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
	}
}
