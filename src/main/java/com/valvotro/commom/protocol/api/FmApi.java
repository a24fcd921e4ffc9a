/*
 * Contract behind FMActionImpl. query reports through an ApiCallback, while every other method
 * takes an xUtils Callback.CacheCallback, so implementations can hand the caller cached results as
 * well as fresh ones.
 */
package com.valvotro.commom.protocol.api;

import com.valvotro.commom.protocol.action.ApiCallback;

import org.xutils.common.Callback;

public interface FmApi {
	public Callback.Cancelable query(ApiCallback apiCallback);
	public Callback.Cancelable queryCached(Callback.CacheCallback callback);
	public Callback.Cancelable updateCached(Callback.CacheCallback callback);
	public Callback.Cancelable queryByThreeFieldsCached( String subjectCode,String chapterNum,String paperId,Callback.CacheCallback callback);
	public Callback.Cancelable updateByThreeFieldsCached(String subjectCode,String chapterNum,String paperId,Callback.CacheCallback callback);
	public Callback.Cancelable removeByThreeFieldsCached(String apiName,String videoId,String itemsId,Callback.CacheCallback apiCallback);
	public Callback.Cancelable queryByNameCached(String key,Callback.CacheCallback apiCallback);
}
