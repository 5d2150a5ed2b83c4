// Part of the stub server (stand-in for the apps' backend): the calls of the tourism app (com.zaltaria.tourism),
// answered from the store and the data file in the envelope its VVBaseAPIManager parses.
package stubserver;

import static stubserver.StubServer.GSON;
import static stubserver.StubServer.fail;
import static stubserver.StubServer.ok;

import com.google.gson.reflect.TypeToken;

import java.math.BigDecimal;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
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
                return initConfig(p);
            case "/api/user/resetbadge":
                return resetBadge(p);
            case "/api/user/sendcode":
                return server.sendCode(p);
            case "/api/user/checkolduser":
                return ok(store.findByLogin(p.get("phonenumber")) == null ? "新用户" : "老用户", "");
            case "/api/user/login":
                return loginWithCode(p);
            case "/api/friend/getall":
                return server.friendsOf(p.get("cid"));
            case "/api/public/checkrealname":
                return realNameStatus(p.get("cid"));
            case "/api/user/updinvitationcode": {
                Map<String, Object> u = store.user(p.get("usedcid"));
                if (u == null) {
                    return fail("用户不存在");
                }
                // the register reward is booked once per user
                if (u.get("InvitationType") != null) {
                    return fail("你已经领取过奖励了");
                }
                u.put("InvitationType", p.get("type"));
                u.put("RegisterCoin", p.get("usedamount"));
                bookRegisterReward(u, p);
                return ok("", "");
            }
            case "/api/poi/get_poi": {
                Map<String, Object> r = ok("", null);
                r.put("pois", server.pois(p.get("lat"), p.get("lng"), p.get("keyword"), p.get("page")));
                return r;
            }
            // third-party login, invite code, ID check, log out, profile, settings, QR code, scan
            case "/sns/oauth2/access_token":
                return wxAccessToken(p.get("code"));
            case "/sns/userinfo":
                return wxUserInfo(p.get("access_token"), p.get("openid"));
            case "/user/get_user_info":
                return qqUserInfo(p.get("access_token"), p.get("openid"));
            case "/2/users/show.json":
                return weiboUserInfo(p.get("access_token"), p.get("uid"));
            case "/api/invitationcode/createinvitationcode":
                return invitationCode(p.get("cid"));
            case "/api/user/userinformation":
                return saveRealName(p);
            case "/api/user/addfb":
                return feedback(p);
            case "/api/user/mduser":
                return editProfile(p);
            case "/api/user/updseconddegree": {
                Map<String, Object> u = store.user(p.get("cid"));
                if (u == null) {
                    return fail("用户不存在");
                }
                u.put("Seconddegree", p.get("seconddegree"));
                return ok("", "");
            }
            case "/api/user/mycode":
                return myCode(p.get("cid"), p.get("sessionid"));
            case "/api/user/idcardmsg": {
                Map<String, Object> r = store.find("realname", "UserID", p.get("cid"));
                return store.user(p.get("cid")) == null ? fail("用户不存在") : ok("", r == null ? new java.util.LinkedHashMap<>() : r);
            }

            // splash ad, update, badges, push, deep links, coins, tasks
            case "/api/user/getmsgcount":
                return messageCount(p);
            case "/api/public/registerposition":
                return registerPosition(p);
            case "/api/task/checkreward":
                return checkReward(p);
            case "/api/user/getasset":
                return getAsset(p);
            case "/api/task/invite":
                return taskStatus(p);
            case "/api/task/receiveinvite":
                return receiveInvite(p);
            case "/api/task/oldman":
                return oldManReward(p);
            case "/api/user/myasset":
                return myAsset(p);
            case "/api/user/authstore":
                return authStore(p);
            case "/api/user/getauthschedule":
                return authSchedule(p);

            // home feed, recommended users, favourites, recommendation detail, comments, likes, follow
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
            case "/api/public/report":
                return report(p);
            case "/api/task/givealike":
                return giveLike(p);

            // publish, drafts, places, shop, topics, discover, country and city, search
            case "/api/selalltop/commdity":
                return shop(p);
            case "/api/selalltop/topictitlelist":
                return topicTitles();
            case "/api/selalltop/selalltoptwo":
                return discover(p, p.get("id"));
            case "/api/resource/topicflow":
                return discover(p, "0");
            case "/api/selalltop/selcountry":
                return countries();
            case "/api/searchall/index":
                return search(p.get("search"), null, 3);
            case "/api/searchall/detail":
                return search(p.get("search"), p.get("type"), Integer.MAX_VALUE);

            // me tab, following, fans, favourites, nearby, friends, requests, blacklist
            case "/api/user/get":
            case "/api/user/getinfo":
                return userGet(p);
            case "/api/user/cancelsubscribe":
                return unsubscribe(p);
            case "/api/user/mysubscribelist":
                return followingList(p);
            case "/api/user/myfanslist":
                return fansList(p);
            case "/api/collection/list":
                return collectionList(p);
            case "/api/public/getfriendbyaround":
                return nearbyPeople(p);
            case "/api/customer/search":
                return searchPeople(p);
            case "/api/friend/add":
                return friendAdd(p);
            case "/api/friend/addinginfo":
                return friendRequests(p);
            case "/api/friend/accept":
                return friendAccept(p);
            case "/api/friend/del":
                return friendDelete(p);
            case "/api/resource/hislist":
                return hisList(p);
            case "/api/user/blackmanlist":
                return blackList(p);
            case "/api/user/delblackman":
                return unblock(p);
            case "/api/user/getmsglist":
                return reminders(p);
            case "/api/get/contactinfo":
                return contactInfo(p);
            case "/api/sms/smsmessagebyphone":
                return smsInvite(p);

            // merchant authentication, commodities, IM
            case "/api/appointment/create":
                return createAppointment(p);
            case "/api/appointment/list":
                return appointmentList(p);
            case "/api/appointment/get": {
                Map<String, Object> a = store.find("appointment", "Id", p.get("id"));
                return a == null ? fail("商品不存在") : ok("", appointmentView(a, p.get("cid")));
            }
            case "/api/appointment/del":
                return deleteAppointment(p.get("cid"), p.get("id"));
            case "/api/appointment/join":
                return joinAppointment(p);
            case "/api/report/customer":
                return reportCustomer(p);
            case "/admin/authstore/review":
                return reviewAuth(p);

            default:
                return null;
        }
    }

    // ---------------- shared helpers

    /** the user of cid if the session sent is its own, or null */
    private Map<String, Object> sessionUser(Map<String, String> p) {
        Map<String, Object> u = store.user(p.get("cid"));
        return u != null && String.valueOf(u.get("SessionId")).equals(p.get("sessionid")) ? u : null;
    }

    /** a user by its CustomerID, in any case */
    private Map<String, Object> findByCustomerId(String customerId) {
        for (Map<String, Object> u : store.users.values()) {
            if (((String) u.get("CustomerID")).equalsIgnoreCase(String.valueOf(customerId))) {
                return u;
            }
        }
        return null;
    }

    /** the IDs of a user's friends */
    private java.util.Set<String> friendsOf(String id) {
        return store.friends.getOrDefault(id, new java.util.HashSet<>());
    }

    /** PAGE_SIZE a page, page p from 1 */
    private static <T> List<T> page(List<T> all, String p) {
        int from = (Math.max(parseInt(p), 1) - 1) * PAGE_SIZE;
        return new ArrayList<>(all.subList(Math.min(from, all.size()), Math.min(from + PAGE_SIZE, all.size())));
    }

    /** The records of a table whose field holds the value, newest first (follows, blacklist, recommendations, comments). */
    private List<Map<String, Object>> newest(String table, String field, String value) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> r : store.table(table)) {
            if (value.equals(r.get(field))) {
                list.add(0, r);
            }
        }
        return list;
    }

    /** The records of a table whose Title holds the text, newest first. */
    private List<Map<String, Object>> titled(String table, String text) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> r : store.table(table)) {
            if (String.valueOf(r.get("Title")).contains(text)) {
                list.add(0, r);
            }
        }
        return list;
    }

    /** Removes the record of a table whose key is given (a follow, a block). */
    private Map<String, Object> removeByKey(String table, String key, String failed, String done) {
        Map<String, Object> r = store.find(table, "key", key);
        if (r == null) {
            return fail(failed);
        }
        store.table(table).remove(r);
        return ok(done, "");
    }

    /** Keeps, once, a record of cid about the other user sent under field (a follow, a block): {key, cid, field, ctime}. */
    private Map<String, Object> addByKey(String table, Map<String, String> p, String field, String failed, String done) {
        String cid = p.get("cid");
        String target = p.get(field);
        if (store.user(cid) == null || store.user(target) == null || cid.equals(target)) {
            return fail(failed);
        }
        if (store.find(table, "key", cid + ">" + target) == null) {
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("key", cid + ">" + target);
            r.put("cid", cid);
            r.put(field, target);
            r.put("ctime", String.valueOf(System.currentTimeMillis()));
            store.table(table).add(r);
        }
        return ok(done, "");
    }

    /** Removes the record of a table by its Id (id) if its owner field holds cid (a recommendation, a favourite). */
    private Map<String, Object> removeOwn(String table, String owner, Map<String, String> p, String failed, String done) {
        Map<String, Object> r = store.find(table, "Id", p.get("id"));
        if (r == null || !r.get(owner).equals(p.get("cid"))) {
            return fail(failed);
        }
        store.table(table).remove(r);
        return ok(done, "");
    }

    /** the fields named of a record, put into m */
    private static void putFields(Map<String, Object> m, Map<String, Object> from, String... keys) {
        for (String k : keys) {
            m.put(k, from.get(k));
        }
    }

    /** whether cid follows target */
    private boolean follows(String cid, String target) {
        return store.find("follows", "key", cid + ">" + target) != null;
    }

    /** the first of a recommendation's or article's Pictures, "" when it has none (what the grids and lists show) */
    private static Object cover(Map<String, Object> r) {
        List<?> pictures = (List<?>) r.get("Pictures");
        return pictures.isEmpty() ? "" : pictures.get(0);
    }

    /** A reminder's fields of the user who caused it (ItemType: what was done). */
    private static Map<String, Object> reminderBy(String itemType, Map<String, Object> u) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("ItemType", itemType);
        m.put("ID", u.get("ID"));
        m.put("Name", u.get("Name"));
        m.put("JoinName", u.get("Name"));
        m.put("CloudHeadimg", u.get("CloudHeadimg"));
        return m;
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
            String invite = p.get("invitecode");
            boolean invited = invite != null && !invite.isEmpty() && !"pass".equals(invite);
            Map<String, Object> inviter = invited ? inviterOf(invite) : null;
            if (invited && inviter == null) {
                return fail("邀请码不存在");
            }
            if (invited && invitesLeftToday(inviter) <= 0) {
                return fail("该邀请码今日邀请次数已用完");
            }
            u = store.register(mobile, p.get("nickname"), p.get("profileimage"));
            if (invited) {
                u.put("InviterID", inviter.get("ID"));
            }
            message = server.data.get(invited ? "msg_invite_register" : "msg_normal_register").getAsString();
        }
        u.put("SessionId", UUID.randomUUID().toString());
        return ok(message, u);
    }

    // ---------------- third-party login, invite code, ID check, log out, profile, settings, QR code, scan

    // WeChat's, QQ's and Weibo's servers for the sign-in stand-ins (stubs/android): the stand-in's WeChat code and its
    // QQ/Weibo access_token carry "openid\nnickname\nnonce" (URL-safe Base64); the avatar of a sign-in is the plain image.

    /** The openid and nickname a sign-in stand-in put into its code or token, or null if it is not one of theirs. */
    private static String[] signInUser(String codeOrToken) {
        try {
            String[] user = new String(java.util.Base64.getUrlDecoder().decode(codeOrToken), java.nio.charset.StandardCharsets.UTF_8).split("\n");
            return user.length == 3 ? user : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static Map<String, Object> platformError(String codeKey, Object code, String messageKey, String message) {
        Map<String, Object> r = new java.util.LinkedHashMap<>();
        r.put(codeKey, code);
        r.put(messageKey, message);
        return r;
    }

    /** WeChat: a code of the stand-in, used once, for an access_token kept with its openid and nickname */
    Map<String, Object> wxAccessToken(String code) {
        String[] user = code == null ? null : signInUser(code);
        if (user == null) {
            return platformError("errcode", 40029, "errmsg", "invalid code");
        }
        if (store.find("wx_token", "code", code) != null) {
            return platformError("errcode", 40163, "errmsg", "code been used");
        }
        Map<String, Object> t = new java.util.LinkedHashMap<>();
        t.put("access_token", UUID.randomUUID().toString().replace("-", ""));
        t.put("expires_in", 7200);
        t.put("refresh_token", UUID.randomUUID().toString().replace("-", ""));
        t.put("openid", user[0]);
        t.put("scope", "snsapi_userinfo");
        Map<String, Object> kept = new java.util.LinkedHashMap<>(t);
        kept.put("code", code);
        kept.put("nickname", user[1]);
        store.table("wx_token").add(kept);
        return t;
    }

    private Map<String, Object> wxUserInfo(String token, String openid) {
        Map<String, Object> t = store.find("wx_token", "access_token", token);
        if (t == null || !t.get("openid").equals(openid)) {
            return platformError("errcode", 40001, "errmsg", "invalid credential, access_token is invalid or not latest");
        }
        Map<String, Object> r = new java.util.LinkedHashMap<>();
        r.put("openid", openid);
        r.put("nickname", t.get("nickname"));
        r.put("sex", 0);
        r.put("headimgurl", server.fileUrl(StubServer.TOURISM, StubServer.PLAIN_IMAGE));
        return r;
    }

    private Map<String, Object> qqUserInfo(String token, String openid) {
        String[] user = token == null ? null : signInUser(token);
        if (user == null || !user[0].equals(openid)) {
            return platformError("ret", 100016, "msg", "access token check failed");
        }
        Map<String, Object> r = platformError("ret", 0, "msg", "");
        r.put("nickname", user[1]);
        r.put("figureurl_qq_2", server.fileUrl(StubServer.TOURISM, StubServer.PLAIN_IMAGE));
        return r;
    }

    private Map<String, Object> weiboUserInfo(String token, String uid) {
        String[] user = token == null ? null : signInUser(token);
        if (user == null || !user[0].equals(uid)) {
            return platformError("error_code", 21332, "error", "invalid_access_token");
        }
        Map<String, Object> r = new java.util.LinkedHashMap<>();
        r.put("idstr", uid);
        r.put("screen_name", user[1]);
        r.put("avatar_large", server.fileUrl(StubServer.TOURISM, StubServer.PLAIN_IMAGE));
        return r;
    }

    /** A user's invite code (four letters or digits, made once) and how many invites it has left today. */
    private Map<String, Object> invitationCode(String cid) {
        Map<String, Object> u = store.user(cid);
        if (u == null) {
            return fail("用户不存在");
        }
        if (u.get("InvitationCode") == null) {
            String letters = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
            String code;
            do {
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < 4; i++) {
                    sb.append(letters.charAt(server.random.nextInt(letters.length())));
                }
                code = sb.toString();
            } while (inviterOf(code) != null);
            u.put("InvitationCode", code);
        }
        Map<String, Object> d = new java.util.LinkedHashMap<>();
        d.put("invitationcode", u.get("InvitationCode"));
        d.put("frequency", String.valueOf(invitesLeftToday(u)));
        return ok("", d);
    }

    private Map<String, Object> inviterOf(String code) {
        for (Map<String, Object> u : store.users.values()) {
            if (u.get("InvitationCode") != null && ((String) u.get("InvitationCode")).equalsIgnoreCase(code)) {
                return u;
            }
        }
        return null;
    }

    /** the data file's daily number of invites less today's registrations with the inviter's code */
    private int invitesLeftToday(Map<String, Object> inviter) {
        int used = 0;
        for (Map<String, Object> u : store.users.values()) {
            java.time.LocalDate day = java.time.Instant.ofEpochMilli(Long.parseLong((String) u.get("CreateTimeLong"))).atZone(java.time.ZoneId.systemDefault()).toLocalDate();
            if (inviter.get("ID").equals(u.get("InviterID")) && day.equals(java.time.LocalDate.now())) {
                used++;
            }
        }
        return server.data.get("invite_times_per_day").getAsInt() - used;
    }

    /** The real-name record sent: an ID card ("1", its number's check digit right) is verified at once, a passport
     * ("2", both photos sent) waits for review. */
    private Map<String, Object> saveRealName(Map<String, String> p) {
        Map<String, Object> u = store.user(p.get("cid"));
        if (u == null) {
            return fail("用户不存在");
        }
        String name = p.get("real_name");
        String number = p.get("id_number");
        boolean passport = "2".equals(p.get("authenticationtype"));
        if (name == null || name.isEmpty() || number == null || number.isEmpty()) {
            return fail("请填写姓名和证件号码");
        }
        if (!passport && !idCardNumberValid(number)) {
            return fail("身份证号码不正确");
        }
        if (passport && (p.get("certificate_photo") == null || p.get("holding_certificate_photo") == null)) {
            return fail("请上传证件照片");
        }
        Map<String, Object> r = store.find("realname", "UserID", u.get("ID"));
        if (r == null) {
            r = new java.util.LinkedHashMap<>();
            r.put("UserID", u.get("ID"));
            store.table("realname").add(r);
        }
        r.put("RealName", name);
        r.put("IDNumber", number);
        r.put("Authenticationtype", passport ? "2" : "1");
        r.put("CertificatePhoto", passport ? p.get("certificate_photo") : "");
        r.put("HoldingCertificatePhoto", passport ? p.get("holding_certificate_photo") : "");
        // ProfileAuthStatus: 1 verified, 2 under review (read with the user, e.g. by the me tab)
        for (String k : new String[]{"RealName", "IDNumber", "Authenticationtype", "CertificatePhoto", "HoldingCertificatePhoto"}) {
            u.put(k, r.get(k));
        }
        u.put("ProfileAuthStatus", passport ? "2" : "1");
        return ok(passport ? "已提交，等待审核" : "实名认证成功", "");
    }

    /** GB 11643: 17 digits and a check character */
    private static boolean idCardNumberValid(String n) {
        if (!n.matches("\\d{17}[\\dXx]")) {
            return false;
        }
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (n.charAt(i) - '0') * weights[i];
        }
        return "10X98765432".charAt(sum % 11) == Character.toUpperCase(n.charAt(17));
    }

    /** With no record sent, a failure whose Data is an empty list (the app then asks for one); else the record. */
    private Map<String, Object> realNameStatus(String cid) {
        if (store.user(cid) == null) {
            return fail("用户不存在");
        }
        Map<String, Object> r = store.find("realname", "UserID", cid);
        if (r == null) {
            Map<String, Object> none = fail("没有实名认证");
            none.put("Data", new ArrayList<>());
            return none;
        }
        return ok("2".equals(r.get("Authenticationtype")) ? "认证审核中" : "已实名认证", r);
    }

    /** feedback is kept for the product's staff; nothing in the apps reads it back */
    private Map<String, Object> feedback(Map<String, String> p) {
        Map<String, Object> u = store.user(p.get("cid"));
        if (u == null) {
            return fail("用户不存在");
        }
        if (p.get("content") == null || p.get("content").isEmpty()) {
            return fail("请输入反馈内容");
        }
        Map<String, Object> f = new java.util.LinkedHashMap<>();
        f.put("ID", store.newId());
        f.put("UserID", u.get("ID"));
        f.put("Tel", p.get("tel"));
        f.put("Content", p.get("content"));
        f.put("CreateTimeLong", String.valueOf(System.currentTimeMillis()));
        store.table("feedback").add(f);
        return ok("反馈成功", f);
    }

    /** the own profile: the fields sent (name, sex 1 female / 2 male, commend, headimg) replace the stored ones */
    private Map<String, Object> editProfile(Map<String, String> p) {
        Map<String, Object> u = store.user(p.get("cid"));
        if (u == null || !u.get("SessionId").equals(p.get("sessionid"))) {
            return fail("登录已失效，请重新登录");
        }
        if (p.get("name") != null) {
            if (p.get("name").trim().isEmpty()) {
                return fail("昵称不能为空");
            }
            u.put("Name", p.get("name"));
        }
        if (p.get("sex") != null) {
            u.put("Sex", p.get("sex"));
        }
        if (p.get("commend") != null) {
            u.put("Commend", p.get("commend"));
        }
        if (p.get("headimg") != null) {
            u.put("Headimg", p.get("headimg"));
            u.put("CloudHeadimg", p.get("headimg"));
        }
        u.put("UpdateTimeLong", String.valueOf(System.currentTimeMillis()));
        return ok("修改成功", u);
    }

    /** The QR code (PNG) of the user's invite link, the awake page of the share host with the user's ID. */
    private Object myCode(String cid, String sessionId) {
        Map<String, Object> u = store.user(cid);
        if (u == null || !u.get("SessionId").equals(sessionId)) {
            return fail("登录已失效，请重新登录");
        }
        try {
            com.google.zxing.common.BitMatrix m = new com.google.zxing.qrcode.QRCodeWriter()
                    .encode(server.fileUrl(StubServer.TOURISM, "/awake?id=" + cid), com.google.zxing.BarcodeFormat.QR_CODE, 300, 300);
            java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(m.getWidth(), m.getHeight(), java.awt.image.BufferedImage.TYPE_INT_RGB);
            for (int y = 0; y < m.getHeight(); y++) {
                for (int x = 0; x < m.getWidth(); x++) {
                    image.setRGB(x, y, m.get(x, y) ? 0x000000 : 0xFFFFFF);
                }
            }
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            javax.imageio.ImageIO.write(image, "png", out);
            return out.toByteArray();
        } catch (com.google.zxing.WriterException | java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---------------- splash ad, update, badges, push, deep links, coins, tasks

    /** The data file's start config, an update when the app_version sent is below its android_version, and the splash ad of the place the device is at. */
    private Map<String, Object> initConfig(Map<String, String> p) {
        Map<String, Object> d = GSON.fromJson(server.data.get("initconfig"), Map.class);
        d.put("android_update", older(p.get("app_version"), (String) d.remove("android_version")) ? 1 : 0);
        d.put("animation_img", "");
        d.put("animation_url", "");
        for (Map<String, Object> ad : (List<Map<String, Object>>) GSON.fromJson(server.data.get("splash_ads"), List.class)) {
            if (within(p.get("lat"), p.get("lng"), ad)) {
                d.put("animation_img", ad.get("animation_img"));
                d.put("animation_url", ad.get("animation_url"));
                break;
            }
        }
        return ok("", d);
    }

    /** whether version a (dotted numbers) is below b */
    private static boolean older(String a, String b) {
        String[] x = a == null ? new String[0] : a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int u = i < x.length && x[i].matches("\\d+") ? Integer.parseInt(x[i]) : 0;
            int v = i < y.length ? Integer.parseInt(y[i]) : 0;
            if (u != v) {
                return u < v;
            }
        }
        return false;
    }

    /** whether a position sent (lat, lng may be empty) lies within an ad's radius */
    private static boolean within(String lat, String lng, Map<String, Object> ad) {
        if (lat == null || lat.isEmpty() || lng == null || lng.isEmpty()) {
            return false;
        }
        double y = Double.parseDouble((String) ad.get("lat"));
        double km = 111.2 * Math.hypot(Double.parseDouble(lat) - y, (Double.parseDouble(lng) - Double.parseDouble((String) ad.get("lng"))) * Math.cos(Math.toRadians(y)));
        return km <= Double.parseDouble((String) ad.get("radius_km"));
    }

    private static long seconds() {
        return System.currentTimeMillis() / 1000;
    }

    /** The badge counts start again from now (seconds, as the app keeps timestamps as ints). */
    private Map<String, Object> resetBadge(Map<String, String> p) {
        Map<String, Object> u = store.user(p.get("cid"));
        if (u == null) {
            return fail("用户不存在");
        }
        u.put("BadgeResetAt", String.valueOf(seconds()));
        return ok("", "");
    }

    /** New friend requests and reminders for the user since the badge was reset, and the newest one's time of each. */
    private Map<String, Object> messageCount(Map<String, String> p) {
        Map<String, Object> u = store.user(p.get("cid"));
        if (u == null) {
            return fail("用户不存在");
        }
        long since = Long.parseLong((String) u.getOrDefault("BadgeResetAt", "0"));
        long[] friends = unread("friend_requests", p.get("cid"), since);
        long[] reminders = unread("reminders", p.get("cid"), since);
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("fcount", String.valueOf(friends[0]));
        d.put("ftimestamp", String.valueOf(friends[1]));
        d.put("msgCount", String.valueOf(reminders[0]));
        d.put("timestamp", String.valueOf(reminders[1]));
        return ok("", d);
    }

    /** of a table's records for a user (target_cid, timestamp in seconds): how many are newer than a time, and the newest time */
    private long[] unread(String table, String cid, long since) {
        long[] r = {0, 0};
        for (Map<String, Object> row : store.table(table)) {
            if (cid.equals(row.get("target_cid"))) {
                long t = Long.parseLong(String.valueOf(row.get("timestamp")));
                r[0] += t > since ? 1 : 0;
                r[1] = Math.max(r[1], t);
            }
        }
        return r;
    }

    /** The user's last position (nearby people read it). */
    private Map<String, Object> registerPosition(Map<String, String> p) {
        Map<String, Object> u = store.user(p.get("cid"));
        if (u == null) {
            return fail("用户不存在");
        }
        u.put("Latitude", p.get("lat"));
        u.put("Longitude", p.get("lng"));
        u.put("PositionTime", String.valueOf(seconds()));
        return ok("", "");
    }

    /** Books coins that the ledger paid a user: {id, cid, amount, source, ctime (ms), remark, rid}. */
    private Map<String, Object> book(String cid, String amount, String source, String remark, String rid) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("id", store.newId());
        r.put("cid", cid);
        r.put("amount", new BigDecimal(amount).stripTrailingZeros().toPlainString());
        r.put("source", source);
        r.put("ctime", String.valueOf(System.currentTimeMillis()));
        r.put("remark", remark);
        r.put("rid", rid);
        store.table("asset_records").add(r);
        return r;
    }

    /** the user's booked records of a source, only today's if today */
    private List<Map<String, Object>> booked(String cid, String source, boolean today) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> r : store.table("asset_records")) {
            LocalDate day = Instant.ofEpochMilli(Long.parseLong((String) r.get("ctime"))).atZone(ZoneId.systemDefault()).toLocalDate();
            if (r.get("cid").equals(cid) && r.get("source").equals(source) && (!today || day.equals(LocalDate.now()))) {
                list.add(r);
            }
        }
        return list;
    }

    /** Whether today's login reward is due: once a day per user. */
    private Map<String, Object> checkReward(Map<String, String> p) {
        if (store.user(p.get("cid")) == null) {
            return fail("用户不存在");
        }
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("loginaward", booked(p.get("cid"), "login", true).isEmpty());
        return ok("", d);
    }

    /** Books the coins of a reward (source login: once a day). */
    private Map<String, Object> getAsset(Map<String, String> p) {
        String cid = p.get("cid");
        if (store.user(cid) == null) {
            return fail("用户不存在");
        }
        if (p.get("asset") == null || new BigDecimal(p.get("asset")).signum() <= 0) {
            return fail("没有可领取的奖励");
        }
        if ("login".equals(p.get("source")) && !booked(cid, "login", true).isEmpty()) {
            return fail("今天的登录奖励已领取");
        }
        Map<String, Object> r = book(cid, p.get("asset"), p.get("source"), "", "");
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("addedCoin", r.get("amount"));
        return ok("领取成功", d);
    }

    /** The register reward (updinvitationcode): type 1 normal, type 2 with an invite code, which makes the user its owner's invitee. */
    private void bookRegisterReward(Map<String, Object> u, Map<String, String> p) {
        book((String) u.get("ID"), p.get("usedamount"), "2".equals(p.get("type")) ? "beinvited" : "registered", "", "");
    }

    /** Users who registered with this user's invitation code (InviterID, kept when they logged in with it). */
    private List<Map<String, Object>> invitees(String cid) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> u : store.users.values()) {
            if (cid.equals(u.get("InviterID"))) {
                list.add(u);
            }
        }
        return list;
    }

    private boolean inviteePaid(String cid, Object invitee) {
        for (Map<String, Object> r : booked(cid, "invited", false)) {
            if (r.get("rid").equals(invitee)) {
                return true;
            }
        }
        return false;
    }

    /** a user who has signed in with the old app (yuetu) */
    private static boolean oldUser(Map<String, Object> u) {
        return u.containsKey("DevID");
    }

    /** The coin tasks' states from what the user did, and the invitees whose reward is not yet paid. */
    private Map<String, Object> taskStatus(Map<String, String> p) {
        String cid = p.get("cid");
        Map<String, Object> u = store.user(cid);
        if (u == null) {
            return fail("用户不存在");
        }
        Object type = u.get("InvitationType");
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("logineveryday", !booked(cid, "login", true).isEmpty());
        d.put("isinvitedman", "2".equals(type) ? "邀请码注册奖励已领取" : "没使用邀请码注册");
        d.put("oldman", oldUser(u) ? (Object) !booked(cid, "oldman", false).isEmpty() : "不是老用户");
        d.put("newdown", type == null ? (Object) false : "1".equals(type) ? (Object) true : "已经不是新用户了");
        List<String> unpaid = new ArrayList<>();
        for (Map<String, Object> v : invitees(cid)) {
            if (!inviteePaid(cid, v.get("ID"))) {
                unpaid.add((String) v.get("ID"));
            }
        }
        Map<String, Object> nums = new LinkedHashMap<>();
        nums.put("invited", String.valueOf(invitees(cid).size()));
        nums.put("rewarded", String.valueOf(booked(cid, "invited", false).size()));
        d.put("invitenums", nums);
        d.put("checkinvite", unpaid);
        return ok("", d);
    }

    /** Books an invite reward that the ledger paid, once per invitee. */
    private Map<String, Object> receiveInvite(Map<String, String> p) {
        String cid = p.get("cid");
        Map<String, Object> invitee = store.user(p.get("useduser"));
        if (store.user(cid) == null || invitee == null || !invitees(cid).contains(invitee) || inviteePaid(cid, invitee.get("ID"))) {
            return fail("没有待领取的邀请奖励");
        }
        book(cid, p.get("usersintegral"), "invited", (String) invitee.get("Name"), (String) invitee.get("ID"));
        return ok("领取成功", "");
    }

    /** Books the old user reward, once. */
    private Map<String, Object> oldManReward(Map<String, String> p) {
        Map<String, Object> u = store.user(p.get("cid"));
        if (u == null || !oldUser(u)) {
            return fail("不是老用户");
        }
        if (!booked(p.get("cid"), "oldman", false).isEmpty()) {
            return fail("奖励已领取");
        }
        book(p.get("cid"), p.get("amount"), "oldman", "", "");
        return ok("领取成功", "");
    }

    /** The coins booked for the user: their sum and the records, newest first. */
    private Map<String, Object> myAsset(Map<String, String> p) {
        String cid = p.get("cid");
        if (store.user(cid) == null) {
            return fail("用户不存在");
        }
        BigDecimal sum = BigDecimal.ZERO;
        List<Map<String, Object>> records = new ArrayList<>();
        for (Map<String, Object> r : store.table("asset_records")) {
            if (r.get("cid").equals(cid)) {
                sum = sum.add(new BigDecimal((String) r.get("amount")));
                records.add(0, r);
            }
        }
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("amount", sum.toPlainString());
        d.put("record", records);
        return ok("", d);
    }

    /** A merchant (official) authentication request: kept as waiting (status "0") until an administrator answers it. */
    private Map<String, Object> authStore(Map<String, String> p) {
        String cid = p.get("cid");
        if (store.user(cid) == null) {
            return fail("用户不存在");
        }
        if (p.get("name") == null || p.get("name").isEmpty() || p.get("businesslicense") == null) {
            return fail("请填写名称并上传营业执照");
        }
        store.table("store_auths").remove(store.find("store_auths", "cid", cid));
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("id", store.newId());
        r.put("cid", cid);
        for (String k : new String[]{"name", "phone", "email", "businesslicense", "type"}) {
            r.put(k, p.get(k));
        }
        r.put("status", "0");
        r.put("remark", "");
        store.table("store_auths").add(r);
        return ok("提交成功", "");
    }

    /** The status of the user's last authentication request (none: no status). */
    private Map<String, Object> authSchedule(Map<String, String> p) {
        if (store.user(p.get("cid")) == null) {
            return fail("用户不存在");
        }
        Map<String, Object> r = store.find("store_auths", "cid", p.get("cid"));
        Map<String, Object> d = new LinkedHashMap<>();
        if (r != null) {
            d.put("status", r.get("status"));
            d.put("remark", r.get("remark"));
        }
        return ok("", d);
    }

    // ---------------- home feed, recommended users, favourites, recommendation detail, comments, likes, follow

    /** recommendations a page of the home feed, the user's grid and its likes */
    private static final int PAGE_SIZE = 10;

    /** POST JSON /api/resource/create?sessionid=&cid= {Poiid, Latitude, Longitude, Pictures:[url], VideoPath, Address, Type, Title, Description} */
    private Map<String, Object> createRecommend(Map<String, String> p) {
        Map<String, Object> u = sessionUser(p);
        if (u == null) {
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
        for (Map<String, Object> r : page(found, p.get("p"))) {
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
        putFields(c, creator, "ID", "CustomerID", "Name", "LoginID", "CloudHeadimg", "Identity");
        boolean subscribed = follows(cid, (String) r.get("Creater"));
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
        return removeOwn("recommends", "Creater", p, "删除失败", "删除成功");
    }

    /** GET /api/resource/getcommentlist?tid=&cid=&p=&size=: newest first */
    private Map<String, Object> commentList(Map<String, String> p) {
        String tid = p.get("tid");
        if (!exists(tid)) {
            return fail("该推荐已被删除");
        }
        List<Map<String, Object>> all = newest("comments", "tid", tid);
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
        Map<String, Object> u = sessionUser(p);
        if (u == null) {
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
        remindOfRecommend(tid, u.get("ID"), 5, p.get("comment"));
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
            remindOfRecommend(p.get("typeid"), cid, 2, null);
        }
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("Id", f.get("Id"));
        return ok("收藏成功", d);
    }

    /** GET /api/collection/delete?id=&sessionid=&cid= */
    private Map<String, Object> uncollect(Map<String, String> p) {
        return removeOwn("collections", "cid", p, "取消收藏失败", "取消收藏成功");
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
            boolean follow = follows(cid, id);
            boolean fan = follows(id, cid);
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("Id", id);
            item.put("Userid", id);
            item.put("Uname", u.get("Name"));
            item.put("Name", u.get("Name"));
            item.put("Ctime", u.get("CreateTimeLong"));
            item.put("CreateTimeLong", u.get("CreateTimeLong"));
            putFields(item, u, "UserType", "Commend", "Identity", "CloudHeadimg");
            item.put("ProfileAuthStatus", "0");
            item.put("Subscribe2Way", follow && fan ? "2" : follow ? "1" : fan ? "3" : "0");
            list.add(0, item);
        }
        return ok("", list);
    }

    /** GET /api/user/subscribe?cid=&target_cid=&sessionid=: kept in "follows" as {cid, target_cid, ctime} */
    private Map<String, Object> subscribe(Map<String, String> p) {
        return addByKey("follows", p, "target_cid", "关注失败", "关注成功");
    }

    /** GET /api/user/addblackman?cid=&sessionid=&targetcid=: kept in "blacklist" as {cid, targetcid, ctime} */
    private Map<String, Object> addBlack(Map<String, String> p) {
        return addByKey("blacklist", p, "targetcid", "屏蔽失败", "屏蔽成功");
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
        remindOfRecommend(p.get("resourceid"), p.get("cid"), 3, null);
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
        putFields(item, r, "SourceType", "Title", "Pictures", "VideoPath", "Address");
        item.put("DetailAddress", "");
        putFields(item, r, "Poiid", "Latitude", "Longitude");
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
        for (String f : friendsOf(viewer)) {
            if (friendsOf(creator).contains(f)) {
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

    // ---------------- publish, drafts, places, shop, topics, discover, country and city, search

    /** GET /api/selalltop/commdity?v=2&type=&actid=&p=: the shop's banners and items (data file), or a topic's items */
    private Map<String, Object> shop(Map<String, String> p) {
        List<String> ids = new ArrayList<>();
        if (p.get("actid") == null) {
            ids = GSON.fromJson(server.data.getAsJsonObject("shop").get("items"), new TypeToken<List<String>>() {}.getType());
        } else {
            for (Map<String, Object> t : dataList("topics")) {
                if (t.get("Id").equals(p.get("actid"))) {
                    ids = (List<String>) t.get("Items");
                }
            }
        }
        List<Map<String, Object>> items = new ArrayList<>();
        for (String id : ids) {
            items.add(listItem(article(id), null));
        }
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("banner", p.get("actid") == null ? GSON.fromJson(server.data.getAsJsonObject("shop").get("banner"), List.class) : new ArrayList<>());
        d.put("list", page(items, p.get("p")));
        return ok("", d);
    }

    /** GET /api/selalltop/Topictitlelist: the topics of the data file, [{Id, Title}] */
    private Map<String, Object> topicTitles() {
        return ok("", dataFields("topics", "Id", "Title"));
    }

    /**
     * GET /api/selalltop/Selalltoptwo?ID=&cid=&v=5&p= (a country or city of the data file) and /api/resource/topicflow?cid=&p=
     * (country "0", everywhere): the topics with an item there, then the recommendations users published there (newest
     * first), then the data file's articles there; ten a page.
     */
    private Map<String, Object> discover(Map<String, String> p, String countryId) {
        String cid = p.get("cid");
        List<String> box = null;
        for (Map<String, Object> c : dataList("countries")) {
            if (c.get("ID").equals(countryId)) {
                box = (List<String>) c.get("box");
            }
        }
        if (box == null && !"0".equals(countryId)) {
            return fail("没有这个国家或城市");
        }
        List<Map<String, Object>> items = new ArrayList<>();
        for (Map<String, Object> t : dataList("topics")) {
            for (String id : (List<String>) t.get("Items")) {
                if (inside(box, article(id))) {
                    Map<String, Object> topic = new LinkedHashMap<>();
                    topic.put("Id", t.get("Id"));
                    topic.put("ResourceType", "3");
                    topic.put("TopTitle", t.get("Title"));
                    topic.put("Title", t.get("Title"));
                    topic.put("Pictures", List.of(StubServer.PLAIN_IMAGE.substring(1)));
                    putImageSize(topic);
                    topic.put("Pictures", StubServer.PLAIN_IMAGE.substring(1));
                    items.add(topic);
                    break;
                }
            }
        }
        List<Map<String, Object>> recommends = store.table("recommends");
        for (int i = recommends.size() - 1; i >= 0; i--) {
            Map<String, Object> r = recommends.get(i);
            if (inside(box, r) && !blocked(cid, (String) r.get("Creater"))) {
                items.add(listItem(sceneItem(r, cid), cid));
            }
        }
        for (Map<String, Object> a : dataList("articles")) {
            if (inside(box, a)) {
                items.add(listItem(a, cid));
            }
        }
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("banner", GSON.fromJson(server.data.get("discover_banner"), List.class));
        d.put("list", page(items, p.get("p")));
        return ok("", d);
    }

    /** GET /api/selalltop/selcountry: the countries and cities of the data file, [{ID, Countryname}] */
    private Map<String, Object> countries() {
        return ok("", dataFields("countries", "ID", "Countryname"));
    }

    /**
     * GET /api/Searchall/index?search= (up to three of each kind) and /api/Searchall/detail?type=f|r|a|p|l&search= (all of
     * one kind): users by name, recommendations, articles and commodities by title, destinations and lines of the data
     * file by title.
     */
    private Map<String, Object> search(String text, String type, int max) {
        Map<String, List<Map<String, Object>>> found = new LinkedHashMap<>();
        for (String kind : new String[]{"friends", "resource", "appointment", "destination", "line"}) {
            found.put(kind, new ArrayList<>());
        }
        if (text != null && !text.trim().isEmpty()) {
            for (Map<String, Object> u : store.users.values()) {
                if (String.valueOf(u.get("Name")).contains(text)) {
                    found.get("friends").add(person((String) u.get("ID")));
                }
            }
            for (Map<String, Object> r : titled("recommends", text)) {
                found.get("resource").add(listItem(sceneItem(r, null), null));
            }
            for (Map<String, Object> a : dataList("articles")) {
                if (String.valueOf(a.get("Title")).contains(text)) {
                    found.get("resource").add(listItem(a, null));
                }
            }
            for (Map<String, Object> c : titled("appointment", text)) {
                found.get("appointment").add(listItem(c, null));
            }
            for (Map<String, Object> d : dataList("destinations")) {
                if (String.valueOf(d.get("MainTitle")).contains(text)) {
                    found.get("destination").add(d);
                }
            }
            for (Map<String, Object> l : dataList("lines")) {
                if (String.valueOf(l.get("Title")).contains(text)) {
                    found.get("line").add(l);
                }
            }
        }
        for (Map.Entry<String, List<Map<String, Object>>> e : found.entrySet()) {
            e.setValue(new ArrayList<>(e.getValue().subList(0, Math.min(max, e.getValue().size()))));
        }
        if (type == null) {
            return ok("", found);
        }
        String kind = Map.of("f", "friends", "r", "resource", "a", "appointment", "p", "destination", "l", "line").get(type);
        return kind == null ? fail("没有这类结果") : ok("", found.get(kind));
    }

    /** A recommendation (as the feed shows it) or an article as the grids of the shop, topics and discover show it. */
    private Map<String, Object> listItem(Map<String, Object> r, String viewer) {
        Map<String, Object> item = new LinkedHashMap<>(r);
        if (r.get("Creater") instanceof Map) {
            Map<?, ?> creator = (Map<?, ?>) r.get("Creater");
            putCounts(item, (String) r.get("Id"), viewer);
            item.put("Creater", creator.get("ID"));
            item.put("CreaterName", creator.get("Name"));
            item.put("CloudHeadimg", creator.get("CloudHeadimg"));
            item.put("short_des", shortDescription((String) r.get("Description")));
            item.remove("Description");
            item.remove("DescriptionHtml");
            putImageSize(item);
        }
        item.put("Pictures", cover(r));
        item.put("ResourceType", "1");
        item.put("is_join", Boolean.TRUE.equals(item.get("IsMember")) ? "1" : "0");
        return item;
    }

    /** Whether a recommendation or article lies in a box [south, west, north, east] (any place when there is no box). */
    private static boolean inside(List<String> box, Map<String, Object> r) {
        if (box == null) {
            return true;
        }
        try {
            double lat = Double.parseDouble((String) r.get("Latitude"));
            double lng = Double.parseDouble((String) r.get("Longitude"));
            return lat >= Double.parseDouble(box.get(0)) && lng >= Double.parseDouble(box.get(1))
                    && lat <= Double.parseDouble(box.get(2)) && lng <= Double.parseDouble(box.get(3));
        } catch (RuntimeException e) {
            return false;
        }
    }

    private List<Map<String, Object>> dataList(String key) {
        return GSON.fromJson(server.data.get(key), new TypeToken<List<Map<String, Object>>>() {}.getType());
    }

    /** the records of a data-file list with only the fields named */
    private List<Map<String, Object>> dataFields(String key, String... fields) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> r : dataList(key)) {
            Map<String, Object> m = new LinkedHashMap<>();
            putFields(m, r, fields);
            list.add(m);
        }
        return list;
    }

    // ---------------- me tab, following, fans, favourites, nearby, friends, requests, blacklist

    /** GET /api/user/get?uid=&cid=&sessionid=&v=3 (or /api/user/getinfo?customerid=): a user with the counts the server
     * computes (numbers: User reads them as such); its session only to the user itself. FriendCount is the number followed
     * (the me tab and the profile show it as 关注), MemberCount the likes the user's recommendations got (获赞). */
    private Map<String, Object> userGet(Map<String, String> p) {
        String cid = p.get("cid");
        Map<String, Object> u = store.user(p.get("uid"));
        if (u == null && p.get("customerid") != null) {
            u = findByCustomerId(p.get("customerid"));
        }
        if (u == null) {
            return fail("用户不存在");
        }
        String id = (String) u.get("ID");
        Map<String, Object> d = new LinkedHashMap<>(u);
        if (!id.equals(cid)) {
            d.remove("SessionId");
        }
        d.put("FriendCount", count("follows", "cid", id, null, null));
        d.put("FansCount", count("follows", "target_cid", id, null, null));
        d.put("AroundFriendCount", friendsOf(id).size());
        d.put("MemberCount", count("likes", "ugcuserid", id, null, null));
        d.put("TourResourceCount", count("recommends", "Creater", id, null, null));
        d.put("TourResourceCollectCount", count("collections", "cid", id, null, null));
        d.put("ProfileAuthStatus", u.getOrDefault("ProfileAuthStatus", "0"));
        d.put("IsFriend", friendsOf(cid).contains(id));
        d.put("IsSubscribe", follows(cid, id));
        return ok("", d);
    }

    /** GET /api/user/cancelsubscribe?cid=&target_cid= */
    private Map<String, Object> unsubscribe(Map<String, String> p) {
        return removeByKey("follows", p.get("cid") + ">" + p.get("target_cid"), "取消关注失败", "取消关注成功");
    }

    /** The follows that a field (cid: the user's, target_cid: of the user) holds the user in, newest first. */
    private List<Map<String, Object>> followsOf(String field, String cid) {
        return newest("follows", field, cid);
    }

    /** A follow as the following and fans lists show it: the other user, whether it goes both ways, common friends. */
    private Map<String, Object> followRow(Map<String, Object> f, String viewer) {
        String other = (String) (viewer.equals(f.get("cid")) ? f.get("target_cid") : f.get("cid"));
        Map<String, Object> u = store.user(other);
        Map<String, Object> m = new LinkedHashMap<>();
        putFields(m, u, "ID", "CustomerID", "Name", "Identity", "CloudHeadimg", "LoginID");
        m.put("cid", f.get("cid"));
        m.put("target_cid", f.get("target_cid"));
        m.put("Subscribe2Way", follows(viewer, other) && follows(other, viewer));
        java.util.Set<String> common = new java.util.HashSet<>(friendsOf(viewer));
        common.retainAll(friendsOf(other));
        m.put("CommonFriendsCount", common.size());
        return m;
    }

    /** GET /api/user/mysubscribelist?cid=&p=: the users the user follows */
    private Map<String, Object> followingList(Map<String, String> p) {
        String cid = p.get("cid");
        if (store.user(cid) == null) {
            return fail("用户不存在");
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> f : page(followsOf("cid", cid), p.get("p"))) {
            list.add(followRow(f, cid));
        }
        return ok("", list);
    }

    /** GET /api/user/myfanslist?cid=&p=: the user's followers, and how many came since the list was last seen */
    private Map<String, Object> fansList(Map<String, String> p) {
        String cid = p.get("cid");
        Map<String, Object> u = store.user(cid);
        if (u == null) {
            return fail("用户不存在");
        }
        List<Map<String, Object>> fans = followsOf("target_cid", cid);
        long seen = Long.parseLong((String) u.getOrDefault("FansSeenAt", "0"));
        int fresh = 0;
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> f : fans) {
            fresh += Long.parseLong((String) f.get("ctime")) > seen ? 1 : 0;
        }
        for (Map<String, Object> f : page(fans, p.get("p"))) {
            list.add(followRow(f, cid));
        }
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("fans_list", list);
        if (parseInt(p.get("p")) <= 1) {
            d.put("total_new_count", String.valueOf(fresh));
            u.put("FansSeenAt", String.valueOf(System.currentTimeMillis()));
        }
        return ok("", d);
    }

    /** GET /api/collection/list?cid=&v=2: the user's favourites, newest first, as the feed shows their items */
    private Map<String, Object> collectionList(Map<String, String> p) {
        String cid = p.get("cid");
        if (store.user(cid) == null) {
            return fail("用户不存在");
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> f : store.table("collections")) {
            String id = (String) f.get("TypeId");
            Map<String, Object> r = store.find("recommends", "Id", id);
            Map<String, Object> a = r == null ? article(id) : null;
            if (!cid.equals(f.get("cid")) || r == null && a == null) {
                continue;
            }
            Map<String, Object> item = r != null ? sceneItem(r, cid) : articleDetail(a, cid);
            Map<String, Object> creator = r != null ? item : (Map<String, Object>) a.get("Creater");
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("Id", f.get("Id"));
            m.put("Type", f.get("Type"));
            m.put("TypeId", id);
            m.put("TypeTitle", item.get("Title"));
            m.put("TypeImage", cover(item));
            m.put("SourceType", item.get("SourceType"));
            m.put("short_des", r != null ? item.get("short_des") : shortDescription((String) a.get("Description")));
            m.put("CreaterName", r != null ? creator.get("CreaterName") : creator.get("Name"));
            m.put("CloudHeadimg", creator.get("CloudHeadimg"));
            m.put("ImgWidth", item.get("ImgWidth"));
            m.put("ImgHeight", item.get("ImgHeight"));
            m.put("HasCollected", f.get("Id"));
            m.put("CreateAt", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.CHINA).format(new java.util.Date(Long.parseLong((String) f.get("AddTime")))));
            m.put("CommentCount", item.get("CommentCount"));
            m.put("is_join", liked(cid, id) ? "1" : "0");
            list.add(0, m);
        }
        return ok("", list);
    }

    /** GET /api/public/getfriendbyaround?cid=&lat=&lng=: the other users whose last position lies within the data file's
     * radius, nearest first, with their distance in metres and a friend they have in common */
    private Map<String, Object> nearbyPeople(Map<String, String> p) {
        String cid = p.get("cid");
        Map<String, Object> me = store.user(cid);
        if (me == null) {
            return fail("用户不存在");
        }
        String lat = p.get("lat") != null && !p.get("lat").isEmpty() ? p.get("lat") : (String) me.get("Latitude");
        String lng = p.get("lng") != null && !p.get("lng").isEmpty() ? p.get("lng") : (String) me.get("Longitude");
        if (lat == null || lat.isEmpty() || lng == null || lng.isEmpty()) {
            return fail("无法获取你的位置");
        }
        double y = Double.parseDouble(lat);
        double x = Double.parseDouble(lng);
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> u : store.users.values()) {
            String id = (String) u.get("ID");
            Object uLat = u.get("Latitude");
            Object uLng = u.get("Longitude");
            if (id.equals(cid) || blocked(cid, id) || uLat == null || "".equals(uLat) || uLng == null || "".equals(uLng)) {
                continue;
            }
            double metres = 111200 * Math.hypot(Double.parseDouble((String) uLat) - y, (Double.parseDouble((String) uLng) - x) * Math.cos(Math.toRadians(y)));
            if (metres > server.data.get("nearby_radius_km").getAsDouble() * 1000) {
                continue;
            }
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("cid", id);
            putFields(m, u, "Name", "CloudHeadimg", "Commend", "Identity");
            String bridge = friendsOf(cid).contains(id) ? "" : firstFriend(cid, id);
            if (!bridge.isEmpty()) {
                m.put("bridgefriendname", bridge);
            }
            m.put("distance", String.valueOf(Math.round(metres)));
            list.add(m);
        }
        list.sort(java.util.Comparator.comparingLong(m -> Long.parseLong((String) m.get("distance"))));
        return ok("", list);
    }

    /** A pending friend request from one user to another, or null. */
    private Map<String, Object> pendingRequest(String from, String to) {
        for (Map<String, Object> r : store.table("friend_requests")) {
            if (r.get("cid").equals(from) && r.get("target_cid").equals(to) && "0".equals(r.get("accepted"))) {
                return r;
            }
        }
        return null;
    }

    /** A user as a row of the people search and the friend requests; Status as the viewer sees them (MyFriendRequestModel:
     * 1 friend, 2 asked by the viewer, 3 may be asked, 4 asks the viewer). */
    private Map<String, Object> personRow(String id, String viewer) {
        Map<String, Object> u = store.user(id);
        Map<String, Object> m = new LinkedHashMap<>();
        putFields(m, u, "ID", "Name", "CloudHeadimg", "LoginID", "Identity");
        boolean friend = friendsOf(viewer).contains(id);
        m.put("Status", friend ? "1" : pendingRequest(id, viewer) != null ? "4" : pendingRequest(viewer, id) != null ? "2" : "3");
        m.put("isFriend", String.valueOf(friend));
        return m;
    }

    private boolean signedIn(Map<String, String> p) {
        return sessionUser(p) != null;
    }

    /** GET /api/customer/search?keyword=&cid=: other users whose name holds the keyword or whose phone it is */
    private Map<String, Object> searchPeople(Map<String, String> p) {
        String cid = p.get("cid");
        String keyword = p.get("keyword") == null ? "" : p.get("keyword").trim();
        if (!signedIn(p)) {
            return fail("请重新登录");
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> u : store.users.values()) {
            if (!keyword.isEmpty() && !u.get("ID").equals(cid) && (((String) u.get("Name")).contains(keyword) || keyword.equals(u.get("LoginID")))) {
                list.add(personRow((String) u.get("ID"), cid));
            }
        }
        return ok("", list);
    }

    /** GET /api/friend/add?loginid=&cid=&sessionid=&comment=: a request kept in "friend_requests" {cid, target_cid,
     * comment, timestamp (s), UpdateAt, accepted}, and a reminder for the one asked */
    private Map<String, Object> friendAdd(Map<String, String> p) {
        String cid = p.get("cid");
        Map<String, Object> target = store.findByLogin(p.get("loginid"));
        if (!signedIn(p)) {
            return fail("请重新登录");
        }
        if (target == null) {
            return fail("用户不存在");
        }
        String to = (String) target.get("ID");
        if (to.equals(cid)) {
            return fail("不能添加自己为好友");
        }
        if (friendsOf(cid).contains(to)) {
            return fail("你们已经是好友了");
        }
        Map<String, Object> r = pendingRequest(cid, to);
        if (r == null) {
            r = new LinkedHashMap<>();
            r.put("ID", store.newId());
            r.put("cid", cid);
            r.put("target_cid", to);
            r.put("accepted", "0");
            store.table("friend_requests").add(r);
        }
        r.put("comment", orEmpty(p.get("comment")));
        stamp(r);
        Map<String, Object> u = store.user(cid);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("ItemType", "10");
        m.put("ID", cid);
        m.put("SMTitle", u.get("Name"));
        m.put("SMContent", "请求添加你为好友：" + r.get("comment"));
        m.put("CloudHeadimg", u.get("CloudHeadimg"));
        remind(to, m);
        return ok("已发送好友请求", "");
    }

    /** a record's time: timestamp in seconds (the badge counts read it) and UpdateAt */
    private static void stamp(Map<String, Object> r) {
        long now = seconds();
        r.put("timestamp", String.valueOf(now));
        r.put("UpdateAt", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.CHINA).format(new java.util.Date(now * 1000)));
    }

    /** GET /api/friend/addinginfo?cid=&sessionid=&timestamp=: the requests to the user changed after the timestamp (ms),
     * newest first, each as its sender with its state */
    private Map<String, Object> friendRequests(Map<String, String> p) {
        String cid = p.get("cid");
        if (!signedIn(p)) {
            return fail("请重新登录");
        }
        long since = p.get("timestamp") == null ? -1 : Long.parseLong(p.get("timestamp"));
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> r : store.table("friend_requests")) {
            if (cid.equals(r.get("target_cid")) && Long.parseLong((String) r.get("timestamp")) * 1000 > since) {
                Map<String, Object> m = personRow((String) r.get("cid"), cid);
                m.put("Comment", r.get("comment"));
                m.put("UpdateAt", r.get("UpdateAt"));
                list.add(m);
            }
        }
        list.sort((a, b) -> ((String) b.get("UpdateAt")).compareTo((String) a.get("UpdateAt")));
        return ok("", list);
    }

    /** GET /api/friend/accept?cid=&sessionid=&fromId=: the pending request of fromId makes both friends of each other */
    private Map<String, Object> friendAccept(Map<String, String> p) {
        String cid = p.get("cid");
        if (!signedIn(p)) {
            return fail("请重新登录");
        }
        Map<String, Object> r = pendingRequest(p.get("fromid"), cid);
        if (r == null) {
            return fail("没有待处理的好友请求");
        }
        r.put("accepted", "1");
        stamp(r);
        store.friends.computeIfAbsent(cid, k -> new java.util.LinkedHashSet<>()).add(p.get("fromid"));
        store.friends.computeIfAbsent(p.get("fromid"), k -> new java.util.LinkedHashSet<>()).add(cid);
        return ok("已添加好友", "");
    }

    /** GET /api/friend/del?targetid=&cid=&sessionid=: both stop being friends */
    private Map<String, Object> friendDelete(Map<String, String> p) {
        String cid = p.get("cid");
        String target = p.get("targetid");
        if (!signedIn(p)) {
            return fail("请重新登录");
        }
        if (!friendsOf(cid).contains(target)) {
            return fail("你们还不是好友");
        }
        friendsOf(cid).remove(target);
        friendsOf(target).remove(cid);
        return ok("已删除好友", "");
    }

    /** GET /api/resource/hislist?hisid=&p=: a user's recommendations, newest first, each with its cover picture */
    private Map<String, Object> hisList(Map<String, String> p) {
        String id = p.get("hisid");
        if (store.user(id) == null) {
            return fail("用户不存在");
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> r : page(newest("recommends", "Creater", id), p.get("p"))) {
            Map<String, Object> item = sceneItem(r, null);
            item.put("Pictures", cover(item));
            item.put("is_join", "0");
            list.add(item);
        }
        return ok("", list);
    }

    /** GET /api/user/blackmanlist?cid=: the users the user blocked, newest first */
    private Map<String, Object> blackList(Map<String, String> p) {
        String cid = p.get("cid");
        if (store.user(cid) == null) {
            return fail("用户不存在");
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> b : newest("blacklist", "cid", cid)) {
            list.add(person((String) b.get("targetcid")));
        }
        return ok("", list);
    }

    /** GET /api/user/delblackman?cid=&targetcid= */
    private Map<String, Object> unblock(Map<String, String> p) {
        return removeByKey("blacklist", p.get("cid") + ">" + p.get("targetcid"), "移除失败", "移除成功");
    }

    /** GET /api/get/contactinfo?cid=: the other users by phone (LoginId), each with its friend state (ContactInfo) for the
     * user, from which the contacts list tells which of the device's contacts are users */
    private Map<String, Object> contactInfo(Map<String, String> p) {
        String cid = p.get("cid");
        if (store.user(cid) == null) {
            return fail("用户不存在");
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> u : store.users.values()) {
            if (!u.get("ID").equals(cid)) {
                Map<String, Object> row = personRow((String) u.get("ID"), cid);
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("Id", u.get("ID"));
                m.put("Name", u.get("Name"));
                m.put("LoginId", u.get("LoginID"));
                m.put("Status", row.get("Status"));
                list.add(m);
            }
        }
        return ok("", list);
    }

    /** GET /api/Sms/Smsmessagebyphone?phone=&phoneName=&nickName=: an invite by SMS; no SMS gateway exists here, so it is
     * kept in "sms_invites" and printed in the log */
    private Map<String, Object> smsInvite(Map<String, String> p) {
        if (p.get("phone") == null || p.get("phone").isEmpty()) {
            return fail("请输入手机号");
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("phone", p.get("phone"));
        m.put("phoneName", orEmpty(p.get("phonename")));
        m.put("nickName", orEmpty(p.get("nickname")));
        m.put("ctime", String.valueOf(System.currentTimeMillis()));
        store.table("sms_invites").add(m);
        System.out.println("SMS to " + p.get("phone") + ": " + m.get("phoneName") + "，" + m.get("nickName") + "邀请你加入约途");
        return ok("邀请已发送", "");
    }

    /** A reminder for a user, kept in "reminders" with target_cid and timestamp (s), and the fields its ItemType's row
     * reads (RemindTable); CreateAt, TTAddTime and SMTime are the timestamp too. */
    private void remind(String target, Map<String, Object> fields) {
        String now = String.valueOf(seconds());
        Map<String, Object> m = new LinkedHashMap<>(fields);
        m.put("target_cid", target);
        m.put("timestamp", now);
        m.put("CreateAt", now);
        m.put("TTAddTime", now);
        m.put("SMTime", now);
        m.put("SourceType", "0");
        store.table("reminders").add(m);
    }

    /** A reminder for a recommendation's creator that another user commented on (5), liked (3) or favourited (2) it. */
    private void remindOfRecommend(String id, Object from, int type, String comment) {
        Map<String, Object> r = store.find("recommends", "Id", id);
        Map<String, Object> u = store.user((String) from);
        if (r == null || r.get("Creater").equals(from)) {
            return;
        }
        Map<String, Object> image = new LinkedHashMap<>();
        image.put("ImageName", cover(r));
        Map<String, Object> track = new LinkedHashMap<>();
        track.put("ImageList", java.util.Collections.singletonList(image));
        Map<String, Object> m = reminderBy(String.valueOf(type), u);
        m.put("ResourceTitle", r.get("Title"));
        m.put("JoinTitle", r.get("Title"));
        m.put("Comment", comment);
        m.put("TourResourceID", id);
        m.put("TourID", id);
        m.put("JoinId", id);
        m.put("TourTrack", track);
        remind((String) r.get("Creater"), m);
    }

    /** GET /api/user/getmsglist?cid=&sessionid=&timestamp=: the user's reminders after the timestamp (s), newest first */
    private Map<String, Object> reminders(Map<String, String> p) {
        String cid = p.get("cid");
        if (!signedIn(p)) {
            return fail("请重新登录");
        }
        long since = p.get("timestamp") == null ? -1 : Long.parseLong(p.get("timestamp"));
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> m : store.table("reminders")) {
            if (cid.equals(m.get("target_cid")) && Long.parseLong((String) m.get("timestamp")) > since) {
                Map<String, Object> row = new LinkedHashMap<>(m);
                row.remove("target_cid");
                list.add(0, row);
            }
        }
        return ok("", list);
    }

    // ---------------- merchant authentication, commodities, IM

    /** a commodity ("appointment" on the wire) of a merchant: title, picture, fee, place and the description's JSON */
    private Map<String, Object> createAppointment(Map<String, String> p) {
        Map<String, Object> u = merchantOf(p);
        if (u == null) {
            return fail(sessionUser(p) == null ? "登录已失效，请重新登录" : "请先完成商家认证");
        }
        List<String> pictures = p.get("pictures") == null ? new ArrayList<>() : GSON.fromJson(p.get("pictures"), List.class);
        if (p.get("title") == null || p.get("title").trim().isEmpty()) {
            return fail("请输入商品名称");
        }
        if (pictures.isEmpty()) {
            return fail("请选择商品图片");
        }
        Map<String, Object> a = new java.util.LinkedHashMap<>();
        a.put("Id", store.newId());
        a.put("CreaterID", u.get("ID"));
        a.put("Title", p.get("title"));
        a.put("Pictures", pictures);
        a.put("SingleFee", p.getOrDefault("singlefee", ""));
        a.put("Address", p.getOrDefault("address", ""));
        a.put("Poiid", p.getOrDefault("poiid", ""));
        a.put("Latitude", p.getOrDefault("latitude", ""));
        a.put("Longitude", p.getOrDefault("longitude", ""));
        a.put("Description", p.getOrDefault("description", "[]"));
        // no one audits here: a published commodity is on sale at once ("3" would mark it taken off)
        a.put("auditStatus", "1");
        a.put("Members", new ArrayList<Map<String, Object>>());
        a.put("CreateTimeLong", String.valueOf(System.currentTimeMillis()));
        store.table("appointment").add(a);
        return ok("发布成功", a);
    }

    /** type create: the user's own, else everyone's; newest first, ten a page */
    private Map<String, Object> appointmentList(Map<String, String> p) {
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> a : store.table("appointment")) {
            if (!"create".equals(p.get("type")) || a.get("CreaterID").equals(p.get("cid"))) {
                found.add(0, appointmentView(a, p.get("cid")));
            }
        }
        int from = (p.get("p") == null ? 0 : Math.max(Integer.parseInt(p.get("p")) - 1, 0)) * 10;
        return ok("", new ArrayList<>(found.subList(Math.min(from, found.size()), Math.min(from + 10, found.size()))));
    }

    /** the commodity as the viewer (cid, may be absent) sees it: its creator, whether the viewer signed up */
    private Map<String, Object> appointmentView(Map<String, Object> a, String cid) {
        Map<String, Object> v = new java.util.LinkedHashMap<>(a);
        Map<String, Object> u = store.user((String) a.get("CreaterID"));
        Map<String, Object> creater = new java.util.LinkedHashMap<>();
        putFields(creater, u, "ID", "Name", "CloudHeadimg", "Identity", "CustomerID");
        creater.put("FirstFriends", cid == null || cid.equals(u.get("ID")) ? new ArrayList<>() : store.friendsOf((String) u.get("ID")).stream()
                .filter(f -> friendsOf(cid).contains(f.get("ID"))).collect(java.util.stream.Collectors.toList()));
        v.put("Creater", creater);
        v.put("CreaterName", u.get("Name"));
        v.put("IsMember", String.valueOf(memberOf(a, cid) != null));
        // the viewer's favourite's Id, -1 when there is none (the app toggles on it)
        Map<String, Object> f = store.find("collections", "key", cid + ">约会>" + a.get("Id"));
        v.put("HasCollected", f == null ? "-1" : f.get("Id"));
        return v;
    }

    private static Map<String, Object> memberOf(Map<String, Object> a, String cid) {
        for (Map<String, Object> m : (List<Map<String, Object>>) a.get("Members")) {
            if (m.get("MemberId").equals(cid)) {
                return m;
            }
        }
        return null;
    }

    /** only the creator deletes, and only while no one has signed up */
    private Map<String, Object> deleteAppointment(String cid, String id) {
        Map<String, Object> a = store.find("appointment", "Id", id);
        if (a == null) {
            return fail("商品不存在");
        }
        if (!a.get("CreaterID").equals(cid)) {
            return fail("只能删除自己发布的商品");
        }
        if (!((List<?>) a.get("Members")).isEmpty()) {
            return fail("已有用户报名，不能删除");
        }
        store.table("appointment").remove(a);
        return ok("删除成功", "");
    }

    /** a sign-up: name, phone, date and number of persons; once per user, not for one's own commodity */
    private Map<String, Object> joinAppointment(Map<String, String> p) {
        Map<String, Object> u = sessionUser(p);
        if (u == null) {
            return fail("登录已失效，请重新登录");
        }
        Map<String, Object> a = store.find("appointment", "Id", p.get("id"));
        if (a == null) {
            return fail("商品不存在");
        }
        if (a.get("CreaterID").equals(u.get("ID"))) {
            return fail("不能报名自己发布的商品");
        }
        if (memberOf(a, (String) u.get("ID")) != null) {
            return fail("您已报名");
        }
        Map<String, Object> m = new java.util.LinkedHashMap<>();
        m.put("MemberId", u.get("ID"));
        m.put("MemberName", u.get("Name"));
        m.put("CloudHeadimg", u.get("CloudHeadimg"));
        m.put("Identity", u.get("Identity"));
        m.put("Name", p.get("name"));
        m.put("Phone", p.get("phone"));
        m.put("AttendTime", p.get("attendtime"));
        m.put("PersonCount", p.get("personcount"));
        m.put("JoinTimeLong", String.valueOf(System.currentTimeMillis()));
        ((List<Map<String, Object>>) a.get("Members")).add(m);
        // the merchant's reminder (ItemType 1: someone signed up for your commodity)
        Map<String, Object> r = reminderBy("1", u);
        r.put("JoinTitle", a.get("Title"));
        r.put("JoinId", a.get("Id"));
        remind((String) a.get("CreaterID"), r);
        return ok("报名成功", m);
    }

    /** The product's staff review a merchant's authentication request (no app calls this; a test does, as the
     * staff): status 1 approved (the merchant may then publish commodities), 2 rejected with a remark. */
    private Map<String, Object> reviewAuth(Map<String, String> p) {
        Map<String, Object> r = store.find("store_auths", "cid", p.get("cid"));
        if (r == null) {
            return fail("没有认证申请");
        }
        r.put("status", p.get("status"));
        r.put("remark", p.getOrDefault("remark", ""));
        return ok("", r);
    }

    /** the user of the session if an approved merchant, or null */
    private Map<String, Object> merchantOf(Map<String, String> p) {
        Map<String, Object> u = sessionUser(p);
        Map<String, Object> r = u == null ? null : store.find("store_auths", "cid", u.get("ID"));
        return r != null && "1".equals(r.get("status")) ? u : null;
    }

    /** a report of a user (from a chat), kept for the product's staff */
    private Map<String, Object> reportCustomer(Map<String, String> p) {
        Map<String, Object> u = sessionUser(p);
        if (u == null) {
            return fail("登录已失效，请重新登录");
        }
        if (store.user(p.get("targetid")) == null && findByCustomerId(p.get("targetid")) == null) {
            return fail("用户不存在");
        }
        Map<String, Object> r = new java.util.LinkedHashMap<>();
        r.put("ID", store.newId());
        r.put("cid", u.get("ID"));
        r.put("TargetId", p.get("targetid"));
        r.put("TargetType", "用户");
        r.put("ctime", String.valueOf(System.currentTimeMillis()));
        store.table("reports").add(r);
        return ok("举报成功", r);
    }

}
