/*
 * Pages a fixed list of views through the older PagerAdapter overloads that take a View container.
 * Each container is cast to ViewPager before views are added or removed.
 */
package com.valvotro.ewtforum.emoji;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

public class ViewPagerAdapter extends PagerAdapter {

	/**
	 * Must not be null, because getCount calls size() without a check.
	 */
	private List<View> views;
	public ViewPagerAdapter(List<View> views) {
		this.views = views;
	}
	/**
	 * The cast requires the container to be a ViewPager; any other container throws
	 * ClassCastException.
	 */
	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView(views.get(position));
	}

	@Override
	public int getCount() {
		return views.size();
	}
	@Override
	public Object instantiateItem(View container, int position) {
		((ViewPager) container).addView(views.get(position));
		return views.get(position);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
	
	/**
	 * The base class returns POSITION_UNCHANGED, so existing pages stay in place on
	 * notifyDataSetChanged.
	 */
	@Override
	public int getItemPosition(Object object) {
		return super.getItemPosition(object);
	}
}
