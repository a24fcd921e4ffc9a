/*
 * Persists a per-user SubjectIndex as JSON, plus a per-user flag recording that a tip was shown,
 * each under its own prefix plus the current user id. The count setters do a read-modify-write:
 * they load the stored index, change one count inside its info, and save the whole object back.
 * They therefore rely on save having run earlier for that user.
 */
package com.valvotro.ewt360.career.presenter.cache;

import android.content.Context;

import com.valvotro.commom.MstApplication;
import com.valvotro.commom.account.AccountPrefs;
import com.valvotro.commom.utils.JsonUtils;
import com.valvotro.commom.utils.SpUtils;
import com.valvotro.ewt360.career.model.SubjectIndex;

public class SubjectIndexCache {

    private static String keyPrefix ="CAREER_SUBJECTINDEX_KEY";

    private static String tipKey = "CAREER_SELECTSUBJECTTISHI_KEY";

    public void save(Context context, SubjectIndex data) {
        String json = JsonUtils.toJson2(data);
        SpUtils.putShare(context, keyPrefix+AccountPrefs.getUserId(MstApplication.getInstance()), json);
    }

    public SubjectIndex load(Context context) {
        String json = (String) SpUtils.getShare(context,  keyPrefix +AccountPrefs.getUserId(MstApplication.getInstance()), "");
        SubjectIndex result = null;
        if (!json.equals("")) {
            result = JsonUtils.parseObject(json, SubjectIndex.class);
        }
        return result;
    }

    public void setTipShown(Context context) {
        SpUtils.putShare(context, tipKey+AccountPrefs.getUserId(MstApplication.getInstance()), true);
    }

    /**
     * Returns false until setTipShown has run for the current user; nothing in this class clears
     * the flag.
     */
    public boolean isTipShown(Context context) {
        return (boolean) SpUtils.getShare(context, tipKey+AccountPrefs.getUserId(MstApplication.getInstance()), false);
    }

    /**
     * The full object is written back, so the other stored fields keep their saved values;
     * setGroupCount works the same way for the group count.
     */
    public void setMajorCount(Context context, int count) {
        SubjectIndex cache = load(context);
        cache.info.setMajorcount(count);
        save(context, cache);
    }

    public void setGroupCount(Context context, int count) {
        SubjectIndex cache = load(context);
        cache.info.setGroupcount(count);
        save(context, cache);
    }
}
