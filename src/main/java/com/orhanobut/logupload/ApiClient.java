/*
 * Lazily builds one shared Retrofit service for the log upload endpoint. getInstance and
 * getService each use double-checked locking on the class object. getService builds the OkHttp
 * client through createClient and takes its base URL from ServerUrl, which depends on
 * LogUploader's debug flag. It adds Gson conversion and RxJava2 call adapters. The client's
 * logging interceptor passes only lines that look like JSON to Logger.i, so response bodies appear
 * in the app log.
 */
package com.orhanobut.logupload;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import android.text.TextUtils;

import com.orhanobut.logger.Logger;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {
  private static ApiClient instance = null;
  private static volatile LogUploadService service = null;
  private static OkHttpClient okHttpClient = null;

  public static ApiClient getInstance() {
    if (instance == null) {
      synchronized (ApiClient.class) {
        if (instance == null) {
          instance = new ApiClient();
        }
      }
    }
    return instance;
  }

  public LogUploadService getService() {
    if (service == null) {
      synchronized (ApiClient.class) {
        if (service == null) {
          // The base URL is read once, when the service is first built. A later change to the
          // debug flag does not switch servers.
          service = new Retrofit.Builder()
                  .client(createClient())
                  .baseUrl(ServerUrl.getBaseUrl())
                  .addConverterFactory(GsonConverterFactory.create())
                  .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                  .build()
                  .create(LogUploadService.class);
        }
      }
    }
    return service;
  }

  private OkHttpClient createClient() {
    if (okHttpClient == null) {
      OkHttpClient.Builder builder = new OkHttpClient.Builder();
      HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
        @Override
        public void log(String message) {
          if (!TextUtils.isEmpty(message)) {
            // The TextUtils.isEmpty check above guarantees at least one character, so substring(0,
            // 1) cannot fail.
            String start = message.substring(0, 1);
            if ("{".equals(start) || "[".equals(start)) {
              Logger.i("Json-收到响应: " + message);
            }
          }
        }
      });
      // At BODY level the interceptor emits request and response lines, headers and bodies. The
      // filter above keeps only lines that start with { or [.
      loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
      builder.addInterceptor(loggingInterceptor);
      okHttpClient = builder.build();
    }
    return okHttpClient;
  }
}
