/*
 * Part of the stand-in for the app's servers (see Server): the endpoints of one part of the app.
 * The libraries' system jobs: watch-time credits (gradeAdd), usage logs (clog), the Moses and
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
        // VideoGradeUploadService: whole watch minutes become credits; answers the user's total.
        server.route("/apimember/gradeAdd", (request, store) -> {
            String user = userId(request);
            store.insert("grades", "id", Store.obj("userId", user, "type", request.intParam("type", 0),
                    "addvalue", request.intParam("addvalue", 0), "description", request.param("description", ""),
                    "time", request.param("Now", "")));
            int total = 0;
            for (JsonObject grade : store.where("grades", "userId", user)) {
                total += grade.get("addvalue").getAsInt();
            }
            return ok(total);
        });
    }
}
