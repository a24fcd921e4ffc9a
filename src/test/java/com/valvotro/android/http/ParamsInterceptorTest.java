/*
 * Runs ParamsInterceptor against a recording chain and inspects the request it passes on. The
 * tests check how common headers, query parameters and form fields are merged into GET, form POST
 * and multipart requests.
 */
package com.valvotro.android.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Connection;
import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;

import org.junit.Test;

public class ParamsInterceptorTest {

    /** Signs every request with a token header, a query key and a form sign, as the apps' clients do. */
    private final ParamsInterceptor interceptor = new ParamsInterceptor() {
        // Each call builds a new map, so tests cannot affect one another through shared maps.
        @Override
        public Map<String, String> getHeaders() {
            Map<String, String> map = new HashMap<>();
            map.put("token", "t1");
            return map;
        }

        @Override
        public Map<String, String> getQueryParams() {
            Map<String, String> map = new HashMap<>();
            map.put("sign", "s1");
            return map;
        }

        @Override
        public Map<String, String> getFormParams() {
            // "page" is also a field of the test form, which checks which value wins on a
            // duplicate.
            Map<String, String> map = new HashMap<>();
            map.put("userid", "42");
            map.put("page", "9");
            return map;
        }
    };

    @Test
    public void getGetsHeaderAndQueryParams() throws IOException {
        // The GET keeps its own page=1 and gains sign=s1. The common form field page=9 does not
        // replace the query value.
        Request sent = send(new Request.Builder().url("http://api.example/list?page=1").get().build());

        assertEquals("t1", sent.header("token"));
        assertEquals("s1", sent.url().queryParameter("sign"));
        assertEquals("1", sent.url().queryParameter("page"));
    }

    @Test
    public void postFormKeepsItsFieldsAndCommonParamsWinOnDuplicates() throws IOException {
        // The form has page=1 and kemu=3. After interception kemu stays 3, userid=42 is added, and
        // page becomes the common 9.
        FormBody body = new FormBody.Builder().add("page", "1").add("kemu", "3").build();
        Request sent = send(new Request.Builder().url("http://api.example/list").post(body).build());

        Map<String, String> fields = new HashMap<>();
        FormBody form = (FormBody) sent.body();
        for (int i = 0; i < form.size(); i++) {
            fields.put(form.name(i), form.value(i));
        }
        assertEquals("3", fields.get("kemu"));
        assertEquals("42", fields.get("userid"));
        assertEquals("9", fields.get("page"));
        assertEquals("POST", sent.method());
    }

    @Test
    public void multipartGetsCommonFieldsBeforeItsParts() throws IOException {
        // The multipart body has a single logFile part before interception.
        MultipartBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("logFile", "logFile", RequestBody.create(MediaType.parse("text/plain"), "x"))
                .build();
        Request sent = send(new Request.Builder().url("http://api.example/upload").post(body).build());

        MultipartBody multipart = (MultipartBody) sent.body();
        // Three parts: the two common fields, userid and page, plus the original logFile.
        assertEquals(3, multipart.parts().size());
        Buffer buffer = new Buffer();
        multipart.writeTo(buffer);
        String text = buffer.readUtf8();
        // The order is checked on the written body text: the userid part must come before the
        // logFile part.
        assertTrue(text.indexOf("name=\"userid\"") < text.indexOf("name=\"logFile\""));
    }

    /**
     * Returns the request the interceptor passed to proceed, not the response.
     */
    private Request send(Request request) throws IOException {
        RecordingChain chain = new RecordingChain(request);
        interceptor.intercept(chain);
        return chain.proceeded;
    }

    /**
     * Minimal chain that serves the given request and records what is passed on.
     */
    private static class RecordingChain implements Interceptor.Chain {
        private final Request request;
        Request proceeded;

        RecordingChain(Request request) {
            this.request = request;
        }

        @Override
        public Request request() {
            return request;
        }

        @Override
        public Response proceed(Request request) {
            // Keeps the rewritten request for the test to inspect.
            proceeded = request;
            // A canned 200 reply with an empty JSON object, so intercept returns normally.
            return new Response.Builder().request(request).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                    .body(ResponseBody.create(MediaType.parse("application/json"), "{}")).build();
        }

        @Override
        public Connection connection() {
            // No real connection exists in these tests.
            return null;
        }
    }
}
