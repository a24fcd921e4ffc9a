/*
 * Holds one public, mutable, global string value, "1" by default.
 */
package com.valvotro.commom.config;

public class FeatureFlags {
    public static String enabled = "1";
}
