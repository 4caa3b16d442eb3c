/*
 * Replacement for the app's HTTP backend, for tests and the start example: a small server on
 * 127.0.0.1 (the JDK's com.sun.net.httpserver and Gson) that answers every *.do call the app
 * makes. Its state is in memory: the fixed content (categories, infos, banners, subjects,
 * experts, organizations, communities, notices, texts, the admin user) is read from the
 * classpath resource /backend/data.json; everything else (users, SMS codes, views and
 * collections, comments, posts, replies, likes, messages, orders, drafts, feedback) is made by
 * requests. Every call is a form POST (query parameters count too), routed on the last path
 * segment whatever the host and prefix, and answered JSONP style: jsonpcallback + "([" + json
 * + "])", or "null([" + json + "])" when the request has no jsonpcallback field.
 * The handlers live in Accounts, Infos, Communities and Recharge.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class BackendServer {

    /** One record: a JSON object kept as an ordered map. */
    public static class Rec extends LinkedHashMap<String, Object> {
        public String s(String key) {
            Object v = get(key);
            return v == null ? null : String.valueOf(v);
        }
    }

    interface Handler {
        Rec handle(Map<String, String> p);
    }

    static final Gson GSON = new Gson();
    private static final Type REC_LIST = new TypeToken<List<Rec>>() {
    }.getType();

    private final HttpServer http;
    private final Map<String, Handler> routes = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    final Random random = new Random();
    private long lastId = 1000;

    // fixed content, from data.json
    private final JsonObject root;
    final List<Rec> cates, subCates, infos, banners, subjects, experts, orgs, orgCates, communities;
    // made by requests (the seed adds the admin user, the system notices and the circles' creators)
    final List<Rec> users = new ArrayList<>();
    final Map<String, String> smsCodes = new HashMap<>();
    final List<Rec> operas = new ArrayList<>();
    final List<Rec> comments = new ArrayList<>();
    final List<Rec> likes = new ArrayList<>();
    final List<Rec> members = new ArrayList<>();
    final List<Rec> notes = new ArrayList<>();
    final List<Rec> noteImages = new ArrayList<>();
    final List<Rec> replies = new ArrayList<>();
    final List<Rec> messages = new ArrayList<>();
    final List<Rec> orders = new ArrayList<>();
    final List<Rec> drafts = new ArrayList<>();
    final List<Rec> feedback = new ArrayList<>();

    public static BackendServer start() {
        return start(0);
    }

    /** Starts a server on 127.0.0.1 at the given port (0: a free one). */
    public static BackendServer start(int port) {
        try {
            BackendServer server = new BackendServer(port);
            server.http.start();
            return server;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private BackendServer(int port) throws IOException {
        InputStream in = BackendServer.class.getResourceAsStream("/backend/data.json");
        root = GSON.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), JsonObject.class);
        in.close();
        cates = seed(root, "cates");
        subCates = seed(root, "subCates");
        infos = seed(root, "infos");
        banners = seed(root, "banners");
        subjects = seed(root, "subjects");
        experts = seed(root, "experts");
        orgs = seed(root, "orgs");
        orgCates = seed(root, "orgCates");
        communities = seed(root, "communities");
        users.addAll(seed(root, "users"));
        messages.addAll(seed(root, "notices"));
        for (Rec m : messages) {
            m.put("state", 1);
        }
        for (Rec c : communities) {
            members.add(rec("community_id", c.s("community_id"), "user_id", c.s("creator"), "created", c.get("created")));
        }
        new Accounts(this);
        new Infos(this);
        new Communities(this);
        new Recharge(this);

        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::exchange);
    }

    /** A list from data.json; a "created" text ("yyyy-MM-dd HH:mm") becomes epoch ms. */
    private static List<Rec> seed(JsonObject root, String key) {
        List<Rec> list = GSON.fromJson(root.get(key), REC_LIST);
        for (Rec r : list) {
            if (r.get("created") != null) {
                try {
                    r.put("created", new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(r.s("created")).getTime());
                } catch (ParseException e) {
                    throw new IllegalArgumentException(e);
                }
            }
        }
        return list;
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** A single object of data.json (the rule, the introduction, the recharge settings...). */
    Rec fixed(String key) {
        return GSON.fromJson(root.get(key), Rec.class);
    }

    void route(String name, Handler handler) {
        routes.put(name, handler);
    }

    private void exchange(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        byte[] out;
        int status = 200;
        String type = "text/html;charset=utf-8";
        synchronized (this) {
            Map<String, String> p = new HashMap<>();
            form(ex.getRequestURI().getRawQuery(), p);
            form(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8), p);
            Handler handler = routes.get(path.substring(path.lastIndexOf('/') + 1));
            if (files.containsKey(path)) {
                out = files.get(path);
                type = "image/jpeg";
            } else if (handler == null) {
                status = 404;
                out = ("no such service: " + path).getBytes(StandardCharsets.UTF_8);
            } else {
                String json;
                try {
                    json = GSON.toJson(handler.handle(p));
                } catch (RuntimeException e) {
                    e.printStackTrace();
                    json = GSON.toJson(fail("服务器错误：" + e));
                }
                // The app strips every "([" and "])" from the body, so no bracket may sit next to
                // a parenthesis inside the JSON: parentheses only occur in strings, escape them.
                json = json.replace("(", "\\u0028").replace(")", "\\u0029");
                String callback = p.containsKey("jsonpcallback") ? p.get("jsonpcallback") : "null";
                out = (callback + "([" + json + "])").getBytes(StandardCharsets.UTF_8);
            }
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, out.length);
        OutputStream os = ex.getResponseBody();
        os.write(out);
        os.close();
    }

    private static void form(String text, Map<String, String> p) throws IOException {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            p.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            bytes.write(buf, 0, n);
        }
        return bytes.toByteArray();
    }

    // ---- helpers for the handlers ----

    static Rec rec(Object... keysAndValues) {
        Rec r = new Rec();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            r.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return r;
    }

    /** The envelope read by parseResponse: returnData is an array. */
    static Rec ok(String desc, List<?> list) {
        return rec("returnCode", "ok", "returnDesc", desc, "returnData", list);
    }

    /** The envelope read by parseListResponse: one page of all, with its counts. */
    static Rec okList(String desc, List<Rec> all, Map<String, String> p) {
        Rec page = rec("list", page(all, p.get("current"), p.get("size")),
                "totalcount", String.valueOf(all.size()), "commentsCount", String.valueOf(all.size()));
        return rec("returnCode", "ok", "returnDesc", desc, "returnData", page);
    }

    static Rec fail(String desc) {
        return rec("returnCode", "fail", "returnDesc", desc, "returnData", new ArrayList<>());
    }

    /** Page current (from 1) of the given size; all of it when no size is given. */
    static List<Rec> page(List<Rec> all, String current, String size) {
        if (empty(size)) {
            return all;
        }
        int n = Integer.parseInt(size);
        int from = (Math.max(empty(current) ? 1 : Integer.parseInt(current), 1) - 1) * n;
        return n <= 0 || from >= all.size() ? new ArrayList<Rec>() : new ArrayList<>(all.subList(from, Math.min(from + n, all.size())));
    }

    static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    static String or(String s, String other) {
        return empty(s) ? other : s;
    }

    /** A ServerTime: the fields of a serialized java.util.Date, of which the app reads time. */
    static Rec time(Object ms) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis((Long) ms);
        return rec("date", c.get(Calendar.DAY_OF_MONTH), "day", c.get(Calendar.DAY_OF_WEEK) - 1,
                "hours", c.get(Calendar.HOUR_OF_DAY), "minutes", c.get(Calendar.MINUTE),
                "month", c.get(Calendar.MONTH), "seconds", c.get(Calendar.SECOND), "time", ms,
                "timezoneOffset", -c.getTimeZone().getOffset((Long) ms) / 60000, "year", c.get(Calendar.YEAR) - 1900);
    }

    static String format(Object ms, String pattern) {
        return new SimpleDateFormat(pattern).format((Long) ms);
    }

    static Rec find(List<Rec> list, String key, String value) {
        if (value != null) {
            for (Rec r : list) {
                if (value.equals(r.s(key))) {
                    return r;
                }
            }
        }
        return null;
    }

    /** No city asked, or the item has none (nationwide), or the same city. */
    static boolean inCity(Rec r, String city) {
        return empty(city) || empty(r.s("city")) || city.equals(r.s("city"));
    }

    String newId() {
        return String.valueOf(++lastId);
    }

    Rec user(String userId) {
        return find(users, "user_id", userId);
    }

    boolean isAdmin(String userId) {
        Rec u = user(userId);
        return u != null && "1".equals(u.s("adminflag"));
    }

    /** Keeps a Base64 image sent by the app and returns the URL this server serves it at. */
    String saveImage(String base64, String folder) {
        if (empty(base64)) {
            return null;
        }
        String path = "/file/" + folder + "/" + newId() + ".jpg";
        files.put(path, Base64.getMimeDecoder().decode(base64));
        return url() + path;
    }

    private Rec likeOf(String kind, String id, String userId) {
        for (Rec l : likes) {
            if (l.s("kind").equals(kind) && l.s("id").equals(id) && l.s("user_id").equals(userId)) {
                return l;
            }
        }
        return null;
    }

    int likeCount(String kind, String id) {
        int n = 0;
        for (Rec l : likes) {
            n += l.s("kind").equals(kind) && l.s("id").equals(id) ? 1 : 0;
        }
        return n;
    }

    /** Likes a comment or reply, or takes the like back. */
    Rec toggleLike(String kind, String id, String userId) {
        Rec l = likeOf(kind, id, userId);
        if (l != null) {
            likes.remove(l);
            return ok("已取消点赞", new ArrayList<>());
        }
        likes.add(rec("kind", kind, "id", id, "user_id", userId));
        return ok("点赞成功", new ArrayList<>());
    }

    boolean liked(String kind, String id, String userId) {
        return likeOf(kind, id, userId) != null;
    }

    /** Leaves a message for a user (a join application "2", a reply "3"). */
    void message(String type, String toUser, String creator, String title, String content, Rec data) {
        List<Rec> list = new ArrayList<>();
        list.add(data);
        messages.add(rec("push_id", newId(), "type", type, "to_user", toUser, "creator", creator,
                "title", title, "content", content, "state", 1, "created", System.currentTimeMillis(), "data", list));
    }

    // ---- for tests: the server's state (copies of the lists; the records themselves are live) ----

    public synchronized List<Rec> users() {
        return new ArrayList<>(users);
    }

    public synchronized Rec userByMobile(String mobile) {
        return find(users, "mobile", mobile);
    }

    /** Adds a registered user directly, as reg.do would; returns it (its "user_id"). */
    public synchronized Rec addUser(String mobile, String password, String name) {
        Rec u = rec("user_id", newId(), "mobile", mobile, "password", password, "user_name", name,
                "adminflag", "0", "source", "1", "created", System.currentTimeMillis());
        users.add(u);
        return u;
    }

    /** The SMS code last made by mobileCode.do for this mobile, or null. */
    public synchronized String smsCode(String mobile) {
        return smsCodes.get(mobile);
    }

    public synchronized List<Rec> messages() {
        return new ArrayList<>(messages);
    }

    public synchronized List<Rec> orders() {
        return new ArrayList<>(orders);
    }

    /** Pays the order with this orderid ("1"), as WeChat Pay would; the billing stand-in never does. */
    public synchronized void payOrder(String orderid) {
        Rec o = find(orders, "orderid", orderid);
        o.put("paystatus", "1");
        o.put("paytime", format(System.currentTimeMillis(), "yyyy-MM-dd HH:mm"));
    }

    public synchronized List<Rec> drafts() {
        return new ArrayList<>(drafts);
    }

    public synchronized List<Rec> feedback() {
        return new ArrayList<>(feedback);
    }

    public synchronized List<Rec> notes() {
        return new ArrayList<>(notes);
    }

    public synchronized List<Rec> replies() {
        return new ArrayList<>(replies);
    }

    public synchronized List<Rec> comments() {
        return new ArrayList<>(comments);
    }

    /** Views ("type" 1) and collections ("type" 2, "is_store" 1 or 2). */
    public synchronized List<Rec> operas() {
        return new ArrayList<>(operas);
    }

    /** Publishes another Android version, the one getAndroidVersion.do answers. */
    public synchronized void setAndroidVersion(String version) {
        root.getAsJsonObject("android").addProperty("version", version);
    }

    /** The ids of the circles the user belongs to. */
    public synchronized List<String> communitiesOf(String userId) {
        List<String> ids = new ArrayList<>();
        for (Rec m : members) {
            if (m.s("user_id").equals(userId)) {
                ids.add(m.s("community_id"));
            }
        }
        return ids;
    }
}
