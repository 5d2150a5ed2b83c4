package stubserver;

/** The product's staff change a value of the server's admin data (data.json), for a test; the test puts it back. */
public final class AdminData {
    private AdminData() {
    }

    /** Sets the value and answers the one it replaced. */
    public static String set(StubServer server, String key, String value) {
        synchronized (server) {
            String old = server.data.get(key).getAsString();
            server.data.addProperty(key, value);
            return old;
        }
    }
}
