/*
 * Builds one Retrofit-backed HomeworkService for the homework API and caches it, along with the
 * single OkHttpClient it runs on. getInstance creates the holder lazily. getService builds
 * Retrofit on first use from buildClient, a Gson converter with JsonUtils.StringAdapterFactory,
 * and an RxJava2 call adapter. Because service is static, it is built once per process, whichever
 * holder asks for it. Each request passes CommonHeaderProvider, then the logging interceptor, then
 * JsonResponseInterceptor, in the order they are added, and all three lazy fields use
 * double-checked locking on the class object.
 */
package com.valvotro.ewt360.homework.http;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import android.text.TextUtils;

import com.google.gson.GsonBuilder;
import com.valvotro.android.http.ParamsInterceptor;
import com.valvotro.commom.MstApplication;
import com.valvotro.commom.account.AccountPrefs;
import com.valvotro.commom.utils.AppInfoUtils;
import com.valvotro.commom.utils.CommonHelper;
import com.valvotro.commom.utils.JsonResponseInterceptor;
import com.valvotro.commom.utils.JsonUtils;
import com.orhanobut.logger.Logger;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class HomeworkHttpClient {

    private static HomeworkHttpClient instance = null;

    /**
     * Static and volatile so that a caller passing the unlocked null check in getService sees a
     * fully built proxy rather than a half-published one.
     */
    private static volatile HomeworkService service = null;

    /**
     * Assigned only inside buildClient while holding the class lock, and reused on every later
     * call.
     */
    private OkHttpClient client = null;

    /**
     * The second null check inside the lock stops two threads that both passed the first check
     * from each creating a holder.
     */
    public static HomeworkHttpClient getInstance() {
        if (instance == null) {
            synchronized (HomeworkHttpClient.class) {
                if (instance == null) instance = new HomeworkHttpClient();
            }
        }
        return instance;
    }

    /**
     * The first call builds the proxy under the class lock; later calls return the cached proxy
     * without locking.
     */
    public HomeworkService getService() {
        if (service == null) {
            synchronized (HomeworkHttpClient.class) {
                if (service == null) {

                    // The StringAdapterFactory is registered on the Gson used for every response,
                    // and RxJava2CallAdapterFactory is what lets the interface methods return
                    // Flowable.
                    Retrofit retrofit = new Retrofit.Builder()
                            .client(buildClient())
                            .baseUrl("https://teacher.example")
                            .addConverterFactory(GsonConverterFactory.create(new GsonBuilder()
                                    .registerTypeAdapterFactory(new JsonUtils.StringAdapterFactory<>())
                                    .create()))
                            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                            .build();
                    service = retrofit.create(HomeworkService.class);
                }
            }
        }
        return service;
    }

    /**
     * Called from getService while the class lock is already held; Java monitors are reentrant, so
     * taking the same lock again here does not deadlock.
     */
    private OkHttpClient buildClient() {
        if (client == null) {
            synchronized (HomeworkHttpClient.class) {
                if (client == null) {
                    OkHttpClient.Builder builder = new OkHttpClient.Builder();

                    HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
                        @Override
                        public void log(String message) {
                            // json格式的正文单独打印
                            if (!TextUtils.isEmpty(message)) {
                                // The isEmpty check above keeps substring(0, 1) from throwing on
                                // an empty line. Only lines starting with { or [ are logged, so
                                // headers and other lines that BODY level emits are dropped.
                                String subMsg = message.substring(0, 1);
                                if ("{".equals(subMsg) || "[".equals(subMsg)) {
                                    Logger.i("Json-收到响应: " + message);
                                }
                            }
                        }
                    });
                    // BODY level makes the interceptor emit headers and full bodies, which the
                    // filter above narrows to JSON bodies.
                    loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);

                    // 公共参数
                    builder.addInterceptor(new CommonHeaderProvider());
                    // OkHttp runs application interceptors outermost first on the request and
                    // innermost first on the response. The logger therefore sees the request after
                    // the common parameters are added, and the response after
                    // JsonResponseInterceptor has handled it.
                    builder.addInterceptor(loggingInterceptor);

                    builder.addInterceptor(new JsonResponseInterceptor());

                    client = builder.build();
                }
            }
        }

        return client;
    }

    /**
     * Supplies ParamsInterceptor with headers, a query token and a form token; each call re-reads
     * the account values from AccountPrefs rather than caching them.
     */
    private static class CommonHeaderProvider extends ParamsInterceptor {

        @Override
        public Map<String, String> getHeaders() {
            // The stored id is parsed to int and XORed with the constant before sending; applying
            // the same XOR again recovers the id.
            int userid = CommonHelper.parseInt(AccountPrefs.getUserId(MstApplication.getInstance()));
            Map<String, String> map = new HashMap<>();
            map.put("User-Agent", "EWT");
            map.put("Accept-Charset", "utf-8");
            map.put("userid", String.valueOf(userid ^ 0x1cce456));
            String ver = AppInfoUtils.getVersionName(MstApplication.getInstance());
            map.put("version", ver);
            // Combines the version name and device model, e.g. version 2.1 on a device whose MODEL
            // is X gives mst-Android_2.1/X.
            map.put("Client-Agent", "mst-Android_" + ver + "/" + android.os.Build.MODEL);
            return map;
        }

        @Override
        public Map<String, String> getQueryParams() {
            Map<String, String> map = new HashMap<>();
            map.put("token", AccountPrefs.getToken(MstApplication.getInstance()));
            return map;
        }

        @Override
        public Map<String, String> getFormParams() {
            Map<String, String> map = new HashMap<>();
            map.put("token", AccountPrefs.getToken(MstApplication.getInstance()));
            return map;
        }
    }
}
