/*
 * Reads the daily word response: the "data" object supplies the word's id, class id, title, video
 * URL and parsing text. Its AudioList and QuestionList arrays become lists of AudioListInfo, each
 * carrying a nested AudioInfo, and of EWordQuestion. Both lists are built locally and assigned to
 * the result only after their loop finishes.
 */
package com.valvotro.ewt360.eroom.parse.json;

import com.valvotro.ewt360.eroom.model.AudioInfo;
import com.valvotro.ewt360.eroom.model.AudioListInfo;
import com.valvotro.ewt360.eroom.model.EWordDayInfo;
import com.valvotro.ewt360.eroom.model.EWordQuestion;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EWordDayParser {

	public static EWordDayInfo parseWordDay(String json) {

		EWordDayInfo eWordDayInfo = null;
		JSONObject object = null;

		// A malformed string yields null; a JSONException after the result is created is logged
		// and returns it partly filled. Only JSONException is caught, so a missing data,
		// AudioList, QuestionList or AudioInfo object raises a NullPointerException to the caller.
		try {
			object = new JSONObject(json);

			eWordDayInfo = new EWordDayInfo();

			JSONObject data = object.optJSONObject("data");

			eWordDayInfo.ID = data.optString("ID");
			eWordDayInfo.ClsID = data.optString("ClsID");
			eWordDayInfo.Title = data.optString("Title");
			eWordDayInfo.videoUrl = data.optString("VideoUrl");
			eWordDayInfo.WordParsing = data.optString("WordParsing");

			ArrayList<AudioListInfo> audioListInfos = new ArrayList<>();
			JSONArray audioList = data.optJSONArray("AudioList");
			for (int i = 0; i < audioList.length(); i++) {

				AudioListInfo audioListInfo = new AudioListInfo();

				// getJSONObject throws on a non-object element, which ends parsing with the
				// AudioList and QuestionList fields left unassigned.
				JSONObject itemJson = audioList.getJSONObject(i);

				audioListInfo.ID = itemJson.optString("ID");
				audioListInfo.Path = itemJson.optString("Path");
				audioListInfo.Sort = itemJson.optString("Sort");
				audioListInfo.VideoCode = itemJson.optString("VideoCode");
				audioListInfo.Mark = itemJson.optInt("Mark");

				JSONObject audioInfoJson = itemJson.optJSONObject("AudioInfo");

				AudioInfo audioInfo = new AudioInfo();

				audioInfo.ShowPlat = audioInfoJson.optString("ShowPlat");
				audioInfo.HeadUrl = audioInfoJson.optString("HeadUrl");
				audioInfo.FootUrl = audioInfoJson.optString("FootUrl");
				audioInfo.Url = audioInfoJson.optString("Url");
				audioInfo.Key1 = audioInfoJson.optString("Key1");
				audioInfo.Key2 = audioInfoJson.optString("Key2");
				audioInfo.DownLoadUrl = audioInfoJson.optString("DownLoadUrl");

				audioListInfo.AudioInfo = audioInfo;

				audioListInfos.add(audioListInfo);

			}

			eWordDayInfo.AudioList = audioListInfos;

			ArrayList<EWordQuestion> eWordQuestions = new ArrayList<>();
			JSONArray questionList = data.optJSONArray("QuestionList");
			for (int i = 0; i < questionList.length(); i++) {

				EWordQuestion eWordQuestion = new EWordQuestion();

				JSONObject itemJson = questionList.getJSONObject(i);

				eWordQuestion.ID = itemJson.optString("ID");
				eWordQuestion.Question = itemJson.optString("Question");
				eWordQuestion.Answer = itemJson.optString("Answer");
				eWordQuestion.Sort = itemJson.optString("Sort");
				// Mark is read as an int, with 0 when missing, while XueFen stays a string.
				eWordQuestion.Mark = itemJson.optInt("Mark");
				eWordQuestion.XueFen = itemJson.optString("XueFen");

				eWordQuestions.add(eWordQuestion);
			}

			eWordDayInfo.QuestionList = eWordQuestions;

		} catch (JSONException e) {
			Logger.e(e);
		}

		return eWordDayInfo;
	}
}
