/*
 * Robolectric tests of posting a tour from the feed. Before each test, device() writes three
 * single-color 900x600 PNG files to the app's external files directory and passes them to
 * AppRun.pictures. It also grants location permissions and sets the last known network location.
 * The full test picks three pictures, removes one in the preview, and picks a place found by name.
 * After saving, it checks the feed row, the server's tour record and the image bytes served back.
 * A text-only post must succeed and an empty post must be refused. find and tapItem are generic
 * view helpers.
 */
package com.syrarel.yuetu;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.syrarel.yuetu.component.SelectMultiPhotoActivity;
import com.syrarel.yuetu.component.ShowBigPicActivity;
import com.syrarel.yuetu.dao.LoginUserDao;
import com.syrarel.yuetu.ui.LocationSelectorActivity;
import com.syrarel.yuetu.ui.NewTourActivity;
import com.syrarel.yuetu.ui.NewTourPicBrowserActivity;
import com.syrarel.yuetu.ui.TourDetailActivity;
import com.syrarel.yuetu.ui.YuetuquanActivity;
import com.syrarel.yuetu.utils.TourViewUtil;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

/** Posting a tour from the feed's "发布": text, pictures from the device, a place. */
@RunWith(RobolectricTestRunner.class)
public class NewTourTest {

    @BeforeClass
    public static void server() {
        AppRun.startServer();
    }

    @Before
    public void device() throws Exception {
        LoginUserDao.removeLoginState();
        Application app = RuntimeEnvironment.getApplication();
        // One picture is made per color, so the length of this array sets the picture count to
        // three.
        int[] colors = {0xff0000, 0x00ff00, 0x0000ff};
        // the device's pictures that MediaStore lists (the test's own images)
        String[] pictures = new String[colors.length];
        for (int i = 0; i < colors.length; i++) {
            java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(900, 600, java.awt.image.BufferedImage.TYPE_INT_RGB);
            // Every one of the 900*600 = 540000 pixels is set to the image's color.
            for (int x = 0; x < 900; x++) {
                for (int y = 0; y < 600; y++) {
                    image.setRGB(x, y, colors[i]);
                }
            }
            // The files are named photo0.png, photo1.png and photo2.png.
            File file = new File(app.getExternalFilesDir(null), "photo" + i + ".png");
            javax.imageio.ImageIO.write(image, "png", file);
            pictures[i] = file.getPath();
        }
        AppRun.pictures("image/jpeg", pictures);
        // the device is at the Palace Museum
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        here.setLatitude(39.916345);
        here.setLongitude(116.397155);
        here.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, here);
    }

    /** From the start, the feed's "发布". */
    static Activity openNewTour(Activity feed) {
        feed.findViewById(R.id.iv_publish_track).performClick();
        Activity post = AppRun.follow(feed);
        assertEquals(NewTourActivity.class, post.getClass());
        return post;
    }

    /**
     * Depth-first, pre-order search that checks the view itself before its children and returns
     * the first view of the type, or null when none is found.
     */
    static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static void tapItem(android.widget.AdapterView<?> list, int position) {
        // getChildAt counts from the first visible position. For example, position 3 with first
        // visible position 1 reads child 2. The item id comes from the adapter.
        View child = list.getChildAt(position - list.getFirstVisiblePosition());
        list.performItemClick(child, position, list.getItemIdAtPosition(position));
    }

    @Test
    public void postWithPicturesAndPlaceHeadsTheFeed() throws Exception {
        Map<String, Object> me = TourFeedTest.loginAs("13900002021");
        Activity feed = TourFeedTest.openFeed();
        Activity post = openNewTour(feed);
        ((TextView) post.findViewById(R.id.et_content)).setText("颐和园划船");

        // three pictures of the device
        post.findViewById(R.id.tv_add_photo).performClick();
        Activity select = AppRun.follow(post);
        assertEquals(SelectMultiPhotoActivity.class, select.getClass());
        select.findViewById(R.id.tv_open_album).performClick();
        Activity album = AppRun.follow(select);
        assertEquals(MultiImageSelectorActivity.class, album.getClass());
        GridView grid = find(album.getWindow().getDecorView(), GridView.class);
        // Taps grid positions 1, 2 and 3.
        for (int i = 1; i <= 3; i++) {
            tapItem(grid, i);
        }
        // The first Button found in the album's window is the one pressed to finish the selection.
        find(album.getWindow().getDecorView(), android.widget.Button.class).performClick();
        assertEquals(post, AppRun.follow(album));

        // the preview of the second one removes it
        post.findViewById(R.id.iv_photo2).performClick();
        Activity preview = AppRun.follow(post);
        assertEquals(NewTourPicBrowserActivity.class, preview.getClass());
        preview.findViewById(R.id.but_delete_image).performClick();
        preview.findViewById(R.id.iv_go_back).performClick();
        assertEquals(post, AppRun.follow(preview));
        // Two pictures remain: iv_photo2 still shows, and no view with id iv_photo3 is found any
        // more.
        assertEquals(View.VISIBLE, post.findViewById(R.id.iv_photo2).getVisibility());
        assertEquals(null, post.findViewById(R.id.iv_photo3));

        // the places nearest to where the device is
        post.findViewById(R.id.tv_add_locate).performClick();
        Activity places = AppRun.follow(post);
        assertEquals(LocationSelectorActivity.class, places.getClass());
        ListView pois = ((PullToRefreshListView) places.findViewById(R.id.lv_pois)).getRefreshableView();
        // Data rows start after the list's header views.
        int first = pois.getHeaderViewsCount();
        assertEquals("故宫博物院", ((TextView) pois.getChildAt(first).findViewById(R.id.tv_poi_title)).getText().toString());
        // pulled up, the next page follows the first
        RoutesTest.pullUp(places, R.id.lv_pois);
        // After the pull-up, 12 data rows are counted, not including headers and footers.
        assertEquals(12, pois.getCount() - first - pois.getFooterViewsCount());
        // or one found by name
        ((TextView) places.findViewById(R.id.et_keyword)).setText("天安门");
        AppRun.settle(2000);
        // The list is looked up again after the keyword search.
        pois = ((PullToRefreshListView) places.findViewById(R.id.lv_pois)).getRefreshableView();
        assertEquals("天安门广场", ((TextView) pois.getChildAt(first).findViewById(R.id.tv_poi_title)).getText().toString());
        tapItem(pois, first);
        assertEquals(post, AppRun.follow(places));
        assertEquals("天安门广场", ((TextView) post.findViewById(R.id.tv_add_locate)).getText().toString());

        post.findViewById(R.id.tv_save).performClick();
        assertEquals(feed, AppRun.follow(post));
        assertTrue(ShadowToast.showedToast(post.getString(R.string.msg_new_tour_success)));
        View row = TourFeedTest.row(feed, "颐和园划船");
        // Subtracting the header count from the row's position gives 0, so the new tour is the
        // first data row.
        assertEquals(0, TourFeedTest.position(feed, row) - TourFeedTest.list(feed).getHeaderViewsCount());
        assertEquals("天安门广场", ((TextView) row.findViewById(R.id.tv_tt_address)).getText().toString());

        // each picture (big and small) is served where the app looks for it
        Map<String, Object> tour = TourDetailTest.toursOf(me).get(0);
        List<Map<String, Object>> images = (List<Map<String, Object>>) tour.get("ImageList");
        // Two of the three pictures were kept. The saved Coordinate is the chosen place's
        // (39.903182,116.397755), not the device's (39.916345,116.397155).
        assertEquals(2, images.size());
        assertEquals("39.903182,116.397755", tour.get("Coordinate"));
        for (Map<String, Object> image : images) {
            for (String name : new String[]{(String) image.get("ImageName"), (String) image.get("ImageNameSmall")}) {
                // Both the big and the small name of each image are checked: the URL comes from
                // TourViewUtil.buildImagePath, and its bytes must equal the file of that name
                // under YUETU_TEMP_PATH.
                String url = TourViewUtil.buildImagePath((String) image.get("CustomerID"), (String) image.get("TourID"), name);
                try (InputStream in = new URL(url).openStream()) {
                    assertArrayEquals(Files.readAllBytes(new File(YueTuApplication.YUETU_TEMP_PATH + name).toPath()), in.readAllBytes());
                }
            }
        }

        // the tour shows its pictures, each opens full screen
        TourFeedTest.list(feed).performItemClick(row, TourFeedTest.list(feed).getPositionForView(row), 0);
        Activity detail = AppRun.follow(feed);
        assertEquals(TourDetailActivity.class, detail.getClass());
        // The first ImageView in the detail's image layout stands for any of its pictures.
        find(detail.findViewById(R.id.ll_image_view_layout), ImageView.class).performClick();
        assertEquals(ShowBigPicActivity.class, AppRun.follow(detail).getClass());
    }

    @Test
    public void postWithTextOnlyHeadsTheFeed() throws Exception {
        TourFeedTest.loginAs("13900002022");
        Activity feed = TourFeedTest.openFeed();
        Activity post = openNewTour(feed);
        ((TextView) post.findViewById(R.id.et_content)).setText("只有文字的约途");
        post.findViewById(R.id.tv_save).performClick();
        assertEquals(feed, AppRun.follow(post));
        View row = TourFeedTest.row(feed, "只有文字的约途");
        assertEquals(0, TourFeedTest.position(feed, row) - TourFeedTest.list(feed).getHeaderViewsCount());
    }

    @Test
    public void postWithNoTextAndNoPictureIsRefused() throws Exception {
        Map<String, Object> me = TourFeedTest.loginAs("13900002023");
        Activity post = openNewTour(TourFeedTest.openFeed());
        post.findViewById(R.id.tv_save).performClick();
        // Following the post yields the post itself, so no other screen opened, and a toast names
        // the missing content.
        assertEquals(post, AppRun.follow(post));
        assertTrue(ShadowToast.showedToast(post.getString(R.string.msg_no_tour_content)));
        // Nothing reached the server.
        assertTrue(TourDetailTest.toursOf(me).isEmpty());
    }
}
