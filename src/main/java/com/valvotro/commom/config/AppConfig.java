package com.valvotro.commom.config;

/**
 * App-wide constants of the request signing (SignUtils).
 */
public final class AppConfig {
    /** The first part of the keyed hash sent in request headers. */
    public static final String signPrefix = "SIGN_KEY_PLACEHOLDER";

    private AppConfig() {
    }
}
