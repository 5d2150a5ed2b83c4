// Part of the stub server (stand-in for the apps' backend): the one store that both apps' routes read and write.
// It holds only what the apps (or a test's own setup call) sent; admin-made content stays in data.json.
package stubserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

class Store {

    /** users by ID; SMS codes by phone; friends by user ID; uploaded files by path */
    final Map<String, Map<String, Object>> users = new LinkedHashMap<>();
    final Map<String, String> codes = new HashMap<>();
    final Map<String, Set<String>> friends = new HashMap<>();
    final Map<String, byte[]> files = new HashMap<>();
    /** user-made records by kind (recommendations, comments, tours, engagements, orders...), oldest first */
    private final Map<String, List<Map<String, Object>>> tables = new HashMap<>();
    private int nextId = 1000;

    List<Map<String, Object>> table(String name) {
        return tables.computeIfAbsent(name, k -> new ArrayList<>());
    }

    String newId() {
        return String.valueOf(nextId++);
    }

    /** The record of a table whose field holds the value, or null. */
    Map<String, Object> find(String table, String field, Object value) {
        for (Map<String, Object> row : table(table)) {
            if (value != null && value.equals(row.get(field))) {
                return row;
            }
        }
        return null;
    }

    Map<String, Object> register(String login, String name, String head) {
        String id = newId();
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

    Map<String, Object> user(String id) {
        return id == null ? null : users.get(id);
    }

    Map<String, Object> findByLogin(String login) {
        for (Map<String, Object> u : users.values()) {
            if (u.get("LoginID").equals(login)) {
                return u;
            }
        }
        return null;
    }

    List<Map<String, Object>> friendsOf(String id) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (String f : friends.getOrDefault(id, new LinkedHashSet<>())) {
            list.add(users.get(f));
        }
        return list;
    }
}
