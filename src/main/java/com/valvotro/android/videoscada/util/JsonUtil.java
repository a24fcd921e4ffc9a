package com.valvotro.android.videoscada.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

import org.greenrobot.greendao.converter.PropertyConverter;

/**
 * JSON of report packages: only fields marked @Expose are written.
 */
public class JsonUtil {

    private static final Gson gson = new GsonBuilder()
            .excludeFieldsWithoutExposeAnnotation()
            .disableHtmlEscaping()
            .create();

    private static final Gson plainGson = new Gson();

    public static String toJson(Object src) {
        if (src instanceof HashMap) {
            // A map has no annotated fields; its entries are written as they are.
            return plainGson.toJson(src);
        }
        return gson.toJson(src);
    }

    /**
     * Keeps a map property as a JSON text column. Text that is no JSON object reads back as null.
     */
    public static class MapPropertyConverter implements PropertyConverter<HashMap<String, Object>, String> {

        @Override
        public HashMap<String, Object> convertToEntityProperty(String databaseValue) {
            if (databaseValue == null) {
                return null;
            }
            try {
                return plainGson.fromJson(databaseValue, new TypeToken<HashMap<String, Object>>() {
                }.getType());
            } catch (JsonSyntaxException e) {
                return null;
            }
        }

        @Override
        public String convertToDatabaseValue(HashMap<String, Object> entityProperty) {
            return entityProperty == null ? null : plainGson.toJson(entityProperty);
        }
    }
}
