/*
 * Wraps Gson for parsing and serialising. parseObject registers StringAdapterFactory so every
 * String field reads a null or object value as "". parseList uses plain Gson settings, and toJson2
 * uses them with HTML escaping turned off.
 */
package com.valvotro.commom.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * JSON解析类
 */
public class JsonUtils {

    public static class StringAdapterFactory<T> implements TypeAdapterFactory {
        @SuppressWarnings("unchecked")
        @Override
        public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
            // Returning null for every other type makes Gson fall back to its own adapters, so
            // only String fields are affected.
            Class<T> rawType = (Class<T>) type.getRawType();
            if (rawType == String.class) {
                return (TypeAdapter<T>) new StringTypeAdapter();
            }
            return null;
        }
    }

    public static class StringTypeAdapter extends TypeAdapter<String> {

        @Override
        public String read(JsonReader reader) throws IOException {
            return readString(reader);
        }

        @Override
        public void write(JsonWriter writer, String value) throws IOException {
            writeString(writer, value);
        }

        public String readString(JsonReader reader) throws IOException {
            String value = "";
            // Example: {"name":null} and {"name":{"a":1}} both give name "", while {"name":7}
            // gives "7" because nextString accepts numbers.
            if (reader.peek() == JsonToken.NULL) {
                reader.nextNull();
                value = "";
            } else if (reader.peek() == JsonToken.BEGIN_OBJECT) {
                // skipValue consumes the whole object, nested members included, so the reader is
                // positioned at the next field.
                reader.skipValue();
                value = "";
            } else {
                value = reader.nextString();
            }
            return value;
        }

        public void writeString(JsonWriter writer, String value) throws IOException {
            // Writing keeps null as JSON null; only reading maps it to "", so a write followed by
            // a read does not restore null.
            if (value == null) {
                writer.nullValue();
            } else {
                writer.value(value);
            }
        }
    }

    /**
     * 字符串解析为对象
     */
    public static <T> T parseObject(String jsonString, Class<T> cls) {
        T t = null;
        try {
            Gson gson = new GsonBuilder().disableHtmlEscaping()
                    .registerTypeAdapterFactory(new StringAdapterFactory<T>())
                    .create();
            // Any parse failure, such as malformed JSON or an array where a string is expected, is
            // logged and returns null.
            t = gson.fromJson(jsonString, cls);
        } catch (Exception e) {
            com.orhanobut.logger.Logger.e(e);
        }

        return t;
    }

    /**
     * 解析指定数组字段的字符串
     */
    public static <T> List<T> parseList(String jsonString, Class<T> cls) {
        Gson gson = new Gson();
        List<T> list = new ArrayList<T>();

        // The input must be a JSON array; anything else makes getAsJsonArray throw, and nothing
        // here catches it.
        JsonArray array = new JsonParser().parse(jsonString)
                .getAsJsonArray();

        for (final JsonElement elem : array) {
            // Elements are read with a default Gson that lacks the String adapter, so null strings
            // stay null here.
            list.add(gson.fromJson(elem, cls));
        }
        return list;
    }

    /**
     * 将对象转化成json字符串
     *
     * @param e 实体对象
     * @return json字符串
     */
    public static String toJson2(Object e) {
        GsonBuilder builder = new GsonBuilder();
        builder.disableHtmlEscaping();
        return builder.create().toJson(e);
    }

}
