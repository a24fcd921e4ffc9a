/*
 * Serves a fixed list of prebuilt views as ViewPager pages. Each page is added to the container
 * when it is instantiated and removed when destroyed, and the view itself is the key object. Page
 * titles come from each view's tag.
 */
package com.valvotro.ewt360.eroom.live.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class GiftAndGuardAdapter extends PagerAdapter {

    private List<View> pages;
    private Context context;
    public GiftAndGuardAdapter(List<View> pages,Context context){
        this.pages=pages;
        this.context=context;
    }



    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The key returned by instantiateItem is the page view itself, so identity comparison is
        // enough.
        return view == object;
    }


    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view=pages.get(position);

        container.addView(view);
        return view;
    }
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View)object);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Each page view must carry a non-null tag, because toString is called on it to produce
        // the tab title.
        String title=pages.get(position).getTag().toString();
        return title;
    }

}
