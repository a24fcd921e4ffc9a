/*
 * Checked exception Router throws for a missing @Param key, reported as -6.
 */
package com.valvotro.ewt360.core.router.exception;

/**
 * 路由异常
 */

public class RouteException extends Exception {
    public RouteException(String message) {
        super(message);
    }
}
