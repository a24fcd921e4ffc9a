/*
 * Serves a fixed list of ready-made views as pages, adding and removing each view from the pager
 * container on demand.
 */
package com.valvotro.ewtforum.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class ForumViewPagerAdapter extends PagerAdapter {

	
	/**
	 * The same list is used by all callbacks, so a position always maps to the same view.
	 */
	private List<View> views;
	public ForumViewPagerAdapter(List<View> views) {
		this.views = views;
	}
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView(views.get(position));
	}

	@Override
	public int getCount() {
		// A null list yields zero pages, so the pager never asks for a position.
		return views == null ? 0 : views.size();
	}
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// The returned key is the view itself, which lets isViewFromObject compare by identity.
		container.addView(views.get(position));
		return views.get(position);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

}
