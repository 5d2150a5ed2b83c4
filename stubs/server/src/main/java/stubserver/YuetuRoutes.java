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

    // ---------------------------------------------------------------- issue 19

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

    private static List<Object> page(List<Object> all, String index, String size) {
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

    // ---------------------------------------------------------------- issue 20

    // ---------------------------------------------------------------- issue 21

    // ---------------------------------------------------------------- issue 22

    // ---------------------------------------------------------------- issue 23

    // ---------------------------------------------------------------- issue 24

}
