/*
 * Parses a questionnaire JSON whose data array holds questions, each with an Options array, into
 * two flat lists handed to a callback. Every question starts with the answer string "NULL", and
 * options are tied to their question only by the question ID copied onto each one. The callback
 * runs after a JSONException too, then receiving null or partly filled lists.
 */
package com.valvotro.ewt360.parser;

import com.valvotro.ewt360.career.model.Question;
import com.valvotro.ewt360.entity.ApiEntity.QuestionOptions;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QuestionParser {

    public static interface QuestionCallback {
        void onParsed(ArrayList<Question> question, ArrayList<QuestionOptions> options);
    }

    public static void parseQuestions(String json, QuestionCallback callback) {
        ArrayList<Question> result = null;
        ArrayList<QuestionOptions> result2 = null;
        try {
            JSONObject parent = new JSONObject(json);
            JSONArray array = parent.getJSONArray("data");
            // An empty data array leaves both lists null rather than empty.
            if (array != null && array.length() > 0) {
                result = new ArrayList<>();
                result2 = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject jsonObject = array.getJSONObject(i);
                    Question question = new Question();
                    question.setTitle(jsonObject.optString("Title"));
                    question.setQuestionId(jsonObject.optInt("ID"));
                    question.setClsID(jsonObject.optInt("ClsID"));
                    question.setCheckedanswer("NULL");
                    // getJSONArray throws if a question lacks Options, ending the whole parse;
                    // that question is not added, but earlier questions and their options stay in
                    // the lists.
                    JSONArray dataArray = jsonObject.getJSONArray("Options");
                    if (dataArray != null && dataArray.length() > 0) {
                        for (int j = 0; j < dataArray.length(); j++) {
                            QuestionOptions questionOptions = new QuestionOptions();
                            JSONObject jsonObject1 = dataArray.getJSONObject(j);
                            questionOptions.setContent(jsonObject1.optString("Content"));
                            questionOptions.setOptValue(jsonObject1.optString("OptValue"));
                            // The ID comes from the enclosing question object, not from the
                            // option.
                            questionOptions.setQuestionID(jsonObject.optInt("ID"));
                            result2.add(questionOptions);
                        }
                    }
                    result.add(question);
                }
            }
        } catch (JSONException e) {
            Logger.e(e);
        }
        callback.onParsed(result, result2);
    }
}
