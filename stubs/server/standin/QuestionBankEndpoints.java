/*
 * Part of the stand-in for the app's servers (see Server): the endpoints of one part of the app,
 * the question bank (study host, /AppStudyApi and /AppTiKuApi) and homework (teacher host,
 * /app/v1 and /api/mobi/homework). Both answer in commom.base.BaseResponse: code 200 is success.
 * Tables: tikuStudents {userId, gradeId, schoolId, studentname, avatarUrl, studyTime},
 * tikuSubjects {type, typeStr, kemuId, kemuStr, img}, tikuKnowledge {id, parentId, title, type,
 * kemuID}, tikuQuestions {id, kemuId, knowledgeId, hardLevel, answer, paperId | lessonId},
 * tikuPapers (made by GetTiKuQuestionList, answered by AnswerPaper), tikuWrongRemoved,
 * tikuErrorTypes {id, name}, tikuErrorReports, lessonRecords {userId, courseId, courseName, ...};
 * classes {classid, classname, schoolId}, classMembers {userId, classid, name, status},
 * homework {homeworkid, groupid (class), title, subject, subjectId, type, deadline, url, id},
 * answerCards {homeworkid, paperid, title, totalscore, syllabuses}, cardAnswers.
 */
package standin;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Serves the question-bank and homework requests from the tables of the current Store, not from
 * the app's real servers, so every reply reflects only what earlier calls have put into those
 * tables. GetTiKuQuestionList stores a paper, and AnswerPaper attaches a marked report to that
 * paper. The report lists, the wrong-question counts and the homework results are all rebuilt on
 * each call from those answered papers and from cardAnswers.
 */
final class QuestionBankEndpoints {

    private static final String[] LEVELS = {"", "简单", "中等", "困难"};
    private static final String[] STEPS = {"刚起步", "进步神速", "渐入佳境", "厚积薄发"};

    private QuestionBankEndpoints() {
    }

    static void register(Server server) {
        route(server, "/AppStudyApi/GetKemuCatalogNew", QuestionBankEndpoints::catalog);
        route(server, "/AppStudyApi/GetTikuCatalogList", (r, s) -> ok(tree(s, r.intParam("type", 0),
                r.intParam("kemu", 0), 0)));
        route(server, "/AppStudyApi/GetTikuChildKnowledgeCatalog", (r, s) -> {
            JsonObject parent = s.first("tikuKnowledge", "id", r.param("knowledgeId", ""));
            return ok(parent == null ? new JsonArray()
                    : tree(s, num(parent, "type"), num(parent, "kemuID"), num(parent, "id")));
        });
        route(server, "/AppTiKuApi/GetTiKuQuestionList", QuestionBankEndpoints::makePaper);
        route(server, "/AppTiKuApi/AnswerPaper", QuestionBankEndpoints::answerPaper);
        route(server, "/AppTiKuApi/GetPaperInfoById", (r, s) -> {
            String id = r.param("paperid", "");
            for (JsonObject paper : answered(s, user(r))) {
                if (id.equals(text(paper, "id")) || id.equals(text(paper, "source"))) {
                    return ok(paper.get("report"));
                }
            }
            return fail(202, "没有找到答题报告");
        });
        route(server, "/AppTiKuApi/GetPaperListByUserId", (r, s) -> {
            List<JsonObject> rows = new ArrayList<>();
            List<JsonObject> papers = answered(s, user(r));
            for (int i = papers.size() - 1; i >= 0; i--) {
                JsonObject report = papers.get(i).getAsJsonObject("report");
                JsonObject subject = s.first("tikuSubjects", "kemuId", num(report, "kemuId"));
                rows.add(Store.obj("id", text(report, "id"), "kemuStr", subject == null ? "" : text(subject, "kemuStr"),
                        "knowledgeTitle", text(report, "knowledgeTitle"),
                        "questionCount", report.getAsJsonArray("questionList").size(),
                        "hardLevel", text(report, "hardLevelStr"), "timeStr", text(report, "answerTimeStr"),
                        "createTimeStr", text(report, "finishAnswerStr"),
                        "rightRate", String.valueOf(Math.round(report.get("rightRate").getAsFloat() * 100))));
            }
            return ok(Store.array(Store.page(rows, r.intParam("page", 1), r.intParam("pagesize", 30))));
        });
        route(server, "/AppTiKuApi/GetKemuQuestionWrongStaticList", (r, s) -> {
            Map<Integer, Integer> counts = new LinkedHashMap<>();
            for (JsonObject question : wrongQuestions(s, user(r))) {
                counts.merge(num(question, "kemuId"), 1, Integer::sum);
            }
            JsonArray rows = new JsonArray();
            for (Map.Entry<Integer, Integer> e : counts.entrySet()) {
                JsonObject subject = s.first("tikuSubjects", "kemuId", e.getKey());
                rows.add(Store.obj("kemuId", e.getKey(), "kemu", subject == null ? "" : text(subject, "kemuStr"),
                        "wrongCount", e.getValue(), "img", subject == null ? "" : text(subject, "img")));
            }
            return ok(rows);
        });
        route(server, "/AppTiKuApi/GetKemuQuestionWrongIdsList", (r, s) -> {
            List<String> ids = new ArrayList<>();
            for (JsonObject question : wrongQuestions(s, user(r))) {
                if (num(question, "kemuId") == r.intParam("kemuid", 0)) {
                    ids.add(text(question, "id"));
                }
            }
            // "index" is the 1-based position of the first id wanted
            int start = Math.max(1, r.intParam("index", 1));
            List<String> page = ids.subList(Math.min(start - 1, ids.size()),
                    Math.min(ids.size(), start - 1 + r.intParam("pagesize", 20)));
            return ok(Store.obj("startIndex", start, "questionIds", page));
        });
        route(server, "/AppTiKuApi/DeleteQuestionWrongId", (r, s) -> {
            s.insert("tikuWrongRemoved", null, Store.obj("userId", user(r), "questionId", r.param("questionid", "")));
            return ok("");
        });
        route(server, "/AppTiKuApi/GetTikuQuestionErrorList", (r, s) -> ok(Store.array(s.table("tikuErrorTypes"))));
        route(server, "/AppTiKuApi/SetTikuQuestionError", (r, s) -> {
            s.insert("tikuErrorReports", "id", Store.obj("userId", user(r), "qid", r.param("qid"),
                    "paperid", r.param("paperid"), "errorids", r.param("errorids"), "errorcontent", r.param("errorcontent")));
            return ok("");
        });
        route(server, "/AppStudyApi/GetUserTimeRanking", (r, s) -> {
            JsonObject me = s.first("tikuStudents", "userId", user(r));
            if (me == null) {
                return fail(202, "没有学习记录");
            }
            int time = num(me, "studyTime");
            int level = time >= 600 ? 3 : time >= 180 ? 2 : time >= 60 ? 1 : 0;
            return ok(Store.obj("time", time, "ranking", String.valueOf(schoolRank(s, me).indexOf(me) + 1),
                    "learnLevel", level, "learnStep", STEPS[level]));
        });
        route(server, "/AppStudyApi/GetUserSchoolRank", (r, s) -> {
            JsonObject me = s.first("tikuStudents", "userId", user(r));
            List<JsonObject> rows = new ArrayList<>();
            List<JsonObject> ranked = me == null ? new ArrayList<>() : schoolRank(s, me);
            for (int i = 0; i < ranked.size(); i++) {
                JsonObject student = ranked.get(i);
                rows.add(Store.obj("rank", i + 1, "userId", text(student, "userId"), "avatarUrl", text(student, "avatarUrl"),
                        "studentname", text(student, "studentname"), "score", num(student, "studyTime")));
            }
            return ok(Store.array(Store.page(rows, r.intParam("page", 1), r.intParam("pageSize", 20))));
        });
        route(server, "/AppStudyApi/GetUserLessonRecord", (r, s) -> ok(Store.obj("list", Store.array(Store.page(
                s.where("lessonRecords", "userId", user(r)), r.intParam("page", 1), r.intParam("pageSize", 20))))));
        route(server, "/AppStudyApi/GetUserKnowledgeList", QuestionBankEndpoints::studiedKnowledge);
        registerHomework(server);
    }

    /** Subjects grouped by category, with the user's report and wrong-question counts. */
    private static Object catalog(Request r, Store s) {
        int user = user(r);
        Map<Integer, JsonObject> categories = new LinkedHashMap<>();
        for (JsonObject subject : s.table("tikuSubjects")) {
            JsonObject category = categories.computeIfAbsent(num(subject, "type"), t -> Store.obj("type", t,
                    "typeStr", text(subject, "typeStr"), "kemuList", new JsonArray()));
            category.getAsJsonArray("kemuList").add(Store.obj("kemuStr", text(subject, "kemuStr"),
                    "kemuId", num(subject, "kemuId"), "img", text(subject, "img")));
        }
        JsonObject me = s.first("tikuStudents", "userId", user);
        return ok(Store.obj("gradeId", me == null ? "" : text(me, "gradeId"), "wrongCount", wrongQuestions(s, user).size(),
                "reportCount", answered(s, user).size(), "cateList", Store.array(new ArrayList<>(categories.values()))));
    }

    /** The knowledge nodes under a parent, each with its children and, per level, whether it has questions. */
    private static JsonArray tree(Store s, int type, int kemu, int parent) {
        JsonArray nodes = new JsonArray();
        for (JsonObject k : s.table("tikuKnowledge")) {
            if (num(k, "type") == type && num(k, "kemuID") == kemu && num(k, "parentId") == parent) {
                JsonObject node = Store.copy(k);
                JsonArray children = tree(s, type, kemu, num(k, "id"));
                node.add("childNodes", children);
                for (int level = 1; level <= 3; level++) {
                    node.addProperty(new String[]{"", "easy", "middle", "hard"}[level] + "LevelQuestion",
                            questions(s, num(k, "id"), level).isEmpty() ? 0 : 1);
                }
                nodes.add(node);
            }
        }
        return nodes;
    }

    private static List<JsonObject> questions(Store s, int knowledgeId, int level) {
        return s.filter("tikuQuestions", q -> num(q, "knowledgeId") == knowledgeId
                && (level == 0 || num(q, "hardLevel") == level));
    }

    /**
     * A paper for the user: the questions of a knowledge point at a level (platform 0), of a
     * homework paper (1) or of a lesson (4).
     */
    private static Object makePaper(Request r, Store s) {
        int platform = r.intParam("platform", 0);
        String source = r.param("paperId", "");
        int knowledgeId = r.intParam("knowledgeid", 0);
        int level = r.intParam("hardlevel", 0);
        List<JsonObject> picked = platform == 0 ? questions(s, knowledgeId, level)
                : s.where("tikuQuestions", platform == 4 ? "lessonId" : "paperId", source);
        JsonArray ids = new JsonArray();
        for (JsonObject q : picked) {
            ids.add(text(q, "id"));
        }
        JsonObject knowledge = s.first("tikuKnowledge", "id", knowledgeId);
        String title = knowledge != null ? text(knowledge, "title") : "";
        if (platform != 0) {
            JsonObject work = s.first("homework", "homeworkid", source);
            title = work != null ? text(work, "title") : title;
        }
        if (ids.size() == 0) {
            return ok(Store.obj("questionIds", ids, "paperId", "", "knowledgePointId", knowledgeId, "knowledgeTitle", title));
        }
        JsonObject paper = s.insert("tikuPapers", "id", Store.obj("userId", user(r), "platForm", platform,
                "source", source, "paperType", r.intParam("papertype", 0), "kemuId", r.intParam("kemuid", 0),
                "knowledgeId", knowledgeId, "hardLevel", level, "knowledgeTitle", title, "questionIds", ids));
        paper.addProperty("id", String.valueOf(paper.get("id").getAsInt()));
        return ok(Store.obj("questionIds", ids, "paperId", text(paper, "id"), "knowledgePointId", knowledgeId,
                "knowledgeTitle", title));
    }

    /**
     * Marks the submitted answers against the stored ones: 1 right, 2 half right (a part of a
     * multiple answer), 3 wrong or unanswered; the report keeps the rate and a credit per right answer.
     */
    private static Object answerPaper(Request r, Store s) {
        JsonObject paper = s.first("tikuPapers", "id", r.param("paperid", ""));
        if (paper == null) {
            return fail(203, "试卷不存在");
        }
        Map<String, String> given = new LinkedHashMap<>();
        for (JsonElement a : new com.google.gson.JsonParser().parse(r.param("answer", "[]")).getAsJsonArray()) {
            JsonObject answer = a.getAsJsonObject();
            given.put(text(answer, "qid"), text(answer, "daan"));
        }
        JsonArray list = new JsonArray();
        int right = 0;
        int index = 0;
        int kemuId = num(paper, "kemuId");
        for (JsonElement id : paper.getAsJsonArray("questionIds")) {
            JsonObject question = s.first("tikuQuestions", "id", id.getAsString());
            String correct = question == null ? "" : text(question, "answer");
            String answer = given.getOrDefault(id.getAsString(), "");
            int status = answer.isEmpty() ? 3 : answer.equals(correct) ? 1 : contains(correct, answer) ? 2 : 3;
            right += status == 1 ? 1 : 0;
            kemuId = kemuId == 0 && question != null ? num(question, "kemuId") : kemuId;
            list.add(Store.obj("index", index++, "questionId", id.getAsString(), "rightStatus", status));
        }
        int seconds = r.intParam("totalsecond", 0);
        int level = num(paper, "hardLevel");
        JsonObject knowledge = s.first("tikuKnowledge", "id", num(paper, "knowledgeId"));
        JsonObject report = Store.obj("id", text(paper, "id"), "examId", text(paper, "source"),
                "paperType", num(paper, "paperType"), "answerTime", String.valueOf(seconds),
                "answerTimeStr", String.format("%02d:%02d", seconds / 60, seconds % 60),
                "rightRate", list.size() == 0 ? 0f : (float) right / list.size(),
                "rightRateStr", Math.round(100f * right / Math.max(1, list.size())) + "%",
                "hardLevel", level, "hardLevelStr", level > 0 && level < 4 ? LEVELS[level] : "",
                "kemuId", kemuId, "knowledgeId", num(paper, "knowledgeId"), "knowledgeTitle", text(paper, "knowledgeTitle"),
                "questionList", list, "finishAnswerStr", new SimpleDateFormat("MM-dd HH:mm").format(new Date()),
                "platForm", num(paper, "platForm"), "addXueFen", String.valueOf(right));
        for (int l = 1; l <= 3; l++) {
            report.addProperty(new String[]{"", "easy", "middle", "hard"}[l] + "LevelQuestion",
                    knowledge == null || questions(s, num(knowledge, "id"), l).isEmpty() ? 0 : 1);
        }
        paper.add("report", report);
        paper.addProperty("answeredAt", s.nextId());
        return ok(report);
    }

    private static boolean contains(String correct, String answer) {
        for (char c : answer.toCharArray()) {
            if (correct.indexOf(c) < 0) {
                return false;
            }
        }
        return correct.length() > 1;
    }

    /** The user's answered papers, in the order answered. */
    private static List<JsonObject> answered(Store s, int user) {
        List<JsonObject> papers = s.filter("tikuPapers", p -> num(p, "userId") == user && p.has("report"));
        papers.sort((a, b) -> Integer.compare(num(a, "answeredAt"), num(b, "answeredAt")));
        return papers;
    }

    /** The questions whose latest answer by the user was not right, less those the user removed. */
    private static List<JsonObject> wrongQuestions(Store s, int user) {
        Map<String, Integer> latest = new LinkedHashMap<>();
        for (JsonObject paper : answered(s, user)) {
            for (JsonElement q : paper.getAsJsonObject("report").getAsJsonArray("questionList")) {
                latest.remove(text(q.getAsJsonObject(), "questionId"));
                latest.put(text(q.getAsJsonObject(), "questionId"), num(q.getAsJsonObject(), "rightStatus"));
            }
        }
        Set<String> removed = new HashSet<>();
        for (JsonObject gone : s.where("tikuWrongRemoved", "userId", user)) {
            removed.add(text(gone, "questionId"));
        }
        List<JsonObject> wrong = new ArrayList<>();
        for (Map.Entry<String, Integer> e : latest.entrySet()) {
            JsonObject question = s.first("tikuQuestions", "id", e.getKey());
            if (e.getValue() != 1 && question != null && !removed.contains(e.getKey())) {
                wrong.add(question);
            }
        }
        return wrong;
    }

    /** The knowledge points the user practised in a subject, with count and rate. */
    private static Object studiedKnowledge(Request r, Store s) {
        Map<Integer, JsonObject> rows = new LinkedHashMap<>();
        for (JsonObject paper : answered(s, user(r))) {
            JsonObject report = paper.getAsJsonObject("report");
            if (num(report, "knowledgeId") == 0 || (r.intParam("kemu", 0) != 0 && num(report, "kemuId") != r.intParam("kemu", 0))) {
                continue;
            }
            JsonObject subject = s.first("tikuSubjects", "kemuId", num(report, "kemuId"));
            JsonObject row = rows.computeIfAbsent(num(report, "knowledgeId"), k -> Store.obj("kemu", num(report, "kemuId"),
                    "kemuStr", subject == null ? "" : text(subject, "kemuStr"), "knowledgeId", k,
                    "knowledgeTitle", text(report, "knowledgeTitle"), "questionCount", 0, "right", 0, "isShowTiku", true));
            int count = report.getAsJsonArray("questionList").size();
            int right = Math.round(report.get("rightRate").getAsFloat() * count);
            row.addProperty("questionCount", num(row, "questionCount") + count);
            row.addProperty("right", num(row, "right") + right);
            row.addProperty("questionRightRate", Math.round(100f * num(row, "right") / num(row, "questionCount")) + "%");
            row.addProperty("updateTime", text(report, "finishAnswerStr"));
        }
        return ok(Store.array(Store.page(new ArrayList<>(rows.values()), r.intParam("page", 1), r.intParam("pagesize", 20))));
    }

    /** The students of the school of a student, by study time, most first. */
    private static List<JsonObject> schoolRank(Store s, JsonObject me) {
        List<JsonObject> school = s.where("tikuStudents", "schoolId", text(me, "schoolId"));
        school.sort((a, b) -> Integer.compare(num(b, "studyTime"), num(a, "studyTime")));
        return school;
    }

    // --- homework (teacher host) ---

    static void registerHomework(Server server) {
        route(server, "/app/v1/class/list", (r, s) -> {
            JsonObject me = s.first("tikuStudents", "userId", user(r));
            if (me == null || text(me, "schoolId").isEmpty()) {
                return fail(300, "未绑定学校");
            }
            return ok(Store.array(s.where("classes", "schoolId", text(me, "schoolId"))));
        });
        route(server, "/app/v1/class/join", (r, s) -> {
            JsonObject me = s.first("tikuStudents", "userId", user(r));
            JsonObject room = s.first("classes", "classid", r.param("cid", ""));
            if (room == null || me == null || !text(room, "schoolId").equals(text(me, "schoolId"))) {
                return fail(400, "班级不存在");
            }
            s.table("classMembers").removeAll(s.filter("classMembers", m -> num(m, "userId") == user(r)
                    && text(m, "classid").equals(text(room, "classid"))));
            // a request waits for the teacher: status 1
            s.insert("classMembers", null, Store.obj("userId", user(r), "classid", text(room, "classid"),
                    "name", r.param("msg", ""), "status", 1));
            return ok(true);
        });
        route(server, "/app/v1/class/myclass", (r, s) -> {
            JsonArray rows = new JsonArray();
            for (JsonObject m : s.where("classMembers", "userId", user(r))) {
                JsonObject room = s.first("classes", "classid", text(m, "classid"));
                rows.add(Store.obj("classid", text(m, "classid"), "classname", room == null ? "" : text(room, "classname"),
                        "status", num(m, "status")));
            }
            return ok(rows);
        });
        route(server, "/api/mobi/homework/getsearchoptions", (r, s) -> {
            JsonArray subjects = new JsonArray();
            JsonArray rooms = new JsonArray();
            Set<Integer> seen = new HashSet<>();
            subjects.add(Store.obj("value", 0, "name", "全部"));
            rooms.add(Store.obj("value", 0, "name", "全部"));
            for (JsonObject work : myHomework(s, user(r))) {
                if (seen.add(num(work, "subjectId"))) {
                    subjects.add(Store.obj("value", num(work, "subjectId"), "name", text(work, "subject")));
                }
            }
            for (JsonObject m : s.where("classMembers", "userId", user(r))) {
                JsonObject room = s.first("classes", "classid", text(m, "classid"));
                if (num(m, "status") == 0 && room != null) {
                    rooms.add(Store.obj("value", num(room, "classid"), "name", text(room, "classname")));
                }
            }
            return ok(Store.array(java.util.Arrays.asList(Store.obj("no", 1, "title", "科目", "options", subjects),
                    Store.obj("no", 2, "title", "班级", "options", rooms))));
        });
        route(server, "/app/v1/homework/myhomework", (r, s) -> {
            int user = user(r);
            int status = r.intParam("status", 1);
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject work : myHomework(s, user)) {
                boolean done = result(s, user, work) != null;
                boolean over = work.has("deadline") && work.get("deadline").getAsLong() < System.currentTimeMillis();
                int state = done ? 2 : over ? 3 : 1;
                if (state == status && (r.intParam("sid", 0) == 0 || r.intParam("sid", 0) == num(work, "subjectId"))
                        && (r.intParam("tid", 0) == 0 || r.intParam("tid", 0) == num(work, "groupid"))) {
                    JsonObject row = Store.copy(work);
                    JsonObject result = result(s, user, work);
                    row.addProperty("correctrate", result == null ? 0f : result.get("rate").getAsFloat());
                    row.addProperty("remark", "已有" + doneBy(s, work) + "人完成");
                    if (!row.has("access")) {
                        row.addProperty("access", true);
                    }
                    rows.add(row);
                }
            }
            return ok(Store.obj("total", rows.size(), "list", Store.array(Store.page(rows, r.intParam("page", 1),
                    r.intParam("pagesize", 15)))));
        });
        route(server, "/app/v1/homework/info", (r, s) -> {
            JsonObject work = s.first("homework", "homeworkid", r.param("hid", ""));
            return work == null ? fail(404, "作业不存在") : ok(Store.obj("id", text(work, "id"), "type", num(work, "type"),
                    "url", text(work, "url"), "homeworkid", num(work, "homeworkid"), "psydata", work.get("psydata")));
        });
        route(server, "/api/mobi/homework/getsbrpaperquestioncard", (r, s) -> {
            JsonObject payload = r.json().getAsJsonObject().getAsJsonObject("payload");
            JsonObject card = s.first("answerCards", "homeworkid", text(payload, "homeworkid"));
            if (card == null) {
                return fail(404, "答题卡不存在");
            }
            JsonObject blank = Store.copy(card);
            for (JsonElement block : blank.getAsJsonArray("syllabuses")) {
                for (JsonElement detail : block.getAsJsonObject().getAsJsonArray("details")) {
                    for (JsonElement option : detail.getAsJsonObject().getAsJsonArray("options")) {
                        option.getAsJsonObject().remove("iscorrect");
                    }
                }
            }
            return ok(blank);
        });
        route(server, "/api/mobi/homework/SubmitSbrPaperAnswer", QuestionBankEndpoints::markCard);
    }

    /** Homework of the classes the user has joined (status 0). */
    private static List<JsonObject> myHomework(Store s, int user) {
        Set<String> rooms = new HashSet<>();
        for (JsonObject m : s.where("classMembers", "userId", user)) {
            if (num(m, "status") == 0) {
                rooms.add(text(m, "classid"));
            }
        }
        return s.filter("homework", w -> rooms.contains(text(w, "groupid")));
    }

    /** How many students have handed a homework in. */
    private static int doneBy(Store s, JsonObject work) {
        Set<Integer> users = new HashSet<>();
        for (JsonObject done : s.where("cardAnswers", "homeworkid", text(work, "homeworkid"))) {
            users.add(num(done, "userId"));
        }
        for (JsonObject paper : s.filter("tikuPapers", p -> p.has("report") && text(p, "source").equals(text(work, "homeworkid")))) {
            users.add(num(paper, "userId"));
        }
        return users.size();
    }

    /** The user's result of a homework: a marked answer card, or an answered practice paper. */
    private static JsonObject result(Store s, int user, JsonObject work) {
        for (JsonObject done : s.where("cardAnswers", "userId", user)) {
            if (text(done, "homeworkid").equals(text(work, "homeworkid"))) {
                return Store.obj("rate", (float) num(done, "score") / Math.max(1, num(done, "totalscore")));
            }
        }
        for (JsonObject paper : answered(s, user)) {
            if (text(paper, "source").equals(text(work, "homeworkid"))) {
                return Store.obj("rate", paper.getAsJsonObject("report").get("rightRate"));
            }
        }
        return null;
    }

    /**
     * Marks an answer card: a question is right (2) when the chosen options are the right ones,
     * half right (3) when they are some of them, else wrong (1); right earns its score, half
     * right half of it.
     */
    private static Object markCard(Request r, Store s) {
        JsonObject payload = r.json().getAsJsonObject().getAsJsonObject("payload");
        JsonObject card = s.first("answerCards", "homeworkid", text(payload, "homeworkid"));
        if (card == null) {
            return fail(404, "答题卡不存在");
        }
        Map<String, Set<Integer>> chosen = new LinkedHashMap<>();
        JsonArray answers = payload.has("answers") && payload.get("answers").isJsonArray()
                ? payload.getAsJsonArray("answers") : new JsonArray();
        for (JsonElement a : answers) {
            Set<Integer> picks = new HashSet<>();
            for (JsonElement v : a.getAsJsonObject().getAsJsonArray("answerindexes")) {
                picks.add(v.getAsInt());
            }
            chosen.put(num(a.getAsJsonObject(), "syllabusNo") + "/" + num(a.getAsJsonObject(), "no"), picks);
        }
        JsonObject marked = Store.copy(card);
        int score = 0;
        int total = 0;
        for (JsonElement b : marked.getAsJsonArray("syllabuses")) {
            JsonObject block = b.getAsJsonObject();
            for (JsonElement d : block.getAsJsonArray("details")) {
                JsonObject detail = d.getAsJsonObject();
                Set<Integer> picks = chosen.getOrDefault(num(block, "no") + "/" + num(detail, "no"), new HashSet<>());
                Set<Integer> right = new HashSet<>();
                for (JsonElement o : detail.getAsJsonArray("options")) {
                    JsonObject option = o.getAsJsonObject();
                    option.addProperty("chosed", picks.contains(num(option, "index")));
                    if (option.has("iscorrect") && option.get("iscorrect").getAsBoolean()) {
                        right.add(num(option, "index"));
                    }
                }
                int correct = picks.equals(right) ? 2 : !picks.isEmpty() && right.containsAll(picks) ? 3 : 1;
                detail.addProperty("correct", correct);
                total += num(detail, "score");
                score += correct == 2 ? num(detail, "score") : correct == 3 ? num(detail, "score") / 2 : 0;
            }
        }
        marked.addProperty("score", score);
        marked.addProperty("totalscore", total);
        marked.addProperty("timespend", num(payload, "timespend"));
        marked.addProperty("submiton", System.currentTimeMillis());
        JsonObject done = Store.copy(marked);
        done.addProperty("userId", user(r));
        s.table("cardAnswers").removeAll(s.filter("cardAnswers", c -> num(c, "userId") == user(r)
                && text(c, "homeworkid").equals(text(marked, "homeworkid"))));
        s.insert("cardAnswers", null, done);
        return ok(marked);
    }

    // --- shared ---

    /**
     * Registers a handler that answers from the current stand-in's store.
     */
    private static void route(Server server, String path, Server.Handler handler) {
        server.route(path, (r, s) -> handler.handle(r, Server.current() != null ? Server.current().store() : s));
    }


    /** The user id: the header userid is the id XOR 0x1CCE456. */
    static int user(Request r) {
        try {
            return Integer.parseInt(r.header("userid")) ^ 0x1CCE456;
        } catch (RuntimeException e) {
            return 0;
        }
    }

    static JsonObject ok(Object data) {
        return Store.obj("code", 200, "msg", "", "data", data);
    }

    static JsonObject fail(int code, String msg) {
        return Store.obj("code", code, "msg", msg, "data", null);
    }

    static int num(JsonObject record, String field) {
        JsonElement value = record.get(field);
        try {
            return value == null || value.isJsonNull() ? 0 : value.getAsInt();
        } catch (RuntimeException e) {
            return 0;
        }
    }

    static String text(JsonObject record, String field) {
        JsonElement value = record.get(field);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }
}
