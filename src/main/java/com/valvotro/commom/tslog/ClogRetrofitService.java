package com.valvotro.commom.tslog;

import retrofit2.a.a.h;
import retrofit2.c;
import retrofit2.n;

/**
 * Holds one lazily built CLogApi shared by every caller.
 */
public class ClogRetrofitService {
    private static c.a_2 rxJavaCallAdapterFactory = h.a();
    private static CLogApi cLogApi;
    private volatile static ClogRetrofitService instance = null;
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

    /**
     * Double-checked, so concurrent first calls build the Retrofit client only once.
     */
    public CLogApi createCLogApi() {
        if (cLogApi == null) {
            synchronized (ClogRetrofitService.class) {
                if (cLogApi == null) {
                    cLogApi = new n.a_2()
                            .a("https://clog.example")
                            .a(rxJavaCallAdapterFactory)
                            .a()
                            .a(CLogApi.class);
                }
            }
        }
        return cLogApi;
    }


}
