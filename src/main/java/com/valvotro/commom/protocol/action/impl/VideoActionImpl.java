/*
 * Facade over VideoApi: the constructor creates a VideoApiImpl from the Context. Each method
 * forwards its arguments in order to the VideoApi method of the same name and returns the
 * Callback.Cancelable that lets the caller cancel the request.
 */
package com.valvotro.commom.protocol.action.impl;

import android.content.Context;

import com.valvotro.commom.protocol.action.ApiCallback;
import com.valvotro.commom.protocol.api.VideoApi;
import com.valvotro.commom.protocol.api.impl.VideoApiImpl;

import org.xutils.common.Callback;

public class VideoActionImpl {
	private VideoApi api;
	private Context mContext;
	public VideoActionImpl(Context context) {
		this.mContext = context;
		api = new VideoApiImpl(context);
	}

	public Callback.Cancelable queryByNameRange(String key,int start,int size,ApiCallback apiCallback){
		return api.queryByNameRange(key,start,size,apiCallback);
	}
	public Callback.Cancelable queryByName(String settingKey,ApiCallback apiCallback){
		return api.queryByName(settingKey,apiCallback);
	}
	public Callback.Cancelable queryByFourFields(String subjectCode, String typeId, String sortType, String userId,ApiCallback apiCallback) {
		return api.queryByFourFields(subjectCode, typeId, sortType, userId,apiCallback);
	}
	/**
	 * The int argument is forwarded unchanged as the single key for queryById.
	 */
	public Callback.Cancelable queryById(int subjectCode,ApiCallback apiCallback) {
		return api.queryById(subjectCode,apiCallback);
	}
	/**
	 * Adds a fourth int, count, after the key, start and size that queryByNameRange takes, and all
	 * four pass through in order.
	 */
	public Callback.Cancelable queryByNameRangeAndSlot(String key,int start,int size,int count,ApiCallback apiCallback){
		return api.queryByNameRangeAndSlot(key,start,size,count,apiCallback);
	}

	public Callback.Cancelable updateByName(String key, ApiCallback apiCallback) {
		return api.updateByName(key,apiCallback);
	}
}
