package com.valvotro.ewt360.messagecenter.api.service;

import a.ac;
import a.w;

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
    private static LogService logService = null;
    private static w client = null;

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

    /**
     * NullBodyConverterFactory is added before the shared Gson factory, so it is asked first for
     * every response.
     */
    public LogService getLogService() {
        if (logService == null) {
            synchronized (ClogApiClient.class) {
                if (logService == null) {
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
     * Locks on MessageApiClient.class rather than this class, so it shares a lock with
     * MessageApiClient's lazy setup. Unlike those clients, it adds no header or param interceptor.
     */
    private w createClient() {
        if (null == client) {
            synchronized (MessageApiClient.class) {
                if (null == client) {
                    w.a_2 builder = new w.a_2();
                    builder.a(30, TimeUnit.SECONDS);

                    a.b.a_2 loggingInterceptor = new a.b.a_2(new a.b.a_2.b_2() {
                        @Override
                        public void log(String s) {
                            if (!TextUtils.isEmpty(s)) {
                                String log = s.substring(0, 1);
                                if ("{".equals(log) || "[".equals(log)) {
                                    com.orhanobut.logger.f.a("Json-收到响应: " + s, new Object[0]);
                                }
                            }
                        }
                    });
                    loggingInterceptor.a(a.b.a_2.a_3.BODY);
                    builder.a(loggingInterceptor);
                    builder.a(new JsonResponseInterceptor());
                    client = builder.a();
                }
            }
        }
        return client;
    }

    /**
     * Inner, not static, so every instance holds a reference to its ClogApiClient.
     */
    public class NullBodyConverterFactory extends Converter.Factory {

        @Override
        public Converter<ac, ?> responseBodyConverter(final Type type, Annotation[] annotations, Retrofit retrofit) {
            // The next converter after this factory, which here is the Gson one.
            final Converter<ac, ?> delegate = retrofit.nextResponseBodyConverter(this, type, annotations);
            return new Converter<ac, Object>() {
                @Override
                public Object convert(ac value) throws IOException {
                    // Returns null without calling the delegate when value.b() is 0. Otherwise the
                    // delegate handles the body.
                    return value.b() == 0 ? null : delegate.convert(value);
                }
            };
        }

    }

}
