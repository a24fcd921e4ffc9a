package com.valvotro.ewt360.mainpage.http;

import a.ac;
import a.w;

import io.reactivex.k;

import retrofit2.http.GET;
import retrofit2.http.Url;
import retrofit2.n;

/**
 * Lazily built holder for a service that fetches absolute URLs, such as the festival images. It is
 * separate from the api in MainpageHttp.
 */
public class MainpageApiClient {

    private static MainpageApiClient instance = null;

    private MainpageService service = null;
    private w okHttpClient = null;

    public static MainpageApiClient getInstance() {
        if (instance == null) {
            synchronized (MainpageApiClient.class) {
                if (instance == null) {
                    instance = new MainpageApiClient();
                }
            }
        }
        return instance;
    }

    public MainpageService getService() {
        if (service == null) {
            synchronized (MainpageApiClient.class) {
                if (service == null) {
                    service = new n.a_2()
                            .a(getClient())
                            .a("http://www.mainsite.example")
                            .a(MainpageHttp.gsonConverterFactory)
                            .a(MainpageHttp.callAdapterFactory)
                            .a()
                            .a(MainpageService.class);
                }
            }
        }
        return service;
    }

    /**
     * All three lazy fields lock on the same class object.
     */
    private w getClient() {
        if (okHttpClient == null) {
            synchronized (MainpageApiClient.class) {
                if (okHttpClient == null) {
                    w.a_2 builder = new w.a_2();
                    a.b.a_2 logger = new a.b.a_2();
                    logger.a(a.b.a_2.a_3.BODY);
                    builder.a(logger);
                    okHttpClient = builder.a();
                }
            }
        }
        return okHttpClient;
    }

    public interface MainpageService {
        @GET
        k<ac> fetchUrl(@Url String url);
    }
}
