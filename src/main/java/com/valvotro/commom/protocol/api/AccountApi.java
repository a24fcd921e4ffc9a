/*
 * Declares the account requests that an implementation such as AccountApiImpl must provide. Each
 * method takes its inputs followed by an ApiCallback for the outcome, and returns an xUtils
 * Callback.Cancelable for the started request. AccountActionImpl forwards to every method here
 * except updateByNamePair, which callers can reach only through an AccountApi reference.
 */
package com.valvotro.commom.protocol.api;

import android.content.Context;

import com.valvotro.commom.protocol.action.ApiCallback;

import org.xutils.common.Callback;

public interface AccountApi {
	/**
	 * Implementations receive whatever the facade forwards: AccountActionImpl passes its mobile
	 * argument into this subjectCode slot.
	 */
	public Callback.Cancelable queryByName(String subjectCode,ApiCallback apiCallback);
	public Callback.Cancelable query(ApiCallback apiCallback);
	public Callback.Cancelable queryByThreeFields(String userId, String subjectCode, String num,ApiCallback apiCallback);
	public Callback.Cancelable updateByName(String items_id,ApiCallback apiCallback);
	public Callback.Cancelable update(ApiCallback apiCallback);
	public Callback.Cancelable remove(ApiCallback apiCallback);
	public Callback.Cancelable removeByName(String items_id,ApiCallback apiCallback);
	public Callback.Cancelable queryByNameAndType(String subjectCode, int dataType,ApiCallback apiCallback);
	public Callback.Cancelable updateByThreeFields(String mobile, String subjectCode, String style,ApiCallback apiCallback);
	public Callback.Cancelable removeByThreeFields(String apiName,String videoId,String itemsId,ApiCallback apiCallback);
	public Callback.Cancelable queryByFourFields(String subjectCode, String typeId, String sortType, String userId,ApiCallback apiCallback);
	/**
	 * The final modifier on apiCallback does not bind implementers, and an implementation may
	 * declare the parameter without it.
	 */
	public Callback.Cancelable queryByFiveFields(String subjectCode, String typeId, String sortType, String userId, String nums,final ApiCallback apiCallback);
	public Callback.Cancelable queryBySixFields(String provinceId, String studyStage, String isComplete, String mobile, String channelIds,String userType,ApiCallback apiCallback);
	public Callback.Cancelable queryByNamePair(String name,String key,ApiCallback apiCallback);
	/**
	 * Has the same parameter shape as queryByNamePair, but no method in AccountActionImpl forwards
	 * to it.
	 */
	public Callback.Cancelable updateByNamePair(String name,String key,ApiCallback apiCallback);
	public Callback.Cancelable submitByName(String contact,ApiCallback apiCallback);
	public Callback.Cancelable queryWithContext(Context context,ApiCallback apiCallback);
	public Callback.Cancelable resetByName(String student, ApiCallback apiCallback);
	public Callback.Cancelable submit(ApiCallback apiCallback);
	/**
	 * start and size arrive from AccountActionImpl without checks, so implementations see the raw
	 * values the caller passed.
	 */
	public Callback.Cancelable queryRange(int start,int size,String subjectCode,ApiCallback apiCallback);
	public Callback.Cancelable updateRange(int start,int size,String subjectCode,ApiCallback apiCallback);
	public Callback.Cancelable reset(ApiCallback apiCallback);
	public Callback.Cancelable refreshByName(String mobile, ApiCallback apiCallback);
	public Callback.Cancelable queryByTypeName(int index,String paperId,ApiCallback apiCallback);
}
