/*
 * Holds the Gson converter and RxJava2 call adapter factories used by all three FM API builders,
 * and lazily builds FmCommentApi against ApiUrls.xinliUrl(). On first use, create() builds an
 * OkHttp client with a 30-second connect timeout and the same three-interceptor chain as the other
 * factories. The difference is FmCommentParamsInterceptor, which sends the token, the app version
 * code and a feature-flag value as "sid", and no device fields. The client and API live in static
 * fields, so every caller shares one instance.
 */
package com.valvotro.ewt360.fm.api;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import android.text.TextUtils;

import com.google.gson.GsonBuilder;
import com.valvotro.android.http.ParamsInterceptor;
import com.valvotro.commom.MstApplication;
import com.valvotro.commom.account.AccountPrefs;
import com.valvotro.commom.config.FeatureFlags;
import com.valvotro.commom.protocol.ApiUrls;
import com.valvotro.commom.utils.AppInfoUtils;
import com.valvotro.commom.utils.CommonHelper;
import com.valvotro.commom.utils.JsonResponseInterceptor;
import com.valvotro.commom.utils.JsonUtils;
import com.valvotro.ewt360.fm.api2.FmCommentApi;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import retrofit2.CallAdapter;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class FmCommentApiFactory {

    /**
     * Builds Gson with JsonUtils.StringAdapterFactory registered, so every response parsed through
     * any of the three builders is read by a Gson that consults that factory. FmApiProvider and
     * FmTestApiFactory reuse this same instance.
     */
    public static Converter.Factory gsonConverterFactory =
            GsonConverterFactory
                    .create(new GsonBuilder()
                            .registerTypeAdapterFactory(new JsonUtils.StringAdapterFactory<>())
                            .create());

    /**
     * Lets interface methods return RxJava 2 types such as Flowable.
     */
    public static CallAdapter.Factory callAdapterFactory = RxJava2CallAdapterFactory.create();

    private volatile static FmCommentApiFactory instance = null;

    private static OkHttpClient client;

    private static volatile FmCommentApi commentApi;

    private static OkHttpClient createClient() {
        if (client == null) {
            // Double-checked under the class lock, which FmApiProvider and FmTestApiFactory also
            // take when building their clients.
            synchronized (FmCommentApiFactory.class) {
                if (client == null) {
                    OkHttpClient.Builder builder = new OkHttpClient.Builder();
                    // Only the connect timeout is raised. Read and write timeouts keep OkHttp's
                    // defaults, and the other two factories' clients keep the default connect
                    // timeout as well.
                    builder.connectTimeout(30, TimeUnit.SECONDS);
                    HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
                        @Override
                        public void log(String message) {
                            if (!TextUtils.isEmpty(message)) {
                                String firstS = message.substring(0, 1);
                                if ("{".equals(firstS) || "[".equals(firstS)) {
                                    com.orhanobut.logger.Logger.i("Json-收到响应: " + message);
                                }
                            }
                        }
                    });
                    loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
                    // Same order as the other factories: params first, then logging, with
                    // JsonResponseInterceptor innermost, so the logged request already carries the
                    // added fields.
                    builder.addInterceptor(new FmCommentParamsInterceptor());
                    builder.addInterceptor(loggingInterceptor);
                    builder.addInterceptor(new JsonResponseInterceptor());
                    client = builder.build();
                }
            }
        }
        return client;
    }

    /**
     * Static, so callers need no instance. commentApi is volatile and checked again under the
     * lock, so concurrent first calls normally build the service once.
     */
    public static FmCommentApi create() {
        if (commentApi == null) {
            synchronized (FmCommentApiFactory.class) {
                if (commentApi == null) {
                    commentApi = new Retrofit.Builder()
                            .client(createClient())
                            .baseUrl(ApiUrls.xinliUrl())
                            .addConverterFactory(gsonConverterFactory)
                            .addCallAdapterFactory(callAdapterFactory)
                            .build().create(FmCommentApi.class);
                }
            }
        }
        return commentApi;
    }



    public static class FmCommentParamsInterceptor extends ParamsInterceptor {

        @Override
        public Map<String, String> getHeaders() {
            // Same "userid" header as the other interceptors: the parsed stored id XORed with the
            // same fixed constant.
            int mUserId = CommonHelper.parseInt(AccountPrefs.getUserId(MstApplication.getInstance()));
            Map<String, String> headers = new HashMap<>();
            headers.put("User-Agent", "AppClient");
            headers.put("Accept-Charset", "utf-8");
            headers.put("userid", String.valueOf(mUserId ^ 0x1cce456));
            return headers;
        }

        @Override
        public Map<String, String> getQueryParams() {
            // The token and version code are read each time this is called. The version code
            // becomes a String by concatenation, so 120 is sent as "120".
            Map map = new HashMap<>();
            map.put("token", AccountPrefs.getToken(MstApplication.getInstance()));
            map.put("osVersion", AppInfoUtils.getVersionCode(MstApplication.getInstance())+"");
            // "sid" takes FeatureFlags.enabled here, where the other two interceptors send "6".
            map.put("sid", FeatureFlags.enabled);
            return map;
        }

        @Override
        public Map<String, String> getFormParams() {
            // Builds the same three fields as the query map, for form-encoded bodies.
            Map map = new HashMap<>();
            map.put("token", AccountPrefs.getToken(MstApplication.getInstance()));
            map.put("osVersion", AppInfoUtils.getVersionCode(MstApplication.getInstance())+"");
            map.put("sid", FeatureFlags.enabled);
            return map;
        }
    }

}
