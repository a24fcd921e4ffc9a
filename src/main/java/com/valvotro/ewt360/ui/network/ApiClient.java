/*
 * Lazily builds one shared Retrofit HomeApi on top of one OkHttpClient, each created on first use
 * with double-checked locking. Requests pass through three interceptors in order. The first adds
 * fixed headers, a user id header, and version and sign parameters. The second is a body-level
 * logger that prints only lines starting with { or [. The third is a JSON response interceptor.
 * The converter and call adapter factories come from the ApiClient class in the model network
 * package.
 */
package com.valvotro.ewt360.ui.network;

import android.text.TextUtils;

import com.valvotro.android.http.ParamsInterceptor;
import com.valvotro.commom.account.AccountPrefs;
import com.valvotro.commom.utils.AppInfoUtils;
import com.valvotro.commom.utils.CommonHelper;
import com.valvotro.commom.utils.JsonResponseInterceptor;
import com.valvotro.commom.utils.SignUtils;
import com.valvotro.ewt360.EwtApplication;
import com.orhanobut.logger.Logger;

import java.util.HashMap;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;
import retrofit2.Retrofit;

/**
 * homepage api 客户端
 */

public class ApiClient {


    private static String baseUrl = "http://172.16.211.21:8813";

    private static ApiClient instance = null;

    private OkHttpClient client = null;
    /**
     * Static and volatile, so the double-checked lock in getHomeApi publishes one HomeApi shared
     * by every ApiClient instance.
     */
    private static volatile HomeApi homeApi = null;

    /**
     * The first call creates the instance under the class lock; later calls return it without
     * locking.
     */
    public static ApiClient getInstance() {
        if (instance == null) {
            synchronized (ApiClient.class) {
                if (instance == null)
                    instance = new ApiClient();
            }
        }
        return instance;
    }

    /**
     * The first call builds the service with buildOkHttpClient and the shared factories; later
     * calls return the cached proxy.
     */
    public HomeApi getHomeApi() {
        if (homeApi == null) {
            synchronized (ApiClient.class) {
                if (homeApi == null) {
                    homeApi = new Retrofit.Builder()
                            .client(buildOkHttpClient())
                            .baseUrl("http://www.edu-portal.example")
                            .addConverterFactory(com.valvotro.ewt360.model.network.ApiClient.gsonConverterFactory)
                            .addCallAdapterFactory(com.valvotro.ewt360.model.network.ApiClient.callAdapterFactory)
                            .build()
                            .create(HomeApi.class);
                }
            }
        }
        return homeApi;
    }

    private OkHttpClient buildOkHttpClient() {
        if (client == null) {
            // Locks on the ApiClient class in the model network package, not this class, so this
            // builder and getHomeApi use different monitors.
            synchronized (com.valvotro.ewt360.model.network.ApiClient.class) {
                if (client == null) {
                    OkHttpClient.Builder httpClientBuilder = new OkHttpClient.Builder();
                    // config logger
                    HttpLoggingInterceptor loggingInterceptor =
                            new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
                                @Override
                                public void log(String message) {

                                    // Empty messages are skipped before the first character is
                                    // taken, because substring(0, 1) throws on an empty string.
                                    if (!TextUtils.isEmpty(message)) {
                                        String head = message.substring(0, 1);
                                        // Only lines that look like JSON objects or arrays are
                                        // logged, so header and status lines are dropped; for
                                        // example, a line starting with --> prints nothing.
                                        if ("{".equals(head) || "[".equals(head)) {
                                            Logger.i("Json-收到响应: " + message);
                                        }
                                    }
                                }
                            });
                    // BODY level makes the interceptor emit request and response bodies, which the
                    // filter above needs in order to see any JSON.
                    loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);

                    // Added first, so the headers and parameters it adds are already on the
                    // request when the logger sees it.
                    httpClientBuilder.addInterceptor(new RequestParamsProvider());

                    httpClientBuilder.addInterceptor(loggingInterceptor);
                    // Added last, so it sits nearest the network and sees each response before the
                    // logger does.
                    httpClientBuilder.addInterceptor(new JsonResponseInterceptor());

                    client = httpClientBuilder.build();
                }
            }
        }
        return client;
    }

    /**
     * Supplies what ParamsInterceptor attaches to requests. Each getter builds a fresh map from
     * current prefs and app info whenever it is called, so a changed user or version shows up on
     * the next call.
     */
    private static class RequestParamsProvider extends ParamsInterceptor {

        @Override
        public Map<String, String> getHeaders() {
            int userId = CommonHelper.parseInt(AccountPrefs.getUserId(EwtApplication.getInstance()));
            Map<String, String> headers = new HashMap<>();
            headers.put("User-Agent", "EWT");
            headers.put("Accept-Charset", "utf-8");
            // The header carries the parsed user id XORed with a fixed constant, not the plain id;
            // XORing again with the same constant recovers the id.
            int encryptedUserId = userId ^ 0x1CCE456;
            headers.put("userid", String.valueOf(encryptedUserId));
            return headers;
        }

        @Override
        public Map<String, String> getQueryParams() {
            Map<String, String> queryParams = new HashMap<>();
            queryParams.put("version", AppInfoUtils.getVersionName(EwtApplication.getInstance()));
            // The sign is computed from the literal 1 and the version name. Query and form maps
            // carry identical version and sign entries.
            queryParams.put("sign", SignUtils.signParams(String.valueOf(1), AppInfoUtils.getVersionName(EwtApplication.getInstance())));
            return queryParams;
        }

        @Override
        public Map<String, String> getFormParams() {
            Map<String, String> formParam = new HashMap<>();
            formParam.put("version", AppInfoUtils.getVersionName(EwtApplication.getInstance()));
            formParam.put("sign", SignUtils.signParams(String.valueOf(1), AppInfoUtils.getVersionName(EwtApplication.getInstance())));
            return formParam;
        }
    }
}
