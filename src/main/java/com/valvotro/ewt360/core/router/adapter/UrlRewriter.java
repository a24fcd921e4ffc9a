/*
 * Maps some decoded command texts onto other domain/action pairs before routing. The
 * open_permission matches must equal the text exactly, spacing included; any text holding both
 * "user" and "open_extreme_zone" becomes course/open_extreme_zone, params dropped.
 */
package com.valvotro.ewt360.core.router.adapter;

public class UrlRewriter {
    public static String rewrite(String url) {
        if(url.equals("{\"domain\":\"user\", \"action\":\"open_permission\",\"params\":{\"type\":\"0\"}}")) {
            url = "{\"domain\":\"member\", \"action\":\"membercenter\"}";
        } else if(url.equals("{\"domain\":\"user\", \"action\":\"open_permission\",\"params\":{\"type\":\"1\"}}")) {
            url = "{\"domain\":\"member\", \"action\":\"membercarddetail\"}";
        } else if(url.contains("user") && url.contains("open_extreme_zone")) {
            url = "{\"domain\":\"course\", \"action\":\"open_extreme_zone\",\"params\":{}}";
        }

        return url;
    }
}
