/*
 * Full-screen pager over a list of image URLs passed in the Intent under "image_urls", opening at
 * "image_index". The inner adapter builds each page as an ImageDetailFragment on demand and hands
 * it finishListener, giving the page a way to end the activity through the transition-aware
 * finish. A text indicator shows the one-based page number over the total. It is set at creation
 * and refreshed on every page change. While CrashHandler's handling is enabled, the activity
 * registers with it in onCreate and removes itself in onDestroy.
 */
package com.valvotro.ewt360.forum.view.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.valvotro.commom.ui.CrashHandler;
import com.valvotro.ewt360.forum.R;
import com.valvotro.ewt360.forum.imageutil.HackyViewPager;
import com.valvotro.ewt360.forum.view.fragment.ImageDetailFragment;

import java.util.ArrayList;

@SuppressWarnings("deprecation")
public class ImagePagerActivity
        extends FragmentActivity implements View.OnClickListener {

    ImageFragmentAdapter adapter;
    private HackyViewPager viewPager;
    private TextView indicator;

    private int currentIndex;

    private ArrayList<String> imageUrls;

    /**
     * Passed to every page fragment, so each page shares this one way out.
     */
    private View.OnClickListener finishListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Plays any shared-element return transition before finishing, unlike onClick, which
            // calls finish directly.
            supportFinishAfterTransition();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (CrashHandler.crashHandlingEnabled) {
            CrashHandler.pushActivity(this);
        }
        setContentView(R.layout.forum_image_detail_pager);
        // Defaults to the first image when the extra is absent.
        currentIndex = getIntent().getIntExtra("image_index", 0);
        imageUrls = getIntent().getStringArrayListExtra("image_urls");

        viewPager = (HackyViewPager) findViewById(R.id.pager);
        adapter = new ImageFragmentAdapter(getSupportFragmentManager(), imageUrls);
        viewPager.setAdapter(adapter);

        indicator = (TextView) findViewById(R.id.indicator);

        // The first text always says page 1. When currentIndex is not 0, setCurrentItem below
        // fires onPageSelected, which rewrites it.
        CharSequence text = getString(R.string.forum_viewpager_indicator, 1, viewPager.getAdapter().getCount());
        indicator.setText(text);

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // position is zero-based. Selecting the third of five images passes (3, 5).
                CharSequence text = getString(R.string.forum_viewpager_indicator, position + 1, viewPager.getAdapter().getCount());
                indicator.setText(text);
            }

        });
        // Runs after the listener is set, so the indicator follows the jump to the requested
        // image.
        viewPager.setCurrentItem(currentIndex);


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (CrashHandler.crashHandlingEnabled) {
            CrashHandler.removeActivity(this);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the view with id back finishes the activity, and every other click is ignored.
        if (v.getId() == R.id.back) {
            finish();
        }
    }

    /**
     * FragmentStatePagerAdapter destroys off-screen fragments and saves their state, so getItem
     * may be asked again for a position it already served.
     */
    private class ImageFragmentAdapter extends
            FragmentStatePagerAdapter {
        public ArrayList<String> imageUrls;
        public Fragment[] fragments;

        public ImageFragmentAdapter(FragmentManager fragmentManager, ArrayList<String> imageUrls) {
            super(fragmentManager);
            this.imageUrls = imageUrls;
            this.fragments = new Fragment[imageUrls.size()];
        }

        @Override
        public int getCount() {
            // Returns 0 when no list was supplied.
            return imageUrls == null ? 0 : imageUrls.size();
        }

        @Override
        public Fragment getItem(int position) {

            // Creates a fresh fragment for the URL at position on each call.
            return ImageDetailFragment.newInstance(imageUrls.get(position), finishListener);
        }
    }
}
