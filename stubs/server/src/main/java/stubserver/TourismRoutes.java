// Part of the stub server (stand-in for the apps' backend): the calls of the tourism app (com.zaltaria.tourism),
// answered from the store and the data file in the envelope its VVBaseAPIManager parses.
package stubserver;

import static stubserver.StubServer.GSON;
import static stubserver.StubServer.fail;
import static stubserver.StubServer.ok;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

class TourismRoutes {

    private final StubServer server;
    private final Store store;

    TourismRoutes(StubServer server) {
        this.server = server;
        this.store = server.store;
    }

    /** The answer to a path of the tourism host (lower case, without the app's prefix), or null if none is served. */
    Object route(String path, Map<String, String> p, List<Map<String, Object>> files) {
        switch (path) {
            // start and phone login
            case "/api/public/getinitconfig":
                return ok("", GSON.fromJson(server.data.get("initconfig"), Map.class));
            case "/api/user/resetbadge":
                return store.user(p.get("cid")) == null ? fail("用户不存在") : ok("", "");
            case "/api/user/sendcode":
                return server.sendCode(p);
            case "/api/user/checkolduser":
                return ok(store.findByLogin(p.get("phonenumber")) == null ? "新用户" : "老用户", "");
            case "/api/user/login":
                return loginWithCode(p);
            case "/api/friend/getall":
                return server.friendsOf(p.get("cid"));
            case "/api/public/checkrealname": {
                Map<String, Object> u = store.user(p.get("cid"));
                return u == null ? fail("用户不存在") : ok("没有实名认证", new ArrayList<>());
            }
            case "/api/user/updinvitationcode": {
                Map<String, Object> u = store.user(p.get("usedcid"));
                if (u == null) {
                    return fail("用户不存在");
                }
                u.put("InvitationType", p.get("type"));
                u.put("RegisterCoin", p.get("usedamount"));
                u.put("InvitationCode", p.get("invitecode"));
                return ok("", "");
            }
            case "/api/poi/get_poi": {
                Map<String, Object> r = ok("", null);
                r.put("pois", server.pois(p.get("lat"), p.get("lng"), p.get("keyword"), p.get("page")));
                return r;
            }
            // issue 12 (J4-J11): third-party login, invite code, ID check, log out, profile, settings, QR code, scan

            // issue 13 (J1 ad, J12-J15, J20, J46, J47, J51): splash ad, update, badges, push, deep links, coins, tasks

            // issue 14 (J16-J29): home feed, recommended users, favourites, recommendation detail, comments, likes, follow
            case "/api/resource/create":
                return createRecommend(p);
            case "/api/resource/list":
                return recommendList(p);
            case "/api/resource/get":
                return recommendGet(p);
            case "/api/resource/del":
                return recommendDelete(p);
            case "/api/resource/getcommentlist":
                return commentList(p);
            case "/api/resource/addcomment":
                return addComment(p);
            case "/api/resource/delcomment":
                return deleteComment(p);
            case "/api/collection/create":
                return collect(p);
            case "/api/collection/delete":
                return uncollect(p);
            case "/api/user/recommenduser":
                return recommendUsers(p);
            case "/api/user/subscribe":
                return subscribe(p);
            case "/api/user/addblackman":
                return addBlack(p);
            case "/api/invitationcode/createinvitationcode":
                return inviteCode(p);
            case "/api/public/report":
                return report(p);
            case "/api/task/givealike":
                return giveLike(p);

            // issue 15 (J30-J37): publish, drafts, places, shop, topics, discover, country and city, search

            // issue 16 (J38-J45, J48-J50): me tab, following, fans, favourites, nearby, friends, requests, blacklist

            // issue 17 (J51-J59): merchant authentication, commodities, IM

            default:
                return null;
        }
    }

    /** mobile + code (+ inviteCode, nickName, profileImage on a first login) */
    private Map<String, Object> loginWithCode(Map<String, String> p) {
        String mobile = p.get("mobile");
        String code = store.codes.get(mobile);
        if (code == null || !code.equals(p.get("code"))) {
            return fail("验证码错误");
        }
        Map<String, Object> u = store.findByLogin(mobile);
        String message = server.data.get("msg_old_user_login").getAsString();
        if (u == null) {
            u = store.register(mobile, p.get("nickname"), p.get("profileimage"));
            String invite = p.get("invitecode");
            boolean invited = invite != null && !invite.isEmpty() && !"pass".equals(invite);
            message = server.data.get(invited ? "msg_invite_register" : "msg_normal_register").getAsString();
        }
        u.put("SessionId", UUID.randomUUID().toString());
        return ok(message, u);
    }

    // ---------------------------------------------------------------- issue 12

    // ---------------------------------------------------------------- issue 13

    // ---------------------------------------------------------------- issue 14

    /** recommendations a page of the home feed, the user's grid and its likes */
    private static final int PAGE_SIZE = 10;

    /** POST JSON /api/resource/create?sessionid=&cid= {Poiid, Latitude, Longitude, Pictures:[url], VideoPath, Address, Type, Title, Description} */
    private Map<String, Object> createRecommend(Map<String, String> p) {
        Map<String, Object> u = store.user(p.get("cid"));
        if (u == null || !String.valueOf(u.get("SessionId")).equals(p.get("sessionid"))) {
            return fail("请重新登录");
        }
        List<String> pictures = p.get("pictures") == null ? new ArrayList<>()
                : GSON.fromJson(p.get("pictures"), new TypeToken<List<String>>() {}.getType());
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("Id", store.newId());
        r.put("Creater", u.get("ID"));
        r.put("SourceType", "0");
        r.put("Type", orEmpty(p.get("type")));
        r.put("Title", orEmpty(p.get("title")));
        r.put("Pictures", pictures);
        r.put("VideoPath", p.get("videopath"));
        r.put("Description", p.get("description") == null ? "[]" : p.get("description"));
        r.put("Address", orEmpty(p.get("address")));
        r.put("Poiid", orEmpty(p.get("poiid")));
        r.put("Latitude", orEmpty(p.get("latitude")));
        r.put("Longitude", orEmpty(p.get("longitude")));
        r.put("CreateTimeLong", System.currentTimeMillis());
        r.put("Views", 0);
        store.table("recommends").add(r);
        return ok("发布成功", r.get("Id"));
    }

    /** GET /api/resource/list?type=all|create|join&cid=&p=: newest first, ten a page; all leaves out creators the user blocked */
    private Map<String, Object> recommendList(Map<String, String> p) {
        String cid = p.get("cid");
        if (store.user(cid) == null) {
            return fail("用户不存在");
        }
        String type = p.get("type") == null ? "all" : p.get("type");
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> r : store.table("recommends")) {
            boolean take;
            if ("create".equals(type)) {
                take = cid.equals(r.get("Creater"));
            } else if ("join".equals(type)) {
                take = liked(cid, (String) r.get("Id"));
            } else {
                take = !blocked(cid, (String) r.get("Creater"));
            }
            if (take) {
                found.add(0, r);
            }
        }
        List<Map<String, Object>> page = new ArrayList<>();
        int from = (Math.max(parseInt(p.get("p")), 1) - 1) * PAGE_SIZE;
        for (Map<String, Object> r : found.subList(Math.min(from, found.size()), Math.min(from + PAGE_SIZE, found.size()))) {
            page.add(sceneItem(r, cid));
        }
        Map<String, Object> answer = ok("", page);
        answer.put("DataTotalNum", String.valueOf(found.size()));
        return answer;
    }

    /** GET /api/resource/get?cid=&sessionid=&id=: the recommendation as its viewer sees it, with its creator */
    private Map<String, Object> recommendGet(Map<String, String> p) {
        Map<String, Object> r = store.find("recommends", "Id", p.get("id"));
        if (r == null && article(p.get("id")) != null) {
            return ok("", articleDetail(article(p.get("id")), p.get("cid")));
        }
        if (r == null) {
            return fail("该推荐已被删除");
        }
        r.put("Views", (Integer) r.get("Views") + 1);
        String cid = p.get("cid");
        Map<String, Object> item = sceneItem(r, cid);
        Map<String, Object> creator = store.user((String) r.get("Creater"));
        Map<String, Object> c = new LinkedHashMap<>();
        for (String k : new String[]{"ID", "CustomerID", "Name", "LoginID", "CloudHeadimg", "Identity"}) {
            c.put(k, creator.get(k));
        }
        boolean subscribed = store.find("follows", "key", cid + ">" + r.get("Creater")) != null;
        c.put("IsSubscribe", subscribed);
        List<Map<String, Object>> firstFriends = new ArrayList<>();
        if (!"".equals(item.get("FirstFriends"))) {
            Map<String, Object> f = new LinkedHashMap<>();
            f.put("Name", item.get("FirstFriends"));
            firstFriends.add(f);
        }
        c.put("FirstFriends", firstFriends);
        Map<String, Object> d = new LinkedHashMap<>(item);
        d.put("Creater", c);
        d.put("Description", r.get("Description"));
        d.put("DescriptionHtml", descriptionHtml((String) r.get("Description")));
        d.put("Fee", "");
        d.put("Views", String.valueOf(r.get("Views")));
        d.put("collectionNum", item.get("CollectNum"));
        d.put("CreateAt", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm", java.util.Locale.CHINA).format(new java.util.Date((Long) r.get("CreateTimeLong"))));
        d.put("IsSubscribe", subscribed || r.get("Creater").equals(cid));
        if (r.get("VideoPath") == null) {
            d.remove("VideoPath");
        }
        return ok("", d);
    }

    /** GET /api/resource/del?cid=&id=: only its creator deletes a recommendation */
    private Map<String, Object> recommendDelete(Map<String, String> p) {
        Map<String, Object> r = store.find("recommends", "Id", p.get("id"));
        if (r == null || !r.get("Creater").equals(p.get("cid"))) {
            return fail("删除失败");
        }
        store.table("recommends").remove(r);
        return ok("删除成功", "");
    }

    /** GET /api/resource/getcommentlist?tid=&cid=&p=&size=: newest first */
    private Map<String, Object> commentList(Map<String, String> p) {
        String tid = p.get("tid");
        if (!exists(tid)) {
            return fail("该推荐已被删除");
        }
        List<Map<String, Object>> all = new ArrayList<>();
        for (Map<String, Object> c : store.table("comments")) {
            if (c.get("tid").equals(tid)) {
                all.add(0, c);
            }
        }
        int size = Math.max(parseInt(p.get("size")), 1);
        int from = (Math.max(parseInt(p.get("p")), 1) - 1) * size;
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> c : all.subList(Math.min(from, all.size()), Math.min(from + size, all.size()))) {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("ID", c.get("ID"));
            row.put("Comment", c.get("Comment"));
            row.put("Ctime", c.get("Ctime"));
            row.put("UID", person((String) c.get("cid")));
            if (c.get("tocid") != null) {
                row.put("ToUID", person((String) c.get("tocid")));
            }
            list.add(row);
        }
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("list", list);
        d.put("totalNums", String.valueOf(all.size()));
        return ok("", d);
    }

    /** POST /api/resource/addcomment: tid, cid, tocid (a reply), comment, sessionid */
    private Map<String, Object> addComment(Map<String, String> p) {
        Map<String, Object> u = store.user(p.get("cid"));
        if (u == null || !String.valueOf(u.get("SessionId")).equals(p.get("sessionid"))) {
            return fail("请重新登录");
        }
        String tid = p.get("tid");
        if (!exists(tid)) {
            return fail("该推荐已被删除");
        }
        if (p.get("comment") == null || p.get("comment").trim().isEmpty()) {
            return fail("评论内容不能为空");
        }
        Map<String, Object> c = new LinkedHashMap<>();
        c.put("ID", store.newId());
        c.put("tid", tid);
        c.put("cid", u.get("ID"));
        c.put("tocid", p.get("tocid"));
        c.put("Comment", p.get("comment"));
        c.put("Ctime", String.valueOf(System.currentTimeMillis()));
        store.table("comments").add(c);
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("commentId", c.get("ID"));
        d.put("CommentCount", String.valueOf(count("comments", "tid", tid, null, null)));
        return ok("评论成功", d);
    }

    /** GET /api/resource/delcomment?tcid=&cid=: the commenter (or the recommendation's creator) deletes a comment */
    private Map<String, Object> deleteComment(Map<String, String> p) {
        Map<String, Object> c = store.find("comments", "ID", p.get("tcid"));
        String cid = p.get("cid");
        Map<String, Object> r = c == null ? null : store.find("recommends", "Id", c.get("tid"));
        if (c == null || !(c.get("cid").equals(cid) || r != null && r.get("Creater").equals(cid))) {
            return fail("删除失败");
        }
        store.table("comments").remove(c);
        String tid = (String) c.get("tid");
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("CommentCount", String.valueOf(count("comments", "tid", tid, null, null)));
        d.put("IsComment", count("comments", "tid", tid, "cid", cid) > 0);
        return ok("删除成功", d);
    }

    /** POST JSON /api/collection/create?cid= {TypeId, TypeImage, TypeTitle, Type}: one favourite a user and item; Data.Id as a string */
    private Map<String, Object> collect(Map<String, String> p) {
        String cid = p.get("cid");
        if (store.user(cid) == null || p.get("typeid") == null) {
            return fail("收藏失败");
        }
        Map<String, Object> f = store.find("collections", "key", cid + ">" + p.get("type") + ">" + p.get("typeid"));
        if (f == null) {
            f = new LinkedHashMap<>();
            f.put("Id", store.newId());
            f.put("key", cid + ">" + p.get("type") + ">" + p.get("typeid"));
            f.put("cid", cid);
            f.put("Type", orEmpty(p.get("type")));
            f.put("TypeId", p.get("typeid"));
            f.put("TypeImage", orEmpty(p.get("typeimage")));
            f.put("TypeTitle", orEmpty(p.get("typetitle")));
            f.put("AddTime", String.valueOf(System.currentTimeMillis()));
            store.table("collections").add(f);
        }
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("Id", f.get("Id"));
        return ok("收藏成功", d);
    }

    /** GET /api/collection/delete?id=&sessionid=&cid= */
    private Map<String, Object> uncollect(Map<String, String> p) {
        Map<String, Object> f = store.find("collections", "Id", p.get("id"));
        if (f == null || !f.get("cid").equals(p.get("cid"))) {
            return fail("取消收藏失败");
        }
        store.table("collections").remove(f);
        return ok("取消收藏成功", "");
    }

    /** GET /api/user/recommenduser?cid=: the other users, newest first, leaving out those the user blocked */
    private Map<String, Object> recommendUsers(Map<String, String> p) {
        String cid = p.get("cid");
        if (store.user(cid) == null) {
            return fail("用户不存在");
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> u : store.users.values()) {
            String id = (String) u.get("ID");
            if (id.equals(cid) || blocked(cid, id)) {
                continue;
            }
            boolean follow = store.find("follows", "key", cid + ">" + id) != null;
            boolean fan = store.find("follows", "key", id + ">" + cid) != null;
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("Id", id);
            item.put("Userid", id);
            item.put("Uname", u.get("Name"));
            item.put("Name", u.get("Name"));
            item.put("Ctime", u.get("CreateTimeLong"));
            item.put("CreateTimeLong", u.get("CreateTimeLong"));
            item.put("UserType", u.get("UserType"));
            item.put("Commend", u.get("Commend"));
            item.put("Identity", u.get("Identity"));
            item.put("CloudHeadimg", u.get("CloudHeadimg"));
            item.put("ProfileAuthStatus", "0");
            item.put("Subscribe2Way", follow && fan ? "2" : follow ? "1" : fan ? "3" : "0");
            list.add(0, item);
        }
        return ok("", list);
    }

    /** GET /api/user/subscribe?cid=&target_cid=&sessionid=: kept in "follows" as {cid, target_cid, ctime} */
    private Map<String, Object> subscribe(Map<String, String> p) {
        String cid = p.get("cid");
        String target = p.get("target_cid");
        if (store.user(cid) == null || store.user(target) == null || cid.equals(target)) {
            return fail("关注失败");
        }
        if (store.find("follows", "key", cid + ">" + target) == null) {
            Map<String, Object> f = new LinkedHashMap<>();
            f.put("key", cid + ">" + target);
            f.put("cid", cid);
            f.put("target_cid", target);
            f.put("ctime", String.valueOf(System.currentTimeMillis()));
            store.table("follows").add(f);
        }
        return ok("关注成功", "");
    }

    /** GET /api/user/addblackman?cid=&sessionid=&targetcid=: kept in "blacklist" as {cid, targetcid, ctime} */
    private Map<String, Object> addBlack(Map<String, String> p) {
        String cid = p.get("cid");
        String target = p.get("targetcid");
        if (store.user(cid) == null || store.user(target) == null || cid.equals(target)) {
            return fail("屏蔽失败");
        }
        if (!blocked(cid, target)) {
            Map<String, Object> b = new LinkedHashMap<>();
            b.put("key", cid + ">" + target);
            b.put("cid", cid);
            b.put("targetcid", target);
            b.put("ctime", String.valueOf(System.currentTimeMillis()));
            store.table("blacklist").add(b);
        }
        return ok("屏蔽成功", "");
    }

    /** POST /api/invitationcode/Createinvitationcode (cid): the user's one code, and how many registered with it */
    private Map<String, Object> inviteCode(Map<String, String> p) {
        String cid = p.get("cid");
        if (store.user(cid) == null) {
            return fail("用户不存在");
        }
        Map<String, Object> code = store.find("invitecodes", "cid", cid);
        if (code == null) {
            String text;
            do {
                text = Integer.toString(100000 + server.random.nextInt(900000), 36).toUpperCase(java.util.Locale.ROOT);
            } while (store.find("invitecodes", "invitationcode", text) != null);
            code = new LinkedHashMap<>();
            code.put("cid", cid);
            code.put("invitationcode", text);
            store.table("invitecodes").add(code);
        }
        int used = 0;
        for (Map<String, Object> u : store.users.values()) {
            if (code.get("invitationcode").equals(u.get("InvitationCode"))) {
                used++;
            }
        }
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("invitationcode", code.get("invitationcode"));
        d.put("frequency", String.valueOf(used));
        return ok("", d);
    }

    /** POST JSON /api/public/report {TargetId, TargetType}: kept in "reports" */
    private Map<String, Object> report(Map<String, String> p) {
        if (p.get("targetid") == null || p.get("targettype") == null) {
            return fail("举报失败");
        }
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("ID", store.newId());
        r.put("TargetId", p.get("targetid"));
        r.put("TargetType", p.get("targettype"));
        r.put("ctime", String.valueOf(System.currentTimeMillis()));
        store.table("reports").add(r);
        return ok("举报成功", "");
    }

    /** POST /api/task/givealike: cid, ugcuserid (the creator), resourceid, amount: books a like paid through the ledger */
    private Map<String, Object> giveLike(Map<String, String> p) {
        Map<String, Object> r = store.find("recommends", "Id", p.get("resourceid"));
        if (store.user(p.get("cid")) == null || r == null || !r.get("Creater").equals(p.get("ugcuserid"))) {
            return fail("点赞失败");
        }
        Map<String, Object> like = new LinkedHashMap<>();
        like.put("cid", p.get("cid"));
        like.put("ugcuserid", p.get("ugcuserid"));
        like.put("resourceid", p.get("resourceid"));
        like.put("amount", p.get("amount"));
        like.put("ctime", String.valueOf(System.currentTimeMillis()));
        store.table("likes").add(like);
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("nums", String.valueOf(count("likes", "resourceid", p.get("resourceid"), null, null)));
        return ok("", d);
    }

    /** A recommendation as the rows of the feed show it to a viewer (SceneItem keys). */
    private Map<String, Object> sceneItem(Map<String, Object> r, String viewer) {
        String id = (String) r.get("Id");
        Map<String, Object> creator = store.user((String) r.get("Creater"));
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("Id", id);
        item.put("SourceType", r.get("SourceType"));
        item.put("Title", r.get("Title"));
        item.put("Pictures", r.get("Pictures"));
        item.put("VideoPath", r.get("VideoPath"));
        item.put("Address", r.get("Address"));
        item.put("DetailAddress", "");
        item.put("Poiid", r.get("Poiid"));
        item.put("Latitude", r.get("Latitude"));
        item.put("Longitude", r.get("Longitude"));
        item.put("short_des", shortDescription((String) r.get("Description")));
        putCounts(item, id, viewer);
        item.put("Creater", creator.get("ID"));
        item.put("CreaterName", creator.get("Name"));
        item.put("Identity", creator.get("Identity"));
        item.put("CloudHeadimg", creator.get("CloudHeadimg"));
        item.put("FirstFriends", firstFriend(viewer, (String) creator.get("ID")));
        putImageSize(item);
        return item;
    }

    /** The viewer's favourite, comment and like of a recommendation or article, and their counts. */
    private void putCounts(Map<String, Object> item, String id, String viewer) {
        Map<String, Object> favourite = store.find("collections", "key", viewer + ">资源服务>" + id);
        item.put("HasCollected", favourite == null ? "-1" : favourite.get("Id"));
        item.put("IsCollect", favourite != null);
        item.put("CollectNum", String.valueOf(count("collections", "TypeId", id, "Type", "资源服务")));
        item.put("CommentCount", String.valueOf(count("comments", "tid", id, null, null)));
        item.put("IsComment", count("comments", "tid", id, "cid", viewer) > 0);
        item.put("HasJoinCount", String.valueOf(count("likes", "resourceid", id, null, null)));
        item.put("IsMember", liked(viewer, id));
    }

    /** ImgWidth and ImgHeight of the first picture. */
    private void putImageSize(Map<String, Object> item) {
        List<?> pictures = (List<?>) item.get("Pictures");
        int[] size = pictures.isEmpty() ? new int[2] : imageSize((String) pictures.get(0));
        item.put("ImgWidth", String.valueOf(size[0]));
        item.put("ImgHeight", String.valueOf(size[1]));
    }

    /** An admin-made article of the data file (the web variant, SourceType "1"), or null. */
    private Map<String, Object> article(String id) {
        List<Map<String, Object>> articles = GSON.fromJson(server.data.get("articles"), new TypeToken<List<Map<String, Object>>>() {}.getType());
        for (Map<String, Object> a : articles) {
            if (a.get("Id").equals(id)) {
                return a;
            }
        }
        return null;
    }

    private boolean exists(String id) {
        return store.find("recommends", "Id", id) != null || article(id) != null;
    }

    /** An article as its viewer sees it: what the data file says, with the favourites, comments and likes users sent. */
    private Map<String, Object> articleDetail(Map<String, Object> a, String viewer) {
        Map<String, Object> d = new LinkedHashMap<>(a);
        putCounts(d, (String) a.get("Id"), viewer);
        d.put("collectionNum", d.get("CollectNum"));
        d.put("DetailAddress", "");
        d.put("Fee", "");
        putImageSize(d);
        return d;
    }

    /** The name of the first friend of the viewer who is also the creator's friend, or "". */
    private String firstFriend(String viewer, String creator) {
        for (String f : store.friends.getOrDefault(viewer, new java.util.HashSet<>())) {
            if (store.friends.getOrDefault(creator, new java.util.HashSet<>()).contains(f)) {
                return (String) store.user(f).get("Name");
            }
        }
        return "";
    }

    /** {ID, Name, CloudHeadimg, Identity} of a user */
    private Map<String, Object> person(String cid) {
        Map<String, Object> u = store.user(cid);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("ID", cid);
        for (String k : new String[]{"Name", "CloudHeadimg", "Identity"}) {
            m.put(k, u == null ? "" : u.get(k));
        }
        return m;
    }

    /** The texts of a Description ([{type, content}], type "1" text, "2" picture), joined. */
    private static String shortDescription(String description) {
        StringBuilder sb = new StringBuilder();
        for (Map<String, Object> part : descriptionParts(description)) {
            if (!"2".equals(String.valueOf(part.get("type"))) && part.get("content") != null) {
                sb.append(part.get("content"));
            }
        }
        return sb.toString();
    }

    /** The Description as HTML for the web variant: a paragraph a text, an img a picture. */
    private static String descriptionHtml(String description) {
        StringBuilder sb = new StringBuilder();
        for (Map<String, Object> part : descriptionParts(description)) {
            String content = String.valueOf(part.get("content"));
            if ("2".equals(String.valueOf(part.get("type")))) {
                sb.append("<img src=\"").append(content.replace("\"", "&quot;")).append("\"/>");
            } else {
                sb.append("<p>").append(content.replace("&", "&amp;").replace("<", "&lt;")).append("</p>");
            }
        }
        return sb.toString();
    }

    private static List<Map<String, Object>> descriptionParts(String description) {
        try {
            List<Map<String, Object>> parts = GSON.fromJson(description, new TypeToken<List<Map<String, Object>>>() {}.getType());
            return parts == null ? new ArrayList<>() : parts;
        } catch (RuntimeException e) {
            return new ArrayList<>();
        }
    }

    /** Width and height of a picture this server serves (a kept file or the plain image), else 0 x 0. */
    private int[] imageSize(String url) {
        try {
            String path = url.contains("://") ? new java.net.URL(url).getPath() : StubServer.TOURISM + "/" + url;
            byte[] bytes = store.files.get(path);
            if (bytes == null && path.endsWith(StubServer.PLAIN_IMAGE)) {
                bytes = StubServer.class.getResourceAsStream("plain.png").readAllBytes();
            }
            java.awt.image.BufferedImage image = bytes == null ? null : javax.imageio.ImageIO.read(new java.io.ByteArrayInputStream(bytes));
            return image == null ? new int[2] : new int[]{image.getWidth(), image.getHeight()};
        } catch (java.io.IOException | RuntimeException e) {
            return new int[2];
        }
    }

    private boolean blocked(String cid, String target) {
        return store.find("blacklist", "key", cid + ">" + target) != null;
    }

    private boolean liked(String cid, String resourceId) {
        return count("likes", "resourceid", resourceId, "cid", cid) > 0;
    }

    /** How many records of a table hold the value in a field (and the second value in a second field, if given). */
    private int count(String table, String field, Object value, String field2, Object value2) {
        int n = 0;
        for (Map<String, Object> row : store.table(table)) {
            if (value.equals(row.get(field)) && (field2 == null || value2 != null && value2.equals(row.get(field2)))) {
                n++;
            }
        }
        return n;
    }

    private static int parseInt(String s) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String orEmpty(String s) {
        return s == null ? "" : s;
    }

    // ---------------------------------------------------------------- issue 15

    // ---------------------------------------------------------------- issue 16

    // ---------------------------------------------------------------- issue 17

}
