/*
 * Thin facade over AppStudyApi: the constructor creates one AppStudyApiImpl from the Context, and
 * each of the five methods forwards its arguments by position and returns the request's
 * Callback.Cancelable.
 */
package com.valvotro.commom.protocol.action.impl;

import android.content.Context;

import com.valvotro.commom.protocol.action.ApiCallback;
import com.valvotro.commom.protocol.api.AppStudyApi;
import com.valvotro.commom.protocol.api.impl.AppStudyApiImpl;

import org.xutils.common.Callback;

public class AppStudyActionImpl {
	private AppStudyApi api;
	private Context mContext;
	public AppStudyActionImpl(Context context) {
		this.mContext = context;
		api = new AppStudyApiImpl(context);
	}
	public Callback.Cancelable query(ApiCallback apiCallback) {
		return api.query(apiCallback);
	}
	public Callback.Cancelable queryByNamePair(String name,String key,ApiCallback apiCallback) {
		return api.queryByNamePair(name,key,apiCallback);
	}
	/**
	 * The names differ from AppStudyApi's: subjectCode, typeId, sortType and userId fill
	 * versionCode, subjectCode, moduleCode and gradeCode, in that order.
	 */
	public Callback.Cancelable queryByFourFields(String subjectCode, String typeId, String sortType, String userId,ApiCallback apiCallback) {
		return api.queryByFourFields(subjectCode, typeId, sortType, userId,apiCallback);
	}
	/**
	 * userId, subjectCode and num fill AppStudyApi's subjectCode, chapterNum and paperId, in that
	 * order.
	 */
	public Callback.Cancelable queryByThreeFields(String userId, String subjectCode, String num,ApiCallback apiCallback) {
		return api.queryByThreeFields(userId, subjectCode, num,apiCallback);
	}
	public Callback.Cancelable queryByName(String mobile,ApiCallback apiCallback){
		return api.queryByName(mobile, apiCallback);
	}
}
