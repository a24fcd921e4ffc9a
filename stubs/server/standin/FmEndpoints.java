/*
 * Part of the stand-in for the app's servers (see Server): the endpoints of one part of the app.
 * FM radio, psychology articles and tests. Every answer is in the envelope that both of the
 * part's parsers read (commom.base.BaseResponse and android.http.ForumBaseResponse, ApiCallback):
 * {"code": 200, "data": ..., "msg": ""}, where 200 is success.
 * Tables (field names of the app's models):
 *   banners      ad banners {Title, PicUrl, RedirectType, LinkUrl, moduletype} (the FM tab's is 3)
 *   xinliIndex   the FM tab's items (FMIndexItem) {LinkID, Type, Title, Tag, Img, AddTime, Hits}
 *   fmInfo       the psychology home's info {PlateID, Title, FmTitle, Whisper}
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
    }

    /** The FM tab (FmListFragment): banners, the psychology info, hot and newest items. */
    private static void registerTab(Server server) {
        // the same banner list the career tab reads, by module type
        server.route("/ApiEwt/getadbannerlist", (r, s) ->
                ok(array(s.where("banners", "moduletype", r.param("moduletype")))));
        server.route("/ApiPsychology/GetIndexInfo", (r, s) -> {
            List<JsonObject> info = s.table("fmInfo");
            return ok(info.isEmpty() ? new JsonObject() : info.get(0));
        });
        // the three most heard items, then every item newest first
        server.route("/AppXinLiApi/GetXinLiIndex", (r, s) -> ok(obj(
                "HotList", array(top(sorted(s.table("xinliIndex"), "Hits", true), 3)),
                "NewList", array(sorted(s.table("xinliIndex"), "AddTime", true)))));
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
