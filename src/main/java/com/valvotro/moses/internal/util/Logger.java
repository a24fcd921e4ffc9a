/*
 * A static logging gate over android.util.Log in which one shared numeric level decides which
 * calls reach the system log.
 */
package com.valvotro.moses.internal.util;

import android.util.Log;

public class Logger {

	/**
	 * Debug needs 2 or less, info and warn need 3 or less, and error needs 4 or less, so the
	 * default of 3 hides debug output and 5 silences everything.
	 */
	private static volatile int level = 3;

	public static void setLevel(int level) {
		Logger.level = level;
	}

	public static boolean isDebugEnabled() {
		return level <= 2;
	}

	public static boolean isInfoEnabled() {
		return level <= 3;
	}

	public static void debug(String tag, String msg) {
		if (level <= 2) {
			Log.d(tag, msg);
		}
	}

	public static void info(String tag, String msg) {
		if (level <= 3) {
			Log.i(tag, msg);
		}
	}

	public static void warn(String tag, String msg) {
		if (level <= 3) {
			Log.w(tag, msg);
		}
	}

	public static void error(String tag, String msg, Throwable t) {
		if (level <= 4) {
			Log.e(tag, msg, t);
		}
	}
}
