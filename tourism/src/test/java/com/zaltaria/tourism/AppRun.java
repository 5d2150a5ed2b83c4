package com.zaltaria.tourism;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;

/** Runs the app as a device would: against the stub server, following each activity that the one in front starts. */
final class AppRun {
    static StubServer server;

    static void startServer() {
        if (server == null) {
            server = StubServer.start(0, 0);
        }
        // each Robolectric sandbox has its own server: the settings point at the one of the tests that run now
        server.settings().forEach(System::setProperty);
    }

    /** Lets the given time pass on the main looper while the network threads answer. */
    static void settle(long millis) {
        for (long t = 0; t < millis; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    static Activity launch(Class<? extends Activity> launcher) {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        closeAll();
        stack.clear();
        requests.clear();
        opened.clear();
        Activity front = build(launcher, intent);
        stack.push(front);
        opened.add(launcher);
        return follow(front);
    }

    /** The activities of earlier launches: a new launch destroys them, as a new process would not have them. */
    private static final List<org.robolectric.android.controller.ActivityController<? extends Activity>> controllers = new ArrayList<>();

    private static Activity build(Class<? extends Activity> type, Intent intent) {
        org.robolectric.android.controller.ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
        controllers.add(controller);
        return controller.setup().get();
    }

    /** Destroys the activities of earlier launches, so that their timers (MainActivity's message poll) stop. */
    private static void closeAll() {
        for (org.robolectric.android.controller.ActivityController<? extends Activity> c : controllers) {
            for (Runnable step : new Runnable[]{c::pause, c::stop, c::destroy}) {
                try {
                    step.run();
                } catch (RuntimeException e) {
                    // a step its test already took
                }
            }
        }
        controllers.clear();
    }

    /** Activities opened since the last launch, in order; the activities still open, the front one first. */
    static final List<Class<?>> opened = new ArrayList<>();
    private static final Deque<Activity> stack = new ArrayDeque<>();
    private static final Map<Activity, Integer> requests = new HashMap<>();

    /** Opens each activity that is started and hands each result back, until nothing changes; returns the one in front. */
    static Activity follow(Activity front) {
        while (true) {
            settle(3000);
            IntentForResult next = shadowOf(front).getNextStartedActivityForResult();
            shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && next.intent.getComponent() != null) {
                try {
                    Class<? extends Activity> type = Class.forName(next.intent.getComponent().getClassName()).asSubclass(Activity.class);
                    front = build(type, next.intent);
                } catch (ClassNotFoundException e) {
                    throw new IllegalStateException(e);
                }
                requests.put(front, next.requestCode);
                stack.push(front);
                opened.add(front.getClass());
            } else if (front.isFinishing() && stack.size() > 1) {
                Activity done = stack.pop();
                front = stack.peek();
                if (requests.getOrDefault(done, -1) >= 0) {
                    shadowOf(front).receiveResult(done.getIntent(), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
                }
            } else if (next == null) {
                return front;
            }
        }
    }

    /** Prints which activity is in front and saves a screenshot of it under target/screenshots. */
    static void show(Activity front, String name) throws Exception {
        System.out.println("in front: " + front.getClass().getName());
        View root = front.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screenshots/" + name + ".png");
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + file.getAbsolutePath());
    }

    /** Registers a user on the stub server the way the phone login does, and returns its Data. */
    static Map<String, String> register(String phone) throws Exception {
        Map<String, Object> sent = post("/api/user/sendcode", "AreaCode=86&usertype=1&tel=" + phone);
        String code = (String) ((Map<?, ?>) sent.get("Data")).get("VerificationCode");
        Map<String, Object> login = post("/api/user/login", "mobile=" + phone + "&code=" + code);
        Gson gson = new Gson();
        return gson.fromJson(gson.toJson(login.get("Data")), new TypeToken<Map<String, String>>() {}.getType());
    }

    static Map<String, Object> post(String path, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.settings().get("tourism.host") + path).openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        try (InputStreamReader in = new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8)) {
            return new Gson().fromJson(in, new TypeToken<Map<String, Object>>() {}.getType());
        }
    }

    /** The open activity of a class. Activities started together are opened newest first, so one that a device shows
     * in front (the splash's ID prompt, started after MainActivity) can lie under another here. */
    static Activity find(Class<? extends Activity> type) {
        for (Activity a : stack) {
            if (type.isInstance(a)) {
                return a;
            }
        }
        return null;
    }

    /**
     * Drops the app's default EventBus so that a run starts with a new one: the old one keeps the subscribers of
     * earlier runs, and its main-thread delivery stays blocked when a run ended with a delivery still queued (the
     * main looper is cleared between tests).
     */
    static void newEventBus() throws Exception {
        java.lang.reflect.Field bus = org.greenrobot.eventbus.EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
    }

    /** Like launch, with the intent that opens the launcher (a link, say). */
    static Activity launch(Class<? extends Activity> launcher, Intent intent) {
        closeAll();
        stack.clear();
        requests.clear();
        opened.clear();
        Activity front = build(launcher, intent);
        stack.push(front);
        opened.add(launcher);
        return follow(front);
    }

    /** The user has allowed location, storage, camera, microphone and phone state, and the more permissions given. */
    static void grantDevicePermissions(String... more) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION,
                android.Manifest.permission.ACCESS_COARSE_LOCATION, android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.CAMERA,
                android.Manifest.permission.RECORD_AUDIO, android.Manifest.permission.READ_PHONE_STATE);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(more);
    }

    /** The device's position, as its GPS reports it now. */
    static void deviceAt(double latitude, double longitude) {
        android.location.Location here = new android.location.Location(android.location.LocationManager.GPS_PROVIDER);
        here.setLatitude(latitude);
        here.setLongitude(longitude);
        here.setTime(System.currentTimeMillis());
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(android.location.LocationManager.class)).simulateLocation(here);
    }

    /** A device's content provider (address book, media): answers a test's own rows, in the columns asked. */
    public static class Rows extends android.content.ContentProvider {
        static Object[][] rows;
        static String type;
        static String only;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public android.database.Cursor query(android.net.Uri uri, String[] projection, String selection, String[] args, String order) {
            android.database.MatrixCursor cursor = new android.database.MatrixCursor(projection);
            for (Object[] row : only == null || uri.toString().contains(only) ? rows : new Object[0][]) {
                cursor.addRow(row);
            }
            return cursor;
        }

        @Override
        public String getType(android.net.Uri uri) {
            return type;
        }

        @Override
        public android.net.Uri insert(android.net.Uri uri, android.content.ContentValues values) {
            return null;
        }

        @Override
        public int delete(android.net.Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(android.net.Uri uri, android.content.ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** Puts Rows under the authority: these rows, of that MIME type, for the uris that hold `only` (all when null). */
    static void provide(String authority, String type, String only, Object[]... rows) {
        Rows.rows = rows;
        Rows.type = type;
        Rows.only = only;
        Robolectric.setupContentProvider(Rows.class, authority);
    }

    /** The device's media hold one photo (the stub server's plain picture) at that path of the app's files. */
    static File photo(String path, String only) throws Exception {
        File photo = new File(RuntimeEnvironment.getApplication().getFilesDir(), path);
        photo.getParentFile().mkdirs();
        try (java.io.InputStream in = StubServer.class.getResourceAsStream("plain.png")) {
            java.nio.file.Files.write(photo.toPath(), in.readAllBytes());
        }
        provide(android.provider.MediaStore.AUTHORITY, "image/png", only,
                new Object[]{photo.getAbsolutePath(), photo.getName(), String.valueOf(photo.lastModified() / 1000), "1"});
        return photo;
    }

    /** The user's finger drags up from the bottom of the layout. */
    static void dragUp(View layout) {
        long t = SystemClock.uptimeMillis();
        float x = layout.getWidth() / 2f;
        float[] ys = {layout.getHeight() - 10f, layout.getHeight() - 300f, layout.getHeight() - 800f, layout.getHeight() - 800f};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < ys.length; i++) {
            MotionEvent e = MotionEvent.obtain(t, t + i * 20, actions[i], x, ys[i], 0);
            layout.dispatchTouchEvent(e);
            e.recycle();
        }
    }
}
