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
            case "/api/user/getinfo":
                return userInfo(p);
            case "/api/user/addfb":
                return addFeedback(p);

            // issue 19 (jobs 7-15): travel home, destinations, routes, topics, route detail, places, POI, map

            // issue 20 (jobs 16-19): tour feed, a tour, posting a tour, my and a person's tours

            // issue 21 (jobs 20-26): engagements

            // issue 22 (jobs 27-33): resources and orders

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
    private Map<String, Object> userInfo(Map<String, String> p) {
        Map<String, Object> me = sessionUser(p);
        if (me == null) {
            return invalidSession();
        }
        for (Map<String, Object> u : store.users.values()) {
            if (u.get("CustomerID") != null && u.get("CustomerID").equals(p.get("customerid"))) {
                Map<String, Object> d = new LinkedHashMap<>(u);
                d.remove("SessionId");
                d.remove("DevID");
                d.put("IsFriend", store.friends.getOrDefault(me.get("ID"), new java.util.HashSet<>()).contains(u.get("ID")));
                return ok("", d);
            }
        }
        return fail("用户不存在");
    }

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

    // ---------------------------------------------------------------- issue 22

    // ---------------------------------------------------------------- issue 23

    // ---------------------------------------------------------------- issue 24

}
