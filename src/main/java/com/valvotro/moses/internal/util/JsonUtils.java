/*
 * Converts objects to and from JSON using one shared Gson instance. That instance serialises only
 * fields marked with @Expose and leaves HTML characters unescaped. Every String goes through
 * StringTypeAdapter, which turns null into an empty string, and every Double goes through
 * DoubleSerializer, which writes whole values without a fraction. The fromJson overloads swallow
 * parse errors and return null.
 */
package com.valvotro.moses.internal.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.lang.reflect.Type;

public class JsonUtils {
    /**
     * Built once and shared by every call. The factory handles every String type, and the
     * serializer only affects how Double values are written.
     */
    static Gson gson = new GsonBuilder()
            // 设置为：只导出Expose注解标记的字段
            .excludeFieldsWithoutExposeAnnotation()
            // 默认会将Html标签转义，输出为unicode，调用此函数后，可避免
            .disableHtmlEscaping()
            .registerTypeAdapterFactory(new StringAdapterFactory())
            .registerTypeAdapter(Double.class, new DoubleSerializer()).create();

    /**
     * 生成Json信息
     *
     * @param src
     * @return 生成的json
     */
    public static String toJson(Object src) {

        return gson.toJson(src);
    }

    /**
     * 将json转化为对象
     *
     * @param json
     * @param classOfT
     * @return
     */
    public static <T> T fromJson(String json, Class<T> classOfT) {
        // Any failure, including malformed JSON, gives null instead of an exception, so callers
        // cannot tell bad input from a JSON "null".
        T result = null;
        try {
            result = gson.fromJson(json, classOfT);
        } catch (Exception e) {
        }
        return result;
    }


    public static <T> T fromJson(String json, Type typeOfT) {
        // Takes a Type so that generic targets such as a list of a given class can be parsed, with
        // the same null-on-failure rule.
        T result = null;
        try {
            result = gson.fromJson(json, typeOfT);
        } catch (Exception e) {
        }
        return result;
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

        public String readString(JsonReader in) throws IOException {

            String value;

            // Null reads as "" and a nested object is skipped and also reads as "". Numbers come
            // back as their text, so 12 becomes "12". Other tokens, such as an array, make
            // nextString throw, and fromJson then returns null.
            if (in.peek() == JsonToken.NULL) {
                in.nextNull();
                value = "";
            } else if (in.peek() == JsonToken.BEGIN_OBJECT) {
                in.skipValue();
                value = "";
            } else {
                value = in.nextString();
            }
            return value;
        }

        public void writeString(JsonWriter writer, String value) throws IOException {
            // A null String is written as "" rather than JSON null, so such fields are written as
            // empty strings.
            if (value == null) {
                writer.value("");
            } else {
                writer.value(value);
            }
        }
    }


    public static class StringAdapterFactory<T> implements TypeAdapterFactory {
        public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
            Class<T> rawType = (Class<T>) type.getRawType();
            // Returning null lets Gson fall back to its other adapters for every type except
            // String.
            if (rawType != String.class) {
                return null;
            }

            return (TypeAdapter<T>) new StringTypeAdapter();
        }
    }


    public static class DoubleSerializer implements JsonSerializer<Double> {

        @Override
        public JsonElement serialize(Double src, Type typeOfSrc, JsonSerializationContext context) {
            return serializeDouble(src, typeOfSrc, context);
        }


        public JsonElement serializeDouble(Double src, Type typeOfSrc, JsonSerializationContext context) {
            // Whole values are written as longs, so 3.0 becomes 3 while 3.5 stays 3.5. For 1e20,
            // longValue caps at Long.MAX_VALUE, which is not equal, so the double form is kept.
            if (src.doubleValue() == src.longValue()) {
                return new JsonPrimitive(src.longValue());
            } else {
                return new JsonPrimitive(src);
            }
        }

    }

}
