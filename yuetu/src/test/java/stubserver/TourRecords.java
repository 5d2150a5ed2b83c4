package stubserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** What the stub server stores in one of its tables, for the tests to check (the tests are in another package). */
public final class TourRecords {
    private TourRecords() {
    }

    public static List<Map<String, Object>> of(StubServer server, String table) {
        synchronized (server) {
            return new ArrayList<>(server.store.table(table));
        }
    }
}
