/*
 * Parses a JSON response whose "data" array holds advice entries into AdviceMsgEntity objects,
 * copying content, reply, date and a comma-separated upload list into each.
 */
package com.valvotro.ewt360.personalcenter.advice;

import com.valvotro.ewt360.personalcenter.model.AdviceMsgEntity;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdviceParser {

    /**
     * Returns null when the response is not a JSON object or has no "data" array, because the list
     * is created only after both steps succeed.
     */
    public static ArrayList<AdviceMsgEntity> parseAdvice(String response) {
        // Entries parsed before an error are still returned
        ArrayList<AdviceMsgEntity> entities = null;
        try {
            JSONObject adviceJson = new JSONObject(response);
            JSONArray array = adviceJson.getJSONArray("data");
            entities = new ArrayList<>(array.length());
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                // The text and date given here are replaced by the setters just below.
                AdviceMsgEntity adviceEntity = new AdviceMsgEntity(0, "", "");
                adviceEntity.setText(object.optString("Advice_Content"));
                adviceEntity.eplyContents = object.optString("Reply_Contents");
                adviceEntity.setDate(object.optString("Advice_Date"));
                // optString yields "" for a missing key, and splitting "" gives a one-element list
                // holding "", so picPaths is never empty; "a,b" gives ["a","b"].
                adviceEntity.picPaths = Arrays.asList(object.optString("Upload").split(","));
                entities.add(adviceEntity);
            }
        } catch (JSONException e) {
            Logger.e(e);
        }
        return entities;
    }
}
