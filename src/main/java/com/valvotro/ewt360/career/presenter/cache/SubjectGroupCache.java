/*
 * Stores one SubjectGroup per user as JSON in shared preferences, keyed by a fixed prefix plus the
 * current user id. load returns null when the entry is absent or empty.
 */
package com.valvotro.ewt360.career.presenter.cache;

import android.content.Context;

import com.valvotro.commom.MstApplication;
import com.valvotro.commom.account.AccountPrefs;
import com.valvotro.commom.utils.JsonUtils;
import com.valvotro.commom.utils.SpUtils;
import com.valvotro.ewt360.career.model.SubjectGroup;

public class SubjectGroupCache {

    private static String keyPrefix ="CAREER_CHECKSUBJECT_KEY";

    public void save(Context context, SubjectGroup data) {
        String json = JsonUtils.toJson2(data);
        SpUtils.putShare(context, keyPrefix+ AccountPrefs.getUserId(MstApplication.getInstance()), json);
    }

    /**
     * The key is static and built per call, so every SubjectGroupCache instance reads what any
     * other instance saved for the same user.
     */
    public SubjectGroup load(Context context) {
        String json = (String) SpUtils.getShare(context, keyPrefix+ AccountPrefs.getUserId(MstApplication.getInstance()), "");
        SubjectGroup result = null;
        if (!json.equals("")) {
            result = JsonUtils.parseObject(json, SubjectGroup.class);
        }
        return result;
    }
}
