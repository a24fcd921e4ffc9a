/*
 * Singleton core of tracking. It turns clicks, activity pages, fragment pages and app start and
 * end into Event rows, and hands them to EventThread for storage and upload. Construction checks
 * the config, initializes UserStore and the DAO, starts the worker thread and registers
 * ActivityTracker on the Application, after which lifecycle callbacks start arriving. It also
 * keeps an in-memory super-data map for values passed between screens, and the name of the last
 * recorded page, which becomes the from field of fragment page events.
 */
package com.valvotro.dataembed;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;

import com.f2prateek.rx.preferences2.Preference;
import com.valvotro.dataembed.dao.DaoManager;
import com.valvotro.dataembed.dao.Event;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class EventManager {

    private static EventManager instance;
    EmbedConfig config;
    EventThread thread;
    ActivityTracker activityTracker;
    /**
     * Keys are arbitrary strings. ActivityTracker reads and clears "from" when the app comes to
     * the foreground.
     */
    private Map<String, Object> superData;

    /**
     * Start time in ms, keyed by fragment hashCode. An entry lasts from startFragment to the
     * matching endFragment.
     */
    private Map<Integer, Long> fragmentStartTimes;

    /**
     * Set by both activity and fragment page events, so a fragment's from is whichever page was
     * recorded last.
     */
    private String lastPageName;

    protected EventManager(EmbedConfig config) {
        Log.e("embed", "EventManager: ");
        checkConfig(config);
        this.config = config;
        superData = new HashMap<>();
        fragmentStartTimes = new HashMap<>();
        UserStore.init(config.getApplication());
        DaoManager.getInstance().init(config.getApplication());
        thread = new EventThread(config);
        // The handler gets its DAO here, directly on this thread, after DaoManager was initialized
        // above and before any ENQUEUE can reach it.
        thread.initDao();
        activityTracker = new ActivityTracker(this);
        // Registered last, so lifecycle callbacks fire only once the thread and DAO are ready.
        config.getApplication().registerActivityLifecycleCallbacks(activityTracker);

    }

    /**
     * Double-checked creation. Only the first call's config is used.
     */
    public static EventManager getInstance(EmbedConfig config) {
        if (instance == null) {
            synchronized (EventManager.class) {
                if (instance == null) {
                    instance = new EventManager(config);
                }
            }
        }
        return instance;
    }

    public void trackClick(String stayTime, String type, JSONObject extra) {
        Event event = new Event(config.getApplication(), config.getTimeDiff());
        event.setEventType("click");
        event.setTarget(stayTime);
        event.setPage(type);
        if (extra != null) {
            String eventJson = extra.toString();
            event.setExtras(eventJson);
        }
        enqueue(event);
    }


    public void trackPage(Activity activity, String previousPage, long stayTime, JSONObject extra) {
        Event event = new Event(config.getApplication(), config.getTimeDiff());
        event.setEventType("page");
        event.setPage(activity.getClass().getName());
        event.setFrom(previousPage);
        event.setDuration(stayTime);
        if (extra != null) {
            String eventJson = extra.toString();
            event.setExtras(eventJson);
        }
        enqueue(event);
        lastPageName = activity.getClass().getName();
    }

    public void startFragment(Fragment fragment) {
        fragmentStartTimes.put(fragment.hashCode(), System.currentTimeMillis());
    }


    public void endFragment(Fragment fragment, JSONObject extra) {
        Long startTime = fragmentStartTimes.get(fragment.hashCode());

        // A hide with no recorded show, such as a second hide in a row, records nothing.
        if (startTime == null || startTime == 0) {
            return;
        }

        // Example: shown at 10000 ms and hidden at 13500 ms gives a duration of 3500.
        long stayTime = System.currentTimeMillis() - startTime;

        Event event = new Event(config.getApplication(), config.getTimeDiff());
        event.setEventType("page");

        event.setPage(fragment.getClass().getName());
        event.setFrom(lastPageName);
        event.setDuration(stayTime);
        if (extra != null) {
            String eventJson = extra.toString();
            event.setExtras(eventJson);
        }
        enqueue(event);
        lastPageName = fragment.getClass().getName();
        fragmentStartTimes.remove(fragment.hashCode());
    }

    public void trackAppStart(String type, String from) {
        Event event = new Event(config.getApplication(), config.getTimeDiff());
        event.setEventType("app_start");
        event.setPage(type);
        event.setFrom(from);
        enqueue(event);
    }

    public void trackAppEnd(String type) {
        Event event = new Event(config.getApplication(), config.getTimeDiff());
        event.setEventType("app_end");
        event.setFrom(type);
        // App end stores the last stopped activity as from and a fixed "home" as its page.
        event.setPage("home");
        enqueue(event);
    }

    public void flush() {
        thread.requestFlush();
    }

    public void setUserId(String userId) {
        Preference<String> store = UserStore.getUserId();
        String preUserId = store.get();
        // Only a changed id requests a flush. The request is posted to the worker before the new
        // id is saved, and an unchanged id does nothing.
        if (!userId.equals(preUserId)) {
            flush();
            store.set(userId);
        }
    }

    public void putSuperData(String key, Object val) {
        superData.put(key, val);
    }

    public <T> T getSuperData(String key, T defaultValue) {
        T val = defaultValue;
        try {
            Object value = superData.get(key);
            // A value is returned only when defaultValue is null or the value is an instance of
            // its class. For example, a stored Integer with a String default returns the default.
            if (value != null && (defaultValue == null || defaultValue.getClass().isInstance(value))) {
                val = (T) value;
            }
        } catch (ClassCastException e) {
        }
        return val;
    }

    public void removeSuperData(String key) {
        superData.remove(key);
    }

    private void enqueue(Event event) {
        thread.enqueue(event);
    }

    /**
     * Fails at construction, before any thread or database is set up.
     */
    private void checkConfig(EmbedConfig config) {
        if (TextUtils.isEmpty(config.getHost())) {
            throw new IllegalArgumentException("HOST is null !!");
        }
        if (config.getApplication() == null) {
            throw new IllegalArgumentException("AppContext is null !!");
        }
    }

    public void setTimeDiff(long timeDiff) {
        config.setTimeDiff(timeDiff);
    }
}
