/*
 * Holds one lazily built CLogApi made with Retrofit and the RxJava 2 call adapter, so every log
 * upload shares the same client and base URL.
 */
package com.valvotro.commom.tslog;

import retrofit2.CallAdapter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

public class ClogRetrofitService {
    private static CallAdapter.Factory rxJavaCallAdapterFactory = RxJava2CallAdapterFactory.create();
    private volatile static CLogApi cLogApi;
    private volatile static ClogRetrofitService instance = null;
    /**
     * Double-checked locking on the class; volatile makes sure other threads see a fully built
     * instance.
     */
    public static ClogRetrofitService getInstance() {
        if (instance == null) {
            synchronized (ClogRetrofitService.class) {
                if (instance == null) {
                    instance = new ClogRetrofitService();
                }
            }
        }
        return instance;
    }

    public CLogApi createCLogApi() {
        // The api is static, so it is built once on first use and shared. Its calls aren't tied to
        // a scheduler, so callers pick one with subscribeOn.
        if (cLogApi == null) {
            synchronized (ClogRetrofitService.class) {
                if (cLogApi == null) {
                    cLogApi = new Retrofit.Builder()
                            .baseUrl("https://clog.example")
                            .addCallAdapterFactory(rxJavaCallAdapterFactory)
                            .build()
                            .create(CLogApi.class);
                }
            }
        }
        return cLogApi;
    }


}
