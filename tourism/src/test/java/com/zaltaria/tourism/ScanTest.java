/*
 * Drives the app's QR scanner end to end without a real camera. Each test builds a black-on-white
 * picture, opens the scanner from the main screen's centre tab, and lets scan() paint that picture
 * into a raw preview frame for the scanner's camera callback. The first test fetches another
 * registered user's code image from the test server and expects that user's profile to open. The
 * second encodes plain text and expects it toasted on the main screen.
 */
package com.zaltaria.tourism;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.zaltaria.tourism.components.activitys.PersonMomentActivity2;
import com.zaltaria.tourism.components.activitys.ZxingActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.InputStream;
import java.net.URL;
import java.util.Collections;
import java.util.Map;

import javax.imageio.ImageIO;

/** The scanner behind the tab bar's centre button; its camera is a device, so the test hands it a preview frame. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartTest.StoredUser.class)
public class ScanTest {

    @BeforeClass
    public static void server() {
        // One test server is started for the whole class, since both tests register users and read
        // from it.
        AppRun.startServer();
    }

    @Before
    public void backCamera() {
        // Robolectric has no camera until one is registered, so each test adds a back-facing
        // camera and grants CAMERA before the scanner asks for it.
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(Camera.CameraInfo.CAMERA_FACING_BACK, info);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
    }

    /** Opens the scanner from the main screen and shows its camera a frame holding the picture (black on white). */
    private static Activity scan(BufferedImage picture) {
        Activity main = AppRun.launch(SplashoActivity.class);
        // item_publish is the tab bar's centre button; the screen it starts is taken with
        // AppRun.follow and must be the ZxingActivity.
        main.findViewById(R.id.item_publish).performClick();
        Activity scanner = AppRun.follow(main);
        assertEquals(ZxingActivity.class, scanner.getClass());
        ViewGroup group = scanner.findViewById(android.R.id.content);
        // Walks down each first child until it is the SurfaceView; a non-group first child met on
        // the way ends in a ClassCastException.
        while (!(group.getChildAt(0) instanceof SurfaceView)) {
            group = (ViewGroup) group.getChildAt(0);
        }
        SurfaceView surface = (SurfaceView) group.getChildAt(0);
        SurfaceHolder holder = surface.getHolder();
        // Robolectric's fake holder never creates a surface by itself, so every registered
        // callback is called here, which is what lets the scanner open its camera.
        for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        // The scanner keeps its camera in a private field; its preview size decides how large the
        // frame must be.
        Camera camera = ReflectionHelpers.getField(scanner, "camera");
        Camera.Size size = camera.getParameters().getPreviewSize();
        // A YUV 4:2:0 frame holds one luminance byte per pixel and then half as much chroma, e.g.
        // 640x480 gives 460800 bytes; only the first width*height luminance bytes are filled, and
        // chroma stays zero.
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        // Centres the picture, e.g. a 240-pixel code in a 640x480 preview starts at left 200 and
        // top 120.
        int left = (size.width - picture.getWidth()) / 2;
        int top = (size.height - picture.getHeight()) / 2;
        for (int y = 0; y < size.height; y++) {
            for (int x = 0; x < size.width; x++) {
                boolean inside = x >= left && x < left + picture.getWidth() && y >= top && y < top + picture.getHeight();
                // The low byte of the RGB value is taken as brightness, which for black or white
                // pixels is 0 or 255; pixels around the picture are white (255).
                frame[y * size.width + x] = (byte) (inside ? picture.getRGB(x - left, y - top) & 0xFF : 255);
            }
        }
        // Delivers the frame to the preview callback the scanner registered, as one camera frame
        // would arrive.
        shadowOf(camera).invokePreviewCallback(frame);
        return AppRun.follow(scanner);
    }

    @Test
    public void anotherUsersQrCodeOpensTheirProfile() throws Exception {
        Map<String, String> other = AppRun.register("13900000040");
        BufferedImage code;
        // Downloads the other user's own code image from the server host named by tourism.qrhost,
        // authorised by that user's ID and session.
        try (InputStream in = new URL(AppRun.server.settings().get("tourism.qrhost") + "/api/user/mycode?cid=" + other.get("ID")
                + "&sessionid=" + other.get("SessionId") + "&ext=img.jpg").openStream()) {
            code = ImageIO.read(in);
        }
        Activity profile = scan(code);

        assertEquals(PersonMomentActivity2.class, profile.getClass());
        assertEquals(other.get("ID"), profile.getIntent().getStringExtra(PersonMomentActivity2.PARAM_USER_ID));
    }

    @Test
    public void otherContentIsShown() throws Exception {
        // The UTF-8 hint keeps the Chinese characters intact in the code; 240 by 240 fits inside
        // the preview when centred.
        BitMatrix m = new QRCodeWriter().encode("约途 2018", BarcodeFormat.QR_CODE, 240, 240,
                Collections.singletonMap(EncodeHintType.CHARACTER_SET, "UTF-8"));
        BufferedImage code = new BufferedImage(240, 240, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 240; y++) {
            for (int x = 0; x < 240; x++) {
                // Set modules become black (0) and the rest white, so the low byte scan() reads is
                // 0 or 255.
                code.setRGB(x, y, m.get(x, y) ? 0 : 0xFFFFFF);
            }
        }
        Activity front = scan(code);

        assertTrue(ShadowToast.showedToast("约途 2018"));
        assertEquals(MainActivity.class, front.getClass());
    }
}
