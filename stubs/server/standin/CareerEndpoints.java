/*
 * Part of the stand-in for the app's servers (see Server): the endpoints of one part of the app.
 * Career (college application and career planning): answers in commom.base.BaseResponse's
 * envelope {"code": 200, "data": ..., "msg": ""}, where 200 is success (RxTransformers.unwrapResponse).
 */
package standin;

import static standin.Store.array;
import static standin.Store.obj;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class CareerEndpoints {

    private CareerEndpoints() {
    }

    static void register(Server server) {
        registerTab(server);
        registerRank(server);
        registerPanorama(server);
        registerNews(server);
        registerMajors(server);
        registerEvaluations(server);
        registerAdmissionQuery(server);
        registerExamData(server);
        registerVolunteerForm(server);
        registerSubjects(server);
        registerProfessions(server);
        registerMajorEvaluation(server);
        registerAdmissionConditions(server);
        registerProfessionCases(server);
        registerExams(server);
        registerVolform(server);
        registerSubjectMajors(server);
        registerLuQuSelect(server);
        registerCombos(server);
        registerApply(server);
        registerCollegeList(server);
    }

    /**
     * Evaluations ("evaluationTests", by testtype), their parts in order ("evaluationParts":
     * testtype, testid, order, ...) and the parts each user finished ("evaluationResults":
     * userid, testid). A part is done (1) when the user has its result, open (0) when the part
     * before it is done, else locked (-1); completednum counts the users who finished every part.
     */
    private static void registerEvaluations(Server server) {
        server.route("/ApiOptionalTest/TestList", (r, s) -> ok(array(s.table("evaluationTests"))));
        server.route("/ApiOptionalTest/TestDetail", (r, s) -> {
            JsonObject test = s.first("evaluationTests", "testtype", r.param("testtype"));
            if (test == null) {
                return fail(112, "测评不存在");
            }
            List<JsonObject> parts = s.where("evaluationParts", "testtype", r.param("testtype"));
            parts.sort(java.util.Comparator.comparingInt(p -> p.get("order").getAsInt()));
            List<JsonObject> records = new ArrayList<>();
            boolean previousDone = true;
            for (JsonObject part : parts) {
                boolean done = finished(s, user(r), text(part, "testid"));
                JsonObject record = Store.copy(part);
                record.addProperty("status", done ? 1 : previousDone ? 0 : -1);
                // when the user finished the part (the date My exams shows)
                record.add("testtime", done ? s.filter("evaluationResults", e -> text(e, "userid").equals(user(r))
                        && text(e, "testid").equals(text(part, "testid"))).get(0).get("testtime") : null);
                records.add(record);
                previousDone = done;
            }
            java.util.Set<String> users = new java.util.HashSet<>();
            for (JsonObject result : s.table("evaluationResults")) {
                users.add(text(result, "userid"));
            }
            int completed = 0;
            for (String someone : users) {
                boolean all = !parts.isEmpty();
                for (JsonObject part : parts) {
                    all &= finished(s, someone, text(part, "testid"));
                }
                completed += all ? 1 : 0;
            }
            JsonObject base = obj("imgurl", test.get("imgurl"), "describe", test.get("describe"), "completednum", completed,
                    "testtype", test.get("testtype"), "jumpurl", test.get("jumpurl"), "testtimes", test.get("testtimes"));
            return ok(obj("baseinfo", base, "testrecord", array(records)));
        });
    }

    private static boolean finished(Store s, String user, String testid) {
        return !s.filter("evaluationResults", e -> text(e, "userid").equals(user) && text(e, "testid").equals(testid)).isEmpty();
    }

    /**
     * A major of a college ("collegeMajors", by luquid) with whether the user chose it, and the
     * user's chosen ones ("collectedVolunteers": userid, id), at most 150.
     */
    private static void registerMajors(Server server) {
        server.route("/ApiApplyZJNewExam/LuQuMajor", (r, s) -> {
            JsonObject major = s.first("collegeMajors", "luquid", r.param("luquid"));
            if (major == null) {
                return fail(112, "专业不存在");
            }
            JsonObject info = Store.copy(major);
            info.addProperty("isselect", chosen(s, r, r.param("luquid")) != null);
            return ok(obj("info", info));
        });
        server.route("/ApiApplyZJNewExam/QueryMoreMajor", (r, s) -> {
            List<JsonObject> majors = new ArrayList<>();
            for (JsonObject major : s.where("collegeMajors", "schoolname", r.param("schoolname"))) {
                JsonObject row = Store.copy(major);
                row.addProperty("id", Integer.parseInt(text(major, "luquid")));
                row.addProperty("luqunumber", text(major, "LuquNumber"));
                row.addProperty("isselect", chosen(s, r, text(major, "luquid")) != null);
                majors.add(row);
            }
            return ok(obj("mycollectcount", mine(s, "collectedVolunteers", r).size(),
                    "list", array(Store.page(majors, r.intParam("pageindex", 1), 10))));
        });
        server.route("/ApiApplyZJNewExam/AddCollectVolunteer", (r, s) -> {
            if (mine(s, "collectedVolunteers", r).size() >= 150) {
                return fail(113, "每个用户最多限150个志愿");
            }
            if (chosen(s, r, r.param("id")) == null) {
                s.insert("collectedVolunteers", null, obj("userid", user(r), "id", r.param("id")));
            }
            return ok("");
        });
        server.route("/ApiApplyZJNewExam/CancelCollectVolunteer", (r, s) -> {
            JsonObject gone = chosen(s, r, r.param("id"));
            if (gone != null) {
                s.table("collectedVolunteers").remove(gone);
            }
            return ok("");
        });
    }

    private static JsonObject chosen(Store s, Request r, String id) {
        for (JsonObject c : mine(s, "collectedVolunteers", r)) {
            if (text(c, "id").equals(id)) {
                return c;
            }
        }
        return null;
    }

    /** Career news: the kinds ("careerNewsTypes", "careerCourseTypes") and the articles of a kind. */
    private static void registerNews(Server server) {
        server.route("/apiapply/CareerNewsTitle", (r, s) -> ok(obj("list", array(s.table("careerNewsTypes")))));
        server.route("/apiapply/CareerCourseTitle", (r, s) -> ok(obj("list", array(s.table("careerCourseTypes")))));
        server.route("/apiapply/GetApplyCourseByClsId2", (r, s) -> {
            List<JsonObject> found = s.filter("careerCourses", c -> text(c, "clsid").equals(r.param("newClsId"))
                    && text(c, "provincecode").equals(r.param("provinceCode", text(c, "provincecode"))));
            int size = r.intParam("pageSize", 20);
            int page = r.intParam("page", 1);
            return ok(obj("TotalCount", found.size(), "PageSize", size, "Page", page, "List", array(Store.page(found, page, size))));
        });
        server.route("/apiapply/CareerNews", (r, s) -> {
            List<JsonObject> found = s.filter("careerArticles", a -> text(a, "typeid").equals(r.param("typeid"))
                    && text(a, "provincecode").equals(r.param("province")));
            int size = r.intParam("childnum", 10);
            return ok(obj("recordcount", found.size(), "list", array(Store.page(found, r.intParam("page", 1), size > 0 ? size : 10))));
        });
    }

    /** The 3D campus list ("maps3DColleges"): by name keyword, ten a page, and name suggestions. */
    private static void registerPanorama(Server server) {
        server.route("/apiapply/Maps3DCollege", (r, s) -> {
            List<JsonObject> found = collegesNamed(s, r.param("keyword", ""));
            return ok(obj("list", array(Store.page(found, r.intParam("page", 1), 10)), "recordcount", found.size()));
        });
        server.route("/apiapply/Maps3DCollegeSearch", (r, s) -> {
            List<String> names = new ArrayList<>();
            for (JsonObject college : collegesNamed(s, r.param("keyword", ""))) {
                names.add(text(college, "collegename"));
            }
            return ok(obj("list", names));
        });
    }

    private static List<JsonObject> collegesNamed(Store s, String keyword) {
        return s.filter("maps3DColleges", c -> text(c, "collegename").contains(keyword));
    }

    /**
     * Score to rank from the table "scoreRanks": one record a score of a year, province and
     * course type (kl), with how many candidates got it; the rank of a score is how many scored
     * as much or more. "batchLines" holds each batch's lowest score.
     */
    private static void registerRank(Server server) {
        server.route("/ApiCaeerOptimizate/GetYears", (r, s) -> {
            java.util.TreeSet<Integer> years = new java.util.TreeSet<>(java.util.Collections.reverseOrder());
            for (JsonObject row : s.table("scoreRanks")) {
                years.add(row.get("year").getAsInt());
            }
            return ok(years);
        });
        server.route("/ApiCaeerOptimizate/GetProvinceList", (r, s) -> {
            java.util.LinkedHashMap<String, JsonObject> provinces = new java.util.LinkedHashMap<>();
            for (JsonObject row : s.table("scoreRanks")) {
                provinces.putIfAbsent(text(row, "province"), obj("code", row.get("provincecode"), "name", row.get("province")));
            }
            JsonObject profile = s.first("careerProfiles", "userid", user(r));
            JsonObject mine = profile == null ? null : provinces.get(text(profile, "province"));
            return ok(obj("userProvince", mine != null ? mine : provinces.isEmpty() ? null : provinces.values().iterator().next(),
                    "ProvinceList", provinces.values()));
        });
        server.route("/ApiCaeerOptimizate/GetWl", (r, s) -> {
            java.util.LinkedHashSet<String> kinds = new java.util.LinkedHashSet<>();
            for (JsonObject row : rankRows(s, r)) {
                kinds.add(text(row, "kl"));
            }
            JsonObject profile = s.first("careerProfiles", "userid", user(r));
            String mine = profile != null && kinds.contains(text(profile, "kl")) ? text(profile, "kl")
                    : kinds.isEmpty() ? "" : kinds.iterator().next();
            return ok(obj("KlList", kinds, "UserKl", mine));
        });
        server.route("/ApiCaeerOptimizate/GetWeiciResult", (r, s) -> {
            int score = Integer.parseInt(r.param("score").trim());
            String kl = r.param("kl", "");
            int rank = 0;
            for (JsonObject row : rankRows(s, r)) {
                if (text(row, "kl").equals(kl) && row.get("score").getAsInt() >= score) {
                    rank += row.get("count").getAsInt();
                }
            }
            if (rank == 0) {
                return fail(112, "暂无该分数的位次数据");
            }
            List<JsonObject> lines = new ArrayList<>();
            for (JsonObject line : rankRows(s, r, "batchLines")) {
                if (text(line, "kl").equals(kl)) {
                    lines.add(obj("piciName", line.get("piciName"), "wenLi", kl, "score", text(line, "score")));
                }
            }
            return ok(obj("province", r.param("province"), "year", Integer.parseInt(r.param("year")),
                    "weici", String.valueOf(rank), "score", String.valueOf(score), "isRang", false,
                    "piciList", array(lines), "isShowKl", true, "kl", kl, "remark", ""));
        });
    }

    private static List<JsonObject> rankRows(Store s, Request r) {
        return rankRows(s, r, "scoreRanks");
    }

    /** The rows of the year and province (by name) that the request names. */
    private static List<JsonObject> rankRows(Store s, Request r, String table) {
        return s.filter(table, row -> text(row, "year").equals(r.param("year"))
                && text(row, "province").equals(r.param("province")));
    }

    /** The voluntary-report tab: banners, news, videos, success cases, strategy video. */
    private static void registerTab(Server server) {
        server.route("/ApiEwt/getadbannerlist", (r, s) ->
                ok(array(s.where("banners", "moduletype", r.param("moduletype")))));
        server.route("/apiapply/homecareernews", (r, s) ->
                ok(obj("list", array(s.where("careerNews", "provincecode", r.param("provincecode"))))));
        server.route("/ApiApply/VideoList", (r, s) ->
                ok(obj("datalist", array(s.where("careerVideos", "provincecode", r.param("provincecode"))))));
        server.route("/apiapply/successcase", (r, s) -> ok(obj("list", array(s.table("successCases")))));
        server.route("/ApiCaeerOptimizate/GetStrategyUrl", (r, s) -> {
            JsonObject video = s.first("strategyVideos", "platform", r.param("platForm"));
            return ok(video == null ? "" : video.get("videoid").getAsString());
        });
    }

    // ---- helpers ----

    static JsonObject ok(Object data) {
        return obj("code", 200, "data", data, "msg", "");
    }

    static JsonObject fail(int code, String msg) {
        return obj("code", code, "data", null, "msg", msg);
    }

    /** The signed-in user's id: the header userid is the id XOR 0x1CCE456. */
    static String user(Request r) {
        String header = r.header("userid");
        if (header != null && !header.isEmpty()) {
            return String.valueOf(Integer.parseInt(header) ^ 0x01CCE456);
        }
        String token = r.param("token", "");
        return token.startsWith("token-") ? token.substring(6) : token;
    }

    /** The records of a table that belong to the user of the request. */
    static List<JsonObject> mine(Store s, String table, Request r) {
        return s.where(table, "userid", user(r));
    }

    static String text(JsonObject record, String field) {
        JsonElement value = record.get(field);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    static List<JsonObject> copies(List<JsonObject> records) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject record : records) {
            out.add(Store.copy(record));
        }
        return out;
    }

    /**
     * Admission data of a year and batch: undergraduate colleges ("admissionColleges") for
     * LuQuQuery, specialty ones ("admissionSpecialties") for LuQuQueryZK, each a SchoolEntity with
     * year, pici, collegeprovince, yuanxiaoleixing, kemulevel. The query type says what querycontent holds:
     * a score (8, 11: colleges whose line the score reaches, highest first), a rank (1, 2, 3, 7:
     * whose rank the user's reaches), a "low,high" range of scores (4) or ranks (9), or names
     * (5, 6, 10: a college name, then a major in "majors"). Pages of 20.
     */
    private static void registerAdmissionQuery(Server server) {
        server.route("/apiapply/LuQuQuery", (r, s) -> admissions(s, r, "admissionColleges"));
        server.route("/apiapply/LuQuQueryZK", (r, s) -> admissions(s, r, "admissionSpecialties"));
    }

    private static JsonObject admissions(Store s, Request r, String table) {
        int type = r.intParam("querytype", 0);
        String[] content = r.param("querycontent", "").split(",");
        List<JsonObject> rows = s.filter(table, c -> text(c, "year").equals(r.param("year"))
                && text(c, "pici").equals(r.param("pici"))
                && among(r.param("collegeprovince", ""), text(c, "collegeprovince"))
                && among(r.param("yuanxiaoleixing", ""), text(c, "yuanxiaoleixing"))
                && among(r.param("kemulevel", ""), text(c, "kemulevel"))
                && overlaps(r.param("professiontype", ""), text(c, "professiontype"))
                && matches(type, content, c));
        java.util.Comparator<JsonObject> byScore = java.util.Comparator.comparingDouble(c -> -number(text(c, "toudangscore")));
        rows.sort(type == 1 || type == 2 || type == 3 || type == 7 || type == 9
                ? java.util.Comparator.comparingDouble(c -> number(text(c, "toudangweici"))) : byScore);
        return ok(obj("RecordCount", rows.size(), "list", array(Store.page(rows, r.intParam("page", 1), 20))));
    }

    private static boolean matches(int type, String[] content, JsonObject c) {
        double score = number(text(c, "toudangscore"));
        double rank = number(text(c, "toudangweici"));
        double first = number(content[0]);
        double second = content.length > 1 ? number(content[1]) : 0;
        switch (type) {
            case 8: case 11: return score <= first;
            case 1: case 2: case 3: case 7: return rank >= first;
            case 4: return score >= first && score <= second;
            case 9: return rank >= first && rank <= second;
            case 5: return text(c, "majors").contains(content[0]);
            default: return text(c, "schoolname").contains(content[0])
                    && (content.length < 2 || text(c, "majors").contains(content[1]));
        }
    }

    /** Whether a value is one of a comma list; an empty list takes every value. */
    private static boolean among(String list, String value) {
        return list.isEmpty() || java.util.Arrays.asList(list.split(",")).contains(value);
    }

    private static double number(String text) {
        try {
            return Double.parseDouble(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The rank the user enters for the exam: kept as "weici" in the user's "careerProfiles" record. */
    private static void registerExamData(Server server) {
        server.route("/ApiApplyZJNewExam/EditChooseWeici", (r, s) -> {
            if (!r.param("weici", "").matches("\\d+")) {
                return fail(112, "");
            }
            JsonObject profile = s.first("careerProfiles", "userid", user(r));
            if (profile == null) {
                profile = s.insert("careerProfiles", null, obj("userid", user(r)));
            }
            profile.addProperty("weici", Integer.parseInt(r.param("weici")));
            // the rank of the volunteer form (AddChoose's), which GetPersonalPreference reads back
            s.where("personalPreferences", "userid", user(r)).forEach(p -> p.addProperty("weici", Integer.parseInt(r.param("weici"))));
            return ok("");
        });
    }

    /**
     * The user's volunteer form preferences ("personalPreferences": userid, weici, upweici,
     * downweici, applycity, cengci, subjectrequirecodes, groupname = the subjects' names): AddChoose keeps the chosen subjects and
     * rank, GetPersonalPreference reads them back (112 while the user has none).
     */
    private static void registerVolunteerForm(Server server) {
        server.route("/ApiApplyZJNewExam/AddChoose", (r, s) -> {
            JsonObject mine = s.first("personalPreferences", "userid", user(r));
            if (mine == null) {
                mine = s.insert("personalPreferences", null, obj("userid", user(r), "applycity", "", "cengci", ""));
            }
            mine.addProperty("subjectrequirecodes", r.param("groupcodes"));
            mine.addProperty("groupname", groupName(s, r.param("groupcodes")));
            mine.addProperty("weici", Integer.parseInt(r.param("weici")));
            return ok("");
        });
        // the disclaimers a platform shows ("popupMessages": platformid, typeid, title, content)
        server.route("/ApiApplyZJNewExam/PopupMessage", (r, s) -> popup(s, r));
        server.route("/ApiApplyZJNewExam/PopupMessageByType", (r, s) -> popup(s, r));
        // the user's chosen majors (collectedVolunteers) in the order chosen, from collegeMajors
        server.route("/ApiApplyZJNewExam/MyCollectVolunteer", (r, s) -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject chosen : mine(s, "collectedVolunteers", r)) {
                JsonObject major = s.first("collegeMajors", "luquid", text(chosen, "id"));
                if (major != null) {
                    JsonObject row = Store.copy(major);
                    row.addProperty("id", Integer.parseInt(text(major, "luquid")));
                    row.addProperty("luqunumber", text(major, "LuquNumber"));
                    row.addProperty("isselect", true);
                    list.add(row);
                }
            }
            return ok(obj("collectcount", list.size(), "collectlist", array(list)));
        });
        server.route("/ApiApplyZJNewExam/GetPersonalPreference", (r, s) -> {
            JsonObject mine = s.first("personalPreferences", "userid", user(r));
            if (mine == null) {
                return fail(112, "");
            }
            JsonObject info = withMaxRank(s, mine);
            if (!info.has("groupname")) {
                // the chosen subjects' names, "物理,化学,生物", from their codes
                List<String> names = new ArrayList<>();
                for (int code : codes(text(mine, "subjectrequirecodes"))) {
                    JsonObject subject = s.first("subjects", "code", code);
                    names.add(subject == null ? String.valueOf(code) : text(subject, "name"));
                }
                info.addProperty("groupname", String.join(",", names));
            }
            return ok(obj("info", info));
        });
    }

    private static JsonObject popup(Store s, Request r) {
        for (JsonObject m : s.where("popupMessages", "platformid", r.param("platformid", ""))) {
            if (r.param("typeid") == null || text(m, "typeid").equals(r.param("typeid"))) {
                return ok(obj("isshow", true, "title", m.get("title"), "content", m.get("content")));
            }
        }
        return ok(obj("isshow", false));
    }

    /**
     * Subject choice: the subjects ("subjects": code, name), the majors with the subjects they ask
     * for ("subjectMajorList": id, majorname, subjects "1,2" = any of them, empty = none), the
     * combinations made ("subjectGroups": groupid, groupname, codes), the user's favourite ones
     * ("subjectFavorites": userid, groupid), intended majors ("subjectMajors": userid, id) and mock
     * selection ("subjectChecks": userid, groupid). A combination's groupresult is the share of
     * majors it may apply for.
     */
    private static void registerSubjects(Server server) {
        server.route("/apisubjectsystem/index", (r, s) -> {
            JsonObject system = s.table("subjectSystem").isEmpty() ? new JsonObject() : s.table("subjectSystem").get(0);
            List<JsonObject> favourites = new ArrayList<>();
            for (JsonObject f : mine(s, "subjectFavorites", r)) {
                JsonObject group = s.first("subjectGroups", "groupid", text(f, "groupid"));
                if (group != null) {
                    favourites.add(subjectGroup(s, group));
                }
            }
            List<JsonObject> subjects = copies(s.table("subjects"));
            subjects.sort(java.util.Comparator.comparingInt(x -> x.get("code").getAsInt()));
            JsonObject info = obj("title", system.get("title"), "majorcount", mine(s, "subjectMajors", r).size(),
                    "groupcount", favourites.size(), "issubject", true, "isshownotice", false, "dataurl", system.get("dataurl"));
            return ok(obj("info", info, "list", array(favourites), "subjectlist", array(subjects)));
        });
        server.route("/apisubjectsystem/mymajor", (r, s) -> {
            List<JsonObject> majors = new ArrayList<>();
            for (JsonObject m : mine(s, "subjectMajors", r)) {
                JsonObject major = s.first("subjectMajorList", "id", text(m, "id"));
                if (major != null) {
                    majors.add(major);
                }
            }
            return ok(obj("recordcount", majors.size(), "list", array(Store.page(majors, r.intParam("pageindex", 1), 15))));
        });
        server.route("/apisubjectsystem/myfavorite", (r, s) -> {
            List<JsonObject> groups = new ArrayList<>();
            for (JsonObject f : mine(s, "subjectFavorites", r)) {
                JsonObject group = s.first("subjectGroups", "groupid", text(f, "groupid"));
                if (group != null) {
                    groups.add(obj("groupid", group.get("groupid"), "groupname", group.get("groupname"), "isfavorite", 1));
                }
            }
            return ok(obj("list", array(groups)));
        });
        server.route("/apisubjectsystem/operatefavorite", (r, s) -> {
            List<JsonObject> mine = s.filter("subjectFavorites", f -> text(f, "userid").equals(user(r))
                    && text(f, "groupid").equals(r.param("groupid")));
            if ("2".equals(r.param("type"))) {
                s.table("subjectFavorites").removeAll(mine);
            } else if (mine.isEmpty() && s.first("subjectGroups", "groupid", r.param("groupid")) != null) {
                s.insert("subjectFavorites", null, obj("userid", user(r), "groupid", Integer.parseInt(r.param("groupid"))));
            }
            return ok(obj("info", obj("groupcount", mine(s, "subjectFavorites", r).size(), "result", true)));
        });
        server.route("/apisubjectsystem/checksubject", (r, s) -> {
            java.util.TreeSet<Integer> codes = codes(r.param("code", ""));
            if (codes.size() != 3) {
                return fail(112, "请选择三门科目");
            }
            JsonObject group = null;
            for (JsonObject g : s.table("subjectGroups")) {
                if (codes(text(g, "codes")).equals(codes)) {
                    group = g;
                }
            }
            if (group == null) {
                List<String> names = new ArrayList<>();
                for (int code : codes) {
                    JsonObject subject = s.first("subjects", "code", code);
                    names.add(subject == null ? String.valueOf(code) : text(subject, "name"));
                }
                group = s.insert("subjectGroups", "groupid", obj("groupname", String.join("+", names),
                        "codes", r.param("code")));
            }
            s.table("subjectChecks").removeAll(mine(s, "subjectChecks", r));
            s.insert("subjectChecks", null, obj("userid", user(r), "groupid", group.get("groupid")));
            return ok(obj("ischeck", true, "info", subjectGroup(s, group)));
        });
        server.route("/apisubjectsystem/checksubjectresult", (r, s) -> {
            List<JsonObject> checks = mine(s, "subjectChecks", r);
            JsonObject group = checks.isEmpty() ? null : s.first("subjectGroups", "groupid", text(checks.get(0), "groupid"));
            return ok(obj("ischeck", group != null, "info", group == null ? null : subjectGroup(s, group)));
        });
    }

    /** A combination as the app reads it, with the share of majors it may apply for. */
    private static JsonObject subjectGroup(Store s, JsonObject group) {
        java.util.Set<Integer> codes = codes(text(group, "codes"));
        List<JsonObject> majors = s.table("subjectMajorList");
        int open = 0;
        for (JsonObject major : majors) {
            java.util.Set<Integer> asks = codes(text(major, "subjects"));
            asks.retainAll(codes);
            open += codes(text(major, "subjects")).isEmpty() || !asks.isEmpty() ? 1 : 0;
        }
        int percent = majors.isEmpty() ? 0 : Math.round(open * 100f / majors.size());
        JsonObject out = Store.copy(group);
        out.addProperty("majorpercent", String.valueOf(percent));
        out.addProperty("groupresult", percent + "%");
        return out;
    }

    private static java.util.TreeSet<Integer> codes(String list) {
        java.util.TreeSet<Integer> codes = new java.util.TreeSet<>();
        for (String code : list.split(",")) {
            if (!code.trim().isEmpty()) {
                codes.add(Integer.parseInt(code.trim()));
            }
        }
        return codes;
    }

    /** The profession library: categories ("careerCategories") with their occupations ("occupations": classid). */
    private static void registerProfessions(Server server) {
        server.route("/ApiCareer/GetAllCategory", (r, s) -> {
            List<JsonObject> parents = new ArrayList<>();
            for (JsonObject category : s.table("careerCategories")) {
                JsonObject parent = Store.copy(category);
                parent.add("childlist", array(s.where("occupations", "classid", text(category, "id"))));
                parents.add(parent);
            }
            return ok(obj("list", array(parents)));
        });
        server.route("/ApiCareer/GetInfo", (r, s) -> {
            JsonObject profession = s.first("professions", "id", r.param("id"));
            if (profession == null) {
                return fail(112, "职业不存在");
            }
            List<JsonObject> cases = s.where("professionCases", "professionid", r.param("id"));
            List<JsonObject> path = new ArrayList<>();
            String[][] sections = {{"introduction", "职业简介"}, {"", "职业案例"}, {"taskresponsibility", "任务职责"},
                {"knowledgebackground", "知识背景"}, {"universitycourses", "大学课程"}, {"commontool", "常用工具"},
                {"skill", "职业技能"}, {"prospects", "发展前景"}};
            for (String[] section : sections) {
                if (section[0].isEmpty() ? !cases.isEmpty() : !text(profession, section[0]).isEmpty()) {
                    path.add(obj("title", section[1], "name", section[1], "value", path.size()));
                }
            }
            List<String> work = new ArrayList<>();
            for (JsonObject o : s.where("occupations", "classid", text(profession, "classid"))) {
                work.add(text(o, "occupationname"));
            }
            return ok(obj("info", profession, "pathlist", array(path), "worklist", work, "caselist", array(cases)));
        });
    }

    /**
     * The major-choice evaluation (ApiPsychology, answered in the app): the question bank of a test
     * ("careerQuestions": testid, ID, ClsID, Title, Options [{Content, OptValue, type}]) and the
     * reports made from submitted answers ("careerReports": id, userid, testid, attempt,
     * expireyear, answers, scores, result, addtime). A submission is the second attempt when the
     * server's date is past June 10 of its expire year, as the entry page reckons, else the first;
     * each attempt is taken once (204), every question must be answered. The report counts the
     * chosen options by type; its result is the type chosen most. A test with no questions has no
     * status.
     */
    private static void registerMajorEvaluation(Server server) {
        server.route("/ApiPsychology/GetZyTestQuestions", (r, s) -> ok(array(s.where("careerQuestions", "testid", r.param("testId")))));
        server.route("/ApiPsychology/GetZtStutas", (r, s) -> {
            if (s.where("careerQuestions", "testid", r.param("testId")).isEmpty()) {
                return fail(112, "测评不存在");
            }
            List<JsonObject> attempts = new ArrayList<>();
            for (int attempt = 1; attempt <= 2; attempt++) {
                JsonObject report = report(s, user(r), r.param("testId"), attempt);
                attempts.add(report == null ? obj("ID", 0, "Status", 0, "AddTime", "")
                        : obj("ID", report.get("id"), "Status", 1, "AddTime", report.get("addtime")));
            }
            java.util.Set<String> done = new java.util.HashSet<>();
            for (JsonObject report : s.where("careerReports", "testid", r.param("testId"))) {
                done.add(text(report, "userid"));
            }
            return obj("code", 200, "data", array(attempts), "Num", done.size(), "ServerTime",
                    new java.text.SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(new java.util.Date()));
        });
        server.route("/ApiPsychology/AddAnswer", (r, s) -> {
            String testId = r.param("testId");
            java.util.Calendar now = java.util.Calendar.getInstance();
            boolean second = String.valueOf(now.get(java.util.Calendar.YEAR)).equals(r.param("expireYear", ""))
                    && now.get(java.util.Calendar.MONTH) * 100 + now.get(java.util.Calendar.DAY_OF_MONTH) > 510;
            if (report(s, user(r), testId, second ? 2 : 1) != null) {
                return fail(204, "您已提交测评，不能重复提交！");
            }
            java.util.Map<String, String> chosen = new java.util.HashMap<>();
            for (String pair : r.param("answers", "").split(",")) {
                String[] idAndValue = pair.split("\\|");
                chosen.put(idAndValue[0], idAndValue.length > 1 ? idAndValue[1] : "NULL");
            }
            JsonObject scores = new JsonObject();
            String result = "";
            for (JsonObject question : s.where("careerQuestions", "testid", testId)) {
                JsonObject option = null;
                for (JsonElement o : question.getAsJsonArray("Options")) {
                    if (text(o.getAsJsonObject(), "OptValue").equals(chosen.get(text(question, "ID")))) {
                        option = o.getAsJsonObject();
                    }
                }
                if (option == null) {
                    return fail(112, "请完成所有题目");
                }
                String type = text(option, "type");
                scores.addProperty(type, scores.has(type) ? scores.get(type).getAsInt() + 1 : 1);
                result = result.isEmpty() || scores.get(type).getAsInt() > scores.get(result).getAsInt() ? type : result;
            }
            JsonObject report = s.insert("careerReports", "id", obj("userid", user(r), "testid", testId,
                    "attempt", second ? 2 : 1, "expireyear", r.param("expireYear", ""), "answers", r.param("answers", ""),
                    "scores", scores, "result", result,
                    "addtime", new java.text.SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(now.getTime())));
            return obj("code", 200, "data", "", "ReportID", report.get("id"));
        });
        server.route("/WebView/Report", (r, s) -> {
            JsonObject report = s.first("careerReports", "id", r.param("reportid"));
            if (report == null || !text(report, "userid").equals(user(r))) {
                return new Server.Reply(404, "text/html; charset=utf-8", "<p>报告不存在</p>".getBytes(java.nio.charset.StandardCharsets.UTF_8));
            }
            return "<html><body><h1>" + text(report, "result") + "</h1><p>" + report.get("scores") + "</p></body></html>";
        });
    }

    private static JsonObject report(Store s, String user, String testId, int attempt) {
        List<JsonObject> found = s.filter("careerReports", e -> text(e, "userid").equals(user)
                && text(e, "testid").equals(testId) && text(e, "attempt").equals(String.valueOf(attempt)));
        return found.isEmpty() ? null : found.get(0);
    }

    /**
     * The admission query page's conditions, computed from the admission rows LuQuQuery reads:
     * the kind of batch the app sends as "type" (1 undergraduate: "admissionColleges", 2
     * specialty: "admissionSpecialties") gives the years present, oldest first, each with its
     * batches (pici, piciname). The query types a kind offers are kept in "admissionQueryTypes"
     * (type, provincetype, querytype "11,8"); GetIsTeShiZK says whether specialty rows exist.
     * CollegeQuery names the colleges of a province (collegeprovince) in a year and batch,
     * MajorQuery the majors ("majors", a comma list) of a college there.
     */
    private static void registerAdmissionConditions(Server server) {
        server.route("/apiapply/YearAndPici", (r, s) -> {
            java.util.TreeMap<Integer, java.util.TreeMap<Integer, String>> years = new java.util.TreeMap<>();
            for (JsonObject row : s.table(admissionTable(r))) {
                years.computeIfAbsent(row.get("year").getAsInt(), y -> new java.util.TreeMap<>())
                        .put(row.get("pici").getAsInt(), text(row, "piciname"));
            }
            List<JsonObject> list = new ArrayList<>();
            years.forEach((year, picis) -> {
                List<JsonObject> batches = new ArrayList<>();
                picis.forEach((pici, name) -> batches.add(obj("pici", pici, "piciName", name)));
                list.add(obj("year", year, "picilist", array(batches)));
            });
            return ok(obj("list", array(list)));
        });
        server.route("/apiapply/getLuQuQueryTypes", (r, s) -> {
            JsonObject types = s.first("admissionQueryTypes", "type", r.intParam("type", 1));
            return ok(types == null ? obj("querytype", "") : types);
        });
        // Jiangsu's subject levels ("kemuLevels": id, name); a row of LuQuQuery keeps its level as "kemulevel"
        server.route("/apiapply/GetKeMuLevel", (r, s) -> ok(obj("list", array(s.table("kemuLevels")))));
        server.route("/apiapply/GetIsTeShiZK", (r, s) ->
                ok(obj("isteshizk", s.table("admissionSpecialties").isEmpty() ? 0 : 1)));
        server.route("/apiapply/CollegeQuery", (r, s) -> {
            java.util.LinkedHashSet<String> names = new java.util.LinkedHashSet<>();
            for (JsonObject row : admissionRows(s, r)) {
                if (text(row, "collegeprovince").equals(r.param("provincecode"))) {
                    names.add(text(row, "schoolname"));
                }
            }
            return ok(obj("collegelist", names));
        });
        server.route("/apiapply/MajorQuery", (r, s) -> {
            java.util.LinkedHashSet<String> names = new java.util.LinkedHashSet<>();
            for (JsonObject row : admissionRows(s, r)) {
                if (text(row, "schoolname").equals(r.param("collegename")) && !text(row, "majors").isEmpty()) {
                    names.addAll(java.util.Arrays.asList(text(row, "majors").split(",")));
                }
            }
            return ok(obj("professionallist", names));
        });
    }

    private static String admissionTable(Request r) {
        return "2".equals(r.param("type")) ? "admissionSpecialties" : "admissionColleges";
    }

    /** The admission rows, of either kind, of the year and batch the request names. */
    private static List<JsonObject> admissionRows(Store s, Request r) {
        List<JsonObject> rows = new ArrayList<>(s.table("admissionColleges"));
        rows.addAll(s.table("admissionSpecialties"));
        rows.removeIf(row -> !text(row, "year").equals(r.param("year")) || !text(row, "pici").equals(r.param("pici")));
        return rows;
    }

    /**
     * A profession's case ("professionCases": professionid, id, title, introduction and its
     * sections), the majors tree ("majorTree": ID, CName, ParID, level 1 or 2, type 1 undergraduate
     * or 2 specialty; "majors": ID, MajorName, XueKeID, type) with a version made from its content,
     * and the career tree ("careerClasses": ID, CName, ParID, 0 at the top; "careers": ID, Name,
     * ProID, the second-level class).
     */
    private static void registerProfessionCases(Server server) {
        server.route("/ApiCareer/GetCaseInfo", (r, s) -> {
            JsonObject found = null;
            for (JsonObject c : s.where("professionCases", "professionid", r.param("id"))) {
                found = text(c, "id").equals(r.param("caseid")) ? c : found;
            }
            if (found == null) {
                return fail(112, "案例不存在");
            }
            List<JsonObject> path = new ArrayList<>();
            path.add(obj("title", "案例简介", "name", "案例简介", "value", 0));
            String[][] sections = {{"tasday", "TA的一天"}, {"knowledgebackground", "知识背景"}, {"universitycourses", "大学课程"},
                {"commontool", "常用工具"}, {"skill", "职业技能"}, {"prospects", "发展前景"}};
            for (String[] section : sections) {
                if (!text(found, section[0]).isEmpty()) {
                    path.add(obj("title", section[1], "name", section[1], "value", path.size()));
                }
            }
            return ok(obj("info", found, "pathlist", array(path)));
        });
        server.route("/apiapply/ProfessionTreeList", (r, s) -> {
            String version = Integer.toHexString((s.table("majorTree").toString() + s.table("majors")).hashCode());
            boolean current = version.equals(r.param("version", ""));
            JsonObject data = obj("version", version);
            for (int type = 1; type <= 2; type++) {
                final int t = type;
                data.add(type == 1 ? "bklist" : "zklist", current ? new JsonObject() : obj(
                        "flist", array(s.filter("majorTree", m -> text(m, "type").equals("" + t) && text(m, "level").equals("1"))),
                        "slist", array(s.filter("majorTree", m -> text(m, "type").equals("" + t) && text(m, "level").equals("2"))),
                        "mlist", array(s.where("majors", "type", "" + t))));
            }
            return ok(data);
        });
        server.route("/apiapply/CareerTreeList", (r, s) -> {
            List<JsonObject> tops = new ArrayList<>();
            for (JsonObject top : s.where("careerClasses", "ParID", "0")) {
                List<JsonObject> seconds = new ArrayList<>();
                for (JsonObject second : s.where("careerClasses", "ParID", text(top, "ID"))) {
                    JsonObject row = Store.copy(second);
                    row.add("careerlist", array(s.where("careers", "ProID", text(second, "ID"))));
                    seconds.add(row);
                }
                JsonObject row = Store.copy(top);
                row.add("secondlist", array(seconds));
                tops.add(row);
            }
            return ok(obj("list", array(tops)));
        });
    }

    /**
     * My exams: the user's career test sittings ("zyTestRecords": userid, testId, ID, Status,
     * AddTime) newest first, the colleges the user applied to ("careerApplies": userid, schoolid,
     * pici, professionalid) once each, from "applyColleges" (schoolid, pici, schoolname, picitext,
     * toudangscore, toudangweici, schoolimage, year, planyear, ...), and the count of the user's chosen volunteers.
     * provincetype is 2 (Jiangsu's scores) for a user whose profile province is 江苏, else 1.
     */
    private static void registerExams(Server server) {
        server.route("/ApiPsychology/GetZyTestStutas", (r, s) -> {
            List<JsonObject> sittings = s.filter("zyTestRecords", t -> text(t, "userid").equals(user(r))
                    && text(t, "testId").equals(r.param("testId", "")));
            sittings.sort(java.util.Comparator.comparing((JsonObject t) -> text(t, "AddTime")).reversed());
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject t : sittings) {
                list.add(obj("ID", t.get("ID"), "Status", t.get("Status"), "AddTime", t.get("AddTime")));
            }
            return ok(obj("PList", array(list)));
        });
        server.route("/apiapply/GetCollectIndexList", (r, s) -> {
            List<JsonObject> colleges = new ArrayList<>();
            for (JsonObject apply : mine(s, "careerApplies", r)) {
                JsonObject college = s.filter("applyColleges", c -> text(c, "schoolid").equals(text(apply, "schoolid"))
                        && text(c, "pici").equals(text(apply, "pici"))).stream().findFirst().orElse(null);
                if (college != null && !colleges.contains(college)) {
                    colleges.add(college);
                }
            }
            JsonObject profile = s.first("careerProfiles", "userid", user(r));
            int type = profile != null && "江苏".equals(text(profile, "province")) ? 2 : 1;
            return ok(obj("provincetype", type, "list", array(colleges)));
        });
        // a college the user applied to, with the user's majors there ("applyMajors": schoolid, pici, professionalid, ...)
        server.route("/apiapply/GetCollectList", (r, s) -> {
            JsonObject college = s.filter("applyColleges", c -> text(c, "schoolid").equals(r.param("schoolid"))
                    && text(c, "pici").equals(r.param("pici"))).stream().findFirst().orElse(null);
            if (college == null) {
                return fail(112, "院校不存在");
            }
            List<JsonObject> majors = new ArrayList<>();
            for (JsonObject apply : mine(s, "careerApplies", r)) {
                for (JsonObject major : s.where("applyMajors", "professionalid", text(apply, "professionalid"))) {
                    if (text(major, "schoolid").equals(r.param("schoolid")) && text(major, "pici").equals(r.param("pici"))) {
                        JsonObject row = Store.copy(major);
                        row.addProperty("iscollect", 1);
                        majors.add(row);
                    }
                }
            }
            return ok(obj("schoolinfo", college, "planyear", college.get("planyear"), "list", array(majors)));
        });
        // drops a major the user applied to; answers how many the user keeps at that college
        server.route("/apiapply/CancelApply", (r, s) -> {
            java.util.function.Predicate<JsonObject> atCollege = a -> text(a, "userid").equals(user(r))
                    && text(a, "schoolid").equals(r.param("schoolid")) && text(a, "pici").equals(r.param("pici"));
            s.table("careerApplies").removeIf(a -> atCollege.test(a) && text(a, "professionalid").equals(r.param("professionalid")));
            return ok(obj("collegemajornum", s.filter("careerApplies", atCollege).size()));
        });
        server.route("/ApiApplyZJNewExam/GetMyCollectVolunteerCount", (r, s) ->
                ok(obj("count", mine(s, "collectedVolunteers", r).size())));
    }

    /**
     * The volunteer form: the majors ("collegeMajors": luquid, collegeid, schoolname, majorname,
     * province = the area id, cengci, is985, is211, collegeisdoublefirst, nationaldemonstration,
     * nationalbackbone, firstweici = last year's rank, subjects = the codes of which one is asked,
     * empty = none) that fit the request's levels (cengci: 0 any, 1 985, 2 211, 3 本科, 4 示范高职,
     * 5 骨干高职, 6 双一流), areas, rank window (upweici..downweici) and school/major filter and the
     * user's subjects (personalPreferences), by rank, twenty a page; the colleges of the fitting
     * majors, unfiltered, for the school filter; and whether and how many the user chose.
     */
    private static void registerVolform(Server server) {
        server.route("/ApiApplyZJNewExam/QueryGaokaoVolunteer", (r, s) -> {
            JsonObject pref = s.first("personalPreferences", "userid", user(r));
            java.util.Set<Integer> mine = codes(pref == null ? "" : text(pref, "subjectrequirecodes"));
            double up = number(r.param("upweici", "")), down = number(r.param("downweici", ""));
            List<JsonObject> fit = s.filter("collegeMajors", m -> levelFits(r.param("cengci", ""), m)
                    && among(r.param("area", ""), text(m, "province"))
                    && (down <= 0 || number(text(m, "firstweici")) >= up && number(text(m, "firstweici")) <= down)
                    && (codes(text(m, "subjects")).isEmpty() || !java.util.Collections.disjoint(mine, codes(text(m, "subjects")))));
            fit.sort(java.util.Comparator.comparingDouble(m -> number(text(m, "firstweici"))));
            java.util.LinkedHashMap<String, JsonObject> colleges = new java.util.LinkedHashMap<>();
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject m : fit) {
                colleges.putIfAbsent(text(m, "collegeid"), obj("id", m.get("collegeid"), "collegename", m.get("schoolname"), "province", m.get("province")));
                if (r.param("schoolname", "").isEmpty() || text(m, "schoolname").equals(r.param("schoolname"))) {
                    if (text(m, "majorname").contains(r.param("majorname", ""))) {
                        JsonObject row = Store.copy(m);
                        row.addProperty("id", Integer.parseInt(text(m, "luquid")));
                        row.addProperty("luqunumber", text(m, "LuquNumber"));
                        row.addProperty("isselect", chosen(s, r, text(m, "luquid")) != null);
                        rows.add(row);
                    }
                }
            }
            return ok(obj("list", array(Store.page(rows, r.intParam("pageindex", 1), 20)),
                    "collegeList", colleges.values(), "mycollectcount", mine(s, "collectedVolunteers", r).size()));
        });
        // the new order of the user's chosen majors: ids = [{"id": 13, "isdrag": 0}, ...]
        server.route("/ApiApplyZJNewExam/DragSort", (r, s) -> {
            List<JsonObject> ordered = new ArrayList<>();
            for (JsonElement e : new com.google.gson.JsonParser().parse(r.param("ids", "[]")).getAsJsonArray()) {
                JsonObject c = chosen(s, r, e.getAsJsonObject().get("id").getAsString());
                if (c != null && !ordered.contains(c)) {
                    ordered.add(c);
                }
            }
            List<JsonObject> all = s.table("collectedVolunteers");
            int at = all.size();
            for (JsonObject c : mine(s, "collectedVolunteers", r)) {
                at = Math.min(at, all.indexOf(c));
            }
            all.removeAll(ordered);
            all.addAll(Math.min(at, all.size()), ordered);
            return ok("");
        });
        server.route("/ApiApplyZJNewExam/SavePersonalPreference", (r, s) -> {
            for (String field : new String[]{"weici", "upweici", "downweici"}) {
                if (!r.param(field, "").matches("\\d+")) {
                    return fail(112, "请输入正确的位次");
                }
            }
            JsonObject mine = s.first("personalPreferences", "userid", user(r));
            if (mine == null) {
                mine = s.insert("personalPreferences", null, obj("userid", user(r)));
            }
            for (String field : new String[]{"weici", "upweici", "downweici"}) {
                mine.addProperty(field, Integer.parseInt(r.param(field)));
            }
            mine.addProperty("cengci", r.param("cengci", ""));
            mine.addProperty("applycity", r.param("applycity", ""));
            return ok("");
        });
    }

    private static boolean levelFits(String levels, JsonObject m) {
        String[] flags = {"", "is985", "is211", "", "nationaldemonstration", "nationalbackbone", "collegeisdoublefirst"};
        for (int level : codes(levels)) {
            if (level == 0 || level == 3 && text(m, "cengci").equals("本科")
                    || level > 0 && level < flags.length && !flags[level].isEmpty() && text(m, flags[level]).equals("true")) {
                return true;
            }
        }
        return levels.isEmpty();
    }

    /** The subjects' names ("subjects": code, name) joined by "+", as the form's header shows them. */
    private static String groupName(Store s, String codes) {
        List<String> names = new ArrayList<>();
        for (int code : codes(codes)) {
            JsonObject subject = s.first("subjects", "code", String.valueOf(code));
            names.add(subject == null ? "" : text(subject, "name"));
        }
        return String.join("+", names);
    }

    /** The preference with zjmaxweici: the examinees of Zhejiang (scoreRanks, provincecode 33) in the latest year. */
    private static JsonObject withMaxRank(Store s, JsonObject preference) {
        List<JsonObject> rows = s.filter("scoreRanks", row -> text(row, "provincecode").equals("33"));
        int year = 0, examinees = 0;
        for (JsonObject row : rows) {
            year = Math.max(year, row.get("year").getAsInt());
        }
        for (JsonObject row : rows) {
            examinees += row.get("year").getAsInt() == year ? row.get("count").getAsInt() : 0;
        }
        JsonObject out = Store.copy(preference);
        out.addProperty("zjmaxweici", examinees);
        return out;
    }

    /**
     * Majors chosen for the subject choice and the combinations that fit them: querymajor lists
     * "subjectMajorList" (id, majorname, collegeid, collegename, provincecode, subjects) by college
     * and name, fifteen a page, marking the user's chosen ones ("subjectMajors"); operatemajor adds
     * (type 1) or drops (2) a chosen one; subjectgroupdata makes every three of "subjects" and
     * keeps the combinations that meet each chosen major's required subjects (any of them), with
     * each subject's share of the chosen majors it serves. getenjoy/setenjoy read and keep the
     * user's preferred levels and provinces ("subjectPreferences": userid, cengci, applycity).
     * getgroupmatchlist lists the majors a stored combination may apply for, as querymajor does.
     */
    private static void registerSubjectMajors(Server server) {
        server.route("/apisubjectsystem/querymajor", (r, s) -> majorsFound(s, r, major -> true));
        // the majors a combination may apply for: no subject asked, or one of the combination's
        server.route("/apisubjectsystem/getgroupmatchlist", (r, s) -> {
            JsonObject group = s.first("subjectGroups", "groupid", r.param("groupid", ""));
            java.util.Set<Integer> combination = codes(group == null ? "" : text(group, "codes"));
            return majorsFound(s, r, major -> {
                java.util.Set<Integer> asks = codes(text(major, "subjects"));
                boolean open = asks.isEmpty();
                asks.retainAll(combination);
                return group != null && (open || !asks.isEmpty());
            });
        });
        server.route("/apisubjectsystem/operatemajor", (r, s) -> {
            JsonObject chosen = chosenMajor(s, r, r.param("id", ""));
            if ("2".equals(r.param("type"))) {
                s.table("subjectMajors").remove(chosen);
            } else if (s.first("subjectMajorList", "id", r.param("id", "")) == null) {
                return fail(112, "专业不存在");
            } else if (chosen == null) {
                s.insert("subjectMajors", null, obj("userid", user(r), "id", Integer.parseInt(r.param("id"))));
            }
            return ok(obj("result", true, "majorcount", mine(s, "subjectMajors", r).size()));
        });
        server.route("/apisubjectsystem/subjectgroupdata", (r, s) -> {
            List<java.util.Set<Integer>> asked = new ArrayList<>();
            for (JsonObject m : mine(s, "subjectMajors", r)) {
                JsonObject major = s.first("subjectMajorList", "id", text(m, "id"));
                if (major != null) {
                    asked.add(codes(text(major, "subjects")));
                }
            }
            List<JsonObject> subjects = copies(s.table("subjects"));
            subjects.sort(java.util.Comparator.comparingInt(x -> x.get("code").getAsInt()));
            List<JsonObject> shares = new ArrayList<>();
            for (JsonObject subject : subjects) {
                int serves = 0;
                for (java.util.Set<Integer> codes : asked) {
                    serves += codes.isEmpty() || codes.contains(subject.get("code").getAsInt()) ? 1 : 0;
                }
                shares.add(obj("subjectname", subject.get("name"), "subjectcode", subject.get("code"),
                        "subjectpercent", (asked.isEmpty() ? 0 : Math.round(serves * 100f / asked.size())) + "%"));
            }
            List<JsonObject> groups = new ArrayList<>();
            for (int a = 0; a < subjects.size() && !asked.isEmpty(); a++) {
                for (int b = a + 1; b < subjects.size(); b++) {
                    for (int c = b + 1; c < subjects.size(); c++) {
                        JsonObject[] three = {subjects.get(a), subjects.get(b), subjects.get(c)};
                        java.util.Set<Integer> combination = new java.util.TreeSet<>();
                        List<String> names = new ArrayList<>();
                        for (JsonObject subject : three) {
                            combination.add(subject.get("code").getAsInt());
                            names.add(text(subject, "name"));
                        }
                        boolean fits = true;
                        for (java.util.Set<Integer> codes : asked) {
                            java.util.Set<Integer> met = new java.util.TreeSet<>(codes);
                            met.retainAll(combination);
                            fits &= codes.isEmpty() || !met.isEmpty();
                        }
                        if (fits) {
                            groups.add(storedGroup(s, r, combination, String.join("+", names)));
                        }
                    }
                }
            }
            return ok(obj("grouplist", array(groups), "subjectlist", array(shares)));
        });
        server.route("/apisubjectsystem/getenjoy", (r, s) -> {
            JsonObject mine = s.first("subjectPreferences", "userid", user(r));
            return ok(obj("info", obj("cengci", mine == null ? "" : text(mine, "cengci"),
                    "applycity", mine == null ? "" : text(mine, "applycity"))));
        });
        server.route("/apisubjectsystem/setenjoy", (r, s) -> {
            JsonObject mine = s.first("subjectPreferences", "userid", user(r));
            if (mine == null) {
                mine = s.insert("subjectPreferences", null, obj("userid", user(r)));
            }
            mine.addProperty("cengci", r.param("cengci", ""));
            mine.addProperty("applycity", r.param("province", ""));
            return ok("");
        });
    }

    /** The stored majors that pass, of the college and with the name asked, fifteen a page, the user's chosen marked. */
    private static JsonObject majorsFound(Store s, Request r, java.util.function.Predicate<JsonObject> passes) {
        String college = r.param("collegeid", "");
        List<JsonObject> found = new ArrayList<>();
        java.util.LinkedHashMap<String, JsonObject> colleges = new java.util.LinkedHashMap<>();
        for (JsonObject major : s.filter("subjectMajorList", passes)) {
            colleges.putIfAbsent(text(major, "collegeid"), obj("collegeid", major.get("collegeid"),
                    "collegename", major.get("collegename"), "provincecode", major.get("provincecode")));
            if ((college.isEmpty() || text(major, "collegeid").equals(college))
                    && text(major, "majorname").contains(r.param("majorname", ""))) {
                JsonObject row = Store.copy(major);
                row.addProperty("isfavorite", chosenMajor(s, r, text(major, "id")) == null ? 0 : 1);
                found.add(row);
            }
        }
        return ok(obj("recordcount", found.size(), "mycollectcount", mine(s, "subjectMajors", r).size(),
                "list", array(Store.page(found, r.intParam("pageindex", 1), 15)), "collegelist", colleges.values()));
    }

    private static JsonObject chosenMajor(Store s, Request r, String id) {
        for (JsonObject m : mine(s, "subjectMajors", r)) {
            if (text(m, "id").equals(id)) {
                return m;
            }
        }
        return null;
    }

    /** A combination as stored in "subjectGroups" (made there when new), with the user's favourite mark. */
    private static JsonObject storedGroup(Store s, Request r, java.util.Set<Integer> combination, String name) {
        JsonObject group = null;
        for (JsonObject g : s.table("subjectGroups")) {
            if (codes(text(g, "codes")).equals(combination)) {
                group = g;
            }
        }
        if (group == null) {
            List<String> codes = new ArrayList<>();
            for (int code : combination) {
                codes.add(String.valueOf(code));
            }
            group = s.insert("subjectGroups", "groupid", obj("groupname", name, "codes", String.join(",", codes)));
        }
        String id = text(group, "groupid");
        boolean favourite = !s.filter("subjectFavorites", f -> text(f, "userid").equals(user(r))
                && text(f, "groupid").equals(id)).isEmpty();
        return obj("groupid", group.get("groupid"), "groupname", group.get("groupname"), "isfavorite", favourite ? 1 : 0);
    }

    /**
     * The result page's condition filter (LuQuSelect for undergraduate rows "admissionColleges",
     * LuQuSelectZK for specialty rows "admissionSpecialties"): of the rows of the year and batch
     * that the query type and content reach (as LuQuQuery reads them), the college provinces
     * (collegeprovince), college kinds (yuanxiaoleixing, 1-13) and major types (professiontype, a
     * comma list) they hold, and whether any is marked isdiff. No such row: 112, no conditions.
     */
    private static void registerLuQuSelect(Server server) {
        server.route("/apiapply/LuQuSelect", (r, s) -> selectConditions(s, r, "admissionColleges"));
        server.route("/apiapply/LuQuSelectZK", (r, s) -> selectConditions(s, r, "admissionSpecialties"));
    }

    private static JsonObject selectConditions(Store s, Request r, String table) {
        int type = r.intParam("querytype", 0);
        String[] content = r.param("querycontent", "").split(",");
        List<JsonObject> rows = s.filter(table, c -> text(c, "year").equals(r.param("year"))
                && text(c, "pici").equals(r.param("pici")) && matches(type, content, c));
        if (rows.isEmpty()) {
            return fail(112, "没有可筛选的条件");
        }
        java.util.TreeSet<Integer> provinces = new java.util.TreeSet<>();
        java.util.TreeSet<Integer> kinds = new java.util.TreeSet<>();
        java.util.LinkedHashSet<String> majorTypes = new java.util.LinkedHashSet<>();
        boolean diff = false;
        for (JsonObject row : rows) {
            addNumber(provinces, text(row, "collegeprovince"));
            addNumber(kinds, text(row, "yuanxiaoleixing"));
            for (String name : text(row, "professiontype").split(",")) {
                if (!name.trim().isEmpty()) {
                    majorTypes.add(name.trim());
                }
            }
            diff |= "1".equals(text(row, "isdiff"));
        }
        return ok(obj("collegeprovincelist", provinces, "collegeleixinglist", kinds,
                "professionaltypelist", majorTypes, "hasisdiff", diff ? 1 : 0));
    }

    private static void addNumber(java.util.Set<Integer> set, String value) {
        if (!value.trim().isEmpty()) {
            set.add((int) number(value));
        }
    }

    /** Whether a row's comma list shares a value with the asked comma list; an empty ask takes every row. */
    private static boolean overlaps(String asked, String held) {
        if (asked.isEmpty()) {
            return true;
        }
        for (String one : held.split(",")) {
            if (!one.isEmpty() && among(asked, one)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The user's own subject combinations: "subjectGroups" records that carry the maker's userid.
     * querysubject lists them, newest first, each with the share of "subjectMajorList" it may apply
     * for (majorpercent, as the list's sentence shows it) and the user's favourite mark;
     * creategroup makes one of three known "subjects" (code "4,1,2", in pick order) and answers it
     * first, then the others; deletegroup removes one of the user's own and the favourites of it.
     */
    private static void registerCombos(Server server) {
        server.route("/apisubjectsystem/querysubject", (r, s) -> ok(obj("list", array(ownGroups(s, r, null)))));
        server.route("/apisubjectsystem/creategroup", (r, s) -> {
            java.util.TreeSet<Integer> codes = codes(r.param("code", ""));
            List<String> names = new ArrayList<>();
            for (int code : codes) {
                JsonObject subject = s.first("subjects", "code", code);
                if (subject != null) {
                    names.add(text(subject, "name"));
                }
            }
            if (codes.size() != 3 || names.size() != 3) {
                return fail(112, "请选择三门科目");
            }
            JsonObject made = null;
            for (JsonObject g : mine(s, "subjectGroups", r)) {
                made = codes(text(g, "codes")).equals(codes) ? g : made;
            }
            if (made == null) {
                List<String> list = new ArrayList<>();
                for (int code : codes) {
                    list.add(String.valueOf(code));
                }
                made = s.insert("subjectGroups", "groupid", obj("userid", user(r),
                        "groupname", String.join("+", names), "codes", String.join(",", list)));
            }
            return ok(obj("list", array(ownGroups(s, r, made))));
        });
        server.route("/apisubjectsystem/deletegroup", (r, s) -> {
            List<JsonObject> gone = s.filter("subjectGroups", g -> text(g, "userid").equals(user(r))
                    && text(g, "groupid").equals(r.param("groupid", "")));
            if (gone.isEmpty()) {
                return fail(112, "该组合不存在");
            }
            s.table("subjectGroups").removeAll(gone);
            s.delete("subjectFavorites", "groupid", r.param("groupid"));
            return ok("");
        });
    }

    /** The user's combinations as the app reads them, the first one given (if any) first, then newest first. */
    private static List<JsonObject> ownGroups(Store s, Request r, JsonObject first) {
        List<JsonObject> own = mine(s, "subjectGroups", r);
        java.util.Collections.reverse(own);
        if (first != null) {
            own.remove(first);
            own.add(0, first);
        }
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject g : own) {
            JsonObject group = subjectGroup(s, g);
            group.addProperty("majorpercent", text(group, "groupresult"));
            String id = text(g, "groupid");
            group.addProperty("isfavorite", mine(s, "subjectFavorites", r).stream()
                    .anyMatch(f -> text(f, "groupid").equals(id)) ? 1 : 0);
            out.add(group);
        }
        return out;
    }

    /**
     * A college's majors in a year and batch and applying to one, on My exams' tables: the college
     * ("applyColleges": schoolid, pici, schoolname, year, planyear, toudangscore, toudangweici, bz,
     * collegeurl, planurl; else the admission result's "admissionColleges"), its majors ("applyMajors": schoolid, pici, professionalid,
     * professionalname, year if given, scoremin, weicimin, ...) twenty a page, each marked when the
     * user applied to it ("careerApplies": userid, schoolid, pici, professionalid).
     */
    private static void registerApply(Server server) {
        server.route("/apiapply/MajorDetail", (r, s) -> {
            JsonObject college = s.filter("applyColleges", c -> text(c, "schoolid").equals(r.param("schoolid"))
                    && text(c, "pici").equals(r.param("pici"))).stream().findFirst()
                    // a college of the admission result ("admissionColleges", by year too)
                    .orElse(s.filter("admissionColleges", c -> text(c, "schoolid").equals(r.param("schoolid"))
                    && text(c, "pici").equals(r.param("pici")) && text(c, "year").equals(r.param("year"))).stream().findFirst().orElse(null));
            if (college == null) {
                return fail(112, "院校不存在");
            }
            List<JsonObject> majors = new ArrayList<>();
            for (JsonObject major : s.filter("applyMajors", m -> text(m, "schoolid").equals(r.param("schoolid"))
                    && text(m, "pici").equals(r.param("pici")) && (!m.has("year") || text(m, "year").equals(r.param("year"))))) {
                JsonObject row = Store.copy(major);
                if (!row.has("professional")) {
                    row.add("professional", major.get("professionalname"));
                }
                row.addProperty("isfavorite", applied(s, r, text(major, "professionalid")) ? 1 : 0);
                majors.add(row);
            }
            JsonObject detail = obj("schoolname", college.get("schoolname"), "year", r.intParam("year", 0),
                    "toudangscore", college.get("toudangscore"), "toudangweici", college.get("toudangweici"),
                    "bz", college.get("bz"), "collegeurl", college.get("collegeurl"), "planurl", college.get("planurl"),
                    "planyear", college.get("planyear"), "recordcount", majors.size());
            detail.add("list", array(Store.page(majors, r.intParam("page", 1), 20)));
            return ok(detail);
        });
        // applies the user to a major the college offers in that batch; answers how many the user has there
        server.route("/apiapply/AddApply", (r, s) -> {
            boolean offered = !s.filter("applyMajors", m -> text(m, "schoolid").equals(r.param("schoolid"))
                    && text(m, "pici").equals(r.param("pici")) && text(m, "professionalid").equals(r.param("professionalid"))).isEmpty();
            if (!offered) {
                return fail(112, "该专业不在院校招生专业中");
            }
            if (!applied(s, r, r.param("professionalid"))) {
                s.table("careerApplies").add(obj("userid", user(r), "schoolid", r.intParam("schoolid", 0),
                        "pici", r.intParam("pici", 0), "professionalid", r.intParam("professionalid", 0), "year", r.intParam("year", 0)));
            }
            return ok(obj("collegemajornum", s.filter("careerApplies", a -> text(a, "userid").equals(user(r))
                    && text(a, "schoolid").equals(r.param("schoolid")) && text(a, "pici").equals(r.param("pici"))).size()));
        });
    }

    private static boolean applied(Store s, Request r, String professionalid) {
        return !s.filter("careerApplies", a -> text(a, "userid").equals(user(r)) && text(a, "schoolid").equals(r.param("schoolid"))
                && text(a, "pici").equals(r.param("pici")) && text(a, "professionalid").equals(professionalid)).isEmpty();
    }

    /**
     * The college library ("collegeInfos": id, collegename, xiaohuiurl, province = its name,
     * provinceid, cengci 本科/专科, banxue 1 公办 2 民办 3 中外合作办学, is985, is211, provincialkey,
     * nationaldemonstration, nationalbackbone, isdoublefirst) in id order, twenty a page, filtered
     * by what the app sends: xuelicc (the level tab's position + 1: 2 本科, 3 专科), location (the
     * province id), yuanxiaoleixing and banxuelx (the run type, from the type tab and the other
     * conditions), tese (the other conditions' level: 1 985, 2 211, 3 省重点, 4 国家示范, 5 国家骨干,
     * 8 双一流) and keyword (in the name); 0 or empty takes every college.
     */
    private static void registerCollegeList(Server server) {
        server.route("/apiapply/CollegeList", (r, s) -> {
            String[] levels = {"", "", "本科", "专科"};
            String[] flags = {"", "is985", "is211", "provincialkey", "nationaldemonstration", "nationalbackbone", "", "", "isdoublefirst"};
            int level = r.intParam("xuelicc", 0), area = r.intParam("location", 0), tese = r.intParam("tese", 0);
            int type = r.intParam("yuanxiaoleixing", 0), run = r.intParam("banxuelx", 0);
            List<JsonObject> found = s.filter("collegeInfos", c -> (level < 2 || level > 3 || text(c, "cengci").equals(levels[level]))
                    && (area == 0 || text(c, "provinceid").equals(String.valueOf(area)))
                    && (type == 0 || text(c, "banxue").equals(String.valueOf(type)))
                    && (run == 0 || text(c, "banxue").equals(String.valueOf(run)))
                    && (tese <= 0 || tese >= flags.length || flags[tese].isEmpty() || text(c, flags[tese]).equals("true"))
                    && text(c, "collegename").contains(r.param("keyword", "")));
            found.sort(java.util.Comparator.comparingDouble(c -> number(text(c, "id"))));
            return ok(obj("recordcount", found.size(), "list", array(Store.page(found, r.intParam("page", 1), 20))));
        });
    }
}
