/*
 * Meets the ApiRequester contract by mapping its two request methods onto LiveApi's cached
 * queries, using a LiveApiImpl built from the Context.
 */
package com.valvotro.commom.protocol.action.impl;

import android.content.Context;

import com.valvotro.commom.protocol.action.ApiRequester;
import com.valvotro.commom.protocol.api.LiveApi;
import com.valvotro.commom.protocol.api.impl.LiveApiImpl;

import org.xutils.common.Callback;

public class LiveActionImpl implements ApiRequester{
	private LiveApi api;
	private Context mContext;
	public LiveActionImpl(Context context) {
		this.mContext = context;
		api = new LiveApiImpl(context);
	}
	@Override
	public Callback.Cancelable requestByUrl(String url,Callback.CacheCallback callback){
		// The URL is passed unchanged as the key for LiveApi's name-keyed cached lookup.
		return api.queryByNameCached(url, callback);
	}
	@Override
	public Callback.Cancelable requestPaged(int start,int size, Callback.CacheCallback callback) {
		// start and size pass through unchanged to the cached range query.
		return api.queryRangeCached(start,size,callback);
	}
}
