/*
 * greenDAO converter that stores a String-to-Object HashMap property as a JSON text column and
 * reads it back. The TypeToken keeps the generic map type for JsonUtils when parsing, and each
 * conversion logs the full content at info level.
 */
package com.valvotro.moses.internal.event;

import android.util.Log;

import com.google.gson.reflect.TypeToken;
import com.valvotro.moses.internal.util.JsonUtils;

import java.util.HashMap;

import org.greenrobot.greendao.converter.PropertyConverter;

public class HashMapConverter implements PropertyConverter {

    @Override
    public Object convertToDatabaseValue(Object entityProperty) {
        // Expects the entity value to be a HashMap and the column value to be a String.
        return serializeMap((HashMap<String, Object>) entityProperty);
    }

    @Override
    public Object convertToEntityProperty(Object databaseValue) {
        return parseMap((String) databaseValue);
    }

    public HashMap<String, Object> parseMap(String json) {
        Log.i("moses","convertToEntityProperty: " + json);
        return (HashMap<String, Object>) JsonUtils.fromJson(json, new TypeToken<HashMap<String, Object>>(){}.getType());
    }

    public String serializeMap(HashMap<String, Object> map) {
        Log.i("moses","convertToDatabaseValue: " + map.toString());
        return JsonUtils.toJson(map);
    }
}
