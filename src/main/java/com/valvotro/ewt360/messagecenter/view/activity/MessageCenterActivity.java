/*
 * Hosts the message center: it sets the title text and places a NewPushCenterFragment into the
 * fragment container, with no presenter and empty loading and error handlers.
 */
package com.valvotro.ewt360.messagecenter.view.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.valvotro.commom.base.BasePresenterActivity;
import com.valvotro.ewt360.R;
import com.valvotro.ewt360.messagecenter.view.fragment.NewPushCenterFragment;
import com.valvotro.moses.annotation.PageIgnore;

/**
 * The route path lets ARouter open this screen by path instead of by class.
 */
@Route(path = "/message/open_message_center")
@PageIgnore
public class MessageCenterActivity extends BasePresenterActivity {

    @BindView(R.id.titlebar)
    RelativeLayout mTitleBar;
    @BindView(R.id.title)
    TextView mTitleTv;

    @Override
    public void showLoading(String word) {

    }

    @Override
    public void showError(int code, String message) {

    }

    @Override
    protected int getLayout() {
        return com.valvotro.ewt360.msgcenter.R.layout.activity_title_container;
    }

    @Override
    protected void initPresenter() {

    }

    @Override
    protected void initEventAndData() {
        mTitleTv.setText("消息中心");
        FragmentManager fragmentManager = getSupportFragmentManager();
        // When the activity is recreated, the fragment manager restores the earlier fragment into
        // the container, and returning here avoids adding a second copy on top of it.
        if (fragmentManager.findFragmentById(com.valvotro.ewt360.msgcenter.R.id.fragment_container) != null) return;
        FragmentTransaction ft = fragmentManager.beginTransaction();
        // commitAllowingStateLoss lets the commit run even after state has been saved, at the cost
        // that this add may be lost if the activity is later restored from that state.
        ft.add(com.valvotro.ewt360.msgcenter.R.id.fragment_container,
                Fragment.instantiate(this, NewPushCenterFragment.class.getName()))
                .commitAllowingStateLoss();
    }
}
