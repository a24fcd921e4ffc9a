/*
 * Hosts MyChoiceSubjectsFragment under a fixed title. The title view is bound by the generated
 * view binding, and initEventAndData sets its text and adds the fragment.
 */
package com.valvotro.ewt360.career.view.activity;

import android.support.v4.app.Fragment;
import android.widget.TextView;

import butterknife.BindView;

import com.valvotro.commom.base.BasePresenterActivity;
import com.valvotro.ewt360.career.R;
import com.valvotro.ewt360.career.view.fragment.MyChoiceSubjectsFragment;
import com.valvotro.moses.annotation.AliasName;

@AliasName("career_my_choice_subjects_activity_page")
public class MyChoiceSubjectsActivity extends BasePresenterActivity {

    @BindView(R.id.title)
    TextView mTitleTv;

    @Override
    protected int getLayout() {
        return R.layout.career_activity_title_container;
    }

    @Override
    protected void initPresenter() {

    }

    @Override
    protected void initEventAndData() {
        // mTitleTv must already be bound here, or this line fails.
        mTitleTv.setText("我收藏的科目组合");
        // The fragment is added without arguments, using commitAllowingStateLoss.
        getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, Fragment.instantiate(this, MyChoiceSubjectsFragment.class.getName())).commitAllowingStateLoss();
    }

    @Override
    public void showLoading(String message) {

    }

    @Override
    public void showError(int errorcode, String errormsg) {

    }
}
