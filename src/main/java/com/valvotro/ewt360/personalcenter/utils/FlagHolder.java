/*
 * Process-wide boolean flag that starts false; volatile, so a write on one thread is visible to
 * reads on other threads.
 */
package com.valvotro.ewt360.personalcenter.utils;

public final class FlagHolder {
    private static volatile boolean flag = false;

    public static boolean getFlag() {
        return flag;
    }


    public static void setFlag(boolean flag) {
        FlagHolder.flag = flag;
    }
}
