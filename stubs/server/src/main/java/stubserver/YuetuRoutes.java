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

    // ---------------------------------------------------------------- issue 20

    /**
     * The user of an H1 call: cid is its CustomerID and sessionid the session its last login gave; null if they
     * do not match (tours, comments, likes, reports).
     */
    private Map<String, Object> customer(Map<String, String> p) {
        Map<String, Object> u = bySession(p.get("sessionid"));
        return u != null && u.get("CustomerID").equals(p.get("cid")) ? u : null;
    }

    private Map<String, Object> bySession(String session) {
        for (Map<String, Object> u : store.users.values()) {
            if (session != null && !session.isEmpty() && session.equals(u.get("SessionId"))) {
                return u;
            }
        }
        return null;
    }

    /** ErrCode WJE101: the app drops its session and opens the login. */
    private static Map<String, Object> loginAgain() {
        Map<String, Object> r = fail("登录已失效，请重新登录");
        r.put("ErrCode", "WJE101");
        return r;
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    /** The author of a tour or comment, as its CustomerResult. */
    private Map<String, Object> customerResult(Object customerId) {
        Map<String, Object> r = new LinkedHashMap<>();
        for (Map<String, Object> u : store.users.values()) {
            if (u.get("CustomerID").equals(customerId)) {
                for (String k : new String[]{"ID", "CustomerID", "LoginID", "Commend", "Name", "City", "Sex", "Headimg"}) {
                    r.put(k, u.get(k));
                }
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
        List<Map<String, Object>> tours = store.table("tours");
        List<Map<String, Object>> found = new java.util.ArrayList<>();
        for (int i = tours.size() - 1; i >= 0; i--) {
            if ("2".equals(p.get("type")) || tours.get(i).get("CustomerID").equals(p.get("cid"))) {
                found.add(tourFor(tours.get(i), viewer));
            }
        }
        String page = p.get("page");
        int from = (page == null || page.isEmpty() ? 0 : Math.max(Integer.parseInt(page) - 1, 0)) * 10;
        return ok("", new java.util.ArrayList<>(found.subList(Math.min(from, found.size()), Math.min(from + 10, found.size()))));
    }

    /**
     * A new tour: text, place, and with pictures the zip File1 of big{i}.jpg and small_big{i}.jpg named in bigimg.
     * Each picture is kept and also served where the app looks for it, TourTrack/{CustomerID}/{TourID}/{name}.
     */
    private Map<String, Object> postTour(Map<String, String> p, List<Map<String, Object>> files) {
        Map<String, Object> u = customer(p);
        if (u == null) {
            return loginAgain();
        }
        String id = store.newId();
        long now = now();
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
        Map<String, Object> u = customer(p);
        if (u == null) {
            return loginAgain();
        }
        Map<String, Object> tour = store.find("tours", "TourID", p.get("tid"));
        if (tour == null) {
            return fail("该约途已被删除");
        }
        Map<String, Object> answered = store.find("tour_comments", "TTCID", p.get("tocid"));
        Map<String, Object> c = new LinkedHashMap<>();
        c.put("ID", store.newId());
        c.put("TTCID", c.get("ID"));
        c.put("TourID", tour.get("TourID"));
        c.put("CustomerID", u.get("CustomerID"));
        c.put("TTComment", p.getOrDefault("txt", ""));
        c.put("TTAddTime", now());
        c.put("ToCustomerID", answered == null ? "" : answered.get("CustomerID"));
        store.table("tour_comments").add(c);
        remind(tour, u, 2, (String) c.get("TTComment"));
        return ok("评论成功", null);
    }

    /** Only the comment's author or the tour's author may delete a comment. */
    private Map<String, Object> cancelComment(Map<String, String> p) {
        Map<String, Object> u = customer(p);
        if (u == null) {
            return loginAgain();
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
        Map<String, Object> u = customer(p);
        if (u == null) {
            return loginAgain();
        }
        Map<String, Object> tour = store.find("tours", "TourID", p.get("tid"));
        if (tour == null) {
            return fail("该约途已被删除");
        }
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
            s.put("TTAddTime", now());
            store.table("tour_supports").add(s);
            remind(tour, u, 1, "");
            mine = (String) s.get("TTSID");
        }
        d.put("Status", true);
        d.put("SupportId", mine);
        return ok("点赞成功", d);
    }

    private Map<String, Object> reportTour(Map<String, String> p) {
        Map<String, Object> u = customer(p);
        if (u == null) {
            return loginAgain();
        }
        Map<String, Object> tour = store.find("tours", "TourID", p.get("tid"));
        if (tour == null) {
            return fail("该约途已被删除");
        }
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("ID", store.newId());
        r.put("TourID", tour.get("TourID"));
        r.put("CustomerID", u.get("CustomerID"));
        r.put("TTAddTime", now());
        store.table("tour_reports").add(r);
        return ok("举报成功", null);
    }

    /** Only its author may delete a tour; its comments and likes go with it. */
    private Map<String, Object> delTour(Map<String, String> p) {
        Map<String, Object> u = customer(p);
        if (u == null) {
            return loginAgain();
        }
        Map<String, Object> tour = store.find("tours", "TourID", p.get("tid"));
        if (tour == null) {
            return fail("该约途已被删除");
        }
        if (!u.get("CustomerID").equals(tour.get("CustomerID"))) {
            return fail("只能删除自己的约途");
        }
        store.table("tours").remove(tour);
        store.table("tour_comments").removeIf(c -> c.get("TourID").equals(tour.get("TourID")));
        store.table("tour_supports").removeIf(s -> s.get("TourID").equals(tour.get("TourID")));
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("delstatus", 1);
        return ok("删除成功", d);
    }

    /**
     * A reminder for the tour's author (job 43 reads them): MessageType 1 a like, 2 a comment, with the fields of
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
        r.put("TTAddTime", now());
        r.put("MessageType", type);
        r.put("HasRead", false);
        store.table("reminders").add(r);
    }

    // ---------------------------------------------------------------- issue 21

    // ---------------------------------------------------------------- issue 22

    // ---------------------------------------------------------------- issue 23

    // ---------------------------------------------------------------- issue 24

}
