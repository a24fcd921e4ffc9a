/*
 * Pairs numeric subject codes with Chinese display labels in the Subject2 enum, and looks a
 * constant up by its code.
 */
package com.valvotro.ewt360.core.common;

/**
 * 科目定义
 */
public class SubjectDefs {

    /**
     * 科目定义
     */
    public enum Subject2 {
        all(0,"全部"),
        math(2, "数学"),
        english(3, "英语"),
        /**
         * Listing order differs from code order: chinese has code 1 but comes after math and
         * english, so values() and ordinal() follow this listing, not the codes.
         */
        chinese(1, "语文"),
        physics(4, "物理"),
        chemistry(5, "化学"),
        biology(6, "生物"),
        politics(7, "政治"),
        history(8, "历史"),
        geography(9, "地理"),
        art(10, "美术"),
        common_technology(11, "通用技术"),
        information_technology(12, "信息技术"),
        /**
         * The codes run 0 to 12 and then jump to 100 here.
         */
        other(100, "其他");

        int code;
        String label;

        Subject2(int code, String label) {
            this.code = code;
            this.label = label;
        }

        /**
         * Scans values() in listing order; an unknown code such as 13 returns null, so callers
         * must check the result.
         */
        public static Subject2 fromCode(int code) {
            for (Subject2 subject : Subject2.values()) {
                if (subject.getCode() == code) {
                    return subject;
                }
            }
            return null;
        }

        public int getCode() {
            return code;
        }

        public String getLabel() {
            return label;
        }

    }

}
