// Stand-in for the app's backend server, which cannot be had: the dispatcher. It answers each
// (flow, flowActionName) call that the app makes, from the in-memory Store.
package labor.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

import labor.stubserver.Store.Upload;
import labor.stubserver.Store.User;

import static labor.stubserver.Store.s;

final class Flows {
    /** A reply: status, content type, body. */
    record Out(int status, String type, byte[] body) {
        static Out json(JsonElement e) {
            return new Out(200, "application/json;charset=UTF-8", e.toString().getBytes(StandardCharsets.UTF_8));
        }

        static Out text(String type, String s) {
            return new Out(200, type + ";charset=UTF-8", s.getBytes(StandardCharsets.UTF_8));
        }
    }

    /** Calls refused without a live dse_sessionId. */
    static final Set<String> SESSION = Set.of("labor_advise/labor_advise_query", "labor_advise/labor_advise_add",
            "articlemgt/article_zan", "labor_articlemgt/labor_article_comment", "articlemgt/myArticle",
            "articlemgt/disable_article_op", "articlemgt/article_add_op", "cmu_share/submitShare",
            "app_activity/newmyactivity", "app_activity/edit_my_activity", "labor_member_card/bind_member_card",
            "subscribe/nav_card_homepage", "subscribe/activate", "beidou/bds_login", "beidou/bds_active_card",
            "twocode/proc_verify_code", "twocode/proc_succeed_bind", "twocode/proc_warm",
            "app_user_setting/editusersignature", "app_user_setting/editusernick", "app_user_setting/editusergender",
            "app_user/myInviteUser", "app_user/upload_icon", "images/upload", "app_suggest/suggest",
            "app_labor_push/labor_get_msg", "app_ncmu/cmu_info", "app_ncmu/cmu_ind_list", "app_ncmu/focus",
            "location/user_location", "app_point/point_sign", "app_order/order_count");

    static final String BDS_API = "https://www.labor-app.example/ehomeApp/bds_api.flowc";

    private final Store st;
    private final Map<String, JsonObject> bdsTokens = new HashMap<>(); // activation token -> pending card
    private final Map<String, JsonObject> qrTokens = new HashMap<>();  // tokenTwo -> card

    Flows(Store st) {
        this.st = st;
    }

    // ---------------------------------------------------------------------------------------
    synchronized Out handle(Req r) {
        String flow = r.flow(), op = r.op(), key = flow + "/" + op;
        User u = st.session(r.get("dse_sessionId"));
        if (flow.equals("signoff")) return Out.json(signoff(r));
        if (flow.equals("labor_login")) return Out.json(op.equals("auto_login") ? autoLogin(r) : login(r));
        if (flow.equals("labor_regist")) return Out.json(register(r));
        if (SESSION.contains(key) && u == null) {
            JsonObject o = err("-1", "会话已失效，请重新登录");
            o.addProperty("flag", "-1");
            return Out.json(o);
        }
        Object res = switch (key) {
            case "app_user/reg_get_captcha" -> captcha(r);
            case "upgrade/version_upgrade" -> ok(st.obj("version").deepCopy());
            case "labor_main/labor_main_data" -> laborMain(r);
            case "labor_shop/labor_shop_main" -> shopMain(r);
            case "labor_shop/labor_shop_main_goods" -> shopGoods(r);
            case "labor_policy/labor_policy_query" -> policies(r);
            case "labor_policy/labor_policy_query_type" -> policyColumn(r);
            case "labor_advise/labor_advise_query" -> advices(r, u);
            case "labor_advise/labor_advise_add" -> adviceAdd(r, u);
            case "articlemgt/article_detail_op" -> articleDetail(r);
            case "articlemgt/article_comment_list" -> commentList(r);
            case "articlemgt/article_zan" -> zan(r, u);
            case "labor_articlemgt/labor_article_comment" -> comment(r, u);
            case "article_recom/article_recommend" -> recommend();
            case "articlemgt/myArticle" -> myArticles(r, u);
            case "articlemgt/disable_article_op" -> disableArticle(r, u);
            case "articlemgt/article_add_op" -> publishArticle(r, u);
            case "articlemgt/article_list_op" -> squareArticles(r);
            case "cmu_share/submitShare" -> share(r, u);
            case "homepage/activity_homepage_data_op" -> activityHome();
            case "homepage/activity_list_by_type_op" -> activityList(r);
            case "app_activity/newmyactivity", "app_activity/edit_my_activity" -> saveActivity(r, u);
            case "labor_member_card/bind_member_card" -> bindCard(r, u);
            case "subscribe/nav_card_homepage" -> beidouHome(u);
            case "beidou/bds_login" -> ok(o("logonUrl", "https://mobile.example/bdssc/mIndex.jsp?ticket=" + Store.hex(8)));
            case "twocode/proc_warm" -> ok(o("prodDesc", s(st.obj("beidou"), "prodDesc")));
            case "beidou/bds_active_card" -> beidouApply(r, u);
            case "bds_api/bds_activate" -> beidouCheck(r);
            case "subscribe/activate" -> beidouActivate(r, u);
            case "twocode/proc_verify_code" -> beidouVerify(r);
            case "twocode/proc_succeed_bind" -> beidouFollow(r, u);
            case "app_user_setting/editusersignature" -> setProfile(u, "userSign", r.get("userSign"));
            case "app_user_setting/editusernick" -> setProfile(u, "userNick", r.get("userNick"));
            case "app_user_setting/editusergender" -> setProfile(u, "userGender", r.get("userGender"));
            case "app_user/myInviteUser" -> invited(u);
            case "app_user/upload_icon", "images/upload" -> upload(r, u, op.equals("upload_icon"));
            case "app_suggest/suggest" -> suggest(r, u);
            case "app_labor_push/labor_get_msg" -> messages(r, u);
            case "app_ncmu/cmu_info" -> cmuInfo(r);
            case "app_ncmu/cmu_ind_list" -> myCommunities(u);
            case "app_ncmu/focus" -> focus(r, u);
            case "app_notice/app_notice_list_v2" -> notices(r);
            case "location/user_location" -> location(r, u);
            case "app_cmu/advs" -> Out.text("text/xml", advXml());
            case "appbank/getBankData" -> ok(o("datalist", st.arr("bankData").deepCopy()));
            case "app_point/point_sign" -> pointSign(u);
            case "app_order/order_count" -> orderCount(u);
            case "weather/weather_query" -> weather(r, u);
            case "app_main/main_data" -> mainData(r);
            case "app_walking/step_upload" -> steps(r);
            default -> null;
        };
        if (res == null) {
            System.out.println("[stub-server] unknown call: " + key + " " + r.path);
            return Out.json(err("-1", "unknown call"));
        }
        return res instanceof Out out ? out : Out.json((JsonElement) res);
    }

    // ---- JSON helpers ----
    static JsonObject o(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            Object v = kv[i + 1];
            o.add((String) kv[i], v instanceof JsonElement e ? e : v instanceof Number n ? new JsonPrimitive(n)
                    : new JsonPrimitive(v == null ? "" : String.valueOf(v)));
        }
        return o;
    }

    static JsonObject ok(JsonObject o) {
        o.addProperty("retCode", "0");
        o.addProperty("retcode", "0");
        return o;
    }

    static JsonObject ok() { return ok(new JsonObject()); }

    static JsonObject err(String code, String msg) {
        return o("retCode", code, "retcode", code, "errorMsg", msg, "errMsg", msg);
    }

    static JsonArray list(List<JsonObject> items) {
        JsonArray a = new JsonArray();
        items.forEach(a::add);
        return a;
    }

    static List<JsonObject> filter(List<JsonObject> all, Predicate<JsonObject> p) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject x : all) if (p.test(x)) out.add(x);
        return out;
    }

    static List<JsonObject> newestFirst(List<JsonObject> l, String dateKey) {
        List<JsonObject> c = new ArrayList<>(l);
        c.sort(Comparator.comparing((JsonObject x) -> s(x, dateKey)).thenComparing(x -> num(s(x, "id")))
                .reversed());
        return c;
    }

    static long num(String s) {
        try {
            return Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static List<JsonObject> objs(JsonArray a) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement e : a) l.add(e.getAsJsonObject());
        return l;
    }

    /** Splits an image key "userPath/md5/imgType" into its three parts. */
    static String[] keyParts(String key) {
        int b = key.lastIndexOf('/'), a = b < 0 ? -1 : key.lastIndexOf('/', b - 1);
        if (a < 0) return new String[]{"", key, ""};
        return new String[]{key.substring(0, a), key.substring(a + 1, b), key.substring(b + 1)};
    }

    String nickOf(String userId, String fallback) {
        User x = st.users.get(userId);
        return x == null ? fallback : x.nick;
    }

    String iconOf(String userId) {
        User x = st.users.get(userId);
        return x == null ? "" : x.icon;
    }

    // ---- A. account ----
    private JsonObject loginReply(User u) {
        String sid = st.openSession(u);
        long t = System.currentTimeMillis();
        u.refreshToken = Store.hex(16);
        u.refreshExp = Store.fmt("yyyyMMddHHmmss", t + 30L * 24 * 3600 * 1000);
        String cmu = u.cmus.isEmpty() ? "" : u.cmus.get(0);
        JsonObject c = st.community(cmu);
        return ok(o("sessionId", Store.encodeSession(sid), "uuid", u.uuid, "userId", u.userId,
                "memberId", u.memberId, "userNick", u.nick, "userName", u.userId, "userMobile", u.userId,
                "userGender", u.gender, "userSign", u.sign, "userIcon", u.icon, "points", String.valueOf(u.points),
                "inviteCode", u.inviteCode, "communityRoles", cmu.isEmpty() ? "" : cmu + "_" + s(c, "role"),
                "tags", "labor," + u.unId, "cmuInfo", cmu.isEmpty() ? "" : cmu + "_AR01|" + cmu + "_AR02",
                "cmuId", cmu, "cmuName", s(c, "cmuName"), "unId", u.unId, "loginType", "1",
                "isExsit", u.memberCard.isEmpty() ? "0" : "1",
                "accessToken", Store.hex(16), "accessTokenExp", Store.fmt("yyyyMMddHHmmss", t + 2 * 3600 * 1000),
                "refreshToken", u.refreshToken, "refreshTokenExp", u.refreshExp));
    }

    private JsonObject login(Req r) {
        String id = r.any("userId", "mobile"), pw = r.get("passwd");
        if (id.isEmpty() || pw.isEmpty()) return err("AUTH-ERR-120010", "请输入手机号和密码");
        User u = st.users.get(id);
        if (u == null) return err("AUTH-ERR-120011", "该手机号尚未注册");
        if (!Store.today().equals(u.failDay)) u.triesLeft = 5;
        if (u.triesLeft <= 0) return err("AUTH-ERR-120013", "密码错误次数过多，请明天再试");
        if (!u.passwd.equals(pw)) {
            u.failDay = Store.today();
            u.triesLeft--;
            JsonObject e = err("AUTH-ERR-120012", "账号密码错误");
            e.addProperty("errNum", String.valueOf(u.triesLeft));
            return e;
        }
        u.triesLeft = 5;
        return loginReply(u);
    }

    private JsonObject autoLogin(Req r) {
        User u = st.byUuid(r.get("uuid"));
        String now = Store.fmt("yyyyMMddHHmmss", System.currentTimeMillis());
        if (u == null || u.refreshToken.isEmpty() || !u.refreshToken.equals(r.get("refreshToken"))
                || u.refreshExp.compareTo(now) < 0) return err("AUTH-ERR-120021", "登录已过期，请重新登录");
        return loginReply(u);
    }

    private JsonObject captcha(Req r) {
        String phone = r.get("userId");
        if (!phone.matches("1\\d{10}")) return err("-1", "请输入正确的手机号");
        if ("4".equals(r.get("busiKind")) && st.users.containsKey(phone))
            return err("-1", "该手机号已注册，请直接登录");
        String code = Store.digits(6), token = Store.hex(16), seq = Store.digits(10);
        st.captchas.put(token, new String[]{phone, code, String.valueOf(System.currentTimeMillis() + 10 * 60_000)});
        System.out.println("[stub-server] captcha for " + phone + ": " + code);
        System.setProperty("labor.stubserver.captcha." + phone, code);
        return ok(o("token", token, "seqno", seq));
    }

    private JsonObject register(Req r) {
        String phone = r.get("userId"), pw = r.get("passwd");
        String[] c = st.captchas.get(r.get("token"));
        if (c == null || !c[0].equals(phone) || Long.parseLong(c[2]) < System.currentTimeMillis())
            return err("-1", "短信验证码已失效，请重新获取");
        if (!c[1].equals(r.get("captcha"))) return err("-1", "短信验证码错误");
        if (!pw.matches("[A-Za-z0-9]{8,20}")) return err("-1", "密码须为8至20位字母或数字");
        if (st.users.containsKey(phone)) return err("-1", "该手机号已注册，请直接登录");
        st.captchas.remove(r.get("token"));
        User u = st.addUser(phone, pw);
        User inviter = st.byInvite(r.any("inviteCode", "invitCode"));
        if (inviter != null) {
            u.inviter = inviter.userId;
            st.message(inviter.userId, "邀请成功", "您邀请的好友 " + u.nick + " 已注册成功");
        }
        st.message(u.userId, "欢迎加入", "欢迎您注册成为" + s(st.obj("union"), "unName") + "会员！");
        return loginReply(u);
    }

    private JsonObject signoff(Req r) {
        st.closeSession(r.get("dse_sessionId"));
        return ok();
    }

    // ---- B. labor home, shop, policy, advice ----
    private List<JsonObject> allPolicies() {
        List<JsonObject> all = new ArrayList<>();
        for (JsonObject col : objs(st.arr("policyColumns")))
            for (JsonObject p : objs(col.getAsJsonArray("policies"))) {
                JsonObject x = p.deepCopy();
                x.addProperty("columnId", s(col, "columnId"));
                all.add(x);
            }
        return newestFirst(all, "time");
    }

    static JsonObject policyItem(JsonObject p, String dateKey) {
        return o("id", s(p, "id"), "title", s(p, "title"), dateKey, s(p, "time"), "url", s(p, "url"));
    }

    private JsonObject laborMain(Req r) {
        JsonArray policies = new JsonArray(), goods = new JsonArray();
        for (JsonObject p : Store.page(allPolicies(), 1, 5)) policies.add(policyItem(p, "createTime"));
        for (JsonObject g : objs(st.arr("goods")))
            if ("1".equals(s(g, "recommend"))) {
                String[] k = keyParts(s(g, "img"));
                goods.add(o("id", s(g, "goodsId"), "itemId", s(g, "goodsId"), "itemName", s(g, "goodsName"),
                        "zoneCode", s(g, "zoneCode"), "logoPic", k[1], "userpath", k[0], "imgtype", k[2],
                        "itemPrice", s(g, "priceForSell"), "originalPrice", s(g, "originalPrice"),
                        "totalSellQuantity", s(g, "totalSellQuantity"), "longitude", s(g, "longitude"),
                        "latitude", s(g, "latitude"), "recommend", "1", "url", s(g, "url")));
            }
        return ok(o("unId", r.get("unId"), "policy_list", policies, "noticeList", st.arr("notices").deepCopy(),
                "goods_list", goods));
    }

    /** Great-circle distance in metres (0 when the position is unknown). */
    static int distance(double lat1, double lng1, double lat2, double lng2) {
        if (lat1 == 0 && lng1 == 0) return 0;
        double p = Math.PI / 180, a = Math.sin((lat2 - lat1) * p / 2), b = Math.sin((lng2 - lng1) * p / 2);
        double h = a * a + Math.cos(lat1 * p) * Math.cos(lat2 * p) * b * b;
        return (int) Math.round(2 * 6371000 * Math.asin(Math.sqrt(h)));
    }

    private List<JsonObject> goodsNear(Req r) {
        double lat = parseD(r.get("latitude")), lng = parseD(r.any("longtitude", "longitude"));
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject g : objs(st.arr("goods"))) {
            double glat = parseD(s(g, "latitude")), glng = parseD(s(g, "longitude"));
            out.add(o("goodsId", s(g, "goodsId"), "goodsName", s(g, "goodsName"), "goodsPics", s(g, "img"),
                    "priceForSell", s(g, "priceForSell"), "originalPrice", s(g, "originalPrice"),
                    "totalSellQuantity", s(g, "totalSellQuantity"), "longitude", glng, "latitude", glat,
                    "recommend", s(g, "recommend"), "url", s(g, "url"), "distance", distance(lat, lng, glat, glng)));
        }
        out.sort(Comparator.comparingInt(x -> x.get("distance").getAsInt()));
        return out;
    }

    static double parseD(String s) {
        try {
            return Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private JsonObject shopMain(Req r) {
        JsonObject shop = st.obj("shop");
        List<JsonObject> goods = goodsNear(r);
        return ok(o("totalNum", goods.size(), "recommendUrl", s(shop, "recommendUrl"),
                "menus", shop.get("menus").deepCopy(), "promotionList", shop.get("promotionList").deepCopy(),
                "shopList", shop.get("shopList").deepCopy(), "goods", list(Store.page(goods, 1, 15))));
    }

    private JsonObject shopGoods(Req r) {
        List<JsonObject> goods = goodsNear(r);
        return ok(o("totalNum", goods.size(), "goods",
                list(Store.page(goods, r.num(1, "begnum"), r.num(15, "fetchnum")))));
    }

    private JsonObject policies(Req r) {
        JsonArray datas = new JsonArray();
        for (JsonObject col : objs(st.arr("policyColumns"))) {
            JsonArray items = new JsonArray();
            for (JsonObject p : Store.page(newestFirst(objs(col.getAsJsonArray("policies")), "time"), 1, 3))
                items.add(policyItem(p, "time"));
            datas.add(o("columnId", s(col, "columnId"), "columnName", s(col, "columnName"), "policyList", items));
        }
        return ok(o("unId", r.get("unId"), "datas", datas));
    }

    private JsonObject policyColumn(Req r) {
        String col = r.get("columnId");
        List<JsonObject> all = filter(allPolicies(), p -> s(p, "columnId").equals(col));
        JsonArray items = new JsonArray();
        for (JsonObject p : Store.page(all, r.num(1, "begNum", "begnum"), r.num(15, "fetchNum", "fetchnum")))
            items.add(policyItem(p, "createTime"));
        return ok(o("totalnum", all.size(), "totalNum", all.size(), "policys", items));
    }

    private JsonObject advices(Req r, User u) {
        boolean mine = "1".equals(r.get("justMe"));
        String unId = r.any("unId", "unid");
        List<JsonObject> all = newestFirst(filter(st.advices, a -> (!mine || s(a, "userId").equals(u.userId))
                && (unId.isEmpty() || s(a, "unId").isEmpty() || s(a, "unId").equals(unId))), "createTime");
        JsonArray out = new JsonArray();
        for (JsonObject a : Store.page(all, r.num(1, "begnum"), r.num(15, "fetchnum"))) {
            String[] icon = keyParts(iconOf(s(a, "userId")));
            out.add(o("id", s(a, "id"), "title", s(a, "title"), "content", s(a, "content"),
                    "createTime", s(a, "createTime"), "userNick", nickOf(s(a, "userId"), s(a, "userNick")),
                    "imgMd5", icon[1], "userpath", icon[0], "imgtype", icon[2], "replyer", s(a, "replyer"),
                    "replyContent", s(a, "replyContent"), "replyTime", s(a, "replyTime"), "unId", s(a, "unId"),
                    "isSelf", s(a, "userId").equals(u.userId) ? "1" : "0"));
        }
        return ok(o("totalnum", all.size(), "totalNum", all.size(), "advises", out));
    }

    private JsonObject adviceAdd(Req r, User u) {
        String title = r.get("advTitle"), content = r.get("advContent");
        if (title.isEmpty() || content.isEmpty()) return err("-1", "请填写建议标题和内容");
        if (content.length() > 288) return err("-1", "建议内容不能超过288字");
        st.advices.add(o("id", st.nextId(), "userId", u.userId, "title", title, "content", content,
                "createTime", Store.now(), "unId", r.get("unId").isEmpty() ? u.unId : r.get("unId")));
        st.message(u.userId, "建议已收到", "您的建议《" + title + "》已提交，我们会尽快答复。");
        return ok();
    }

    // ---- C. articles, stories, square ----
    private JsonObject article(String id) {
        for (JsonObject a : st.articles) if (s(a, "id").equals(id)) return a;
        return null;
    }

    private JsonObject articleItem(JsonObject a) {
        String[] cover = keyParts(s(a, "coverImage"));
        String author = s(a, "authorId");
        return o("id", s(a, "id"), "title", s(a, "title"), "summary", s(a, "summary"), "md5", cover[1],
                "coverImage", s(a, "coverImage"), "createTime", s(a, "createTime"), "dateTime", s(a, "createTime"),
                "lastModifyTime", s(a, "lastModifyTime"), "authorId", author,
                "authorName", nickOf(author, s(a, "authorName")),
                "authorIco", st.users.containsKey(author) ? iconOf(author) : s(a, "authorIco"),
                "communityId", s(a, "communityId"), "communityName", s(a, "communityName"),
                "status", s(a, "status"), "activityId", s(a, "activityId"), "articleType", s(a, "articleType"),
                "viewTimes", s(a, "viewTimes").isEmpty() ? "0" : s(a, "viewTimes"),
                "greetNum", a.getAsJsonArray("greets").size(), "commentNum", a.getAsJsonArray("comments").size());
    }

    private JsonObject articles(List<JsonObject> all, int beg, int fetch) {
        JsonArray out = new JsonArray();
        for (JsonObject a : Store.page(all, beg, fetch)) out.add(articleItem(a));
        return ok(o("totalNum", all.size(), "total", all.size(), "articleList", out));
    }

    private List<JsonObject> visibleArticles() {
        return newestFirst(filter(st.articles, a -> "1".equals(s(a, "status"))), "createTime");
    }

    private JsonObject commentItem(JsonObject c) {
        String[] icon = keyParts(iconOf(s(c, "userId")));
        return o("userId", s(c, "userId"), "userNick", nickOf(s(c, "userId"), s(c, "userNick")),
                "commentTime", s(c, "commentTime"), "comment", s(c, "comment"),
                "imgMd5", icon[1], "imgPath", icon[0], "imgType", icon[2]);
    }

    private JsonArray comments(JsonObject a, int beg, int fetch) {
        List<JsonObject> all = objs(a.getAsJsonArray("comments"));
        java.util.Collections.reverse(all);
        JsonArray out = new JsonArray();
        for (JsonObject c : Store.page(all, beg, fetch)) out.add(commentItem(c));
        return out;
    }

    private JsonObject articleDetail(Req r) {
        JsonObject a = article(r.get("articleId"));
        if (a == null) return err("-1", "文章不存在");
        if (!r.get("uuid").isEmpty()) a.addProperty("viewTimes", String.valueOf(num(s(a, "viewTimes")) + 1));
        JsonObject out = articleItem(a);
        out.addProperty("articleContentJson", s(a, "articleContentJson"));
        JsonArray greets = new JsonArray();
        List<JsonObject> gl = objs(a.getAsJsonArray("greets"));
        java.util.Collections.reverse(gl);
        for (JsonObject g : gl) {
            String icon = iconOf(s(g, "userId"));
            greets.add(o("userId", s(g, "userId"), "userNick", nickOf(s(g, "userId"), ""), "userIcon", icon,
                    "url", icon.isEmpty() ? "" : Store.imageUrl(icon), "greetTime", s(g, "time")));
        }
        out.add("greetList", greets);
        out.add("commentList", comments(a, 1, 20));
        return ok(out);
    }

    private JsonObject commentList(Req r) {
        JsonObject a = article(r.get("articleId"));
        if (a == null) return err("-1", "文章不存在");
        return ok(o("totalNum", a.getAsJsonArray("comments").size(),
                "commentList", comments(a, r.num(1, "begnum"), r.num(99999, "fetchnum"))));
    }

    private JsonObject zan(Req r, User u) {
        JsonObject a = article(r.get("articleId"));
        if (a == null || !"1".equals(s(a, "status"))) return err("-1", "文章不存在");
        for (JsonObject g : objs(a.getAsJsonArray("greets")))
            if (s(g, "userId").equals(u.userId)) return err("-2", "您已经赞过了");
        a.getAsJsonArray("greets").add(o("userId", u.userId, "time", Store.now()));
        if (!s(a, "authorId").equals(u.userId))
            st.message(s(a, "authorId"), "收到点赞", u.nick + " 赞了您的文章《" + s(a, "title") + "》");
        return ok(o("greetNum", a.getAsJsonArray("greets").size()));
    }

    private JsonObject comment(Req r, User u) {
        JsonObject a = article(r.get("articleId"));
        String text = r.get("comment");
        if (a == null || !"1".equals(s(a, "status"))) return err("-1", "文章不存在");
        if (text.isEmpty()) return err("-1", "评论内容不能为空");
        if (text.length() > 500) return err("-1", "评论不能超过500字");
        a.getAsJsonArray("comments").add(o("userId", u.userId, "comment", text, "commentTime", Store.now()));
        if (!s(a, "authorId").equals(u.userId))
            st.message(s(a, "authorId"), "收到评论", u.nick + " 评论了您的文章《" + s(a, "title") + "》：" + text);
        return ok(o("commentNum", a.getAsJsonArray("comments").size()));
    }

    private JsonObject recommend() {
        List<JsonObject> all = visibleArticles();
        all.sort(Comparator.comparingLong((JsonObject a) -> num(s(a, "viewTimes"))).reversed());
        return articles(all, 1, 5);
    }

    private JsonObject myArticles(Req r, User u) {
        return articles(filter(visibleArticles(), a -> s(a, "authorId").equals(u.userId)),
                r.num(1, "begNum", "begnum"), r.num(10, "fetchNum", "fetchnum"));
    }

    private JsonObject squareArticles(Req r) {
        return articles(visibleArticles(), r.num(1, "begnum", "begNum"), r.num(10, "fetchnum", "fetchNum"));
    }

    private JsonObject disableArticle(Req r, User u) {
        JsonObject a = article(r.get("id"));
        if (a == null || !s(a, "authorId").equals(u.userId)) return err("-1", "文章不存在或无权操作");
        a.addProperty("status", "0");
        return ok();
    }

    private JsonObject publishArticle(Req r, User u) {
        String title = r.get("title"), content = r.get("articleContentJson");
        if (title.isEmpty()) return err("-1", "请输入标题");
        try {
            JsonParser.parseString(new String(Base64.getMimeDecoder().decode(content), StandardCharsets.UTF_8))
                    .getAsJsonArray();
        } catch (RuntimeException e) {
            return err("-1", "文章内容格式错误");
        }
        JsonObject a;
        if (!r.get("articleId").isEmpty()) {
            a = article(r.get("articleId"));
            if (a == null || !s(a, "authorId").equals(u.userId)) return err("-1", "文章不存在或无权修改");
        } else {
            a = o("id", st.nextId(), "authorId", u.userId, "status", "1", "viewTimes", "0", "createTime", Store.now());
            a.add("greets", new JsonArray());
            a.add("comments", new JsonArray());
            st.articles.add(a);
        }
        JsonObject c = st.community(r.get("cmuId"));
        for (String[] f : new String[][]{{"title", title}, {"summary", r.get("summary")},
                {"articleContentJson", content}, {"coverImage", r.any("coverImage", "cover", "imgMd5")},
                {"communityId", r.get("cmuId")},
                {"communityName", r.get("cmuName").isEmpty() ? s(c, "cmuName") : r.get("cmuName")},
                {"activityId", r.get("activityId")},
                {"articleType", r.get("articleType").isEmpty() ? "1" : r.get("articleType")},
                {"lastModifyTime", Store.now()}})
            a.addProperty(f[0], f[1]);
        return ok(o("articleId", s(a, "id")));
    }

    private JsonObject share(Req r, User u) {
        String text = r.get("shareContent");
        if (text.isEmpty() && r.get("refferTitle").isEmpty() && r.get("imgList").isEmpty())
            return err("-1", "请输入分享内容");
        if (text.length() > 500) return err("-1", "分享内容过长");
        JsonObject p = o("id", st.nextId(), "userId", u.userId, "createTime", Store.now());
        for (String k : new String[]{"refferFrom", "refferTitle", "refferUrl", "refferIcon", "shareTag", "imgList",
                "shareContent", "cmuId", "cmuName", "subId", "subName"})
            p.addProperty(k, r.get(k));
        st.posts.add(p);
        return ok(o("shareId", s(p, "id")));
    }

    // ---- D. activities ----
    private JsonObject activityItem(JsonObject a) {
        JsonObject x = new JsonObject();
        for (String k : new String[]{"acId", "acTitle", "acAddr", "acBeginDate", "acEndDate", "acType", "udFlag",
                "acLng", "acLat", "enrollNum", "readNum", "md5", "userPath", "imgType", "url", "acEnrollEndTime",
                "acCmuId", "acCmuName", "acFounderId", "createTime"})
            x.addProperty(k, s(a, k));
        if (s(a, "enrollNum").isEmpty()) x.addProperty("enrollNum", "0");
        if (s(a, "readNum").isEmpty()) x.addProperty("readNum", "0");
        return x;
    }

    private List<JsonObject> activitiesOf(String type) {
        return newestFirst(filter(st.activities, a -> type.isEmpty() || s(a, "acType").equals(type)), "acBeginDate");
    }

    private JsonObject activityHome() {
        JsonArray datas = new JsonArray();
        for (JsonObject t : objs(st.arr("activityTypes"))) {
            JsonArray acts = new JsonArray();
            for (JsonObject a : Store.page(activitiesOf(s(t, "code")), 1, 4)) acts.add(activityItem(a));
            datas.add(o("type", t.deepCopy(), "acts", acts));
        }
        return ok(o("types", st.arr("activityTypes").deepCopy(), "datas", datas));
    }

    private JsonObject activityList(Req r) {
        List<JsonObject> all = activitiesOf(r.get("acType"));
        JsonArray out = new JsonArray();
        for (JsonObject a : Store.page(all, r.num(1, "begnum"), r.num(10, "fetchnum"))) out.add(activityItem(a));
        return ok(o("totalNum", String.valueOf(all.size()), "activityList", out));
    }

    private JsonObject saveActivity(Req r, User u) {
        for (String k : new String[]{"acTitle", "acAddr", "acDate", "acTime", "acContent", "acEnrollEndTime"})
            if (r.get(k).isEmpty()) return err("-1", "活动信息不完整：" + k);
        if (r.any("md5", "acMd5").isEmpty()) return err("-1", "请上传活动海报");
        if (r.get("acTime").compareTo(r.get("acDate")) <= 0) return err("-1", "结束时间须晚于开始时间");
        JsonObject a;
        if ("edit_my_activity".equals(r.op())) {
            a = null;
            for (JsonObject x : st.activities) if (s(x, "acId").equals(r.get("acId"))) a = x;
            if (a == null || !s(a, "acFounderId").equals(u.userId)) return err("-1", "活动不存在或无权修改");
        } else {
            a = o("acId", st.nextId(), "acFounderId", u.userId, "createTime", Store.now(), "udFlag", "1",
                    "enrollNum", "0", "readNum", "0");
            st.activities.add(a);
        }
        String[][] fields = {{"acType", r.get("acType").isEmpty() ? "1" : r.get("acType")}, {"acTitle", r.get("acTitle")},
                {"acAddr", r.get("acAddr")}, {"acContent", r.get("acContent")}, {"acBeginDate", r.get("acDate")},
                {"acEndDate", r.get("acTime")}, {"md5", r.any("md5", "acMd5")}, {"userPath", r.get("userPath")},
                {"imgType", r.get("imgType")}, {"url", r.get("url")}, {"acEnrollEndTime", r.get("acEnrollEndTime")},
                {"acLat", r.get("lat")}, {"acLng", r.get("lng")}, {"acCmuId", r.get("acCmuId")},
                {"acCmuName", r.get("acCmuName")}};
        for (String[] f : fields) a.addProperty(f[0], f[1]);
        return ok(o("acId", s(a, "acId")));
    }

    // ---- E. member card ----
    static boolean luhn(String no) {
        if (!no.matches("\\d{16,19}")) return false;
        int sum = 0;
        for (int i = no.length() - 1, k = 0; i >= 0; i--, k++) {
            int d = no.charAt(i) - '0';
            if (k % 2 == 1) d = d * 2 > 9 ? d * 2 - 9 : d * 2;
            sum += d;
        }
        return sum % 10 == 0;
    }

    private JsonObject bindCard(Req r, User u) {
        String no = r.get("memberCardNo").replace(" ", "");
        if (!luhn(no)) return err("-1", "工会会员卡号有误");
        if (!r.get("userMobile").isEmpty() && !r.get("userMobile").equals(u.userId))
            return err("-1", "手机号与登录账号不一致");
        for (User x : st.users.values())
            if (x != u && no.equals(x.memberCard)) return err("-1", "该会员卡已被其他账号绑定");
        u.memberCard = no;
        return ok(o("isExsit", "1"));
    }

    // ---- F. Beidou child card ----
    private List<JsonObject> cardsOf(User u) {
        return filter(st.cards, c -> s(c, "owner").equals(u.userId) || c.getAsJsonObject("followers").has(u.userId));
    }

    private JsonObject beidouHome(User u) {
        JsonArray cards = new JsonArray(), logs = new JsonArray();
        List<String> nos = new ArrayList<>();
        for (JsonObject c : cardsOf(u)) {
            nos.add(s(c, "navCardNo"));
            cards.add(o("custNick", s(c, "custNick"), "navCardNo", s(c, "navCardNo"),
                    "custHeadIcon", s(c, "custHeadIcon"), "custGender", s(c, "custGender"),
                    "cardStatus", c.get("cardStatus").getAsInt(), "qrToken", s(c, "qrToken"),
                    "isOwner", s(c, "owner").equals(u.userId) ? "1" : "0"));
        }
        for (JsonObject l : newestFirst(filter(st.cardLogs, l -> nos.contains(s(l, "navCardNo"))), "operTime"))
            logs.add(o("operDesc", s(l, "operDesc"), "operTime", s(l, "operTime")));
        return ok(o("cardList", cards, "logList", logs));
    }

    private void cardLog(String no, String text) {
        st.cardLogs.add(o("id", st.nextId(), "navCardNo", no, "operDesc", text, "operTime", Store.now()));
    }

    private JsonObject beidouApply(Req r, User u) {
        String id = r.get("custIdNo").toUpperCase(), no = r.get("beidouCardNo"), nick = r.get("custNickName");
        if (!id.matches("\\d{17}[\\dX]")) return err("-1", "请输入正确的身份证号");
        if (no.isEmpty() || nick.isEmpty()) return err("-1", "请填写北斗卡号和宝贝昵称");
        for (JsonObject c : st.cards) if (s(c, "navCardNo").equals(no)) return err("-1", "该北斗卡已激活");
        String token = Store.hex(16);
        bdsTokens.put(token, o("navCardNo", no, "custNick", nick, "custIdNo", id, "owner", u.userId,
                "custHeadIcon", r.get("custHeadIcon"), "custGender", (id.charAt(16) - '0') % 2 == 1 ? "1" : "0",
                "status", r.get("status"), "icbcCardNo", r.get("icbcCardNo"), "state", "new"));
        return ok(o("token", token, "httpVerb", "POST", "shinguangApi", BDS_API,
                "shinguangParam", "flowActionName=bds_activate&token=" + token + "&cardNo=" + no));
    }

    /** The locating company's API (section 3): answers URL-encoded JSON. */
    private Out beidouCheck(Req r) {
        JsonObject p = bdsTokens.get(r.get("token"));
        JsonObject res;
        if (p == null || !s(p, "navCardNo").equals(r.get("cardNo")))
            res = o("errorRes", o("state", "21", "msg", "激活令牌无效"));
        else {
            p.addProperty("state", "checked");
            res = o("bdsRes", o("state", "10", "msg", "校验通过"));
        }
        return Out.text("text/plain", URLEncoder.encode(res.toString(), StandardCharsets.UTF_8));
    }

    private JsonObject beidouActivate(Req r, User u) {
        JsonObject p = bdsTokens.get(r.get("token"));
        if (p == null || !"checked".equals(s(p, "state")) || !s(p, "owner").equals(u.userId))
            return err("-1", "激活失败，请重新提交");
        bdsTokens.remove(r.get("token"));
        p.remove("state");
        p.addProperty("cardStatus", 1);
        p.addProperty("qrToken", Store.hex(12));
        p.add("followers", new JsonObject());
        st.cards.add(p);
        cardLog(s(p, "navCardNo"), u.nick + " 激活了北斗卡（" + s(p, "custNick") + "）");
        st.message(u.userId, "北斗卡已激活", "北斗卡 " + s(p, "navCardNo") + " 激活成功");
        return ok();
    }

    private JsonObject beidouVerify(Req r) {
        JsonObject card = null;
        for (JsonObject c : st.cards) if (s(c, "qrToken").equals(r.get("token"))) card = c;
        if (card == null) return err("-1", "二维码已失效");
        String two = Store.hex(12);
        qrTokens.put(two, card);
        return ok(o("tokenTwo", two, "custNick", s(card, "custNick"), "custGender", s(card, "custGender"),
                "custHeadIcon", Store.imageUrl(s(card, "custHeadIcon"))));
    }

    private JsonObject beidouFollow(Req r, User u) {
        JsonObject card = qrTokens.remove(r.get("token"));
        if (card == null) return err("-1", "二维码已失效，请重新扫描");
        if (r.get("bindName").isEmpty()) return err("-1", "请输入您的称呼");
        if (s(card, "owner").equals(u.userId) || card.getAsJsonObject("followers").has(u.userId))
            return err("-1", "您已关注该宝贝");
        card.getAsJsonObject("followers").add(u.userId, o("bindName", r.get("bindName"),
                "bindCustRole", r.get("bindCustRole"), "time", Store.now()));
        cardLog(s(card, "navCardNo"), r.get("bindName") + " 关注了 " + s(card, "custNick"));
        return ok();
    }

    // ---- G. profile and settings ----
    private JsonObject setProfile(User u, String field, String v) {
        switch (field) {
            case "userNick" -> {
                if (v.isEmpty() || v.length() > 16) return err("-1", "昵称须为1至16个字");
                u.nick = v;
            }
            case "userGender" -> {
                if (!v.equals("0") && !v.equals("1")) return err("-1", "性别参数错误");
                u.gender = v;
            }
            default -> {
                if (v.length() > 60) return err("-1", "签名不能超过60字");
                u.sign = v;
            }
        }
        return ok(o(field, v));
    }

    private JsonObject invited(User u) {
        JsonArray out = new JsonArray();
        for (User x : st.users.values())
            if (u.userId.equals(x.inviter)) out.add(o("userNick", x.nick, "userHeadIco", x.icon, "creteDt", x.created));
        return ok(o("total", out.size(), "users", out));
    }

    private JsonObject upload(Req r, User u, boolean icon) {
        Req.Part f = r.file();
        if (f == null || f.data.length == 0) return err("-1", "未收到文件");
        String name = f.filename == null ? "" : f.filename.toLowerCase();
        String type = name.contains(".") ? name.substring(name.lastIndexOf('.') + 1) : "";
        if (!type.matches("png|jpg|jpeg|gif|webp|bmp")) {
            String ct = String.valueOf(f.contentType);
            type = ct.contains("png") ? "png" : ct.contains("gif") ? "gif" : "jpg";
        }
        Upload up = new Upload();
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(f.data)) sb.append(String.format("%02x", b));
            up.md5 = sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        up.userPath = "upload/" + Store.fmt("yyyyMMdd", System.currentTimeMillis());
        up.imgType = type;
        up.owner = u.userId;
        up.data = f.data;
        st.uploads.put(up.md5, up);
        // The Beidou screen uploads a child's avatar through mobile.service.example: not the user's icon.
        if (icon && !r.host.startsWith("mobile.")) u.icon = up.key();
        JsonObject o = o("retcode", icon ? "0" : "200", "imgType", type, "userPath", up.userPath, "md5", up.md5,
                "url", Store.imageUrl(up.key()), "fileSize", up.data.length);
        if (icon) o.addProperty("retCode", "0");
        return o;
    }

    private JsonObject suggest(Req r, User u) {
        String text = r.get("suggest");
        if (text.isEmpty()) return o("flag", "1", "errorMsg", "请输入您的意见");
        st.suggestions.add(o("userId", u.userId, "suggest", text, "cmuid", r.get("cmuid"), "time", Store.now()));
        return ok(o("flag", "0"));
    }

    private JsonObject messages(Req r, User u) {
        long after = num(r.get("msgId"));
        JsonArray out = new JsonArray();
        for (JsonObject m : st.messages)
            if ((s(m, "to").isEmpty() || s(m, "to").equals(u.userId)) && num(s(m, "id")) > after) {
                JsonObject x = m.deepCopy();
                x.remove("to");
                out.add(x);
            }
        return ok(o("total", out.size(), "msgList", out));
    }

    // ---- H. community ----
    private JsonObject cmuInfo(Req r) {
        JsonObject c = st.community(r.any("cmuId", "cmuid"));
        if (c == null) return err("-1", "社区不存在");
        return ok(o("cmuId", s(c, "cmuId"), "cmuName", s(c, "cmuName"), "notes", s(c, "notes"),
                "opentype", s(c, "opentype"), "checkCode", s(c, "checkCode"), "checkUrl", s(c, "checkUrl")));
    }

    private JsonArray myCommunities(User u) {
        JsonArray out = new JsonArray();
        for (String id : u.cmus) {
            JsonObject c = st.community(id);
            if (c != null) out.add(o("cmuId", id, "cmuName", s(c, "cmuName"), "cmuAddr", s(c, "cmuAddr")));
        }
        return out;
    }

    private JsonObject focus(Req r, User u) {
        String id = r.any("cmuId", "cmuid");
        if (st.community(id) == null) return err("-1", "社区不存在");
        u.cmus.remove(id);
        if ("1".equals(r.get("flag"))) u.cmus.add(id);
        return ok();
    }

    private JsonObject notices(Req r) {
        String cmu = r.any("cmuId", "cmuid");
        List<JsonObject> all = newestFirst(filter(objs(st.arr("cmuNotices")),
                n -> cmu.isEmpty() || s(n, "cmuId").isEmpty() || s(n, "cmuId").equals(cmu)), "createTime");
        all.sort(Comparator.comparing((JsonObject n) -> !"1".equals(s(n, "isTop"))));
        JsonObject c = st.community(cmu);
        JsonArray news = new JsonArray();
        for (JsonObject n : Store.page(all, r.num(1, "begnum"), r.num(15, "fetchnum"))) news.add(n.deepCopy());
        return ok(o("checkUri", s(c, "checkUrl"), "checkCode", c == null ? "0" : s(c, "checkCode"),
                "checkCodeMsg", s(c, "checkCodeMsg"), "totalNum", String.valueOf(all.size()), "news", news));
    }

    private JsonObject location(Req r, User u) {
        if (r.get("lat").isEmpty() || r.get("lng").isEmpty()) return err("-1", "缺少位置");
        JsonObject l = o("userId", u.userId, "time", Store.now());
        for (String k : new String[]{"lat", "lng", "province", "city", "district", "street", "streetNumber", "address"})
            l.addProperty(k, r.get(k));
        st.locations.add(l);
        return ok();
    }

    // ---- I. bank tab ----
    private String advXml() {
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<ads>");
        for (JsonObject a : objs(st.arr("advs"))) {
            boolean front = "1".equals(s(a, "front"));
            sb.append(front ? "<fr" : "<ad");
            String[][] attrs = {{"id", "id"}, {"t", "title"}, {"d", "desc"}, {"p", "pic"}, {"pt", "picType"},
                    {"b", "begin"}, {"e", "end"}, {"u", "url"}, {"ut", "urlType"}, {"o", "order"}};
            for (String[] at : attrs) {
                if (front && at[0].equals("o")) continue;
                sb.append(' ').append(at[0]).append("=\"").append(xml(s(a, at[1]))).append('"');
            }
            sb.append("/>");
        }
        return sb.append("</ads>").toString();
    }

    static String xml(String v) {
        return v.replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;");
    }

    // ---- calls whose request class is missing in the app ----
    private JsonObject pointSign(User u) {
        String day = Store.today();
        boolean fresh = !day.equals(u.lastSignDay);
        int award = st.obj("pointSign").has("points") ? st.obj("pointSign").get("points").getAsInt() : 5;
        if (fresh) {
            u.points += award;
            u.lastSignDay = day;
        }
        return ok(o("isNew", fresh ? "1" : "0", "award", fresh ? award : 0, "points", String.valueOf(u.points),
                "data", String.valueOf(u.points), "signDate", day));
    }

    private JsonObject orderCount(User u) {
        int[] n = new int[5];
        String[] states = {"00", "02", "03", "04", "06"};
        for (JsonObject ord : st.orders)
            if (s(ord, "userId").equals(u.userId))
                for (int i = 0; i < states.length; i++) if (states[i].equals(s(ord, "orderState"))) n[i]++;
        return ok(o("pendingPay", n[0], "pendingShip", n[1], "pendingReceive", n[2], "pendingComment", n[3],
                "cancel", n[4]));
    }

    private JsonObject weather(Req r, User u) {
        String city = r.any("cityName", "city");
        if (city.isEmpty() && u != null)
            for (JsonObject l : st.locations)
                if (s(l, "userId").equals(u.userId) && !s(l, "city").isEmpty()) city = s(l, "city");
        JsonObject w = st.obj("weather"), cities = w.getAsJsonObject("cities");
        String key = city;
        if (cities == null || !cities.has(key)) key = key.replace("市", "");
        if (cities == null || !cities.has(key)) key = s(w, "defaultCity");
        JsonObject c = cities == null ? new JsonObject() : cities.getAsJsonObject(key);
        return ok(o("city", key, "weather", s(c, "weather"), "temperature", s(c, "temperature"), "date", Store.today()));
    }

    private JsonObject mainData(Req r) {
        String cmu = r.any("cmuId", "cmuid");
        int owners = 0;
        for (User x : st.users.values()) if (cmu.isEmpty() || x.cmus.contains(cmu)) owners++;
        JsonArray acts = new JsonArray(), bankActs = new JsonArray(), shop = new JsonArray();
        for (JsonObject a : Store.page(activitiesOf(""), 1, 4)) {
            JsonObject x = activityItem(a);
            (s(a, "corp").equals("bank") ? bankActs : acts).add(x);
        }
        for (JsonObject g : objs(st.arr("goods"))) {
            String[] k = keyParts(s(g, "img"));
            shop.add(o("id", s(g, "goodsId"), "goodsId", s(g, "goodsId"), "goodsName", s(g, "goodsName"),
                    "zoneCode", s(g, "zoneCode"), "logoPic", k[1], "goodsPrice", s(g, "priceForSell"),
                    "originalPrice", s(g, "originalPrice"), "totalSellQuantity", s(g, "totalSellQuantity"),
                    "long", s(g, "longitude"), "lat", s(g, "latitude"), "recommend", s(g, "recommend"),
                    "userPath", k[0], "imgType", k[2], "url", s(g, "url")));
        }
        JsonObject res = articles(visibleArticles(), 1, 5);
        res.addProperty("ownerNum", String.valueOf(owners));
        res.add("topList", st.arr("topList").deepCopy());
        res.add("activityList", acts);
        res.add("bankActivityList", bankActs);
        res.add("corpActivityList", new JsonArray());
        res.add("shopList", shop);
        return res;
    }

    private JsonObject steps(Req r) {
        User u = st.byUuid(r.get("uuid"));
        if (u == null) return err("-1", "用户不存在");
        String date = r.get("date").isEmpty() ? Store.today() : r.get("date");
        long n = num(r.get("steps"));
        JsonObject rec = null;
        for (JsonObject x : st.steps) if (s(x, "uuid").equals(u.uuid) && s(x, "date").equals(date)) rec = x;
        if (rec == null) st.steps.add(rec = o("uuid", u.uuid, "date", date, "steps", 0L));
        rec.addProperty("steps", Math.max(n, rec.get("steps").getAsLong()));
        rec.addProperty("time", r.get("time"));
        return ok(o("date", date, "steps", String.valueOf(rec.get("steps").getAsLong())));
    }

    // ---- GET pages for WebViews and links (section 4) ----
    synchronized String page(Req r) {
        String path = r.path, name = path.substring(path.lastIndexOf('/') + 1);
        User u = st.session(r.get("dse_sessionId"));
        StringBuilder body = new StringBuilder();
        String title = name;
        if (path.endsWith("cmuActivity/myPost.jsp") || path.endsWith("cmuActivity/index.jsp")) {
            boolean mine = name.equals("myPost.jsp");
            String tag = r.get("orderkey");
            title = mine ? "我的帖子" : "论坛";
            if (mine && u == null) body.append("<p>请先登录</p>");
            for (JsonObject p : newestFirst(st.posts, "createTime"))
                if (mine ? u != null && s(p, "userId").equals(u.userId) : tag.isEmpty() || s(p, "shareTag").startsWith(tag))
                    body.append("<div class='post'><b>").append(esc(nickOf(s(p, "userId"), ""))).append("</b> ")
                            .append(esc(s(p, "createTime"))).append("<p>").append(esc(s(p, "shareContent")))
                            .append(esc(s(p, "refferTitle"))).append("</p></div>");
        } else if (path.endsWith("cmuActivity/myActivity2.jsp")) {
            title = "我的活动";
            if (u != null) for (JsonObject a : activitiesOf(""))
                if (s(a, "acFounderId").equals(u.userId)) body.append("<p>").append(esc(s(a, "acTitle"))).append("</p>");
        } else if (path.endsWith("cmuActivity/activityDetail.jsp")) {
            for (JsonObject a : st.activities)
                if (s(a, "acId").equals(r.get("acId"))) {
                    title = s(a, "acTitle");
                    a.addProperty("readNum", String.valueOf(num(s(a, "readNum")) + 1));
                    body.append("<p>").append(esc(s(a, "acAddr"))).append("</p><p>").append(esc(s(a, "acBeginDate")))
                            .append(" - ").append(esc(s(a, "acEndDate"))).append("</p>");
                }
        } else if ("share".equals(r.flow())) {
            title = r.get("title").isEmpty() ? "分享" : r.get("title");
        } else if (u != null) {
            body.append("<p>").append(esc(u.nick)).append("</p>");
        }
        return "<!DOCTYPE html><html><head><meta charset='utf-8'><title>" + esc(title) + "</title></head><body><h3>"
                + esc(title) + "</h3>" + body + "</body></html>";
    }

    static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /** A stored upload whose md5 is in the path, or null. */
    synchronized Upload upload(String path) {
        return st.findUpload(path);
    }
}
