/*
 * Shows the signed-in user's forum profile page: a header with name, gold count, avatar and grade
 * icon above three swipeable tabs backed by static fragment instances. Each onResume first paints
 * any profile JSON cached in preferences under "FORUM_USERINFO", then requests it again;
 * fetchUserInfo overwrites that cache and repaints through updateUserInfoViews. The page-change
 * callbacks keep the tab label colors and the sliding underline in step with the pager, and
 * tapping a label moves the pager. onDestroy clears the fragment instances, releases UserSession
 * and cancels the pending profile request.
 */
package com.valvotro.ewtforum.activity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.valvotro.ewt360.R;
import com.valvotro.ewt360.protocol.action.ActionCallback;
import com.valvotro.ewt360.utils.PrefUtils;
import com.valvotro.ewtforum.data.parser.ForumResponseParser;
import com.valvotro.ewtforum.account.UserSession;
import com.valvotro.ewtforum.entitys.ForumUserInfo;
import com.valvotro.ewtforum.fragment.ForumCollectionFragment;
import com.valvotro.ewtforum.fragment.MyParticipateInFragment;
import com.valvotro.ewtforum.fragment.MyReleaseFragment;
import com.valvotro.ewtforum.fragment.PersonalDetailsFragment;
import com.valvotro.ewtforum.protocol.action.impl.ForumActionImpl;

import org.xutils.common.Callback.Cancelable;

public class ForumCenterActivity extends FragmentActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {

    private TextView firstTabView;
    private TextView secondTabView;
    private TextView thirdTabView;
    private TextView titleView;
    private TextView backView;
    private ImageView tabLineView;
    private ViewPager viewPager;
    /**
     * Width of one tab in pixels, a third of the screen width; it sizes the underline bitmap and
     * is the unit for the underline's offset.
     */
    private int tabWidth;
    private ImageView headerImageView;
    private TextView nameView;
    private TextView goldView;
    /**
     * Last parsed profile. It stays null until the cache or a fetch yields one, and
     * updateUserInfoViews does nothing while it is null.
     */
    private ForumUserInfo userInfo;
    /**
     * Handle to the most recent profile request, kept so onDestroy can cancel it.
     */
    private Cancelable userInfoCall;
    private ImageView gradeImageView;

    /**
     * Requests the profile for the session's user id. On success it parses the response, stores
     * the raw response string as the new cache and refreshes the header; on failure the views and
     * the cache stay as they were.
     */
    public void fetchUserInfo() {
        userInfoCall = ForumActionImpl.getInstance(this).loadProfile(UserSession.init(ForumCenterActivity.this).getUserId(), new ActionCallback(this) {
            @Override
            public void onResult(boolean success, int tag, String message, String... returnData) {
                if (success) {
                    userInfo = ForumResponseParser.parseUserInfo(message);
                    // Caching the unparsed response lets the next onResume paint the header at
                    // once, before the network answers.
                    PrefUtils.put(ForumCenterActivity.this, "FORUM_USERINFO", message);
                    updateUserInfoViews();
                }
            }
        });
    }

    private void updateUserInfoViews() {
        if (userInfo != null) {
            nameView.setText(userInfo.userName);
            goldView.setText("金币: " + userInfo.jinbi);
            UserSession.init(getApplicationContext());
            // UserSession holds the avatar bitmap. When it has none yet, the bitmap is loaded from
            // the profile's avatar address and set from the callback; otherwise the held bitmap is
            // reused without a download.
            if (UserSession.getAvatar() == null) {
                UserSession.init(getApplicationContext());
                UserSession.loadAvatar(getApplicationContext(), userInfo.avatar, new UserSession.AvatarCallback() {
                    @Override
                    public void onAvatarLoaded() {
                        headerImageView.setImageBitmap(UserSession.init(ForumCenterActivity.this.getApplicationContext()).getAvatar());
                    }
                });
            } else {
                headerImageView.setImageBitmap(UserSession.init(getApplicationContext()).getAvatar());
            }
            // Any exception from loading the grade icon is swallowed, so the rest of the header
            // stays as already set.
            try {
                Glide.with(ForumCenterActivity.this).load(userInfo.grouoIcon).into(gradeImageView);
            } catch (Exception e) {
            }
        }
    }


    /**
     * Tab labels move the pager to pages 0 to 2, and that move fires onPageSelected, which
     * recolors the labels. Back closes the screen, and the header area opens the personal details
     * page through UniversalActivity.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_tab1) {
            viewPager.setCurrentItem(0);
        } else if (view.getId() == R.id.tv_tab2) {
            viewPager.setCurrentItem(1);
        } else if (view.getId() == R.id.tv_tab3) {
            viewPager.setCurrentItem(2);
        } else if (view.getId() == R.id.back) {
            finish();
        } else if (view.getId() == R.id.center) {
            UniversalActivity.start(this, "个人资料", PersonalDetailsFragment.class.getName());
        }
    }

    public static class PageFragmet extends Fragment {

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
            TextView textView = new TextView(getActivity());
            textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            textView.setTextSize(20);
            textView.setGravity(Gravity.CENTER);
            textView.setText("Current Fragment Index "
                    + getArguments().getInt("number"));
            return textView;
        }
    }




    /**
     * 适配器
     */
    private class ForumPagerAdapter extends FragmentPagerAdapter{

        public ForumPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // Fixed at three pages, which matches the three tab labels and the three cases in
            // getItem, so the pager never reaches the null return there.
            return 3;
        }

        @Override
        public Fragment getItem(int position) {
            // Each page comes from its fragment class's static getInstance, and onDestroy clears
            // or resets those same instances.
            if (position == 0) {
                return ForumCollectionFragment.getInstance();
            } else if (position == 1) {
                return MyReleaseFragment.getInstance();
            } else if (position == 2) {
                return MyParticipateInFragment.getInstance();
            }
            return null ;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 丢弃已保存的Fragment状态，不恢复旧的Fragment
        if (savedInstanceState != null) {
            savedInstanceState.putParcelable("android:support:fragments", null);
        }
        // super.onCreate runs only after the fragment entry is nulled, so the fragment manager has
        // nothing to restore and the adapter builds the pages anew.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.forum_center);
        gradeImageView = (ImageView) findViewById(R.id.grade);
        firstTabView = (TextView) findViewById(R.id.tv_tab1);
        secondTabView = (TextView) findViewById(R.id.tv_tab2);
        thirdTabView = (TextView) findViewById(R.id.tv_tab3);
        titleView = (TextView) findViewById(R.id.title);
        backView = (TextView) findViewById(R.id.back);
        headerImageView = (ImageView) findViewById(R.id.header_image);
        backView.setOnClickListener(this);
        titleView.setText("个人主页");
        tabLineView = (ImageView) findViewById(R.id.tabLine);
        viewPager = (ViewPager) findViewById(R.id.pager);
        nameView = (TextView) findViewById(R.id.forum_center_name);
        goldView = (TextView) findViewById(R.id.gold);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // Example: on a 1080-pixel-wide screen tabWidth is 360, so the underline is a 360 by 5
        // bitmap filled with main_blue.
        tabWidth = displayMetrics.widthPixels / 3;
        Bitmap bitmap = Bitmap.createBitmap(tabWidth, 5, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(getResources().getColor(R.color.main_blue));
        tabLineView.setImageBitmap(bitmap);

        ForumPagerAdapter adapter = new ForumPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);

        viewPager.setOnPageChangeListener(this);
        // A limit of 2 keeps both neighbours of any page alive, so none of the three pages is
        // destroyed while swiping.
        viewPager.setOffscreenPageLimit(2);
        firstTabView.setOnClickListener(this);
        secondTabView.setOnClickListener(this);
        thirdTabView.setOnClickListener(this);
        // Only the first label is colored here because onPageSelected is not called for the
        // initial page.
        firstTabView.setTextColor(getResources().getColor(R.color.main_blue));
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * Places the underline under the tab being scrolled from, plus the fraction of a tab already
     * swiped. Example with tabWidth 360: position 1 with positionOffset 0.5 gives 360 plus 180, so
     * the line starts at x = 540, halfway between the second and third labels.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        Matrix matrix = new Matrix();
        switch (position) {
            case 0: {
                matrix.setTranslate(0, 0);
                break;
            }
            case 1: {
                matrix.setTranslate(tabWidth, 0);
                break;
            }
            case 2: {
                matrix.setTranslate(tabWidth * 2, 0);
                break;
            }
        }
        float postPixels = tabWidth * positionOffset;
        Log.e("postTranslate", postPixels + "");
        matrix.postTranslate(postPixels, 0);
        // The offset goes into the view's image matrix rather than into the view's layout
        // position.
        tabLineView.setImageMatrix(matrix);
    }

    @Override
    public void onPageSelected(int position) {
        // All three labels are reset to gray before the selected one turns main_blue, so for
        // positions 0 to 2 exactly one label is highlighted.
        firstTabView.setTextColor(getResources().getColor(R.color.gray));
        secondTabView.setTextColor(getResources().getColor(R.color.gray));
        thirdTabView.setTextColor(getResources().getColor(R.color.gray));
        switch (position) {
            case 0:
                firstTabView.setTextColor(getResources().getColor(R.color.main_blue));
                break;
            case 1:
                secondTabView.setTextColor(getResources().getColor(R.color.main_blue));
                break;
            case 2:
                thirdTabView.setTextColor(getResources().getColor(R.color.main_blue));
                break;
        }

    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

    @Override
    protected void onDestroy() {
        // The three tab fragments' static instances are dropped along with this screen, and the
        // pending profile request is cancelled so its callback is not left running for a destroyed
        // activity.
        ForumCollectionFragment.clearInstance();
        MyReleaseFragment.resetInstance();
        MyParticipateInFragment.clearInstance();
        UserSession.init(getApplicationContext());
        UserSession.release();
        if (userInfoCall != null) {
            userInfoCall.cancel();
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        // With an empty cache only the network fetch runs. Otherwise the cached JSON is parsed and
        // shown first and a fetch still follows, so every resume refreshes the profile.
        if (PrefUtils.get(this, "FORUM_USERINFO", "").toString().equals("")) {
            fetchUserInfo();
        } else {
            userInfo = ForumResponseParser.parseUserInfo(PrefUtils.get(this, "FORUM_USERINFO", "").toString());
            updateUserInfoViews();
            fetchUserInfo();
        }
        super.onResume();
    }
}
