/*
 * Parses a JSON string once and reads the play token and the server timestamp from it.
 */
package com.valvotro.commom.tslog;

import com.orhanobut.logger.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class JParse {

    JSONObject jsonObject;

    public JParse(String str) {
        try {
            // Malformed input is logged and leaves jsonObject null. The getters then return an
            // empty string and null.
            jsonObject = new JSONObject(str);
        } catch (JSONException e) {
            Logger.e(e);
        }
    }

    public String getPlayToken() {

        if (jsonObject != null) {
            return jsonObject.optString("playtoken");
        } else {
            return "";
        }

    }

    public Long getServerstamp() {

        // A missing or non-numeric serverstamp gives 0, not null. Null only means the text wasn't
        // parsed.
        return jsonObject != null ? Long.valueOf(jsonObject.optLong("serverstamp"))  : null;
    }
}
