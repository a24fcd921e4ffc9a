/*
 * Builds ViewPager pages from fragment class names. Each fragment is created on demand and cached
 * by position until the pager destroys that page.
 */
package com.valvotro.ewt360.ui.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import java.util.HashMap;

/**
 * 适用于ViewPage加载多个布局时不重新加载其他个布局
 * 仅适合 ViewPage + FragmentStatePagerAdapter 的模式
 */
public class BaseViewpagerAdapter extends FragmentStatePagerAdapter {
    Context context;

    /**
     * Maps each position to its fragment. An entry leaves the map on destroyItem, so that page is
     * rebuilt as a new instance without arguments on its next getItem.
     */
    HashMap<Integer,Fragment> fragmentCache;

    String[] pageClassNames;

    public BaseViewpagerAdapter(Context context, FragmentManager fm,String[] pageClassNames) {
        super(fm);
        this.context=context;
        this.pageClassNames=pageClassNames;

        fragmentCache=new HashMap<>();
    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
        fragmentCache.remove(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return super.getPageTitle(position);
    }

    @Override
    public int getCount() {
        return pageClassNames.length;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = fragmentCache.get(position);

        if(fragment==null){
            // Fragment.instantiate needs each named class to have a public no-argument
            // constructor.
            fragment = Fragment.instantiate(context,pageClassNames[position]);
            fragmentCache.put(position, fragment);
        }
        return fragment;
    }
}
