package com.valvotro.ewt360.fm.view.activity;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.valvotro.commom.base.BasePresenterActivity;
import com.valvotro.ewt360.fm.R;
import com.valvotro.ewt360.fm.view.fragment.FMTypeListFragment;
import com.valvotro.moses.annotation.PageIgnore;

/**
 * Shows FMTypeListFragment inside the generic title-container layout. The activity adds no content
 * of its own.
 */
@PageIgnore
public class FMTypeListActivity extends BasePresenterActivity {
    @BindView(R.id.titlebar)
    RelativeLayout mTitleBar;

    /**
     * Does nothing; this activity shows no loading state.
     */
    @Override
    public void showLoading(String msg) {

    }

    @Override
    protected int getLayout() {
        return R.layout.fm_activity_title_container;
    }

    /**
     * No presenter is created for this screen.
     */
    @Override
    protected void initPresenter() {

    }

    @Override
    protected void initEventAndData() {
        // The container layout's own title bar is hidden. Any title must come from the fragment.
        mTitleBar.setVisibility(View.GONE);
        // This uses add, not replace, so it only adds when the container holds no restored fragment.
        // commitAllowingStateLoss avoids the exception if state was already saved, but such a
        // commit can then be lost on restore.
        if (getSupportFragmentManager().findFragmentById(R.id.fragment_container) == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, Fragment.instantiate(this, FMTypeListFragment.class.getName())).commitAllowingStateLoss();
        }
    }

    /**
     * Does nothing; errors are not shown by this activity.
     */
    @Override
    public void showError(int type, String msg) {

    }
}
