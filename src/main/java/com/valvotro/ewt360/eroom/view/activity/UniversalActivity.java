/*
 * Hosts a single fragment chosen by class name from the launch Intent. onCreate sets the title
 * from "TITLE", instantiates the "FNAME" class with the "FBUNDLE" arguments when that bundle
 * exists, and adds it to the container. The activity registers with EventBus on create and
 * unregisters on destroy, reports page pause and resume, and never saves instance state.
 */
package com.valvotro.ewt360.eroom.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import butterknife.ButterKnife;

import com.valvotro.commom.base.BaseActivity;
import com.valvotro.commom.utils.CommonHelper;
import com.valvotro.ewt360.eroom.R;
import com.valvotro.moses.annotation.PageIgnore;

import org.simple.eventbus.EventBus;

/**
 * 用于纯fragment设计，通过fragment全代打造
 * 新页面打开的场景。
 */
@PageIgnore
public class UniversalActivity extends BaseActivity {


    @Override
    protected void onPause() {
        super.onPause();
        CommonHelper.onPagePause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        CommonHelper.onPageResume(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Because super is not called, no fragment state is saved, so a recreated activity only gets
     * the fragment that onCreate adds again, never a restored copy.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // 有意不调用super，不保存实例状态
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_title_container);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        /**
         * 解析参数
         */
        Intent i = getIntent();
        // Without an Intent, the title and fragment are left unset.
        if (i != null) {
            setTitle(i.getStringExtra("TITLE"));

            String fname = i.getStringExtra("FNAME");
            Bundle fbuunle = i.getBundleExtra("FBUNDLE");

            // Adds the fragment with or without arguments depending on the bundle;
            // commitAllowingStateLoss lets the commit go through even when state has already been
            // saved.
            if (fbuunle != null) {
                getSupportFragmentManager()
                        .beginTransaction()
                        .add(R.id.fragment_container,
                                Fragment.instantiate(this, fname, fbuunle)
                        ).commitAllowingStateLoss();
            } else {
                getSupportFragmentManager()
                        .beginTransaction()
                        .add(R.id.fragment_container,
                                Fragment.instantiate(this, fname)
                        ).commitAllowingStateLoss();
            }
        }

    }
}
