/*
 * Contract for the study requests that AppStudyActionImpl forwards to: each method takes its
 * inputs plus an ApiCallback and returns the request's Callback.Cancelable.
 */
package com.valvotro.commom.protocol.api;

import com.valvotro.commom.protocol.action.ApiCallback;

import org.xutils.common.Callback;

public interface AppStudyApi {
	public Callback.Cancelable queryByNamePair(String firstName,String secondName,ApiCallback callback);
	public Callback.Cancelable query(ApiCallback callback);
	public Callback.Cancelable queryByThreeFields(String subjectCode, String chapterNum, String paperId,ApiCallback callback);
	public Callback.Cancelable queryByFourFields(String versionCode, String subjectCode, String moduleCode, String gradeCode,ApiCallback callback);
	public Callback.Cancelable queryByName(String key,ApiCallback apiCallback);
}
