/*
 * Builds a single process-wide Retrofit proxy for QuestionBankApi. Requests pass through an OkHttp
 * client whose interceptors run in the order they were added. HeaderProvider goes first, so the
 * logger and JsonResponseInterceptor see requests that already carry the user, token and
 * app-version values. Responses are parsed by Gson, with JsonUtils.StringAdapterFactory
 * registered, and delivered through RxJava2 Flowables. Callers reach the proxy only through
 * getInstance().getApi().
 */
package com.valvotro.ewt360.questionbank.api;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import android.text.TextUtils;

import com.google.gson.GsonBuilder;
import com.valvotro.android.http.ParamsInterceptor;
import com.valvotro.commom.MstApplication;
import com.valvotro.commom.account.AccountPrefs;
import com.valvotro.commom.utils.CommonHelper;
import com.valvotro.commom.utils.DeviceInfo;
import com.valvotro.commom.utils.JsonResponseInterceptor;
import com.valvotro.commom.utils.JsonUtils;
import com.orhanobut.logger.Logger;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import retrofit2.CallAdapter;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class QuestionBankClient {

    /**
     * Both factories are static, so they are built once when the class loads and shared by every
     * Retrofit instance that uses them.
     */
    public static Converter.Factory gsonConverterFactory = GsonConverterFactory.create(new GsonBuilder()
            .registerTypeAdapterFactory(new JsonUtils.StringAdapterFactory<>())
            .create());

    public static CallAdapter.Factory rxCallAdapterFactory = RxJava2CallAdapterFactory.create();

    private OkHttpClient httpClient;
    QuestionBankApi api;

    /**
     * Only InstanceHolder calls this. initHttpClient must run before the builder, because
     * Retrofit.Builder.client rejects a null client.
     */
    private QuestionBankClient() {
        initHttpClient();
        api = new Retrofit.Builder()
                .client(httpClient)
                .baseUrl("https://study.example")
                .addConverterFactory(gsonConverterFactory)
                .addCallAdapterFactory(rxCallAdapterFactory)
                .build()
                .create(QuestionBankApi.class);
    }

    /**
     * The holder class is initialised on the first call, once, under the JVM's
     * class-initialisation lock. That is when the client and proxy get built.
     */
    public static QuestionBankClient getInstance() {
        return InstanceHolder.instance;
    }

    private void initHttpClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // Only the connect timeout is raised to 30 seconds. Read and write timeouts keep OkHttp's
        // defaults.
        builder.connectTimeout(30L, TimeUnit.SECONDS);
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger(){
            // Each log line is checked first for being non-empty, and only then is its first
            // character read, so substring never runs on an empty message. For example, {"code":0}
            // is logged, while a request line such as "--> POST" is skipped.
            @Override
            public void log(String message) {
                // only JSON bodies are logged
                if (!TextUtils.isEmpty(message)
                        && (message.substring(0, 1).equals("{") || message.substring(0, 1).equals("["))) {

                    Logger.i("Json-收到响应: " + message);
                }
            }
        });
        // BODY level passes headers and bodies to the logger line by line. The filter above then
        // keeps only the lines that start with JSON.
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        builder.addInterceptor(new HeaderProvider());
        builder.addInterceptor(loggingInterceptor);
        builder.addInterceptor(new JsonResponseInterceptor());

        httpClient = builder.build();
    }

    public QuestionBankApi getApi() {
        return api;
    }

    /**
     * Supplies the per-request values for the ParamsInterceptor base class. Every map is rebuilt
     * from AccountPrefs on each call, so a new login takes effect on the next request.
     */
    public static class HeaderProvider extends ParamsInterceptor {

        public HeaderProvider() {
        }

        @Override
        public Map<String, String> getHeaders() {
            int userid = CommonHelper.parseInt(AccountPrefs.getUserId(MstApplication.getInstance()));
            int userid_hash = 0x1cce456;
            Map<String, String> headers = new HashMap<>();
            headers.put("User-Agent", "StudyApp");
            headers.put("Accept-Charset", "utf-8");
            // The user id is XOR-ed with the fixed mask before sending. For example, id 1 goes out
            // as 30205015, and the server must apply the same XOR to recover it.
            headers.put("userid", String.valueOf(userid ^ userid_hash));
            return headers;
        }

        @Override
        public Map<String, String> getQueryParams() {
            Map<String, String> params = new HashMap<>();
            params.put("token", AccountPrefs.getToken(MstApplication.getInstance()));
            params.put("sid", "6");
            params.put("appversion", DeviceInfo.getAppVersionName(MstApplication.getInstance()));
            return params;
        }

        @Override
        public Map<String, String> getFormParams() {
            Map<String, String> params = new HashMap<>();
            params.put("token", AccountPrefs.getToken(MstApplication.getInstance()));
            params.put("sid", "6");
            params.put("appversion", DeviceInfo.getAppVersionName(MstApplication.getInstance()));
            return params;
        }
    }

    /**
     * Holds the one QuestionBankClient instance. It is created when getInstance first touches this
     * class.
     */
    static class InstanceHolder {
        static QuestionBankClient instance = new QuestionBankClient();
    }
}
