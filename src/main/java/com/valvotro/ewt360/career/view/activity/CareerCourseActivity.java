/*
 * Hosts one content fragment under a title that depends on the user's account state, and passes a
 * course type from the launch intent on to that fragment. All setup happens in initEventAndData.
 * It fetches the account provider through the router and sets the title. It then adds
 * ExpertTeachFillInVoluntaryFragment with type 0 and the course type.
 */
package com.valvotro.ewt360.career.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.valvotro.commom.base.BasePresenterActivity;
import com.valvotro.ewt360.career.R;
import com.valvotro.ewt360.career.view.fragment.ExpertTeachFillInVoluntaryFragment;
import com.valvotro.ewt360.core.router.Router;
import com.valvotro.ewt360.core.usercenter.IAccountManager;
import com.valvotro.moses.annotation.AliasName;

@Route(path = "/career_plann/open_course")
@AliasName("career_course_page")
public class CareerCourseActivity extends BasePresenterActivity {

    @BindView(R.id.title)
    TextView mTitleTv;

    @Autowired
    public String courseType = "";

    IAccountManager accountManager;

    /**
     * Launches the page without a "course_type" extra, so the fragment receives a null course
     * type.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, CareerCourseActivity.class);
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
        // The cast expects the "/user/defaultProvider" route to yield an IAccountManager, and the
        // next line needs it to be non-null.
        accountManager = (IAccountManager) Router.getInstance().build("/user/defaultProvider").navigation();
        // Accounts for which isGaosan is true get the application-course title; all others get the
        // career-course title.
        if(accountManager.isGaosan()){
            mTitleTv.setText("志愿填报课程");
        } else {
            mTitleTv.setText("生涯课程");
        }
        courseType = getIntent().getStringExtra("course_type");
        Bundle bundle = new Bundle();
        // Type 0 is what tells this page apart from CareerInfoActivity, which adds the same
        // fragment with type 1.
        bundle.putInt("type", 0);
        bundle.putString("course_type", courseType);
        // commitAllowingStateLoss lets the add go through even after the activity's state has been
        // saved; the transaction is then lost if that saved state is restored.
        getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, Fragment.instantiate(this, ExpertTeachFillInVoluntaryFragment.class.getName(),bundle)).commitAllowingStateLoss();
    }

    @Override
    public void showLoading(String msg) {

    }

    @Override
    public void showError(int code, String msg) {

    }


}
