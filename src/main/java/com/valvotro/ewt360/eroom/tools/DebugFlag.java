/*
 * Holds one static flag that enable() turns on and nothing resets.
 */
package com.valvotro.ewt360.eroom.tools;

public final class DebugFlag {
    private static boolean enabled = false;

    public static void enable() {
        enabled = true;
    }
}
