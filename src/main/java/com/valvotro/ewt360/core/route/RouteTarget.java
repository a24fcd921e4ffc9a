/*
 * Plain holder pairing a page key with a target key.
 */
package com.valvotro.ewt360.core.route;

public class RouteTarget {

    public String page;

    public String target;
}
