/*
 * Base for fragment pagers whose page count is fixed when the adapter is built. Subclasses supply
 * the fragments through FragmentPagerAdapter's getItem.
 */
package com.valvotro.ewtforum.adapter;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

public abstract class ParallaxFragmentPagerAdapter extends FragmentPagerAdapter {

    /**
     * Set once in the constructor; there is no way to change it later.
     */
    private int pageCount;

    public ParallaxFragmentPagerAdapter(FragmentManager fm, int pageCount) {
        super(fm);
        this.pageCount = pageCount;
    }

    @Override
    public int getCount() {
    	
        return pageCount;
    }
    
    @Override
    public int getItemPosition(Object object){
		// Makes notifyDataSetChanged treat every page as removed, so the pager instantiates all
		// pages again.
		return POSITION_NONE;
    	
    }
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
    	// FragmentPagerAdapter reuses a fragment the FragmentManager already holds for this
    	// position, and calls getItem only when there is none.
    	return super.instantiateItem(container, position);
    }
}
