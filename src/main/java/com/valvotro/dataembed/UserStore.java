/*
 * Wraps the default SharedPreferences in RxSharedPreferences to give typed preferences for the
 * stored user id and a unique id. init must run before either getter, because prefs is null until
 * then.
 */
package com.valvotro.dataembed;

import android.content.Context;
import android.preference.PreferenceManager;

import com.f2prateek.rx.preferences2.Preference;
import com.f2prateek.rx.preferences2.RxSharedPreferences;

public class UserStore {
    private static RxSharedPreferences prefs;

    public static void init(Context context) {

        prefs = RxSharedPreferences.create(PreferenceManager.getDefaultSharedPreferences(context));
    }

    public static Preference<String> getUserId() {
        return prefs.getString("userid");
    }

    public static Preference<String> getUniqueId() {
        return prefs.getString("UNIQUE");
    }
}
