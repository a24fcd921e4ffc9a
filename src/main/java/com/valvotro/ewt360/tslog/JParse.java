/*
 * Wraps a JSON response and reads its playtoken and serverstamp fields. Input that fails to parse
 * leaves jsonObject null, so getPlayToken returns "" and getServerstamp returns null.
 */
package com.valvotro.ewt360.tslog;

import org.json.JSONException;
import org.json.JSONObject;

public class JParse {
    JSONObject jsonObject;

    public JParse(String json) {

        try {
            jsonObject = new JSONObject(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public String getPlayToken() {
        return null != jsonObject ? jsonObject.optString("playtoken") : "";
    }

    public Long getServerstamp() {
        // JSON that parses but has no "serverstamp" gives 0 rather than null, because optLong
        // defaults to 0.
        return null != jsonObject ? Long.valueOf(jsonObject.optLong("serverstamp")) : null;
    }
}
