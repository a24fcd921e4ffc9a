/*
 * Maps numeric subject codes to Chinese display labels through the Subject2 enum. It also hands
 * out every subject as a modifiable list.
 */
package com.valvotro.ewt360.questionbank.constant;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SubjectCatalog {

    /**
     * Declaration order is not code order. For example, chinese (1) comes after english (3), and
     * getAllSubjects returns this declaration order.
     */
    public enum Subject2{
        all(0,"全部"),
        math(2,"数学"),
        english(3,"英语"),
        chinese(1,"语文"),
        physics(4,"物理"),
        chemistry(5,"化学"),
        biology(6,"生物"),
        politics(7,"政治"),
        history(8,"历史"),
        geography(9,"地理"),
        art(10,"美术"),
        common_technology(11,"通用技术"),
        information_technology(12,"信息技术"),
        other(100,"其他");

        int code;
        String label;

        Subject2(int code, String label) {
            this.code = code;
            this.label = label;
        }

        public int getCode() {
            return code;
        }

        public String getLabel() {
            return label;
        }

        /**
         * Scans every constant in turn. A code with no match, such as 13, returns null, so callers
         * must check the result.
         */
        public static Subject2 fromCode(int code) {
            for (Subject2 subject2 :
                    Subject2.values()) {
                if (subject2.getCode() == code) {
                    return subject2;
                }
            }
            return null;
        }
    }

    public static List<Subject2> getAllSubjects() {
        // The Arrays.asList view is fixed-size. Copying it into an ArrayList lets callers add or
        // remove entries without affecting the enum.
        return new ArrayList<>(Arrays.asList(Subject2.class.getEnumConstants()));
    }

}
