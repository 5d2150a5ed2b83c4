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
                return wechatToken(p.get("code"));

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

    /** WeChat's code for a token: the WeChat stand-in issues codes "<nonce>.<openid>" for this device's WeChat user. */
    private Map<String, Object> wechatToken(String code) {
        Map<String, Object> r = new LinkedHashMap<>();
        if (code == null || code.lastIndexOf('.') < 1) {
            r.put("errcode", 40029);
            r.put("errmsg", "invalid code");
            return r;
        }
        r.put("access_token", UUID.randomUUID().toString().replace("-", ""));
        r.put("expires_in", 7200);
        r.put("refresh_token", UUID.randomUUID().toString().replace("-", ""));
        r.put("openid", code.substring(code.lastIndexOf('.') + 1));
        r.put("scope", "snsapi_userinfo");
        return r;
    }

    // ---------------------------------------------------------------- issue 19

    // ---------------------------------------------------------------- issue 20

    // ---------------------------------------------------------------- issue 21

    // ---------------------------------------------------------------- issue 22

    // ---------------------------------------------------------------- issue 23

    // ---------------------------------------------------------------- issue 24

}
