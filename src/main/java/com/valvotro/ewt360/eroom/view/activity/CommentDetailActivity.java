/*
 * Shows the comment detail page as a fragment inside a container layout. onCreate hides the title
 * bar, registers the activity with EventBus and reads the title and the "FBUNDLE" arguments from
 * the intent. It then adds CommentDetailFragment with those arguments, or with none when the
 * bundle is absent. With a null intent no fragment is added and the container stays empty.
 */
package com.valvotro.ewt360.eroom.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.valvotro.commom.base.BaseActivity;
import com.valvotro.ewt360.eroom.R;
import com.valvotro.ewt360.eroom.view.fragment.CommentDetailFragment;

import org.simple.eventbus.EventBus;
import org.xutils.x;

/**
 * 评论详情
 */
@Route(path = "/course/open_comment_detail")
public class CommentDetailActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.eroom_activity_title_container);
        x.view().inject(this);

        // The layout may lack a title bar, so it is hidden only when found.
        View root = findViewById(R.id.titlebar);
        if (root != null) {
            root.setVisibility(View.GONE);
        }

        EventBus.getDefault().register(this);
        Intent intent = getIntent();

        if (intent != null) {
            String title = intent.getStringExtra("TITLE");
            setTitle(title);
            String cls = CommentDetailFragment.class.getName();
            Fragment fragment = null;

            // With no "FBUNDLE" extra the fragment is created without arguments, so it must cope
            // with missing data.
            Bundle args = intent.getBundleExtra("FBUNDLE");//fragment需要的数据
            if (args != null) {
                fragment = Fragment.instantiate(this, cls, args);
            } else {
                fragment = Fragment.instantiate(this, cls);
            }
            // The commit is allowed to happen after state saving, so adding the fragment never
            // throws; the cost is that this transaction may be lost.
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.fragment_container, fragment)
                    .commitAllowingStateLoss();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // 不调用super，不保存Fragment状态
    }

    @Override
    protected void onPause(){
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
