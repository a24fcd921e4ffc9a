package com.valvotro.ewt360.member;

import java.util.Calendar;

/***
 * 会员卡有效期年份计算
 */
public class CardYearCalculator {

    /**
     * Calendar.MONTH is zero-based, so a value below 8 means January to August; from September on,
     * the card runs to September 1 of the next year. A cardYear of 0 or less counts as 1.
     * For example, cardYear 3 in November of year Y gives Y+3.
     */
    public static int resolveYear(int cardYear) {
        Calendar calendar = Calendar.getInstance();
        int currentYear = calendar.get(Calendar.YEAR);
        int mouth = calendar.get(Calendar.MONTH);
        if (cardYear > 0) {
            currentYear += (cardYear - 1);
        }

        if (mouth < 8) {
            return currentYear;
        } else {
            return currentYear + 1;
        }
    }
}
