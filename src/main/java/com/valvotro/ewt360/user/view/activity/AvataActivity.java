/*
 * Screen that hides its title bar and hosts a single AvataFragment, passing the id extra to it as
 * the AVATAID argument. start launches it with that id, and the loading and error callbacks do
 * nothing.
 */
package com.valvotro.ewt360.user.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.valvotro.commom.base.BasePresenterActivity;
import com.valvotro.ewt360.user.R;
import com.valvotro.ewt360.user.view.fragment.AvataFragment;
import com.valvotro.moses.annotation.PageIgnore;

/**
 * 头像组
 */
@PageIgnore
@Route(path = "/user/avata_page")
public class AvataActivity extends BasePresenterActivity {
    @BindView(R.id.titlebar)
    RelativeLayout mTitleBar;
    /**
     * Filled by the ARouter injector from the id extra, while initEventAndData reads the intent
     * directly.
     */
    @Autowired(name = "id")
    String avatarId;
    @Override
    public void showLoading(String msg) {

    }

    @Override
    public void showError(int erroCode, String msg) {

    }

    /**
     * The type argument is stored under the id extra, the same key that the fragment argument is
     * read from.
     */
    public static void start(Context context,String type) {
        Intent intent = new Intent(context, AvataActivity.class);
        intent.putExtra("id",type);
        context.startActivity(intent);
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_title_container;
    }

    @Override
    protected void initPresenter() {

    }

    @Override
    protected void initEventAndData() {
        mTitleBar.setVisibility(View.GONE);
        Bundle bundle = new Bundle();
        bundle.putString("AVATAID", getIntent().getStringExtra("id"));
        // Skips the add when the container already holds a fragment, such as one restored after
        // recreation, so two AvataFragments are never stacked.
        if (getSupportFragmentManager().findFragmentById(R.id.fragment_container) == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_container,
                    Fragment.instantiate(this, AvataFragment.class.getName(), bundle)).commitAllowingStateLoss();
        }
    }
}
