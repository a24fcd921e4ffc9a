/*
 * Screen that shows the matching subject combinations: it sets a fixed title and puts a
 * ConformedPortfolioSubjectsFragment into the container, and the fragment does the rest. It
 * creates no presenter, and its loading and error callbacks do nothing.
 */
package com.valvotro.ewt360.career.view.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import butterknife.BindView;

import com.valvotro.commom.base.BasePresenterActivity;
import com.valvotro.ewt360.career.R;
import com.valvotro.ewt360.career.view.fragment.ConformedPortfolioSubjectsFragment;
import com.valvotro.moses.annotation.AliasName;

/**
 * Description:符合的科目组合
 */
@AliasName("career_conformed_portfolio_subject_result_activity_page")
public class ConformedPortfolioSubjectResultActivity extends BasePresenterActivity {

    /**
     * Needs no extras, because the fragment is created without arguments.
     */
    public static void start(Context context){
        context.startActivity(new Intent(context,ConformedPortfolioSubjectResultActivity.class));
    }

    @BindView(R.id.title)
    TextView mTitleTv;

    @Override
    public void showLoading(String msg) {

    }

    @Override
    public void showError(int errorCode, String msg) {

    }

    @Override
    protected int getLayout() {
        return R.layout.career_activity_title_container;
    }

    /**
     * Left empty, so this screen has no presenter of its own.
     */
    @Override
    protected void initPresenter() {
    }

    @Override
    protected void initEventAndData() {
        mTitleTv.setText("符合的科目组合");
        // The fragment is added only if the container is empty, so a recreated activity whose
        // fragment manager already restored the fragment does not get a second copy.
        if (getSupportFragmentManager().findFragmentById(R.id.fragment_container) == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_container,
                    Fragment.instantiate(this, ConformedPortfolioSubjectsFragment.class.getName()))
                    .commitAllowingStateLoss();
        }
    }
}
