package com.valvotro.commom.account;

import android.content.Context;

import com.valvotro.commom.utils.SpUtils;

/**
 * The signed-in user's profile as the career screens read it, from the values AccountPrefs keeps.
 * Every value is "" when unknown.
 */
public final class AccountInfo {
    /** Preference key of the user's graduation (gaokao) year, e.g. "2019". */
    public static final String KEY_GRADE_YEAR = "GRADE_YEAR";

    private AccountInfo() {
    }

    public static String getUserId(Context context) {
        return AccountPrefs.getUserId(context);
    }

    public static String getToken(Context context) {
        return AccountPrefs.getToken(context);
    }

    /** The avatar key ("p1".."p20", see CommonHelper.pageImageIds). */
    public static String getHeadPicture(Context context) {
        return AccountPrefs.getAvatarId(context);
    }

    public static String getNickname(Context context) {
        return AccountPrefs.getRealName(context);
    }

    /** The province id (see CommonHelper.getProvinceName). */
    public static String getProvince(Context context) {
        return AccountPrefs.getProvinceId(context);
    }

    /** "w" (arts), "l" (sciences) or "" (see CommonHelper.getStreamLabel). */
    public static String getArtsOrSciences(Context context) {
        return AccountPrefs.getWl(context);
    }

    public static String getGradeYear(Context context) {
        return (String) SpUtils.getShare(context, KEY_GRADE_YEAR, "");
    }

    public static void setGradeYear(Context context, String gradeYear) {
        SpUtils.putShare(context, KEY_GRADE_YEAR, gradeYear);
    }
}
