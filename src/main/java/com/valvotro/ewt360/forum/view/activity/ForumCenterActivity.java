/*
 * Shows the user's forum profile header above a three-tab pager of collection, release and
 * participation lists. On resume the profile is drawn at once from JSON cached in shared
 * preferences under FORUM_USERINFO, when present, then refreshed from the server, which rewrites
 * the cache and rebinds. The tab indicator is a bitmap one third of the screen wide that
 * onPageScrolled slides with a matrix, while onPageSelected and onClick keep tab colours and pager
 * position in step. The three tab fragments come from static getInstance calls, and onDestroy
 * clears those instances together with the session's cached avatar.
 */
package com.valvotro.ewt360.forum.view.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvotro.android.imageloader.ImageLoaderFactory;
import com.valvotro.commom.base.BasePresenterActivity;
import com.valvotro.commom.protocol.action.ApiCallback;
import com.valvotro.commom.utils.SpUtils;
import com.valvotro.ewt360.forum.R;
import com.valvotro.ewt360.forum.ForumSession;
import com.valvotro.ewt360.forum.data.ForumJsonParser;
import com.valvotro.ewt360.forum.model.ForumUserInfo;
import com.valvotro.ewt360.forum.protocol.action.impl.ForumActionImpl;
import com.valvotro.ewt360.forum.view.fragment.ForumCollectionFragment;
import com.valvotro.ewt360.forum.view.fragment.MyParticipateInFragment;
import com.valvotro.ewt360.forum.view.fragment.MyReleaseFragment;
import com.valvotro.moses.annotation.AliasName;

import org.xutils.common.Callback;

@AliasName(value = "forum_person_center_page")
public class ForumCenterActivity extends BasePresenterActivity  implements
		ViewPager.OnPageChangeListener, View.OnClickListener {
	private ImageView tabLineImage;
	private ViewPager pager;
	private ImageView headerImage;
	private TextView userNameText,goldText;
	private TextView tab1Text, tab2Text, tab3Text;
	private TextView titleText, backButton;
    private ImageView gradeImage;
	private int tabLineWidth;



    @Override
	protected void onCreate(Bundle savedInstanceState) {
        // Dropping the saved fragment state before super.onCreate leaves the support fragment
        // manager nothing to restore. The pager then takes its fragments from the adapter's
        // getInstance calls.
        if(savedInstanceState!=null)
        {
            savedInstanceState.putParcelable("android:support:fragments", null);
        }



        super.onCreate(savedInstanceState);
	}

    /**
     * 获取个人信息
     */
    private Callback.Cancelable loadRequest;
    /**
     * Only a successful response is used: it is parsed into userInfo, stored raw under
     * FORUM_USERINFO for the next onResume, and bound. A failure leaves the current display
     * unchanged. The request is kept in loadRequest so onDestroy can cancel it.
     */
    public void loadUserInfo() {
        loadRequest = ForumActionImpl.getInstance(this).getProfile(ForumSession.getInstance(this).getSavedToken(), new ApiCallback(this) {

            @Override
            public void onResult(boolean isSuccess, int errorCode, String data, String... errorMsg) {
                if (isSuccess) {
                    userInfo = ForumJsonParser.parseUserInfo(data);
                    SpUtils.putShare(ForumCenterActivity.this, "FORUM_USERINFO", data);
                    bindUserInfo();

                }
            }


        });
    }

    /**
     * Reuses the session's cached avatar bitmap when there is one; otherwise it asks the session
     * to load the avatar and sets it from the callback. onDestroy clears that cache, so each new
     * visit to this screen loads the avatar again.
     */
    private void bindUserInfo() {
        if (userInfo != null) {
            userNameText.setText(userInfo.userName);
            goldText.setText("金币: "+userInfo.jinbi);
            if (ForumSession.getInstance(getApplicationContext()).getCachedImage() == null) {
                ForumSession.getInstance(getApplicationContext()).loadAvatar(getApplicationContext(), userInfo.avatar, new ForumSession.ImageLoadCallback() {
                    @Override
                    public void onLoaded() {
                        headerImage.setImageBitmap(ForumSession.getInstance(getApplicationContext()).getCachedImage());

                    }
                });
            } else {
                headerImage.setImageBitmap(ForumSession.getInstance(getApplicationContext()).getCachedImage());
            }
            ImageLoaderFactory.getInstance().loadImage(activityContext,userInfo.grouoIcon,gradeImage);
        }
    }
	private ForumUserInfo userInfo;
    private Context activityContext;
	@Override
	protected void onResume() {

        // With a cached copy the profile is shown at once, but both branches still call
        // loadUserInfo, so every resume makes one request.
        if(SpUtils.getShare(ForumCenterActivity.this, "FORUM_USERINFO", "").toString().equals(""))
        {
            loadUserInfo();
        }
        else
        {
            userInfo =  ForumJsonParser.parseUserInfo(SpUtils.getShare(ForumCenterActivity.this, "FORUM_USERINFO", "").toString());
            bindUserInfo();
            loadUserInfo();
        }
		super.onResume();
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
	}

	@Override
	protected void onDestroy() {
		ForumCollectionFragment.clearInstance();
		MyReleaseFragment.clearInstance();
		MyParticipateInFragment.clearInstance();
        ForumSession.getInstance(getApplicationContext()).clearCachedImage();
        if(loadRequest!=null)
        {
            loadRequest.cancel();
        }
		super.onDestroy();
	}

	/**
	 * Not calling super means no view or fragment state is written into outState.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// state is deliberately not saved
	}

	@Override
	protected int getLayout() {
		return R.layout.forum_center;
	}

    @Override
	protected void initPresenter() {

	}

	@Override
	protected void initEventAndData() {
        activityContext = this;
        gradeImage = (ImageView) findViewById(R.id.grade);
		tab1Text = (TextView) findViewById(R.id.tv_tab1);
		tab2Text = (TextView) findViewById(R.id.tv_tab2);
		tab3Text = (TextView) findViewById(R.id.tv_tab3);
		titleText = (TextView) findViewById(R.id.title);
		backButton = (TextView) findViewById(R.id.back);
		headerImage = (ImageView) findViewById(R.id.header_image);
		backButton.setOnClickListener(this);
		findViewById(R.id.center).setOnClickListener(this);
		titleText.setText("个人主页");
		tabLineImage = (ImageView) findViewById(R.id.tabLine);

		pager = (ViewPager) findViewById(R.id.pager);
		userNameText = (TextView) findViewById(R.id.forum_center_name);
        goldText = (TextView) findViewById(R.id.gold);

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// The indicator is one third of the screen wide, 5 px tall and filled with main_blue. On a
		// 1080 px wide screen it is 360 px.
		tabLineWidth = dm.widthPixels / 3;
		Bitmap bmp = Bitmap.createBitmap(tabLineWidth, 5, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bmp);
		canvas.drawColor(getResources().getColor(R.color.main_blue));
		tabLineImage.setImageBitmap(bmp);

		CenterPagerAdapter adapter = new CenterPagerAdapter(
				getSupportFragmentManager());

		pager.setAdapter(adapter);
		pager.setOnPageChangeListener(this);
		// With three pages, any page is at most two away, so a limit of 2 keeps all three
		// fragments alive.
		pager.setOffscreenPageLimit(2);
		tab1Text.setOnClickListener(this);
		tab2Text.setOnClickListener(this);
		tab3Text.setOnClickListener(this);
		tab1Text.setTextColor(getResources().getColor(R.color.main_blue));
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
		// The offset is the page start plus the scroll fraction. On page 1 scrolled halfway toward
		// page 2 with tabLineWidth 360, the translation is 360 + 0.5 × 360 = 540 px.
		Matrix matrix = new Matrix();
		switch (position) {
		case 0:

			matrix.setTranslate(0, 0);
			break;
		case 1:
			matrix.setTranslate(tabLineWidth, 0);
			break;
		case 2:
			matrix.setTranslate(tabLineWidth * 2, 0);
			break;
		default:
			;
		}
		matrix.postTranslate(tabLineWidth * positionOffset, 0);
		tabLineImage.setImageMatrix(matrix);

	}

	@Override
	public void onPageSelected(int position) {
		// All three tabs are reset to gray before the selected one is highlighted, so only one tab
		// is ever blue.
		tab1Text.setTextColor(getResources().getColor(R.color.gray));
		tab2Text.setTextColor(getResources().getColor(R.color.gray));
		tab3Text.setTextColor(getResources().getColor(R.color.gray));
		switch (position) {
		case 0:

			tab1Text.setTextColor(getResources().getColor(R.color.main_blue));
			break;
		case 1:
			tab2Text.setTextColor(getResources().getColor(R.color.main_blue));
			break;
		case 2:

			tab3Text.setTextColor(getResources().getColor(R.color.main_blue));
			break;
		default:

		}
	}

	@Override
	public void onClick(View v) {
		// Tab clicks only move the pager; the colours then follow through onPageSelected.
		if (v.getId() == R.id.tv_tab1) {

			pager.setCurrentItem(0);
		} else if (v.getId() == R.id.tv_tab2) {

			pager.setCurrentItem(1);
		} else if (v.getId() == R.id.tv_tab3) {

			pager.setCurrentItem(2);
		} else if (v.getId() == R.id.back) {
			this.finish();
		}

		else if (v.getId() == R.id.center) {
			ForumPersonalDetailsActivity.start(this);
		}

	}
	/**
	 * Returns the fragment from each list class's getInstance for positions 0 to 2. The count of 3
	 * matches the three tabs and the indicator's one-third width.
	 */
	private class CenterPagerAdapter extends FragmentPagerAdapter {

		public CenterPagerAdapter(FragmentManager fm) {
			super(fm);

		}

		@Override
		public Fragment getItem(int position) {
			Fragment fragment = null;
				if (position == 0) {
					fragment = ForumCollectionFragment
							.getInstance();
				} else if (position == 1) {

						fragment = MyReleaseFragment
								.getInstance();
				} else if (position == 2) {
					fragment = MyParticipateInFragment
							.getInstance();
				}
			return fragment;

		}

		@Override
		public int getCount() {
			return 3;
		}
	}
	/**
	 * Shows the int stored under "number" in its arguments, so it must be given an arguments
	 * Bundle with that key.
	 */
	public static class PageFragmet extends Fragment {
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
			TextView tv = new TextView(getActivity());
			tv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			tv.setTextSize(20);
			tv.setGravity(Gravity.CENTER);
			tv.setText("Current Fragment Index "+ getArguments().getInt("number"));
			return tv;
		}
	}

    @Override
    public void showLoading(String msg) {

    }

    @Override
    public void showError(int errorType, String msg) {

    }
}
