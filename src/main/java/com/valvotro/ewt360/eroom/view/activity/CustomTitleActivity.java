/*
 * Hosts a screen built from the activity_title_container layout. start() launches it with a title,
 * a fragment name and an argument bundle, stored as the extras TITLE, FNAME and FBUNDLE; this
 * class writes those extras but reads none of them. While CrashHandler.crashHandlingEnabled is
 * set, each instance registers itself with CrashHandler on create and removes itself on destroy.
 * After creation the titlebar view is hidden if present, and instance state is never saved.
 */
package com.valvotro.ewt360.eroom.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.valvotro.commom.ui.CrashHandler;
import com.valvotro.ewt360.eroom.R;
import com.valvotro.moses.annotation.PageIgnore;

@PageIgnore
public class CustomTitleActivity extends UniversalActivity {

    /**
     * 启动通用标题的Activity
     *
     * @param context
     * @param title   标题
     * @param fname   Fragment的名字
     * @param bundle  传递的参数
     */
    public static void start(Context context, String title, String fname, Bundle bundle) {
        Intent intent = new Intent(context, CustomTitleActivity.class);
        intent.putExtra("TITLE", title);
        intent.putExtra("FNAME", fname);
        intent.putExtra("FBUNDLE", bundle);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_title_container);

        // The flag is read again in onDestroy, so if it changes between the two calls the push and
        // the remove no longer pair up.
        if (CrashHandler.crashHandlingEnabled) {
            CrashHandler.pushActivity(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (CrashHandler.crashHandlingEnabled) {
            CrashHandler.removeActivity(this);
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // This runs in onPostCreate, after super.onCreate and setContentView, so any titlebar view
        // already exists; the null check covers layouts without one.
        View rootView = findViewById(R.id.titlebar);
        if (rootView != null) {
            rootView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Without the super call, neither view nor fragment state is written, so a recreated screen
     * starts only from its Intent extras.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // 不调用父类实现，不保存实例状态
    }


}
