/*
 * Static helpers store the signed-in user's data as single keys in shared preferences through
 * SpUtils: user id, profile fields, token, card types, province and a few flags. Each getter casts
 * the stored Object to the type of its default, so a key must always be written with that same
 * type. Clearing writes empty strings rather than removing keys, so a cleared key and a
 * never-written key read back the same. isLoggedIn depends only on the token. logout clears the
 * stored data first and then tells EventBus subscribers to quit.
 */
package com.valvotro.commom.account;

import android.content.Context;
import android.text.TextUtils;

import com.valvotro.commom.utils.SpUtils;
import com.orhanobut.logger.Logger;

import org.simple.eventbus.EventBus;

public class AccountPrefs {
    //***begin*** #userinfo

    //用户id
    public static String getUserId(Context context) {
        // Returns "" both before the first login and after clearUserInfo.
        return (String) SpUtils.getShare(context, "USER_ID", "");
    }

    public static void setUserId(Context context, String id) {
        SpUtils.putShare(context, "USER_ID", id);
        // Also tags Logger output with the id, so clearing the id with "" also clears the tag.
        Logger.setUserId(id);
    }

    public static String getAccount(Context context) {
        return (String) SpUtils.getShare(context, "ACCOUNT", "");
    }

    public static void setAccount(Context context, String account) {
        SpUtils.putShare(context, "ACCOUNT", account);
    }

    public static void setGoOutDate(Context context, String goouttime) {
        SpUtils.putShare(context, "GO_OUT_DATE", goouttime);
    }

    public static void setProfile(Context context, String avatarId, String qq, String realName, String tel) {
        // Each field is written by its own setter. Passing "" for all four, as clearUserInfo does,
        // blanks the whole profile.
        setAvatarId(context, avatarId);
        setQq(context, qq);
        setRealName(context, realName);
        setTel(context, tel);
    }

    //用户头像
    public static String getAvatarId(Context context) {
        return (String) SpUtils.getShare(context, "AVATA_ID", "");
    }

    public static void setAvatarId(Context context, String avataId) {
        SpUtils.putShare(context, "AVATA_ID", avataId);
    }

    //qq
    public static String getQq(Context context) {
        return (String) SpUtils.getShare(context, "QQ", "");
    }

    public static void setQq(Context context, String qq) {
        SpUtils.putShare(context, "QQ", qq);
    }

    public static String getHistoricalType(Context context) {
        return (String) SpUtils.getShare(context, "HISTORICALTYPE", "");
    }

    public static void setHistoricalType(Context context, String historicaltype) {
        SpUtils.putShare(context, "HISTORICALTYPE", historicaltype);
    }

    //真实姓名
    public static String getRealName(Context context) {
        return (String) SpUtils.getShare(context, "REAL_NAME", "");
    }

    public static void setRealName(Context context, String RealName) {
        SpUtils.putShare(context, "REAL_NAME", RealName);
    }

    public static String getTel(Context context) {
        return (String) SpUtils.getShare(context, "TEL", "");
    }

    public static void setTel(Context context, String tel) {
        SpUtils.putShare(context, "TEL", tel);
    }

    public static int getCardType(Context context) {
        // 99 is the value when no card type has been stored. getMiniCardType uses the same
        // default.
        return (int) SpUtils.getShare(context, "CARD_TYPE", 99);
    }

    public static void setCardType(Context context, int cardType) {
        SpUtils.putShare(context, "CARD_TYPE", cardType);
    }

    public static void setMiniCardType(Context context, int cardType) {
        SpUtils.putShare(context, "MINI_CARD_TYPE", cardType);
    }

    public static int getMiniCardType(Context context) {
        return (int) SpUtils.getShare(context, "MINI_CARD_TYPE", 99);
    }

    public static String getWl(Context context) {
        return (String) SpUtils.getShare(context, "WL", "");
    }

    public static void setWl(Context context, String Wordlevel) {
        SpUtils.putShare(context, "WL", Wordlevel);
    }

    public static String getEWordState(Context context) {
        return (String) SpUtils.getShare(context, "E_Word_State", "");
    }

    public static void setEWordState(Context context, String eWordState) {
        SpUtils.putShare(context, "E_Word_State", eWordState);
    }

    //***begin*** #token
    public static String getToken(Context context) {
        return (String) SpUtils.getShare(context, "TOKEN", "");
    }

    public static void setToken(Context context, String token) {
        SpUtils.putShare(context, "TOKEN", token);
    }

    public static boolean isBindMobile(Context context) {
        // Returns false when the key was never written.
        return (boolean) SpUtils.getShare(context, "IS_BIND_MOBILE", false);
    }
    //***end*** #token

    public static int getAccessType(Context context) {
        // Returns 1 when the key was never written.
        return (int) SpUtils.getShare(context, "ACCESS_TYPE", 1);
    }

    public static String getExpireDate(Context context) {
        // Reads EXPIRE_DATE. setExpireDateUnix writes a separate key, EXPIRE_DATE_UNIX, so it does
        // not change this result.
        return (String) SpUtils.getShare(context, "EXPIRE_DATE", "");
    }

    public static void setExpireDateUnix(Context context, String val) {
        SpUtils.putShare(context, "EXPIRE_DATE_UNIX", val);
    }

    //***begin*** #province
    public static String getProvinceId(Context context) {
        return (String) SpUtils.getShare(context, "PROVINCE_ID", "");
    }

    public static void setProvinceId(Context context, String provinceId) {
        // null, "" and "0" (in any case) are ignored and the earlier province stays. For example,
        // "12" is stored but "0" leaves the old value, so this setter cannot clear the key.
        if (!TextUtils.isEmpty(provinceId) && !"0".equalsIgnoreCase(provinceId))
            SpUtils.putShare(context, "PROVINCE_ID", provinceId);
    }

    public static String getNoNetWhenExit(Context context) {
        return (String) SpUtils.getShare(context, "NO_NET_WHEN_EXIT", "");
    }

    public static void setNoNetWhenExit(Context context, String noNetWhenExit) {
        SpUtils.putShare(context, "NO_NET_WHEN_EXIT", noNetWhenExit);
    }

    public static String getGeTuiUserId(Context context) {
        return (String) SpUtils.getShare(context, "GE_TUI_USER_ID", "");
    }

    public static void setGeTuiUserId(Context context, String geTuiUserId) {
        SpUtils.putShare(context, "GE_TUI_USER_ID", geTuiUserId);
    }

    public static String getHaveClass(Context context) {
        return (String) SpUtils.getShare(context, "HAVE_CLASS", "");
    }

    public static void setHaveClass(Context context, String haveClass) {
        SpUtils.putShare(context, "HAVE_CLASS", haveClass);
    }
    //***end*** #province

    public static boolean isLoggedIn(Context context) {
        // A user counts as logged in only while a non-empty token is stored. clearToken turns this
        // false.
        return !TextUtils.isEmpty(getToken(context));
    }

    /**
     * 退出登陆
     *
     * @param context
     */
    public static void logout(Context context) {
        // Storage is cleared before the event is posted, so subscribers that react to it already
        // see isLoggedIn return false.
        clearAll(context);

        postQuitEvent();
    }

    public static void postQuitEvent() {
        // Posts the value 0 under the tag "QUIT" on the default EventBus. BaseActivity posts the
        // same tag when a forced update is declined.
        EventBus.getDefault().post(0, "QUIT");
    }

    public static void clearAll(Context context) {
        // Clears only the user id, the four profile fields and the token, and resets HAVE_CLASS.
        // ACCOUNT, card types, province and other keys keep their values.
        clearUserInfo(context);

        clearToken(context);

        // Written as the string "false" rather than "", so after logout getHaveClass returns
        // "false", while before any write it returns "".
        setHaveClass(context, "false");
    }

    public static void clearUserInfo(Context context) {
        setUserId(context, "");
        setProfile(context, "", "", "", "");
    }

    public static void clearToken(Context context) {
        setToken(context, "");
    }

    public static int getAccountSource(Context context) {
        // Uses the lowercase key "accountSource" and returns 0 when it was never written.
        return (int) SpUtils.getShare(context, "accountSource", 0);
    }
}
