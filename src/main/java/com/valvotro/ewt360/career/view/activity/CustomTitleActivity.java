/*
 * Launches this UniversalActivity subclass with a title, an fname and optionally a bundle passed
 * as intent extras. It uses a title-container layout and hides its title bar once the content
 * exists. While crash handling is enabled, it registers with CrashHandler for its lifetime.
 */
package com.valvotro.ewt360.career.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.valvotro.commom.ui.CrashHandler;
import com.valvotro.ewt360.career.R;
import com.valvotro.moses.annotation.PageIgnore;

@PageIgnore
public class CustomTitleActivity extends UniversalActivity {

    /**
     * The extras are stored under the keys TITLE and FNAME; startWithBundle also adds FBUNDLE.
     */
    public static void start(Context context, String title, String fname) {
        Intent starter = new Intent(context, CustomTitleActivity.class);
        starter.putExtra("TITLE", title);
        starter.putExtra("FNAME", fname);
        context.startActivity(starter);
    }

    public static void startWithBundle(Context context, String title, String fname, Bundle bundle) {
        Intent starter = new Intent(context, CustomTitleActivity.class);
        starter.putExtra("TITLE", title);
        starter.putExtra("FNAME", fname);
        starter.putExtra("FBUNDLE", bundle);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_title_container);
        // Registration here and removal in onDestroy check the same flag, so push and remove come
        // in pairs as long as the flag does not change in between.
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
        // onPostCreate runs after onCreate and onStart, so the lookup sees the finished layout;
        // GONE takes the bar out of the layout entirely instead of leaving a blank space.
        View titleBar = findViewById(R.id.titlebar);
        if (titleBar != null) {
            titleBar.setVisibility(View.GONE);
        }

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
