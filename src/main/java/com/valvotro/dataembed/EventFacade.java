/*
 * Static entry point for app code. Each method forwards to the EventManager singleton that init
 * creates. init must run before any other call, because every method forwards to manager, and
 * earlier calls only log a warning first. init also configures the VideoEmbed singleton with the
 * same config.
 */
package com.valvotro.dataembed;

import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

import com.orhanobut.logger.Logger;

import org.json.JSONObject;

public class EventFacade {

    private static EventManager manager;

    /**
     * Following EventManager.trackClick, the first argument is stored as the event's target and
     * the second as its page.
     */
    public static void trackClick(String stayTime, String type, JSONObject extras) {
        if (manager == null) {
            Logger.w("EventManager==null when click called !!!");
        }
        manager.trackClick(stayTime, type, extras);
    }

    public static void onFragmentShow(Fragment fragment) {
        if (manager == null) {
            Logger.w("EventManager==null when fragmentShow called !!!");
        }
        manager.startFragment(fragment);
    }

    public static void onFragmentHide(Fragment fragment, JSONObject extras) {
        if (manager == null) {
            Logger.w("EventManager==null when fragmentHide called !!!");
        }
        manager.endFragment(fragment, extras);
    }

    public static void setUserId(String userId) {
        if (manager == null) {
            Logger.w("EventManager==null when setUserId called !!!");
        }
        manager.setUserId(userId);
    }

    public static void addSuperData(String from, Object data) {
        if (manager == null) {
            Logger.w("EventManager==null when addSuperData called !!!");
        }
        manager.putSuperData(from, data);
    }

    /**
     * Yields defaultValue unless the stored value is an instance of defaultValue's class.
     */
    public static <T> T getSuperData(String from, T defaultValue) {
        if (manager == null) {
            Logger.w("EventManager==null when getSuperData called !!!");
        }
        return manager.getSuperData(from, defaultValue);
    }

    public static void clearSuperData(String from) {
        if (manager == null) {
            Logger.w("EventManager==null when clearSuperData called !!!");
        }
        manager.removeSuperData(from);

    }

    public static void setTimeDiff(long serverTime){
        if (manager == null) {
            Logger.w("EventManager==null when setTimeDiff called !!!");
        }
        manager.setTimeDiff(serverTime);
    }


    /**
     * Only the first call creates the manager. Later calls get the existing one and their config
     * is ignored there, although VideoEmbed is configured again with it.
     */
    public static synchronized void init(@NonNull EmbedConfig config) {
        manager = EventManager.getInstance(config);
        VideoEmbed.getInstance().init(config);
    }
}
