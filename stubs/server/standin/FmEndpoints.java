/*
 * Part of the stand-in for the app's servers (see Server): the endpoints of one part of the app.
 * FM radio, psychology articles and tests. Every answer is in the envelope that both of the
 * part's parsers read (commom.base.BaseResponse and android.http.ForumBaseResponse, ApiCallback):
 * {"code": 200, "data": ..., "msg": ""}, where 200 is success.
 * Tables (field names of the app's models):
 *   banners      ad banners {Title, PicUrl, RedirectType, LinkUrl, moduletype} (the FM tab's is 3)
 *   xinliIndex   the FM tab's items (FMIndexItem) {LinkID, Type, Title, Tag, Img, AddTime, Hits}
 *   fmInfo       the psychology home's info {PlateID, Title, FmTitle, Whisper}
 *   fmTypes      channels (FMTypebean) {id, typename, appicon}
 *   fmTags       tags of a channel (FmTagBean) {id, tagname, tpid}
 *   fmColumns    columns (ColumnBean) {programaid, programaname, typeid, tagid, ptype, description, appimg};
 *                their fmnum, totalhits, fmtypename and fmlist are computed from the programmes
 *   fm           programmes (RadioStationBean, FMPlayDetailBean) {id, title, anchor, programaid, sort,
 *                addtime, hits, up, down, descript, mp3url, downurl}; programaname, hitsstr,
 *                anchorsort and rep (the comment count) are computed, typeid and tagid are the column's
 *   xinliNews    psychology articles (FmTestEntity) {ID, Title, GuidanceLanguage, ImagePath, Hits, AddTime}
 *   xinliTests   psychology tests, the same fields
 *   evaluations  psychology tests given as homework (FMTestInfoBean) {id, title, appGuideContent, detailPicture}
 *   evaluationQuestions {id, evaluationId, questionContent, optionInfos [{id, optionName, score}]}
 *   evaluationResults   written by a submission {id, evaluationId, userid, answerData, score}
 *   newsComments comments on psychology articles (NewspaperCommentDetailClassEntity) {id, newsId, pid
 *                (0: a comment, else the comment replied to), userID, realName, contents, repRealName, addTime, up}
 *   fmPosts      comments on programmes (FMCommentItemBean) {id, fmid, parid (0: a comment, else the
 *                comment replied to), userid, realname, contents, reprealname, repuserid, addtime, up}
 */
package standin;

import static standin.Store.array;
import static standin.Store.obj;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class FmEndpoints {

    private FmEndpoints() {
    }

    static void register(Server server) {
        registerTab(server);
        registerRadio(server);
        registerPlay(server);
        // psychology articles and tests: type 1 the newest, 2 the most read, a page at a time
        server.route("/AppXinLiApi/GetNewsList", (r, s) -> psychologyPage(r, s.table("xinliNews")));
        server.route("/AppXinLiApi/GetTestList", (r, s) -> psychologyPage(r, s.table("xinliTests")));
        registerEvaluation(server);
        // an article comment with the replies to it, oldest first
        server.route("/AppXinLiApi/GetNewsCommentListByPartID", (r, s) -> {
            JsonObject top = s.first("newsComments", "id", r.param("commentId"));
            List<JsonObject> replies = sorted(s.where("newsComments", "pid", r.param("commentId")), "addTime", false);
            return ok(obj("topComment", top, "count", replies.size(),
                    "commentList", array(Store.page(replies, r.intParam("page", 1), r.intParam("pageSize", 20)))));
        });
        server.route("/AppXinLiApi/AddNewsComment", (r, s) -> {
            if (r.param("contents", "").trim().isEmpty()) {
                return fail(400, "评论内容不能为空");
            }
            JsonObject parent = s.first("newsComments", "id", r.param("pid"));
            JsonObject comment = s.insert("newsComments", "id", obj("newsId", r.intParam("newsId", 0),
                    "pid", r.intParam("pid", 0), "userID", Integer.parseInt(user(r)), "contents", r.param("contents"),
                    "repRealName", parent == null ? "" : text(parent, "realName"), "up", 0,
                    "addTime", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.ROOT).format(new java.util.Date())));
            return ok(text(comment, "id"));
        });
    }

    /** A psychology test: its intro, its questions, and a submission scored from the options chosen. */
    private static void registerEvaluation(Server server) {
        server.route("/EvaluationApi/AppGetEvaluationInfo", (r, s) -> {
            JsonObject test = s.first("evaluations", "id", r.param("testId"));
            if (test == null) {
                return fail(404, "测评不存在");
            }
            JsonObject info = Store.copy(test);
            JsonObject result = result(s, text(test, "id"), user(r));
            info.addProperty("isFinish", result != null);
            info.addProperty("link", result == null ? "" : reportUrl(result));
            return ok(info);
        });
        server.route("/EvaluationApi/AppGetEvaluationQuestions", (r, s) -> {
            List<JsonObject> questions = new ArrayList<>();
            for (JsonObject question : sorted(s.where("evaluationQuestions", "evaluationId", r.param("id")), "id", false)) {
                JsonObject shown = Store.copy(question);
                for (JsonElement option : shown.getAsJsonArray("optionInfos")) {
                    option.getAsJsonObject().remove("score");
                }
                questions.add(shown);
            }
            return ok(obj("evaluationId", r.intParam("id", 0), "questionInfos", array(questions)));
        });
        // the score is the sum of the chosen options' scores; a second submission is refused (202)
        server.route("/EvaluationApi/AppSubmitEvaluation", (r, s) -> {
            String id = r.param("id");
            if (result(s, id, user(r)) != null) {
                return fail(202, "测评已完成");
            }
            int score = 0;
            for (JsonElement answer : new com.google.gson.JsonParser().parse(r.param("answerData", "[]")).getAsJsonArray()) {
                JsonObject question = s.first("evaluationQuestions", "id", text(answer.getAsJsonObject(), "questionId"));
                for (JsonElement option : question == null ? new com.google.gson.JsonArray() : question.getAsJsonArray("optionInfos")) {
                    if (text(option.getAsJsonObject(), "id").equals(text(answer.getAsJsonObject(), "selectedOptionId"))) {
                        score += option.getAsJsonObject().get("score").getAsInt();
                    }
                }
            }
            JsonObject result = s.insert("evaluationResults", "id", obj("evaluationId", Integer.parseInt(id),
                    "userid", Integer.parseInt(user(r)), "answerData", r.param("answerData"), "score", score));
            return ok(reportUrl(result));
        });
    }

    private static JsonObject result(Store s, String evaluationId, String userid) {
        List<JsonObject> found = s.filter("evaluationResults",
                e -> text(e, "evaluationId").equals(evaluationId) && text(e, "userid").equals(userid));
        return found.isEmpty() ? null : found.get(0);
    }

    /** The page of the user's report: the web page of the test's result. */
    private static String reportUrl(JsonObject result) {
        return "https://service.example/Webview/TestReport?id=" + text(result, "id");
    }

    private static JsonObject psychologyPage(Request r, List<JsonObject> records) {
        List<JsonObject> found = sorted(records, "2".equals(r.param("type")) ? "Hits" : "AddTime", true);
        int page = r.intParam("page", 1);
        int size = r.intParam("pageSize", 20);
        return ok(obj("TotalCount", found.size(), "Page", page, "PageSize", size, "List", array(Store.page(found, page, size))));
    }

    /** The play screen: a programme with its column's playlist, and its comments. */
    private static void registerPlay(Server server) {
        server.route("/AppXinLiApi/GetNewFmInfo", (r, s) -> {
            JsonObject fm = s.first("fm", "id", r.param("fmid"));
            if (fm == null) {
                return fail(404, "节目不存在");
            }
            JsonObject detail = programme(s, fm);
            detail.add("playfmlist", array(programmes(s,
                    sorted(s.where("fm", "programaid", text(fm, "programaid")), "sort", false))));
            return ok(detail);
        });
        // a programme heard once more
        server.route("/AppXinLiApi/HitFm", (r, s) -> {
            JsonObject fm = s.first("fm", "id", r.param("fmid"));
            if (fm != null) {
                fm.addProperty("hits", (fm.has("hits") ? fm.get("hits").getAsLong() : 0) + 1);
            }
            return ok("");
        });
        // a programme's comments, newest first, each with its replies
        server.route("/AppXinLiApi/GetNewFmPostList", (r, s) -> {
            List<JsonObject> found = sorted(s.filter("fmPosts", p -> text(p, "fmid").equals(r.param("fmid"))
                    && "0".equals(text(p, "parid").isEmpty() ? "0" : text(p, "parid"))), "addtime", true);
            int page = r.intParam("page", 1);
            int size = r.intParam("pageSize", 10);
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject post : Store.page(found, page, size)) {
                JsonObject row = Store.copy(post);
                List<JsonObject> replies = sorted(s.where("fmPosts", "parid", text(post, "id")), "addtime", false);
                row.addProperty("rep", replies.size());
                row.add("childpostlist", array(replies));
                rows.add(row);
            }
            return ok(obj("totalcount", found.size(), "page", page, "pagesize", size, "fmpostlist", array(rows)));
        });
        server.route("/AppXinLiApi/GetNewFmPostChildList", (r, s) -> {
            List<JsonObject> replies = sorted(s.where("fmPosts", "parid", r.param("parid")), "addtime", false);
            int page = r.intParam("page", 1);
            int size = r.intParam("pageSize", 10);
            return ok(obj("totalcount", replies.size(), "page", page, "pagesize", size,
                    "fmpostlist", array(Store.page(replies, page, size)), "parinfo", s.first("fmPosts", "id", r.param("parid"))));
        });
        server.route("/AppXinLiApi/AddNewFmPost", (r, s) -> addPost(r, s, "0"));
        server.route("/AppXinLiApi/AddNewFmChildPost", (r, s) -> addPost(r, s, r.param("parid")));
    }

    /** A comment (parid "0") or a reply, by the user who sends it. */
    private static JsonObject addPost(Request r, Store s, String parid) {
        if (r.param("contents", "").trim().isEmpty()) {
            return fail(400, "评论内容不能为空");
        }
        JsonObject post = obj("fmid", r.intParam("fmid", 0), "parid", Integer.parseInt(parid),
                "userid", Integer.parseInt(user(r)), "realname", r.param("realName", ""),
                "contents", r.param("contents"), "reprealname", r.param("reprealname", ""),
                "repuserid", r.intParam("repuserid", 0), "up", 0,
                "addtime", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.ROOT).format(new java.util.Date()));
        // the new comment's id, which the screens put on the comment they show at once
        return ok(text(s.insert("fmPosts", "id", post), "id"));
    }

    /** The signed-in user's id: the header userid is the id XOR 0x1CCE456. */
    static String user(Request r) {
        String header = r.header("userid");
        if (header != null && !header.isEmpty()) {
            return String.valueOf(Integer.parseInt(header) ^ 0x01CCE456);
        }
        String token = r.param("token", "");
        return token.startsWith("token-") ? token.substring(6) : "0";
    }

    /** The FM tab (FmListFragment): banners, the psychology info, hot and newest items. */
    private static void registerTab(Server server) {
        // the banner list by module type (/ApiEwt/getadbannerlist) is served by the career file
        server.route("/ApiPsychology/GetIndexInfo", (r, s) -> {
            List<JsonObject> info = s.table("fmInfo");
            return ok(info.isEmpty() ? new JsonObject() : info.get(0));
        });
        // the three most heard items, then every item newest first
        server.route("/AppXinLiApi/GetXinLiIndex", (r, s) -> ok(obj(
                "HotList", array(top(sorted(s.table("xinliIndex"), "Hits", true), 3)),
                "NewList", array(sorted(s.table("xinliIndex"), "AddTime", true)))));
    }

    /** The radio station, the columns of a channel and a column's programmes. */
    private static void registerRadio(Server server) {
        server.route("/AppXinLiApi/GetLatestFmList", (r, s) ->
                ok(array(programmes(s, top(sorted(s.table("fm"), "addtime", true), 10)))));
        server.route("/AppXinLiApi/GetPromoteHotFmList", (r, s) ->
                ok(array(programmes(s, top(sorted(s.table("fm"), "hits", true), 6)))));
        server.route("/AppXinLiApi/GetPromoteSpecialFmList", (r, s) ->
                ok(array(top(sorted(columns(s, s.table("fmColumns")), "totalhits", true), 6))));
        server.route("/AppXinLiApi/GetFmTypeList", (r, s) -> ok(array(s.table("fmTypes"))));
        server.route("/AppXinLiApi/GetAllTag", (r, s) -> ok(array(s.where("fmTags", "tpid", r.param("tpid")))));
        // a channel's columns, of one tag when the tag is not 0
        server.route("/AppXinLiApi/GetFmProgramaList", (r, s) -> ok(array(columns(s,
                s.filter("fmColumns", c -> inChannel(c, r.param("typeid"), r.param("tagid")))))));
        // a channel's programmes, newest first, a page at a time
        server.route("/AppXinLiApi/GetFmList", (r, s) -> {
            List<JsonObject> found = sorted(s.filter("fm", fm -> {
                JsonObject column = s.first("fmColumns", "programaid", text(fm, "programaid"));
                return column != null && inChannel(column, r.param("typeid"), r.param("tagid"));
            }), "addtime", true);
            int page = r.intParam("page", 1);
            int size = r.intParam("pageSize", 20);
            return ok(obj("totalcount", found.size(), "page", page, "pagesize", size,
                    "fmlist", array(programmes(s, Store.page(found, page, size)))));
        });
        server.route("/AppXinLiApi/GetFmProgramaDetail", (r, s) -> {
            JsonObject column = s.first("fmColumns", "programaid", r.param("pid"));
            return column == null ? fail(404, "专栏不存在") : ok(column(s, column));
        });
    }

    private static boolean inChannel(JsonObject column, String typeid, String tagid) {
        return text(column, "typeid").equals(typeid) && ("0".equals(tagid) || text(column, "tagid").equals(tagid));
    }

    /** A column with what is counted from its programmes. */
    static JsonObject column(Store s, JsonObject record) {
        JsonObject column = Store.copy(record);
        List<JsonObject> fms = sorted(s.where("fm", "programaid", text(record, "programaid")), "sort", false);
        long hits = 0;
        for (JsonObject fm : fms) {
            hits += fm.has("hits") ? fm.get("hits").getAsLong() : 0;
        }
        JsonObject type = s.first("fmTypes", "id", text(record, "typeid"));
        column.addProperty("fmnum", fms.size());
        column.addProperty("fmnumstr", "共" + fms.size() + "期");
        column.addProperty("totalhits", hits);
        column.addProperty("totalhitsstr", count(hits));
        column.addProperty("fmtypename", type == null ? "" : text(type, "typename"));
        column.add("fmlist", array(programmes(s, fms)));
        return column;
    }

    static List<JsonObject> columns(Store s, List<JsonObject> records) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject record : records) {
            list.add(column(s, record));
        }
        return list;
    }

    /** A programme with its column's name and type, and its counts as text. */
    static JsonObject programme(Store s, JsonObject record) {
        JsonObject fm = Store.copy(record);
        JsonObject column = s.first("fmColumns", "programaid", text(record, "programaid"));
        if (column != null) {
            fm.addProperty("programaname", text(column, "programaname"));
            fm.addProperty("ptype", column.has("ptype") ? column.get("ptype").getAsInt() : 1);
            fm.addProperty("tagid", column.has("tagid") ? column.get("tagid").getAsInt() : 0);
        }
        fm.addProperty("hitsstr", count(fm.has("hits") ? fm.get("hits").getAsLong() : 0));
        fm.addProperty("anchorsort", text(fm, "anchor") + " 第" + text(fm, "sort") + "期");
        // its comment count, which the play screen shows for the programme and each playlist entry
        fm.addProperty("rep", s.filter("fmPosts", p -> text(p, "fmid").equals(text(record, "id"))).size());
        return fm;
    }

    static List<JsonObject> programmes(Store s, List<JsonObject> records) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject record : records) {
            list.add(programme(s, record));
        }
        return list;
    }

    /** A count as the app shows it: "1.2万" from ten thousand on. */
    static String count(long n) {
        return n < 10000 ? String.valueOf(n) : String.format(java.util.Locale.ROOT, "%.1f万", n / 10000.0);
    }

    // ---- helpers ----

    static JsonObject ok(Object data) {
        return obj("code", 200, "data", data, "msg", "");
    }

    static JsonObject fail(int code, String msg) {
        return obj("code", code, "data", null, "msg", msg);
    }

    /** The records sorted by a field (numbers as numbers, else as text). */
    static List<JsonObject> sorted(List<JsonObject> records, String field, boolean descending) {
        List<JsonObject> list = new ArrayList<>(records);
        Comparator<JsonObject> order = Comparator.comparing(r -> text(r, field),
                (a, b) -> a.matches("-?\\d+(\\.\\d+)?") && b.matches("-?\\d+(\\.\\d+)?")
                        ? Double.compare(Double.parseDouble(a), Double.parseDouble(b)) : a.compareTo(b));
        list.sort(descending ? order.reversed() : order);
        return list;
    }

    static List<JsonObject> top(List<JsonObject> records, int count) {
        return new ArrayList<>(records.subList(0, Math.min(count, records.size())));
    }

    static String text(JsonObject record, String field) {
        JsonElement value = record.get(field);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }
}
