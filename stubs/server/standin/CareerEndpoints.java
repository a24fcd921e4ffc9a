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
}
