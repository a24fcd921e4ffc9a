package com.orhanobut.logupload;

import a.w;

import android.text.TextUtils;

import com.orhanobut.logger.f;

import retrofit2.a.a.h;
import retrofit2.n;

public class ApiClient {
  private static ApiClient instance = null;
  private static LogUploadService service = null;
  private static w okHttpClient = null;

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
    // Built once. The base URL is read from ServerUrl at that moment, so a later change of the
    // debug flag does not switch servers.
    if (service == null) {
      synchronized (ApiClient.class) {
        if (service == null) {
          service = new n.a_2()
                  .a(createClient())
                  .a(ServerUrl.getBaseUrl())
                  .a(retrofit2.b.a.a_2.a())
                  .a(h.a())
                  .a()
                  .a(LogUploadService.class);
        }
      }
    }
    return service;
  }

  private w createClient() {
    if (okHttpClient == null) {
      w.a_2 builder = new w.a_2();
      a.b.a_2 loggingInterceptor = new a.b.a_2(new a.b.a_2.b_2() {
        @Override
        public void log(String message) {
          // The empty check must come first, since substring(0, 1) throws on "". Only body lines
          // starting with { or [ are logged.
          if (!TextUtils.isEmpty(message)) {
            String start = message.substring(0, 1);
            if ("{".equals(start) || "[".equals(start)) {
              f.a("Json-收到响应: " + message, new Object[0]);
            }
          }
        }
      });
      // BODY level passes whole request and response bodies to log.
      loggingInterceptor.a(a.b.a_2.a_3.BODY);
      builder.a(loggingInterceptor);
      okHttpClient = builder.a();
    }
    return okHttpClient;
  }
}
