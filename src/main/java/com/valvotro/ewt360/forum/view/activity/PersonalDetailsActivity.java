/*
 * Opens the nickname-editing screen. start() puts the given nickname into an Intent extra. Once
 * the base class has set up the layout, initEventAndData() copies that extra into a Bundle and
 * adds an UpdateNicknameFragment, carrying the Bundle, into the fragment_container view.
 */
package com.valvotro.ewt360.forum.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import butterknife.BindView;

import com.valvotro.commom.base.BasePresenterActivity;
import com.valvotro.ewt360.forum.R;
import com.valvotro.ewt360.forum.view.fragment.UpdateNicknameFragment;

public class PersonalDetailsActivity extends BasePresenterActivity {
    @BindView(R.id.title)
    TextView mTitleTv;

    @Override
    public void showLoading(String s) {

    }

    @Override
    public void showError(int i, String s) {

    }

    @Override
    protected int getLayout() {
        return R.layout.forum_activity_title_container;
    }

    @Override
    protected void initPresenter() {

    }

    @Override
    protected void initEventAndData() {
        mTitleTv.setText("");
        //进入用户昵称编辑的fragment
        Bundle extras=new Bundle();
        // getStringExtra returns null when the activity was opened without this extra, so the
        // fragment then receives a null nickName.
        extras.putString("nickName",getIntent().getStringExtra("nickName"));
        Fragment updateNickNameFragment=Fragment.instantiate(this, UpdateNicknameFragment.class.getName(),extras);
        // commitAllowingStateLoss lets the add go through even after the activity state has been
        // saved, at the cost of the transaction possibly being lost on restore.
        getSupportFragmentManager().beginTransaction().add(R.id.fragment_container,updateNickNameFragment).commitAllowingStateLoss();
    }

    /**
     * Callers should use this so the extra key matches the one read back in initEventAndData.
     */
    public static void start(Context mContext, String nickName) {
        Intent intent=new Intent(mContext,PersonalDetailsActivity.class);
        intent.putExtra("nickName",nickName);
        mContext.startActivity(intent);
    }
}
