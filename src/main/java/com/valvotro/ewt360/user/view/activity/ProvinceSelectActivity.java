/*
 * Hosts a ProvinceFragment in a titled container page that other code opens by its route or
 * through start.
 */
package com.valvotro.ewt360.user.view.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.valvotro.commom.base.BasePresenterActivity;
import com.valvotro.ewt360.user.R;
import com.valvotro.ewt360.user.view.fragment.ProvinceFragment;

@Route(path = "/user/province_select")
public class ProvinceSelectActivity extends BasePresenterActivity {
    @Override public void showLoading(String loadingText) {

    }

    @Override public void showError(int errorCode, String errorMsg) {

    }

    @Override protected int getLayout() {
        return R.layout.activity_title_container;
    }

    @Override protected void initPresenter() {

    }

    @Override protected void initEventAndData() {
        ((TextView) findViewById(R.id.title)).setText(getString(R.string.select_province));
        // After a recreation the fragment manager already holds the restored fragment, so adding
        // only when the container is empty avoids stacking a second copy.
        if (getSupportFragmentManager().findFragmentById(R.id.fragment_container) == null) {
            // commitAllowingStateLoss lets the add go through even after state was saved, at the
            // cost that it may be missing after a restore.
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, Fragment
                    .instantiate(this, ProvinceFragment.class.getName())).commitAllowingStateLoss();
        }
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, ProvinceSelectActivity.class));
    }
}
