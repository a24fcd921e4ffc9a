/*
 * Serializes any object to JSON with Gson, leaving HTML characters such as < and & unescaped.
 */
package com.valvotro.ewt360.core.common;

import com.google.gson.GsonBuilder;

public class GsonUtil {

    public static String toJson3(Object data) {
        GsonBuilder builder = new GsonBuilder();
        builder.disableHtmlEscaping();
        return builder.create().toJson(data);
    }
}
