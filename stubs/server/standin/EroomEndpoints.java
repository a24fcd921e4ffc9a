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
        // the recommend tab
        server.route(STUDY + "GetHomePageData", EroomEndpoints::homePage);
        server.route(STUDY + "GetFollowKemuListByUserId",
                (r, s) -> ok(Store.array(s.where("followSubjects", "userId", userId(r)))));
        server.route(LIVE + "GetHomepageCourseList", (r, s) -> ok(Store.array(s.table("lives"))));
        // a course: its card, detail with lessons, comments (read and write)
        server.route(STUDY + "CourseInfos", (r, s) -> withCourse(r, s, EroomEndpoints::courseItem));
        server.route(STUDY + "CourseDetails2", (r, s) -> withCourse(r, s, c -> courseDetail(c, r, s)));
        server.route(STUDY + "ParPostList", EroomEndpoints::comments);
        server.route(STUDY + "PostComment", EroomEndpoints::postComment);
        // search: courses and a teacher by the words typed
        server.route(STUDY + "SearchFields", (r, s) -> ok(Store.obj("sortFilter", Store.obj("value", Store.array(s.table("sortFields"))),
                "selectFilter", Store.obj("value", Store.array(s.table("searchFilters"))))));
        server.route(STUDY + "SearchCourse", EroomEndpoints::searchCourses);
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
                "CollectCount", count(s, "collects", "courseId", id),
                "IsCollect", s.filter("collects", k -> str(k, "courseId").equals(id) && num(k, "userId") == user).isEmpty() ? 0 : 1,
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
        for (JsonObject t : s.filter("teachers", t -> !words.isEmpty() && mentions(str(t, "name"), words))) {
            String name = str(t, "name");
            teacher = Store.obj("id", num(t, "id"), "name", name, "picture", str(t, "picture"),
                    "recCount", s.where("courses", "teacher", name).size(),
                    "liveCount", s.where("lives", "teacherName", name).size(),
                    "attention", s.filter("followTeachers", f -> num(f, "teacherId") == num(t, "id")
                            && num(f, "userId") == userId(r)).isEmpty() ? 0 : 1);
            break;
        }
        JsonArray participles = new JsonArray();
        words.forEach(participles::add);
        return ok(Store.obj("recordCount", found.size(), "teacher", teacher, "participleRes", participles,
                "recordList", Store.array(Store.page(found, r.intParam("page", 1), r.intParam("pagesize", 20)))));
    }

    // ---- course catalogue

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
