/*
 * Hosts a PersonalGradeNoPermission fragment in the same title-container layout, with the title
 * bar hidden. Other screens open it through start(). The title bar id is taken from the
 * com.valvotro.ewt360 R class, while the layout and the other ids come from the personalcenter R
 * class.
 */
package com.valvotro.ewt360.personalcenter.view.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.valvotro.commom.base.BasePresenterActivity;
import com.valvotro.ewt360.personalcenter.R;
import com.valvotro.ewt360.personalcenter.view.fragment.PersonalGradeNoPermission;

public class PersonalGradeNoPermissionActivity extends BasePresenterActivity {
    @BindView(R.id.title)
    TextView mTitle;
    @BindView(com.valvotro.ewt360.R.id.titlebar)
    RelativeLayout mTitleBar;

    /**
     * Opens this screen from any Context with an intent that carries no extras.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, PersonalGradeNoPermissionActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void showLoading(String msg) {

    }

    @Override
    public void showError(int errorCode, String errorMsg) {

    }

    @Override
    protected int getLayout() {
        return R.layout.personalcenter_activity_title_container;
    }

    @Override
    protected void initPresenter() {

    }

    @Override
    protected void initEventAndData() {
        mTitleBar.setVisibility(View.GONE);
        // Added with commitAllowingStateLoss, so the commit does not throw if the activity's state
        // has already been saved.
        getSupportFragmentManager().beginTransaction().add(R.id.fragment_container,
                Fragment.instantiate(PersonalGradeNoPermissionActivity.this,
                        PersonalGradeNoPermission.class.getName())).commitAllowingStateLoss();
    }
}
