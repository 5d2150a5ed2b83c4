// Part of the stub server (stand-in for the apps' backend): the calls of the yuetu app (com.syrarel.yuetu) on its
// three hosts, the Sina POI service and the customer-service host, answered from the store and the data file.
package stubserver;

import static stubserver.StubServer.fail;
import static stubserver.StubServer.md5;
import static stubserver.StubServer.ok;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Comparator;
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
                // the data file names the service accounts by CustomerID or by login (phone)
                String accounts = server.data.getAsJsonArray("wxser").toString();
                Map<String, Object> account = byCustomerId(p.get("id"));
                boolean service = accounts.contains("\"" + p.get("id") + "\"") || account != null && accounts.contains("\"" + account.get("LoginID") + "\"");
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
            // third-party login, edit profile, settings, the "me" tab
            case "/sns/oauth2/access_token":
                // WeChat's server is the same for both apps
                return server.tourism.wxAccessToken(p.get("code"));
            case "/api/user/uploadimg":
                return uploadHead(p, files);
            case "/api/user/mduser":
                return modifyUser(p);
            case "/api/user/addfb":
                return addFeedback(p);
            case "/api/tourtravel/appgetperpraise":
                return perPraises(p);
            case "/api/collection/list":
                return collections(p);

            // travel home, destinations, routes, topics, route detail, places, POI, map
            case "/api/banner/appgetbannerlist":
                return ok("", server.data.get("travel_banners"));
            case "/api/banner/appgetdissertalist":
                return ok("", server.data.get("travel_topics"));
            case "/api/travel/gethotbourn":
                return hotBourns();
            case "/api/travel/traveladdress":
                return ok("", server.data.get("travel_index"));
            case "/api/tourtravel/appgettourtravel":
            case "/api/banner/appgetdistravelbydisid":
                return routes(p);
            case "/api/tourtravel/appgettourtravelbyid": {
                JsonObject route = byId("travel_routes", "TourTravelID", p.get("ttid"));
                return route == null ? fail("行程不存在") : ok("", route(route, p.get("custid")));
            }
            case "/api/tourtravel/appaddtravelpraise":
                return praise("travel_praises", "travel_routes", "TourTravelID", p.get("travelid"), p);
            case "/apipublic/address/list":
                return addressList(p.get("p"));
            case "/api/touraddress/appgettouraddressbyid": {
                JsonObject place = byId("travel_places", "TourAddressID", p.get("taid"));
                return place == null ? fail("地点不存在") : ok("", place(place, p.get("custid")));
            }
            case "/api/touraddress/appgettouraddressbygps":
                return nearby(p.get("poiid"), p.get("custid"));
            case "/api/touraddress/appaddaddresspraise":
                return praise("address_praises", "travel_places", "TourAddressID", p.get("addressid"), p);
            case "/api/appointment/strategycount":
                return ok("", countAppointments("StrategyId", p.get("sttid")));
            case "/api/appointment/addresscount":
                return ok("", countAppointments("TourAddressID", p.get("addid")));

            // tour feed, a tour, posting a tour, my and a person's tours
            case "/api/user/gettourlist":
                return tourList(p);
            case "/api/user/posttour":
            case "/api/user/posttourwithpic":
                return postTour(p, files);
            case "/api/user/getcommendsbytourid":
                return ok("", comments(p.get("tid")));
            case "/api/user/sendcomment":
                return sendComment(p);
            case "/api/user/cancelcomment":
                return cancelComment(p);
            case "/api/user/sendsupport":
                return sendSupport(p);
            case "/api/user/reporttour":
                return reportTour(p);
            case "/api/user/deltour":
                return delTour(p);

            // engagements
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

            // resources and orders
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
            case "/api/wechat/notify":
                return payNotify(p);
            case "/api/order/list":
                return orderList(p);
            case "/api/order/get":
                return order(p);

            // friends, find and add users, contacts, requests, profiles, participants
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
            case "/api/upload/contacts":
                return uploadContacts(p);
            case "/api/get/contactinfo":
                return contactInfo(p.get("cid"));
            case "/api/friend/addfromimport":
                return addFromImport(p.get("cid"), p.get("loginid"));
            case "/api/customer/getallbycustomerarr":
                return usersByCustomerIds(p);

            // chat, groups, messages tab, customer service, polling, favourites
            case "/api/report/customer":
                return reportCustomer(p);
            case "/api/user/gettour":
                return tour(p);
            case "/api/user/getmessagecount":
                return messageCount(p);
            case "/api/user/getcustomermessage":
                return customerMessages(p);
            case "/api/remindmessage/count":
                return remindCount(p);
            case "/api/remindmessage/list":
                return remindList(p);
            case "/api/friend/addingcount":
                return friendAddingCount(p);
            case "/talking/talking":
                return servicePage(p.get("id"));
            case "/api/appointment/getbytribeid":
                return tribeEngagements(p);
            case "/api/appointment/canceltotop":
                return cancelToTop(p);

            default:
                return null;
        }
    }

    // ---------------- shared helpers (engagements and resources)

    /** ten a page, page "p" from 1, each as the view shows it */
    private static List<Map<String, Object>> pageOf(List<Map<String, Object>> found, String page, java.util.function.UnaryOperator<Map<String, Object>> view) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> r : page(found, blank(page) ? null : page, "10")) {
            list.add(view.apply(r));
        }
        return list;
    }

    /** the records of a table (engagements, resources, favourites, orders, tours, reminders) not marked deleted that the test takes, newest first */
    private List<Map<String, Object>> newest(String table, java.util.function.Predicate<Map<String, Object>> take) {
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> r : store.table(table)) {
            if (!"1".equals(r.get("IsDeleted")) && take.test(r)) {
                found.add(0, r);
            }
        }
        return found;
    }

    /** An engagement or resource with its creator's name and avatar and the persons signed up (under the keys given), members with their names. */
    private Map<String, Object> withCreater(Map<String, Object> r, String nameKey, String headKey, String countKey) {
        Map<String, Object> d = new LinkedHashMap<>(r);
        Map<String, Object> creater = store.user((String) r.get("Creater"));
        d.put(nameKey, creater.get("Name"));
        d.put(headKey, creater.get("Headimg"));
        d.put(countKey, joined(r));
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> m : members(r)) {
            Map<String, Object> member = new LinkedHashMap<>(m);
            member.put("MemberName", store.user((String) m.get("MemberId")).get("Name"));
            list.add(member);
        }
        d.put("Members", list);
        return d;
    }

    /** The creator as a detail shows it: without the session, with its friends (FirstFriends). */
    private Map<String, Object> createrWithFriends(String id) {
        Map<String, Object> creater = publicUser(store.user(id));
        List<Map<String, Object>> friends = new ArrayList<>();
        for (Map<String, Object> f : store.friendsOf(id)) {
            friends.add(publicUser(f));
        }
        creater.put("FirstFriends", friends);
        return creater;
    }

    /** The Id of the user's favourite of an item of the type (约会, 资源服务), or -1. */
    private int collected(Map<String, Object> u, String type, Object id) {
        int found = -1;
        for (Map<String, Object> c : store.table("collections")) {
            if (u != null && c.get("Owner").equals(u.get("ID")) && type.equals(c.get("Type")) && id.equals(c.get("TypeId"))) {
                found = Integer.parseInt((String) c.get("Id"));
            }
        }
        return found;
    }

    /** the fields named whose value (sent under the name in lower case) is not blank */
    private static void copyFields(Map<String, Object> r, Map<String, String> p, String... fields) {
        for (String k : fields) {
            if (!blank(p.get(k.toLowerCase(java.util.Locale.ROOT)))) {
                r.put(k, p.get(k.toLowerCase(java.util.Locale.ROOT)));
            }
        }
    }

    /** Keeps a new engagement or resource with its Type, Pictures, creator and time, no members yet; answers its Id. */
    private Map<String, Object> publish(String table, Map<String, Object> r, Map<String, String> p, Map<String, Object> u, String message) {
        r.put("Type", "Private".equalsIgnoreCase(p.get("type")) ? "Private" : "Public");
        r.put("Pictures", blank(p.get("pictures")) ? new java.util.ArrayList<String>() : StubServer.GSON.fromJson(p.get("pictures"), List.class));
        r.put("Creater", u.get("ID"));
        r.put("CreateAt", now());
        r.put("IsDeleted", "0");
        r.put("Members", new java.util.ArrayList<Map<String, Object>>());
        store.table(table).add(r);
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("Id", r.get("Id"));
        return ok(message, d);
    }

    /** Why the user may not sign up for count persons (messages: its own item, signed up already, over the limit), or null. */
    private static Map<String, Object> joinRefused(Map<String, Object> r, Map<String, Object> u, int count, int limit, String... messages) {
        if (r.get("Creater").equals(u.get("ID"))) {
            return fail(messages[0]);
        } else if (isMember(r, u.get("ID"))) {
            return fail(messages[1]);
        } else if (limit > 0 && joined(r) + count > limit) {
            return fail(messages[2]);
        }
        return null;
    }

    /** a member: the user, the name and phone it gave and the persons it signs up for */
    private Map<String, Object> newMember(Map<String, Object> u, Map<String, String> p, Object count) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("Id", store.newId());
        m.put("MemberId", u.get("ID"));
        m.put("Name", p.get("name"));
        m.put("Phone", p.get("phone"));
        m.put("Headimg", u.get("Headimg"));
        m.put("PersonCount", count);
        return m;
    }

    /** Only its creator deletes an engagement or resource (marked deleted). */
    private static Map<String, Object> deleteOwn(Map<String, Object> u, Map<String, Object> r, String gone, String notOwn) {
        if (u == null || r == null) {
            return fail(gone);
        }
        if (!r.get("Creater").equals(u.get("ID"))) {
            return fail(notOwn);
        }
        r.put("IsDeleted", "1");
        return ok("删除成功", null);
    }

    /** Keeps the user's report (of an engagement, a resource, a chat peer) for the administrators. */
    private Map<String, Object> keepReport(Map<String, Object> u, String targetId, String targetType, String remark, String message) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("Id", store.newId());
        r.put("TargetId", targetId);
        r.put("TargetType", targetType);
        r.put("Remark", remark);
        r.put("Reporter", u.get("ID"));
        r.put("CreateAt", now());
        store.table("reports").add(r);
        return ok(message, null);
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

    // ---------------- third-party login, edit profile, settings, the "me" tab

    /** The user whose session a call carries, or null: a logged-out or replaced session is answered WJE101. */
    private Map<String, Object> sessionUser(Map<String, String> p) {
        return bySession(p.get("sessionid"));
    }

    /** ErrCode WJE101: the app drops its session and opens the login. */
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

    /** The places (ObjType 1) and routes (2) a user (toCustID, else CustID) liked, newest first, 20 a page from Page 1. */
    private Map<String, Object> perPraises(Map<String, String> p) {
        String custId = blank(p.get("tocustid")) ? p.get("custid") : p.get("tocustid");
        List<Map<String, Object>> likes = new ArrayList<>();
        for (String[] kind : new String[][]{{"address_praises", "travel_places", "TourAddressID", "1", "MainTitle"},
                {"travel_praises", "travel_routes", "TourTravelID", "2", "Title"}}) {
            for (Map<String, Object> row : store.table(kind[0])) {
                JsonObject r = byId(kind[1], kind[2], (String) row.get("id"));
                if (row.get("CustID").equals(custId) && r != null) {
                    Map<String, Object> d = new LinkedHashMap<>();
                    d.put("TravelOrAddressID", r.get(kind[2]).getAsInt());
                    d.put("ObjType", Integer.parseInt(kind[3]));
                    d.put("ObjTitle", r.get(kind[4]).getAsString());
                    d.put("ObjSubTitle", r.get("SubTitle").getAsString());
                    d.put("ObjHeadImg", server.fileUrl(StubServer.YUETU, "/" + r.getAsJsonArray("Imgs").get(0).getAsString()));
                    d.put("AddTime", (String) row.get("AddTime")); // milliseconds here, seconds in the answer
                    d.put("IsPraise", "1");
                    likes.add(d);
                }
            }
        }
        likes.sort(Comparator.comparingLong((Map<String, Object> d) -> -Long.parseLong((String) d.get("AddTime"))));
        List<Object> all = new ArrayList<>();
        for (Map<String, Object> d : likes) {
            d.put("AddTime", String.valueOf(Long.parseLong((String) d.get("AddTime")) / 1000));
            all.add(d);
        }
        return ok("", page(all, p.get("page"), "20"));
    }

    /** The session user's favourite engagements and resources, newest first. */
    private Map<String, Object> collections(Map<String, String> p) {
        Map<String, Object> u = sessionUser(p);
        if (u == null) {
            return invalidSession();
        }
        List<Map<String, Object>> mine = new ArrayList<>();
        for (Map<String, Object> c : newest("collections", r -> r.get("Owner").equals(u.get("ID")))) {
            Map<String, Object> d = new LinkedHashMap<>(c);
            d.remove("Owner");
            mine.add(d);
        }
        return ok("", mine);
    }

    // ---------------- travel home, destinations, routes, topics, route detail, places, POI, map

    /** The hot destinations of the data file, the most searched first (searches are the keywords the route list was asked for). */
    private Map<String, Object> hotBourns() {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : server.data.getAsJsonArray("travel_hotbourns")) {
            JsonObject b = e.getAsJsonObject().deepCopy();
            int count = 0;
            for (Map<String, Object> s : store.table("travel_searches")) {
                count += b.get("Bourn").getAsString().equals(s.get("keyword")) ? 1 : 0;
            }
            b.addProperty("SearchCount", count);
            list.add(b);
        }
        list.sort(Comparator.comparingInt((JsonObject b) -> -b.get("SearchCount").getAsInt()));
        return ok("", list);
    }

    /** Routes of a topic (disid) or whose title, places or tags hold the keyword; pageindex from 1, pagesize 10 unless sent. */
    private Map<String, Object> routes(Map<String, String> p) {
        String keyword = p.get("keyword");
        String topic = p.get("disid");
        if (keyword != null && !keyword.isEmpty() && "1".equals(p.getOrDefault("pageindex", "1"))) {
            Map<String, Object> search = new LinkedHashMap<>();
            search.put("keyword", keyword);
            search.put("CustID", p.get("custid"));
            store.table("travel_searches").add(search);
        }
        List<Object> found = new ArrayList<>();
        for (JsonElement e : server.data.getAsJsonArray("travel_routes")) {
            JsonObject r = e.getAsJsonObject();
            boolean match;
            if (topic != null) {
                match = r.getAsJsonArray("Topics").contains(new JsonPrimitive(Integer.parseInt(topic)));
            } else {
                match = keyword == null || keyword.isEmpty() || (r.get("Title").getAsString() + r.get("SubTitle").getAsString()
                        + r.get("StartPlace").getAsString() + r.get("Destination").getAsString() + r.get("Tags")).contains(keyword);
            }
            if (match) {
                found.add(route(r, p.get("custid")));
            }
        }
        return ok("", page(found, p.get("pageindex"), p.get("pagesize")));
    }

    private static <T> List<T> page(List<T> all, String index, String size) {
        int n = size == null || size.isEmpty() ? 10 : Integer.parseInt(size);
        int from = (index == null || index.isEmpty() ? 0 : Math.max(Integer.parseInt(index) - 1, 0)) * n;
        return new ArrayList<>(all.subList(Math.min(from, all.size()), Math.min(from + n, all.size())));
    }

    /** The record of a data-file list whose id field is the given id, or null. */
    private JsonObject byId(String list, String field, String id) {
        for (JsonElement e : server.data.getAsJsonArray(list)) {
            if (e.getAsJsonObject().get(field).getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** A route as GetTourTravelData: its pictures, tags, profiles and day schedules with their places, and whether the user liked it. */
    private JsonObject route(JsonObject r, String custId) {
        JsonObject o = new JsonObject();
        for (String k : new String[]{"TourTravelID", "Title", "SubTitle", "StartPlace", "Destination", "BestTravelTime", "DestScale",
                "CostDescription", "ServiceStandard", "KindlyReminder", "Tels", "MarketPrice", "TourPrice"}) {
            o.add(k, r.get(k));
        }
        o.addProperty("IsPraise", praised("travel_praises", r.get("TourTravelID").getAsString(), custId) ? 1 : 0);
        pictures(o, r);
        JsonArray schedules = new JsonArray();
        int day = 0;
        for (JsonElement e : r.getAsJsonArray("Schedules")) {
            JsonObject s = new JsonObject();
            s.addProperty("TravelScheduleID", r.get("TourTravelID").getAsInt() * 100 + ++day);
            s.add("ScheduleName", e.getAsJsonObject().get("ScheduleName"));
            s.addProperty("Days", "第" + day + "天");
            JsonArray places = new JsonArray();
            for (JsonElement id : e.getAsJsonObject().getAsJsonArray("Places")) {
                JsonObject place = place(byId("travel_places", "TourAddressID", id.getAsString()), custId);
                JsonObject a = new JsonObject();
                a.addProperty("ScheduleAddressID", s.get("TravelScheduleID").getAsInt() * 100 + places.size() + 1);
                for (String k : new String[]{"TourAddressID", "MainTitle", "SubTitle", "Poiid", "Longitude", "Latitude", "Star", "MarketPrice", "TourPrice"}) {
                    a.add(k, place.get(k));
                }
                a.add("HeadMap", place.getAsJsonArray("AddressImgs").get(0).getAsJsonObject().get("ImgUrl"));
                places.add(a);
            }
            s.add("ScheduleAddresses", places);
            schedules.add(s);
        }
        o.add("TravelSchedules", schedules);
        return o;
    }

    /** A place as AddressDetailData; its name, address and position are those of its POI. */
    private JsonObject place(JsonObject r, String custId) {
        JsonObject o = new JsonObject();
        for (String k : new String[]{"TourAddressID", "MainTitle", "SubTitle", "Star", "Tel", "BusinessHours", "Scale", "Bespeak", "Poiid",
                "MarketPrice", "TourPrice"}) {
            if (r.has(k)) {
                o.add(k, r.get(k));
            }
        }
        for (Map<String, Object> poi : server.places) {
            if (poi.get("poiid").equals(r.get("Poiid").getAsString())) {
                o.addProperty("AddressName", (String) poi.get("title"));
                o.addProperty("AddressInfo", (String) poi.get("address"));
                o.addProperty("Latitude", Double.parseDouble((String) poi.get("lat")));
                o.addProperty("Longitude", Double.parseDouble((String) poi.get("lon")));
            }
        }
        o.addProperty("IsPraise", praised("address_praises", r.get("TourAddressID").getAsString(), custId) ? 1 : 0);
        pictures(o, r);
        return o;
    }

    /** Pictures at their full URL on this server; a profile that names a file is a picture (ProType 2), other profiles are text (1). */
    private void pictures(JsonObject o, JsonObject r) {
        int id = r.has("TourTravelID") ? r.get("TourTravelID").getAsInt() * 1000 : r.get("TourAddressID").getAsInt() * 1000 + 500;
        JsonArray imgs = new JsonArray();
        for (JsonElement e : r.getAsJsonArray("Imgs")) {
            JsonObject img = new JsonObject();
            img.addProperty("AddressImgID", ++id);
            img.addProperty("ImgUrl", server.fileUrl(StubServer.YUETU, "/" + e.getAsString()));
            imgs.add(img);
        }
        o.add("AddressImgs", imgs);
        JsonArray tags = new JsonArray();
        for (JsonElement e : r.getAsJsonArray("Tags")) {
            JsonObject tag = new JsonObject();
            tag.addProperty("AddressTagID", ++id);
            tag.add("TabContent", e);
            tags.add(tag);
        }
        o.add("AddressTags", tags);
        JsonArray profiles = new JsonArray();
        for (JsonElement e : r.getAsJsonArray("Profiles")) {
            boolean file = e.getAsString().startsWith("files/");
            JsonObject profile = new JsonObject();
            profile.addProperty("AddressProfileID", ++id);
            profile.addProperty("ProfileContent", file ? server.fileUrl(StubServer.YUETU, "/" + e.getAsString()) : e.getAsString());
            profile.addProperty("ProType", file ? 2 : 1);
            profiles.add(profile);
        }
        o.add("AddressProfiles", profiles);
    }

    /** The places for sale, ten a page from p=1; the picture is relative to the host, as the list reads it. */
    private Map<String, Object> addressList(String page) {
        List<Object> all = new ArrayList<>();
        for (JsonElement e : server.data.getAsJsonArray("travel_places")) {
            JsonObject r = e.getAsJsonObject();
            JsonObject place = place(r, null);
            JsonObject o = new JsonObject();
            for (String k : new String[]{"TourAddressID", "AddressName", "AddressInfo", "TourPrice", "MarketPrice"}) {
                if (place.has(k)) {
                    o.add(k, place.get(k));
                }
            }
            o.add("ImgUrl", r.getAsJsonArray("Imgs").get(0));
            all.add(o);
        }
        return ok("", page(all, page, "10"));
    }

    /** The other places, nearest to the POI first. */
    private Map<String, Object> nearby(String poiid, String custId) {
        JsonObject from = null;
        List<JsonObject> others = new ArrayList<>();
        for (JsonElement e : server.data.getAsJsonArray("travel_places")) {
            JsonObject place = place(e.getAsJsonObject(), custId);
            if (place.get("Poiid").getAsString().equals(poiid)) {
                from = place;
            } else {
                others.add(place);
            }
        }
        if (from == null) {
            return fail("地点不存在");
        }
        double y = from.get("Latitude").getAsDouble();
        double x = from.get("Longitude").getAsDouble();
        others.sort(Comparator.comparingDouble(o -> Math.hypot(o.get("Latitude").getAsDouble() - y,
                (o.get("Longitude").getAsDouble() - x) * Math.cos(Math.toRadians(y)))));
        return ok("", others);
    }

    private boolean praised(String table, String id, String custId) {
        for (Map<String, Object> row : store.table(table)) {
            if (row.get("id").equals(id) && row.get("CustID").equals(custId)) {
                return true;
            }
        }
        return false;
    }

    /** type 1 likes, 2 takes the like back; one like per user and route or place. */
    private Map<String, Object> praise(String table, String list, String field, String id, Map<String, String> p) {
        String custId = p.get("custid");
        if (store.user(custId) == null) {
            return fail("请先登录");
        }
        if (byId(list, field, id) == null) {
            return fail("内容不存在");
        }
        boolean liked = praised(table, id, custId);
        if ("1".equals(p.get("type"))) {
            if (liked) {
                return fail("您已经赞过了");
            }
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("id", id);
            row.put("CustID", custId);
            row.put("AddTime", String.valueOf(System.currentTimeMillis()));
            store.table(table).add(row);
            return ok("点赞成功", null);
        }
        if (!liked) {
            return fail("您还没有赞过");
        }
        store.table(table).removeIf(row -> row.get("id").equals(id) && row.get("CustID").equals(custId));
        return ok("已取消赞", null);
    }

    /** How many engagements were launched for a route (StrategyId) or a place (TourAddressID) and not deleted. */
    private int countAppointments(String field, String id) {
        int n = 0;
        for (Map<String, Object> row : store.table("engagements")) {
            n += String.valueOf(row.get(field)).equals(id) && !"1".equals(String.valueOf(row.get("IsDeleted"))) ? 1 : 0;
        }
        return n;
    }

    // ---------------- tour feed, a tour, posting a tour, my and a person's tours

    /**
     * The user of a call to ConfigURL.HOST: cid is its CustomerID and sessionid the session its last login gave; null if they
     * do not match (tours, comments, likes, reports).
     */
    private Map<String, Object> customer(Map<String, String> p) {
        return customer(p, "cid");
    }

    /** the same with the CustomerID sent under key (the polling calls send customerid) */
    private Map<String, Object> customer(Map<String, String> p, String key) {
        Map<String, Object> u = bySession(p.get("sessionid"));
        return u != null && u.get("CustomerID").equals(p.get(key)) ? u : null;
    }

    /** A ConfigURL.HOST call of the user on the tour tid: answers WJE101 without the session, fails when the tour is gone. */
    private Map<String, Object> onTour(Map<String, String> p, java.util.function.BiFunction<Map<String, Object>, Map<String, Object>, Map<String, Object>> call) {
        Map<String, Object> u = customer(p);
        if (u == null) {
            return invalidSession();
        }
        Map<String, Object> tour = store.find("tours", "TourID", p.get("tid"));
        if (tour == null) {
            return fail("该约途已被删除");
        }
        return call.apply(u, tour);
    }

    private Map<String, Object> bySession(String session) {
        for (Map<String, Object> u : store.users.values()) {
            if (session != null && !session.isEmpty() && session.equals(u.get("SessionId"))) {
                return u;
            }
        }
        return null;
    }

    private static long seconds() {
        return System.currentTimeMillis() / 1000;
    }

    /** The author of a tour or comment, as its CustomerResult. */
    private Map<String, Object> customerResult(Object customerId) {
        Map<String, Object> r = new LinkedHashMap<>();
        Map<String, Object> u = byCustomerId(customerId);
        if (u != null) {
            for (String k : new String[]{"ID", "CustomerID", "LoginID", "Commend", "Name", "City", "Sex", "Headimg"}) {
                r.put(k, u.get(k));
            }
        }
        return r;
    }

    /** A stored tour as the viewer sees it: its author, counts, and the viewer's own like (SuportId). */
    private Map<String, Object> tourFor(Map<String, Object> t, Map<String, Object> viewer) {
        Map<String, Object> r = new LinkedHashMap<>(t);
        r.put("CustomerResult", customerResult(t.get("CustomerID")));
        int comments = 0;
        for (Map<String, Object> c : store.table("tour_comments")) {
            comments += c.get("TourID").equals(t.get("TourID")) ? 1 : 0;
        }
        r.put("CommentCount", comments);
        int likes = 0;
        String mine = "";
        for (Map<String, Object> s : store.table("tour_supports")) {
            if (s.get("TourID").equals(t.get("TourID"))) {
                likes++;
                if (viewer != null && viewer.get("CustomerID").equals(s.get("CustomerID"))) {
                    mine = (String) s.get("TTSID");
                }
            }
        }
        r.put("SuportCount", likes);
        r.put("SuportId", mine);
        return r;
    }

    /** type "2" is the feed (everyone's tours), otherwise the tours of the user cid; newest first, ten a page. */
    private Map<String, Object> tourList(Map<String, String> p) {
        Map<String, Object> viewer = bySession(p.get("sessionid"));
        List<Map<String, Object>> found = new java.util.ArrayList<>();
        for (Map<String, Object> t : newest("tours", r -> "2".equals(p.get("type")) || r.get("CustomerID").equals(p.get("cid")))) {
            found.add(tourFor(t, viewer));
        }
        return ok("", page(found, p.get("page"), "10"));
    }

    /**
     * A new tour: text, place, and with pictures the zip File1 of big{i}.jpg and small_big{i}.jpg named in bigimg.
     * Each picture is kept and also served where the app looks for it, TourTrack/{CustomerID}/{TourID}/{name}.
     */
    private Map<String, Object> postTour(Map<String, String> p, List<Map<String, Object>> files) {
        Map<String, Object> u = customer(p);
        if (u == null) {
            return invalidSession();
        }
        String id = store.newId();
        long now = seconds();
        Map<String, Object> t = new LinkedHashMap<>();
        t.put("ID", id);
        t.put("TourID", id);
        t.put("CustomerID", u.get("CustomerID"));
        t.put("LoginID", u.get("LoginID"));
        t.put("TTDes", p.getOrDefault("des", ""));
        t.put("TTAddress", p.getOrDefault("address", ""));
        t.put("Poi", p.getOrDefault("poi", ""));
        t.put("Poiid", p.getOrDefault("poiid", ""));
        t.put("Coordinate", p.getOrDefault("coordinate", ""));
        t.put("FromZip", "");
        t.put("TTAddTime", now);
        t.put("TTUpdateTime", now);
        List<Map<String, Object>> images = new java.util.ArrayList<>();
        if (p.get("bigimg") != null) {
            Map<String, byte[]> zip = new LinkedHashMap<>();
            for (Map<String, Object> f : files) {
                if ("File1".equalsIgnoreCase((String) f.get("name"))) {
                    t.put("FromZip", f.get("filename"));
                    zip = unzip((byte[]) f.get("bytes"));
                }
            }
            for (String name : p.get("bigimg").split(",")) {
                if (zip.get(name) == null || zip.get("small_" + name) == null) {
                    return fail("图片上传失败: " + name);
                }
                Map<String, Object> image = new LinkedHashMap<>();
                image.put("ID", store.newId());
                image.put("TTILID", image.get("ID"));
                image.put("CustomerID", u.get("CustomerID"));
                image.put("TourID", id);
                image.put("TTAddTime", now);
                image.put("ImageName", name);
                image.put("ImageNameSmall", "small_" + name);
                for (String file : new String[]{name, "small_" + name}) {
                    String kept = server.keepFile(StubServer.YUETU, file, zip.get(file));
                    store.files.put(StubServer.YUETU + "/TourTrack/" + u.get("CustomerID") + "/" + id + "/" + file, store.files.get(kept));
                }
                images.add(image);
            }
        }
        t.put("ImageList", images);
        store.table("tours").add(t);
        return ok("发布成功", null);
    }

    private static Map<String, byte[]> unzip(byte[] bytes) {
        Map<String, byte[]> entries = new LinkedHashMap<>();
        try (java.util.zip.ZipInputStream in = new java.util.zip.ZipInputStream(new java.io.ByteArrayInputStream(bytes))) {
            for (java.util.zip.ZipEntry e = in.getNextEntry(); e != null; e = in.getNextEntry()) {
                entries.put(e.getName(), in.readAllBytes());
            }
        } catch (java.io.IOException e) {
            throw new IllegalArgumentException("images.zip: " + e.getMessage());
        }
        return entries;
    }

    /** The comments of a tour, oldest first, each with its author and the author of the comment it answers. */
    private List<Map<String, Object>> comments(String tourId) {
        List<Map<String, Object>> list = new java.util.ArrayList<>();
        for (Map<String, Object> c : store.table("tour_comments")) {
            if (c.get("TourID").equals(tourId)) {
                Map<String, Object> r = new LinkedHashMap<>(c);
                r.put("CustomerResult", customerResult(c.get("CustomerID")));
                r.put("ToCustomerResult", "".equals(c.get("ToCustomerID")) ? null : customerResult(c.get("ToCustomerID")));
                list.add(r);
            }
        }
        return list;
    }

    /** A comment, or with tocid (the TTCID of a comment) a reply to that comment's author. */
    private Map<String, Object> sendComment(Map<String, String> p) {
        return onTour(p, (u, tour) -> {
            Map<String, Object> answered = store.find("tour_comments", "TTCID", p.get("tocid"));
            Map<String, Object> c = new LinkedHashMap<>();
            c.put("ID", store.newId());
            c.put("TTCID", c.get("ID"));
            c.put("TourID", tour.get("TourID"));
            c.put("CustomerID", u.get("CustomerID"));
            c.put("TTComment", p.getOrDefault("txt", ""));
            c.put("TTAddTime", seconds());
            c.put("ToCustomerID", answered == null ? "" : answered.get("CustomerID"));
            store.table("tour_comments").add(c);
            remind(tour, u, 2, (String) c.get("TTComment"));
            return ok("评论成功", null);
        });
    }

    /** Only the comment's author or the tour's author may delete a comment. */
    private Map<String, Object> cancelComment(Map<String, String> p) {
        Map<String, Object> u = customer(p);
        if (u == null) {
            return invalidSession();
        }
        Map<String, Object> c = store.find("tour_comments", "TTCID", p.get("ttcid"));
        if (c == null) {
            return fail("评论已被删除");
        }
        Map<String, Object> tour = store.find("tours", "TourID", c.get("TourID"));
        if (!u.get("CustomerID").equals(c.get("CustomerID")) && (tour == null || !u.get("CustomerID").equals(tour.get("CustomerID")))) {
            return fail("只能删除自己的评论");
        }
        store.table("tour_comments").remove(c);
        return ok("删除成功", null);
    }

    /** Likes a tour, or with ttsid takes the like back. */
    private Map<String, Object> sendSupport(Map<String, String> p) {
        return onTour(p, (u, tour) -> {
            Map<String, Object> d = new LinkedHashMap<>();
            String ttsid = p.get("ttsid");
            if (ttsid != null && !ttsid.isEmpty()) {
                Map<String, Object> s = store.find("tour_supports", "TTSID", ttsid);
                if (s != null && s.get("CustomerID").equals(u.get("CustomerID"))) {
                    store.table("tour_supports").remove(s);
                }
                d.put("Status", false);
                d.put("SupportId", "");
                return ok("已取消赞", d);
            }
            String mine = (String) tourFor(tour, u).get("SuportId");
            if (mine.isEmpty()) {
                Map<String, Object> s = new LinkedHashMap<>();
                s.put("TTSID", store.newId());
                s.put("TourID", tour.get("TourID"));
                s.put("CustomerID", u.get("CustomerID"));
                s.put("TTAddTime", seconds());
                store.table("tour_supports").add(s);
                remind(tour, u, 1, "");
                mine = (String) s.get("TTSID");
            }
            d.put("Status", true);
            d.put("SupportId", mine);
            return ok("点赞成功", d);
        });
    }

    private Map<String, Object> reportTour(Map<String, String> p) {
        return onTour(p, (u, tour) -> {
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("ID", store.newId());
            r.put("TourID", tour.get("TourID"));
            r.put("CustomerID", u.get("CustomerID"));
            r.put("TTAddTime", seconds());
            store.table("tour_reports").add(r);
            return ok("举报成功", null);
        });
    }

    /** Only its author may delete a tour; its comments and likes go with it. */
    private Map<String, Object> delTour(Map<String, String> p) {
        return onTour(p, (u, tour) -> {
            if (!u.get("CustomerID").equals(tour.get("CustomerID"))) {
                return fail("只能删除自己的约途");
            }
            store.table("tours").remove(tour);
            store.table("tour_comments").removeIf(c -> c.get("TourID").equals(tour.get("TourID")));
            store.table("tour_supports").removeIf(s -> s.get("TourID").equals(tour.get("TourID")));
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("delstatus", 1);
            return ok("删除成功", d);
        });
    }

    /**
     * A reminder for the tour's author (the messages tab reads them): MessageType 1 a like, 2 a comment, with the fields of
     * GetCustomerMessageRespDto (who, when, the comment, the tour by TourID) and RemindTo, the author's CustomerID.
     */
    private void remind(Map<String, Object> tour, Map<String, Object> from, int type, String text) {
        if (from.get("CustomerID").equals(tour.get("CustomerID"))) {
            return;
        }
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("ID", store.newId());
        r.put("RemindTo", tour.get("CustomerID"));
        r.put("TourID", tour.get("TourID"));
        r.put("CustomerID", from.get("CustomerID"));
        r.put("CustomerName", from.get("Name"));
        r.put("Headimg", from.get("Headimg"));
        r.put("TTComment", text);
        r.put("TTAddTime", seconds());
        r.put("MessageType", type);
        r.put("HasRead", false);
        store.table("reminders").add(r);
    }

    // ---------------- engagements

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
            n += Integer.parseInt(String.valueOf(m.get("PersonCount"))); // a String in engagements, an Integer in resources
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
        return withCreater(e, "Name", "Headimg", "HasMembers");
    }

    private static double km(double lat1, double lng1, double lat2, double lng2) {
        double a = Math.pow(Math.sin(Math.toRadians(lat2 - lat1) / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(Math.toRadians(lng2 - lng1) / 2), 2);
        return 6371 * 2 * Math.asin(Math.sqrt(a));
    }

    /** ten a page, page "p" from 1 */
    private List<Map<String, Object>> page(List<Map<String, Object>> found, String page) {
        return pageOf(found, page, this::dateInfo);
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
        List<Map<String, Object>> found = newest("engagements", e -> type.equals("create") ? e.get("Creater").equals(u.get("ID"))
                : type.equals("join") ? isMember(e, u.get("ID"))
                : visible(e, u) && (!around || !blank((String) e.get("Latitude"))
                        && km(lat, lng, Double.parseDouble((String) e.get("Latitude")), Double.parseDouble((String) e.get("Longitude"))) <= AROUND_KM));
        if (around) {
            found.sort(java.util.Comparator.comparingDouble(e -> km(lat, lng, Double.parseDouble((String) e.get("Latitude")), Double.parseDouble((String) e.get("Longitude")))));
        }
        return ok("", page(found, p.get("p")));
    }

    /** the engagements a person (hisid) created or joined that the viewer may see, newest first */
    private Map<String, Object> engagementHisList(Map<String, String> p) {
        Map<String, Object> u = sessionUser(p);
        String his = p.get("hisid");
        return ok("", page(newest("engagements", e -> (e.get("Creater").equals(his) || isMember(e, his)) && visible(e, u)), p.get("p")));
    }

    private Map<String, Object> engagement(Map<String, String> p) {
        Map<String, Object> e = liveEngagement(p.get("id"));
        if (e == null) {
            return fail("约会不存在或已删除");
        }
        Map<String, Object> u = sessionUser(p);
        Map<String, Object> d = dateInfo(e);
        d.put("Creater", createrWithFriends((String) e.get("Creater")));
        d.put("CurrentTime", now());
        d.put("HasCollected", collected(u, "约会", e.get("Id")));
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
        copyFields(e, p, "Title", "DateTime", "Address", "Poiid", "Latitude", "Longitude", "TourAddressID", "StrategyId", "Description");
        e.put("SingleFee", blank(p.get("singlefee")) ? "0" : p.get("singlefee"));
        // 人数上限: "不限" (or nothing) is 0
        e.put("PersonLimit", p.getOrDefault("personlimit", "").matches("\\d+") ? p.get("personlimit") : "0");
        return publish("engagements", e, p, u, "发起约会成功");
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
        Map<String, Object> refused = joinRefused(e, u, count, limit, "不能报名自己发起的约会", "您已经报名了该约会", "报名人数已满");
        if (refused != null) {
            return refused;
        } else if (now().compareTo((String) e.get("DateTime")) > 0) {
            return fail("约会已过期");
        }
        members(e).add(newMember(u, p, String.valueOf(count)));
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
        return deleteOwn(sessionUser(p), liveEngagement(p.get("id")), "约会不存在或已删除", "只能删除自己发起的约会");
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
        return keepReport(u, p.get("targetid"), p.get("targettype"), p.get("remark"), "举报成功，我们会尽快处理");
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

    private Map<String, Object> byCustomerId(Object customerId) {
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
        d.put("IsFriend", areFriends(p.get("cid"), (String) found.get("ID")));
        return ok("", d);
    }

    // ---------------- resources and orders

    /** A count sent as a JSON number comes as "2.0" */
    private static int count(String s, int otherwise) {
        return blank(s) ? otherwise : (int) Double.parseDouble(s);
    }

    private Map<String, Object> liveResource(String id) {
        Map<String, Object> r = store.find("resources", "Id", id(id));
        return r == null || "1".equals(r.get("IsDeleted")) ? null : r;
    }

    /** A resource as the lists and the detail show it: the creator's name and avatar, members with their names. */
    private Map<String, Object> shareInfo(Map<String, Object> r) {
        return withCreater(r, "CreaterName", "CreaterHeadImg", "HasJoinCount");
    }

    /** type all (what the user may see), create / join (the user's own), newest first */
    private Map<String, Object> resourceList(Map<String, String> p) {
        Map<String, Object> u = sessionUser(p);
        if (u == null) {
            return invalidSession();
        }
        String type = blank(p.get("type")) ? "all" : p.get("type");
        List<Map<String, Object>> found = newest("resources", r -> type.equals("create") ? r.get("Creater").equals(u.get("ID"))
                : type.equals("join") ? isMember(r, u.get("ID")) : visible(r, u));
        return ok("", pageOf(found, p.get("p"), this::shareInfo));
    }

    /** the resources a person (hisid) published that the viewer may see, newest first */
    private Map<String, Object> resourceHisList(Map<String, String> p) {
        Map<String, Object> u = sessionUser(p);
        return ok("", pageOf(newest("resources", r -> r.get("Creater").equals(p.get("hisid")) && visible(r, u)), p.get("p"), this::shareInfo));
    }

    private Map<String, Object> resource(Map<String, String> p) {
        Map<String, Object> r = liveResource(p.get("id"));
        Map<String, Object> u = sessionUser(p);
        if (r == null || !visible(r, u)) {
            return fail("资源不存在或已删除");
        }
        Map<String, Object> d = shareInfo(r);
        d.put("Creater", createrWithFriends((String) r.get("Creater")));
        d.put("HasCollected", collected(u, "资源服务", r.get("Id")));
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
        copyFields(r, p, "Title", "CountyCode", "CountyName", "CityCode", "CityName", "DetailAddress", "Unit", "Description", "Latitude", "Longitude");
        r.put("Fee", blank(p.get("fee")) ? "0" : p.get("fee"));
        r.put("PersonLimit", p.getOrDefault("personlimit", "").matches("\\d+") ? Integer.parseInt(p.get("personlimit")) : 0);
        return publish("resources", r, p, u, "发布成功");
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
        Map<String, Object> refused = joinRefused(r, u, count, limit, "不能预约自己发布的资源", "您已经预约了该资源", "预约人数已满");
        if (refused != null) {
            return refused;
        }
        Map<String, Object> m = newMember(u, p, count);
        m.put("DateTime", p.get("datetime"));
        members(r).add(m);
        return ok("预约成功", m.get("Id"));
    }

    private Map<String, Object> deleteResource(Map<String, String> p) {
        return deleteOwn(sessionUser(p), liveResource(p.get("id")), "资源不存在或已删除", "只能删除自己发布的资源");
    }

    /** A place for sale (productType "address") of the data file, or null. */
    private com.google.gson.JsonObject product(String type, String id) {
        return "address".equals(type) && server.data.has("travel_places") ? byId("travel_places", "TourAddressID", id) : null;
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
            // WeChat's server keeps the order's notify_url with the prepay id it makes: here the id carries them (URL-safe Base64)
            d.put("prepayid", "wx" + java.util.Base64.getUrlEncoder().withoutPadding().encodeToString((o.get("out_trade_no") + "\n"
                    + server.httpUrl() + StubServer.YUETU + "/api/wechat/notify").getBytes(java.nio.charset.StandardCharsets.UTF_8)));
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

    /** Alipay's or WeChat's server tells of a paid order: it is paid and not used yet. */
    private Map<String, Object> payNotify(Map<String, String> p) {
        Map<String, Object> o = store.find("orders", "out_trade_no", p.get("out_trade_no"));
        if (o == null || !"TRADE_SUCCESS".equals(p.get("trade_status")) && !"SUCCESS".equals(p.get("result_code"))) {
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
        return ok("", newest("orders", o -> o.get("Owner").equals(u.get("ID"))));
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

    // ---------------- friends, find and add users, contacts, requests, profiles, participants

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

    /** whether cid has a pending request (an invite) to the phone or login */
    private boolean invited(String cid, Object login) {
        for (Map<String, Object> r : store.table(REQUESTS)) {
            if ("pending".equals(r.get("Status")) && r.get("FromID").equals(cid) && r.get("ToLogin").equals(login)) {
                return true;
            }
        }
        return false;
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
            if (status != 1 && invited(cid, c.get("Phone"))) {
                status = 2;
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
        if (invited(cid, login)) {
            return ok("邀请已发送", null);
        }
        newRequest(cid, "", login, "");
        return ok("邀请已发送", null);
    }

    /** the users whose CustomerIDs the JSON body maps each to itself (its keys come lower-cased) */
    private Map<String, Object> usersByCustomerIds(Map<String, String> p) {
        List<Map<String, Object>> d = new java.util.ArrayList<>();
        for (Map<String, Object> u : store.users.values()) {
            String id = (String) u.get("CustomerID");
            if (id.equalsIgnoreCase(p.get(id.toLowerCase(java.util.Locale.ROOT)))) {
                d.add(publicUser(u));
            }
        }
        return ok("", d);
    }

    // ---------------- chat, groups, messages tab, customer service, polling, favourites

    /** a report of a chat peer (or a group, by its tribe id) from the chat menu, kept for the administrators */
    private Map<String, Object> reportCustomer(Map<String, String> p) {
        Map<String, Object> u = sessionUser(p);
        if (u == null) {
            return invalidSession();
        }
        if (blank(p.get("targetid"))) {
            return fail("举报对象不存在");
        }
        return keepReport(u, p.get("targetid"), "customer", p.get("type"), "举报成功");
    }

    /** one tour by its TourID, as the feed shows it to the asking user */
    private Map<String, Object> tour(Map<String, String> p) {
        Map<String, Object> t = store.find("tours", "TourID", p.get("tid"));
        return t == null ? fail("约途不存在或已删除") : ok("", tourFor(t, bySession(p.get("sessionid"))));
    }

    /** The reminders of the tours of customerid (likes, comments) made at or after the time given (seconds). */
    private List<Map<String, Object>> remindersSince(Map<String, Object> u, String time, int type) {
        long since = blank(time) ? 0 : Long.parseLong(time);
        return newest("reminders", r -> r.get("RemindTo").equals(u.get("CustomerID")) && (Long) r.get("TTAddTime") >= since
                && (type == 0 || r.get("MessageType").equals(type)) && store.find("tours", "TourID", r.get("TourID")) != null);
    }

    /** how many comments (since commenttime) and likes (since praisetime) others made on the user's tours */
    private Map<String, Object> messageCount(Map<String, String> p) {
        Map<String, Object> u = customer(p, "customerid");
        if (u == null) {
            return invalidSession();
        }
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("CommentNumber", remindersSince(u, p.get("commenttime"), 2).size());
        d.put("PraiseNumber", remindersSince(u, p.get("praisetime"), 1).size());
        return ok("", d);
    }

    /** the likes and comments on the user's tours since time, newest first, each with its tour (TourTrack) */
    private Map<String, Object> customerMessages(Map<String, String> p) {
        Map<String, Object> u = customer(p, "customerid");
        if (u == null) {
            return invalidSession();
        }
        List<Map<String, Object>> list = new java.util.ArrayList<>();
        for (Map<String, Object> r : remindersSince(u, p.get("time"), blank(p.get("msgtype")) ? 0 : Integer.parseInt(p.get("msgtype")))) {
            Map<String, Object> m = new LinkedHashMap<>(r);
            m.put("TourTrack", tourFor(store.find("tours", "TourID", r.get("TourID")), u));
            list.add(m);
        }
        return ok("", list);
    }

    /** the joins of the user's engagements not yet fetched by the app */
    private List<Map<String, Object>> newReminds(Map<String, Object> u) {
        return newest("remindmessages", r -> r.get("RemindTo").equals(u.get("ID")) && Boolean.FALSE.equals(r.get("HasRead")));
    }

    private Map<String, Object> remindCount(Map<String, String> p) {
        Map<String, Object> u = sessionUser(p);
        return u == null ? invalidSession() : ok("", newReminds(u).size());
    }

    /** the new reminders, newest first; once fetched they are the app's to keep */
    private Map<String, Object> remindList(Map<String, String> p) {
        Map<String, Object> u = sessionUser(p);
        if (u == null) {
            return invalidSession();
        }
        List<Map<String, Object>> list = new java.util.ArrayList<>();
        for (Map<String, Object> r : newReminds(u)) {
            list.add(new LinkedHashMap<>(r));
            r.put("HasRead", true);
        }
        return ok("", list);
    }

    /** the engagements bound to a group (tid) and still pinned at the top of its chat, newest first */
    private Map<String, Object> tribeEngagements(Map<String, String> p) {
        if (sessionUser(p) == null) {
            return invalidSession();
        }
        List<Map<String, Object>> found = new java.util.ArrayList<>();
        for (Map<String, Object> e : newest("engagements", r -> p.get("tid") != null && p.get("tid").equals(r.get("TribeId")) && !"0".equals(r.get("ToTop")))) {
            found.add(dateInfo(e));
        }
        return ok("", found);
    }

    /** the creator unpins an engagement from its group's chat */
    private Map<String, Object> cancelToTop(Map<String, String> p) {
        Map<String, Object> u = sessionUser(p);
        Map<String, Object> e = liveEngagement(p.get("aid"));
        if (u == null || e == null || !e.get("Creater").equals(u.get("ID"))) {
            return fail("取消置顶失败");
        }
        e.put("ToTop", "0");
        return ok("已取消置顶", null);
    }

    /** the customer-service chat page (WxSerActivity's web view) of the service account id */
    private String servicePage(String id) {
        Map<String, Object> u = byCustomerId(id);
        String name = u == null ? "" : (String) u.get("Name");
        return "<html><head><meta charset=\"utf-8\"><title>悦途客服</title></head><body><h3>悦途客服</h3><p>" + name
                + "</p><p>客服账号：" + id + "</p></body></html>";
    }

    /** how many friend requests to the user wait for an answer */
    private Map<String, Object> friendAddingCount(Map<String, String> p) {
        Map<String, Object> u = sessionUser(p);
        if (u == null) {
            return invalidSession();
        }
        int n = 0;
        for (Map<String, Object> r : store.table(REQUESTS)) {
            n += "pending".equals(r.get("Status")) && !r.get("FromID").equals(u.get("ID")) && isTo(r, u) ? 1 : 0;
        }
        return ok("", n);
    }

}
