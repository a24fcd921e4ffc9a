/*
 * Part of the stand-in for the app's servers (see Server): the endpoints of one part of the app.
 * The libraries' system jobs: usage logs (clog), the Moses and
 * dataembed collectors, the pay order requests and the error answers ErrorObserver maps.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

final class LibraryEndpoints {

    private LibraryEndpoints() {
    }

    /** The envelope commom's ApiCallback reads: code 200 is success. */
    static JsonObject ok(Object data) {
        return Store.obj("code", 200, "msg", "", "data", data);
    }

    /** The user of a request: the userid header is the user id XOR 0x1CCE456. */
    static String userId(Request request) {
        String header = request.header("userid");
        if (header == null || header.isEmpty()) {
            return "";
        }
        return String.valueOf(Integer.parseInt(header.trim()) ^ 0x1CCE456);
    }

    static void register(Server server) {
        // Usage logs (commom.tslog CLogManager: form sn + log to clog's root) and the collectors of
        // Moses (sn = event name, log = the event list) and dataembed (log = {CommonPackage, EventPackage}):
        // every event is kept, with its batch number, sender and user, in "clog" or "events".
        server.route("/", (request, store) -> {
            JsonElement log = new JsonParser().parse(request.param("log", "[]"));
            boolean clog = request.host().startsWith("clog.");
            JsonObject bean = log.isJsonObject() ? log.getAsJsonObject() : new JsonObject();
            JsonArray events = log.isJsonArray() ? log.getAsJsonArray()
                    : bean.has("EventPackge") ? bean.getAsJsonArray("EventPackge") : bean.getAsJsonArray("EventPackage");
            JsonObject common = bean.has("CommonPackage") ? bean.getAsJsonObject("CommonPackage") : new JsonObject();
            String user = common.has("userid") ? common.get("userid").getAsString()
                    : common.has("user_id") ? common.get("user_id").getAsString() : "";
            int batch = store.nextId();
            for (JsonElement event : events) {
                JsonObject record = Store.copy(event.getAsJsonObject());
                record.addProperty("sn", request.param("sn", ""));
                record.addProperty("batch", batch);
                record.addProperty("user", user);
                store.insert(clog ? "clog" : "events", null, record);
            }
            return ok("");
        });

        // Moses' remote data, in its RemoteResp envelope: the config of the app type, the black
        // list of the service line, the server's clock (a "clock" record's now, else its own time).
        // Video play logs (commom.tslog VideoTslog): a play token per video watch, then the
        // position reports under it; JParse reads playtoken and serverstamp (seconds) at the top.
        server.route("/tslog/gettoken", (request, store) -> {
            JsonObject token = store.insert("playtokens", "id", Store.obj("userId", request.param("Userid", ""),
                    "videoId", request.param("Videoid", ""), "webToken", request.param("Webtoken", "")));
            token.addProperty("playtoken", "pt-" + token.get("id").getAsString());
            return Store.obj("code", 200, "playtoken", token.get("playtoken").getAsString(),
                    "serverstamp", System.currentTimeMillis() / 1000);
        });
        server.route("/tslog/record", (request, store) -> {
            JsonObject token = store.first("playtokens", "playtoken", request.param("playtoken", ""));
            if (token == null) {
                return Store.obj("code", 401, "msg", "unknown playtoken");
            }
            store.insert("tslogs", "id", Store.obj("playtoken", token.get("playtoken").getAsString(),
                    "userId", token.get("userId").getAsString(), "videoId", token.get("videoId").getAsString(),
                    "position", request.param("position", ""), "duration", request.param("duration", ""),
                    "clientstamp", request.param("clientstamp", "")));
            return ok("");
        });

        server.route("/ApiLog/SendAppError", LibraryEndpoints::appErrors);

        server.route("/getGlobalConf", (request, store) -> moses(
                store.first("moses_config", "appType", request.param("appType", "android"))));
        server.route("/getUrlBlackList", (request, store) -> {
            JsonArray urls = new JsonArray();
            for (JsonObject entry : store.filter("moses_blacklist", r -> !r.has("serviceLine")
                    || r.get("serviceLine").getAsString().equals(request.param("serviceLine", "unkown")))) {
                urls.add(entry.get("url"));
            }
            return moses(urls);
        });
        server.route("/getNowTimestamp", (request, store) -> {
            JsonObject clock = store.first("clock", "name", "server");
            return moses(clock != null ? clock.get("now").getAsLong() : System.currentTimeMillis());
        });
    }

    /** com.orhanobut.logupload: the gzipped exception log, one JSON entry a line. */
    private static Object appErrors(Request request, Store store) throws java.io.IOException {
        int count = 0;
        for (Request.Part part : request.parts()) {
            try (java.io.BufferedReader lines = new java.io.BufferedReader(new java.io.InputStreamReader(
                    new java.util.zip.GZIPInputStream(new java.io.ByteArrayInputStream(part.bytes)),
                    java.nio.charset.StandardCharsets.UTF_8))) {
                for (String line = lines.readLine(); line != null; line = lines.readLine()) {
                    JsonObject entry = new JsonParser().parse(line).getAsJsonObject();
                    entry.addProperty("timestamp", request.param("timestamp", ""));
                    store.insert("app_errors", "id", entry);
                    count++;
                }
            }
        }
        return Store.obj("code", 200, "msg", "", "data", String.valueOf(count));
    }

    static JsonObject moses(Object result) {
        return Store.obj("success", result != null, "code", "0", "message", "", "resultObject", result);
    }
}
