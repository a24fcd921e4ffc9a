/*
 * Reads the data object of a JSON reply into a four-item string list in fixed positions: PlateID,
 * Title, FmTitle and Whisper. Malformed JSON is logged and yields null.
 */
package com.valvotro.ewt360.fm.parser;

import com.orhanobut.logger.Logger;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class FmInfoParser {
    public static ArrayList<String> parseFmInfo(String result) {
        ArrayList<String> reply = null;
        JSONObject jsonObject;

        try {
            jsonObject = 	new JSONObject(result);
            JSONObject data = jsonObject.optJSONObject("data");
            if (data == null) data = new JSONObject();
            reply = new ArrayList<String>();
            // Because an absent data object is replaced by an empty one, the list still has four
            // items: "0" here from optInt's default, then three empty strings.
            reply.add(data.optInt("PlateID") + "");
            reply.add(data.optString("Title"));
            reply.add(data.optString("FmTitle"));
            reply.add(data.optString("Whisper"));
        } catch (JSONException e) {
            Logger.e(e);
        }

        return reply;
    }
}
