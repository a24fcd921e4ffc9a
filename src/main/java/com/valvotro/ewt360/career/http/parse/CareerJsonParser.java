/*
 * Turns raw JSON response text from the career module into model objects by hand with org.json,
 * one static method per response shape. The profession and question parsers hand their lists to a
 * caller-supplied callback, invoked once after parsing, including after a JSONException has been
 * caught and logged. Status, report id and result code are returned directly, each with a fallback
 * value when parsing fails. The methods keep no fields, so they share no state and can be called
 * in any order.
 */
package com.valvotro.ewt360.career.http.parse;

import com.valvotro.ewt360.entity.ApiEntity.Profession;
import com.valvotro.ewt360.career.model.Question;
import com.valvotro.ewt360.entity.ApiEntity.QuestionOptions;
import com.valvotro.ewt360.entity.ApiEntity.SecondProfession;
import com.valvotro.ewt360.entity.ApiEntity.ThirdProfession;
import com.valvotro.ewt360.career.model.ZtStutas;
import com.valvotro.ewt360.career.model.ZtStutasData;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CareerJsonParser {

    /**
     * 解析专业json
     */
    public static void parseProfessions(String json, ProfessionCallback callback) {
        // These defaults reach the callback unchanged when parsing stops early: an empty version
        // and three null lists.
        String version = "";
        ArrayList<Profession> professions = null;
        ArrayList<SecondProfession> secondProfessions = null;
        ArrayList<ThirdProfession> thirdProfessions = null;

        try {
            JSONObject rootJson = new JSONObject(json);
            JSONObject data = rootJson.optJSONObject("data");
            version = data.optString("version");

            JSONObject bklist = data.optJSONObject("bklist");
            JSONArray bk_flist = bklist.optJSONArray("flist");

            // A list is allocated only when its array has at least one element, so an absent or
            // empty flist leaves professions null rather than empty.
            if (bk_flist != null && bk_flist.length() > 0) {
                professions = new ArrayList<>();
                for (int i = 0; i < bk_flist.length(); i++) {
                    JSONObject pjson = bk_flist.optJSONObject(i);

                    Profession profession = new Profession();
                    profession.setcName(pjson.optString("CName"));
                    profession.setpId(pjson.optInt("ID"));
                    profession.setParId(pjson.optInt("ParID"));
                    // Type 1 marks entries from the bklist section and type 2 marks zklist entries
                    // below; both sections share one list per level and are told apart only by
                    // this field.
                    profession.setType(1);
                    professions.add(profession);
                }
            }

            JSONArray bk_slist = bklist.optJSONArray("slist");
            if (bk_slist != null && bk_slist.length() > 0) {
                secondProfessions = new ArrayList<>();
                for (int i = 0; i < bk_slist.length(); i++) {
                    JSONObject sjson = bk_slist.optJSONObject(i);
                    SecondProfession secondProfession = new SecondProfession();
                    secondProfession.setcName(sjson.optString("CName"));
                    secondProfession.setSid(sjson.optInt("ID"));
                    secondProfession.setParId(sjson.optInt("ParID"));
                    secondProfession.setType(1);
                    secondProfessions.add(secondProfession);
                }
            }

            JSONArray bk_mlist = bklist.optJSONArray("mlist");
            if (bk_mlist != null && bk_mlist.length() > 0) {
                thirdProfessions = new ArrayList<>();
                for (int i = 0; i < bk_mlist.length(); i++) {
                    JSONObject tjson = bk_mlist.optJSONObject(i);
                    ThirdProfession thirdProfession = new ThirdProfession();
                    thirdProfession.setMajorName(tjson.optString("MajorName"));
                    thirdProfession.settId(tjson.optInt("ID"));
                    // Third-level entries use MajorName and XueKeID where the other two levels use
                    // CName and ParID.
                    thirdProfession.setXuekeId(tjson.optInt("XueKeID"));
                    thirdProfession.setType(1);
                    thirdProfessions.add(thirdProfession);
                }
            }

            // zklist is read with the same keys as bklist, and its entries are appended after the
            // bklist ones in each list.
            JSONObject zklist = data.optJSONObject("zklist");
            JSONArray zk_flist = zklist.optJSONArray("flist");
            if (zk_flist != null && zk_flist.length() > 0 && professions != null) {
                for (int i = 0; i < zk_flist.length(); i++) {
                    JSONObject pjson = zk_flist.optJSONObject(i);

                    Profession profession = new Profession();
                    profession.setcName(pjson.optString("CName"));
                    profession.setpId(pjson.optInt("ID"));
                    profession.setParId(pjson.optInt("ParID"));
                    profession.setType(2);
                    professions.add(profession);
                }
            }

            JSONArray zk_slist = zklist.optJSONArray("slist");
            if (zk_slist != null && zk_slist.length() > 0) {
                // Created here when bklist had no second-level entries, so zklist ones are still
                // returned.
                if (secondProfessions == null) secondProfessions = new ArrayList<>();
                for (int i = 0; i < zk_slist.length(); i++) {
                    JSONObject sjson = zk_slist.optJSONObject(i);
                    SecondProfession secondProfession = new SecondProfession();
                    secondProfession.setcName(sjson.optString("CName"));
                    secondProfession.setSid(sjson.optInt("ID"));
                    secondProfession.setParId(sjson.optInt("ParID"));
                    secondProfession.setType(2);
                    secondProfessions.add(secondProfession);
                }
            }

            JSONArray zk_mlist = zklist.optJSONArray("mlist");
            if (zk_mlist != null && zk_mlist.length() > 0) {
                // Same lazy creation as above, for third-level entries.
                if (thirdProfessions == null) thirdProfessions = new ArrayList<>();
                for (int i = 0; i < zk_mlist.length(); i++) {
                    JSONObject tjson = zk_mlist.optJSONObject(i);
                    ThirdProfession thirdProfession = new ThirdProfession();
                    thirdProfession.setMajorName(tjson.optString("MajorName"));
                    thirdProfession.settId(tjson.optInt("ID"));
                    thirdProfession.setXuekeId(tjson.optInt("XueKeID"));
                    thirdProfession.setType(2);
                    thirdProfessions.add(thirdProfession);
                }
            }

        } catch (JSONException e) {
            Logger.e(e);
        }

        // Every lookup after the root uses opt* calls, which do not throw JSONException, so only
        // text that is not a JSON object lands in the catch; in that case the callback gets an
        // empty version and three null lists.
        callback.onProfessionsParsed(version, professions, secondProfessions, thirdProfessions);
    }


    /**
     * 解析状态
     */
    public static ZtStutas parseZtStatus(String json) {
        ZtStutas status = null;
        ZtStutasData data1 = null;
        ZtStutasData data2 = null;
        try {
            JSONObject rootJson = new JSONObject(json);
            // Created as soon as the root parses, so a later failure still returns this object
            // with num and ServerTime set and both data fields null.
            status = new ZtStutas();

            status.num = rootJson.optString("Num");
            status.ServerTime = rootJson.optString("ServerTime");
            // getJSONArray and getJSONObject throw JSONException when the key is missing or the
            // index is out of range; e.g. a data array with one element fails at index 1.
            JSONArray jsonArray = rootJson.getJSONArray("data");
            JSONObject object1 = jsonArray.getJSONObject(0);
            data1 = new ZtStutasData();
            data1.addtime = object1.optString("AddTime");
            data1.id = object1.optInt("ID");
            data1.status = object1.optInt("Status");

            JSONObject object2 = jsonArray.getJSONObject(1);
            data2 = new ZtStutasData();
            data2.addtime = object2.optString("AddTime");
            data2.id = object2.optInt("ID");
            data2.status = object2.optInt("Status");
            // Both entries are attached only after both have parsed, so callers see either two
            // data objects or none.
            status.ztStutasData1 = data1;
            status.ztStutasData2 = data2;
        } catch (JSONException e) {
            Logger.e(e);
        }
        // null only when the text is not a JSON object.
        return status;
    }

    /**
     * 解析问题及选项
     */
    public static void parseQuestions(String json, QuestionCallback callback) {
        // Both stay null unless data holds at least one element.
        ArrayList<Question> questions = null;
        ArrayList<QuestionOptions> questionOptionsList = null;

        try {
            JSONObject rootJson = new JSONObject(json);

            // Throws JSONException when data is missing or not an array, which skips straight to
            // the callback with both lists null.
            JSONArray jsonArray = rootJson.getJSONArray("data");

            if (jsonArray != null && jsonArray.length() > 0) {
                questions = new ArrayList<>();
                questionOptionsList = new ArrayList<>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject qjson = jsonArray.getJSONObject(i);
                    Question question = new Question();
                    question.setTitle(qjson.optString("Title"));
                    question.setQuestionId(qjson.optInt("ID"));
                    question.setClsID(qjson.optInt("ClsID"));
                    // Starts as the literal string "NULL" rather than a null reference.
                    question.setCheckedanswer("NULL");
                    // Each question must carry an Options array; if one lacks it, the
                    // JSONException ends the loop and the callback receives the questions and
                    // options added before that question.
                    JSONArray optionsArray = qjson.getJSONArray("Options");
                    if (optionsArray != null && optionsArray.length() > 0) {
                        for (int j = 0; j < optionsArray.length(); j++) {
                            QuestionOptions questionOptions = new QuestionOptions();
                            JSONObject optionjson = optionsArray.getJSONObject(j);
                            questionOptions.setContent(optionjson.optString("Content"));
                            questionOptions.setOptValue(optionjson.optString("OptValue"));
                            // Options of all questions go into one flat list, each tagged with its
                            // parent's ID so callers can regroup them; e.g. the options of
                            // question 7 are those whose QuestionID is 7.
                            questionOptions.setQuestionID(qjson.optInt("ID"));
                            questionOptionsList.add(questionOptions);
                        }
                    }
                    // Added after its options, so a question whose options fail to parse is left
                    // out.
                    questions.add(question);
                }
            }

        } catch (JSONException e) {
            Logger.e(e);
        }

        callback.onQuestionsParsed(questions, questionOptionsList);


    }

    /**
     * 解析ReportID
     */
    public static String parseReportId(String json) {
        String reportId = "";
        try {
            JSONObject rootJson = new JSONObject(json);
            // optString also yields "" when ReportID is absent, so callers cannot tell a missing
            // id from invalid text.
            reportId = rootJson.optString("ReportID");
        } catch (JSONException e) {
            Logger.e(e);
        }
        return reportId;
    }

    /**
     * 解析code
     */
    public static int parseResultCode(String json) {

        try {
            JSONObject rootJson = new JSONObject(json);
            // optInt gives 0 when code is missing or not numeric, so 0 can mean absent; -1 comes
            // back only when the text is not a JSON object.
            int code = rootJson.optInt("code");
            return code;
        } catch (JSONException e) {
            Logger.e(e);
        }
        return -1;
    }

    /**
     * 专业JSON接口回调
     */
    public interface ProfessionCallback {
        /**
         * Any of the three lists may be null when the response had no entries at that level;
         * bklist and zklist entries are mixed and distinguished by their type field.
         */
        void onProfessionsParsed(String version, ArrayList<Profession> profession, ArrayList<SecondProfession> secondProfessions, ArrayList<ThirdProfession> thirdProfessions);
    }

    /**
     * 问题JSON接口回调
     */
    public interface QuestionCallback {
        /**
         * Both lists are null when data is empty or unreadable; questionOptions holds the options
         * of all questions together.
         */
        void onQuestionsParsed(ArrayList<Question> questions, ArrayList<QuestionOptions> questionOptions);
    }

}
