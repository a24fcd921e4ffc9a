/*
 * Gson adapters that make String fields tolerant of server JSON. The factory returns StringAdapter
 * only for the String type and null for every other type, so Gson uses its default adapters there.
 * On read, JSON null and JSON objects become "" instead of null or a parse error. RetrofitService
 * registers the factory on its response converter.
 */
package com.valvotro.android.pay.internal.utils;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public class GsonUtil {

    public static class NullStringToEmptyAdapterFactory<T> implements TypeAdapterFactory {
        @SuppressWarnings("unchecked")
        @Override
        public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
            Class<T> rawType = (Class<T>) type.getRawType();
            if (rawType != String.class) {
                return null;
            }
            return (TypeAdapter<T>) new StringAdapter();
        }
    }


    public static class StringAdapter extends TypeAdapter<String> {
        public String read(JsonReader reader) throws IOException {
            if (reader.peek() == JsonToken.NULL) {
                reader.nextNull();
                return "";
            }
            else if (reader.peek()== JsonToken.BEGIN_OBJECT){
                reader.skipValue();
                return "";
            }
            // Numbers are returned as their text, for example 200 becomes "200".
            return reader.nextString();
        }
        public void write(JsonWriter writer, String value) throws IOException {
            // Writing keeps null as JSON null; the empty-string mapping applies only when reading.
            if (value == null) {
                writer.nullValue();
                return;
            }
            writer.value(value);
        }
    }


}
