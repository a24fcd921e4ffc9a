/*
 * Builds and caches the Retrofit service proxies for the message center. There are four lazily
 * created, process-wide singletons, and each is bound to one base URL from ApiUrls and to one of
 * two shared OkHttpClients. Both clients have a 30-second connect timeout, a body logger that
 * keeps only JSON lines, and JsonResponseInterceptor. They differ only in the ParamsInterceptor
 * added first, which supplies headers, query and form params. Every lazy init uses double-checked
 * locking on the MessageApiClient class monitor, so the first caller builds the client and proxy
 * and later callers reuse them.
 */
package com.valvotro.ewt360.messagecenter.api;

import okhttp3.OkHttpClient;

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
import com.valvotro.ewt360.core.forum.IForumManager;
import com.valvotro.ewt360.core.router.Router;
import com.valvotro.ewt360.messagecenter.api.service.BbsCommentService;
import com.valvotro.ewt360.messagecenter.api.service.CoursePushCommentService;
import com.valvotro.ewt360.messagecenter.api.service.PushCommentDetailService;
import com.valvotro.ewt360.messagecenter.api.service.PushMessageService;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import retrofit2.CallAdapter;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * 专有 HTTP 调用
 *
 */
public class MessageApiClient {
    private static volatile MessageApiClient instance = null;

    //PushMessage
    private static volatile PushMessageService pushMessageService;

    //PushComment
    private static volatile PushCommentDetailService pushCommentService;

    //CoursePushComment
    private static volatile CoursePushCommentService coursePushService;

    //BBSPushComment
    private static volatile BbsCommentService bbsCommentService;

    /**
     * Gson converter shared by every Retrofit instance here and by ClogApiClient, so the
     * JsonUtils.StringAdapterFactory adapters registered on it apply to all of their responses.
     */
    public static Converter.Factory gsonConverterFactory = retrofit2.converter.gson.GsonConverterFactory.create(new GsonBuilder().registerTypeAdapterFactory(new JsonUtils.StringAdapterFactory<>()).create());

    /**
     * Lets service methods return RxJava 2 types such as Flowable, and is shared across clients in
     * the same way as the converter above.
     */
    public static CallAdapter.Factory rxCallAdapterFactory = RxJava2CallAdapterFactory.create();

    /**
     * Cached clients, each built once under the class lock by the matching factory method below.
     */
    private static OkHttpClient client;
    private static OkHttpClient forumClient;

    /**
     * Client used only by getBbsCommentService; its params come from ForumHeaders, so requests
     * carry the forum apptoken and a GBK Accept-Charset.
     */
    private static OkHttpClient createDefaultClient() {
        if (null == client) {
            synchronized (MessageApiClient.class) {
                if (null == client) {
                    OkHttpClient.Builder builder = new OkHttpClient.Builder();
                    // Only the connect timeout is set here; read and write timeouts keep OkHttp's
                    // defaults.
                    builder.connectTimeout(30, TimeUnit.SECONDS);

                    okhttp3.logging.HttpLoggingInterceptor loggingInterceptor = new okhttp3.logging.HttpLoggingInterceptor(new okhttp3.logging.HttpLoggingInterceptor.Logger() {
                        @Override
                        public void log(String s) {
                            // The emptiness check guards substring(0, 1). At BODY level the logger
                            // receives request lines, headers and bodies, but only lines starting
                            // with { or [ are passed to Logger.
                            if (!TextUtils.isEmpty(s)) {
                                String log = s.substring(0, 1);
                                if ("{".equals(log) || "[".equals(log)) {
                                    com.orhanobut.logger.Logger.i("Json-收到响应: " + s);
                                }
                            }
                        }
                    });
                    loggingInterceptor.setLevel(okhttp3.logging.HttpLoggingInterceptor.Level.BODY);
                    // OkHttp runs application interceptors in the order they are added, so params
                    // are attached before logging sees the request. On the way back,
                    // JsonResponseInterceptor handles the response first, so the logger prints
                    // whatever it returns.
                    builder.addInterceptor(new ForumHeaders());
                    builder.addInterceptor(loggingInterceptor);
                    builder.addInterceptor(new JsonResponseInterceptor());

                    client = builder.build();
                }
            }
        }
        return client;
    }

    /**
     * Client shared by the push comment, course push and push message services. It uses
     * DefaultHeaders, which sends the masked user id, the account token, the app version code and
     * FeatureFlags.enabled as sid.
     */
    private static OkHttpClient createForumClient() {
        if (null == forumClient) {
            synchronized (MessageApiClient.class) {
                if (null == forumClient) {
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
                    builder.addInterceptor(new DefaultHeaders());
                    builder.addInterceptor(loggingInterceptor);
                    builder.addInterceptor(new JsonResponseInterceptor());

                    forumClient = builder.build();
                }
            }
        }
        return forumClient;
    }

    /**
     * Service against ApiUrls.xinliUrl(). The base URL is read only when the proxy is first built,
     * so a later change in ApiUrls does not reach the cached instance.
     */
    public static PushCommentDetailService getPushCommentService() {
        if (null == pushCommentService) {
            synchronized (MessageApiClient.class) {
                if (null == pushCommentService) {
                    pushCommentService = new Retrofit.Builder()
                            .client(createForumClient())
                            .baseUrl(ApiUrls.xinliUrl())
                            .addConverterFactory(gsonConverterFactory)
                            .addCallAdapterFactory(rxCallAdapterFactory)
                            .build().create(PushCommentDetailService.class);
                }
            }
        }
        return pushCommentService;
    }

    /**
     * The only service on the default client, pointed at ApiUrls.bbsUrl(); BbsCommentService
     * declares a GBK form content type, matching ForumHeaders' Accept-Charset.
     */
    public static BbsCommentService getBbsCommentService() {
        if (null == bbsCommentService) {
            synchronized (MessageApiClient.class) {
                if (null == bbsCommentService) {
                    bbsCommentService = new Retrofit.Builder()
                            .client(createDefaultClient())
                            .baseUrl(ApiUrls.bbsUrl())
                            .addConverterFactory(gsonConverterFactory)
                            .addCallAdapterFactory(rxCallAdapterFactory)
                            .build().create(BbsCommentService.class);
                }
            }
        }
        return bbsCommentService;
    }

    /**
     * Uses forumClient with ApiUrls.studyApiUrl() and is cached the same way as the other getters.
     */
    public static CoursePushCommentService getCoursePushService() {
        if (null == coursePushService) {
            synchronized (MessageApiClient.class) {
                if (null == coursePushService) {
                    coursePushService = new Retrofit.Builder()
                            .client(createForumClient())
                            .baseUrl(ApiUrls.studyApiUrl())
                            .addConverterFactory(gsonConverterFactory)
                            .addCallAdapterFactory(rxCallAdapterFactory)
                            .build().create(CoursePushCommentService.class);
                }
            }
        }
        return coursePushService;
    }

    /**
     * Uses forumClient with ApiUrls.messageCenterUrl(), so every PushMessageService call gets
     * DefaultHeaders' token, osVersion and sid.
     */
    public static PushMessageService getPushMessageService() {
        if (null == pushMessageService) {
            synchronized (MessageApiClient.class) {
                if (null == pushMessageService) {
                    pushMessageService = new Retrofit.Builder()
                            .client(createForumClient())
                            .baseUrl(ApiUrls.messageCenterUrl())
                            .addConverterFactory(gsonConverterFactory)
                            .addCallAdapterFactory(rxCallAdapterFactory)
                            .build().create(PushMessageService.class);
                }
            }
        }
        return pushMessageService;
    }

    /**
     * Supplies the header, query and form maps to ParamsInterceptor. Each getter builds a new map
     * and reads AccountPrefs at call time, so a login or token change applies to the next request
     * without rebuilding the client.
     */
    public static class DefaultHeaders extends ParamsInterceptor {
        @Override
        public Map<String, String> getHeaders() {
            int userId = CommonHelper.parseInt(AccountPrefs.getUserId(MstApplication.getInstance()));
            // The id is XORed with a fixed mask before being sent; applying the same mask again
            // gives back the parsed value.
            userId ^= 0x01CCE456;
            Map<String, String> headerParams = new HashMap<>();
            headerParams.put("User-Agent", "EWT");
            headerParams.put("Accept-Charset", "utf-8");
            headerParams.put("userid", String.valueOf(userId));
            return headerParams;
        }

        @Override
        public Map<String, String> getQueryParams() {
            // Query and form maps hold the same three entries; osVersion is the app's version code
            // turned into text by concatenating an empty string.
            Map<String, String> headerParams = new HashMap<>();
            headerParams.put("token", AccountPrefs.getToken(MstApplication.getInstance()));
            headerParams.put("osVersion", AppInfoUtils.getVersionCode(MstApplication.getInstance()) + "");
            headerParams.put("sid", FeatureFlags.enabled);
            return headerParams;
        }

        @Override
        public Map<String, String> getFormParams() {
            Map<String, String> headerParams = new HashMap<>();
            headerParams.put("token", AccountPrefs.getToken(MstApplication.getInstance()));
            headerParams.put("osVersion", AppInfoUtils.getVersionCode(MstApplication.getInstance()) + "");
            headerParams.put("sid", FeatureFlags.enabled);
            return headerParams;
        }
    }

    /**
     * forumManager is looked up through the Router once, when an instance is constructed (once per
     * default client build), while getForumToken() is called again for every map on every request.
     */
    public static class ForumHeaders extends ParamsInterceptor {
        IForumManager forumManager = (IForumManager) Router.getInstance().build("/forum/defaultProvider").navigation();

        @Override
        public Map<String, String> getHeaders() {
            Map<String, String> headerParams = new HashMap<>();
            // Only this header set asks for GBK; DefaultHeaders asks for utf-8.
            headerParams.put("Accept-Charset", "GBK");
            headerParams.put("apptoken", forumManager.getForumToken());
            return headerParams;
        }

        @Override
        public Map<String, String> getQueryParams() {
            Map<String, String> headerParams = new HashMap<>();
            headerParams.put("apptoken", forumManager.getForumToken());
            return headerParams;
        }

        @Override
        public Map<String, String> getFormParams() {
            Map<String, String> headerParams = new HashMap<>();
            headerParams.put("apptoken", forumManager.getForumToken());
            // Form bodies get osVersion and sid in addition to apptoken, whereas headers and query
            // strings carry only apptoken.
            headerParams.put("osVersion", AppInfoUtils.getVersionCode(MstApplication.getInstance()) + "");
            headerParams.put("sid", FeatureFlags.enabled);
            return headerParams;
        }
    }
}
