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
