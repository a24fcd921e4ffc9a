package com.valvotro.ewt360.eroom.parse.json;

import com.valvotro.ewt360.eroom.model.AudioInfo;
import com.valvotro.ewt360.eroom.model.AudioListInfo;
import com.valvotro.ewt360.eroom.model.EWordDayInfo;
import com.valvotro.ewt360.eroom.model.EWordQuestion;
import com.orhanobut.logger.f;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EWordDayParser {

	/**
	 * Returns null only when the text is not JSON. A later JSONException, such as a list item that
	 * is not an object, stops parsing and returns the partly filled info. "data", both lists and
	 * each "AudioInfo" must be present, because a null from optJSONObject or optJSONArray is not
	 * caught.
	 */
	public static EWordDayInfo parseWordDay(String json) {

		EWordDayInfo eWordDayInfo = null;
		JSONObject object = null;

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

				JSONObject json1 = audioList.getJSONObject(i);

				audioListInfo.ID = json1.optString("ID");
				audioListInfo.Path = json1.optString("Path");
				audioListInfo.Sort = json1.optString("Sort");
				audioListInfo.VideoCode = json1.optString("VideoCode");
				audioListInfo.Mark = json1.optInt("Mark");

				JSONObject json2 = json1.optJSONObject("AudioInfo");

				AudioInfo audioInfo = new AudioInfo();

				audioInfo.ShowPlat = json2.optString("ShowPlat");
				audioInfo.HeadUrl = json2.optString("HeadUrl");
				audioInfo.FootUrl = json2.optString("FootUrl");
				audioInfo.Url = json2.optString("Url");
				audioInfo.Key1 = json2.optString("Key1");
				audioInfo.Key2 = json2.optString("Key2");
				audioInfo.DownLoadUrl = json2.optString("DownLoadUrl");

				audioListInfo.AudioInfo = audioInfo;

				audioListInfos.add(audioListInfo);

			}

			// Set before the questions are read, so a failure in QuestionList still keeps the
			// audio list.
			eWordDayInfo.AudioList = audioListInfos;

			ArrayList<EWordQuestion> eWordQuestions = new ArrayList<>();
			JSONArray questionList = data.optJSONArray("QuestionList");
			for (int i = 0; i < questionList.length(); i++) {

				EWordQuestion eWordQuestion = new EWordQuestion();

				JSONObject json1 = questionList.getJSONObject(i);

				eWordQuestion.ID = json1.optString("ID");
				eWordQuestion.Question = json1.optString("Question");
				eWordQuestion.Answer = json1.optString("Answer");
				eWordQuestion.Sort = json1.optString("Sort");
				eWordQuestion.Mark = json1.optInt("Mark");
				eWordQuestion.XueFen = json1.optString("XueFen");

				eWordQuestions.add(eWordQuestion);
			}

			// Stays unset if any question item fails to parse.
			eWordDayInfo.QuestionList = eWordQuestions;

		} catch (JSONException e) {
			f.a(e);
		}

		return eWordDayInfo;
	}
}
