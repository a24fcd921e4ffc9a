/*
 * A route-addressed screen that hides its title bar and hosts InputDataFragment. It passes the
 * intent's "type" extra as the fragment argument "InputType", and "EDITNAME" under the same name.
 */
package com.valvotro.ewt360.career.view.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.valvotro.commom.base.BasePresenterActivity;
import com.valvotro.ewt360.R;
import com.valvotro.ewt360.career.view.fragment.InputDataFragment;
import com.valvotro.moses.annotation.PageIgnore;

@PageIgnore
@Route(path = "/career_plann/inputdata_page")
public class InputDataActivity extends BasePresenterActivity {

    /**
     * Filled by ARouter's generated injector from the "type" extra.
     */
    @Autowired(name = "type")
    String inputType;
    /**
     * Bound by InputDataActivity_ViewBinding; it must be set before initEventAndData uses it.
     */
    @BindView(R.id.titlebar)
    RelativeLayout relativeLayout;

    @Override
    protected int getLayout() {
        return com.valvotro.ewt360.career.R.layout.activity_title_container;
    }

    @Override
    protected void initPresenter() {
    }

    @Override
    protected void initEventAndData() {
        // Hiding the shared container's title bar leaves the whole screen to the fragment.
        relativeLayout.setVisibility(View.GONE);
        Bundle bundle = new Bundle();
        // Reads the extra straight from the intent instead of inputType, so the argument does not
        // depend on injection having run.
        bundle.putString("InputType", getIntent().getStringExtra("type"));
        bundle.putString("EDITNAME", getIntent().getStringExtra("EDITNAME"));
        // The bundle becomes the fragment's arguments; commitAllowingStateLoss accepts a commit
        // after state is saved.
        getSupportFragmentManager().beginTransaction().add(com.valvotro.ewt360.career.R.id.fragment_container, Fragment.instantiate(this, InputDataFragment.class.getName(), bundle)).commitAllowingStateLoss();
    }


    @Override
    public void showLoading(String message) {

    }

    @Override
    public void showError(int errorcode, String errormsg) {

    }
}
