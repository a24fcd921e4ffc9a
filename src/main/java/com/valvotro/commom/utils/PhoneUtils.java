/*
 * Checks that a phone string is 11 digits starting with 1, and formats numbers into groups of 3, 4
 * and 4 separated by spaces.
 */
package com.valvotro.commom.utils;

import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 处理Phone相关的工具类
 */
public final class PhoneUtils {

    /**
     * 是否是合法的手机号(11位数字，且以"1"开头)
     */
    public static boolean isValidPhone(String phone) {
        return !TextUtils.isEmpty(phone)
                && phone.length() == 11
                && isDigitsOnly(phone)
                && phone.startsWith("1");
    }

    /**
     * 是否只有数字，没有其余字符
     *
     * @param str 判断的字符串
     * @return 只有数字返回true，否则返回false
     */
    public static boolean isDigitsOnly(String str) {
        // The * quantifier also matches "", so an empty string counts as digits only; isValidPhone
        // rules it out with its own empty check.
        Pattern pattern = Pattern.compile("[0-9]*");
        Matcher isNum = pattern.matcher(str);
        return isNum.matches();
    }

    /**
     * 电话号码格式化
     */
    public static String formatPhone(String phone) {
        if (TextUtils.isEmpty(phone)) {
            return "";
        }
        StringBuilder phoneBuilder = new StringBuilder();
        for (int i = 0; i < phone.length(); i++) {
            // Spaces are kept only at input positions 3 and 8, where an already formatted number
            // has them; every other space is dropped.
            if (i != 3 && i != 8 && phone.charAt(i) == ' ') {
                continue;
            }
            phoneBuilder.append(phone.charAt(i));
            // On reaching 4 or 9 characters without a separator, a space is inserted before the
            // last one: "13812345678" becomes "138 1234 5678".
            if ((phoneBuilder.length() == 4 || phoneBuilder.length() == 9) && phoneBuilder.charAt(phoneBuilder
                    .length() - 1) != ' ') {
                phoneBuilder.insert(phoneBuilder.length() - 1, ' ');
            }
        }
        return phoneBuilder.toString();
    }

}
