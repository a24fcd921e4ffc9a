package com.valvotro.moses.internal.util;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import java.nio.charset.Charset;
import java.util.UUID;

/**
 * A device id that stays the same across starts: made once from ANDROID_ID (or at random when
 * that is missing or the known shared value of some old devices) and kept in the preferences.
 */
public class DeviceUuidFactory {

    private static final String PREFS_KEY = "device_uuid";
    /**
     * The ANDROID_ID that a batch of Android 2.2 devices all report.
     */
    private static final String BROKEN_ANDROID_ID = "9774d56d682e549c";

    private final String uuid;

    public DeviceUuidFactory(Context context) {
        String stored = (String) PreferenceUtils.getValue(context, PREFS_KEY, "");
        if (!TextUtils.isEmpty(stored)) {
            uuid = stored;
            return;
        }
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (!TextUtils.isEmpty(androidId) && !BROKEN_ANDROID_ID.equals(androidId)) {
            uuid = UUID.nameUUIDFromBytes(androidId.getBytes(Charset.forName("UTF-8"))).toString();
        } else {
            uuid = UUID.randomUUID().toString();
        }
        PreferenceUtils.putValue(context, PREFS_KEY, uuid);
    }

    public String getUuid() {
        return uuid;
    }
}
