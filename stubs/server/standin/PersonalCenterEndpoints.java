/*
 * Part of the stand-in for the app's servers (see Server): the endpoints of one part of the app,
 * the personal center (com.valvotro.ewt360.personalcenter) and the VIP cards (member).
 * Replies go in the envelope that part reads (commom.base.BaseResponse, android.http.
 * ForumBaseResponse, commom ApiCallback): {"code": 200 on success, "data", "msg"}. The current
 * user is the header "userid" XOR 0x1CCE456.
 * Tables (records keyed by "userid" where they belong to a user):
 *   credits {userid, date yyyy-MM-dd, credits, description, source}: a sign-in adds one "签到" record,
 *   the grade sums them (by "source": course, comment, praise, tiku); first_use {userid, time};
 *   invite_codes {userid, code}, invites {userid (inviter), UserName, PhotoUrl, InviteTime, credits};
 *   advices {userid, Advice_Content, Reply_Contents, Advice_Date, ...};
 *   classes {userid, classid, classname, status}, homework_groups {userid, groupId, isGradeOne};
 *   collections {userid, + CollectionCourse fields}, teachers {TeacherId, RealName, BigPicture, LiveId},
 *   follows {userid, TeacherId, FollowsTime};
 *   lives {id, + LivingInfoEntity fields}, live_signups {userid, liveid}, live_series {seriesid, ...},
 *   series_signups {userid, seriesid}, live_accounts {userid, Balance, LiveTicket, PresentedECurrency},
 *   live_orders {userid, + OrderForLivePay.Item fields};
 *   sms_codes {userid, mobile, type, code} (the SMS gateway is not rebuilt), users {userid, tel},
 *   mobile_audits {userid, mobile, ...}, mobile_models {name}, areas {code, areaname, parent};
 *   vip_cards {+ MemberCardModel fields, protocolrouter}, vip_permissions {productid, ID, ImgUrl,
 *   Description}, vip_pay_methods {paymethod}, vip_orders {orderno, userid, proid, paid}: an order
 *   stays unpaid (payment is not rebuilt); only test code may set "paid".
 */
package standin;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import com.google.gson.JsonArray;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

/**
 * Serves the personal-center and VIP-card requests from shared store tables. Each handler is
 * registered through route, which hands it the running Server's store when one exists and
 * otherwise the store it was called with. The caller's id comes from the decoded "userid" header,
 * and mine, intOf and textOf read that user's records, treating missing or null fields as 0 or "".
 * The "credits" table is shared by several handlers: sign-in streaks, grade totals, invitations
 * and gradeAdd/gradeSub all read or add dated credit rows there. SMS codes and VIP orders are kept
 * as records that later checks look up.
 */
final class PersonalCenterEndpoints {

    /** Credits of the n-th day of a sign-in run: n, up to a week. */
    private static int signScore(int day) {
        return Math.min(day, 7);
    }

    private PersonalCenterEndpoints() {
    }

    static JsonObject ok(Object data) {
        return Store.obj("code", 200, "data", data == null ? JsonNull.INSTANCE : data, "msg", "成功");
    }

    static JsonObject fail(int code, String msg) {
        return Store.obj("code", code, "data", JsonNull.INSTANCE, "msg", msg, "Msg", msg);
    }

    /** The current user's id, from the header "userid" (the id XOR 0x1CCE456). */
    static String user(Request r) {
        String header = r.header("userid");
        return header == null || header.isEmpty() ? "" : String.valueOf(Integer.parseInt(header.trim()) ^ 0x1CCE456);
    }

    static List<JsonObject> mine(Store s, String table, Request r) {
        return s.where(table, "userid", user(r));
    }

    static int intOf(JsonObject o, String field) {
        return o.has(field) && !o.get(field).isJsonNull() ? o.get(field).getAsInt() : 0;
    }

    static String textOf(JsonObject o, String field) {
        return o.has(field) && !o.get(field).isJsonNull() ? o.get(field).getAsString() : "";
    }

    /**
     * Registers a handler that answers from the running stand-in's store.
     */
    private static void route(Server server, String path, Server.Handler handler) {
        server.route(path, (request, store) -> handler.handle(request,
                Server.current() != null ? Server.current().store() : store));
    }

    static void register(Server server) {
        signIn(server);
        invite(server);
        meTab(server);
        follows(server);
        lives(server);
        mobile(server);
        member(server);
    }

    // ---- sign-in and credits (member api, SignInApi, CreditRecordApi, gradeAdd/gradeSub) ----

    private static List<JsonObject> signIns(Store s, String user) {
        return s.filter("credits", c -> user.equals(textOf(c, "userid")) && "签到".equals(textOf(c, "description")));
    }

    private static boolean signedOn(List<JsonObject> signs, LocalDate day) {
        for (JsonObject c : signs) {
            if (day.toString().equals(textOf(c, "date"))) {
                return true;
            }
        }
        return false;
    }

    /** Days signed in a row, ending today (or yesterday while today is not signed). */
    private static int run(List<JsonObject> signs) {
        LocalDate day = LocalDate.now();
        if (!signedOn(signs, day)) {
            day = day.minusDays(1);
        }
        int n = 0;
        for (; signedOn(signs, day); day = day.minusDays(1)) {
            n++;
        }
        return n;
    }

    private static int total(Store s, String user) {
        int sum = 0;
        for (JsonObject c : s.where("credits", "userid", user)) {
            sum += intOf(c, "credits");
        }
        return sum;
    }

    /** Credits of the records whose "source" (course, comment, praise, tiku) is the one asked for. */
    private static int fromSource(Store s, String user, String source) {
        int sum = 0;
        for (JsonObject c : s.where("credits", "userid", user)) {
            sum += source.equals(textOf(c, "source")) ? intOf(c, "credits") : 0;
        }
        return sum;
    }

    private static JsonObject addCredits(Store s, String user, int credits, String description) {
        return s.insert("credits", null, Store.obj("userid", user, "date", LocalDate.now().toString(),
                "credits", credits, "description", description));
    }

    private static void signIn(Server server) {
        route(server, "/apimember/ContinuousSign", (r, s) -> {
            String user = user(r);
            List<JsonObject> signs = signIns(s, user);
            boolean today = signedOn(signs, LocalDate.now());
            int run = run(signs);
            // the week of seven days the run goes through: its signed days are lit
            int inWeek = run == 0 ? 0 : (run - 1) % 7 + 1;
            if (!today && inWeek == 7) {
                inWeek = 0;
            }
            JsonArray week = new JsonArray();
            for (int day = 1; day <= 7; day++) {
                week.add(Store.obj("day", day, "score", signScore(day), "isbright", day <= inWeek));
            }
            int next = today ? signScore(inWeek) : signScore(inWeek + 1);
            return ok(Store.obj("signdaylist", week, "continuoussign", run, "addValue", next,
                    "lastsigntime", signs.isEmpty() ? "" : textOf(signs.get(signs.size() - 1), "date"),
                    "accumulatedcredits", total(s, user), "userid", Long.parseLong(user), "istodaysign", today));
        });
        route(server, "/apimember/Sign", (r, s) -> {
            String user = user(r);
            List<JsonObject> signs = signIns(s, user);
            if (signedOn(signs, LocalDate.now())) {
                return fail(201, "今天已经签过到了");
            }
            int day = run(signs) % 7 + 1;
            addCredits(s, user, signScore(day), "签到");
            return ok(Store.obj("addvalue", signScore(day), "totalcredits", total(s, user)));
        });
        route(server, "/apimember/CreditRecordList", (r, s) -> {
            List<JsonObject> records = mine(s, "credits", r);
            records.sort(Comparator.comparing((JsonObject c) -> textOf(c, "date")).reversed());
            int size = r.intParam("pagesize", 20);
            JsonArray list = new JsonArray();
            for (JsonObject c : Store.page(records, r.intParam("page", 1), size)) {
                list.add(Store.obj("date", textOf(c, "date"), "credits", intOf(c, "credits"),
                        "description", textOf(c, "description")));
            }
            return ok(Store.obj("page", r.intParam("page", 1), "count", records.size(), "pagesize", size, "list", list));
        });
        // the grade page: the credits summed from the user's records, the run of sign-ins, the invite code
        route(server, "/apimember/myGrade", (r, s) -> {
            String user = user(r);
            List<JsonObject> signs = signIns(s, user);
            int invited = 0;
            for (JsonObject invite : s.where("invites", "userid", user)) {
                invited += intOf(invite, "credits");
            }
            JsonObject code = s.first("invite_codes", "userid", user);
            // the account facade's ApiCallback lowers the first "Code" and "Data": they lead the answer
            return Store.obj("Code", 200, "Msg", "成功", "Data", Store.obj("AccumulatedCredits", total(s, user), "ContinuousSign", run(signs),
                    "LastSignTime", signs.isEmpty() ? "" : textOf(signs.get(signs.size() - 1), "date"),
                    "FromCourse", fromSource(s, user, "course"), "FromComment", fromSource(s, user, "comment"),
                    "FromPraise", fromSource(s, user, "praise"), "FromTiku", fromSource(s, user, "tiku"),
                    "InviteTotalCredit", invited, "InviteCode", code == null ? "" : textOf(code, "code")));
        });
        // credits other parts add or take (IPersonalCenterManager, AccountApi.queryRange / updateRange)
        route(server, "/apimember/gradeAdd", (r, s) -> {
            addCredits(s, user(r), r.intParam("addvalue", 0), r.param("description", ""))
                    .addProperty("type", r.intParam("type", 0));
            return ok(total(s, user(r)));
        });
        route(server, "/apimember/gradeSub", (r, s) -> {
            addCredits(s, user(r), -r.intParam("addvalue", 0), r.param("description", ""));
            return ok(total(s, user(r)));
        });
    }

    // ---- invitations (AccountApi: isfirstuseapp, invitetotalcredit, inviterecordlist, joininvite) ----

    private static void invite(Server server) {
        route(server, "/apimember/isfirstuseapp", (r, s) -> {
            JsonObject first = s.first("first_use", "userid", user(r));
            if (first == null) {
                first = s.insert("first_use", null, Store.obj("userid", user(r), "time", System.currentTimeMillis()));
            }
            return ok(first.get("time").getAsString());
        });
        route(server, "/apimember/invitetotalcredit", (r, s) -> {
            int sum = 0;
            for (JsonObject invite : mine(s, "invites", r)) {
                sum += intOf(invite, "credits");
            }
            return ok(String.valueOf(sum));
        });
        route(server, "/apimember/inviterecordlist", (r, s) -> {
            List<JsonObject> invites = mine(s, "invites", r);
            JsonArray data = new JsonArray();
            for (JsonObject invite : invites) {
                data.add(Store.obj("UserName", textOf(invite, "UserName"), "InviteTime", textOf(invite, "InviteTime"),
                        "PhotoUrl", textOf(invite, "PhotoUrl")));
            }
            return ok(data);
        });
        route(server, "/apimember/joininvite", (r, s) -> {
            String user = user(r);
            JsonObject owner = s.first("invite_codes", "code", r.param("invitecode", ""));
            if (owner == null) {
                return fail(201, "邀请码不存在");
            }
            if (user.equals(textOf(owner, "userid"))) {
                return fail(202, "不能填写自己的邀请码");
            }
            if (!s.filter("invites", i -> user.equals(textOf(i, "invitee"))).isEmpty()) {
                return fail(203, "您已填写过邀请码");
            }
            String now = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date());
            s.insert("invites", null, Store.obj("userid", textOf(owner, "userid"), "invitee", user,
                    "UserName", r.param("username", ""), "PhotoUrl", r.param("photourl", ""), "InviteTime", now, "credits", 100));
            addCredits(s, textOf(owner, "userid"), 100, "邀请好友");
            addCredits(s, user, 100, "填写邀请码");
            return ok("");
        });
    }

    // ---- the me tab: feedback replies, homework and classes; help and feedback ----

    private static void meTab(Server server) {
        route(server, "/ApiEwt/AdviceList", (r, s) -> {
            JsonArray data = new JsonArray();
            for (JsonObject advice : mine(s, "advices", r)) {
                JsonObject copy = Store.copy(advice);
                copy.remove("userid");
                data.add(copy);
            }
            return ok(data);
        });
        route(server, "/ApiEwt/CommitAdvice", (r, s) -> {
            String content = r.param("advice_content", "").trim();
            if (content.isEmpty()) {
                return fail(201, "反馈内容不能为空");
            }
            JsonObject advice = s.insert("advices", "aid", Store.obj("userid", user(r), "Advice_Content", content,
                    "Reply_Contents", "", "Advice_Date", LocalDate.now().toString(), "Reply_Date", "", "ThumbNail", "",
                    "useragent", r.param("useragent", "")));
            // each picture is kept as a file of the store, under the URL the list shows it from
            List<String> urls = new ArrayList<>();
            for (Request.Part part : r.parts()) {
                if (part.fileName != null) {
                    String url = "https://" + r.host() + "/upload/advice/" + textOf(advice, "aid") + "_" + urls.size() + ".jpg";
                    s.insert("files", null, Store.obj("url", url, "type", "image/jpeg",
                            "base64", java.util.Base64.getEncoder().encodeToString(part.bytes)));
                    urls.add(url);
                }
            }
            advice.addProperty("Upload", String.join(",", urls));
            return Store.obj("code", 200, "aid", textOf(advice, "aid"), "msg", "成功");
        });
        route(server, "/AppStudyApi/GetHomeworkGroup", (r, s) -> {
            JsonObject group = s.first("homework_groups", "userid", user(r));
            return ok(Store.obj("groupId", group == null ? "" : textOf(group, "groupId"),
                    "isGradeOne", group != null && group.has("isGradeOne") && group.get("isGradeOne").getAsBoolean()));
        });
        route(server, "/IsJoinedClass", (r, s) -> ok(!mine(s, "classes", r).isEmpty()));
        // "is the class empty": no class of the user has been set up yet
        route(server, "/GetClassStatus", (r, s) -> ok(mine(s, "classes", r).isEmpty()));
        route(server, "/GetMyClassList", (r, s) -> {
            JsonArray data = new JsonArray();
            for (JsonObject c : mine(s, "classes", r)) {
                data.add(Store.obj("classid", textOf(c, "classid"), "classname", textOf(c, "classname"), "status", intOf(c, "status")));
            }
            return ok(data);
        });
        route(server, "/apimember/GetPasswordSwitch", (r, s) -> {
            JsonObject user = s.first("users", "userid", user(r));
            return ok(user != null && user.has("passwordswitch") ? intOf(user, "passwordswitch") : 1);
        });
    }

    // ---- my follows and collections (study api) ----

    private static void follows(Server server) {
        route(server, "/AppStudyApi/GetFollowTeacherList", (r, s) -> {
            JsonArray data = new JsonArray();
            for (JsonObject follow : mine(s, "follows", r)) {
                String id = textOf(follow, "TeacherId");
                JsonObject teacher = s.first("teachers", "TeacherId", id);
                data.add(Store.obj("TeacherId", id, "FollowsId", textOf(follow, "userid"),
                        "FollowsTime", textOf(follow, "FollowsTime"), "IsFollow", true,
                        "RealName", teacher == null ? "" : textOf(teacher, "RealName"),
                        "BigPicture", teacher == null ? "" : textOf(teacher, "BigPicture"),
                        "LiveId", teacher == null ? 0 : intOf(teacher, "LiveId"),
                        "Followers", s.where("follows", "TeacherId", id).size()));
            }
            return ok(data);
        });
        route(server, "/AppStudyApi/GetMyCollectList", (r, s) -> {
            List<JsonObject> mine = mine(s, "collections", r);
            mine.sort(Comparator.comparing((JsonObject c) -> c.has("AddTime") ? c.get("AddTime").getAsLong() : 0L).reversed());
            JsonArray data = new JsonArray();
            for (JsonObject c : Store.page(mine, r.intParam("page", 1), r.intParam("pagesize", 20))) {
                JsonObject copy = Store.copy(c);
                copy.remove("userid");
                data.add(copy);
            }
            return ok(data);
        });
        route(server, "/AppStudyApi/DeleteMyCollect", (r, s) -> {
            String user = user(r);
            String id = r.param("courseid", "");
            List<JsonObject> gone = s.filter("collections", c -> user.equals(textOf(c, "userid")) && id.equals(textOf(c, "ID")));
            s.table("collections").removeAll(gone);
            return gone.isEmpty() ? fail(201, "收藏不存在") : ok("");
        });
    }

    // ---- my lives, series and live orders (live api) ----

    private static void lives(Server server) {
        route(server, "/LiveApi/GetMySignupLiveCourseList", (r, s) -> {
            List<JsonObject> lives = new ArrayList<>();
            for (JsonObject signup : mine(s, "live_signups", r)) {
                JsonObject live = s.first("lives", "id", textOf(signup, "liveid"));
                if (live != null) {
                    JsonObject copy = Store.copy(live);
                    copy.addProperty("issignup", true);
                    lives.add(copy);
                }
            }
            return ok(Store.obj("totalcount", lives.size(), "list",
                    Store.array(Store.page(lives, r.intParam("page", 1), r.intParam("pagesize", 20)))));
        });
        route(server, "/LiveApi/GetMySignupLiveSeriesList", (r, s) -> {
            List<JsonObject> series = new ArrayList<>();
            for (JsonObject signup : mine(s, "series_signups", r)) {
                JsonObject one = s.first("live_series", "seriesid", textOf(signup, "seriesid"));
                if (one != null) {
                    JsonObject copy = Store.copy(one);
                    copy.addProperty("isseriessignup", true);
                    series.add(copy);
                }
            }
            return ok(Store.obj("totalcount", series.size(), "list",
                    Store.array(Store.page(series, r.intParam("page", 1), r.intParam("pagesize", 20)))));
        });
        route(server, "/LiveApi/LiveRecharge/GetUserAccount", (r, s) -> {
            JsonObject account = s.first("live_accounts", "userid", user(r));
            return ok(Store.obj("Balance", account == null ? 0 : intOf(account, "Balance"),
                    "LiveTicket", account == null ? 0 : intOf(account, "LiveTicket"),
                    "PresentedECurrency", account == null ? 0 : intOf(account, "PresentedECurrency")));
        });
        route(server, "/LiveApi/LiveRecharge/GetUserTransRecordList", (r, s) -> {
            List<JsonObject> orders = mine(s, "live_orders", r);
            orders.sort(Comparator.comparing((JsonObject o) -> o.has("createDateTime") ? o.get("createDateTime").getAsLong() : 0L).reversed());
            JsonArray list = new JsonArray();
            for (JsonObject o : Store.page(orders, r.intParam("page", 1), r.intParam("pagesize", 20))) {
                JsonObject copy = Store.copy(o);
                copy.remove("userid");
                list.add(copy);
            }
            return ok(Store.obj("orderList", list));
        });
    }

    // ---- changing the bound mobile (member api, ChangeMobileApi) ----

    private static JsonObject lastCode(Store s, String user, String type, String mobile) {
        JsonObject found = null;
        for (JsonObject code : s.where("sms_codes", "userid", user)) {
            if (type.equals(textOf(code, "type")) && (mobile == null || mobile.equals(textOf(code, "mobile")))) {
                found = code;
            }
        }
        return found;
    }

    private static void mobile(Server server) {
        route(server, "/apimember/SendVerifyCode", (r, s) -> {
            String mobile = r.param("mobile", "");
            if (!mobile.matches("1\\d{10}")) {
                return fail(201, "手机号格式不正确");
            }
            if (r.intParam("type", 0) == 4 && !s.filter("users", u -> mobile.equals(textOf(u, "tel"))).isEmpty()) {
                return fail(202, "该手机号已绑定其他账号");
            }
            String code = String.format("%06d", s.nextId() * 7919 % 1000000);
            s.insert("sms_codes", null, Store.obj("userid", user(r), "mobile", mobile, "type", r.param("type", ""), "code", code));
            return ok("");
        });
        route(server, "/apimember/CheckVerifyCode", (r, s) -> {
            JsonObject sent = lastCode(s, user(r), r.param("type", ""), null);
            return sent != null && textOf(sent, "code").equals(r.param("code", "")) ? ok("") : fail(201, "验证码错误");
        });
        route(server, "/apimember/ChangeMobile", (r, s) -> {
            String user = user(r);
            String mobile = r.param("mobile", "");
            JsonObject sent = lastCode(s, user, r.param("type", ""), mobile);
            if (sent == null || !textOf(sent, "code").equals(r.param("code", ""))) {
                return fail(201, "验证码错误");
            }
            JsonObject record = s.first("users", "userid", user);
            if (record == null) {
                record = s.insert("users", null, Store.obj("userid", user));
            }
            record.addProperty("tel", mobile);
            return ok("");
        });
        route(server, "/apimember/SubmitAudit", (r, s) -> {
            String user = user(r);
            JsonObject sent = lastCode(s, user, r.param("messagetype", ""), r.param("mobile", ""));
            if (sent == null || !textOf(sent, "code").equals(r.param("code", ""))) {
                return fail(201, "验证码错误");
            }
            JsonObject audit = new JsonObject();
            audit.addProperty("userid", user);
            for (String field : new String[]{"mobile", "originalmobile", "name", "commonloginarea", "myschoolname", "commonmobilemodel"}) {
                audit.addProperty(field, r.param(field, ""));
            }
            s.insert("mobile_audits", null, audit);
            return ok("");
        });
        // answers success while no audit is pending, so that one can be submitted
        route(server, "/apimember/CheckIsSubmitted", (r, s) ->
                mine(s, "mobile_audits", r).isEmpty() ? ok("") : fail(201, "您已提交过审核，请耐心等待"));
        route(server, "/apimember/GetCommonMobileModels", (r, s) -> {
            JsonArray data = new JsonArray();
            for (JsonObject model : s.table("mobile_models")) {
                data.add(textOf(model, "name"));
            }
            return ok(data);
        });
        route(server, "/apimember/GetAreaList", (r, s) -> {
            String parent = r.param("regioncode", r.param("citycode", r.param("procode", "")));
            JsonArray data = new JsonArray();
            for (JsonObject area : s.where("areas", "parent", parent)) {
                data.add(Store.obj("code", textOf(area, "code"), "areaname", textOf(area, "areaname")));
            }
            return ok(data);
        });
    }

    // ---- VIP cards (member service, MemberApi) ----

    private static JsonObject card(Store s, int id) {
        List<JsonObject> cards = s.filter("vip_cards", c -> !(c.has("IsDelete") && c.get("IsDelete").getAsBoolean()));
        if (id == -1) {
            return cards.isEmpty() ? null : cards.get(0);
        }
        for (JsonObject c : cards) {
            if (intOf(c, "ID") == id) {
                return c;
            }
        }
        return null;
    }

    private static void member(Server server) {
        route(server, "/ApiAppBuyVip/GetAppVipList", (r, s) -> {
            JsonArray data = new JsonArray();
            for (JsonObject c : s.filter("vip_cards", c -> !(c.has("IsDelete") && c.get("IsDelete").getAsBoolean()))) {
                JsonObject copy = Store.copy(c);
                copy.remove("protocolrouter");
                data.add(copy);
            }
            return ok(data);
        });
        route(server, "/ApiAppBuyVip/GetAppVipDetail", (r, s) -> {
            JsonObject c = card(s, r.intParam("proid", -1));
            if (c == null) {
                return fail(201, "会员卡不存在");
            }
            JsonArray permissions = new JsonArray();
            for (JsonObject p : s.where("vip_permissions", "productid", intOf(c, "ID"))) {
                permissions.add(Store.obj("ID", intOf(p, "ID"), "ImgUrl", textOf(p, "ImgUrl"), "Description", textOf(p, "Description")));
            }
            JsonObject info = Store.copy(c);
            info.remove("protocolrouter");
            return ok(Store.obj("productinfo", info, "productpermissions", permissions, "protocolrouter", textOf(c, "protocolrouter")));
        });
        route(server, "/ApiAppBuyVip/AddAppVipOrder", (r, s) -> {
            JsonObject c = card(s, r.intParam("proid", -1));
            if (c == null) {
                return fail(201, "会员卡不存在");
            }
            String orderNo = "VIP" + s.nextId();
            s.insert("vip_orders", null, Store.obj("orderno", orderNo, "userid", user(r), "proid", intOf(c, "ID"),
                    "price", c.get("Price"), "devicetype", r.intParam("devicetype", 0), "paid", false));
            return ok(orderNo);
        });
        route(server, "/ApiAppBuyVip/GetAppPayMethod", (r, s) -> {
            JsonArray data = new JsonArray();
            for (JsonObject m : s.table("vip_pay_methods")) {
                data.add(intOf(m, "paymethod"));
            }
            return ok(data);
        });
        route(server, "/ApiAppBuyVip/PayAppVipOrder", (r, s) -> {
            JsonObject order = s.first("vip_orders", "orderno", r.param("orderno", ""));
            if (order == null || !user(r).equals(textOf(order, "userid"))) {
                return fail(201, "订单不存在");
            }
            int method = r.intParam("paymethod", 0);
            order.addProperty("paymethod", method);
            order.addProperty("provincecode", r.param("provincecode", ""));
            // the pay request for the wallet app; no payment service stands behind it
            JsonObject parameters = Store.obj("partnerid", "", "appId", "", "timestamp", String.valueOf(System.currentTimeMillis() / 1000),
                    "noncestr", textOf(order, "orderno"), "prepayid", textOf(order, "orderno"), "sign", "", "packageValue", "Sign=WXPay");
            return ok(Store.obj("paymethod", method, "parameterInfo", parameters));
        });
        route(server, "/ApiAppBuyVip/QueryAppVipOrderResult", (r, s) -> {
            JsonObject order = s.first("vip_orders", "orderno", r.param("orderno", ""));
            if (order == null || !user(r).equals(textOf(order, "userid"))) {
                return fail(201, "订单不存在");
            }
            if (!(order.has("paid") && order.get("paid").getAsBoolean())) {
                return fail(202, "订单未支付");
            }
            JsonObject c = card(s, intOf(order, "proid"));
            JsonObject user = s.first("users", "userid", user(r));
            return ok(Store.obj("userid", user(r), "token", r.param("token", ""), "cardType", c == null ? "" : textOf(c, "CardType"),
                    "expireyear", c == null ? "" : String.valueOf(LocalDate.now().getYear() + intOf(c, "CardYear")),
                    "tel", user == null ? "" : textOf(user, "tel"), "name", user == null ? "" : textOf(user, "name")));
        });
    }
}
