/*
 * Parses word-study summaries: parseWordInfo reads counts, class id, title and a MarkDates string
 * list from a "data" object, and parseMarkDates reads a bare "data" array of strings. Both log
 * JSONException and return null only when the string itself is not valid JSON.
 */
package com.valvotro.ewt360.eroom.parse.json;

import com.valvotro.ewt360.eroom.model.EWordInfo;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EWordInfoParser {

	public static EWordInfo parseWordInfo(String json) {

		EWordInfo eWordInfo = null;
		JSONObject object = null;

		try {

			object = new JSONObject(json);

			eWordInfo = new EWordInfo();

			object = object.optJSONObject("data");

			eWordInfo.WordCount = object.optInt("WordCount");
			eWordInfo.XueFenCount = object.optInt("XueFenCount");
			eWordInfo.ClsID = object.optString("ClsID");
			eWordInfo.Title = object.optString("Title");
			// A missing MarkDates array makes array.length() throw NullPointerException, which
			// passes the JSONException catch to the caller.
			JSONArray array = object.optJSONArray("MarkDates");
			ArrayList<String> markDates = new ArrayList<>();
			for (int i = 0; i < array.length(); i++) {
				markDates.add(array.getString(i));
			}
			eWordInfo.MarkDates = markDates;

		} catch (JSONException e) {
			Logger.e(e);
		}

		return eWordInfo;
	}

	public static ArrayList<String> parseMarkDates(String json){
		JSONObject object = null;
		ArrayList<String> markDates = null;
		try {
			object = new JSONObject(json);
			JSONArray array = object.optJSONArray("data");
			markDates = new ArrayList<>();
			for (int i = 0; i < array.length(); i++) {
				markDates.add(array.getString(i));
			}
		} catch(JSONException e){
			Logger.e(e);
		}

		return markDates;
	}

}
