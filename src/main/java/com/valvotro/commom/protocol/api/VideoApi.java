/*
 * Contract behind VideoActionImpl: every method takes its inputs plus an ApiCallback and returns
 * the Callback.Cancelable for the started request.
 */
package com.valvotro.commom.protocol.api;

import com.valvotro.commom.protocol.action.ApiCallback;

import org.xutils.common.Callback;

public interface VideoApi {
	public Callback.Cancelable queryByNameRange(String key,int start,int size,ApiCallback apiCallback);
	public Callback.Cancelable queryByName(String settingKey,ApiCallback apiCallback);
	public Callback.Cancelable queryByFourFields(String subjectCode, String typeId, String sortType, String userId,ApiCallback apiCallback);
	public Callback.Cancelable queryById(int subjectCode,ApiCallback apiCallback);
	/**
	 * Takes the same key, start and size as queryByNameRange, plus one more int, count.
	 */
	public Callback.Cancelable queryByNameRangeAndSlot(String key,int start,int size,int count,ApiCallback apiCallback);
	public Callback.Cancelable updateByName(String key, ApiCallback apiCallback);
}
