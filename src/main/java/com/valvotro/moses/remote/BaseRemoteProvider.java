package com.valvotro.moses.remote;

import a.w;

/**
 * Each provider creates its own w once and reuses it for every request.
 */
public abstract class BaseRemoteProvider<T> extends RemoteDataProvider<T> {
    protected BaseRemoteProvider(){
        httpClient = new w();
    }

    private w httpClient;
    
    protected w getHttpClient() {
        return httpClient;
    }
}
