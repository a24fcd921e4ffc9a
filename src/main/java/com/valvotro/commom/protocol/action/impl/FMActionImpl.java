/*
 * Forwards FM requests to an FMApiImpl built in the constructor and returns each call's
 * Callback.Cancelable. Only query takes an ApiCallback. The other methods take an xUtils
 * Callback.CacheCallback, so the callback can also be handed cached results. A shared instance
 * comes from getInstance, but the public constructor still allows separate instances.
 */
package com.valvotro.commom.protocol.action.impl;

import android.content.Context;

import com.valvotro.commom.protocol.action.ApiCallback;
import com.valvotro.commom.protocol.api.FmApi;
import com.valvotro.commom.protocol.api.impl.FMApiImpl;

import org.xutils.common.Callback;

public class FMActionImpl {
	private FmApi api;
	private Context mContext;
	/**
	 * Created lazily by getInstance and kept for as long as the class is loaded.
	 */
	private static FMActionImpl instance;
	public FMActionImpl(Context context) {
		this.mContext = context;
		api = new FMApiImpl(context);
	}

	/**
	 * The shared instance keeps the Context given on the first call. Later calls return that same
	 * object and ignore their context argument.
	 */
	public static FMActionImpl getInstance(Context context){
		if(instance == null){
			instance = new FMActionImpl(context);
		}
		return instance;
	}
	
	public Callback.Cancelable query(ApiCallback apiCallback) {
		return api.query(apiCallback);
	}
	public Callback.Cancelable queryCached(Callback.CacheCallback apiCallback) {
		return api.queryCached(apiCallback);
	}
	public Callback.Cancelable updateCached(Callback.CacheCallback apiCallback) {
		return api.updateCached(apiCallback);
	}

	public Callback.Cancelable queryByThreeFieldsCached(String subjectCode, String chapterNum, String paperId,Callback.CacheCallback apiCallback) {
		return api.queryByThreeFieldsCached(subjectCode, chapterNum, paperId,apiCallback);
	}

	public Callback.Cancelable updateByThreeFieldsCached(String subjectCode, String chapterNum, String paperId,Callback.CacheCallback apiCallback) {
		return api.updateByThreeFieldsCached(subjectCode, chapterNum, paperId,apiCallback);
	}
	
	public Callback.Cancelable removeByThreeFieldsCached(String apiName,String videoId,String itemsId,Callback.CacheCallback apiCallback) {
		return api.removeByThreeFieldsCached(apiName, videoId, itemsId,apiCallback);
	}
	
	public Callback.Cancelable queryByNameCached(String key,Callback.CacheCallback apiCallback) {
		return api.queryByNameCached(key,apiCallback);
	}
}
