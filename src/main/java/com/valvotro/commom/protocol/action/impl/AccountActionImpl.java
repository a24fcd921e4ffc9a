/*
 * Gives callers one object for account requests. The constructor builds an AccountApiImpl from the
 * given Context. Each public method then hands its arguments, unchanged and in the same order, to
 * the AccountApi method of the same name. The caller gets back the xUtils Callback.Cancelable that
 * the API returns, which it can use to cancel the request, and the outcome arrives through the
 * ApiCallback passed last.
 */
package com.valvotro.commom.protocol.action.impl;

import android.content.Context;

import com.valvotro.commom.protocol.action.ApiCallback;
import com.valvotro.commom.protocol.api.AccountApi;
import com.valvotro.commom.protocol.api.impl.AccountApiImpl;

import org.xutils.common.Callback;

public class AccountActionImpl {
	/**
	 * Set once in the constructor and never reassigned, so every request from one facade goes
	 * through the same AccountApiImpl.
	 */
	private AccountApi api;
	private Context mContext;
	/**
	 * The Context goes straight to AccountApiImpl with no checks, so a null context reaches that
	 * constructor as it is.
	 */
	public AccountActionImpl(Context context) {
		this.mContext = context;
		api = new AccountApiImpl(context);
	}

	/**
	 * Arguments match by position, not by name: the value called mobile here fills the parameter
	 * AccountApi calls subjectCode.
	 */
	public Callback.Cancelable queryByName(String mobile,ApiCallback apiCallback){
		return api.queryByName(mobile, apiCallback);
	}

	public Callback.Cancelable query(ApiCallback apiCallback) {
		return api.query(apiCallback);
	}

	public Callback.Cancelable queryByThreeFields(String userId, String subjectCode, String num,ApiCallback apiCallback) {
		return api.queryByThreeFields(userId, subjectCode, num,apiCallback);
	}

	/**
	 * name here fills AccountApi's items_id parameter, and only their position links the two.
	 */
	public Callback.Cancelable updateByName(String name,ApiCallback apiCallback) {
		return api.updateByName(name,apiCallback);
	}

	public Callback.Cancelable update(ApiCallback apiCallback) {
		return api.update(apiCallback);
	}

	public Callback.Cancelable remove(ApiCallback apiCallback) {
		return api.remove(apiCallback);
	}

	public Callback.Cancelable removeByName(String items_id,ApiCallback apiCallback) {
		return api.removeByName(items_id,apiCallback);
	}

	public Callback.Cancelable queryByNameAndType(String subjectCode , int dataType,ApiCallback apiCallback) {
		return api.queryByNameAndType(subjectCode,dataType,apiCallback);
	}

	public Callback.Cancelable updateByThreeFields(String mobile, String subjectCode, String style,ApiCallback apiCallback) {
		return api.updateByThreeFields(mobile, subjectCode, style,apiCallback);
	}
	
	public Callback.Cancelable removeByThreeFields(String apiName,String videoId,String itemsId,ApiCallback apiCallback) {
		return api.removeByThreeFields(apiName, videoId, itemsId,apiCallback);
	}
	public Callback.Cancelable queryByFourFields(String subjectCode, String typeId, String sortType, String userId,ApiCallback apiCallback) {
		return api.queryByFourFields(subjectCode, typeId, sortType, userId,apiCallback);
	}
	public Callback.Cancelable queryByFiveFields(String subjectCode, String typeId, String sortType, String userId, String nums,ApiCallback apiCallback) {
		return api.queryByFiveFields(subjectCode, typeId, sortType, userId, nums,apiCallback);
	}

	/**
	 * All six String filters are forwarded in the given order, so swapping two arguments at a call
	 * site still compiles but sends the wrong values.
	 */
	public Callback.Cancelable queryBySixFields(String provinceId, String studyStage, String isComplete, String mobile, String channelIds,String userType,ApiCallback apiCallback) {
		return api.queryBySixFields(provinceId, studyStage, isComplete, mobile, channelIds, userType,apiCallback);
	}
	public Callback.Cancelable queryByNamePair(String name,String key,ApiCallback apiCallback) {
		return api.queryByNamePair(name,key,apiCallback);
	}

	public Callback.Cancelable submitByName(String contact,ApiCallback apiCallback) {
		return api.submitByName(contact,apiCallback);
	}
	/**
	 * This Context is separate from the one used to build AccountApiImpl and goes only to this
	 * call.
	 */
	public Callback.Cancelable queryWithContext(Context context,ApiCallback apiCallback) {
		return api.queryWithContext(context,apiCallback);
	}

	public Callback.Cancelable resetByName(String student, ApiCallback apiCallback) {
		return api.resetByName(student,apiCallback);
	}

	public Callback.Cancelable submit(ApiCallback apiCallback) {
		return api.submit(apiCallback);
	}

	/**
	 * start and size are forwarded untouched, so zero or negative values reach the API as they
	 * are.
	 */
	public Callback.Cancelable queryRange(int start,int size,String subjectCode,ApiCallback apiCallback) {
		return api.queryRange(start,size,subjectCode,apiCallback);
	}
	
	public Callback.Cancelable updateRange(int start,int size,String subjectCode,ApiCallback apiCallback) {
		return api.updateRange(start,size,subjectCode,apiCallback);
	}

	public Callback.Cancelable reset(ApiCallback apiCallback) {
		return api.reset(apiCallback);
	}
	public Callback.Cancelable refreshByName(String mobile, ApiCallback apiCallback) {
		return api.refreshByName(mobile,apiCallback);
	}
	public Callback.Cancelable queryByTypeName(int index,String paperId,ApiCallback apiCallback) {
		return api.queryByTypeName(index,paperId,apiCallback);
	}
}
