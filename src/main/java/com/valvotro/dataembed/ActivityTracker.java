/*
 * Counts started activities to tell when the app enters the foreground or the background, and
 * turns each activity's visible span into a page event. The first start records app start, using
 * the "from" super-data value (default "home") and then clearing it. Each stop records a page
 * event with the time since that activity started and the previous page. When the count drops back
 * to zero, it records app end and requests an upload.
 */
package com.valvotro.dataembed;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.orhanobut.logger.Logger;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ActivityTracker implements Application.ActivityLifecycleCallbacks {
    private EventManager manager;
    private String previousPage;
    /**
     * Start times in ms, keyed by activity hashCode. Each entry is removed when its activity
     * stops.
     */
    private Map<Integer, Long> startTimes;

    protected ActivityTracker(EventManager manager) {
        this.manager = manager;
        startTimes = new HashMap<>();
    }

    /**
     * Number of activities between onStart and onStop. A value of 0 means none is visible.
     */
    private int startedCount;

    private boolean isBackground() {
        return startedCount == 0;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {
        startedCount++;
        String className = activity.getClass().getName();
        startTimes.put(activity.hashCode(), System.currentTimeMillis());
        // Only the change from 0 to 1 counts as entering the foreground. For example, starting B
        // while A is still started takes the count to 2, and no event is recorded.
        if (startedCount == 1) {
            String from = EventFacade.getSuperData("from", "home");
            EventFacade.clearSuperData("from");
            previousPage = from;
            manager.trackAppStart(className, from);
        }

    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {
        startedCount--;
        JSONObject jsonObject = null;
        if (activity instanceof ExtresProvider) {
            jsonObject = ((ExtresProvider) activity).extres();
        }
        Long startTime = startTimes.get(activity.hashCode());
        long stayTime = 0;
        // With no recorded start the duration stays 0, but the page event is still recorded.
        if (startTime != null && startTime > 0) {
            stayTime = System.currentTimeMillis() - startTime;
            startTimes.remove(activity.hashCode());
        } else {
            Logger.w("not find %s startTime !!", activity.getClass().getName());
        }
        manager.trackPage(activity, previousPage, stayTime, jsonObject);
        // The stopped activity becomes the from page of the next page event.
        previousPage = activity.getClass().getName();
        if (isBackground()) {
            manager.trackAppEnd(activity.getClass().getName());
            //应用进入后台
            manager.flush();
        }

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }
}
