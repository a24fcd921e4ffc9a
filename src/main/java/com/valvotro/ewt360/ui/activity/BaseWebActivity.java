/*
 * Plain Activity that injects annotated views and then shows the base web layout. Unlike
 * BaseActivity, it registers no event bus or network listening.
 */
package com.valvotro.ewt360.ui.activity;

import android.app.Activity;
import android.os.Bundle;

import com.lidroid.xutils.ViewUtils;
import com.valvotro.ewt360.R;

/**
 * 基本的WebActivity
 */
public class BaseWebActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        setContentView(R.layout.activity_base_web);
    }
}
