package com.valvotro.moses.remote;

import okhttp3.OkHttpClient;

/**
 * Each provider creates its own OkHttpClient once and reuses it for every request.
 */
public abstract class BaseRemoteProvider<T> extends RemoteDataProvider<T> {
    protected BaseRemoteProvider(){
        httpClient = new OkHttpClient();
    }

    private OkHttpClient httpClient;
    
    protected OkHttpClient getHttpClient() {
        return httpClient;
    }
}
