/*
 * Keeps a per-user list of SubjectGroup objects as a JSON array in shared preferences, under a
 * fixed prefix plus the current user id. saveList writes the list, loadList parses it back, and
 * clear writes an empty string instead of removing the key.
 */
package com.valvotro.ewt360.career.presenter.cache;

import android.content.Context;

import com.valvotro.commom.MstApplication;
import com.valvotro.commom.account.AccountPrefs;
import com.valvotro.commom.utils.JsonUtils;
import com.valvotro.commom.utils.SpUtils;
import com.valvotro.ewt360.career.model.SubjectGroup;

import java.util.ArrayList;
import java.util.List;

public class SubjectGroupListCache {

    private static String keyPrefix ="CAREER_COMBINATIONCACHE_KEY";

    public void saveList(Context context, ArrayList<SubjectGroup> data) {
        String json = JsonUtils.toJson2(data);
        SpUtils.putShare(context, keyPrefix+AccountPrefs.getUserId(MstApplication.getInstance()), json);
    }

    public List<SubjectGroup> loadList(Context context) {
        String json = (String) SpUtils.getShare(context, keyPrefix +AccountPrefs.getUserId(MstApplication.getInstance()), "");
        List<SubjectGroup> result = null;
        // A never-written key and one emptied by clear both skip parsing here and yield null, not
        // an empty list.
        if (!json.equals("")) {
            result = JsonUtils.parseList(json, SubjectGroup.class);
        }
        return result;
    }

    public void clear(Context context) {
        SpUtils.putShare(context,  keyPrefix +AccountPrefs.getUserId(MstApplication.getInstance()), "");
    }
}
