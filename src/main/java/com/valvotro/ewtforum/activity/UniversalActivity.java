/*
 * Shows a single fragment, chosen by class name, under a title bar taken from the intent. The
 * static start helpers put the title, the fragment class name and optional arguments into extras.
 * onCreate reads these extras back and adds the fragment to the container.
 */
package com.valvotro.ewtforum.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.valvotro.ewt360.R;
import com.valvotro.ewt360.ui.ActivityStack;
import com.valvotro.ewt360.utils.NetworkUtil;

/**
 * 通用Activity
 */
public class UniversalActivity extends BaseActivity {

    public static void start(Context context, String title, String fragmentName) {
        Intent intent = new Intent(context, UniversalActivity.class);
        intent.putExtra("TITLE", title);
        intent.putExtra("FNAME", fragmentName);
        context.startActivity(intent);
    }

    public static void startWithBundle(Context context, String title, String fragmentName, Bundle bundle) {
        Intent intent = new Intent(context, UniversalActivity.class);
        intent.putExtra("TITLE", title);
        intent.putExtra("FNAME", fragmentName);
        intent.putExtra("FBUNDLE", bundle);
        context.startActivity(intent);
    }

    /**
     * The fragment is created by reflection from "FNAME", so it must name a Fragment subclass with
     * a public no-argument constructor; when "FBUNDLE" is present it becomes the fragment's
     * arguments.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (ActivityStack.enabled) {
            ActivityStack.add(this);
        }
        setContentView(R.layout.activity_title_container);
        Intent intent = getIntent();
        if (intent != null) {
            String title = intent.getStringExtra("TITLE");
            setTitleText(title);
            String fName = intent.getStringExtra("FNAME");
            Bundle fBundle = intent.getBundleExtra("FBUNDLE");
            if (fBundle != null) {
                // commitAllowingStateLoss lets the transaction commit even if state saving has
                // begun, since no fragment state is kept for this screen.
                getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, Fragment.instantiate(this, fName, fBundle)).commitAllowingStateLoss();
            } else {
                getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, Fragment.instantiate(this, fName)).commitAllowingStateLoss();
            }
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (ActivityStack.enabled) {
            ActivityStack.remove(this);
        }
    }

    /**
     * Because super is not called, fragment state is not saved, so a recreated activity adds one
     * new fragment in onCreate instead of restoring the old one as well.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // 不保存实例状态
    }

    @Override
    protected void onPause() {
        super.onPause();
        NetworkUtil.onPause(UniversalActivity.this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        NetworkUtil.onResume(UniversalActivity.this);
    }
}
