/*
 * Tracks, per user, whether two prompts were read today by storing the current date string under
 * each prompt's key. A read check compares the stored value with today's date. A mark therefore
 * lasts only for the day it was made, and the prompt counts as unread again once the date changes.
 */
package com.valvotro.ewt360.career.presenter.cache;

import android.content.Context;

import com.valvotro.commom.MstApplication;
import com.valvotro.commom.account.AccountPrefs;
import com.valvotro.commom.utils.DateFormatUtils;
import com.valvotro.commom.utils.SpUtils;

public class VolunteerPromptCache {

    /**
     * key提示
     */
    private static String volunteerKey ="CAREER_VOLUNTEER_PROMPT_READ";

    /**
     * 全国key
     */
    private static String quanguoVolunteerKey ="CAREER_QUANGUO_VOLUNTEER_PROMPT_READ";

    /**
     * 是否已阅读志愿提示
     * @param context
     * @return
     */
    public static boolean isVolunteerPromptRead(Context context) {
        // With nothing stored, the empty default is compared instead; a date saved on an earlier
        // day no longer matches.
        return SpUtils.getShare(context, volunteerKey+AccountPrefs.getUserId(MstApplication.getInstance()), "").toString().equals(DateFormatUtils.getCurrentDate());
    }

    /**
     * 标记志愿提示已阅读
     * @param context
     */
    public static void markVolunteerPromptRead(Context context) {
        // Overwrites any earlier date, so marking again on a later day renews the read state for
        // that day.
        SpUtils.putShare(context, VolunteerPromptCache.volunteerKey+AccountPrefs.getUserId(MstApplication.getInstance()), DateFormatUtils.getCurrentDate());
    }


    /**
     * 是否已阅读全国志愿提示
     * @param context
     */
    public static boolean isQuanguoVolunteerPromptRead(Context context) {
        // Same date comparison on a separate key, so the two prompts are tracked independently.
        return SpUtils.getShare(context, quanguoVolunteerKey+AccountPrefs.getUserId(MstApplication.getInstance()), "").toString().equals(DateFormatUtils.getCurrentDate());
    }

    /**
     * 标记全国志愿提示已阅读
     * @param context
     */
    public static void markQuanguoVolunteerPromptRead(Context context) {
        SpUtils.putShare(context, VolunteerPromptCache.quanguoVolunteerKey+AccountPrefs.getUserId(MstApplication.getInstance()), DateFormatUtils.getCurrentDate());
    }
}
