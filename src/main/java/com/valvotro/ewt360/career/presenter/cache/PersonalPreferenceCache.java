/*
 * Persists a PersonalPreference as JSON in shared preferences under a key made of a fixed prefix
 * plus the current user id, so each account keeps its own copy. save writes it, and load reads it
 * back, returning null when nothing is stored.
 */
package com.valvotro.ewt360.career.presenter.cache;

import android.content.Context;

import com.valvotro.commom.MstApplication;
import com.valvotro.commom.account.AccountPrefs;
import com.valvotro.commom.utils.JsonUtils;
import com.valvotro.commom.utils.SpUtils;
import com.valvotro.ewt360.career.model.PersonalPreference;

public class PersonalPreferenceCache {

    private static String keyPrefix ="CAREER_PERSONALPREFERENCE_KEY";

    public static void save(Context context, PersonalPreference data) {
        String json = JsonUtils.toJson2(data);
        SpUtils.putShare(context, keyPrefix +AccountPrefs.getUserId(MstApplication.getInstance()), json);
    }

    public static PersonalPreference load(Context context) {
        // An absent key yields the empty default, which the check below turns into a null result
        // instead of a parse attempt.
        String json = (String) SpUtils.getShare(context, keyPrefix +AccountPrefs.getUserId(MstApplication.getInstance()), "");
        PersonalPreference result = null;
        if (!json.equals("")) {
            result = JsonUtils.parseObject(json, PersonalPreference.class);
        }
        return result;
    }
}
