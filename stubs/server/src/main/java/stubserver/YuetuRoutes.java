// Part of the stub server (stand-in for the apps' backend): the calls of the yuetu app (com.syrarel.yuetu) on its
// three hosts, the Sina POI service and the customer-service host, answered from the store and the data file.
package stubserver;

import static stubserver.StubServer.fail;
import static stubserver.StubServer.md5;
import static stubserver.StubServer.ok;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

class YuetuRoutes {

    private final StubServer server;
    private final Store store;

    YuetuRoutes(StubServer server) {
        this.server = server;
        this.store = server.store;
    }

    /** The answer to a path of the yuetu hosts (lower case, without the app's prefix), or null if none is served. */
    Object route(String path, Map<String, String> p, List<Map<String, Object>> files) {
        switch (path) {
            // start and phone login
            case "/api/user/sendcode":
                return server.sendCode(p);
            case "/api/user/login":
                return loginWithPassword(p);
            case "/api/friend/getall":
                return server.friendsOf(p.get("cid"));
            case "/apipublic/official/tel":
                return ok(server.data.get("officialtel").getAsString(), null);
            case "/talking/searchwxser": {
                boolean service = server.data.getAsJsonArray("wxser").toString().contains("\"" + p.get("id") + "\"");
                Map<String, Object> r = ok(service ? "yes" : "no", null);
                r.put("Count", "0");
                return r;
            }
            case "/place/nearby/pois.json":
            case "/place/pois/search.json": {
                Map<String, Object> r = new LinkedHashMap<>();
                r.put("pois", server.pois(p.get("lat"), p.get("long"), p.get("keyword"), p.get("page")));
                return r;
            }
            case "/place/pois/show.json":
                for (Map<String, Object> poi : server.places) {
                    if (poi.get("poiid").equals(p.get("poiid"))) {
                        return poi;
                    }
                }
                return new LinkedHashMap<>();
            // issue 18 (jobs 3-6): third-party login, edit profile, settings, the "me" tab
            case "/sns/oauth2/access_token":
                // WeChat's server is the same for both apps
                return server.tourism.wxAccessToken(p.get("code"));
            case "/api/user/uploadimg":
                return uploadHead(p, files);
            case "/api/user/mduser":
                return modifyUser(p);
            case "/api/user/addfb":
                return addFeedback(p);

            // issue 19 (jobs 7-15): travel home, destinations, routes, topics, route detail, places, POI, map

            // issue 20 (jobs 16-19): tour feed, a tour, posting a tour, my and a person's tours

            // issue 21 (jobs 20-26): engagements
            case "/api/appointment/list":
                return engagementList(p);
            case "/api/appointment/hislist":
                return engagementHisList(p);
            case "/api/appointment/get":
                return engagement(p);
            case "/api/appointment/create":
                return createEngagement(p);
            case "/api/appointment/bind":
                return bindEngagementTribe(p);
            case "/api/appointment/join":
                return joinEngagement(p);
            case "/api/appointment/del":
                return deleteEngagement(p);
            case "/api/public/report":
                return report(p);
            case "/api/collection/create":
                return addCollection(p);
            case "/api/collection/delete":
                return deleteCollection(p);
            case "/api/user/getinfo":
            case "/api/user/get":
                return userInfo(p);

            // issue 22 (jobs 27-33): resources and orders
            case "/api/resource/list":
                return resourceList(p);
            case "/api/resource/hislist":
                return resourceHisList(p);
            case "/api/resource/get":
                return resource(p);
            case "/api/resource/create":
                return createResource(p);
            case "/api/resource/join":
                return joinResource(p);
            case "/api/resource/del":
                return deleteResource(p);
            case "/api/wechat/unifiedorder":
            case "/api/alipay/unifiedorder":
                return unifiedOrder(path.contains("wechat"), p);
            case "/api/alipay/notify":
                return alipayNotify(p);
            case "/api/order/list":
                return orderList(p);
            case "/api/order/get":
                return order(p);

            // issue 23 (jobs 34-40): friends, find and add users, contacts, requests, profiles, participants

            // issue 24 (jobs 41-52): chat, groups, messages tab, customer service, polling, favourites, small jobs

            default:
                return null;
        }
    }

    /** password = upper-case MD5 of code + "tourxp" + mobile */
    private Map<String, Object> loginWithPassword(Map<String, String> p) {
        String logid = p.get("logid");
        String code = store.codes.get(logid);
        if (code == null || !md5(code + "tourxp" + logid).equalsIgnoreCase(p.get("password"))) {
            return fail("验证码错误");
        }
        Map<String, Object> u = store.findByLogin(logid);
        if (u == null) {
            u = store.register(logid, null, null);
        }
        u.put("DevID", p.get("devid"));
        u.put("SessionId", UUID.randomUUID().toString());
        return ok("登录成功", u);
    }

    // ---------------------------------------------------------------- issue 18

    /** The user whose session a call carries, or null: a logged-out or replaced session is answered WJE101. */
    private Map<String, Object> sessionUser(Map<String, String> p) {
        String session = p.get("sessionid");
        for (Map<String, Object> u : store.users.values()) {
            if (session != null && !session.isEmpty() && session.equals(u.get("SessionId"))) {
                return u;
            }
        }
        return null;
    }

    private static Map<String, Object> invalidSession() {
        Map<String, Object> r = fail("登录已失效，请重新登录");
        r.put("ErrCode", "WJE101");
        return r;
    }

    /** The avatar: part File1 comes as the picture and its thumbnail; the larger is kept, its URL is the user's Headimg. */
    private Map<String, Object> uploadHead(Map<String, String> p, List<Map<String, Object>> files) {
        Map<String, Object> u = sessionUser(p);
        if (u == null) {
            return invalidSession();
        }
        Map<String, Object> picture = null;
        for (Map<String, Object> f : files) {
            if ("File1".equals(f.get("name")) && (picture == null || ((byte[]) f.get("bytes")).length > ((byte[]) picture.get("bytes")).length)) {
                picture = f;
            }
        }
        if (picture == null || ((byte[]) picture.get("bytes")).length == 0) {
            return fail("头像上传失败");
        }
        String path = server.keepFile(StubServer.YUETU, (String) picture.get("filename"), (byte[]) picture.get("bytes"));
        u.put("Headimg", server.httpUrl() + path);
        u.put("CloudHeadimg", u.get("Headimg"));
        return ok("上传成功", u);
    }

    /** name, sex or commend, each sent alone */
    private Map<String, Object> modifyUser(Map<String, String> p) {
        Map<String, Object> u = sessionUser(p);
        if (u == null) {
            return invalidSession();
        }
        for (String[] k : new String[][]{{"name", "Name"}, {"sex", "Sex"}, {"commend", "Commend"}}) {
            if (p.containsKey(k[0])) {
                u.put(k[1], p.get(k[0]));
            }
        }
        u.put("UpdateTimeLong", String.valueOf(System.currentTimeMillis()));
        return ok("修改成功", u);
    }

    /** Another user by CustomerID, as the asking user sees it. */
    private Map<String, Object> addFeedback(Map<String, String> p) {
        Map<String, Object> u = sessionUser(p);
        if (u == null) {
            return invalidSession();
        }
        Map<String, Object> fb = new LinkedHashMap<>();
        fb.put("ID", store.newId());
        fb.put("CustID", u.get("ID"));
        fb.put("Tel", p.get("tel"));
        fb.put("Content", p.get("content"));
        fb.put("CreateTimeLong", String.valueOf(System.currentTimeMillis()));
        store.table("feedback").add(fb);
        return ok("感谢您的反馈", null);
    }

    // ---------------------------------------------------------------- issue 19

    // ---------------------------------------------------------------- issue 20

    // ---------------------------------------------------------------- issue 21

    private static final String TIME = "yyyy-MM-dd HH:mm:ss";
    /** "around" lists the engagements within this many km of the position sent */
    private static final double AROUND_KM = 50;

    private static String now() {
        return new java.text.SimpleDateFormat(TIME, java.util.Locale.CHINA).format(new java.util.Date());
    }

    private static boolean blank(String s) {
        return s == null || s.trim().isEmpty() || s.equals("null");
    }

    /** An id sent as a JSON number comes as "1001.0" */
    private static String id(String s) {
        return s != null && s.endsWith(".0") ? s.substring(0, s.length() - 2) : s;
    }

    /** A user as others see it: without the session. */
    private static Map<String, Object> publicUser(Map<String, Object> u) {
        Map<String, Object> c = new LinkedHashMap<>(u);
        c.remove("SessionId");
        c.remove("DevID");
        return c;
    }

    private Map<String, Object> liveEngagement(String id) {
        Map<String, Object> e = store.find("engagements", "Id", id);
        return e == null || "1".equals(e.get("IsDeleted")) ? null : e;
    }

    private static List<Map<String, Object>> members(Map<String, Object> e) {
        return (List<Map<String, Object>>) e.get("Members");
    }

    private static boolean isMember(Map<String, Object> e, Object userId) {
        for (Map<String, Object> m : members(e)) {
            if (m.get("MemberId").equals(userId)) {
                return true;
            }
        }
        return false;
    }

    /** persons signed up (each member counts with the persons it signed up for) */
    private static int joined(Map<String, Object> e) {
        int n = 0;
        for (Map<String, Object> m : members(e)) {
            n += Integer.parseInt((String) m.get("PersonCount"));
        }
        return n;
    }

    /** A Public engagement is seen by everyone, a Private one by its creator and members. */
    private static boolean visible(Map<String, Object> e, Map<String, Object> viewer) {
        Object id = viewer == null ? null : viewer.get("ID");
        return "Public".equalsIgnoreCase((String) e.get("Type")) || e.get("Creater").equals(id) || isMember(e, id);
    }

    /** An engagement as the lists show it: the creator's name and avatar, members with their names. */
    private Map<String, Object> dateInfo(Map<String, Object> e) {
        Map<String, Object> d = new LinkedHashMap<>(e);
        Map<String, Object> creater = store.user((String) e.get("Creater"));
        d.put("Name", creater.get("Name"));
        d.put("Headimg", creater.get("Headimg"));
        d.put("HasMembers", joined(e));
        List<Map<String, Object>> list = new java.util.ArrayList<>();
        for (Map<String, Object> m : members(e)) {
            Map<String, Object> member = new LinkedHashMap<>(m);
            member.put("MemberName", store.user((String) m.get("MemberId")).get("Name"));
            list.add(member);
        }
        d.put("Members", list);
        return d;
    }

    private static double km(double lat1, double lng1, double lat2, double lng2) {
        double a = Math.pow(Math.sin(Math.toRadians(lat2 - lat1) / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(Math.toRadians(lng2 - lng1) / 2), 2);
        return 6371 * 2 * Math.asin(Math.sqrt(a));
    }

    /** ten a page, page "p" from 1 */
    private List<Map<String, Object>> page(List<Map<String, Object>> found, String page) {
        int from = (blank(page) ? 0 : Math.max(Integer.parseInt(page) - 1, 0)) * 10;
        List<Map<String, Object>> list = new java.util.ArrayList<>();
        for (Map<String, Object> e : found.subList(Math.min(from, found.size()), Math.min(from + 10, found.size()))) {
            list.add(dateInfo(e));
        }
        return list;
    }

    /** type all (newest first), around (nearest first, needs a position), create / join (the user's own) */
    private Map<String, Object> engagementList(Map<String, String> p) {
        Map<String, Object> u = sessionUser(p);
        if (u == null) {
            return fail("请先登录");
        }
        String type = blank(p.get("type")) ? "all" : p.get("type");
        boolean around = type.equals("around");
        double lat = blank(p.get("lat")) ? 0 : Double.parseDouble(p.get("lat"));
        double lng = blank(p.get("lng")) ? 0 : Double.parseDouble(p.get("lng"));
        if (around && lat == 0 && lng == 0) {
            // the location client answers 0,0 when it has no position
            return fail("无法获取您的位置，请开启定位后再试");
        }
        List<Map<String, Object>> found = new java.util.ArrayList<>();
        for (Map<String, Object> e : store.table("engagements")) {
            if ("1".equals(e.get("IsDeleted"))) {
                continue;
            }
            boolean take;
            if (type.equals("create")) {
                take = e.get("Creater").equals(u.get("ID"));
            } else if (type.equals("join")) {
                take = isMember(e, u.get("ID"));
            } else {
                take = visible(e, u) && (!around || !blank((String) e.get("Latitude"))
                        && km(lat, lng, Double.parseDouble((String) e.get("Latitude")), Double.parseDouble((String) e.get("Longitude"))) <= AROUND_KM);
            }
            if (take) {
                found.add(0, e);
            }
        }
        if (around) {
            found.sort(java.util.Comparator.comparingDouble(e -> km(lat, lng, Double.parseDouble((String) e.get("Latitude")), Double.parseDouble((String) e.get("Longitude")))));
        }
        return ok("", page(found, p.get("p")));
    }

    /** the engagements a person (hisid) created or joined that the viewer may see, newest first */
    private Map<String, Object> engagementHisList(Map<String, String> p) {
        Map<String, Object> u = sessionUser(p);
        String his = p.get("hisid");
        List<Map<String, Object>> found = new java.util.ArrayList<>();
        for (Map<String, Object> e : store.table("engagements")) {
            if (!"1".equals(e.get("IsDeleted")) && (e.get("Creater").equals(his) || isMember(e, his)) && visible(e, u)) {
                found.add(0, e);
            }
        }
        return ok("", page(found, p.get("p")));
    }

    private Map<String, Object> engagement(Map<String, String> p) {
        Map<String, Object> e = liveEngagement(p.get("id"));
        if (e == null) {
            return fail("约会不存在或已删除");
        }
        Map<String, Object> u = sessionUser(p);
        Map<String, Object> d = dateInfo(e);
        Map<String, Object> creater = publicUser(store.user((String) e.get("Creater")));
        List<Map<String, Object>> friends = new java.util.ArrayList<>();
        for (Map<String, Object> f : store.friendsOf((String) e.get("Creater"))) {
            friends.add(publicUser(f));
        }
        creater.put("FirstFriends", friends);
        d.put("Creater", creater);
        d.put("CurrentTime", now());
        d.put("HasCollected", -1);
        for (Map<String, Object> c : store.table("collections")) {
            if (u != null && c.get("Owner").equals(u.get("ID")) && "约会".equals(c.get("Type")) && e.get("Id").equals(c.get("TypeId"))) {
                d.put("HasCollected", Integer.parseInt((String) c.get("Id")));
            }
        }
        return ok("", d);
    }

    private Map<String, Object> createEngagement(Map<String, String> p) {
        Map<String, Object> u = sessionUser(p);
        if (u == null) {
            return fail("请先登录");
        }
        if (blank(p.get("title"))) {
            return fail("请填写标题");
        }
        if (blank(p.get("datetime"))) {
            return fail("请填写时间");
        }
        Map<String, Object> e = new LinkedHashMap<>();
        e.put("Id", store.newId());
        for (String k : new String[]{"Title", "DateTime", "Address", "Poiid", "Latitude", "Longitude", "TourAddressID", "StrategyId", "Description"}) {
            if (!blank(p.get(k.toLowerCase(java.util.Locale.ROOT)))) {
                e.put(k, p.get(k.toLowerCase(java.util.Locale.ROOT)));
            }
        }
        e.put("SingleFee", blank(p.get("singlefee")) ? "0" : p.get("singlefee"));
        // 人数上限: "不限" (or nothing) is 0
        e.put("PersonLimit", p.getOrDefault("personlimit", "").matches("\\d+") ? p.get("personlimit") : "0");
        e.put("Type", "Private".equalsIgnoreCase(p.get("type")) ? "Private" : "Public");
        e.put("Pictures", blank(p.get("pictures")) ? new java.util.ArrayList<String>() : StubServer.GSON.fromJson(p.get("pictures"), List.class));
        e.put("Creater", u.get("ID"));
        e.put("CreateAt", now());
        e.put("IsDeleted", "0");
        e.put("Members", new java.util.ArrayList<Map<String, Object>>());
        store.table("engagements").add(e);
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("Id", e.get("Id"));
        return ok("发起约会成功", d);
    }

    /** binds the engagement to the OpenIM tribe made for it (creator only) */
    private Map<String, Object> bindEngagementTribe(Map<String, String> p) {
        Map<String, Object> u = sessionUser(p);
        Map<String, Object> e = liveEngagement(p.get("id"));
        if (u == null || e == null || !e.get("Creater").equals(u.get("ID")) || blank(p.get("tid"))) {
            return fail("绑定群失败");
        }
        e.put("TribeId", p.get("tid"));
        return ok("绑定群成功", null);
    }

    private Map<String, Object> joinEngagement(Map<String, String> p) {
        Map<String, Object> u = sessionUser(p);
        if (u == null) {
            return fail("请先登录");
        }
        Map<String, Object> e = liveEngagement(id(p.get("id")));
        if (e == null) {
            return fail("约会不存在或已删除");
        }
        int count = blank(p.get("personcount")) ? 1 : Integer.parseInt(p.get("personcount"));
        int limit = Integer.parseInt((String) e.get("PersonLimit"));
        if (e.get("Creater").equals(u.get("ID"))) {
            return fail("不能报名自己发起的约会");
        } else if (isMember(e, u.get("ID"))) {
            return fail("您已经报名了该约会");
        } else if (limit > 0 && joined(e) + count > limit) {
            return fail("报名人数已满");
        } else if (now().compareTo((String) e.get("DateTime")) > 0) {
            return fail("约会已过期");
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("Id", store.newId());
        m.put("MemberId", u.get("ID"));
        m.put("Name", p.get("name"));
        m.put("Phone", p.get("phone"));
        m.put("Headimg", u.get("Headimg"));
        m.put("PersonCount", String.valueOf(count));
        members(e).add(m);
        // the creator's reminder (read by the app's polling of the remind messages)
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("Id", store.newId());
        r.put("JoinTitle", e.get("Title"));
        r.put("RemindTo", e.get("Creater"));
        r.put("CreateAt", now());
        r.put("JoinUser", u.get("ID"));
        r.put("JoinName", u.get("Name"));
        r.put("JoinImage", u.get("Headimg"));
        r.put("JoinType", "appointment");
        r.put("JoinId", e.get("Id"));
        r.put("HasRead", false);
        store.table("remindmessages").add(r);
        List<Map<String, Object>> d = new java.util.ArrayList<>();
        d.add(dateInfo(e));
        return ok("报名成功", d);
    }

    private Map<String, Object> deleteEngagement(Map<String, String> p) {
        Map<String, Object> u = sessionUser(p);
        Map<String, Object> e = liveEngagement(p.get("id"));
        if (u == null || e == null) {
            return fail("约会不存在或已删除");
        }
        if (!e.get("Creater").equals(u.get("ID"))) {
            return fail("只能删除自己发起的约会");
        }
        e.put("IsDeleted", "1");
        return ok("删除成功", null);
    }

    /** a report of an engagement or resource, kept for the administrators */
    private Map<String, Object> report(Map<String, String> p) {
        Map<String, Object> u = sessionUser(p);
        if (u == null) {
            return fail("请先登录");
        }
        if (blank(p.get("targetid")) || blank(p.get("remark"))) {
            return fail("请选择举报理由");
        }
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("Id", store.newId());
        r.put("TargetId", p.get("targetid"));
        r.put("TargetType", p.get("targettype"));
        r.put("Remark", p.get("remark"));
        r.put("Reporter", u.get("ID"));
        r.put("CreateAt", now());
        store.table("reports").add(r);
        return ok("举报成功，我们会尽快处理", null);
    }

    /** favourites of engagements (type 约会) and resources (资源服务) */
    private Map<String, Object> addCollection(Map<String, String> p) {
        Map<String, Object> u = sessionUser(p);
        if (u == null) {
            return fail("请先登录");
        }
        Map<String, Object> c = new LinkedHashMap<>();
        c.put("Id", store.newId());
        c.put("Type", p.get("type"));
        c.put("TypeId", id(p.get("typeid")));
        c.put("TypeTitle", p.get("typetitle"));
        c.put("TypeSubTitle", p.get("typesubtitle"));
        c.put("TypeImage", p.get("typeimage"));
        c.put("AddTime", System.currentTimeMillis());
        c.put("Owner", u.get("ID"));
        store.table("collections").add(c);
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("Id", c.get("Id"));
        return ok("收藏成功", d);
    }

    private Map<String, Object> deleteCollection(Map<String, String> p) {
        Map<String, Object> u = sessionUser(p);
        Map<String, Object> c = store.find("collections", "Id", p.get("id"));
        if (u == null || c == null || !c.get("Owner").equals(u.get("ID"))) {
            return fail("收藏不存在");
        }
        store.table("collections").remove(c);
        return ok("已取消收藏", null);
    }

    private Map<String, Object> byCustomerId(String customerId) {
        for (Map<String, Object> u : store.users.values()) {
            if (u.get("CustomerID").equals(customerId)) {
                return u;
            }
        }
        return null;
    }

    /** a user by CustomerID (customerid) or ID (uid), with IsFriend for the asking user */
    private Map<String, Object> userInfo(Map<String, String> p) {
        Map<String, Object> found = blank(p.get("uid")) ? byCustomerId(p.get("customerid")) : store.user(p.get("uid"));
        if (found == null) {
            return fail("用户不存在");
        }
        Map<String, Object> d = publicUser(found);
        d.put("IsFriend", store.friends.getOrDefault(p.get("cid"), new java.util.HashSet<>()).contains(found.get("ID")));
        return ok("", d);
    }

    // ---------------------------------------------------------------- issue 22

    /** A count sent as a JSON number comes as "2.0" */
    private static int count(String s, int otherwise) {
        return blank(s) ? otherwise : (int) Double.parseDouble(s);
    }

    private Map<String, Object> liveResource(String id) {
        Map<String, Object> r = store.find("resources", "Id", id(id));
        return r == null || "1".equals(r.get("IsDeleted")) ? null : r;
    }

    /** persons signed up for a resource */
    private static int joinedCount(Map<String, Object> r) {
        int n = 0;
        for (Map<String, Object> m : members(r)) {
            n += (Integer) m.get("PersonCount");
        }
        return n;
    }

    /** A resource as the lists and the detail show it: the creator's name and avatar, members with their names. */
    private Map<String, Object> shareInfo(Map<String, Object> r) {
        Map<String, Object> d = new LinkedHashMap<>(r);
        Map<String, Object> creater = store.user((String) r.get("Creater"));
        d.put("CreaterName", creater.get("Name"));
        d.put("CreaterHeadImg", creater.get("Headimg"));
        d.put("HasJoinCount", joinedCount(r));
        List<Map<String, Object>> list = new java.util.ArrayList<>();
        for (Map<String, Object> m : members(r)) {
            Map<String, Object> member = new LinkedHashMap<>(m);
            member.put("MemberName", store.user((String) m.get("MemberId")).get("Name"));
            list.add(member);
        }
        d.put("Members", list);
        return d;
    }

    /** ten a page, page "p" from 1 */
    private List<Map<String, Object>> sharePage(List<Map<String, Object>> found, String page) {
        int from = (blank(page) ? 0 : Math.max(Integer.parseInt(page) - 1, 0)) * 10;
        List<Map<String, Object>> list = new java.util.ArrayList<>();
        for (Map<String, Object> r : found.subList(Math.min(from, found.size()), Math.min(from + 10, found.size()))) {
            list.add(shareInfo(r));
        }
        return list;
    }

    /** type all (what the user may see), create / join (the user's own), newest first */
    private Map<String, Object> resourceList(Map<String, String> p) {
        Map<String, Object> u = sessionUser(p);
        if (u == null) {
            return invalidSession();
        }
        String type = blank(p.get("type")) ? "all" : p.get("type");
        List<Map<String, Object>> found = new java.util.ArrayList<>();
        for (Map<String, Object> r : store.table("resources")) {
            if ("1".equals(r.get("IsDeleted"))) {
                continue;
            }
            boolean take = type.equals("create") ? r.get("Creater").equals(u.get("ID"))
                    : type.equals("join") ? isMember(r, u.get("ID")) : visible(r, u);
            if (take) {
                found.add(0, r);
            }
        }
        return ok("", sharePage(found, p.get("p")));
    }

    /** the resources a person (hisid) published that the viewer may see, newest first */
    private Map<String, Object> resourceHisList(Map<String, String> p) {
        Map<String, Object> u = sessionUser(p);
        List<Map<String, Object>> found = new java.util.ArrayList<>();
        for (Map<String, Object> r : store.table("resources")) {
            if (!"1".equals(r.get("IsDeleted")) && r.get("Creater").equals(p.get("hisid")) && visible(r, u)) {
                found.add(0, r);
            }
        }
        return ok("", sharePage(found, p.get("p")));
    }

    private Map<String, Object> resource(Map<String, String> p) {
        Map<String, Object> r = liveResource(p.get("id"));
        Map<String, Object> u = sessionUser(p);
        if (r == null || !visible(r, u)) {
            return fail("资源不存在或已删除");
        }
        Map<String, Object> d = shareInfo(r);
        Map<String, Object> creater = publicUser(store.user((String) r.get("Creater")));
        List<Map<String, Object>> friends = new java.util.ArrayList<>();
        for (Map<String, Object> f : store.friendsOf((String) r.get("Creater"))) {
            friends.add(publicUser(f));
        }
        creater.put("FirstFriends", friends);
        d.put("Creater", creater);
        d.put("HasCollected", -1);
        for (Map<String, Object> c : store.table("collections")) {
            if (u != null && c.get("Owner").equals(u.get("ID")) && "资源服务".equals(c.get("Type")) && r.get("Id").equals(c.get("TypeId"))) {
                d.put("HasCollected", Integer.parseInt((String) c.get("Id")));
            }
        }
        return ok("", d);
    }

    private Map<String, Object> createResource(Map<String, String> p) {
        Map<String, Object> u = sessionUser(p);
        if (u == null) {
            return invalidSession();
        }
        if (blank(p.get("title"))) {
            return fail("请填写标题");
        }
        if (blank(p.get("cityname")) || blank(p.get("detailaddress"))) {
            return fail("请填写地点");
        }
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("Id", store.newId());
        for (String k : new String[]{"Title", "CountyCode", "CountyName", "CityCode", "CityName", "DetailAddress", "Unit", "Description", "Latitude", "Longitude"}) {
            if (!blank(p.get(k.toLowerCase(java.util.Locale.ROOT)))) {
                r.put(k, p.get(k.toLowerCase(java.util.Locale.ROOT)));
            }
        }
        r.put("Fee", blank(p.get("fee")) ? "0" : p.get("fee"));
        r.put("PersonLimit", p.getOrDefault("personlimit", "").matches("\\d+") ? Integer.parseInt(p.get("personlimit")) : 0);
        r.put("Type", "Private".equalsIgnoreCase(p.get("type")) ? "Private" : "Public");
        r.put("Pictures", blank(p.get("pictures")) ? new java.util.ArrayList<String>() : StubServer.GSON.fromJson(p.get("pictures"), List.class));
        r.put("Creater", u.get("ID"));
        r.put("CreateAt", now());
        r.put("IsDeleted", "0");
        r.put("Members", new java.util.ArrayList<Map<String, Object>>());
        store.table("resources").add(r);
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("Id", r.get("Id"));
        return ok("发布成功", d);
    }

    private Map<String, Object> joinResource(Map<String, String> p) {
        Map<String, Object> u = sessionUser(p);
        if (u == null) {
            return invalidSession();
        }
        Map<String, Object> r = liveResource(p.get("id"));
        if (r == null || !visible(r, u)) {
            return fail("资源不存在或已删除");
        }
        int count = count(p.get("personcount"), 1);
        int limit = (Integer) r.get("PersonLimit");
        if (r.get("Creater").equals(u.get("ID"))) {
            return fail("不能预约自己发布的资源");
        } else if (isMember(r, u.get("ID"))) {
            return fail("您已经预约了该资源");
        } else if (limit > 0 && joinedCount(r) + count > limit) {
            return fail("预约人数已满");
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("Id", store.newId());
        m.put("MemberId", u.get("ID"));
        m.put("Name", p.get("name"));
        m.put("Phone", p.get("phone"));
        m.put("Headimg", u.get("Headimg"));
        m.put("PersonCount", count);
        m.put("DateTime", p.get("datetime"));
        members(r).add(m);
        return ok("预约成功", m.get("Id"));
    }

    private Map<String, Object> deleteResource(Map<String, String> p) {
        Map<String, Object> u = sessionUser(p);
        Map<String, Object> r = liveResource(p.get("id"));
        if (u == null || r == null) {
            return fail("资源不存在或已删除");
        }
        if (!r.get("Creater").equals(u.get("ID"))) {
            return fail("只能删除自己发布的资源");
        }
        r.put("IsDeleted", "1");
        return ok("删除成功", null);
    }

    /** A place for sale (productType "address") of the data file, or null. */
    private com.google.gson.JsonObject product(String type, String id) {
        if ("address".equals(type) && server.data.has("travel_places")) {
            for (com.google.gson.JsonElement e : server.data.getAsJsonArray("travel_places")) {
                if (e.getAsJsonObject().get("TourAddressID").getAsString().equals(id)) {
                    return e.getAsJsonObject();
                }
            }
        }
        return null;
    }

    /** An unpaid order of the product, paid for by WeChat or Alipay: answers what the app hands to that payment. */
    private Map<String, Object> unifiedOrder(boolean wechat, Map<String, String> p) {
        Map<String, Object> u = sessionUser(p);
        if (u == null) {
            return invalidSession();
        }
        com.google.gson.JsonObject product = product(p.get("producttype"), id(p.get("productid")));
        int count = count(p.get("productcount"), 1);
        if (product == null || count < 1) {
            return fail("预定的服务不存在");
        }
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("out_trade_no", new java.text.SimpleDateFormat("yyyyMMddHHmmss", java.util.Locale.CHINA).format(new java.util.Date()) + store.newId());
        o.put("ProductId", product.get("TourAddressID").getAsInt());
        o.put("ProductType", p.get("producttype"));
        o.put("ProductName", product.get("MainTitle").getAsString());
        o.put("ProductTitle", product.get("SubTitle").getAsString());
        o.put("ProductImage", server.fileUrl(StubServer.YUETU, "/" + product.getAsJsonArray("Imgs").get(0).getAsString()));
        o.put("ProductCount", count);
        o.put("total_fee", String.format(java.util.Locale.ROOT, "%.2f", product.get("TourPrice").getAsDouble() * count));
        o.put("Status", "未支付");
        o.put("CreateAt", now());
        o.put("DateTime", p.get("datetime"));
        o.put("Name", p.get("name"));
        o.put("Phone", p.get("phone"));
        o.put("PayType", wechat ? "wechat" : "alipay");
        o.put("Owner", u.get("ID"));
        store.table("orders").add(o);
        Map<String, Object> d = new LinkedHashMap<>();
        if (wechat) {
            d.put("appid", "yuetu");
            d.put("partnerid", "yuetu");
            d.put("prepayid", "wx" + o.get("out_trade_no"));
            d.put("package", "Sign=WXPay");
            d.put("noncestr", UUID.randomUUID().toString().replace("-", ""));
            d.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            d.put("sign", md5(o.get("out_trade_no") + "" + o.get("total_fee")).toUpperCase(java.util.Locale.ROOT));
        } else {
            String biz = "{\"out_trade_no\":\"" + o.get("out_trade_no") + "\",\"total_amount\":\"" + o.get("total_fee")
                    + "\",\"subject\":\"" + o.get("ProductName") + "\"}";
            try {
                d.put("orderInfo", "app_id=yuetu&method=alipay.trade.app.pay&charset=utf-8&notify_url="
                        + java.net.URLEncoder.encode(server.httpUrl() + StubServer.YUETU + "/api/alipay/notify", "UTF-8")
                        + "&biz_content=" + java.net.URLEncoder.encode(biz, "UTF-8") + "&sign=" + md5(biz));
            } catch (java.io.UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
        return ok("", d);
    }

    /** Alipay's server tells of a paid order: it is paid and not used yet. */
    private Map<String, Object> alipayNotify(Map<String, String> p) {
        Map<String, Object> o = store.find("orders", "out_trade_no", p.get("out_trade_no"));
        if (o == null || !"TRADE_SUCCESS".equals(p.get("trade_status"))) {
            return fail("fail");
        }
        o.put("Status", "未使用");
        return ok("success", null);
    }

    private Map<String, Object> orderList(Map<String, String> p) {
        Map<String, Object> u = sessionUser(p);
        if (u == null) {
            return invalidSession();
        }
        List<Map<String, Object>> list = new java.util.ArrayList<>();
        for (Map<String, Object> o : store.table("orders")) {
            if (o.get("Owner").equals(u.get("ID"))) {
                list.add(0, o);
            }
        }
        return ok("", list);
    }

    private Map<String, Object> order(Map<String, String> p) {
        Map<String, Object> u = sessionUser(p);
        if (u == null) {
            return invalidSession();
        }
        Map<String, Object> o = store.find("orders", "out_trade_no", p.get("id"));
        if (o == null || !o.get("Owner").equals(u.get("ID"))) {
            return fail("订单不存在");
        }
        return ok("", o);
    }

    // ---------------------------------------------------------------- issue 23

    // ---------------------------------------------------------------- issue 24

}
