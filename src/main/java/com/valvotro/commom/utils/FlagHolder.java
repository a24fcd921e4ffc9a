/*
 * Holds one static boolean, false at start; reset clears it.
 */
package com.valvotro.commom.utils;

public final class FlagHolder {

	private static boolean flag = false;

	public static boolean getFlag() {
		return flag;
	}

	public static void reset(){
		flag = false;
	}
}
