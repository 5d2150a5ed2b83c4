package com.syrarel.yuetu;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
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
                Thread.sleep(30);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    static Activity launch(Class<? extends Activity> launcher) {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        stack.clear();
        requests.clear();
        opened.clear();
        Activity front = Robolectric.buildActivity(launcher, intent).setup().get();
        stack.push(front);
        opened.add(launcher);
        return follow(front);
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
                    front = Robolectric.buildActivity(type, next.intent).setup().get();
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
    static Map<String, Object> register(String phone) throws Exception {
        Map<String, Object> sent = post("/api/user/sendcode", "AreaCode=86&usertype=1&tel=" + phone);
        String code = (String) ((Map<?, ?>) sent.get("Data")).get("VerificationCode");
        String password = com.syrarel.yuetu.utils.MD5Util.md5(code + "tourxp" + phone).toUpperCase();
        return (Map<String, Object>) post("/api/user/login", "logid=" + phone + "&password=" + password).get("Data");
    }

    static Map<String, Object> post(String path, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.settings().get("yuetu.host") + path.substring(1)).openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        try (InputStreamReader in = new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8)) {
            return new Gson().fromJson(in, new TypeToken<Map<String, Object>>() {}.getType());
        }
    }

    /**
     * Drops the app's default EventBus so that a test starts with a new one, as a new process would: the old one keeps
     * the subscribers of earlier tests, and its main-thread delivery stays blocked when a test ended with one queued.
     */
    static void newEventBus() throws Exception {
        java.lang.reflect.Field bus = org.greenrobot.eventbus.EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
    }

    /** A device's content provider (address book, MediaStore): answers a test's own rows, in its columns or those asked. */
    public static class Rows extends android.content.ContentProvider {
        static String[] columns;
        static Object[][] rows;
        static String type;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public android.database.Cursor query(android.net.Uri uri, String[] projection, String selection, String[] args, String order) {
            android.database.MatrixCursor cursor = new android.database.MatrixCursor(columns != null ? columns : projection);
            for (Object[] row : rows) {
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

    /** Puts Rows under the authority: these rows, in these columns (null: those asked), of that MIME type. */
    static void provide(String authority, String type, String[] columns, Object[]... rows) {
        Rows.columns = columns;
        Rows.rows = rows;
        Rows.type = type;
        Robolectric.setupContentProvider(Rows.class, authority);
    }

    /** MediaStore lists these pictures of the device (their paths), of that MIME type. */
    static void pictures(String type, String... paths) {
        Object[][] rows = new Object[paths.length][];
        for (int i = 0; i < paths.length; i++) {
            rows[i] = new Object[]{paths[i]};
        }
        provide(android.provider.MediaStore.AUTHORITY, type, new String[]{android.provider.MediaStore.Images.Media.DATA}, rows);
    }

    /** As in a new process: no WeChat API object made for the device of an earlier test. */
    static void newWechatApi() throws Exception {
        java.lang.reflect.Field helper = com.syrarel.yuetu.platform.WechatHelper.class.getDeclaredField("sInstance");
        helper.setAccessible(true);
        helper.set(null, null);
    }
}
