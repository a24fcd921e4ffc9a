/*
 * Builds Retrofit service proxies for the e-room: each static getter creates its API on first call
 * against its own base URL and caches it in a static field, while create can also be called
 * directly by other classes for their own services. Every proxy made through create shares one
 * OkHttpClient, made lazily by createHttpClient with a 30-second connect timeout, HeaderProvider
 * and JsonResponseInterceptor. The getters and createHttpClient are static synchronized on the
 * same class lock, so concurrent first calls cannot build two clients or two proxies of one kind.
 */
package com.valvotro.ewt360.eroom.api;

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
import com.valvotro.ewt360.eroom.api2.KnowledgeTeacherApi;
import com.valvotro.ewt360.eroom.api2.LiveApi;
import com.valvotro.ewt360.eroom.api2.RechargeApi;
import com.valvotro.ewt360.eroom.api2.SearchApi;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.CallAdapter;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The e-room's Retrofit services, each built on first use over one shared OkHttpClient:
 * live classes (LiveApi), the study site (KnowledgeTeacherApi, SearchApi) and live top-up (RechargeApi).
 */
public class ServiceFactory {

    private static final ServiceFactory INSTANCE = new ServiceFactory();

    /**
     * Created once by createHttpClient and reused by every proxy, so all e-room services share its
     * connection pool and interceptors.
     */
    private static OkHttpClient httpClient;
    private static LiveApi protocolService;
    private static KnowledgeTeacherApi commonService;
    private static RechargeApi authService;
    private static SearchApi legacyService;

    /**
     * One Gson converter with JsonUtils.StringAdapterFactory registered, shared by every Retrofit
     * that create builds, so changing it changes parsing of all e-room responses.
     */
    private static final Converter.Factory converterFactory = GsonConverterFactory.create(new GsonBuilder()
            .registerTypeAdapterFactory(new JsonUtils.StringAdapterFactory<>()).create());
    /**
     * Lets service methods return RxJava 2 types, which the presenters compose and subscribe to.
     */
    private static final CallAdapter.Factory callAdapterFactory = RxJava2CallAdapterFactory.create();

    public static ServiceFactory getInstance() {
        return INSTANCE;
    }

    public static synchronized LiveApi getProtocolService() {
        if (protocolService == null) {
            protocolService = create(ApiUrls.liveApiUrl(), LiveApi.class);
        }
        return protocolService;
    }

    public static synchronized KnowledgeTeacherApi getCommonService() {
        if (commonService == null) {
            commonService = create(ApiUrls.studyApiUrl(), KnowledgeTeacherApi.class);
        }
        return commonService;
    }

    public static synchronized RechargeApi getAuthService() {
        if (authService == null) {
            authService = create(ApiUrls.liveUrl(), RechargeApi.class);
        }
        return authService;
    }

    public static synchronized SearchApi getLegacyService() {
        if (legacyService == null) {
            legacyService = create(ApiUrls.studyUrl(), SearchApi.class);
        }
        return legacyService;
    }

    /**
     * Builds a fresh Retrofit on each call, so callers needing a single proxy must cache the
     * result as the getters do; baseUrl must end in a slash or Retrofit rejects it.
     */
    public static <T> T create(String baseUrl, Class<T> service) {
        return new Retrofit.Builder()
                .client(createHttpClient())
                .baseUrl(baseUrl)
                .addConverterFactory(converterFactory)
                .addCallAdapterFactory(callAdapterFactory)
                .build()
                .create(service);
    }

    /**
     * Interceptors run in the order added: HeaderProvider sees the request first, while
     * JsonResponseInterceptor sees the response before HeaderProvider does.
     */
    private static synchronized OkHttpClient createHttpClient() {
        if (httpClient == null) {
            httpClient = new OkHttpClient.Builder()
                    .connectTimeout(30L, TimeUnit.SECONDS)
                    .addInterceptor(new HeaderProvider())
                    .addInterceptor(new JsonResponseInterceptor())
                    .build();
        }
        return httpClient;
    }

    /** Headers, query and form parameters that every e-room request carries. */
    public static class HeaderProvider extends ParamsInterceptor {
        @Override
        public Map<String, String> getHeaders() {
            // Read on every request, so the header follows sign-in and sign-out without rebuilding
            // the client.
            int userId = CommonHelper.parseInt(AccountPrefs.getUserId(MstApplication.getInstance()));
            Map<String, String> headers = new HashMap<>();
            headers.put("User-Agent", "EWT");
            headers.put("Accept-Charset", "utf-8");
            // The header carries the parsed user id XORed with a fixed constant, not the raw id.
            headers.put("userid", String.valueOf(userId ^ 0x01CCE456));
            return headers;
        }

        @Override
        public Map<String, String> getQueryParams() {
            // Query and form parameters come from the same builder, so GET and POST requests carry
            // the same token, version code and sid.
            return commonParams();
        }

        @Override
        public Map<String, String> getFormParams() {
            return commonParams();
        }

        /**
         * Built fresh per request, so a new token or version code is picked up at call time; the
         * version code is turned into text by appending an empty string.
         */
        private Map<String, String> commonParams() {
            Map<String, String> map = new HashMap<>();
            map.put("token", AccountPrefs.getToken(MstApplication.getInstance()));
            map.put("osVersion", AppInfoUtils.getVersionCode(MstApplication.getInstance()) + "");
            map.put("sid", FeatureFlags.enabled);
            return map;
        }
    }
}
