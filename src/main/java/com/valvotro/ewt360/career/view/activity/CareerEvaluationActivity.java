/*
 * Shows the evaluation main fragment inside the shared title-and-container layout, under a fixed
 * title. initEventAndData sets the title first and then adds EvaluationMainFragment, with no
 * argument bundle, to the fragment container.
 */
package com.valvotro.ewt360.career.view.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.valvotro.commom.base.BasePresenterActivity;
import com.valvotro.ewt360.career.view.fragment.EvaluationMainFragment;
import com.valvotro.lib.R;
import com.valvotro.moses.annotation.PageIgnore;

@Route(path = "/career_plann/open_professional_evaluation")
@PageIgnore
public class CareerEvaluationActivity extends BasePresenterActivity {

    public static void start(Context context) {
        Intent intent = new Intent(context, CareerEvaluationActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayout() {
        // The layout comes from the career module's resources, while setTitleText looks up the
        // title id through com.valvotro.lib.R, which is the R imported here.
        return com.valvotro.ewt360.career.R.layout.activity_title_container;
    }

    @Override
    protected void initPresenter() {

    }

    @Override
    protected void initEventAndData() {
        // The fixed title reads as an entrance-major selection evaluation.
        setTitleText("升学专业选择测评");
        getSupportFragmentManager().beginTransaction().add(com.valvotro.ewt360.career.R.id.fragment_container, Fragment.instantiate(this, EvaluationMainFragment.class.getName())).commitAllowingStateLoss();
    }


    @Override
    public void showLoading(String msg) {

    }

    @Override
    public void showError(int code, String msg) {

    }

    /**
     * 修改title
     *
     * @param title
     */
    private void setTitleText(String title) {
        // The title is found by id rather than bound, and the null check means a layout without
        // that id leaves the title unset instead of crashing.
        final TextView titleTv = (TextView) findViewById(R.id.title);
        if (titleTv != null) {
            titleTv.setText(title);
        }
    }
}
