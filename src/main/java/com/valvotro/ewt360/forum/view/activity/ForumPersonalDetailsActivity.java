/*
 * Hosts a PersonalDetailsFragment under a fixed title, inside the shared layout of a title bar
 * plus a container. start is the way other screens open it. Its presenter, loading and error hooks
 * from BasePresenterActivity are left empty, so the screen's content work happens inside the
 * fragment.
 */
package com.valvotro.ewt360.forum.view.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.valvotro.commom.base.BasePresenterActivity;
import com.valvotro.ewt360.forum.R;
import com.valvotro.ewt360.forum.view.fragment.PersonalDetailsFragment;

public class ForumPersonalDetailsActivity
        extends BasePresenterActivity {

    @BindView(R.id.fragment_container)
    FrameLayout fragmentContainer;

    /**
     * Only the component is set, so no extras reach the activity or its fragment.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, ForumPersonalDetailsActivity.class);
        context.startActivity(intent);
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

        ((TextView) findViewById(R.id.title)).setText("个人资料");

        // The fragment is added rather than replaced into fragment_container.
        // commitAllowingStateLoss lets the transaction go through even after state has been saved.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.fragment_container, Fragment.instantiate(this, PersonalDetailsFragment.class.getName()))
                .commitAllowingStateLoss();

    }

    @Override
    public void showLoading(String message) {

    }

    @Override
    public void showError(int errCode, String errMsg) {

    }

}
