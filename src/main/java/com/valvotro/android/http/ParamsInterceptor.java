/*
 * Rewrites each outgoing request to carry shared values from the three abstract getters: extra
 * headers on every request, extra query parameters on GET, and extra fields merged into POST form
 * or multipart bodies. Headers and GET parameters stay untouched when their getter returns null or
 * an empty map. Requests with other methods or body types get only the headers.
 */
package com.valvotro.android.http;

import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import com.orhanobut.logger.Logger;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;


/**
 * Adds common headers, GET query parameters and POST form fields to each request.
 */
public abstract class ParamsInterceptor implements Interceptor {


    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Request.Builder requestBuilder = request.newBuilder();

        Headers.Builder headers = request.headers().newBuilder();
        // Headers are appended with add, so a name already on the request gains a second value
        // instead of being replaced.
        Map<String, String> headerMap = getHeaders();
        if (headerMap != null && !headerMap.isEmpty()) {
            for (Map.Entry<String, String> entry : headerMap.entrySet()) {
                headers.add(entry.getKey(), entry.getValue());
            }
            requestBuilder.headers(headers.build());
        }

        String method = request.method();
        if ("GET".equals(method)) {
            HttpUrl.Builder url = request.url().newBuilder();
            Map<String, String> queryParams = getQueryParams();

            if (queryParams != null && !queryParams.isEmpty()) {
                for (Map.Entry<String, String> entry : queryParams.entrySet()) {
                    // addQueryParameter appends, so an existing parameter with the same name
                    // stays; for example, ?page=2 plus a common page=1 gives ?page=2&page=1.
                    url.addQueryParameter(entry.getKey(), entry.getValue());
                }
                requestBuilder.url(url.build());
            }
            // The log shows the URL as it was before the common parameters were added.
            Logger.i("http:" + method + " url:" + request.url().url() + "body:" + String.valueOf(queryParams));
        } else if ("POST".equals(method)) {
            Map<String, String> queryBodys;
            RequestBody requestBody = request.body();
            if (requestBody != null && requestBody instanceof FormBody) {
                FormBody.Builder formBuilder = new FormBody.Builder();

                FormBody formBody = (FormBody) requestBody;
                // The existing fields go into a HashMap, so a repeated name keeps only its last
                // value and the rebuilt body does not keep the original field order.
                queryBodys = new HashMap<>();
                int size = formBody.size();
                for (int i = 0; i < size; i++) {
                    queryBodys.put(formBody.name(i), formBody.value(i));
                }

                Map<String, String> formBodyMap = getFormParams();
                if (formBodyMap != null) {
                    // Common fields overwrite same-named request fields: a=1 in the form plus a=2
                    // and b=3 from getFormParams gives a body of a=2 and b=3.
                    queryBodys.putAll(formBodyMap);
                    for (Map.Entry<String, String> entry : queryBodys.entrySet()) {
                        formBuilder.add(entry.getKey(), entry.getValue());
                    }
                    // When getFormParams returns null, the original body is sent as it was and the
                    // log shows only its own fields.
                    requestBuilder.method(request.method(), formBuilder.build());
                }
                Logger.i("http:" + method + " url:" + request.url().url() + " body:" + queryBodys.toString());
            } else if (requestBody != null && requestBody instanceof MultipartBody) {
                // The rebuilt body is always multipart/form-data, whatever subtype the original
                // used, and it is rebuilt even when getFormParams returns null.
                MultipartBody.Builder multipartBuilder = new MultipartBody.Builder().setType(MultipartBody.FORM);

                MultipartBody multipartBody = (MultipartBody) requestBody;
                List<MultipartBody.Part> bodyList = multipartBody.parts();
                Map<String, String> formParams = getFormParams();
                if (formParams != null) {
                    // Common fields are placed before the request's own parts.
                    for (Map.Entry<String, String> entry : formParams.entrySet()) {
                        multipartBuilder.addFormDataPart(entry.getKey(), entry.getValue());
                    }
                }
                for (MultipartBody.Part part : bodyList) {
                    multipartBuilder.addPart(part);
                }
                requestBuilder.post(multipartBuilder.build());
            }


        }
        return chain.proceed(requestBuilder.build());
    }

    /**
     * Extra headers for every request; null or an empty map adds none.
     */
    public abstract Map<String, String> getHeaders();


    /**
     * Extra query parameters, used only for GET requests.
     */
    public abstract Map<String, String> getQueryParams();

    /**
     * Extra fields for POST form and multipart bodies, read once per request.
     */
    public abstract Map<String, String> getFormParams();
}
