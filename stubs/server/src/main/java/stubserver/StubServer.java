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
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

public class StubServer {

    static final Gson GSON = new Gson();
    /** each app's hosts are this server under its own path, so that one path can mean what each app means by it */
    static final String TOURISM = "/tourism";
    static final String YUETU = "/yuetu";
    /** AMap's web service (reverse geocoding of both apps' AMap search stand-in) */
    static final String AMAP = "/amap";

    private final HttpServer http;
    private final Ledger ledger;
    final JsonObject data;
    final List<Map<String, Object>> places;
    final SecureRandom random = new SecureRandom();
    final Store store = new Store();
    final TourismRoutes tourism = new TourismRoutes(this);
    private final YuetuRoutes yuetu = new YuetuRoutes(this);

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
        for (String k : new String[]{"tourism.host", "tourism.qrhost", "tourism.sharehost", "tourism.awakehost", "tourism.wxhost", "tourism.qqhost", "tourism.wbhost"}) {
            s.put(k, httpUrl() + TOURISM);
        }
        s.put("tourism.ws", wsUrl());
        for (String k : new String[]{"yuetu.host", "yuetu.host2", "yuetu.host3"}) {
            s.put(k, httpUrl() + YUETU + "/");
        }
        // yuetu's Aliyun OSS client puts to an IP endpoint path-style, at /<bucket>/<key>; its bucket is "yuetu"
        s.put("yuetu.ossendpoint", "127.0.0.1:" + http.getAddress().getPort());
        s.put("yuetu.ossbucketurl", httpUrl() + "/yuetu");
        for (String k : new String[]{"yuetu.poihost", "yuetu.poishowhost", "yuetu.wxserhost", "yuetu.chathost", "yuetu.wxapihost"}) {
            s.put(k, httpUrl() + YUETU);
        }
        s.put("amap.searchhost", httpUrl() + AMAP);
        return s;
    }

    /** The last code sent to a phone: what its owner reads in the SMS. */
    public synchronized String codeFor(String phone) {
        return store.codes.get(phone);
    }

    /** The records of a kind that the apps sent: what a test checks was stored. */
    public synchronized List<Map<String, Object>> records(String kind) {
        return new ArrayList<>(store.table(kind));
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
        String rawPath = ex.getRequestURI().getPath();
        String method = ex.getRequestMethod();
        synchronized (this) {
            if ("PUT".equals(method)) {
                // tourism's FileUploadManager: the file is kept at the path it was put to and served back from there
                store.files.put(rawPath, body);
                System.out.println("stub server: PUT " + rawPath + " (" + body.length + " bytes)");
                send(ex, 200, "application/octet-stream", new byte[0]);
                return;
            }
            byte[] file = store.files.get(rawPath);
            if (file == null && rawPath.endsWith(PLAIN_IMAGE)) {
                file = readAll(StubServer.class.getResourceAsStream("plain.png"));
            }
            if (file != null) {
                send(ex, 200, "image/jpeg", file);
                return;
            }
        }
        List<Map<String, Object>> parts = new ArrayList<>();
        if (type != null && type.startsWith("multipart")) {
            parts = parseMultipart(body, type, p);
        } else {
            String text = new String(body, StandardCharsets.UTF_8).trim();
            if (text.startsWith("{")) {
                Map<String, Object> json = GSON.fromJson(text, new TypeToken<Map<String, Object>>() {}.getType());
                for (Map.Entry<String, Object> e : json.entrySet()) {
                    p.put(e.getKey().toLowerCase(Locale.ROOT), e.getValue() instanceof String ? (String) e.getValue() : GSON.toJson(e.getValue()));
                }
            } else {
                parseForm(text, p);
            }
        }
        String path = rawPath.toLowerCase(Locale.ROOT);
        Object reply;
        synchronized (this) {
            try {
                if (path.startsWith(TOURISM + "/")) {
                    reply = tourism.route(path.substring(TOURISM.length()), p, parts);
                } else if (path.startsWith(YUETU + "/")) {
                    reply = yuetu.route(path.substring(YUETU.length()), p, parts);
                } else if (path.equals(AMAP + "/v3/geocode/regeo")) {
                    reply = regeo(p.get("location"), p.get("radius"));
                } else {
                    reply = null;
                }
                if (reply == null) {
                    reply = fail("接口不存在: " + path);
                    ((Map<String, Object>) reply).put("ErrCode", "404");
                }
            } catch (RuntimeException e) {
                e.printStackTrace();
                reply = fail("参数错误: " + e);
            }
        }
        if (reply instanceof String) {
            // a web page that a route writes (yuetu's customer-service chat page)
            send(ex, 200, "text/html; charset=utf-8", ((String) reply).getBytes(StandardCharsets.UTF_8));
            return;
        }
        if (reply instanceof byte[]) {
            // a picture that a route draws (tourism's QR code)
            send(ex, 200, "image/png", (byte[]) reply);
            return;
        }
        byte[] out = GSON.toJson(reply).getBytes(StandardCharsets.UTF_8);
        System.out.println("stub server: " + method + " " + path + " " + p.keySet() + " -> " + new String(out, StandardCharsets.UTF_8));
        send(ex, 200, "application/json; charset=utf-8", out);
    }

    private static void send(HttpExchange ex, int status, String type, byte[] out) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        ex.getResponseBody().write(out);
        ex.close();
    }

    /** The one small plain image that data-file content points at. */
    static final String PLAIN_IMAGE = "/files/plain.png";

    /** The URL at which this server serves a path of one app's host. */
    String fileUrl(String app, String path) {
        return httpUrl() + app + path;
    }

    /** Keeps a file that was sent in a request and answers its path on this server (under the app's host). */
    String keepFile(String app, String name, byte[] bytes) {
        String path = app + "/files/" + store.newId() + "-" + name;
        store.files.put(path, bytes);
        return path;
    }

    /** Splits a multipart body: its text fields go into p, its files come back as {name, filename, bytes}. */
    private static List<Map<String, Object>> parseMultipart(byte[] body, String type, Map<String, String> p) {
        List<Map<String, Object>> files = new ArrayList<>();
        String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split(java.util.regex.Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) {
                continue;
            }
            String headers = part.substring(0, split);
            String content = part.substring(split + 4);
            if (content.endsWith("\r\n")) {
                content = content.substring(0, content.length() - 2);
            }
            java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
            java.util.regex.Matcher filename = java.util.regex.Pattern.compile("filename=\"([^\"]*)\"").matcher(headers);
            if (!name.find()) {
                continue;
            }
            if (filename.find()) {
                Map<String, Object> f = new LinkedHashMap<>();
                f.put("name", name.group(1));
                f.put("filename", filename.group(1));
                f.put("bytes", content.getBytes(StandardCharsets.ISO_8859_1));
                files.add(f);
            } else {
                p.put(name.group(1).toLowerCase(Locale.ROOT), new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
        return files;
    }

    /** Sends a new code to a phone: usertype 1 is a phone number, 2 the openid/uid of a third-party sign-in. */
    Map<String, Object> sendCode(Map<String, String> p) {
        String tel = p.get("tel");
        if (tel == null || tel.isEmpty()) {
            return fail("请输入手机号");
        }
        // no leading zero: tourism reads a third-party sign-in's code as a number
        String code = String.format(Locale.ROOT, "%04d", 1000 + random.nextInt(9000));
        store.codes.put(tel, code);
        // no SMS gateway here: the code is logged and also answered
        System.out.println("stub server: code for " + tel + " is " + code);
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("VerificationCode", code);
        d.put("usertype", p.get("usertype"));
        return ok("验证码已发送", d);
    }

    Map<String, Object> friendsOf(String cid) {
        return store.user(cid) == null ? fail("用户不存在") : ok("", store.friendsOf(cid));
    }

    /** The POIs of the data file whose title or address holds the keyword, nearest first, ten a page. */
    List<Map<String, Object>> pois(String lat, String lng, String keyword, String page) {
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

    /**
     * AMap's reverse geocoding ("lng,lat"): the address and name of the nearest place of the data file within the
     * radius (metres) the query gives; with no place that near, an empty address
     */
    Map<String, Object> regeo(String location, String radius) {
        String[] lngLat = location.split(",");
        Map<String, Object> poi = pois(lngLat[1], lngLat[0], null, null).get(0);
        double lat = Double.parseDouble(lngLat[1]);
        double metres = Math.hypot(Double.parseDouble((String) poi.get("lat")) - lat,
                (Double.parseDouble((String) poi.get("lon")) - Double.parseDouble(lngLat[0])) * Math.cos(Math.toRadians(lat))) * 111195;
        boolean near = radius == null || radius.isEmpty() || metres <= Double.parseDouble(radius);
        Map<String, Object> regeocode = new LinkedHashMap<>();
        regeocode.put("formatted_address", near ? poi.get("address") + "" + poi.get("title") : "");
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("status", "1");
        r.put("info", "OK");
        r.put("infocode", "10000");
        r.put("regeocode", regeocode);
        return r;
    }

    static Map<String, Object> ok(String message, Object d) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("Success", true);
        r.put("Message", message);
        r.put("ErrCode", "0");
        if (d != null) {
            r.put("Data", d);
        }
        return r;
    }

    static Map<String, Object> fail(String message) {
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

    /**
     * Amounts are integers in 1e-18 coin units (decimal strings), kept per user. A mine or transfer is a pending
     * transaction until the next block books it, BLOCK_MS later, whether or not anyone asks: asset-uid-status answers
     * "pending" until then, "finish" after; only booked amounts count in asset-state (which answers every user asked,
     * 0 for one without coins) and asset-uid. The mineral pool of the data file less all that was mined is
     * "__MineralUser__".
     */
    private class Ledger extends WebSocketServer {
        final CountDownLatch started = new CountDownLatch(1);
        final Map<String, BigInteger> amounts = new HashMap<>();
        /** per transaction uid: the change to each user's amount; finished ones in booked */
        final Map<String, Map<String, BigInteger>> txs = new HashMap<>();
        final java.util.Set<String> booked = new java.util.HashSet<>();
        BigInteger mined = BigInteger.ZERO;
        static final long BLOCK_MS = 100;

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
            Map<String, Object> reply = new LinkedHashMap<>();
            reply.put("jsonrpc", "2.0");
            synchronized (StubServer.this) {
                try {
                    // every request is answered: the app keeps its socket open until an answer comes
                    Map<String, Object> req = GSON.fromJson(message, new TypeToken<Map<String, Object>>() {}.getType());
                    reply.put("id", req.get("id"));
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
                        result.put("__MineralUser__", new BigInteger(data.get("mineral_pool").getAsString()).subtract(mined).toString());
                    } else {
                        for (Object user : arr) {
                            result.put((String) user, amounts.getOrDefault(user, BigInteger.ZERO).toString());
                        }
                    }
                    return result;
                case "asset-mine": {
                    Map<String, BigInteger> tx = newTx(uid);
                    BigInteger total = BigInteger.ZERO;
                    for (Object o : arr) {
                        Map<String, Object> item = (Map<String, Object>) o;
                        BigInteger amount = amount(item);
                        tx.merge((String) item.get("user"), amount, BigInteger::add);
                        total = total.add(amount);
                    }
                    result.put("amount", total.toString());
                    result.put("uid", uid);
                    cutBlock(uid);
                    return result;
                }
                case "asset-transfer": {
                    Map<String, BigInteger> tx = newTx(uid);
                    for (Object o : arr) {
                        Map<String, Object> item = (Map<String, Object>) o;
                        BigInteger amount = amount(item);
                        String from = (String) item.get("from");
                        if (amounts.getOrDefault(from, BigInteger.ZERO).add(tx.getOrDefault(from, BigInteger.ZERO)).compareTo(amount) < 0) {
                            txs.remove(uid);
                            throw new IllegalArgumentException("insufficient balance of " + from);
                        }
                        tx.merge(from, amount.negate(), BigInteger::add);
                        tx.merge((String) item.get("to"), amount, BigInteger::add);
                    }
                    result.put("status", "pending");
                    result.put("uid", uid);
                    cutBlock(uid);
                    return result;
                }
                case "asset-uid-status":
                    if (!txs.containsKey(uid)) {
                        result.put("status", "not found user");
                    } else if (booked.contains(uid)) {
                        result.put("status", "finish");
                    } else {
                        result.put("status", "pending");
                    }
                    return result;
                case "asset-uid": {
                    if (!booked.contains(uid)) {
                        throw new IllegalArgumentException("no finished transaction " + uid);
                    }
                    List<Object> list = new ArrayList<>();
                    for (Object user : arr) {
                        Map<String, Object> item = new LinkedHashMap<>();
                        item.put("user", user);
                        item.put("amount", txs.get(uid).getOrDefault(user, BigInteger.ZERO).max(BigInteger.ZERO).toString());
                        list.add(item);
                    }
                    return list;
                }
                default:
                    throw new IllegalArgumentException("unknown method " + method);
            }
        }

        private Map<String, BigInteger> newTx(String uid) {
            if (uid == null || txs.containsKey(uid)) {
                throw new IllegalArgumentException("bad transaction uid " + uid);
            }
            Map<String, BigInteger> tx = new LinkedHashMap<>();
            txs.put(uid, tx);
            return tx;
        }

        /** a whole number of 1e-18 units, not below zero */
        private BigInteger amount(Map<String, Object> item) {
            BigInteger amount = new BigInteger((String) item.get("amount"));
            if (amount.signum() < 0) {
                throw new IllegalArgumentException("negative amount " + amount);
            }
            return amount;
        }

        /** the next block books the transaction, whether or not anyone asks */
        private void cutBlock(String uid) {
            java.util.concurrent.CompletableFuture.runAsync(() -> {
                synchronized (StubServer.this) {
                    book(uid);
                }
            }, java.util.concurrent.CompletableFuture.delayedExecutor(BLOCK_MS, java.util.concurrent.TimeUnit.MILLISECONDS));
        }

        private void book(String uid) {
            BigInteger sum = BigInteger.ZERO;
            for (Map.Entry<String, BigInteger> e : txs.get(uid).entrySet()) {
                amounts.merge(e.getKey(), e.getValue(), BigInteger::add);
                sum = sum.add(e.getValue());
            }
            mined = mined.add(sum);
            booked.add(uid);
        }
    }
}
