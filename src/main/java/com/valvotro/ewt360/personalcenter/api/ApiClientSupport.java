package com.valvotro.ewt360.personalcenter.api;

import android.text.TextUtils;

import com.google.gson.GsonBuilder;
import com.valvotro.android.http.ParamsInterceptor;
import com.valvotro.commom.MstApplication;
import com.valvotro.commom.account.AccountPrefs;
import com.valvotro.commom.utils.CommonHelper;
import com.valvotro.commom.utils.JsonResponseInterceptor;
import com.valvotro.commom.utils.JsonUtils;
import com.valvotro.commom.utils.SignUtils;
import com.orhanobut.logger.Logger;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;
import retrofit2.CallAdapter;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * What the personal-center clients share: one Retrofit setup (Gson with
 * JsonUtils.StringAdapterFactory, RxJava 2 call adapter) over an OkHttp client that adds the
 * account's headers and token, logs JSON bodies and checks responses with JsonResponseInterceptor.
 */
final class ApiClientSupport {

    static final Converter.Factory converterFactory = GsonConverterFactory.create(new GsonBuilder()
            .registerTypeAdapterFactory(new JsonUtils.StringAdapterFactory<>())
            .create());

    static final CallAdapter.Factory callAdapterFactory = RxJava2CallAdapterFactory.create();

    private ApiClientSupport() {
    }

    static <T> T create(String baseUrl, boolean signed, Class<T> service) {
        return new Retrofit.Builder()
                .client(buildHttpClient(new AccountParams(signed)))
                .baseUrl(baseUrl)
                .addConverterFactory(converterFactory)
                .addCallAdapterFactory(callAdapterFactory)
                .build()
                .create(service);
    }

    private static OkHttpClient buildHttpClient(ParamsInterceptor params) {
        HttpLoggingInterceptor logger = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
            @Override
            public void log(String message) {
                // only JSON bodies are logged
                if (!TextUtils.isEmpty(message)) {
                    String first = message.substring(0, 1);
                    if ("{".equals(first) || "[".equals(first)) {
                        Logger.i("Json-收到响应: " + message);
                    }
                }
            }
        });
        logger.setLevel(HttpLoggingInterceptor.Level.BODY);
        return new OkHttpClient.Builder()
                .connectTimeout(30L, TimeUnit.SECONDS)
                .readTimeout(30L, TimeUnit.SECONDS)
                .writeTimeout(30L, TimeUnit.SECONDS)
                .addInterceptor(params)
                .addInterceptor(logger)
                .addInterceptor(new JsonResponseInterceptor())
                .build();
    }

    /**
     * The account's user id (masked with the same XOR value as the other clients) and token, read
     * on every request so that a new login is used at once. A signed client also sends a sign
     * made of the token.
     */
    static class AccountParams extends ParamsInterceptor {
        private final boolean signed;

        AccountParams(boolean signed) {
            this.signed = signed;
        }

        @Override
        public Map<String, String> getHeaders() {
            int userId = CommonHelper.parseInt(AccountPrefs.getUserId(MstApplication.getInstance()));
            Map<String, String> headers = new HashMap<>();
            headers.put("User-Agent", "StudyApp");
            headers.put("Accept-Charset", "utf-8");
            headers.put("userid", String.valueOf(userId ^ 0x1cce456));
            return headers;
        }

        @Override
        public Map<String, String> getQueryParams() {
            return accountParams();
        }

        @Override
        public Map<String, String> getFormParams() {
            return accountParams();
        }

        private Map<String, String> accountParams() {
            String token = AccountPrefs.getToken(MstApplication.getInstance());
            Map<String, String> params = new HashMap<>();
            params.put("token", token);
            if (signed) {
                params.put("sign", SignUtils.signParams(token));
            }
            return params;
        }
    }
}
