/*
 * Hosts a single fragment chosen at launch. start and startWithBundle put a title, a fragment
 * class name and optionally an argument bundle into the intent. onCreate shows the title and adds
 * a new instance of that class to fragment_container. Because onSaveInstanceState writes nothing,
 * onCreate adds a fresh instance from the intent each time it runs.
 */
package com.valvotro.ewt360.personalcenter.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.valvotro.commom.base.BasePresenterActivity;
import com.valvotro.ewt360.personalcenter.R;

/**
 * 通用的Activity承载页，传入标题、Fragment的全类名和bundle来定制页面，页面功能由fragment提供
 */

public class UniversalActivity extends BasePresenterActivity {

    /**
     * data must be a full Fragment class name. The fragment gets no arguments.
     */
    public static void start(Context context, String title, String data) {
        Intent intent = new Intent(context, UniversalActivity.class);
        intent.putExtra("TITLE", title);
        intent.putExtra("FNAME", data);
        context.startActivity(intent);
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

    }

    @Override
    public void showLoading(String message) {

    }

    @Override
    public void showError(int errorType, String state) {

    }

    /**
     * 不保存页面状态
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

    /**
     * Same as start, but bundle becomes the fragment's arguments.
     */
    public static void startWithBundle(Context context, String title, String name, Bundle bundle) {
        Intent intent = new Intent(context, UniversalActivity.class);
        intent.putExtra("TITLE", title);
        intent.putExtra("FNAME", name);
        intent.putExtra("FBUNDLE", bundle);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null) {
            showTitle(intent.getStringExtra("TITLE"));
            String name = intent.getStringExtra("FNAME");
            Bundle bundle = intent.getBundleExtra("FBUNDLE");
            // With a bundle the fragment gets it as arguments, otherwise none. An unknown or
            // non-Fragment class name makes Fragment.instantiate throw. commitAllowingStateLoss
            // lets the add proceed even after state has been saved.
            if (bundle != null)
                getSupportFragmentManager()
                        .beginTransaction()
                        .add(R.id.fragment_container, Fragment.instantiate(this, name, bundle))
                        .commitAllowingStateLoss();
            else
                getSupportFragmentManager()
                        .beginTransaction()
                        .add(R.id.fragment_container, Fragment.instantiate(this, name))
                        .commitAllowingStateLoss();
        }
    }

    /**
     * Finds the title view directly rather than through a binding, so the layout must contain
     * R.id.title as a TextView.
     */
    private void showTitle(String title) {
        TextView textView = (TextView) findViewById(R.id.title);
        textView.setText(title);
    }
}
