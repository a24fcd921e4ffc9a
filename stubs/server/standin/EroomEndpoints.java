/*
 * Part of the stand-in for the app's servers (see Server): the endpoints of one part of the app,
 * the e-room (recorded courses, teachers, search, live classes, pay). Answers use the envelope of
 * commom.base.BaseResponse / android.http.ForumBaseResponse: code (200 is success), msg, data.
 * Tables: sortFields, knowledgeFilters, knowledgeCatalog, courses, followSubjects, lives, ...
 * (records with the field names of the eroom models, plus the keys the server filters by).
 */
package standin;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class EroomEndpoints {

    private static final String STUDY = "/AppStudyApi/";
    private static final String LIVE = "/LiveApi/";

    private EroomEndpoints() {
    }

    static void register(Server server) {
        // course catalogue by subject (km), knowledge point (k), grade (g), level (hl), teacher (t)
        server.route(STUDY + "KnowledgeSortFields", (r, s) -> ok(Store.array(s.table("sortFields"))));
        server.route(STUDY + "KnowledgeTeacherFilters", (r, s) -> ok(Store.array(bySubject(s, "knowledgeFilters", r))));
        server.route(STUDY + "KnowledgeCatalog", (r, s) -> ok(Store.array(bySubject(s, "knowledgeCatalog", r))));
        server.route(STUDY + "KnowledgeCourse", EroomEndpoints::knowledgeCourse);
        // the children of knowledge point k, found in the catalogue's tree
        server.route(STUDY + "KnowledgeCatalogChildren", (r, s) -> ok(catalogChildren(s, r.param("k", ""))));
        // the recommend tab
        server.route(STUDY + "GetHomePageData", EroomEndpoints::homePage);
        server.route(STUDY + "GetFollowKemuListByUserId",
                (r, s) -> ok(Store.array(s.where("followSubjects", "userId", userId(r)))));
        server.route(LIVE + "GetHomepageCourseList", EroomEndpoints::homeLives);
        // a course: its card, detail with lessons, comments (read and write)
        server.route(STUDY + "CourseInfos", (r, s) -> withCourse(r, s, EroomEndpoints::courseItem));
        server.route(STUDY + "CourseDetails2", (r, s) -> withCourse(r, s, c -> courseDetail(c, r, s)));
        // following a course files it among the user's collections (the personal centre lists them)
        server.route(STUDY + "AddMyCollect", (r, s) -> withCourse(r, s, c -> s.insert("collections", null, Store.obj(
                "userid", String.valueOf(userId(r)), "ID", str(c, "id"), "Title", str(c, "title"), "AddTime", System.currentTimeMillis() / 1000))));
        server.route(STUDY + "ParPostList", EroomEndpoints::comments);
        server.route(STUDY + "PostComment", EroomEndpoints::postComment);
        // downloading lessons: the lesson is recorded as the user's; the credits it costs go through
        // the member server (gradeSub, in the personal centre's file)
        server.route(STUDY + "LessonRecords", (r, s) -> {
            s.insert("lessonRecords", null, Store.obj("userId", userId(r), "lessonId", r.param("lessonid", "")));
            return ok("");
        });
        // search: courses and a teacher by the words typed
        server.route(STUDY + "SearchFields", (r, s) -> ok(Store.obj("sortFilter", Store.obj("value", Store.array(s.table("sortFields"))),
                "selectFilter", Store.obj("value", Store.array(s.table("searchFilters"))))));
        server.route(STUDY + "SearchCourse", EroomEndpoints::searchCourses);
        // the followed subjects, saved by other parts through /eroom/defaultProvider
        server.route(STUDY + "SaveFollowKemuByUserId", EroomEndpoints::saveFollowedSubjects);
        // a teacher's page (tables teachers {TeacherId, RealName, BigPicture, LiveId}, follows {userid, TeacherId},
        // teacherIntros {TeacherId, Img, Sort}; courses name their teacher's id under t)
        server.route(STUDY + "GetTeacherInfoByTeacherId", EroomEndpoints::teacherInfo);
        server.route(STUDY + "GetTeacherCourseListNew", (r, s) -> ok(Store.obj("list", Store.array(Store.page(
                s.where("courses", "t", r.param("teacherId", "")), r.intParam("page", 1), r.intParam("pageSize", 20))))));
        server.route(STUDY + "GetTeacherIntroduce", (r, s) -> ok(Store.array(s.where("teacherIntros", "TeacherId", r.param("teacherid", "")))));
        server.route(LIVE + "GetLiveCourseListByRoomId", (r, s) -> pageOf(r, lives(s, r, l -> str(l, "roomid").equals(r.param("roomid", "")))));
        server.route(STUDY + "AddTeacherRelationShip", (r, s) -> {
            if (s.filter("follows", f -> num(f, "userid") == userId(r) && str(f, "TeacherId").equals(r.param("teacherId", ""))).isEmpty()) {
                s.insert("follows", null, Store.obj("userid", String.valueOf(userId(r)), "TeacherId", r.param("teacherId", ""),
                        "FollowsTime", String.valueOf(System.currentTimeMillis() / 1000)));
            }
            return ok("");
        });
        server.route(STUDY + "DelTeacherRelationShip", (r, s) -> {
            s.table("follows").removeIf(f -> num(f, "userid") == userId(r) && str(f, "TeacherId").equals(r.param("teacherId", "")));
            return ok("");
        });
        // live classes: lists, a class's entry page, a series
        server.route(LIVE + "GetLiveCourseList", (r, s) -> pageOf(r, lives(s, r, l -> true)));
        server.route(LIVE + "GetLiveSeriesListPlayback", (r, s) -> pageOf(r, seriesList(s, r, x -> true)));
        // the lives that have ended and can be watched again (status 3), the premium zone's tab
        server.route(LIVE + "GetLiveCourseListDeadline", (r, s) -> pageOf(r, lives(s, r, l -> num(l, "status") == 3)));
        server.route(LIVE + "GetLiveCourseInfoByCourseIdDeadline", EroomEndpoints::liveEntry);
        server.route(LIVE + "GetLiveSeriesInfoBySeriesIdDeadline", EroomEndpoints::seriesDetail);
        // watching a class or a replay (records of lives hold their replay's videoinfo and danmaku URL)
        server.route(LIVE + "GetLiveCourseInfoByCourseIdAndWatchQuestion", EroomEndpoints::watchLive);
        // the chat (IM) sign-in a player asks for first: the user's signature, issued once and kept in imSigns
        server.route(LIVE + "GetQQImUserSign", EroomEndpoints::imSign);
        server.route(LIVE + "GetLivePlayDetailPlayback", EroomEndpoints::replay);
        server.route(LIVE + "LiveMobileFeedbackQuestion", EroomEndpoints::feedback);
        // signing up and paying: orders are made and stay unpaid (payment is not rebuilt)
        server.route(LIVE + "LiveSignupSituationPlayback", EroomEndpoints::priceReminder);
        server.route(LIVE + "LiveMobileCreateOrderQuestion", EroomEndpoints::createOrder);
        server.route(LIVE + "LiveMobliePayment", EroomEndpoints::unpaid);
        server.route(LIVE + "LiveAliPaySuccess", EroomEndpoints::unpaid);
        server.route(LIVE + "LiveSeriesMobliePaymentPlayback", EroomEndpoints::unpaid);
        server.route(LIVE + "LiveSeriesAliPaySuccessPlayback", EroomEndpoints::unpaid);
        server.route("/LiveRecharge/AlipayGenerateSign", (r, s) -> withOrder(r, s, o -> ok("out_trade_no=" + str(o, "orderno")
                + "&total_amount=" + str(o, "payamount") + "&subject=" + str(o, "ordername"))));
        server.route("/LiveRecharge/WechatGenerateKey", (r, s) -> withOrder(r, s, o -> ok(Store.obj("prepayid", "wx" + str(o, "orderno")))));
        server.route("/LiveRecharge/GetUserAccountAndRechargeTypeListQuestion", (r, s) -> ok(Store.obj(
                "account", Store.obj("currencytype", "e币", "balance", num(account(s, r), "ecurrency")),
                "list", Store.array(s.table("rechargeTypes")))));
        server.route("/LiveRecharge/RechargeAlipayGenerateSignQuestion", EroomEndpoints::rechargeOrder);
        server.route("/LiveRecharge/ModifyUserMobile", (r, s) -> {
            account(s, r).addProperty("mobile", r.param("mobile", ""));
            return ok("");
        });
        // E-word: the user's word book (ewordBooks {userId, ClsID, Title}) and the days learned
        // (ewordMarks {userId, date yyyy-MM-dd, words, credits}); the week's days are those marked
        server.route(STUDY + "GetMyeWordInfo", EroomEndpoints::wordInfo);
        // a book's days (ewordDays {ClsID, ID, date, Title, VideoUrl, WordParsing, AudioList,
        // QuestionList [{ID, Question, Answer, Sort, XueFen}]}) and the user's answers
        // (ewordAnswers {userId, questionid, dayid, clsid, answer}), each new one counted into the
        // day's mark: one word and the question's credits
        server.route(STUDY + "GetDateList", EroomEndpoints::wordDates);
        server.route(STUDY + "GetDayInfo", EroomEndpoints::wordDay);
        server.route(STUDY + "AddAnswer", EroomEndpoints::wordAnswer);
        // the live player's gift bar (gifts {gifttype, rewardnum, giftmessage, imgurl}) and the
        // rewards given in a class (rewards {liveid, userid, username, gifttype, value}), ranked
        server.route(LIVE + "GetUserAccountAndGiftBankListQuestion", (r, s) -> {
            JsonObject a = account(s, r);
            return ok(Store.obj("account", Store.obj("userid", userId(r), "balance", num(a, "ecurrency"),
                    "liveticket", num(a, "liveticket"), "mobile", str(a, "mobile"), "currencytype", "e币"),
                    "list", Store.array(s.table("gifts"))));
        });
        server.route(LIVE + "LiveMobileUserGiveGiftQuestion", EroomEndpoints::giveGift);
        server.route(LIVE + "LiveMobileUserRewardRankListQuestion", EroomEndpoints::rewardRank);
        server.route(LIVE + "GetLiveConfigPlayback", (r, s) -> ok(Store.obj("customerservice", !s.table("serviceDesks").isEmpty())));
    }

    // ---- envelope and request helpers

    static JsonObject ok(Object data) {
        return Store.obj("code", 200, "msg", "", "data", data);
    }

    static JsonObject fail(int code, String msg) {
        return Store.obj("code", code, "msg", msg, "data", null);
    }

    /** The current user: header userid is the user id XOR 0x1CCE456 (ui.network.ApiClient). */
    static int userId(Request r) {
        String header = r.header("userid");
        return header == null || header.isEmpty() ? 0 : Integer.parseInt(header.trim()) ^ 0x1CCE456;
    }

    static String str(JsonObject record, String field) {
        JsonElement value = record.get(field);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    static int num(JsonObject record, String field) {
        try {
            return Integer.parseInt(str(record, field));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Records of a table for the subject of param km (all when km is 0 or absent). */
    static List<JsonObject> bySubject(Store s, String table, Request r) {
        int km = r.intParam("km", 0);
        return s.filter(table, c -> km == 0 || num(c, "km") == km);
    }

    /** A filter on a numeric field that a 0 or empty parameter leaves open. */
    static Predicate<JsonObject> matches(Request r, String param, String field) {
        String value = r.param(param, "0");
        return c -> "0".equals(value) || value.equals(str(c, field));
    }

    static int count(Store s, String table, String field, Object value) {
        return s.where(table, field, value).size();
    }

    /** The course of param courseid, or the app's error answer when there is none. */
    static Object withCourse(Request r, Store s, java.util.function.Function<JsonObject, Object> answer) {
        JsonObject course = s.first("courses", "id", r.param("courseid", ""));
        return course == null ? fail(404, "课程不存在") : ok(answer.apply(course));
    }

    // ---- a course

    /** CourseItemEntity: the course card. */
    static JsonObject courseItem(JsonObject c) {
        return Store.obj("ID", str(c, "id"), "Title", str(c, "title"), "TeacherName", str(c, "teacher"),
                "Grade", str(c, "grade"), "ImgUrl", str(c, "picture"), "KeMuID", num(c, "km"), "Vip", num(c, "vip"));
    }

    /** CourseDetailEntity: counts from the lessons, comments and collects of the course. */
    static JsonObject courseDetail(JsonObject c, Request r, Store s) {
        String id = str(c, "id");
        int user = userId(r);
        List<JsonObject> lessons = s.where("lessons", "CourseID", id);
        lessons.sort(Comparator.comparingInt((JsonObject l) -> num(l, "sort")));
        JsonArray items = new JsonArray();
        for (JsonObject lesson : lessons) {
            JsonObject item = Store.copy(lesson);
            for (String field : new String[]{"DownLoadUrl", "VideoUrl", "SortName", "Title", "VideoID"}) {
                item.addProperty(field, str(lesson, field));
            }
            boolean commented = !s.filter("comments", m -> str(m, "LessonID").equals(str(lesson, "ID"))
                    && num(m, "UserID") == user).isEmpty();
            item.addProperty("CommentMark", commented ? 1 : num(lesson, "CommentMark"));
            if (!item.has("VideoInfo")) {
                item.add("VideoInfo", Store.obj("DownLoadUrl", str(lesson, "DownLoadUrl"), "Url", str(lesson, "VideoUrl")));
            }
            items.add(item);
        }
        return Store.obj("Hits", str(c, "hits"), "CommentNum", String.valueOf(count(s, "comments", "CourseID", id)),
                "AllLesson", String.valueOf(lessons.size()), "CurrtLesson", String.valueOf(lessons.size()),
                "CourseTeacherName", str(c, "teacher"), "ViewRightUrl", new JsonArray(),
                "CollectCount", count(s, "collections", "ID", id),
                "IsCollect", s.filter("collections", k -> str(k, "ID").equals(id) && num(k, "userid") == user).isEmpty() ? 0 : 1,
                "LessonData", items);
    }

    /** ParPostList: the course's comments, newest first, with the paging the app reads beside data. */
    static Object comments(Request r, Store s) {
        List<JsonObject> found = s.where("comments", "CourseID", r.param("courseid", ""));
        found.sort(Comparator.comparingInt((JsonObject m) -> num(m, "ID")).reversed());
        int page = r.intParam("page", 1);
        int size = r.intParam("pageSize", 20);
        JsonObject answer = ok(Store.array(Store.page(found, page, size)));
        answer.addProperty("Page", page);
        answer.addProperty("PageSize", size);
        answer.addProperty("TotalCount", found.size());
        return answer;
    }

    /** PostComment: a comment on a lesson by the current user, filed under the lesson's course. */
    static Object postComment(Request r, Store s) {
        JsonObject lesson = s.first("lessons", "ID", r.param("lessonid", ""));
        String text = r.param("contents", "");
        if (lesson == null || text.trim().length() < 5) {
            return fail(400, "评论失败");
        }
        int user = userId(r);
        JsonObject named = s.first("users", "userid", user);
        s.insert("comments", "ID", Store.obj("UserID", user, "RealName", named == null ? r.param("realname", "") : str(named, "name"),
                "Contents", text, "Score", r.intParam("score", 5), "LessonID", str(lesson, "ID"),
                "CourseID", str(lesson, "CourseID"), "Up", 0, "Rep", 0, "AppType", 0,
                "AddTime", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date())));
        return ok("");
    }

    // ---- followed subjects and teachers

    /** SaveFollowKemuByUserId: the user's followed subjects become those of param kemuIds, named from table subjects. */
    static Object saveFollowedSubjects(Request r, Store s) {
        int user = userId(r);
        String ids = r.param("kemuIds", "");
        if (ids.trim().isEmpty()) {
            return fail(400, "请选择科目");
        }
        s.table("followSubjects").removeIf(f -> num(f, "userId") == user);
        for (String id : ids.split(",")) {
            JsonObject subject = s.first("subjects", "KemuId", id.trim());
            s.insert("followSubjects", "ID", Store.obj("userId", user, "KemuId", id.trim(),
                    "Name", subject == null ? "" : str(subject, "Name"), "Img", subject == null ? "" : str(subject, "Img")));
        }
        return ok("");
    }

    static Object teacherInfo(Request r, Store s) {
        String id = r.param("teacherId", "");
        JsonObject t = s.first("teachers", "TeacherId", id);
        if (t == null) {
            return fail(404, "老师不存在");
        }
        return ok(Store.obj("TeacherId", num(t, "TeacherId"), "TeacherName", str(t, "RealName"), "TeacherUrl", str(t, "BigPicture"),
                "LiveId", num(t, "LiveId"), "CollectCount", count(s, "follows", "TeacherId", id),
                "IsCollect", !s.filter("follows", f -> num(f, "userid") == userId(r) && str(f, "TeacherId").equals(id)).isEmpty()));
    }

    // ---- live classes (tables lives, series, signups {userId, courseid | seriesid})

    static boolean signedUp(Store s, int user, String field, String id) {
        return !s.filter("signups", x -> num(x, "userId") == user && str(x, field).equals(id)).isEmpty();
    }

    /** Lives with their sign-up count and whether the user signed up (to the class or its series), by start. */
    static List<JsonObject> lives(Store s, Request r, Predicate<JsonObject> which) {
        int user = userId(r);
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject live : s.filter("lives", which)) {
            JsonObject l = Store.copy(live);
            String id = str(live, "id");
            String series = str(live, "seriesid");
            int signups = count(s, "signups", "courseid", id) + (series.isEmpty() ? 0 : count(s, "signups", "seriesid", series));
            l.addProperty("signupnum", signups);
            l.addProperty("showsignupnum", String.valueOf(signups));
            l.addProperty("issignup", signedUp(s, user, "courseid", id) || !series.isEmpty() && signedUp(s, user, "seriesid", series));
            found.add(l);
        }
        found.sort(Comparator.comparingLong((JsonObject l) -> l.has("begintime") ? l.get("begintime").getAsLong() : 0));
        return found;
    }

    /** Series with their class count and sign-ups. */
    static List<JsonObject> seriesList(Store s, Request r, Predicate<JsonObject> which) {
        int user = userId(r);
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject series : s.filter("series", which)) {
            JsonObject x = Store.copy(series);
            String id = str(series, "seriesid");
            x.addProperty("coursenum", count(s, "lives", "seriesid", id));
            x.addProperty("signupnum", count(s, "signups", "seriesid", id));
            x.addProperty("showsignupnum", String.valueOf(count(s, "signups", "seriesid", id)));
            x.addProperty("isseriessignup", signedUp(s, user, "seriesid", id));
            x.addProperty("issignup", signedUp(s, user, "seriesid", id));
            currentClass(x, lives(s, r, l -> str(l, "seriesid").equals(id)));
            found.add(x);
        }
        return found;
    }

    /**
     * The series' current class, from its lives by start: the first on air or to come (else the
     * last), with its stage number, id, times and status; a series with no price of its own costs
     * what its classes cost together.
     */
    static void currentClass(JsonObject series, List<JsonObject> classes) {
        if (classes.isEmpty()) {
            return;
        }
        int stage = classes.size();
        for (int i = classes.size() - 1; i >= 0; i--) {
            if (num(classes.get(i), "status") <= 1) {
                stage = i + 1;
            }
        }
        JsonObject current = classes.get(stage - 1);
        series.addProperty("currentstagenum", stage);
        series.addProperty("courseid", num(current, "id"));
        series.addProperty("begintime", current.has("begintime") ? current.get("begintime").getAsLong() : 0);
        series.addProperty("endtime", current.has("endtime") ? current.get("endtime").getAsLong() : 0);
        series.addProperty("status", num(current, "status"));
        if (!series.has("presentprice")) {
            series.addProperty("presentprice", classes.stream().mapToInt(l -> num(l, "presentprice")).sum());
        }
    }

    static JsonObject pageOf(Request r, List<JsonObject> all) {
        return ok(Store.obj("totalcount", all.size(),
                "list", Store.array(Store.page(all, r.intParam("page", 1), r.intParam("pagesize", 20)))));
    }

    /** The recommend tab's lives of the day, in LiveInfoEntity's names. */
    static Object homeLives(Request r, Store s) {
        JsonArray list = new JsonArray();
        for (JsonObject l : lives(s, r, x -> true)) {
            list.add(Store.obj("ID", num(l, "id"), "LiveName", str(l, "title"), "BeginTime", num(l, "begintime"),
                    "EndTime", num(l, "endtime"), "Status", num(l, "status"), "ImgUrl", str(l, "imgurl"),
                    "SignupNum", num(l, "signupnum"), "IsSignup", l.get("issignup").getAsBoolean(),
                    "LiveShowStatus", str(l, "liveshowstatus")));
        }
        return ok(list);
    }

    /** A class's entry page: the class and, when it belongs to one, its series. */
    static Object liveEntry(Request r, Store s) {
        String id = r.param("courseid", "");
        List<JsonObject> found = lives(s, r, l -> str(l, "id").equals(id));
        if (found.isEmpty()) {
            return fail(404, "直播不存在");
        }
        JsonObject live = found.get(0);
        String series = str(live, "seriesid");
        return ok(Store.obj("courseinfo", live, "belongseries", !series.isEmpty(),
                "serieslist", Store.array(seriesList(s, r, x -> str(x, "seriesid").equals(series)))));
    }

    /** A series: its card and its classes. */
    static Object seriesDetail(Request r, Store s) {
        String id = r.param("seriesid", "");
        List<JsonObject> found = seriesList(s, r, x -> str(x, "seriesid").equals(id));
        if (found.isEmpty()) {
            return fail(404, "系列不存在");
        }
        JsonArray list = new JsonArray();
        for (JsonObject l : lives(s, r, x -> str(x, "seriesid").equals(id))) {
            JsonObject item = Store.copy(l);
            item.addProperty("courseid", num(l, "id"));
            list.add(item);
        }
        return ok(Store.obj("seriesinfo", found.get(0), "list", list));
    }

    // ---- watching (table feedbacks {liveid, userId, content})

    /** The class on air: its card, how many watch (its sign-ups) and whether the user has rated it. */
    static Object watchLive(Request r, Store s) {
        String id = r.param("courseid", "");
        List<JsonObject> found = lives(s, r, l -> str(l, "id").equals(id));
        if (found.isEmpty()) {
            return fail(404, "直播不存在");
        }
        JsonObject l = found.get(0);
        return ok(Store.obj("title", str(l, "title"), "signupnum", num(l, "signupnum"), "usercount", num(l, "signupnum"),
                "groupid", str(l, "groupid"), "roomno", str(l, "roomno"), "begintime", num(l, "begintime"),
                "endtime", num(l, "endtime"), "nowtime", System.currentTimeMillis() / 1000, "isforbidden", false,
                "isevaluate", !s.filter("feedbacks", f -> str(f, "liveid").equals(id) && num(f, "userId") == userId(r)).isEmpty()));
    }

    /** GetQQImUserSign: the IM signature of param userid, issued on first ask and kept (table imSigns {userid, realName, sig}). */
    static Object imSign(Request r, Store s) {
        String user = r.param("userid", "");
        if (user.isEmpty()) {
            return fail(401, "未登录");
        }
        JsonObject found = s.first("imSigns", "userid", user);
        if (found == null) {
            found = s.insert("imSigns", null, Store.obj("userid", user, "realName", r.param("realName", ""), "sig", "sig-" + user + "-" + s.nextId()));
        }
        return ok(Store.obj("sig", str(found, "sig")));
    }

    /** A replay: the series (or the class alone, series 0) with the replays of its classes. */
    static Object replay(Request r, Store s) {
        String series = r.param("seriesid", "0");
        String course = r.param("courseid", "");
        List<JsonObject> classes = "0".equals(series) ? s.where("lives", "id", course) : s.where("lives", "seriesid", series);
        if (classes.isEmpty()) {
            return fail(404, "回放不存在");
        }
        JsonObject info = s.first("series", "seriesid", series);
        JsonArray list = new JsonArray();
        int stage = 0;
        for (JsonObject l : classes) {
            list.add(Store.obj("courseid", num(l, "id"), "currentstagenum", ++stage, "title", str(l, "title"),
                    "danmaku", str(l, "danmaku"), "videocode", str(l, "videocode"),
                    "videoinfo", l.has("videoinfo") ? l.get("videoinfo") : Store.obj("url", "")));
        }
        return ok(Store.obj("seriesinfo", Store.obj("seriesid", Integer.parseInt(series), "coursenum", classes.size(),
                "seriestitle", info == null ? "" : str(info, "seriestitle")), "list", list));
    }

    /** The evaluation after a class, once a user. */
    static Object feedback(Request r, Store s) {
        String id = r.param("liveid", "");
        if (!s.filter("feedbacks", f -> str(f, "liveid").equals(id) && num(f, "userId") == userId(r)).isEmpty()) {
            return fail(503, "您已评价过本期直播");
        }
        s.insert("feedbacks", null, Store.obj("liveid", id, "userId", userId(r), "content", r.param("evaluatecontent", "")));
        return ok("");
    }

    // ---- signing up and paying (tables accounts {userid, ecurrency, ...}, orders, rechargeOrders, rechargeTypes)

    /** The user's live account, made empty on first use. */
    static JsonObject account(Store s, Request r) {
        int user = userId(r);
        JsonObject found = s.first("accounts", "userid", user);
        return found != null ? found : s.insert("accounts", null, Store.obj("userid", user, "ecurrency", 0,
                "presentedecurrency", 0, "liveticket", 0, "tcurrency", 0, "mobile", ""));
    }

    /** The sign-up situation of a series: its classes, those the user has, and what is left to pay. */
    static Object priceReminder(Request r, Store s) {
        String id = r.param("seriesid", "");
        JsonObject series = s.first("series", "seriesid", id);
        if (series == null) {
            return fail(404, "系列不存在");
        }
        int all = 0;
        int spent = 0;
        int had = 0;
        List<JsonObject> classes = lives(s, r, l -> str(l, "seriesid").equals(id));
        for (JsonObject l : classes) {
            all += num(l, "presentprice");
            if (signedUp(s, userId(r), "courseid", str(l, "id"))) {
                spent += num(l, "presentprice");
                had++;
            }
        }
        return ok(Store.obj("coursenum", classes.size(), "alreadysignupnum", had, "allmoney", all, "spendmoney", spent,
                "remainmoney", all - spent, "seriesmoney", num(series, "presentprice"), "currencytype", str(series, "currencytype")));
    }

    /** An order for a class (signuptype 0) or a series (1); the user's open order is reused; a second sign-up is refused (503). */
    static Object createOrder(Request r, Store s) {
        String key = r.param("keyid", "");
        boolean series = r.intParam("signuptype", 0) != 0;
        JsonObject item = series ? seriesList(s, r, x -> str(x, "seriesid").equals(key)).stream().findFirst().orElse(null)
                : lives(s, r, l -> str(l, "id").equals(key)).stream().findFirst().orElse(null);
        if (item == null) {
            return fail(404, "直播不存在");
        }
        if (item.get(series ? "isseriessignup" : "issignup").getAsBoolean()) {
            return fail(503, "您已报名，无需重复报名");
        }
        int user = userId(r);
        JsonObject order = s.filter("orders", o -> num(o, "userId") == user && str(o, "keyid").equals(key)
                && num(o, "status") == 0).stream().findFirst().orElse(null);
        if (order == null) {
            int price = num(item, "presentprice");
            order = s.insert("orders", null, Store.obj("orderno", "L" + s.nextId(), "userId", user, "keyid", key,
                    "signuptype", series ? 1 : 0, "ordername", str(item, series ? "seriestitle" : "title"),
                    "liveplaytime", str(item, series ? "showseriesbegintext" : "showdatetext"), "price", price,
                    "convertrate", 10, "paymoney", price, "payamount", String.valueOf(price / 10.0),
                    "status", 0, "statustext", "待支付", "ordercreatetime", System.currentTimeMillis() / 1000,
                    "currencytype", str(item, "currencytype"), "imgurl", str(item, "imgurl"), "ticketnum", 1, "issendsms", false));
        }
        return ok(Store.obj("order", order, "account", account(s, r)));
    }

    static Object withOrder(Request r, Store s, java.util.function.Function<JsonObject, Object> answer) {
        JsonObject order = s.first("orders", "orderno", r.param("orderno", ""));
        return order == null ? fail(404, "订单不存在") : answer.apply(order);
    }

    /** A payment or its confirmation: payment is not rebuilt, so the order stays unpaid. */
    static Object unpaid(Request r, Store s) {
        JsonObject order = s.first("orders", "orderno", r.param("orderno", ""));
        return order == null ? fail(404, "订单不存在") : fail(402, "订单未支付");
    }

    /** An e-balance top-up order of the chosen recharge type, left unpaid, with the sign the app hands to Alipay. */
    static Object rechargeOrder(Request r, Store s) {
        JsonObject type = s.first("rechargeTypes", "type", r.param("type", ""));
        if (type == null) {
            return fail(404, "充值类型不存在");
        }
        JsonObject order = s.insert("rechargeOrders", null, Store.obj("orderno", "R" + s.nextId(), "userId", userId(r),
                "type", num(type, "type"), "money", num(type, "money"), "virtualcurrency", num(type, "virtualcurrency"), "status", 0));
        return ok(Store.obj("orderno", str(order, "orderno"), "alipaysign", "out_trade_no=" + str(order, "orderno")
                + "&total_amount=" + num(type, "money")));
    }

    // ---- E-word

    /** GetMyeWordInfo: the words and credits of every day the user learned, and the dates marked this week. */
    static Object wordInfo(Request r, Store s) {
        int user = userId(r);
        JsonObject book = s.first("ewordBooks", "userId", user);
        java.util.Calendar monday = java.util.Calendar.getInstance();
        monday.setFirstDayOfWeek(java.util.Calendar.MONDAY);
        monday.set(java.util.Calendar.DAY_OF_WEEK, java.util.Calendar.MONDAY);
        String from = new java.text.SimpleDateFormat("yyyy-MM-dd").format(monday.getTime());
        int words = 0;
        int credits = 0;
        JsonArray week = new JsonArray();
        for (JsonObject mark : s.filter("ewordMarks", m -> num(m, "userId") == user)) {
            words += num(mark, "words");
            credits += num(mark, "credits");
            if (str(mark, "date").compareTo(from) >= 0) {
                week.add(str(mark, "date"));
            }
        }
        return ok(Store.obj("WordCount", words, "XueFenCount", credits, "ClsID", book == null ? "" : str(book, "ClsID"),
                "Title", book == null ? "" : str(book, "Title"), "MarkDates", week));
    }

    static String today() {
        return new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());
    }

    /** GetDateList: the dates of the book's days up to today, newest first. */
    static Object wordDates(Request r, Store s) {
        String today = today();
        List<String> dates = new ArrayList<>();
        for (JsonObject day : s.where("ewordDays", "ClsID", r.param("clsid", ""))) {
            if (str(day, "date").compareTo(today) <= 0) {
                dates.add(str(day, "date"));
            }
        }
        dates.sort(Comparator.reverseOrder());
        JsonArray list = new JsonArray();
        dates.forEach(list::add);
        return ok(list);
    }

    static boolean answered(Store s, int user, String questionId) {
        return !s.filter("ewordAnswers", a -> num(a, "userId") == user && str(a, "questionid").equals(questionId)).isEmpty();
    }

    /** GetDayInfo: a day of the book, its questions marked 1 where the user has answered them. */
    static Object wordDay(Request r, Store s) {
        JsonObject day = s.filter("ewordDays", d -> str(d, "ClsID").equals(r.param("clsid", ""))
                && str(d, "date").equals(r.param("date", ""))).stream().findFirst().orElse(null);
        if (day == null) {
            return fail(404, "当天没有单词");
        }
        JsonObject answer = Store.copy(day);
        JsonArray questions = new JsonArray();
        for (JsonElement q : day.has("QuestionList") ? day.getAsJsonArray("QuestionList") : new JsonArray()) {
            JsonObject question = Store.copy(q.getAsJsonObject());
            question.addProperty("Mark", answered(s, userId(r), str(question, "ID")) ? 1 : 0);
            questions.add(question);
        }
        answer.add("QuestionList", questions);
        if (!answer.has("AudioList")) {
            answer.add("AudioList", new JsonArray());
        }
        return ok(answer);
    }

    /**
     * AddAnswer: the right answer to a question of the day is kept once, and counts into today's
     * mark of the user: one more word, the question's credits.
     */
    static Object wordAnswer(Request r, Store s) {
        JsonObject day = s.first("ewordDays", "ID", r.param("dayid", ""));
        JsonObject question = null;
        for (JsonElement q : day == null || !day.has("QuestionList") ? new JsonArray() : day.getAsJsonArray("QuestionList")) {
            if (str(q.getAsJsonObject(), "ID").equals(r.param("questionid", ""))) {
                question = q.getAsJsonObject();
            }
        }
        if (question == null || !str(question, "Answer").equals(r.param("answer", ""))) {
            return fail(400, "答案不正确");
        }
        int user = userId(r);
        if (!answered(s, user, str(question, "ID"))) {
            s.insert("ewordAnswers", null, Store.obj("userId", user, "questionid", str(question, "ID"),
                    "dayid", str(day, "ID"), "clsid", r.param("clsid", ""), "answer", r.param("answer", "")));
            String today = today();
            JsonObject mark = s.filter("ewordMarks", m -> num(m, "userId") == user && str(m, "date").equals(today))
                    .stream().findFirst().orElse(null);
            if (mark == null) {
                mark = s.insert("ewordMarks", null, Store.obj("userId", user, "date", today, "words", 0, "credits", 0));
            }
            mark.addProperty("words", num(mark, "words") + 1);
            mark.addProperty("credits", num(mark, "credits") + num(question, "XueFen"));
        }
        return ok("");
    }

    // ---- the live player's gifts

    /** A gift to the class: paid from the user's e-coins (503 when they do not cover it) and kept as a reward. */
    static Object giveGift(Request r, Store s) {
        JsonObject gift = s.first("gifts", "gifttype", r.param("gifttype", ""));
        if (gift == null) {
            return fail(404, "礼物不存在");
        }
        JsonObject a = account(s, r);
        int price = num(gift, "rewardnum");
        if (num(a, "ecurrency") < price) {
            return fail(503, "e币余额不足");
        }
        a.addProperty("ecurrency", num(a, "ecurrency") - price);
        s.insert("rewards", null, Store.obj("liveid", r.param("liveid", ""), "userid", userId(r),
                "username", r.param("nickname", ""), "gifttype", num(gift, "gifttype"), "value", price));
        return ok(Store.obj("userbalance", num(a, "ecurrency"), "tcurrencybalance", num(a, "tcurrency"), "currencytype", "e币"));
    }

    /** The givers of a class, by what they gave together, most first. */
    static Object rewardRank(Request r, Store s) {
        java.util.Map<Integer, JsonObject> byUser = new java.util.LinkedHashMap<>();
        for (JsonObject reward : s.where("rewards", "liveid", r.param("liveid", ""))) {
            JsonObject giver = byUser.computeIfAbsent(num(reward, "userid"), u -> Store.obj("userid", u,
                    "username", str(reward, "username"), "contributionvalue", "0"));
            giver.addProperty("contributionvalue", String.valueOf(num(giver, "contributionvalue") + num(reward, "value")));
        }
        List<JsonObject> ranked = new ArrayList<>(byUser.values());
        ranked.sort(Comparator.comparingInt((JsonObject g) -> num(g, "contributionvalue")).reversed());
        for (int i = 0; i < ranked.size(); i++) {
            ranked.get(i).addProperty("ranking", i + 1);
        }
        return ok(Store.array(ranked));
    }

    // ---- search

    /** The words of param keywords, split on blanks. */
    static List<String> words(Request r) {
        List<String> words = new ArrayList<>();
        for (String word : r.param("keywords", "").trim().split("\\s+")) {
            if (!word.isEmpty()) {
                words.add(word.toLowerCase());
            }
        }
        return words;
    }

    static boolean mentions(String text, List<String> words) {
        for (String word : words) {
            if (text.toLowerCase().contains(word)) {
                return true;
            }
        }
        return false;
    }

    /** SearchCourse: courses whose title or teacher holds a word, filtered, sorted and paged; the teacher named. */
    static Object searchCourses(Request r, Store s) {
        List<String> words = words(r);
        List<JsonObject> found = s.filter("courses", c -> !words.isEmpty() && (mentions(str(c, "title"), words)
                || mentions(str(c, "teacher"), words)));
        found.removeIf(matches(r, "g", "g").and(matches(r, "hl", "km")).negate());
        sortCourses(found, r.intParam("sort", 0));
        JsonObject teacher = null;
        for (JsonObject t : s.filter("teachers", t -> !words.isEmpty() && mentions(str(t, "RealName"), words))) {
            String id = str(t, "TeacherId");
            teacher = Store.obj("id", num(t, "TeacherId"), "name", str(t, "RealName"), "picture", str(t, "BigPicture"),
                    "recCount", s.where("courses", "t", id).size(),
                    "liveCount", s.where("lives", "roomid", str(t, "LiveId")).size(),
                    "attention", s.filter("follows", f -> str(f, "TeacherId").equals(id) && num(f, "userid") == userId(r)).isEmpty() ? 0 : 1);
            break;
        }
        JsonArray participles = new JsonArray();
        words.forEach(participles::add);
        return ok(Store.obj("recordCount", found.size(), "teacher", teacher, "participleRes", participles,
                "recordList", Store.array(Store.page(found, r.intParam("page", 1), r.intParam("pagesize", 20)))));
    }

    // ---- course catalogue

    /** The children of knowledge point k, wherever it stands in the catalogue's tree. */
    static JsonArray catalogChildren(Store s, String k) {
        List<JsonElement> nodes = new ArrayList<>();
        for (JsonObject kind : s.table("knowledgeCatalog")) {
            if (kind.has("list")) {
                kind.getAsJsonArray("list").forEach(nodes::add);
            }
        }
        for (int i = 0; i < nodes.size(); i++) {
            JsonObject node = nodes.get(i).getAsJsonObject();
            JsonArray children = node.has("childNodes") ? node.getAsJsonArray("childNodes") : new JsonArray();
            if (str(node, "id").equals(k)) {
                return children;
            }
            children.forEach(nodes::add);
        }
        return new JsonArray();
    }

    /** Courses of the subject and chosen filters, in the order of the catalogue tab (sort), 20 a page. */
    static Object knowledgeCourse(Request r, Store s) {
        List<JsonObject> found = s.filter("courses", matches(r, "km", "km").and(matches(r, "k", "k"))
                .and(matches(r, "g", "g")).and(matches(r, "hl", "hl")).and(matches(r, "t", "t"))
                .and(matches(r, "type", "type")));
        sortCourses(found, r.intParam("sort", 1));
        return ok(Store.obj("recordCount", found.size(), "list", Store.array(Store.page(found, r.intParam("page", 1), 20))));
    }

    /** Sort 1: newest first (publishTime); 2: most watched first (hits); otherwise as stored. */
    static void sortCourses(List<JsonObject> courses, int sort) {
        if (sort == 1) {
            courses.sort(Comparator.comparingInt((JsonObject c) -> num(c, "publishTime")).reversed());
        } else if (sort == 2) {
            courses.sort(Comparator.comparingInt((JsonObject c) -> num(c, "hits")).reversed());
        }
    }

    /** The recommend tab: the week's picks, the latest and the most watched courses (ten each). */
    static Object homePage(Request r, Store s) {
        List<JsonObject> all = s.filter("courses", matches(r, "kemuID", "km"));
        List<JsonObject> latest = new ArrayList<>(all);
        sortCourses(latest, 1);
        List<JsonObject> top = new ArrayList<>(all);
        sortCourses(top, 2);
        JsonArray week = Store.array(Store.page(s.filter("courses", c -> "true".equals(str(c, "weekRecommend"))), 1, 10));
        return ok(Store.obj("weekRecommend", week, "topList", Store.array(Store.page(top, 1, 10)),
                "lastPublish", Store.obj("timeStamp", r.param("timeStamp", ""), "list", Store.array(Store.page(latest, 1, 10)))));
    }
}
