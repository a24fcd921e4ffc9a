package com.valvotro.commom.global;

/**
 * Process-wide flags shared between screens.
 */
public final class GlobalState {
    /** Whether the "no network" notice has been shown since the connection went away. */
    private static volatile boolean networkAvailable = false;

    private GlobalState() {
    }

    public static boolean isNetworkAvailable() {
        return networkAvailable;
    }

    public static void setNetworkAvailable(boolean available) {
        networkAvailable = available;
    }
}
