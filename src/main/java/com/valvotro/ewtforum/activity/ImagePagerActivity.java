/*
 * Full-screen image viewer that reads a list of image URLs and a starting index from the launching
 * intent. It pages through them with one ImageDetailFragment per URL and keeps a "current of
 * total" indicator in step with the pager. Each page fragment receives finishListener, so a tap on
 * an image closes the viewer with the exit transition.
 */
package com.valvotro.ewtforum.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.valvotro.ewt360.R;
import com.valvotro.ewtforum.fragment.ImageDetailFragment;
import com.valvotro.ewtforum.imagesutil.HackyViewPager;

import java.util.ArrayList;

public class ImagePagerActivity extends FragmentActivity implements View.OnClickListener {

    private HackyViewPager pager;
    private int currentIndex;
    private TextView indicatorView;
    private ArrayList<String> imageUrls;
    ImagePagerAdapter pagerAdapter;

    /**
     * Handed to every page fragment. supportFinishAfterTransition lets a shared-element return
     * transition play where one was set up.
     */
    private View.OnClickListener finishListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            supportFinishAfterTransition();
        }
    };

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back) {
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.image_detail_pager);
        // Index of the image to open first; 0 when the intent carries none.
        currentIndex = getIntent().getIntExtra("image_index", 0);
        imageUrls = getIntent().getStringArrayListExtra("image_urls");
        pager = (HackyViewPager) findViewById(R.id.pager);
        pagerAdapter = new ImagePagerAdapter(getSupportFragmentManager(), imageUrls);
        pager.setAdapter(pagerAdapter);
        indicatorView = (TextView) findViewById(R.id.indicator);
        // The indicator starts at 1 whatever the starting index is. For a nonzero index,
        // setCurrentItem below fires onPageSelected, which rewrites it; for example, index 3 of 10
        // images shows 4 of 10.
        String text = getString(R.string.viewpager_indicator, 1, pager.getAdapter().getCount()) ;
        indicatorView.setText(text);
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
            @Override
            public void onPageSelected(int position) {
                String text = getString(R.string.viewpager_indicator, position + 1, pager.getAdapter().getCount());
                indicatorView.setText(text);
            }
            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // This runs after the listener is installed so the jump to currentIndex reaches
        // onPageSelected and updates the indicator.
        pager.setCurrentItem(currentIndex);
    }

    /**
     * A state adapter may destroy off-screen page fragments and ask for them again later, so
     * getItem builds a fresh fragment for the URL at each request.
     */
    private class ImagePagerAdapter extends FragmentStatePagerAdapter {
        public ArrayList<String> imageUrls ;
        public Fragment[] fragments ;
        public ImagePagerAdapter(FragmentManager fm , ArrayList<String> imageUrls) {
            super(fm);
            this.imageUrls = imageUrls ;
            fragments  = new Fragment[imageUrls.size()] ;
        }
        @Override
        public int getCount() {
            return imageUrls == null ? 0 : imageUrls.size();
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment = ImageDetailFragment.newInstance(imageUrls.get(position), finishListener) ;
            return fragment;
        }
    }

}
