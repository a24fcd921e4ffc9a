/*
 * Flattens the top-level keys of a JSON object string into a HashMap for the push handlers.
 */
package com.valvotro.ewt360.messagecenter.push;

import com.orhanobut.logger.Logger;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class JsonUtils {
    /**
     * Values keep their org.json types, so nested objects stay JSONObject. Any parse error is
     * logged, and the keys read so far are returned, often an empty map.
     */
    public static Map parseToMap(String json) {
        Map data = new HashMap();
        try {
            JSONObject jo = new JSONObject(json);
            Iterator iterator = jo.keys();
            String key = null;
            while (iterator.hasNext()) {
                key = String.valueOf(iterator.next());
                Object objectVaule = jo.get(key);
                if (objectVaule == null) {
                    objectVaule = "";
                }
                data.put(key, objectVaule);
            }
        } catch (Exception e) {
            Logger.e(e);
        }
        return data;
    }

}
