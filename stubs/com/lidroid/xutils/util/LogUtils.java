// Stand-in for xUtils 2 (com.lidroid.xutils.util.LogUtils; xUtils 2 has no Maven coordinates):
// debug/error logging through android.util.Log, tagged with the calling class.
package com.lidroid.xutils.util;

import android.util.Log;

public class LogUtils {
    public static void d(String message) {
        Log.d(callerTag(), message);
    }

    public static void e(String message) {
        Log.e(callerTag(), message);
    }

    public static void e(String message, Throwable tr) {
        Log.e(callerTag(), message, tr);
    }

    private static String callerTag() {
        StackTraceElement[] trace = new Throwable().getStackTrace();
        String name = trace.length > 2 ? trace[2].getClassName() : "xUtils";
        return name.substring(name.lastIndexOf('.') + 1);
    }
}
