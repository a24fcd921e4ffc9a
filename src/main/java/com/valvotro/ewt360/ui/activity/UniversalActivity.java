/*
 * Hosts a single fragment chosen by the launching Intent. The "TITLE" extra becomes the window
 * title, "FNAME" names the fragment class to instantiate, and an optional "FBUNDLE" becomes that
 * fragment's arguments. The activity registers with the default EventBus in onCreate and
 * unregisters in onDestroy, and it reports page pause and resume through CommonHelper.
 */
package com.valvotro.ewt360.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.valvotro.commom.base.BaseActivity;
import com.valvotro.commom.utils.CommonHelper;
import com.valvotro.ewt360.R;

import org.simple.eventbus.EventBus;
import org.xutils.view.annotation.ContentView;
import org.xutils.x;

/**
 * x.view().inject(this) in onCreate reads this annotation to set the layout. The layout must
 * contain R.id.fragment_container, which receives the fragment.
 */
@ContentView(R.layout.fm_activity_title_container)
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
        // This undoes the register call in onCreate; without it the default EventBus would keep
        // holding a reference to this activity.
        EventBus.getDefault().unregister(this);
    }

    // State is intentionally not saved, so the hosted fragment is not restored.
    @Override
    protected void onSaveInstanceState(Bundle bundle) {
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        x.view().inject(this);
        EventBus.getDefault().register(this);
        Intent intent = getIntent();
        if (intent != null) {
            // A missing extra yields null for the title and for the fragment name.
            setTitle(intent.getStringExtra("TITLE"));
            String stringExtra = intent.getStringExtra("FNAME");
            Bundle bundleExtra = intent.getBundleExtra("FBUNDLE");
            // The arguments bundle is optional, so the two branches differ only in whether
            // Fragment.instantiate receives arguments.
            if (bundleExtra != null) {
                // commitAllowingStateLoss lets the add go through even if state has already been
                // saved. Because no state is saved, each onCreate adds a fresh fragment.
                getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, Fragment.instantiate(this, stringExtra, bundleExtra)).commitAllowingStateLoss();
            } else {
                getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, Fragment.instantiate(this, stringExtra)).commitAllowingStateLoss();
            }
        }
    }
}
