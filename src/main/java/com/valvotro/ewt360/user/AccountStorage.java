/*
 * Keeps the signed-in account's fields in shared preferences through static methods. Each getter
 * reads one fixed key with a default: an empty string, 0, or 99 for the mini card type. Each
 * setter writes that key back. Saving the user ID also tags the logger and pushes the new ID to
 * every registered observer. Those observers live in one process-wide list that is created lazily
 * and can be read and changed from different threads.
 */
package com.valvotro.ewt360.user;

import android.content.Context;
import android.text.TextUtils;

import com.valvotro.commom.utils.SpUtils;
import com.valvotro.ewt360.core.usercenter.UserIdObserver;
import com.orhanobut.logger.Logger;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 自定义数据存储类。添加UserId变化通知
 */
public class AccountStorage {

    /**
     * Marked volatile so a list created in registerUserIdObserver on one thread is seen by
     * notifyUserIdObservers on another. It stays null until the first registration.
     */
    private static volatile List<UserIdObserver> observers;

    public static String getUserId(Context context) {
        // The cast expects a String under USER_ID. An absent key yields the empty string.
        String userId = (String) SpUtils.getShare(context, "USER_ID", "");
        return userId;
    }

    public static void saveUserId(Context context, String userId) {
        // The value is persisted before observers are told, so an observer that calls getUserId
        // inside its callback already reads the new ID.
        SpUtils.putShare(context, "USER_ID", userId);
        Logger.setUserId(userId);

        notifyUserIdObservers(userId);
    }

    private static void notifyUserIdObservers(String userId) {
        if (observers != null) {
            // The loop walks a copy-on-write snapshot. An observer added or removed during the
            // loop does not disturb it and only takes part in later notifications. Callbacks run
            // in turn on the thread that called saveUserId.
            for (UserIdObserver observer : observers) {
                observer.onUserIdChanged(userId);
            }
        }
    }

    public static String getAccount(Context context) {
        String account = (String) SpUtils.getShare(context, "ACCOUNT", "");
        return account;
    }

    public static void saveAccount(Context context, String account) {
        SpUtils.putShare(context, "ACCOUNT", account);
    }

    /**
     * Makes four separate preference writes in this order, one per field.
     */
    public static void saveUserProfile(Context context, String avataId, String qq, String name, String tel) {
        saveAvatarId(context, avataId);
        saveQQ(context, qq);
        saveRealName(context, name);
        saveTel(context, tel);
    }

    public static void saveAvatarId(Context context, String avataId) {
        SpUtils.putShare(context, "AVATA_ID", avataId);
    }

    public static String getQQ(Context context) {
        return (String) SpUtils.getShare(context, "QQ", "");
    }

    public static void saveQQ(Context context, String qq) {
        SpUtils.putShare(context, "QQ", qq);
    }

    public static String getHistoricalType(Context context) {
        return (String) SpUtils.getShare(context, "HISTORICALTYPE", "");
    }

    public static void saveHistoricalType(Context context, String historicalType) {
        SpUtils.putShare(context, "HISTORICALTYPE", historicalType);
    }

    public static void saveWl(Context context, String wl) {
        SpUtils.putShare(context, "WL", wl);
    }

    public static String getRealName(Context context) {
        String name = (String) SpUtils.getShare(context, "REAL_NAME", "");
        return name;
    }

    public static void saveRealName(Context context, String name) {
        SpUtils.putShare(context, "REAL_NAME", name);
    }

    public static String getTel(Context context) {
        return (String) SpUtils.getShare(context, "TEL", "");
    }

    public static void saveTel(Context context, String tel) {
        SpUtils.putShare(context, "TEL", tel);
    }

    public static int getCardType(Context context) {
        return (int) SpUtils.getShare(context, "CARD_TYPE", 0);
    }

    public static void saveCardType(Context context, int cardType) {
        SpUtils.putShare(context, "CARD_TYPE", cardType);
    }


    public static void saveMiniCardType(Context context, int minicardType) {
        SpUtils.putShare(context, "MINI_CARD_TYPE", minicardType);
    }

    public static int getMiniCardType(Context context) {
        // With no saved value the mini card type reads as 99, unlike CARD_TYPE, which defaults to
        // 0.
        return (int) SpUtils.getShare(context, "MINI_CARD_TYPE", 99);
    }

    public static String getToken(Context context) {
        String token = (String) SpUtils.getShare(context, "TOKEN", "");
        return token;
    }

    public static void saveToken(Context context, String token) {
        SpUtils.putShare(context, "TOKEN", token);
    }

    public static void saveTeacherFlag(Context context, boolean isTeacher) {
        SpUtils.putShare(context, "IS_TEACHER", isTeacher);
    }

    public static void saveBindMobileFlag(Context context, boolean isBindMobile) {
        SpUtils.putShare(context, "IS_BIND_MOBILE", isBindMobile);
    }

    public static void saveAccessType(Context context, int accessType) {
        SpUtils.putShare(context, "ACCESS_TYPE", accessType);
    }

    public static String getExpireDate(Context context) {
        return (String) SpUtils.getShare(context, "EXPIRE_DATE", "");
    }

    public static void saveExpireDate(Context context, String expireDate) {
        SpUtils.putShare(context, "EXPIRE_DATE", expireDate);
    }

    public static String getProvinceId(Context context) {
        return (String) SpUtils.getShare(context, "PROVINCE_ID", "");
    }

    public static void saveProvinceId(Context context, String provinceId) {
        // An empty value or "0" is ignored and not written, so the previously stored province
        // stays in place instead of being cleared.
        if (!TextUtils.isEmpty(provinceId) && !provinceId.equalsIgnoreCase("0")) {
            SpUtils.putShare(context, "PROVINCE_ID", provinceId);
        }
    }

    /**
     * 卡账号来源
     */
    public static void saveAccountSource(Context context, int accountSource) {
        // The key is lower-case, unlike the others, and getAccountSource must use the same key.
        SpUtils.putShare(context, "accountSource", accountSource);
    }

    public static int getAccountSource(Context context) {
        return (int)SpUtils.getShare(context, "accountSource",0);
    }

    /**
     * Synchronized so two threads registering for the first time cannot each create a list and
     * lose one observer's registration. Duplicates are not checked, so the same observer added
     * twice is notified twice.
     */
    public static synchronized void registerUserIdObserver(UserIdObserver observer) {
        if (observers == null) {
            // AppInitializer registers from its background start while a login may notify on the
            // main thread; a copy-on-write list lets both happen at once.
            observers = new CopyOnWriteArrayList<UserIdObserver>();
        }
        observers.add(observer);
    }

    /**
     * Removes only the first matching entry, and does nothing before any observer has registered.
     */
    public static void unregisterUserIdObserver(UserIdObserver observer) {
        if (observers != null) {
            observers.remove(observer);
        }
    }
}
