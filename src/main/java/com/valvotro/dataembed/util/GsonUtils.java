package com.valvotro.dataembed.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * Writes only the fields marked @Expose, so database ids and helpers stay out of uploads.
 */
public class GsonUtils {

    private static final Gson gson = new GsonBuilder()
            .excludeFieldsWithoutExposeAnnotation()
            .disableHtmlEscaping()
            .create();

    public static String toJson(Object src) {
        return gson.toJson(src);
    }
}
