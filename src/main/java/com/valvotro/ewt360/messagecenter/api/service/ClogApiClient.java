/*
 * Provides one cached LogService proxy that posts log uploads to a fixed base URL. getInstance
 * lazily builds the singleton, and getLogService lazily builds the Retrofit proxy on its own
 * OkHttpClient. That client has the logging and JsonResponseInterceptor chain but no parameter
 * interceptor, so no token or user headers are added. It reuses MessageApiClient's Gson and RxJava
 * factories and places NullBodyConverterFactory ahead of Gson, so empty responses become null
 * instead of reaching the parser.
 */
package com.valvotro.ewt360.messagecenter.api.service;

import okhttp3.ResponseBody;
import okhttp3.OkHttpClient;

import android.text.TextUtils;

import com.valvotro.commom.utils.JsonResponseInterceptor;
import com.valvotro.ewt360.messagecenter.api.MessageApiClient;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.concurrent.TimeUnit;

import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Clog Api Client
 *
 */
public class ClogApiClient {
    private static ClogApiClient instance = null;
    private static volatile LogService logService = null;
    private static OkHttpClient client = null;

    public static ClogApiClient getInstance() {
        if (instance == null) {
            synchronized (ClogApiClient.class) {
                if (instance == null) {
                    instance = new ClogApiClient();
                }
            }
        }
        return instance;
    }

    public LogService getLogService() {
        if (logService == null) {
            synchronized (ClogApiClient.class) {
                if (logService == null) {
                    // Retrofit tries converter factories in the order added, so
                    // NullBodyConverterFactory wraps each response body first and hands non-empty
                    // ones on to the Gson converter.
                    logService = new Retrofit.Builder()
                            .client(createClient())
                            .baseUrl("http://log-upload.example")
                            .addConverterFactory(new NullBodyConverterFactory())
                            .addConverterFactory(MessageApiClient.gsonConverterFactory)
                            .addCallAdapterFactory(MessageApiClient.rxCallAdapterFactory)
                            .build()
                            .create(LogService.class);
                }
            }
        }
        return logService;
    }

    /**
     * Locks on MessageApiClient.class rather than ClogApiClient.class, the same monitor that
     * MessageApiClient's lazy getters use.
     */
    private OkHttpClient createClient() {
        if (null == client) {
            synchronized (MessageApiClient.class) {
                if (null == client) {
                    OkHttpClient.Builder builder = new OkHttpClient.Builder();
                    builder.connectTimeout(30, TimeUnit.SECONDS);

                    okhttp3.logging.HttpLoggingInterceptor loggingInterceptor = new okhttp3.logging.HttpLoggingInterceptor(new okhttp3.logging.HttpLoggingInterceptor.Logger() {
                        @Override
                        public void log(String s) {
                            if (!TextUtils.isEmpty(s)) {
                                String log = s.substring(0, 1);
                                if ("{".equals(log) || "[".equals(log)) {
                                    com.orhanobut.logger.Logger.i("Json-收到响应: " + s);
                                }
                            }
                        }
                    });
                    loggingInterceptor.setLevel(okhttp3.logging.HttpLoggingInterceptor.Level.BODY);
                    builder.addInterceptor(loggingInterceptor);
                    builder.addInterceptor(new JsonResponseInterceptor());
                    client = builder.build();
                }
            }
        }
        return client;
    }

    /**
     * Inner, non-static class, so it needs an enclosing ClogApiClient; getLogService creates it
     * from the singleton instance.
     */
    public class NullBodyConverterFactory extends Converter.Factory {

        @Override
        public Converter<ResponseBody, ?> responseBodyConverter(final Type type, Annotation[] annotations, Retrofit retrofit) {
            // Finds the converter registered after this factory, the Gson one here.
            // contentLength() returns -1 when the length is unknown, which is not 0, so such
            // bodies still go to the delegate.
            final Converter<ResponseBody, ?> delegate = retrofit.nextResponseBodyConverter(this, type, annotations);
            return new Converter<ResponseBody, Object>() {
                @Override
                public Object convert(ResponseBody value) throws IOException {
                    // Returns null without calling the delegate when value.contentLength() is 0. Otherwise the
                    // delegate handles the body.
                    return value.contentLength() == 0 ? null : delegate.convert(value);
                }
            };
        }

    }

}
