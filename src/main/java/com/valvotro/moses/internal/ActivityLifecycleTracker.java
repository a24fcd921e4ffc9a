package com.valvotro.moses.internal;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.valvotro.moses.internal.tracking.PageEventSource;

/**
 * Hands activity starts and stops to the page source. Start and stop (not resume and pause) are
 * used, so the next activity has started before the last one stops and a page change does not
 * look like the app leaving the foreground.
 */
public class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks {

    private final PageEventSource source;

    public ActivityLifecycleTracker(PageEventSource source) {
        this.source = source;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        source.onActivityStart(activity);
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        source.onActivityEnd(activity);
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
