/*
 * Shows the result of the simulated subject selection. Each onResume asks the presenter to load
 * the result, and the presenter answers through showStringList with the grid items and a formula
 * text. The update button reopens the selection screen. Submit takes the presenter's SubjectGroup
 * and opens CombinatorialInvestigationActivity with its id and name.
 */
package com.valvotro.ewt360.career.view.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.valvotro.commom.base.BasePresenterActivity;
import com.valvotro.ewt360.career.R;
import com.valvotro.ewt360.career.contract.StringListContract;
import com.valvotro.ewt360.career.model.SubjectGroup;
import com.valvotro.ewt360.career.presenter.MyAnalogSelectionSectionResultPresenter;
import com.valvotro.ewt360.career.view.adapter.VoluntaryOptionAdapter;
import com.valvotro.ewt360.career.widget.CustomGridView;
import com.valvotro.moses.annotation.AliasName;

import java.util.List;

@AliasName("career_my_analog_selection_section_result_page")
public class MyAnalogSelectionSectionResultActivity extends BasePresenterActivity<MyAnalogSelectionSectionResultPresenter> implements StringListContract.View2 {

    @BindView(R.id.update_tv)
    TextView mUpdateTv;
    @BindView(R.id.gv_subject)
    CustomGridView mCustomGridView;
    @BindView(R.id.baifenbi_tv)
    TextView mBaifenbiTv;
    @BindView(R.id.title)
    TextView mTitleTv;

    @Override
    protected int getLayout() {
        return R.layout.career_my_analog_selection_result;
    }

    @Override
    protected void initPresenter() {
        mPresenter = new MyAnalogSelectionSectionResultPresenter(this);
    }

    @Override
    protected void initEventAndData() {
        // Only the title is set here; the content arrives later through showStringList.
        mTitleTv.setText("我的模拟选科");
    }

    @Override
    public void showStringList(List<String> list, String formula) {
        mCustomGridView.setAdapter(new VoluntaryOptionAdapter(list, this));
        // The formula string is shown as given, with no formatting here.
        mBaifenbiTv.setText(formula);
    }

    @Override
    public void showLoading(String message) {
    }

    @Override
    public void showError(int errorcode, String errormsg) {
    }

    /**
     * Loading in onResume refreshes the result when the user comes back from the selection screen
     * opened by update_tv.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mPresenter.loadResult();
    }

    @OnClick({R.id.update_tv, R.id.tv_submit})
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.update_tv) {
            // This screen is not finished, so returning lands here again and onResume reloads.
            startActivity(new Intent(this, MyAnalogSelectionSectionActivity.class));
        } else if (id == R.id.tv_submit) {
            // The group comes from the presenter, so it reflects what the presenter holds at the
            // moment of the click.
            SubjectGroup group = mPresenter.getSubjectGroup();
            // groupid is converted with String.valueOf because start takes the id as text; both
            // flags are passed as false.
            CombinatorialInvestigationActivity.start(this, String.valueOf(group.groupid), group.groupname, false, false);
        }
    }
}
