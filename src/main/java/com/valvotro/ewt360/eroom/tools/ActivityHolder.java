package com.valvotro.ewt360.eroom.tools;

import android.app.Activity;

import java.lang.ref.WeakReference;

/** Keeps the paying activity without holding it past its life. */
public class ActivityHolder {
    private final WeakReference<Activity> activity;

    public ActivityHolder(Activity activity) {
        this.activity = new WeakReference<>(activity);
    }

    public Activity getActivity() {
        return activity.get();
    }
}
