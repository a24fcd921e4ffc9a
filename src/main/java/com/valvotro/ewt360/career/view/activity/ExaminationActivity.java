/*
 * Hosts ExaminationFragment under a title bar. launch puts the title into the "title" intent
 * extra. initEventAndData reads the title back, shows it, and adds the fragment to
 * fragment_container.
 */
package com.valvotro.ewt360.career.view.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.valvotro.commom.base.BasePresenterActivity;
import com.valvotro.ewt360.career.R;
import com.valvotro.ewt360.career.view.fragment.ExaminationFragment;
import com.valvotro.moses.annotation.PageIgnore;

@Route(path = "/career_plann/my_examination")
@PageIgnore
public class ExaminationActivity extends BasePresenterActivity {


    /**
     * Caller supplies the title text; it may be null or empty, which ends up as a blank title.
     */
    public static void launch(Context context, String title) {
        Intent intent = new Intent(context, ExaminationActivity.class);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_title_container;
    }

    @Override
    protected void initPresenter() {

    }

    private void setTitleText(String title) {
        // The title id comes from the library's resources; if the layout has no such view, the
        // text is skipped instead of crashing.
        TextView tv = (TextView) findViewById(com.valvotro.lib.R.id.title);
        if (tv != null) {
            tv.setText(title);
        }
    }

    @Override
    protected void initEventAndData() {
        String title = getIntent().getStringExtra("title");
        // A missing extra (null) and an empty string both take this branch and set the empty
        // title.
        if (TextUtils.isEmpty(title)) {
            setTitleText("");
        } else {
            setTitleText(title);
        }
        // commitAllowingStateLoss lets the add go through even after state is saved, at the cost
        // of the transaction possibly being lost on restore.
        getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, Fragment.instantiate(this, ExaminationFragment.class.getName())).commitAllowingStateLoss();
    }


    /**
     * Loading and error callbacks are left empty on this screen.
     */
    @Override
    public void showLoading(String message) {

    }

    @Override
    public void showError(int errorcode, String errormsg) {

    }
}
