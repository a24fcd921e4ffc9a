/*
 * Part of the stand-in for the app's servers (see Server): the endpoints of the app shell, the
 * user (passport) calls and the home page. Not the real service: answers come from the store.
 *
 * Tables: "users" (LoginBean.Member field names: userid, token, name, tel, hidetel, photourl,
 * accesstype, cardtype, expireyear, grade, provincecode, historicaltype, wenli, issecure,
 * isjumptobk, jumptarget, qq; also password, qqopenid, isteacher, accountsource), "sms" (codes that
 * getcode issued: phone, code, type, time, used), "adverts" (AdviceModel), "tabs" (TabModel),
 * "graderules" (GradeRegularItemEntity), "appversions" (versionid, ostype, download_url, description, update_type,
 * version, newnote), "homeblocks" (type, sort, list of card objects), "homewindows"
 * (MainpageWindowInfoBean, optional showtimestart/showtimeend), "festivals" (MainpageAnimationBean).
 */
package standin;

import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.ThreadLocalRandom;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class ShellEndpoints {

    private ShellEndpoints() {
    }

    static void register(Server server) {
        // start advert, tab menu (ui.network.HomeApi)
        server.route("/ApiAppHome/GetAppStartAdInfo", (r, s) -> ok(current(s.filter("adverts", a -> device(a, r)))));
        server.route("/ApiAppHome/GetAppBottomMenuInfo", (r, s) -> {
            List<JsonObject> tabs = s.filter("tabs", t -> device(t, r));
            tabs.sort(Comparator.comparingInt(t -> num(t, "type")));
            return ok(Store.array(tabs));
        });
        // home page (mainpage.http.MainpageApi)
        server.route("/ApiAppHome/GetConfigContent", ShellEndpoints::homeBlocks);
        server.route("/ApiAppHome/GetAppHomeWindowInfo", (r, s) -> ok(current(s.table("homewindows"))));
        server.route("/ApiAppHome/GetAppFestivalConfig", (r, s) -> ok(current(s.table("festivals"))));

        // xUtils AccountApi on memberUrl: server time, grade rules, my grade, user info
        xroute(server, "/apimember/GetTime", (r, s) -> Store.obj("code", 200, "Timestamp", String.valueOf(System.currentTimeMillis())));
        xroute(server, "/apimember/gradeRegularList", (r, s) -> ok(Store.array(s.table("graderules"))));
        xroute(server, "/apimember/GetEwtAppUserInfo", ShellEndpoints::userInfo);
        // app update check (BaseActivity.checkUpdate)
        xroute(server, "/apiewt/appupdate.htm", ShellEndpoints::appUpdate);

        // passport (user.api.PassportApi)
        server.route("/apinewmember/gettime", (r, s) -> ok(Store.obj("time", Store.obj(
                "now", format(new Date(), "yyyy-MM-dd HH:mm:ss"), "timestamp", System.currentTimeMillis()))));
        server.route("/apinewmember/getcode", ShellEndpoints::getCode);
        server.route("/apinewmember/verifyphone", (r, s) -> {
            String error = useCode(s, r.param("phone"), r.param("code"));
            if (error != null) {
                return fail(410, error);
            }
            JsonObject user = s.first("users", "tel", r.param("phone"));
            return user == null ? fail(404, "该手机号未注册") : ok(member(s, user));
        });
        server.route("/apinewmember/relatedmobile", (r, s) -> {
            JsonObject user = currentUser(r, s);
            if (user == null) {
                return refusal(r, s);
            }
            String error = useCode(s, r.param("phone"), r.param("code"));
            if (error != null) {
                return fail(410, error);
            }
            JsonObject other = s.first("users", "tel", r.param("phone"));
            if (other != null && other != user) {
                return fail(411, "该手机号已绑定其他账号");
            }
            user.addProperty("tel", r.param("phone"));
            user.addProperty("hidetel", mask(r.param("phone")));
            user.addProperty("issecure", true);
            return ok(member(s, user));
        });
        server.route("/apinewmember/login", (r, s) -> {
            String name = r.param("username", "");
            JsonObject user = s.filter("users", u -> name.equals(text(u, "tel")) || name.equals(text(u, "account"))
                    || name.equals(text(u, "userid"))).stream().findFirst().orElse(null);
            if (user == null || !r.param("password", "").equals(text(user, "password"))) {
                return fail(407, "账号或密码错误");
            }
            return ok(member(s, user));
        });
        server.route("/apinewmember/qqlogin", (r, s) -> {
            JsonObject user = s.first("users", "qqopenid", r.param("openid"));
            return user == null ? fail(404, "该QQ未绑定账号") : ok(member(s, user));
        });
        server.route("/apinewmember/modifypassword", (r, s) -> {
            JsonObject user = currentUser(r, s);
            if (user == null) {
                return refusal(r, s);
            }
            if (r.param("password", "").isEmpty() || !r.param("password").equals(r.param("confirmpassword"))) {
                return fail(400, "两次输入的密码不一致");
            }
            user.addProperty("password", r.param("password"));
            user.addProperty("issecure", true);
            return ok(member(s, user));
        });
        // sign-up and activation (xUtils AccountApi: RegisterFragment, MemberActivationFragment,
        // InputPswDialogFragment, PerfectInfoFragment)
        xroute(server, "/ApiEwt/GetVerifyCode", (r, s) -> {
            String phone = r.param("phoneNumber", "");
            if (!phone.matches("1\\d{10}")) {
                return Store.obj("code", 102, "Msg", "手机号格式错误");
            }
            if (s.first("users", "tel", phone) != null) {
                return Store.obj("code", 103, "Msg", "该手机号已注册");
            }
            for (JsonObject sms : s.where("sms", "phone", phone)) {
                if (System.currentTimeMillis() - sms.get("time").getAsLong() < 60000) {
                    return Store.obj("code", 107, "Msg", "获取验证码过于频繁");
                }
            }
            issueCode(s, phone, 0);
            return Store.obj("code", 200, "Msg", "");
        });
        xroute(server, "/apimember/registerbymobile", (r, s) -> {
            String phone = r.param("Mobile", "");
            if (s.first("users", "tel", phone) != null) {
                return Store.obj("code", 103, "Msg", "该手机号已注册");
            }
            if (useCode(s, phone, r.param("Code")) != null) {
                return Store.obj("code", 104, "Msg", "验证码错误");
            }
            int id = s.nextId();
            JsonObject user = s.insert("users", "userid", Store.obj("userid", id, "token", "token-" + id, "account", phone,
                    "tel", phone, "hidetel", mask(phone), "password", r.param("password", ""), "accesstype", 0,
                    "cardtype", 0, "issecure", true, "jumptarget", 0));
            return Store.obj("code", 200, "UserId", String.valueOf(id), "Token", text(user, "token"));
        });
        xroute(server, "/apimember/Certificate", ShellEndpoints::activateCard);
        xroute(server, "/apimember/UpdateInfo", (r, s) -> {
            JsonObject user = currentUser(r, s);
            if (user == null) {
                return refusal(r, s);
            }
            String[][] fields = {{"Realname", "name"}, {"QQ", "qq"}, {"PhotoUrl", "photourl"}, {"wenli", "wenli"},
                    {"Answer1", "classid"}};
            for (String[] field : fields) {
                if (r.param(field[0]) != null) {
                    user.addProperty(field[1], r.param(field[0]));
                }
            }
            if (r.param("Mobile") != null && text(user, "tel").isEmpty()) {
                user.addProperty("tel", r.param("Mobile"));
            }
            return Store.obj("code", 200, "data", "");
        });

    }

    // ---- answers

    /** The home page: blocks by their sort, each card as the JSON text the app parses. */
    private static Object homeBlocks(Request r, Store s) {
        List<JsonObject> blocks = s.filter("homeblocks", b -> device(b, r) && b.has("list") && b.getAsJsonArray("list").size() > 0);
        blocks.sort(Comparator.comparingInt(b -> num(b, "sort")));
        JsonArray data = new JsonArray();
        for (JsonObject block : blocks) {
            JsonArray list = new JsonArray();
            for (JsonElement card : block.getAsJsonArray("list")) {
                list.add(card.isJsonPrimitive() ? card.getAsString() : card.toString());
            }
            data.add(Store.obj("type", num(block, "type"), "list", list));
        }
        return ok(data);
    }

    /** getcode: a new six-digit code for the phone, kept in "sms" where a user reads it. */
    private static Object getCode(Request r, Store s) {
        String phone = r.param("phone", "");
        if (!phone.matches("1\\d{10}")) {
            return fail(400, "请输入正确的手机号");
        }
        for (JsonObject old : s.where("sms", "phone", phone)) {
            old.addProperty("used", true);
        }
        issueCode(s, phone, r.intParam("type", 1));
        return ok(Store.obj("result", true));
    }

    /** A new six-digit code for the phone, kept in "sms" (the earlier ones are used up). */
    private static void issueCode(Store s, String phone, int type) {
        for (JsonObject old : s.where("sms", "phone", phone)) {
            old.addProperty("used", true);
        }
        String code = String.valueOf(ThreadLocalRandom.current().nextInt(100000, 1000000));
        s.insert("sms", "id", Store.obj("phone", phone, "code", code, "type", type,
                "time", System.currentTimeMillis(), "used", false));
    }

    /**
     * Certificate: activates a learning card ("cards": cardno, province, password, accesstype,
     * cardtype, expireyear, expiredate yyyy-MM-dd, used, userid) for the current user. 114 no such
     * card (or another province's), 113 used, 134 past its date, 300 the card's password is asked
     * for, 116 a wrong password; on success the card is the user's and sets the user's card type.
     */
    private static Object activateCard(Request r, Store s) {
        JsonObject user = currentUser(r, s);
        if (user == null) {
            return refusal(r, s);
        }
        JsonObject card = s.first("cards", "cardno", r.param("passID", ""));
        if (card == null || (card.has("province") && !text(card, "province").equals(r.param("province", "")))) {
            return Store.obj("code", 114, "data", "");
        }
        if (bool(card, "used")) {
            return Store.obj("code", 113, "data", "");
        }
        if (card.has("expiredate") && text(card, "expiredate").compareTo(format(new Date(), "yyyy-MM-dd")) < 0) {
            return Store.obj("code", 134, "data", "");
        }
        if (!text(card, "password").isEmpty()) {
            if (r.param("password") == null) {
                return Store.obj("code", 300, "data", "");
            }
            if (!text(card, "password").equals(r.param("password"))) {
                return Store.obj("code", 116, "data", "");
            }
        }
        card.addProperty("used", true);
        card.addProperty("userid", num(user, "userid"));
        for (String field : new String[]{"accesstype", "cardtype", "expireyear"}) {
            if (card.has(field)) {
                user.add(field, card.get(field));
            }
        }
        user.addProperty("provincecode", r.param("province", ""));
        return Store.obj("code", 200, "data", text(user, "userid"), "AccessType", num(user, "accesstype"));
    }

    /** Checks a code against the last one issued to the phone; null when right (it is used up). */
    private static String useCode(Store s, String phone, String code) {
        JsonObject sent = null;
        for (JsonObject sms : s.where("sms", "phone", phone)) {
            if (!sms.get("used").getAsBoolean()) {
                sent = sms;
            }
        }
        if (sent == null) {
            return "请先获取验证码";
        }
        if (code == null || !sent.get("code").getAsString().equals(code)) {
            return "验证码错误";
        }
        sent.addProperty("used", true);
        return null;
    }

    /** GetEwtAppUserInfo: the current user in UserInfoEntity's names. */
    private static Object userInfo(Request r, Store s) {
        JsonObject u = currentUser(r, s);
        if (u == null) {
            return refusal(r, s);
        }
        return ok(Store.obj("userid", text(u, "userid"), "token", text(u, "token"), "name", text(u, "name"),
                "tel", text(u, "tel"), "qq", text(u, "qq"), "photourl", text(u, "photourl"),
                "provinceid", text(u, "provincecode"), "cardType", text(u, "cardtype"),
                "expireyear", text(u, "expireyear"), "wenli", num(u, "wenli"), "accessType", num(u, "accesstype"),
                "accountsource", num(u, "accountsource"), "isteacher", bool(u, "isteacher"),
                "isbindmobile", !text(u, "tel").isEmpty(), "isjumptobk", bool(u, "isjumptobk")));
    }

    /** appupdate.htm: the newest version for the OS above the one that asks, or no fields. */
    private static Object appUpdate(Request r, Store s) {
        int asking = r.intParam("Versionid", 0);
        String os = r.param("ostype", "android");
        JsonObject newest = null;
        for (JsonObject v : s.filter("appversions", v -> os.equals(text(v, "ostype")) && num(v, "versionid") > asking)) {
            if (newest == null || num(v, "versionid") > num(newest, "versionid")) {
                newest = v;
            }
        }
        JsonObject answer = newest == null ? new JsonObject() : Store.copy(newest);
        answer.addProperty("code", 200);
        return answer;
    }

    // ---- helpers

    /**
     * An endpoint of the xUtils facades (commom.protocol.api.impl): their ApiCallback turns the
     * first "Code" and "Data" of the answer into "code" and "data" before it reads them, so the
     * envelope leads with those capitalized keys (else a field such as "InviteCode" is renamed).
     */
    private static void xroute(Server server, String path, Server.Handler handler) {
        server.route(path, (r, s) -> {
            JsonObject answer = (JsonObject) handler.handle(r, s);
            JsonObject out = new JsonObject();
            for (String key : new String[]{"code", "msg", "data"}) {
                if (answer.has(key)) {
                    out.add(Character.toUpperCase(key.charAt(0)) + key.substring(1), answer.get(key));
                }
            }
            for (java.util.Map.Entry<String, JsonElement> field : answer.entrySet()) {
                if (!field.getKey().matches("code|msg|data")) {
                    out.add(field.getKey(), field.getValue());
                }
            }
            return out;
        });
    }

    /** The user of the request: by its token if it sends one, else by the userid header (XOR 0x1CCE456). */
    static JsonObject currentUser(Request r, Store s) {
        String token = r.param("token");
        return token != null && !token.isEmpty() ? s.first("users", "token", token) : headerUser(r, s);
    }

    private static JsonObject headerUser(Request r, Store s) {
        String header = r.header("userid");
        return header != null && header.matches("-?\\d+") ? s.first("users", "userid", Integer.parseInt(header) ^ 0x1CCE456) : null;
    }

    /**
     * The answer to a request with no current user: 704 (with the other login's time) when the
     * account has since logged in elsewhere and holds another token, else 702 (login expired).
     */
    static JsonObject refusal(Request r, Store s) {
        JsonObject same = headerUser(r, s);
        if (same != null && !r.param("token", "").isEmpty() && !text(same, "token").isEmpty()) {
            return Store.obj("code", 704, "msg", "账号在其他地方登录", "data", text(same, "logintime"));
        }
        return fail(702, "登录状态已失效");
    }

    /** A login answer: {"member": user} without its secrets; a user without a token gets one. */
    private static JsonObject member(Store s, JsonObject user) {
        if (text(user, "token").isEmpty()) {
            user.addProperty("token", "token-" + text(user, "userid"));
        }
        user.addProperty("logintime", format(new Date(), "yyyy-MM-dd HH:mm:ss"));
        JsonObject m = Store.copy(user);
        m.remove("password");
        m.remove("qqopenid");
        if (!m.has("hidetel")) {
            m.addProperty("hidetel", mask(text(user, "tel")));
        }
        return Store.obj("member", m);
    }

    /** The record whose showtimestart..showtimeend (epoch seconds) holds now; one without a window always. */
    private static JsonObject current(List<JsonObject> records) {
        long now = System.currentTimeMillis() / 1000;
        for (JsonObject record : records) {
            if ((!record.has("showtimestart") || record.get("showtimestart").getAsLong() <= now)
                    && (!record.has("showtimeend") || record.get("showtimeend").getAsLong() >= now)) {
                return record;
            }
        }
        return null;
    }

    private static boolean device(JsonObject record, Request r) {
        return !record.has("devicetype") || text(record, "devicetype").equals(r.param("devicetype", "1"));
    }

    static JsonObject ok(Object data) {
        return Store.obj("code", 200, "msg", "", "data", data);
    }

    static JsonObject fail(int code, String msg) {
        return Store.obj("code", code, "msg", msg, "data", null);
    }

    private static String mask(String tel) {
        return tel != null && tel.length() == 11 ? tel.substring(0, 3) + "****" + tel.substring(7) : "";
    }

    private static String text(JsonObject o, String field) {
        return o.has(field) && !o.get(field).isJsonNull() ? o.get(field).getAsString() : "";
    }

    private static int num(JsonObject o, String field) {
        return o.has(field) && !o.get(field).isJsonNull() ? o.get(field).getAsInt() : 0;
    }

    private static boolean bool(JsonObject o, String field) {
        return o.has(field) && !o.get(field).isJsonNull() && o.get(field).getAsBoolean();
    }

    private static String format(Date date, String pattern) {
        SimpleDateFormat f = new SimpleDateFormat(pattern, Locale.ROOT);
        f.setTimeZone(TimeZone.getTimeZone("GMT+08:00"));
        return f.format(date);
    }
}
