/*
 * Rewrites HTTP responses whose JSON body has code 704 into a new body built from that body, and
 * passes every other body through unchanged. The body is read fully into memory and decoded to a
 * string with the declared charset, or UTF-8 when none is given. A 704 body is replaced by output
 * of buildErrorJson. A body that cannot be parsed as a JSON object is reported through the log
 * uploader and then returned with its original bytes.
 */
package com.valvotro.commom.utils;

import android.support.annotation.NonNull;

import com.orhanobut.logger.Logger;
import com.orhanobut.logupload.ExceptionData;

import java.io.IOException;
import java.nio.charset.Charset;

import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 修改Response
 */
public class JsonResponseInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response originalResponse = chain.proceed(chain.request());
        ResponseBody originalBody = originalResponse.body();
        // Reading the bytes consumes the body's stream, so every path below has to attach a fresh
        // body built from these bytes or from new JSON.
        byte[] arrays = originalBody.bytes();

        MediaType mediaType = originalBody.contentType();
        Charset charset = mediaType != null ? mediaType.charset(Charset.forName("UTF-8")) : Charset.forName("UTF-8");
        String result = new String(arrays, charset);
        originalResponse.body().close();
        Response response;
        try {
            JSONObject jsonObject = new JSONObject(result);
            ResponseBody body;
            // optInt returns 0 when "code" is missing or not numeric, so such bodies take the
            // pass-through branch.
            int code = jsonObject.optInt("code");
            if (704 == code) {
                // For example, {"code":704,"data":"account locked"} becomes a body whose msg is
                // "account locked", with code 704 kept.
                String jsonStr = buildErrorJson(jsonObject, code);
                body = ResponseBody.create(mediaType, jsonStr);

            } else {
                // The original bytes are reused rather than re-encoding the string, so non-704
                // bodies reach the caller byte for byte.
                body = ResponseBody.create(mediaType, arrays);
            }

            response = originalResponse.newBuilder()
                    .body(body)
                    .build();
        } catch (JSONException e) {
            // Reached when the body is not a JSON object, such as an HTML page or a JSON array, or
            // when buildErrorJson fails.
            ExceptionData exceptionData = new ExceptionData();
            exceptionData.eInterfaceName = chain.request().url().url().toString();
            exceptionData.eInterfaceParam = chain.request().url().query();
            exceptionData.eInterfaceResponse = result;
            Logger.uploadException(e, "0", exceptionData);
            ResponseBody body = ResponseBody.create(mediaType, arrays);
            response = originalResponse.newBuilder()
                    .body(body)
                    .build();
        }


        return response;
    }

    /**
     * 用 data 字段作为 msg，生成 data 为空的错误 JSON
     */
    @NonNull
    private String buildErrorJson(JSONObject jsonObject, int code) throws JSONException {
        JSONObject mObject = new JSONObject();
        mObject.put("code", code);
        mObject.put("msg", jsonObject.optString("data"));
        mObject.put("data", null);

        return mObject.toString();

    }
}
