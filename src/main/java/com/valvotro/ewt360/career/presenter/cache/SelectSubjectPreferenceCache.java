/*
 * Writes a SelectSubjectPreference as JSON to shared preferences under a key made of a fixed
 * prefix plus the current user id, so each account keeps a separate entry.
 */
package com.valvotro.ewt360.career.presenter.cache;

import android.content.Context;

import com.valvotro.commom.MstApplication;
import com.valvotro.commom.account.AccountPrefs;
import com.valvotro.commom.utils.JsonUtils;
import com.valvotro.commom.utils.SpUtils;
import com.valvotro.ewt360.career.model.SelectSubjectPreference;

public class SelectSubjectPreferenceCache {

    private static String keyPrefix ="CAREER_SELECTSUBJECTPREFERENCE_KEY";

    public static void save(Context context, SelectSubjectPreference data) {
        String json = JsonUtils.toJson2(data);
        SpUtils.putShare(context, keyPrefix+AccountPrefs.getUserId(MstApplication.getInstance()), json);
    }
}
