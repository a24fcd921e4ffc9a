/*
 * Builds request signatures: plain concatenations of strings are hashed with Md5Utils, while
 * sorted key-value strings and raw parameter lists are passed to the native SignJni library.
 * Header values come from computeKeyedHash, which combines the configured prefix and a timestamp,
 * and buildDeviceToken, which uses the stored user id.
 */
package com.valvotro.commom.utils;

import com.valvotro.commom.MstApplication;
import com.valvotro.commom.account.AccountPrefs;
import com.valvotro.commom.config.AppConfig;
import com.mstjni.SignJni;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

/**
 * 签名
 */
public class SignUtils {

    /**
     * 前后加盐拼接任意数量的参数后生成MD5
     */
    public static String signParams(String... paramStr) {
        StringBuilder stringBuilder = new StringBuilder();
        // The same salt is placed before and after the parameters; for example,
        // signParams("a","b") hashes salt + "ab" + salt, and no arguments hashes salt + salt.
        stringBuilder.append("SIGN_SALT_PLACEHOLDER");
        for (int i = 0, j = paramStr.length; i < j; i++) {
            stringBuilder.append(paramStr[i]);
        }
        stringBuilder.append("SIGN_SALT_PLACEHOLDER");
        return Md5Utils.md5(stringBuilder.toString());
    }

    /**
     * 通过任意数量的参数生成MD5加密的sign
     */
    public static String joinAndEncode(String... param) {
        StringBuilder stringBuilder = new StringBuilder();
        // Parts are joined with no separator, so ("ab","c") and ("a","bc") produce the same hash.
        for (String paramStr : param) {
            stringBuilder.append(paramStr);
        }
        return Md5Utils.md5(stringBuilder.toString());
    }

    /**
     * 使用sign加密Header的参数
     *
     * @param timeSpan
     */
    public static String computeKeyedHash(String timeSpan) {
        // The order is prefix, key and timestamp; lowercasing gives a stable hex case whatever
        // Md5Utils returns.
        return joinAndEncode(AppConfig.signPrefix,
                "SIGN_KEY_PLACEHOLDER",
                timeSpan).toLowerCase();
    }

    /**
     * 用于请求Header中的deviceToken
     */
    public static String buildDeviceToken() {

        // The stored user id sits between two copies of the key string, so the token changes
        // whenever the account changes.
        return joinAndEncode("SIGN_KEY_PLACEHOLDER",
                AccountPrefs.getUserId(MstApplication.getInstance()),
                "SIGN_KEY_PLACEHOLDER").toLowerCase();
    }

    /**
     * 对字典的key排序后拼接生成sign
     */
    public static String generateMapSign(HashMap<String, String> map) {


        Set<String> keySet = map.keySet();
        List<String> keyList = new ArrayList<>(keySet);
        // Sorting removes any dependence on HashMap iteration order; String ordering is
        // case-sensitive, so uppercase keys sort before lowercase ones.
        Collections.sort(keyList); //排序

        StringBuilder stringBuilder = new StringBuilder();

        for (String key : keyList) {
            // A null value makes concat throw NullPointerException.
            String str = "&".concat(key).concat("=").concat(map.get(key));
            stringBuilder.append(str);
        }
        // For example, {b=2, a=1} produces "&a=1&b=2&", with a leading and a trailing ampersand.
        stringBuilder.append("&");
        return SignJni.sortGenerateSign(stringBuilder.toString());
    }

    public static String createSign(String... params) {
        return SignJni.createSign(params).toLowerCase();
    }
}
