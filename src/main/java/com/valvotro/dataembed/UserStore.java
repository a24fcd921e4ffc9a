package com.valvotro.dataembed;

import android.content.Context;
import android.preference.PreferenceManager;

import com.a.a.a.b_2;
import com.a.a.a.d;

/**
 * Call init before getUserId or getUniqueId; values live in default shared preferences under
 * "userid" and "UNIQUE".
 */
public class UserStore {
    private static d prefs;

    public static void init(Context context) {

        prefs = d.a(PreferenceManager.getDefaultSharedPreferences(context));
    }

    public static b_2<String> getUserId() {
        return prefs.a("userid");
    }

    public static b_2<String> getUniqueId() {
        return prefs.a("UNIQUE");
    }
}
