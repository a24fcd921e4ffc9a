/*
 * Shows the user's chosen intention volunteer list by hosting ChoiceSubjectMySelectMajorFragment
 * in the shared title-container layout. Unlike MyIntentionActivity, it keeps the title bar visible
 * and sets its text. It has no start helper; OptionMainActivity opens it with a plain intent.
 */
package com.valvotro.ewt360.career.view.activity;

import android.support.v4.app.Fragment;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.valvotro.commom.base.BasePresenterActivity;
import com.valvotro.ewt360.career.R;
import com.valvotro.ewt360.career.R2;
import com.valvotro.ewt360.career.view.fragment.ChoiceSubjectMySelectMajorFragment;
import com.valvotro.moses.annotation.AliasName;

@AliasName("career_my_intention_volunteer_activity_page")
public class MyIntentionalVolunteerActivity extends BasePresenterActivity {

    @BindView(R2.id.titlebar)
    RelativeLayout mTitleBar;
    @BindView(R2.id.title)
    TextView title;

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
        // title must already be bound here. The text is a fixed literal rather than a string
        // resource, so it is not localized.
        title.setText("我选择的意向志愿");
        // The fragment is created by class name with no arguments and added with
        // commitAllowingStateLoss, so it can be dropped if state was already saved.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.fragment_container, Fragment.instantiate(this, ChoiceSubjectMySelectMajorFragment.class.getName()))
                .commitAllowingStateLoss();
    }


}
