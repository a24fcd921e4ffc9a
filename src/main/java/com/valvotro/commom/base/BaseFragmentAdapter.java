/*
 * Pager adapter over a fixed array of fragments, with optional tab titles given at construction.
 * getItem returns the array element at that position, and the count is the array length.
 */
package com.valvotro.commom.base;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public class BaseFragmentAdapter extends FragmentPagerAdapter {
	
	private Fragment[] fragmentList;
	private String[] mTitles;

	public BaseFragmentAdapter(FragmentManager fm, Fragment[] fragments) {
		super(fm);
		fragmentList = fragments;
	}
	public BaseFragmentAdapter(FragmentManager fm, Fragment[] fragments,String[] titles) {
		super(fm);
		this.fragmentList = fragments;
		this.mTitles = titles;
	}
	@Override
	public CharSequence getPageTitle(int position) {
		if(mTitles==null)
			return "";
		// With no titles array it returns "". Otherwise the array must be at least as long as the
		// fragment array.
		return mTitles[position];
	}
	@Override
	public Fragment getItem(int position) {
		return fragmentList[position];
	}

	@Override
	public int getCount() {
		// A null fragment array gives zero pages.
		return fragmentList == null ? 0 : fragmentList.length;
	}
}
