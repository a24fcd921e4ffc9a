/*
 * Full-screen forum entry point, reachable through the router path on the class. It shows no title
 * bar and places a NewForumFragment in its container, and all presenter, loading and error hooks
 * are left empty.
 */
package com.valvotro.ewt360.forum.view.activity;

import android.support.v4.app.Fragment;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.valvotro.commom.base.BasePresenterActivity;
import com.valvotro.ewt360.forum.R;
import com.valvotro.ewt360.forum.view.fragment.NewForumFragment;
import com.valvotro.moses.annotation.PageIgnore;

@Route(path = "/forum/open_forum")
@PageIgnore
public class FroumMainActivity extends BasePresenterActivity {

    @BindView(R.id.fragment_container)
    FrameLayout fragmentContainer;

    @Override
    public void showLoading(String message) {

    }

    @Override
    public void showError(int errCode, String errMsg) {
    }

    @Override
    protected int getLayout() {
        return R.layout.forum_activity_no_titlebar;
    }

    @Override
    protected void initPresenter() {

    }

    @Override
    protected void initEventAndData() {

        // Added with commitAllowingStateLoss, so the transaction is not rejected if the activity's
        // state was already saved.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.fragment_container, Fragment.instantiate(this, NewForumFragment.class.getName()))
                .commitAllowingStateLoss();
    }
}
