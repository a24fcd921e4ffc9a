/*
 * Hosts FmNewsEvaluationFragment on a screen that can be opened through the router path or through
 * launch, and passes the fragment the content type taken from the "type" intent extra. On setup
 * the play button is initialised, the title bar is hidden, and the fragment is added to the
 * container only once.
 */
package com.valvotro.ewt360.fm.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.valvotro.ewt360.fm.R;
import com.valvotro.ewt360.fm.view.fragment.FmNewsEvaluationFragment;
import com.valvotro.moses.annotation.PageIgnore;

@PageIgnore
@Route(path = "/psychology/open_content_list")
public class FmNewsEvaluationActivity extends FmBaseForTestActivity {

    @BindView(R.id.titlebar)
    RelativeLayout mTitleBar;

    @Autowired
    public int contentType;

    /**
     * Stores the type under the same "type" key that the router injector and initEventAndData read
     * back.
     */
    public static void launch(Context context, int type) {
        Intent intent = new Intent(context, FmNewsEvaluationActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    public void showLoading(String msg) {

    }

    @Override
    public void showError(int errorType, String msg) {

    }

    @Override
    protected int getLayout() {
        return R.layout.fm_activity_title_container;
    }

    @Override
    protected void initPresenter() {

    }

    @Override
    protected void initEventAndData() {
        initPlayButton();
        Bundle args = new Bundle();
        // Reads the extra again with 0 as the default, so this value replaces whatever injection
        // stored. The fragment then receives it under the same "type" key.
        contentType = getIntent().getIntExtra("type", 0);
        args.putInt("type", contentType);
        mTitleBar.setVisibility(View.GONE);
        // The add is skipped when the fragment manager has already restored a fragment into the
        // container after the activity was recreated, so no second copy is stacked.
        // commitAllowingStateLoss lets the add go ahead even if state was already saved.
        if (getSupportFragmentManager().findFragmentById(R.id.fragment_container) == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_container,
                    Fragment.instantiate(this, FmNewsEvaluationFragment.class.getName(), args)).commitAllowingStateLoss();
        }

    }
}
