/*
 * Part of the stand-in for the app's servers (see Server): the endpoints of one part of the app,
 * the forum (bbs api.php, one path whose "mod" and "action" query name the call) and the message
 * center.
 *
 * The forum's client (xUtils with charset GBK) sends its text fields in GBK and reads the answer in
 * GBK, so answers go out as GBK bytes; the calls read in the default charset (UTF-8) are answered in
 * UTF-8: the picture uploads (xUtils with no charset set) and the message center's reply detail
 * (commentdetail: OkHttp through JsonResponseInterceptor). Its envelope (android.http.ForumBaseResponse and the forum's
 * ForumJsonParser): "code" (200 is success), "msg", "data", and some calls' own top-level fields.
 * The forum user is found by the "apptoken" header, a token that the forum login hands out.
 *
 * Tables: forum_users {uid, username, avatar, credits, groupid, groupname, email, jinbi, wenli},
 * forum_tokens {token, uid}, forums {fid, appforumname, appforumdesc, applogo, categoryid,
 * categoryname}, forum_focus {uid, fid, sort}, threads (ForumHotPostEntity's fields, with message,
 * imageList [{image}], displayorder &gt; 0 for a top post), posts {pid, tid, fid, authorid, author,
 * message, dateline, position, first (1: the thread's own text), imagelist [{image, width, height}]},
 * post_replies {id, pid, tid, uid, username, message, fpid, deteline}, praises {tid, uid}, favorites
 * {favid, uid, tid, title, description, dateline}, attachments {aid, uid, image} (the picture itself in
 * "files"), forum_signs {uid, days, lastday, reward, lastreward, qdxq}, nickname_changes {uid, from,
 * to}, banners (the bannerlist fields). The message center's tables are named at its handler.
 */
package standin;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * Routes three paths into handlers that read and change the JSON tables of the shared Store, and
 * answers with envelopes built by ok and fail. The forum handler first finds the user from the
 * apptoken header, and it refuses every action except login with code 706 when no token matches,
 * so a client must log in first and send the token it gets on each later call. Most forum answers
 * pass through gbk, while uploadimage, uploadavatar and commentdetail return their JsonObject
 * without it. Text fields come through text, which rereads multipart or form bodies as GBK before
 * it falls back to request.param, and intOf and num turn a missing or malformed number into a
 * fallback or zero. The message center takes its user from the userid header and picks its call by
 * the lowercased last segment of the path.
 */
final class ForumEndpoints {

    private static final Charset GBK = Charset.forName("GBK");

    private ForumEndpoints() {
    }

    static void register(Server server) {
        server.route("/api.php", ForumEndpoints::forum);
        server.route("/appthread.php", ForumEndpoints::threadPage);
        server.route("/v4/home/*", ForumEndpoints::messageCenter);
    }

    // ---- the forum: one path, the call named by mod and action ----

    private static Object forum(Request request, Store store) throws Exception {
        String action = request.param("action", "");
        JsonObject user = user(request, store);
        if (!"login".equals(action) && user == null) {
            return gbk(fail(706, "login expired"));
        }
        switch (action) {
            case "login":
                return gbk(login(request, store));
            case "getmyfocusforum":
                return gbk(ok("data", Store.array(focusedForums(store, uid(user)))));
            case "getrecommend":
                return gbk(ok("data", Store.array(hotThreads(store))));
            case "bannerlist":
                return gbk(Store.array(store.table("banners")));
            case "getallforum":
                return gbk(ok("data", allForums(store, uid(user))));
            case "doupdatefocussort":
                return gbk(sortFocus(request, store, uid(user)));
            case "getforumdetail":
                return gbk(board(request, store, uid(user)));
            case "getpicthreadlist":
                return gbk(boardThreads(request, store));
            case "doforumfocus":
                return gbk(toggleFocus(request, store, uid(user)));
            case "checkpostperm":
                return gbk(store.first("forums", "fid", intOf(request, "fid", 0)) == null
                        ? fail(-1, "no such board") : ok());
            case "viewthreadnew":
                return gbk(thread(request, store, uid(user)));
            case "checkthreadaboc":
                return gbk(praises(request, store, uid(user)));
            case "dothreadaboc":
                return gbk(praise(request, store, uid(user)));
            case "checkfavorite":
                return gbk(favoriteOf(request, store, uid(user)));
            case "addfavorite":
                return gbk(addFavorite(request, store, uid(user)));
            case "deletefavorite":
                return gbk(store.filter("favorites", f -> uid(user).equals(str(f, "uid"))
                        && str(f, "favid").equals(text(request, "favid"))).isEmpty() ? fail(-1, "no such favorite")
                        : deleted(store, "favorites", "favid", text(request, "favid")));
            case "noticepost":
                return gbk(comment(request, store, uid(user)));
            case "replaypost":
                return gbk(replyToComment(request, store, user));
            case "delthread":
                return gbk(deleteThread(request, store, uid(user)));
            case "delpost":
                return gbk(deletePost(request, store, uid(user)));
            case "uploadimage":
                return upload(request, store, uid(user));
            case "addthread":
                return gbk(addThread(request, store, user));
            case "replaythread":
                return gbk(replyToThread(request, store, user));
            case "noticethread":
                return gbk(notice(request, store));
            case "getinfo":
                return gbk(ok("userdata", withGroup(user)));
            case "getfavoritelist":
                return gbk(mine(request, store, "favorites", "uid", uid(user), "favoritelist"));
            case "getmysendthread":
                return gbk(mine(request, store, "threads", "authorid", uid(user), "sendlist"));
            case "getmypostthread":
                return gbk(repliedThreads(request, store, uid(user)));
            case "checkusername":
                return gbk(store.where("nickname_changes", "uid", uid(user)).isEmpty() ? ok() : fail(-1, "changed once already"));
            case "modifyusername":
                return gbk(rename(request, store, user));
            case "uploadavatar":
                return avatar(request, store, user);
            case "checksign":
                return gbk(signState(store, uid(user)));
            case "dosign":
                return gbk(sign(request, store, uid(user)));
            case "commentdetail":
                return replyDetail(request, store);
            default:
                System.err.println("standin: no forum action " + action);
                return gbk(fail(404, "no such action"));
        }
    }

    private static JsonObject login(Request request, Store store) {
        String userid = text(request, "userid");
        if (userid == null || userid.isEmpty()) {
            return fail(701, "no user");
        }
        JsonObject user = store.first("forum_users", "uid", userid);
        if (user == null) {
            String name = text(request, "username");
            user = store.insert("forum_users", "uid", Store.obj("uid", userid,
                    "username", name == null || name.isEmpty() ? "user" + userid : name, "email", "",
                    "avatar", "", "credits", 0, "groupid", 10));
        }
        String token = "bbs-" + userid + "-" + store.nextId();
        store.insert("forum_tokens", null, Store.obj("token", token, "uid", userid));
        JsonObject data = Store.obj("uid", userid, "username", str(user, "username"), "email", str(user, "email"),
                "firstlogin", 0);
        return ok("token", token, "data", data);
    }

    /** The user's followed boards, in their sort order, each marked followed. */
    private static List<JsonObject> focusedForums(Store store, String uid) {
        List<JsonObject> focus = store.where("forum_focus", "uid", uid);
        focus.sort(Comparator.comparingInt(f -> num(f, "sort")));
        List<JsonObject> boards = new ArrayList<>();
        for (JsonObject f : focus) {
            JsonObject board = store.first("forums", "fid", num(f, "fid"));
            if (board != null) {
                JsonObject copy = Store.copy(board);
                copy.addProperty("isfocus", 1);
                boards.add(copy);
            }
        }
        return boards;
    }

    /** Every board by its category, with the user's follows marked, and the followed ones apart. */
    private static JsonObject allForums(Store store, String uid) {
        JsonArray categories = new JsonArray();
        for (JsonObject board : store.table("forums")) {
            JsonObject category = null;
            for (JsonElement c : categories) {
                if (num(c.getAsJsonObject(), "id") == num(board, "categoryid")) {
                    category = c.getAsJsonObject();
                }
            }
            if (category == null) {
                category = Store.obj("id", num(board, "categoryid"), "categoryname", str(board, "categoryname"),
                        "list", new JsonArray());
                categories.add(category);
            }
            JsonObject copy = Store.copy(board);
            copy.addProperty("isfocus", focused(store, uid, num(board, "fid")) ? 1 : 0);
            category.getAsJsonArray("list").add(copy);
        }
        return Store.obj("focusforumlist", Store.array(focusedForums(store, uid)), "allforumlist", categories);
    }

    private static boolean focused(Store store, String uid, int fid) {
        return !store.filter("forum_focus", f -> uid.equals(str(f, "uid")) && num(f, "fid") == fid).isEmpty();
    }

    /** The followed boards in the order of the "param" JSON array of fids. */
    private static JsonObject sortFocus(Request request, Store store, String uid) {
        JsonArray fids = new JsonParser().parse(text(request, "param")).getAsJsonArray();
        for (int i = 0; i < fids.size(); i++) {
            int fid = fids.get(i).getAsInt();
            for (JsonObject f : store.filter("forum_focus", r -> uid.equals(str(r, "uid")) && num(r, "fid") == fid)) {
                f.addProperty("sort", i);
            }
        }
        return ok();
    }

    /** One board with its counts: followers, today's threads and posts, and whether the user follows it. */
    private static JsonObject board(Request request, Store store, String uid) {
        int fid = intOf(request, "fid", 0);
        JsonObject board = store.first("forums", "fid", fid);
        if (board == null) {
            return fail(-1, "no such board");
        }
        JsonObject copy = Store.copy(board);
        copy.addProperty("isfocus", focused(store, uid, fid) ? 1 : 0);
        copy.addProperty("focusnums", store.where("forum_focus", "fid", fid).size());
        long today = System.currentTimeMillis() / 1000 / 86400;
        copy.addProperty("threads", store.filter("threads", t -> num(t, "fid") == fid
                && num(t, "dateline") / 86400 == today).size());
        copy.addProperty("posts", store.filter("posts", p -> num(p, "fid") == fid
                && num(p, "dateline") / 86400 == today).size());
        return ok("data", copy);
    }

    /**
     * A page of 10 of a board's threads: sort 0 by last reply, 1 by posting time, 2 the digest
     * ones; the top posts (displayorder &gt; 0) apart in toplist.
     */
    private static JsonObject boardThreads(Request request, Store store) {
        int fid = intOf(request, "fid", 0);
        int sort = intOf(request, "sort", 0);
        int page = intOf(request, "page", 1);
        List<JsonObject> top = new ArrayList<>();
        List<JsonObject> threads = new ArrayList<>();
        for (JsonObject thread : store.where("threads", "fid", fid)) {
            if (num(thread, "displayorder") > 0) {
                top.add(thread);
            } else if (sort != 2 || num(thread, "digest") > 0) {
                threads.add(thread);
            }
        }
        threads.sort(Comparator.comparingInt(t -> -num(t, sort == 0 ? "lastpost" : "dateline")));
        return ok("data", Store.obj("page", page, "count", threads.size(), "toplist", Store.array(top),
                "threadlist", Store.array(Store.page(threads, page, 10))));
    }

    /** Follows the board, or leaves it when followed. */
    private static JsonObject toggleFocus(Request request, Store store, String uid) {
        int fid = intOf(request, "fid", 0);
        if (store.first("forums", "fid", fid) == null) {
            return fail(-1, "no such board");
        }
        if (focused(store, uid, fid)) {
            store.table("forum_focus").removeAll(store.filter("forum_focus",
                    f -> uid.equals(str(f, "uid")) && num(f, "fid") == fid));
        } else {
            store.insert("forum_focus", null, Store.obj("uid", uid, "fid", fid, "sort", -store.nextId()));
        }
        return ok();
    }

    /**
     * A thread and a page of its replies (the first floor, the thread's own text, is shown by its
     * webviewurl): 20 floors a page, the first page 19 replies; by floor, or newest first for
     * sort=down; only the author's for authorid; each with its sub-replies.
     */
    private static JsonObject thread(Request request, Store store, String uid) {
        int tid = intOf(request, "tid", 0);
        JsonObject thread = store.first("threads", "tid", tid);
        if (thread == null) {
            return fail(-1, "the post is gone");
        }
        thread.addProperty("views", num(thread, "views") + 1);
        int authorid = intOf(request, "authorid", 0);
        List<JsonObject> replies = store.filter("posts", p -> num(p, "tid") == tid && num(p, "first") == 0
                && (authorid == 0 || num(p, "authorid") == authorid));
        replies.sort(Comparator.comparingInt(p -> num(p, "position")));
        if ("down".equals(text(request, "sort"))) {
            java.util.Collections.reverse(replies);
        }
        int page = intOf(request, "page", 1);
        int from = page == 1 ? 0 : 19 + (page - 2) * 20;
        JsonArray postlist = new JsonArray();
        for (JsonObject reply : replies.subList(Math.min(from, replies.size()), Math.min(from + (page == 1 ? 19 : 20), replies.size()))) {
            JsonObject copy = withAuthor(store, reply, "authorid");
            List<JsonObject> subs = store.where("post_replies", "pid", num(reply, "pid"));
            copy.addProperty("dxksstcount", subs.size());
            copy.add("dxksstlist", Store.array(subs));
            copy.addProperty("allowdelpost", uid.equals(str(reply, "authorid")) ? 1 : 0);
            postlist.add(copy);
        }
        JsonObject data = withAuthor(store, withBoard(store, thread), "authorid");
        data.addProperty("now", System.currentTimeMillis() / 1000);
        data.addProperty("maxpage", Math.max(1, (replies.size() + 20) / 20));
        data.addProperty("allowdelpost", uid.equals(str(thread, "authorid")) ? 1 : 0);
        data.addProperty("webviewurl", "http://bbs.ewt360.com/appthread.php?tid=" + tid);
        data.add("postlist", postlist);
        return ok("data", data);
    }

    /** The thread's own text, as the page that the post screen shows at its top. */
    private static Object threadPage(Request request, Store store) {
        JsonObject first = store.filter("posts", p -> num(p, "tid") == intOf(request, "tid", 0)
                && num(p, "first") == 1).stream().findFirst().orElse(null);
        JsonObject thread = store.first("threads", "tid", intOf(request, "tid", 0));
        String text = first != null ? str(first, "message") : str(thread, "message");
        return new Server.Reply(200, "text/html; charset=utf-8", ("<html><body>" + text + "</body></html>")
                .getBytes(java.nio.charset.StandardCharsets.UTF_8));
    }

    private static JsonObject withAuthor(Store store, JsonObject record, String idField) {
        JsonObject copy = Store.copy(record);
        JsonObject author = store.first("forum_users", "uid", str(record, idField));
        if (author != null) {
            for (String field : new String[]{"avatar", "credits", "groupid", "groupname", "groupicon"}) {
                if (author.has(field)) {
                    copy.add(field, author.get(field));
                }
            }
        }
        return copy;
    }

    /** The thread's likes: code -1 when this user has liked it already, else 200; "number" the count. */
    private static JsonObject praises(Request request, Store store, String uid) {
        int tid = intOf(request, "tid", 0);
        int count = store.where("praises", "tid", tid).size();
        JsonObject answer = liked(store, uid, tid) ? fail(-1, "liked") : ok();
        answer.addProperty("number", count);
        return answer;
    }

    private static boolean liked(Store store, String uid, int tid) {
        return !store.filter("praises", p -> num(p, "tid") == tid && uid.equals(str(p, "uid"))).isEmpty();
    }

    /** Likes the thread once; the answer's "number" is the new count. */
    private static JsonObject praise(Request request, Store store, String uid) {
        int tid = intOf(request, "tid", 0);
        JsonObject thread = store.first("threads", "tid", tid);
        if (thread == null) {
            return fail(-1, "the post is gone");
        }
        if (liked(store, uid, tid)) {
            return fail(-1, "already liked");
        }
        store.insert("praises", null, Store.obj("tid", tid, "uid", uid));
        int count = store.where("praises", "tid", tid).size();
        thread.addProperty("dzs", count);
        return ok("number", count);
    }

    private static JsonObject favoriteOf(Request request, Store store, String uid) {
        int tid = intOf(request, "tid", 0);
        List<JsonObject> found = store.filter("favorites", f -> num(f, "tid") == tid && uid.equals(str(f, "uid")));
        return found.isEmpty() ? ok("isfavorite", 0, "favid", "")
                : ok("isfavorite", 1, "favid", str(found.get(0), "favid"));
    }

    private static JsonObject addFavorite(Request request, Store store, String uid) {
        int tid = intOf(request, "tid", 0);
        JsonObject thread = store.first("threads", "tid", tid);
        if (thread == null) {
            return fail(-1, "the post is gone");
        }
        JsonObject favorite = store.insert("favorites", "favid", Store.obj("uid", uid, "tid", tid,
                "title", str(thread, "subject"), "description", str(thread, "message"),
                "dateline", System.currentTimeMillis() / 1000));
        return ok("favid", str(favorite, "favid"));
    }

    private static JsonObject deleted(Store store, String table, String field, String value) {
        store.delete(table, field, value);
        return ok();
    }

    /** One reply (a floor) with its sub-replies; code 201 when it is gone. */
    private static JsonObject comment(Request request, Store store, String uid) {
        JsonObject post = store.first("posts", "pid", intOf(request, "pid", 0));
        if (post == null) {
            return fail(201, "gone");
        }
        JsonObject copy = withAuthor(store, post, "authorid");
        return ok("allowdelpost", uid.equals(str(post, "authorid")) ? 1 : 0, "postdata", Store.array(java.util.Collections.singletonList(copy)),
                "dxksstlist", Store.array(store.where("post_replies", "pid", num(post, "pid"))));
    }

    /** A sub-reply to a floor, stored; "data" is its id. */
    private static JsonObject replyToComment(Request request, Store store, JsonObject user) {
        String message = text(request, "message");
        JsonObject post = store.first("posts", "pid", intOf(request, "pid", 0));
        if (post == null) {
            return fail(201, "gone");
        }
        if (message == null || message.trim().isEmpty()) {
            return fail(-1, "empty reply");
        }
        JsonObject reply = store.insert("post_replies", "id", Store.obj("pid", num(post, "pid"), "tid", num(post, "tid"),
                "uid", num(user, "uid"), "username", str(user, "username"), "message", message,
                "fpid", text(request, "fpid"), "deteline", System.currentTimeMillis() / 1000));
        return ok("data", str(reply, "id"));
    }

    /** The author deletes a thread with its replies. */
    private static JsonObject deleteThread(Request request, Store store, String uid) {
        JsonObject thread = store.first("threads", "tid", intOf(request, "tid", 0));
        if (thread == null || !uid.equals(str(thread, "authorid"))) {
            return fail(-1, "not allowed");
        }
        store.delete("posts", "tid", num(thread, "tid"));
        store.delete("threads", "tid", num(thread, "tid"));
        return ok();
    }

    /** The author of a reply deletes it. */
    private static JsonObject deletePost(Request request, Store store, String uid) {
        JsonObject post = store.first("posts", "pid", intOf(request, "pid", 0));
        if (post == null || !uid.equals(str(post, "authorid"))) {
            return fail(-1, "not allowed");
        }
        store.delete("post_replies", "pid", num(post, "pid"));
        store.delete("posts", "pid", num(post, "pid"));
        JsonObject thread = store.first("threads", "tid", num(post, "tid"));
        if (thread != null) {
            thread.addProperty("replies", Math.max(0, num(thread, "replies") - 1));
        }
        return ok();
    }

    /** A picture of a post to come: kept as a file of the stand-in under its URL; "aid" is its id. */
    private static JsonObject upload(Request request, Store store, String uid) {
        for (Request.Part part : request.parts()) {
            if ("Filedata".equals(part.name) && part.fileName != null) {
                int aid = store.nextId();
                String url = "http://bbs.ewt360.com/data/attachment/forum/" + aid + "_" + part.fileName;
                store.insert("files", null, Store.obj("url", url, "type", "image/jpeg",
                        "base64", java.util.Base64.getEncoder().encodeToString(part.bytes)));
                store.insert("attachments", null, Store.obj("aid", aid, "uid", uid, "image", url));
                return ok("aid", aid);
            }
        }
        return fail(-1, "no picture");
    }

    /** The uploaded pictures named by "aids" (comma-separated), as a post's imagelist. */
    private static JsonArray pictures(Request request, Store store) {
        JsonArray images = new JsonArray();
        String aids = text(request, "aids");
        for (String aid : aids == null ? new String[0] : aids.split(",")) {
            JsonObject attachment = aid.trim().isEmpty() ? null : store.first("attachments", "aid", aid.trim());
            if (attachment != null) {
                images.add(Store.obj("image", str(attachment, "image"), "width", 0, "height", 0));
            }
        }
        return images;
    }

    /** A new thread on a board, with its first floor and pictures. */
    private static JsonObject addThread(Request request, Store store, JsonObject user) {
        int fid = intOf(request, "fid", 0);
        if (store.first("forums", "fid", fid) == null) {
            return fail(-1, "no such board");
        }
        long now = System.currentTimeMillis() / 1000;
        JsonArray images = pictures(request, store);
        JsonArray imageList = new JsonArray();
        for (JsonElement image : images) {
            imageList.add(Store.obj("image", str(image.getAsJsonObject(), "image")));
        }
        JsonObject thread = store.insert("threads", "tid", Store.obj("fid", fid, "authorid", num(user, "uid"),
                "author", str(user, "username"), "subject", text(request, "subject"), "message", text(request, "message"),
                "dateline", now, "lastpost", now, "views", 0, "replies", 0, "heats", 0, "dzs", 0, "digest", 0,
                "imageList", imageList));
        JsonObject first = store.insert("posts", "pid", Store.obj("tid", num(thread, "tid"), "fid", fid,
                "authorid", num(user, "uid"), "author", str(user, "username"), "message", text(request, "message"),
                "dateline", now, "position", 1, "first", 1, "imagelist", images));
        return ok("data", withAuthor(store, first, "authorid"));
    }

    /** A reply to a thread: its next floor, counted on the thread. */
    private static JsonObject replyToThread(Request request, Store store, JsonObject user) {
        JsonObject thread = store.first("threads", "tid", intOf(request, "tid", 0));
        if (thread == null) {
            return fail(201, "the post is gone");
        }
        long now = System.currentTimeMillis() / 1000;
        int position = 1;
        for (JsonObject post : store.where("posts", "tid", num(thread, "tid"))) {
            position = Math.max(position, num(post, "position"));
        }
        JsonObject post = store.insert("posts", "pid", Store.obj("tid", num(thread, "tid"), "fid", num(thread, "fid"),
                "authorid", num(user, "uid"), "author", str(user, "username"), "message", text(request, "message"),
                "dateline", now, "position", position + 1, "first", 0, "imagelist", pictures(request, store)));
        thread.addProperty("replies", num(thread, "replies") + 1);
        thread.addProperty("heats", num(thread, "heats") + 1);
        thread.addProperty("lastpost", now);
        thread.addProperty("lastposter", str(user, "username"));
        return ok("data", withAuthor(store, post, "authorid"));
    }

    /** A notice of a reply: the thread and the reply (pid). */
    private static JsonObject notice(Request request, Store store) {
        JsonObject thread = store.first("threads", "tid", intOf(request, "tid", 0));
        JsonObject post = store.first("posts", "pid", intOf(request, "pid", 0));
        if (thread == null || post == null) {
            return fail(201, "the post is gone");
        }
        return ok("threaddata", Store.array(java.util.Collections.singletonList(withAuthor(store, thread, "authorid"))),
                "postdata", Store.array(java.util.Collections.singletonList(withAuthor(store, post, "authorid"))));
    }

    /** The user's own records of a table, newest first, 20 a page, under the list name the app reads. */
    private static JsonObject mine(Request request, Store store, String table, String field, String uid, String list) {
        List<JsonObject> records = store.where(table, field, uid);
        records.sort(Comparator.comparingInt(r -> -num(r, "dateline")));
        return ok(list, Store.array(Store.page(records, intOf(request, "page", 1), 20)));
    }

    /** The threads the user replied to (not their own first floor), newest reply first. */
    private static JsonObject repliedThreads(Request request, Store store, String uid) {
        List<JsonObject> threads = new ArrayList<>();
        List<JsonObject> posts = store.filter("posts", p -> uid.equals(str(p, "authorid")) && num(p, "first") == 0);
        posts.sort(Comparator.comparingInt(p -> -num(p, "dateline")));
        for (JsonObject post : posts) {
            JsonObject thread = store.first("threads", "tid", num(post, "tid"));
            if (thread != null && !threads.contains(thread)) {
                threads.add(thread);
            }
        }
        return ok("postlist", Store.array(Store.page(threads, intOf(request, "page", 1), 20)));
    }

    private static JsonObject withGroup(JsonObject user) {
        JsonObject copy = Store.copy(user);
        if (!copy.has("groupname")) {
            copy.addProperty("groupname", "LV" + Math.max(1, num(user, "credits") / 100));
        }
        return copy;
    }

    /** A new forum name, free among the users, once. */
    private static JsonObject rename(Request request, Store store, JsonObject user) {
        String name = text(request, "newname");
        if (name == null || name.trim().isEmpty()) {
            return fail(-1, "empty name");
        }
        if (!store.where("nickname_changes", "uid", uid(user)).isEmpty()) {
            return fail(-1, "changed once already");
        }
        if (!store.filter("forum_users", u -> name.equals(str(u, "username")) && u != user).isEmpty()) {
            return fail(-1, "name taken");
        }
        store.insert("nickname_changes", null, Store.obj("uid", uid(user), "from", str(user, "username"), "to", name));
        user.addProperty("username", name);
        return ok("data", name);
    }

    /** A new avatar: the picture kept as a file of the stand-in, the user's avatar its URL. */
    private static JsonObject avatar(Request request, Store store, JsonObject user) {
        for (Request.Part part : request.parts()) {
            if ("Filedata".equals(part.name) && part.fileName != null) {
                String url = "http://bbs.ewt360.com/uc_server/avatar/" + uid(user) + "_" + store.nextId() + ".jpg";
                store.insert("files", null, Store.obj("url", url, "type", "image/jpeg",
                        "base64", java.util.Base64.getEncoder().encodeToString(part.bytes)));
                user.addProperty("avatar", url);
                return ok("data", url);
            }
        }
        return fail(-1, "no picture");
    }

    /** Days in a row that reach each level, and the levels' names. */
    private static final int[] LEVEL_DAYS = {1, 3, 7, 15, 30, 60, 120, 240, 365, 750, 1500};
    private static final String[] LEVEL_NAMES = {"偶尔签到", "签到新手I", "签到新手II", "签到达人I", "签到达人II",
        "签到之王I", "签到之王II", "签到之王III", "签到王中王", "★签到の至尊★", "神"};

    /** code 200 before today's sign-in, -1 after it; days in a row, rewards and the level they give. */
    private static JsonObject signState(Store store, String uid) {
        JsonObject sign = store.first("forum_signs", "uid", uid);
        long today = today();
        int days = sign == null ? 0 : num(sign, "days");
        boolean signedToday = sign != null && num(sign, "lastday") == today;
        if (sign != null && !signedToday && num(sign, "lastday") < today - 1) {
            days = 0;
        }
        int level = 0;
        while (level + 1 < LEVEL_DAYS.length && days >= LEVEL_DAYS[level + 1]) {
            level++;
        }
        int next = Math.min(level + 1, LEVEL_DAYS.length - 1);
        JsonObject answer = signedToday ? fail(-1, "signed in today already") : ok();
        answer.addProperty("days", days);
        answer.addProperty("reward", sign == null ? 0 : num(sign, "reward"));
        answer.addProperty("lastreward", sign == null ? 0 : num(sign, "lastreward"));
        answer.addProperty("thisreward", sign == null ? 0 : num(sign, "lastreward"));
        answer.addProperty("qdxq", sign == null ? "" : str(sign, "qdxq"));
        answer.add("level", Store.obj("level", levelLabel(level), "levelname", LEVEL_NAMES[level],
                "nextdays", Math.max(0, LEVEL_DAYS[next] - days), "nextlevel", levelLabel(next),
                "nextlevelname", LEVEL_NAMES[next]));
        return answer;
    }

    /** Today's sign-in with a feeling: a day more in a row, a reward of 5 + the days (at most 15). */
    private static JsonObject sign(Request request, Store store, String uid) {
        JsonObject sign = store.first("forum_signs", "uid", uid);
        long today = today();
        if (sign != null && num(sign, "lastday") == today) {
            return signState(store, uid);
        }
        if (sign == null) {
            sign = store.insert("forum_signs", null, Store.obj("uid", uid, "days", 0, "reward", 0));
        }
        int days = num(sign, "lastday") == today - 1 ? num(sign, "days") + 1 : 1;
        int reward = Math.min(15, 5 + days - 1);
        sign.addProperty("days", days);
        sign.addProperty("lastday", today);
        sign.addProperty("lastreward", reward);
        sign.addProperty("reward", num(sign, "reward") + reward);
        sign.addProperty("qdxq", text(request, "emot"));
        JsonObject user = store.first("forum_users", "uid", uid);
        user.addProperty("jinbi", num(user, "jinbi") + reward);
        JsonObject answer = signState(store, uid);
        answer.addProperty("code", 200);
        answer.addProperty("thisreward", reward);
        return answer;
    }

    private static String levelLabel(int level) {
        return level == LEVEL_DAYS.length - 1 ? "LV.Master" : "LV." + (level + 1);
    }

    private static long today() {
        return Math.floorDiv(System.currentTimeMillis() / 1000 + 8 * 3600, 86400);
    }

    /** A reply as its push shows it: the reply (id = its pid), its thread and what it answers. */
    private static JsonObject replyDetail(Request request, Store store) {
        JsonObject post = store.first("posts", "pid", intOf(request, "id", 0));
        JsonObject thread = post == null ? null : store.first("threads", "tid", num(post, "tid"));
        if (thread == null) {
            return fail(201, "the post is gone");
        }
        JsonObject first = store.filter("posts", p -> num(p, "tid") == num(thread, "tid") && num(p, "first") == 1)
                .stream().findFirst().orElse(thread);
        JsonObject board = store.first("forums", "fid", num(thread, "fid"));
        JsonObject author = withAuthor(store, post, "authorid");
        return ok("data", Store.obj("title", str(thread, "subject"), "forumicon", str(board, "applogo"),
                "dateline", num(post, "dateline"), "author", str(post, "author"), "is_thread", 1,
                "reply_author", str(post, "author"), "reply_content", str(post, "message"),
                "reply_avatar", str(author, "avatar"), "content", str(first, "message"),
                "thread_author", str(thread, "author"), "tid", num(thread, "tid"), "pid", num(post, "pid"),
                "reply_imagelist", post.has("imagelist") ? post.get("imagelist") : new JsonArray()));
    }

    /** The threads by heat, hottest first, each with its board's name. */
    private static List<JsonObject> hotThreads(Store store) {
        List<JsonObject> threads = new ArrayList<>();
        for (JsonObject thread : store.table("threads")) {
            threads.add(withBoard(store, thread));
        }
        threads.sort(Comparator.comparingInt(t -> -num(t, "heats")));
        return Store.page(threads, 1, 20);
    }

    private static JsonObject withBoard(Store store, JsonObject thread) {
        JsonObject copy = Store.copy(thread);
        JsonObject board = store.first("forums", "fid", num(thread, "fid"));
        if (board != null) {
            copy.addProperty("forumname", str(board, "appforumname"));
        }
        return copy;
    }

    // ---- the message center (commom.base.BaseResponse: code 200, msg, data) ----

    /**
     * Tables: push_messages (EClassRoomItemEntity's fields, with uid, channel 1 follow news, 2
     * system, 4 hot, 5 likes; isRead 0/1), push_comments (PushListCommentEntity's fields with uid and
     * isRead; channel 3), both with createTime in seconds; push_switches {uid, switch_0..switch_4}
     * (PushSwitchDetailEntity's names). The user is the "userid" header XOR 0x1CCE456.
     */
    private static Object messageCenter(Request request, Store store) {
        String header = request.header("userid");
        String uid = String.valueOf(Integer.parseInt(header == null || header.isEmpty() ? "0" : header) ^ 0x1CCE456);
        int page = request.intParam("page", 1);
        switch (request.lastSegment().toLowerCase()) {
            case "getindex":
                return center(store, uid);
            case "getcount":
                int unread = unread(store, uid, "push_messages", -1) + unread(store, uid, "push_comments", -1);
                return ok("data", Store.obj("resultNum", unread, "isRed", unread > 0));
            case "getpagelist":
                return messages(store, uid, request.intParam("channel", 0), page);
            case "getsyspagelist":
                return messages(store, uid, 2, page);
            case "getlikepagelist":
                return messages(store, uid, 5, page);
            case "getpostpagelist":
                List<JsonObject> comments = store.where("push_comments", "uid", uid);
                comments.sort(Comparator.comparingLong(c -> -c.get("createTime").getAsLong()));
                return ok("data", Store.obj("recordCount", comments.size(), "list", Store.array(Store.page(comments, page, 20))));
            case "getsysitem":
                return message(request, store, uid);
            case "readed":
                for (JsonObject m : store.filter("push_messages", m -> uid.equals(str(m, "uid"))
                        && str(m, "id").equals(request.param("notifyId")))) {
                    m.addProperty("isRead", 1);
                }
                return ok("data", "");
            case "readedall":
                for (String table : new String[]{"push_messages", "push_comments"}) {
                    for (JsonObject m : store.where(table, "uid", uid)) {
                        m.addProperty("isRead", 1);
                    }
                }
                return ok("data", "");
            case "getpushstate":
                return ok("data", Store.obj("type", 0, "item", switches(store, uid)));
            case "changeswitch":
                int type = request.intParam("type", -1);
                if (type < 0 || type > 4) {
                    return fail(-1, "no such switch");
                }
                JsonObject item = switches(store, uid);
                item.addProperty("switch_" + type, request.intParam("state", 1));
                return ok("data", Store.obj("type", type, "item", item));
            default:
                System.err.println("standin: no message center call " + request.path());
                return fail(404, "no such call");
        }
    }

    /** Each channel the user has messages in: its unread count, its newest message and time. */
    private static JsonObject center(Store store, String uid) {
        JsonArray channels = new JsonArray();
        for (int channel = 1; channel <= 5; channel++) {
            String table = channel == 3 ? "push_comments" : "push_messages";
            final int c = channel;
            List<JsonObject> list = store.filter(table, m -> uid.equals(str(m, "uid")) && (c == 3 || num(m, "channel") == c));
            if (list.isEmpty()) {
                continue;
            }
            list.sort(Comparator.comparingLong(m -> -m.get("createTime").getAsLong()));
            int unread = unread(store, uid, table, channel);
            channels.add(Store.obj("channel", channel, "newCount", unread, "isRed", unread > 0,
                    "lastTime", list.get(0).get("createTime").getAsLong(),
                    "lastContent", str(list.get(0), channel == 3 ? "content" : "title")));
        }
        return ok("data", Store.obj("list", channels));
    }

    private static int unread(Store store, String uid, String table, int channel) {
        return store.filter(table, m -> uid.equals(str(m, "uid")) && num(m, "isRead") == 0
                && (channel < 0 || channel == 3 || num(m, "channel") == channel)).size();
    }

    private static JsonObject messages(Store store, String uid, int channel, int page) {
        List<JsonObject> list = store.filter("push_messages", m -> uid.equals(str(m, "uid")) && num(m, "channel") == channel);
        list.sort(Comparator.comparingLong(m -> -m.get("createTime").getAsLong()));
        JsonArray items = new JsonArray();
        for (JsonObject m : Store.page(list, page, 20)) {
            items.add(expired(m));
        }
        return ok("data", Store.obj("recordCount", list.size(), "list", items));
    }

    /** A message as sent: past its endTime ("yyyy-MM-dd HH:mm:ss") it is expired. */
    private static JsonObject expired(JsonObject message) {
        JsonObject copy = Store.copy(message);
        String end = str(message, "endTime");
        copy.addProperty("isExpired", !end.isEmpty() && end.compareTo(
                new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date())) < 0);
        return copy;
    }

    /** One message (by id), read from now on. */
    private static JsonObject message(Request request, Store store, String uid) {
        List<JsonObject> found = store.filter("push_messages", m -> uid.equals(str(m, "uid"))
                && str(m, "id").equals(request.param("id")));
        if (found.isEmpty()) {
            return fail(201, "the message is gone");
        }
        found.get(0).addProperty("isRead", 1);
        return ok("data", Store.obj("messageItem", expired(found.get(0)), "recordCount", 1));
    }

    private static JsonObject switches(Store store, String uid) {
        JsonObject item = store.first("push_switches", "uid", uid);
        if (item == null) {
            item = store.insert("push_switches", null, Store.obj("uid", uid, "switch_0", 1, "switch_1", 1,
                    "switch_2", 1, "switch_3", 1, "switch_4", 1));
        }
        return item;
    }

    // ---- helpers: the forum's envelope, its GBK text, the current user ----

    private static JsonObject user(Request request, Store store) {
        String token = request.header("apptoken");
        JsonObject session = token == null ? null : store.first("forum_tokens", "token", token);
        return session == null ? null : store.first("forum_users", "uid", str(session, "uid"));
    }

    private static String uid(JsonObject user) {
        return str(user, "uid");
    }

    private static JsonObject ok(Object... fields) {
        JsonObject answer = Store.obj(fields);
        answer.addProperty("code", 200);
        answer.addProperty("msg", "ok");
        return answer;
    }

    private static JsonObject fail(int code, String msg) {
        return Store.obj("code", code, "msg", msg);
    }

    private static Server.Reply gbk(JsonElement answer) {
        return new Server.Reply(200, "application/json; charset=gbk", answer.toString().getBytes(GBK));
    }

    /**
     * A text field as the forum's client sends it: GBK, in a multipart part or a form (the core reads
     * text as UTF-8, so the field is read again here from the body's bytes).
     */
    private static String text(Request request, String name) {
        String type = request.header("content-type");
        if (type != null && type.startsWith("multipart/")) {
            String boundary = type.substring(type.indexOf("boundary=") + 9).split(";")[0].trim().replace("\"", "");
            String body = new String(request.bodyBytes(), java.nio.charset.StandardCharsets.ISO_8859_1);
            for (String part : body.split("--" + java.util.regex.Pattern.quote(boundary))) {
                int headersEnd = part.indexOf("\r\n\r\n");
                String headers = headersEnd < 0 ? "" : part.substring(0, headersEnd);
                if (headers.contains("name=\"" + name + "\"") && !headers.contains("filename=")) {
                    String value = part.substring(headersEnd + 4);
                    value = value.endsWith("\r\n") ? value.substring(0, value.length() - 2) : value;
                    return new String(value.getBytes(java.nio.charset.StandardCharsets.ISO_8859_1), GBK);
                }
            }
        }
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            for (String pair : new String(request.bodyBytes(), GBK).split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0 && name.equals(pair.substring(0, eq))) {
                    try {
                        return java.net.URLDecoder.decode(pair.substring(eq + 1), "GBK");
                    } catch (java.io.UnsupportedEncodingException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
        }
        return request.param(name);
    }

    private static int intOf(Request request, String name, int fallback) {
        try {
            return Integer.parseInt(text(request, name).trim());
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    private static String str(JsonObject record, String field) {
        return record != null && record.has(field) && !record.get(field).isJsonNull() ? record.get(field).getAsString() : "";
    }

    private static int num(JsonObject record, String field) {
        try {
            return Integer.parseInt(str(record, field));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
