/*
 * Checked exception whose message joins msg, what and extra with no separators, so ("x", 1, 2)
 * gives "xwhat=1extra=2".
 */
package com.valvotro.android.http.error;

public class ExtraErrorException extends Exception {
    public ExtraErrorException(String msg, int what, int extra) {
        super(msg + "what=" + what + "extra=" + extra);
    }

}
