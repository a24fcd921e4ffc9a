package com.valvotro.android.http;

import a.aa;
import a.ab;
import a.p;
import a.r;
import a.s;
import a.t;
import a.v;
import a.z;

import com.orhanobut.logger.Logger;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;


/**
 * Adds common headers, GET query parameters and POST form fields to each request.
 */
public abstract class ParamsInterceptor implements t {


    @Override
    public ab intercept(a_2 chain) throws IOException {
        z request = chain.a();
        z.a_2 requestBuilder = request.e();

        // Starts from the request's existing headers. The result is applied only when getHeaders
        // returns entries.
        r.a_2 headers = request.c().b();
        Map<String, String> headerMap = getHeaders();
        if (headerMap != null && !headerMap.isEmpty()) {
            for (Map.Entry<String, String> entry : headerMap.entrySet()) {
                headers.a(entry.getKey(), entry.getValue());
            }
            requestBuilder.a(headers.a());
        }

        // Only GET and POST are changed further. Other methods keep just the header changes.
        String method = request.b();
        if ("GET".equals(method)) {
            s.a_2 url = request.a().p();
            Map<String, String> queryParams = getQueryParams();

            // A null or empty map leaves the URL as it was.
            if (queryParams != null && !queryParams.isEmpty()) {
                for (Map.Entry<String, String> entry : queryParams.entrySet()) {
                    url.a(entry.getKey(), entry.getValue());
                }
                requestBuilder.a(url.c());
            }
            Logger.a("http:" + method + " url:" + request.a().a() + "body:" + String.valueOf(queryParams));
        } else if ("POST".equals(method)) {
            Map<String, String> queryBodys;
            aa requestBody = request.d();
            if (requestBody != null && requestBody instanceof p) {
                p.a_2 formBuilder = new p.a_2();

                p formBody = (p) requestBody;
                // Original fields are copied first, so putAll lets getFormParams win on duplicate
                // names. Because this is a HashMap, the rebuilt body does not keep the original
                // field order.
                queryBodys = new HashMap<>();
                int size = formBody.a();
                for (int i = 0; i < size; i++) {
                    queryBodys.put(formBody.b(i), formBody.d(i));
                }

                Map<String, String> formBodyMap = getFormParams();
                // When getFormParams returns null, the original body is kept, but it is still
                // logged.
                if (formBodyMap != null) {
                    queryBodys.putAll(formBodyMap);
                    for (Map.Entry<String, String> entry : queryBodys.entrySet()) {
                        formBuilder.a(entry.getKey(), entry.getValue());
                    }
                    requestBuilder.a(request.b(), formBuilder.a());
                }
                Logger.a("http:" + method + " url:" + request.a().a() + " body:" + queryBodys.toString());
            } else if (requestBody != null && requestBody instanceof v) {
                // Common fields are added before the original parts. The body is rebuilt even when
                // getFormParams returns null.
                v.a_2 multipartBuilder = new v.a_2().a(v.e);

                v multipartBody = (v) requestBody;
                List<v.b_2> bodyList = multipartBody.a();
                Map<String, String> formParams = getFormParams();
                if (formParams != null) {
                    for (Map.Entry<String, String> entry : formParams.entrySet()) {
                        multipartBuilder.a(entry.getKey(), entry.getValue());
                    }
                }
                for (v.b_2 part : bodyList) {
                    multipartBuilder.a(part);
                }
                requestBuilder.a(multipartBuilder.a());
            }


        }
        return chain.a(requestBuilder.a());
    }

    public abstract Map<String, String> getHeaders();


    public abstract Map<String, String> getQueryParams();

    public abstract Map<String, String> getFormParams();
}
