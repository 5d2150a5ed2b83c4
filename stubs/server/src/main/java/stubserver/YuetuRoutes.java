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

            // issue 19 (jobs 7-15): travel home, destinations, routes, topics, route detail, places, POI, map

            // issue 20 (jobs 16-19): tour feed, a tour, posting a tour, my and a person's tours

            // issue 21 (jobs 20-26): engagements

            // issue 22 (jobs 27-33): resources and orders

            // issue 23 (jobs 34-40): friends, find and add users, contacts, requests, profiles, participants
            case "/api/friend/add":
                return addFriend(p.get("cid"), store.findByLogin(String.valueOf(p.get("loginid"))), p.get("comment"));
            case "/api/friend/addinginfo":
                return friendRequests(p.get("cid"));
            case "/api/friend/accept":
                return acceptFriend(p.get("cid"), p.get("fromid"));
            case "/api/friend/del":
                return deleteFriend(p.get("cid"), p.get("targetid"));
            case "/api/customer/search":
                return searchUsers(p.get("cid"), p.get("keyword"));
            case "/api/user/getinfo":
                return person(p.get("cid"), findUser("CustomerID", p.get("customerid")));
            case "/api/user/get":
                return person(p.get("cid"), store.user(p.get("uid")));
            case "/api/upload/contacts":
                return uploadContacts(p);
            case "/api/get/contactinfo":
                return contactInfo(p.get("cid"));
            case "/api/friend/addfromimport":
                return addFromImport(p.get("cid"), p.get("loginid"));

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

    // ---------------------------------------------------------------- issue 19

    // ---------------------------------------------------------------- issue 20

    // ---------------------------------------------------------------- issue 21

    // ---------------------------------------------------------------- issue 22

    // ---------------------------------------------------------------- issue 23

    /**
     * Friend requests are records of "friend_requests": FromID, ToID (the user asked; "" for a contact who is no user
     * yet), ToLogin (the phone or login asked), Comment, Status ("pending", "accepted" or "deleted" once the friendship
     * ends), Time. A pending request to a user is what that user is yet to answer.
     */
    private static final String REQUESTS = "friend_requests";

    private boolean areFriends(String a, String b) {
        return store.friends.getOrDefault(a, java.util.Collections.emptySet()).contains(b);
    }

    private boolean isTo(Map<String, Object> request, Map<String, Object> user) {
        return request.get("ToID").equals(user.get("ID")) || request.get("ToLogin").equals(user.get("LoginID"));
    }

    private Map<String, Object> findUser(String field, String value) {
        for (Map<String, Object> u : store.users.values()) {
            if (u.get(field).equals(value)) {
                return u;
            }
        }
        return null;
    }

    private Map<String, Object> newRequest(String from, String to, String toLogin, String comment) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("ID", store.newId());
        r.put("FromID", from);
        r.put("ToID", to);
        r.put("ToLogin", toLogin);
        r.put("Comment", comment == null ? "" : comment);
        r.put("Status", "pending");
        r.put("Time", String.valueOf(System.currentTimeMillis()));
        store.table(REQUESTS).add(r);
        return r;
    }

    /** A request from cid to a user: not to oneself nor to a friend; asking again renews the pending request. */
    private Map<String, Object> addFriend(String cid, Map<String, Object> target, String comment) {
        if (store.user(cid) == null || target == null) {
            return fail("用户不存在");
        }
        String to = (String) target.get("ID");
        if (to.equals(cid)) {
            return fail("不能添加自己为好友");
        }
        if (areFriends(cid, to)) {
            return fail("对方已经是你的好友");
        }
        for (Map<String, Object> r : store.table(REQUESTS)) {
            if ("pending".equals(r.get("Status")) && r.get("FromID").equals(cid) && isTo(r, target)) {
                r.put("ToID", to);
                r.put("Comment", comment == null ? "" : comment);
                r.put("Time", String.valueOf(System.currentTimeMillis()));
                return ok("好友申请已发送", null);
            }
        }
        newRequest(cid, to, (String) target.get("LoginID"), comment);
        return ok("好友申请已发送", null);
    }

    /** The requests cid sent (2, or 1 once accepted) and received (4, or 1), newest first; Id is the other user's ID. */
    private Map<String, Object> friendRequests(String cid) {
        Map<String, Object> me = store.user(cid);
        if (me == null) {
            return fail("用户不存在");
        }
        List<Map<String, Object>> list = new java.util.ArrayList<>();
        List<Map<String, Object>> requests = store.table(REQUESTS);
        for (int i = requests.size() - 1; i >= 0; i--) {
            Map<String, Object> r = requests.get(i);
            boolean sent = r.get("FromID").equals(cid);
            Map<String, Object> other = sent ? store.user((String) r.get("ToID")) : isTo(r, me) ? store.user((String) r.get("FromID")) : null;
            if (other == null || "deleted".equals(r.get("Status"))) {
                continue;
            }
            Map<String, Object> e = new LinkedHashMap<>();
            e.put("Id", other.get("ID"));
            e.put("LoginID", other.get("LoginID"));
            e.put("CustomerID", other.get("CustomerID"));
            e.put("Name", other.get("Name"));
            e.put("Headimg", other.get("Headimg"));
            e.put("Comment", r.get("Comment"));
            e.put("Status", "accepted".equals(r.get("Status")) ? 1 : sent ? 2 : 4);
            list.add(e);
        }
        return ok("", list);
    }

    /** cid accepts the pending requests of fromid: both then list each other. */
    private Map<String, Object> acceptFriend(String cid, String fromId) {
        Map<String, Object> me = store.user(cid);
        boolean found = false;
        for (Map<String, Object> r : store.table(REQUESTS)) {
            if (me != null && "pending".equals(r.get("Status")) && r.get("FromID").equals(fromId) && isTo(r, me)) {
                r.put("ToID", cid);
                r.put("Status", "accepted");
                found = true;
            }
        }
        if (!found) {
            return fail("没有待处理的好友申请");
        }
        store.friends.computeIfAbsent(cid, k -> new java.util.LinkedHashSet<>()).add(fromId);
        store.friends.computeIfAbsent(fromId, k -> new java.util.LinkedHashSet<>()).add(cid);
        return ok("已添加好友", null);
    }

    /** Ends a friendship on both sides; its requests no longer count. */
    private Map<String, Object> deleteFriend(String cid, String targetId) {
        if (cid == null || !areFriends(cid, targetId)) {
            return fail("对方不是你的好友");
        }
        store.friends.get(cid).remove(targetId);
        store.friends.get(targetId).remove(cid);
        for (Map<String, Object> r : store.table(REQUESTS)) {
            if ((r.get("FromID").equals(cid) && r.get("ToID").equals(targetId)) || (r.get("FromID").equals(targetId) && r.get("ToID").equals(cid))) {
                r.put("Status", "deleted");
            }
        }
        return ok("已删除好友", null);
    }

    /** Users whose nickname holds the keyword or whose phone is the keyword. */
    private Map<String, Object> searchUsers(String cid, String keyword) {
        if (keyword == null || keyword.trim().isEmpty()) {
            return fail("请输入昵称或手机号");
        }
        List<Map<String, Object>> list = new java.util.ArrayList<>();
        for (Map<String, Object> u : store.users.values()) {
            if (((String) u.get("Name")).contains(keyword) || keyword.equals(u.get("Mobile"))) {
                Map<String, Object> e = new LinkedHashMap<>();
                e.put("Name", u.get("Name"));
                e.put("HeadImg", u.get("Headimg"));
                e.put("LoginID", u.get("LoginID"));
                e.put("IsFriend", cid != null && areFriends(cid, (String) u.get("ID")));
                list.add(e);
            }
        }
        return list.isEmpty() ? fail("没有找到该用户") : ok("", list);
    }

    /** A person as the viewer cid (none when logged out) sees them: no session, IsFriend from the viewer's friends. */
    private Map<String, Object> person(String cid, Map<String, Object> u) {
        if (u == null) {
            return fail("用户不存在");
        }
        Map<String, Object> d = new LinkedHashMap<>(u);
        d.remove("SessionId");
        d.remove("DevID");
        d.put("IsFriend", cid != null && areFriends(cid, (String) u.get("ID")));
        return ok("", d);
    }

    /** The JSON body {name: phone, ...} replaces cid's uploaded contacts (records of "contacts": Owner, Name, Phone). */
    private Map<String, Object> uploadContacts(Map<String, String> p) {
        String cid = p.get("cid");
        if (store.user(cid) == null) {
            return fail("用户不存在");
        }
        store.table("contacts").removeIf(c -> c.get("Owner").equals(cid));
        for (Map.Entry<String, String> e : p.entrySet()) {
            if (!java.util.Arrays.asList("cid", "sessionid", "type").contains(e.getKey())) {
                Map<String, Object> c = new LinkedHashMap<>();
                c.put("Owner", cid);
                c.put("Name", e.getKey());
                c.put("Phone", e.getValue().replaceAll("[^0-9+]", ""));
                store.table("contacts").add(c);
            }
        }
        return ok("通讯录已上传", null);
    }

    /** Each uploaded contact: 0 not a user yet, 1 a friend, 2 asked by cid, 3 a user to add. */
    private Map<String, Object> contactInfo(String cid) {
        Map<String, Object> me = store.user(cid);
        if (me == null) {
            return fail("用户不存在");
        }
        List<Map<String, Object>> list = new java.util.ArrayList<>();
        for (Map<String, Object> c : store.table("contacts")) {
            Map<String, Object> u = store.findByLogin((String) c.get("Phone"));
            if (!c.get("Owner").equals(cid) || u == me) {
                continue;
            }
            int status = u == null ? 0 : areFriends(cid, (String) u.get("ID")) ? 1 : 3;
            for (Map<String, Object> r : store.table(REQUESTS)) {
                if (status != 1 && "pending".equals(r.get("Status")) && r.get("FromID").equals(cid) && r.get("ToLogin").equals(c.get("Phone"))) {
                    status = 2;
                }
            }
            Map<String, Object> e = new LinkedHashMap<>();
            e.put("LoginID", c.get("Phone"));
            e.put("Name", c.get("Name"));
            e.put("Status", status);
            list.add(e);
        }
        return ok("", list);
    }

    /** Invites a contact: a request to the user of that phone, or kept for the phone until it registers. */
    private Map<String, Object> addFromImport(String cid, String login) {
        if (store.user(cid) == null || login == null || login.isEmpty()) {
            return fail("用户不存在");
        }
        Map<String, Object> u = store.findByLogin(login);
        if (u != null) {
            return addFriend(cid, u, "");
        }
        for (Map<String, Object> r : store.table(REQUESTS)) {
            if ("pending".equals(r.get("Status")) && r.get("FromID").equals(cid) && r.get("ToLogin").equals(login)) {
                return ok("邀请已发送", null);
            }
        }
        newRequest(cid, "", login, "");
        return ok("邀请已发送", null);
    }

    // ---------------------------------------------------------------- issue 24

}
