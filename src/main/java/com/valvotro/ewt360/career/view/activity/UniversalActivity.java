/*
 * Hosts one fragment whose class name and title come from the launching intent, with an optional
 * argument bundle. The start overloads build that intent. onCreate adds the fragment only on a
 * fresh start, because after recreation the fragment manager restores the existing one. Page pause
 * and resume are reported through CommonHelper.
 */
package com.valvotro.ewt360.career.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import butterknife.ButterKnife;

import com.valvotro.commom.base.BaseActivity;
import com.valvotro.commom.utils.CommonHelper;
import com.valvotro.ewt360.career.R;
import com.valvotro.moses.annotation.PageIgnore;

/**
 * 公用fragment显示载体
 */
@PageIgnore
public class UniversalActivity extends BaseActivity {


    /**
     * Without a bundle, the fragment is created with no arguments.
     */
    public static void start(Context context, String title, String fragmentName) {
        Intent intent = new Intent(context, UniversalActivity.class);
        intent.putExtra("TITLE", title);
        intent.putExtra("FNAME", fragmentName);
        context.startActivity(intent);
    }

    public static void start(Context context, String title, String fragmentName, Bundle bundle) {
        Intent intent = new Intent(context, UniversalActivity.class);
        intent.putExtra("TITLE", title);
        intent.putExtra("FNAME", fragmentName);
        intent.putExtra("FBUNDLE", bundle);
        context.startActivity(intent);
    }

    /**
     * Reports the page pause after the framework's own pause handling.
     */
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
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * ButterKnife.bind runs after setContentView so that the views it looks up already exist.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_title_container);
        ButterKnife.bind(this);

        Intent intent = getIntent();
        if (intent != null) {
            setTitle(intent.getStringExtra("TITLE"));
            String fname = intent.getStringExtra("FNAME");
            Bundle fragmentBundle = intent.getBundleExtra("FBUNDLE");
            // The savedInstanceState check keeps a recreated activity from adding a second copy on
            // top of the restored fragment; commitAllowingStateLoss lets the add go through even
            // if state has already been saved.
            if (fragmentBundle != null && savedInstanceState == null) {
                // Fragment.instantiate creates the fragment from its class name, so fname must
                // name a Fragment subclass with a public no-argument constructor.
                getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, Fragment.instantiate(this, fname, fragmentBundle)).commitAllowingStateLoss();
            } else if (savedInstanceState == null) {
                getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, Fragment.instantiate(this, fname)).commitAllowingStateLoss();
            }
        }
    }
}
