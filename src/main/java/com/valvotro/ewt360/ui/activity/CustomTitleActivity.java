/*
 * Activity that hosts content under its own title bar layout, then hides that bar. Callers open it
 * through start, which passes a title, a name and a bundle as the TITLE, FNAME and FBUNDLE extras.
 * It skips saving instance state. When crash handling is enabled, it registers with CrashHandler
 * on create and removes itself on destroy.
 */
package com.valvotro.ewt360.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.valvotro.commom.ui.CrashHandler;
import com.valvotro.ewt360.R;
import com.valvotro.moses.annotation.PageIgnore;

import org.xutils.view.annotation.ContentView;

@PageIgnore
@ContentView(R.layout.fm_activity_title_container)
public class CustomTitleActivity extends UniversalActivity {

    public static void start(Context context,String title,String fname,Bundle fbundle){
        Intent intent = new Intent(context,CustomTitleActivity.class);
        intent.putExtra("TITLE", title);

        intent.putExtra("FNAME",fname);
        intent.putExtra("FBUNDLE",fbundle);
        context.startActivity(intent);
    }

    /**
     * Leaves out the super call, so nothing is written into outState.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // instance state is not saved
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (CrashHandler.crashHandlingEnabled) {
            CrashHandler.init(this);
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
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Runs after onCreate, so the content view is already set; the bar is hidden only when the
        // layout contains one.
        View titlebar = findViewById(R.id.titlebar);
        if (titlebar != null) {
            titlebar.setVisibility(View.GONE);
        }
    }
}
