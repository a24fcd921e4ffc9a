/*
 * Builds intro pages from drawables named by prefix and index, skipping any index whose drawable
 * does not exist, and serves those prebuilt image views to a ViewPager. Only the image for the
 * last index gets the click listener.
 */
package com.valvotro.ewt360.ui.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class IntroPageAdapter extends PagerAdapter {

	Context context;
	List<View>pages;
	String imagePrefix = "intro_profix";
	public IntroPageAdapter(Context context,int imgCount,final View.OnClickListener listener) {
		this.context = context;
		pages = new ArrayList<View>();
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		for (int i = 0; i < imgCount; i++) {
			// For i = 2 the lookup name is intro_profix_2. A result of 0 means no such drawable,
			// so that index gets no page and the later pages move down one position.
			int imageResourceId = getDrawableId(imagePrefix+"_"+i);
			if (imageResourceId != 0) {
				ImageView pageImage = new ImageView(context);
				pageImage.setLayoutParams(params);
				pageImage.setScaleType(ImageView.ScaleType.FIT_XY);

				pageImage.setImageResource(imageResourceId);

				// This tests the index, not the page count, so if the last drawable is missing, no
				// page is clickable.
				if (i == imgCount -1) {
					pageImage.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							if (listener != null) {
								listener.onClick(v);
							}
						}
					});
				}
				pages.add(pageImage);
			}

		}
	}

	private int getDrawableId(String uri) {
		int id = 0;
		id = context.getResources().getIdentifier(uri, "drawable", context.getPackageName());
		return id;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public int getCount() {
		return pages.size();
	}

	/**
	 * The container must be a ViewPager, because it is cast to one here and in instantiateItem.
	 */
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		((ViewPager) container).removeView(pages.get(position));
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		((ViewPager) container).addView(pages.get(position), 0);
		return pages.get(position);
	}

}
