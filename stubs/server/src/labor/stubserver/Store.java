// Stand-in for the app's backend server, which cannot be had: its in-memory store (users,
// sessions, captchas, articles, advice, posts, activities, uploads, messages, Beidou cards)
// plus the seed data that only the server would hold.
package labor.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.zip.CRC32;

final class Store {
    static final class User {
        String userId, passwd, uuid, memberId, nick, gender = "", sign = "", icon = "", inviteCode,
                inviter = "", unId, memberCard = "", created, refreshToken = "", refreshExp = "",
                lastSignDay = "", failDay = "";
        int points, triesLeft = 5;
        final List<String> cmus = new ArrayList<>();
    }

    static final class Upload {
        String md5, userPath, imgType, owner;
        byte[] data;

        String key() { return userPath + "/" + md5 + "/" + imgType; }
    }

    static final long SESSION_IDLE_MS = 2 * 60 * 60 * 1000L;
    static final SecureRandom RND = new SecureRandom();

    final JsonObject seed;
    final Map<String, User> users = new LinkedHashMap<>();
    final Map<String, String> sessions = new HashMap<>();      // raw session id -> userId
    final Map<String, Long> sessionSeen = new HashMap<>();
    final Map<String, String[]> captchas = new HashMap<>();    // token -> phone, code, expiry millis
    final Map<String, Upload> uploads = new LinkedHashMap<>(); // md5 -> file
    final List<JsonObject> articles = new ArrayList<>(), advices = new ArrayList<>(), posts = new ArrayList<>(),
            activities = new ArrayList<>(), messages = new ArrayList<>(), cards = new ArrayList<>(),
            cardLogs = new ArrayList<>(), orders = new ArrayList<>(), suggestions = new ArrayList<>(),
            locations = new ArrayList<>(), steps = new ArrayList<>();
    private int seq = 1000;

    Store(JsonObject seed) {
        this.seed = seed;
        for (JsonElement e : arr("users")) {
            JsonObject o = e.getAsJsonObject();
            User u = addUser(s(o, "userId"), s(o, "passwd"));
            u.nick = s(o, "userNick");
            u.points = o.has("points") ? o.get("points").getAsInt() : 0;
        }
        String author = users.isEmpty() ? "" : users.keySet().iterator().next();
        for (JsonElement e : arr("articles")) {
            JsonObject a = e.getAsJsonObject().deepCopy();
            JsonArray content = a.has("content") ? a.remove("content").getAsJsonArray() : new JsonArray();
            a.addProperty("articleContentJson", richText(content));
            a.addProperty("id", nextId());
            if (!a.has("authorId")) a.addProperty("authorId", author);
            a.addProperty("status", "1");
            a.addProperty("createTime", s(a, "createTime").isEmpty() ? now() : s(a, "createTime"));
            a.addProperty("lastModifyTime", s(a, "createTime"));
            a.add("greets", new JsonArray());
            a.add("comments", new JsonArray());
            articles.add(a);
        }
        for (JsonElement e : arr("activities")) {
            JsonObject a = e.getAsJsonObject().deepCopy();
            a.addProperty("acId", nextId());
            a.addProperty("createTime", now());
            if (a.has("content")) a.addProperty("acContent", richText(a.remove("content").getAsJsonArray()));
            activities.add(a);
        }
        for (JsonElement e : arr("advices")) advices.add(e.getAsJsonObject().deepCopy());
        for (JsonElement e : arr("messages")) message("", e.getAsJsonObject().deepCopy());
        for (JsonElement e : arr("orders")) orders.add(e.getAsJsonObject().deepCopy());
    }

    // ---- seed access ----
    JsonArray arr(String key) {
        return seed.has(key) ? seed.getAsJsonArray(key) : new JsonArray();
    }

    JsonObject obj(String key) {
        return seed.has(key) ? seed.getAsJsonObject(key) : new JsonObject();
    }

    static String s(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    String defaultUnId() { return s(obj("union"), "unId"); }

    String defaultCmuId() {
        JsonArray c = arr("communities");
        return c.size() == 0 ? "" : s(c.get(0).getAsJsonObject(), "cmuId");
    }

    JsonObject community(String cmuId) {
        for (JsonElement e : arr("communities"))
            if (s(e.getAsJsonObject(), "cmuId").equals(cmuId)) return e.getAsJsonObject();
        return null;
    }

    // ---- ids, times, codes ----
    synchronized String nextId() { return String.valueOf(++seq); }

    static String now() { return fmt("yyyy-MM-dd HH:mm:ss", System.currentTimeMillis()); }

    static String today() { return fmt("yyyy-MM-dd", System.currentTimeMillis()); }

    static String fmt(String pattern, long millis) { return new SimpleDateFormat(pattern).format(new Date(millis)); }

    static String hex(int bytes) {
        byte[] b = new byte[bytes];
        RND.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    static String digits(int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) sb.append(RND.nextInt(10));
        return sb.toString();
    }

    /** Base64 of the rich-text JSON array the app writes (showOrder filled in). */
    static String richText(JsonArray items) {
        for (int i = 0; i < items.size(); i++) items.get(i).getAsJsonObject().addProperty("showOrder", String.valueOf(i));
        return Base64.getEncoder().encodeToString(items.toString().getBytes(StandardCharsets.UTF_8));
    }

    // ---- users and sessions ----
    User addUser(String phone, String passwd) {
        User u = new User();
        u.userId = phone;
        u.passwd = passwd;
        u.uuid = UUID.randomUUID().toString().replace("-", "");
        u.memberId = "M" + nextId();
        u.nick = "用户" + phone.substring(Math.max(0, phone.length() - 4));
        u.unId = defaultUnId();
        u.created = now();
        if (!defaultCmuId().isEmpty()) u.cmus.add(defaultCmuId());
        do {
            u.inviteCode = Long.toString(1_000_000L + RND.nextInt(30_000_000), 36).toUpperCase();
        } while (byInvite(u.inviteCode) != null);
        users.put(phone, u);
        return u;
    }

    User byInvite(String code) {
        for (User u : users.values()) if (u.inviteCode != null && u.inviteCode.equalsIgnoreCase(code)) return u;
        return null;
    }

    User byUuid(String uuid) {
        for (User u : users.values()) if (u.uuid.equals(uuid)) return u;
        return null;
    }

    /** A new raw session id (32 hex chars). */
    String openSession(User u) {
        String sid = hex(16);
        sessions.put(sid, u.userId);
        sessionSeen.put(sid, System.currentTimeMillis());
        return sid;
    }

    /** The user of a live session, or null. Use refreshes the idle timer. */
    User session(String sid) {
        if (sid == null || sid.isEmpty() || !sessions.containsKey(sid)) return null;
        long t = System.currentTimeMillis();
        if (t - sessionSeen.get(sid) > SESSION_IDLE_MS) {
            sessions.remove(sid);
            sessionSeen.remove(sid);
            return null;
        }
        sessionSeen.put(sid, t);
        return users.get(sessions.get(sid));
    }

    void closeSession(String sid) {
        sessions.remove(sid);
        sessionSeen.remove(sid);
    }

    /** The encoded form the app decodes: Base64(SID + ":" + CRC32(SID) as 8 lower-case hex digits). */
    static String encodeSession(String sid) {
        CRC32 crc = new CRC32();
        crc.update(sid.getBytes(StandardCharsets.UTF_8));
        String text = sid + ":" + String.format("%08x", crc.getValue());
        return Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8));
    }

    // ---- messages ----
    /** Adds a message for one user ("" = everyone). Keys follow MsgBean: id, title, content, date, type, cate. */
    void message(String toUser, JsonObject m) {
        m.addProperty("id", nextId());
        m.addProperty("to", toUser);
        if (!m.has("date")) m.addProperty("date", now());
        if (!m.has("type")) m.addProperty("type", 1);
        if (!m.has("cate")) m.addProperty("cate", 4);
        messages.add(m);
    }

    void message(String toUser, String title, String content) {
        JsonObject m = new JsonObject();
        m.addProperty("title", title);
        m.addProperty("content", content);
        message(toUser, m);
    }

    // ---- image keys and URLs ----
    static final String IMAGE_BASE = "https://www.labor-app.example/ehomeApp/images/";

    static String imageUrl(String key) {
        return key == null || key.isEmpty() || key.startsWith("http") ? (key == null ? "" : key) : IMAGE_BASE + key;
    }

    Upload findUpload(String path) {
        for (String seg : path.split("/")) {
            String m = seg.contains(".") ? seg.substring(0, seg.indexOf('.')) : seg;
            if (uploads.containsKey(m)) return uploads.get(m);
        }
        return null;
    }

    static <T> List<T> page(List<T> all, int begnum, int fetchnum) {
        int from = Math.max(1, begnum) - 1;
        if (from >= all.size() || fetchnum <= 0) return new ArrayList<>();
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + fetchnum)));
    }
}
