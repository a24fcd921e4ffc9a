/*
 * Hosts a single intention fragment inside the shared title-container layout, with the title bar
 * hidden. start launches the screen, and initEventAndData then hides the bar and adds
 * MyIntentionFragment to R.id.fragment_container. The loading, error and presenter hooks are left
 * empty, so this screen shows nothing of its own while loading.
 */
package com.valvotro.ewt360.career.view.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.valvotro.commom.base.BasePresenterActivity;
import com.valvotro.ewt360.career.R;
import com.valvotro.ewt360.career.R2;
import com.valvotro.ewt360.career.view.fragment.MyIntentionFragment;
import com.valvotro.moses.annotation.AliasName;

@AliasName("career_my_intention_activity_page")
public class MyIntentionActivity extends BasePresenterActivity {
    @BindView(R2.id.titlebar)
    RelativeLayout mTitleBar;

    public static void start(Context context) {
        Intent intent = new Intent(context, MyIntentionActivity.class);
        // With CLEAR_TOP, if an instance is already in the task, the activities above it are
        // finished and that instance comes forward instead of a second copy stacking up.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    @Override
    public void showLoading(String msg) {

    }

    @Override
    public void showError(int errorType, String errorMsg) {

    }
    @Override
    protected int getLayout() {
        return R.layout.career_activity_title_container;
    }

    @Override
    protected void initPresenter() {

    }

    @Override
    protected void initEventAndData() {
        // mTitleBar must already be bound when this runs, or this line throws a
        // NullPointerException.
        mTitleBar.setVisibility(View.GONE);
        // commitAllowingStateLoss lets the add go through even after state was saved, but the
        // fragment may then be missing after a restore.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.fragment_container, Fragment.instantiate(this, MyIntentionFragment.class.getName()))
                .commitAllowingStateLoss();
    }

}
