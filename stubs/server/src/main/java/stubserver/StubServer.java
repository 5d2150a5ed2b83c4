// Stand-in for the travel apps' backend (the hosts of yuetu's ConfigURL and tourism's VVBaseAPIManager), its
// coin ledger (JSON-RPC over a websocket, tourism's VVWebSocketManager) and its POI service, none of which can be
// had. It keeps in memory what the apps send it and answers each call from that, in the envelope the apps parse
// ({"Success","Message","ErrCode","Data"}). Admin-made content comes from stubserver/data.json.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;

public class StubServer {

    private static final Gson GSON = new Gson();

    private final HttpServer http;
    private final Ledger ledger;
    private final JsonObject data;
    private final List<Map<String, Object>> places;
    private final SecureRandom random = new SecureRandom();

    /** users by ID; SMS codes by phone; friends by user ID */
    private final Map<String, Map<String, Object>> users = new LinkedHashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, Set<String>> friends = new HashMap<>();
    private int nextId = 1000;

    private StubServer(int httpPort, int wsPort) throws IOException, InterruptedException {
        try (InputStream in = StubServer.class.getResourceAsStream("data.json")) {
            data = GSON.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), JsonObject.class);
        }
        places = GSON.fromJson(data.get("pois"), new TypeToken<List<Map<String, Object>>>() {}.getType());
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", httpPort), 0);
        http.createContext("/", this::handle);
        http.start();
        ledger = new Ledger(wsPort);
        ledger.start();
        ledger.started.await();
    }

    /** Starts the server on 127.0.0.1; port 0 takes a free port. */
    public static StubServer start(int httpPort, int wsPort) {
        try {
            return new StubServer(httpPort, wsPort);
        } catch (IOException | InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    public String httpUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public String wsUrl() {
        return "ws://127.0.0.1:" + ledger.getPort() + "/echo";
    }

    /** The system properties that point both apps at this server. */
    public Map<String, String> settings() {
        Map<String, String> s = new LinkedHashMap<>();
        s.put("tourism.host", httpUrl());
        s.put("tourism.qrhost", httpUrl());
        s.put("tourism.sharehost", httpUrl());
        s.put("tourism.awakehost", httpUrl());
        s.put("tourism.ws", wsUrl());
        for (String k : new String[]{"yuetu.host", "yuetu.host2", "yuetu.host3"}) {
            s.put(k, httpUrl() + "/");
        }
        for (String k : new String[]{"yuetu.poihost", "yuetu.poishowhost", "yuetu.wxserhost", "yuetu.chathost"}) {
            s.put(k, httpUrl());
        }
        return s;
    }

    /** The last code sent to a phone: what its owner reads in the SMS. */
    public synchronized String codeFor(String phone) {
        return codes.get(phone);
    }

    public void stop() {
        http.stop(0);
        try {
            ledger.stop(1000);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        StubServer server = start(port, args.length > 1 ? Integer.parseInt(args[1]) : 8380);
        System.out.println("stub server on " + server.httpUrl() + " and " + server.wsUrl());
        for (Map.Entry<String, String> e : server.settings().entrySet()) {
            System.out.println("-D" + e.getKey() + "=" + e.getValue());
        }
    }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange ex) throws IOException {
        Map<String, String> p = new HashMap<>();
        String query = ex.getRequestURI().getRawQuery();
        parseForm(query, p);
        byte[] body = readAll(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        String text = new String(body, StandardCharsets.UTF_8).trim();
        if (text.startsWith("{")) {
            Map<String, Object> json = GSON.fromJson(text, new TypeToken<Map<String, Object>>() {}.getType());
            for (Map.Entry<String, Object> e : json.entrySet()) {
                p.put(e.getKey().toLowerCase(Locale.ROOT), e.getValue() instanceof String ? (String) e.getValue() : GSON.toJson(e.getValue()));
            }
        } else if (type == null || !type.startsWith("multipart")) {
            parseForm(text, p);
        }
        String path = ex.getRequestURI().getPath().toLowerCase(Locale.ROOT);
        Object reply;
        synchronized (this) {
            try {
                reply = route(path, p);
            } catch (RuntimeException e) {
                reply = fail("参数错误: " + e);
            }
        }
        byte[] out = GSON.toJson(reply).getBytes(StandardCharsets.UTF_8);
        System.out.println("stub server: " + ex.getRequestMethod() + " " + path + " " + p.keySet() + " -> " + new String(out, StandardCharsets.UTF_8));
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, out.length);
        ex.getResponseBody().write(out);
        ex.close();
    }

    private Object route(String path, Map<String, String> p) {
        switch (path) {
            case "/api/public/getinitconfig":
                return ok("", GSON.fromJson(data.get("initconfig"), Map.class));
            case "/api/user/resetbadge":
                return user(p.get("cid")) == null ? fail("用户不存在") : ok("", "");
            case "/api/user/sendcode":
                return sendCode(p);
            case "/api/user/checkolduser":
                return ok(findByLogin(p.get("phonenumber")) == null ? "新用户" : "老用户", "");
            case "/api/user/login":
                return p.containsKey("password") ? loginWithPassword(p) : loginWithCode(p);
            case "/api/friend/getall":
                return friendsOf(p.get("cid"));
            case "/api/public/checkrealname": {
                Map<String, Object> u = user(p.get("cid"));
                return u == null ? fail("用户不存在") : ok("没有实名认证", new ArrayList<>());
            }
            case "/api/user/updinvitationcode": {
                Map<String, Object> u = user(p.get("usedcid"));
                if (u == null) {
                    return fail("用户不存在");
                }
                u.put("InvitationType", p.get("type"));
                u.put("RegisterCoin", p.get("usedamount"));
                return ok("", "");
            }
            case "/apipublic/official/tel":
                return ok(data.get("officialtel").getAsString(), null);
            case "/talking/searchwxser": {
                boolean service = data.getAsJsonArray("wxser").toString().contains("\"" + p.get("id") + "\"");
                Map<String, Object> r = ok(service ? "yes" : "no", null);
                r.put("Count", "0");
                return r;
            }
            case "/place/nearby/pois.json":
            case "/place/pois/search.json": {
                Map<String, Object> r = new LinkedHashMap<>();
                r.put("pois", pois(p.get("lat"), p.get("long"), p.get("keyword"), p.get("page")));
                return r;
            }
            case "/api/poi/get_poi": {
                Map<String, Object> r = ok("", null);
                r.put("pois", pois(p.get("lat"), p.get("lng"), p.get("keyword"), p.get("page")));
                return r;
            }
            case "/place/pois/show.json":
                for (Map<String, Object> poi : places) {
                    if (poi.get("poiid").equals(p.get("poiid"))) {
                        return poi;
                    }
                }
                return new LinkedHashMap<>();
            default:
                Map<String, Object> r = fail("接口不存在: " + path);
                r.put("ErrCode", "404");
                return r;
        }
    }

    private Map<String, Object> sendCode(Map<String, String> p) {
        String tel = p.get("tel");
        if (tel == null || tel.isEmpty()) {
            return fail("请输入手机号");
        }
        String code = String.format(Locale.ROOT, "%04d", random.nextInt(10000));
        codes.put(tel, code);
        // no SMS gateway here: the code is logged and also answered
        System.out.println("stub server: code for " + tel + " is " + code);
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("VerificationCode", code);
        d.put("usertype", p.get("usertype"));
        return ok("验证码已发送", d);
    }

    /** yuetu: password = upper-case MD5 of code + "tourxp" + mobile */
    private Map<String, Object> loginWithPassword(Map<String, String> p) {
        String logid = p.get("logid");
        String code = codes.get(logid);
        if (code == null || !md5(code + "tourxp" + logid).equalsIgnoreCase(p.get("password"))) {
            return fail("验证码错误");
        }
        Map<String, Object> u = findByLogin(logid);
        if (u == null) {
            u = register(logid, null, null);
        }
        u.put("DevID", p.get("devid"));
        u.put("SessionId", UUID.randomUUID().toString());
        return ok("登录成功", u);
    }

    /** tourism: mobile + code (+ inviteCode, nickName, profileImage on a first login) */
    private Map<String, Object> loginWithCode(Map<String, String> p) {
        String mobile = p.get("mobile");
        String code = codes.get(mobile);
        if (code == null || !code.equals(p.get("code"))) {
            return fail("验证码错误");
        }
        Map<String, Object> u = findByLogin(mobile);
        String message = data.get("msg_old_user_login").getAsString();
        if (u == null) {
            u = register(mobile, p.get("nickname"), p.get("profileimage"));
            String invite = p.get("invitecode");
            boolean invited = invite != null && !invite.isEmpty() && !"pass".equals(invite);
            message = data.get(invited ? "msg_invite_register" : "msg_normal_register").getAsString();
        }
        u.put("SessionId", UUID.randomUUID().toString());
        return ok(message, u);
    }

    private Map<String, Object> register(String login, String name, String head) {
        String id = String.valueOf(nextId++);
        Map<String, Object> u = new LinkedHashMap<>();
        u.put("ID", id);
        u.put("CustomerID", "yt" + id);
        u.put("LoginID", login);
        u.put("Mobile", login);
        u.put("Name", name != null && !name.isEmpty() ? name : "旅友" + id);
        u.put("Headimg", head != null ? head : "");
        u.put("CloudHeadimg", head != null ? head : "");
        u.put("Sex", "2");
        u.put("Commend", "");
        u.put("City", "");
        u.put("Identity", "0");
        u.put("Status", "1");
        u.put("UserType", "1");
        u.put("Seconddegree", "1");
        for (String k : new String[]{"FriendCount", "AroundFriendCount", "MemberCount", "TourResourceCount", "TourResourceCollectCount"}) {
            u.put(k, "0");
        }
        String now = String.valueOf(System.currentTimeMillis());
        u.put("CreateTimeLong", now);
        u.put("UpdateTimeLong", now);
        u.put("IsFriend", false);
        users.put(id, u);
        return u;
    }

    private Map<String, Object> friendsOf(String cid) {
        if (user(cid) == null) {
            return fail("用户不存在");
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (String id : friends.getOrDefault(cid, new LinkedHashSet<>())) {
            list.add(users.get(id));
        }
        return ok("", list);
    }

    /** The POIs of the data file whose title or address holds the keyword, nearest first, ten a page. */
    private List<Map<String, Object>> pois(String lat, String lng, String keyword, String page) {
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> poi : places) {
            if (keyword == null || keyword.isEmpty() || ((String) poi.get("title")).contains(keyword) || ((String) poi.get("address")).contains(keyword)) {
                found.add(poi);
            }
        }
        if (lat != null && !lat.isEmpty() && lng != null && !lng.isEmpty()) {
            double y = Double.parseDouble(lat);
            double x = Double.parseDouble(lng);
            found.sort(java.util.Comparator.comparingDouble(poi -> Math.hypot(Double.parseDouble((String) poi.get("lat")) - y,
                    (Double.parseDouble((String) poi.get("lon")) - x) * Math.cos(Math.toRadians(y)))));
        }
        int from = (page == null || page.isEmpty() ? 0 : Math.max(Integer.parseInt(page) - 1, 0)) * 10;
        return new ArrayList<>(found.subList(Math.min(from, found.size()), Math.min(from + 10, found.size())));
    }

    private Map<String, Object> user(String id) {
        return id == null ? null : users.get(id);
    }

    private Map<String, Object> findByLogin(String login) {
        for (Map<String, Object> u : users.values()) {
            if (u.get("LoginID").equals(login)) {
                return u;
            }
        }
        return null;
    }

    private static Map<String, Object> ok(String message, Object d) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("Success", true);
        r.put("Message", message);
        r.put("ErrCode", "0");
        if (d != null) {
            r.put("Data", d);
        }
        return r;
    }

    private static Map<String, Object> fail(String message) {
        Map<String, Object> r = ok(message, null);
        r.put("Success", false);
        r.put("ErrCode", "1");
        return r;
    }

    private static void parseForm(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String pair : s.split("&")) {
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i);
            String v = i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8).toLowerCase(Locale.ROOT), v);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }

    static String md5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ---------------------------------------------------------------- coin ledger (JSON-RPC 2.0 over websocket)

    /** Amounts are integers in 1e-18 coin units, kept per user; each mine or transfer is a finished transaction. */
    private class Ledger extends WebSocketServer {
        final CountDownLatch started = new CountDownLatch(1);
        final Map<String, BigInteger> amounts = new HashMap<>();
        final Map<String, Map<String, BigInteger>> txs = new HashMap<>();

        Ledger(int port) {
            super(new InetSocketAddress("127.0.0.1", port));
            setReuseAddr(true);
        }

        @Override
        public void onStart() {
            started.countDown();
        }

        @Override
        public void onOpen(WebSocket conn, ClientHandshake handshake) {
        }

        @Override
        public void onClose(WebSocket conn, int code, String reason, boolean remote) {
        }

        @Override
        public void onError(WebSocket conn, Exception ex) {
            ex.printStackTrace();
        }

        @Override
        public void onMessage(WebSocket conn, String message) {
            Map<String, Object> req = GSON.fromJson(message, new TypeToken<Map<String, Object>>() {}.getType());
            Map<String, Object> reply = new LinkedHashMap<>();
            reply.put("jsonrpc", "2.0");
            reply.put("id", req.get("id"));
            synchronized (StubServer.this) {
                try {
                    reply.put("result", call((String) req.get("method"), (Map<String, Object>) req.get("params")));
                } catch (RuntimeException e) {
                    Map<String, Object> error = new LinkedHashMap<>();
                    error.put("code", -32602);
                    error.put("message", String.valueOf(e.getMessage()));
                    reply.put("error", error);
                }
            }
            System.out.println("stub server: ws " + message + " -> " + GSON.toJson(reply));
            conn.send(GSON.toJson(reply));
        }

        private Object call(String method, Map<String, Object> params) {
            List<Object> arr = params.get("arr") instanceof List ? (List<Object>) params.get("arr") : null;
            String uid = (String) params.get("uid");
            Map<String, Object> result = new LinkedHashMap<>();
            switch (method) {
                case "asset-state":
                    if (arr == null) {
                        result.put("__MineralUser__", data.get("mine_coefficient").getAsString());
                    } else {
                        for (Object user : arr) {
                            if (amounts.containsKey(user)) {
                                result.put((String) user, amounts.get(user).toString());
                            }
                        }
                    }
                    return result;
                case "asset-mine": {
                    Map<String, BigInteger> tx = new LinkedHashMap<>();
                    BigInteger total = BigInteger.ZERO;
                    for (Object o : arr) {
                        Map<String, Object> item = (Map<String, Object>) o;
                        BigInteger amount = new BigInteger((String) item.get("amount"));
                        amounts.merge((String) item.get("user"), amount, BigInteger::add);
                        tx.merge((String) item.get("user"), amount, BigInteger::add);
                        total = total.add(amount);
                    }
                    txs.put(uid, tx);
                    result.put("amount", total.toString());
                    result.put("uid", uid);
                    return result;
                }
                case "asset-transfer": {
                    Map<String, BigInteger> tx = new LinkedHashMap<>();
                    for (Object o : arr) {
                        Map<String, Object> item = (Map<String, Object>) o;
                        BigInteger amount = new BigInteger((String) item.get("amount"));
                        String from = (String) item.get("from");
                        if (amounts.getOrDefault(from, BigInteger.ZERO).compareTo(amount) < 0) {
                            throw new IllegalArgumentException("insufficient balance of " + from);
                        }
                        amounts.merge(from, amount.negate(), BigInteger::add);
                        amounts.merge((String) item.get("to"), amount, BigInteger::add);
                        tx.merge((String) item.get("to"), amount, BigInteger::add);
                    }
                    txs.put(uid, tx);
                    result.put("status", "pending");
                    result.put("uid", uid);
                    return result;
                }
                case "asset-uid-status":
                    result.put("status", txs.containsKey(uid) ? "finish" : "not found user");
                    return result;
                case "asset-uid": {
                    List<Object> list = new ArrayList<>();
                    Map<String, BigInteger> tx = txs.getOrDefault(uid, new HashMap<>());
                    for (Object user : arr) {
                        Map<String, Object> item = new LinkedHashMap<>();
                        item.put("user", user);
                        item.put("amount", tx.getOrDefault(user, BigInteger.ZERO).toString());
                        list.add(item);
                    }
                    return list;
                }
                default:
                    throw new IllegalArgumentException("unknown method " + method);
            }
        }
    }
}
