/*
 * Robolectric tests of publishing a recommendation. The flow runs from the feed's "发布" through the
 * gallery to the publish page, then to the place picker, the drafts kept in RecommendTable, and
 * what the server stores. Before each test the device gets one photo, a back camera, a fixed
 * location and an x86_64 CPU ABI. The helpers at the end chain AppRun.follow after each click, so
 * each returns the activity the step leaves in front. withText finds views by exact text, fragment
 * finds ActionSheet fragments by type, and CoinTest.waitFor polls for lists that load
 * asynchronously. The server's copy is read back through the resource list and detail endpoints.
 */
package com.zaltaria.tourism;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.hardware.Camera;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.baoyz.actionsheet.ActionSheet;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zaltaria.tourism.components.activitys.DraftRecommendActivity;
import com.zaltaria.tourism.components.activitys.LocationSelectorActivity;
import com.zaltaria.tourism.components.activitys.RecommendDetailActivity;
import com.zaltaria.tourism.components.activitys.RecommendPublishActivity;
import com.zaltaria.tourism.components.activitys.RecommendSourceActivity;
import com.zaltaria.tourism.components.fragments.SceneFragment;
import com.zaltaria.tourism.components.views.RefreshListView;
import com.zaltaria.tourism.models.RecommendTable;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

/** Publishing a recommendation from the feed's "发布", its drafts and the place picker. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = HomeFeedTest.Me.class)
public class PublishTest {

    /**
     * Runs once for the class, before any test or helper reaches the server.
     */
    @BeforeClass
    public static void server() {
        AppRun.startServer();
    }

    /** The phone's media: one photo, no videos. */
    private File photo;

    @Before
    public void grant() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppRun.grantDevicePermissions();
        // The returned File is kept so that tests can compare uploaded bytes with it, or delete it
        // to make the upload fail.
        photo = AppRun.photo("DCIM/west_lake.png", "images");
        // this host's CPU (Robolectric's device says armeabi-v7a, whose check FFmpeg makes in a native library)
        ReflectionHelpers.setStaticField(Build.class, "CPU_ABI", "x86_64");
        // a back camera (the recorder page previews it; recording needs FFmpeg's binary, which can't run here)
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        back.orientation = 90;
        // Registered as camera id 0, with a 90-degree sensor orientation.
        ShadowCamera.addCameraInfo(0, back);
        // the device stands by the Forbidden City
        AppRun.deviceAt(39.9163, 116.3972);
    }

    @Test
    public void publishedRecommendationShowsAtTheTopOfTheFeedAndInItsDetail() throws Exception {
        MainActivity main = (MainActivity) AppRun.launch(SplashoActivity.class);
        // openPublish leaves the gallery photo already chosen as the page's picture.
        Activity publish = openPublish(main);
        assertEquals(RecommendPublishActivity.class, publish.getClass());
        ((EditText) publish.findViewById(R.id.et_recommend_title)).setText("故宫角楼");
        EditText text = publish.findViewById(R.id.et_input_recommend_detail);
        text.setText("黄昏时的护城河最美");
        // The cursor is put at the end of the text before the picture is added. The detail's
        // Description checked below holds the text as part 0 and the picture as part 1.
        text.setSelection(text.length());
        addPicture(publish);
        // Picks the first place the picker lists near the fixed device location.
        pickPlace(publish, 0);
        // The location label shows the place name and its address on two lines.
        assertEquals("故宫博物院\n北京市东城区景山前街4号", text(publish, R.id.tv_recommend_location));

        withText(publish.getWindow().getDecorView(), "发布").performClick();
        // Publishing is asynchronous, and the page finishes only once it succeeds.
        CoinTest.waitFor(publish::isFinishing);
        AppRun.follow(publish);

        // stored on the server, its picture served back as it was sent
        Map<String, Object> item = HomeFeedTest.feedItem(newest());
        assertEquals("故宫角楼", item.get("Title"));
        assertEquals("故宫博物院\n北京市东城区景山前街4号", item.get("Address"));
        // Poiid and Latitude come back as strings and are compared as such.
        assertEquals("B000A8UF3J", item.get("Poiid"));
        assertEquals("39.916345", item.get("Latitude"));
        assertEquals("黄昏时的护城河最美", item.get("short_des"));
        // The first picture URL serves exactly the bytes of the device photo.
        String picture = (String) ((List<?>) item.get("Pictures")).get(0);
        try (InputStream in = new URL(picture).openStream()) {
            assertArrayEquals(Files.readAllBytes(photo.toPath()), in.readAllBytes());
        }
        Map<String, Object> detail = (Map<String, Object>) AppRun.post("/api/resource/get?cid=" + HomeFeedTest.Me.me.get("ID") + "&id=" + item.get("Id"), "").get("Data");
        // Description is a JSON string of parts, each with a type and a content. Gson turns it
        // into a list of string maps: type "1" holds the text and type "2" a picture URL.
        List<Map<String, String>> parts = new Gson().fromJson((String) detail.get("Description"), new TypeToken<List<Map<String, String>>>() {}.getType());
        assertEquals("1", parts.get(0).get("type"));
        assertEquals("黄昏时的护城河最美", parts.get(0).get("content"));
        assertEquals("2", parts.get(1).get("type"));
        try (InputStream in = new URL(parts.get(1).get("content")).openStream()) {
            // Only a non-empty response is required of the picture inside the description.
            assertTrue(in.readAllBytes().length > 0);
        }

        // the top of the feed, and its detail
        SceneFragment scene = HomeFeedTest.scene(main);
        // Waits until the feed's top item carries the new title.
        CoinTest.waitFor(() -> scene.sceneAdapter.getCount() > 0 && "故宫角楼".equals(scene.sceneAdapter.getItem(0).getTitle()));
        // Row 0's view is clicked at list position 1 with id 1.
        scene.sceneListView.performItemClick(HomeFeedTest.row(scene, 0), 1, 1);
        Activity page = AppRun.follow(main);
        assertEquals(RecommendDetailActivity.class, page.getClass());
        assertTrue(withText(page.getWindow().getDecorView(), "故宫角楼") != null);
    }

    @Test
    public void aDraftSavedOnTheWayOutIsResumedWithItsFieldsAndPublished() throws Exception {
        MainActivity main = (MainActivity) AppRun.launch(SplashoActivity.class);
        Activity publish = openPublish(main);
        ((EditText) publish.findViewById(R.id.et_recommend_title)).setText("景山万春亭");
        ((EditText) publish.findViewById(R.id.et_input_recommend_detail)).setText("俯瞰紫禁城");
        // The place is found by a keyword search rather than from the nearby list.
        searchPlace(publish, "颐和园");
        saveDraft(publish);
        // Backing out with "保存草稿" leaves exactly one draft row on the device.
        assertEquals(1, RecommendTable.count(RecommendTable.class));

        Activity drafts = openDrafts(main);
        ListView list = drafts.findViewById(R.id.lv_draft);
        assertEquals(1, list.getAdapter().getCount());
        // Each draft row shows its title in tv_detail.
        assertEquals("景山万春亭", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tv_detail)).getText().toString());
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Activity resumed = AppRun.follow(drafts);
        assertEquals(RecommendPublishActivity.class, resumed.getClass());
        assertEquals("景山万春亭", text(resumed, R.id.et_recommend_title));
        assertEquals("俯瞰紫禁城", text(resumed, R.id.et_input_recommend_detail));
        // The resumed draft restores the place label along with the title and the text.
        assertEquals("颐和园\n北京市海淀区新建宫门路19号", text(resumed, R.id.tv_recommend_location));

        withText(resumed.getWindow().getDecorView(), "发布").performClick();
        CoinTest.waitFor(resumed::isFinishing);
        // After publishing, the draft list has closed too, so follow lands on the main screen.
        assertEquals(main, AppRun.follow(resumed));
        assertTrue(drafts.isFinishing());
        // Publishing the draft removes it from RecommendTable, and the device photo is still in
        // place.
        assertEquals(0, RecommendTable.count(RecommendTable.class));
        assertTrue(photo.exists());
        Map<String, Object> item = HomeFeedTest.feedItem(newest());
        assertEquals("景山万春亭", item.get("Title"));
        // The searched place's Poiid reaches the server.
        assertEquals("B000A7BGMG", item.get("Poiid"));
        assertEquals("俯瞰紫禁城", item.get("short_des"));
    }

    @Test
    public void aLongPressDeletesADraft() {
        MainActivity main = (MainActivity) AppRun.launch(SplashoActivity.class);
        Activity publish = openPublish(main);
        ((EditText) publish.findViewById(R.id.et_recommend_title)).setText("北海白塔");
        saveDraft(publish);

        Activity drafts = openDrafts(main);
        ListView list = drafts.findViewById(R.id.lv_draft);
        // Calls the long-click listener directly for row 0, which opens the delete sheet.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getAdapter().getView(0, null, list), 0, 0);
        AppRun.settle(300);
        // The sheet's "删除" removes the draft and closes the draft list.
        withText(fragment(drafts, ActionSheet.class).getDialog().getWindow().getDecorView(), "删除").performClick();
        assertEquals(main, AppRun.follow(drafts));
        assertEquals(0, RecommendTable.count(RecommendTable.class));

        // with no draft left, 发布 opens a new recommendation straight away
        withText(main.getWindow().getDecorView(), "发布").performClick();
        // With no draft stored, "发布" skips the sheet and opens the gallery page directly.
        assertEquals(RecommendSourceActivity.class, AppRun.follow(main).getClass());
    }

    @Test
    public void withNoTitleAndNoPlaceThePublishGoesThroughAsItIs() throws Exception {
        MainActivity main = (MainActivity) AppRun.launch(SplashoActivity.class);
        Activity publish = openPublish(main);
        // Published with only the gallery photo: no title, no extra text and no place.
        withText(publish.getWindow().getDecorView(), "发布").performClick();
        CoinTest.waitFor(publish::isFinishing);
        AppRun.follow(publish);
        // the page checks neither: the picture alone is published, with no title and no place
        Map<String, Object> item = HomeFeedTest.feedItem(newest());
        // The missing fields come back as empty strings, not absent.
        assertEquals("", item.get("Title"));
        assertEquals("", item.get("Address"));
        assertEquals("", item.get("Poiid"));
        assertEquals(1, ((List<?>) item.get("Pictures")).size());
    }

    @Test
    public void aFailedUploadKeepsThePublishWaitingAndSendsNothing() throws Exception {
        MainActivity main = (MainActivity) AppRun.launch(SplashoActivity.class);
        withText(main.getWindow().getDecorView(), "发布").performClick();
        Activity source = AppRun.follow(main);
        AbsListView gallery = source.findViewById(R.id.gv_ablum);
        CoinTest.waitFor(() -> gallery.getAdapter().getCount() > 0);
        gallery.performItemClick(gallery.getAdapter().getView(0, null, gallery), 0, 0);
        // the photo is gone before it is uploaded
        Files.delete(photo.toPath());
        Activity publish = AppRun.follow(source);
        ((EditText) publish.findViewById(R.id.et_recommend_title)).setText("上传失败");
        withText(publish.getWindow().getDecorView(), "发布").performClick();
        // Two seconds pass and the page is still open: the failed upload does not finish it.
        AppRun.settle(2000);
        assertTrue(!publish.isFinishing());
        // The user's created list on the server is empty, so no recommendation was sent.
        List<?> mine = (List<?>) AppRun.post("/api/resource/list?type=create&v=4&p=1&cid=" + HomeFeedTest.Me.me.get("ID"), "").get("Data");
        assertTrue(mine.isEmpty());
    }

    // ---------------------------------------------------------------- helpers

    /** The id of the newest recommendation of the logged-in user. */
    static String newest() throws Exception {
        // Page 1 of the user's created list, whose element 0 is taken as the newest. With an empty
        // list, List.get throws.
        List<Map<String, Object>> mine = (List<Map<String, Object>>) AppRun.post("/api/resource/list?type=create&v=4&p=1&cid="
                + HomeFeedTest.Me.me.get("ID"), "").get("Data");
        return (String) mine.get(0).get("Id");
    }

    /** Taps the feed's "发布", picks the photo of the gallery: the publish page. */
    static Activity openPublish(MainActivity main) {
        // Without drafts, "发布" goes straight to the gallery page (RecommendSourceActivity).
        withText(main.getWindow().getDecorView(), "发布").performClick();
        Activity source = AppRun.follow(main);
        assertEquals(RecommendSourceActivity.class, source.getClass());
        AbsListView gallery = source.findViewById(R.id.gv_ablum);
        // The gallery loads asynchronously, so the wait comes before the first item, the one
        // photo, is picked.
        CoinTest.waitFor(() -> gallery.getAdapter().getCount() > 0);
        gallery.performItemClick(gallery.getAdapter().getView(0, null, gallery), 0, 0);
        return AppRun.follow(source);
    }

    /** Backs out of the publish page and saves the draft. */
    static void saveDraft(Activity publish) {
        // Back on the publish page brings up an ActionSheet fragment, and its "保存草稿" button saves
        // the draft and closes the page.
        publish.onBackPressed();
        AppRun.settle(300);
        withText(fragment(publish, ActionSheet.class).getDialog().getWindow().getDecorView(), "保存草稿").performClick();
        AppRun.follow(publish);
    }

    /** Taps "发布" with a draft stored, and picks the drafts in the sheet. */
    static Activity openDrafts(MainActivity main) {
        // With a draft stored, "发布" opens a sheet first, and "从草稿箱选择" leads to the draft list.
        withText(main.getWindow().getDecorView(), "发布").performClick();
        AppRun.settle(300);
        withText(fragment(main, ActionSheet.class).getDialog().getWindow().getDecorView(), "从草稿箱选择").performClick();
        Activity drafts = AppRun.follow(main);
        assertEquals(DraftRecommendActivity.class, drafts.getClass());
        return drafts;
    }

    /** Adds the gallery's photo to the description through "添加图片". */
    static void addPicture(Activity publish) {
        // The route is the add-image sheet, "从相册选择", the album folder list, the grid, and then
        // "确定", which returns to the publish page.
        publish.findViewById(R.id.tv_commodity_detail_add_image).performClick();
        AppRun.settle(300);
        withText(fragment(publish, ActionSheet.class).getDialog().getWindow().getDecorView(), "从相册选择").performClick();
        Activity album = AppRun.follow(publish);
        AbsListView folders = album.findViewById(R.id.lv_ablum_category);
        // Exactly one folder is expected, since the device holds a single photo.
        CoinTest.waitFor(() -> folders.getAdapter().getCount() == 1);
        folders.performItemClick(folders.getAdapter().getView(0, null, folders), 0, 0);
        Activity gallery = AppRun.follow(album);
        AbsListView grid = gallery.findViewById(R.id.gv_ablum);
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        withText(gallery.getWindow().getDecorView(), "确定").performClick();
        assertEquals(publish, AppRun.follow(gallery));
    }

    /** Opens the place picker of the publish page and taps the index-th place nearby. */
    static void pickPlace(Activity publish, int index) {
        // Places load asynchronously, so the wait lasts until the list holds more than index
        // items.
        publish.findViewById(R.id.rl_location).performClick();
        Activity picker = AppRun.follow(publish);
        assertEquals(LocationSelectorActivity.class, picker.getClass());
        ListView places = ((RefreshListView) picker.findViewById(R.id.lv_location_list)).getListView();
        CoinTest.waitFor(() -> places.getAdapter().getCount() > index);
        places.performItemClick(places.getAdapter().getView(index, null, places), index, index);
        assertEquals(publish, AppRun.follow(picker));
    }

    /** Opens the place picker of the publish page, searches a keyword and taps the first place found. */
    static void searchPlace(Activity publish, String keyword) {
        // The search field is filled and an Enter key-down sends the search. Results appear in a
        // separate list, lv_location_search, and the first of them is tapped.
        publish.findViewById(R.id.rl_location).performClick();
        Activity picker = AppRun.follow(publish);
        EditText search = picker.findViewById(R.id.et_location_search);
        search.performClick();
        search.setText(keyword);
        search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        ListView places = ((RefreshListView) picker.findViewById(R.id.lv_location_search)).getListView();
        CoinTest.waitFor(() -> places.getAdapter().getCount() > 0);
        places.performItemClick(places.getAdapter().getView(0, null, places), 0, 0);
        assertEquals(publish, AppRun.follow(picker));
    }

    /**
     * Casts without a check, so the id must name a TextView.
     */
    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Depth-first search for a TextView whose whole text equals the given text. Returns the first
     * match in child order, or null.
     */
    static View withText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Returns the first fragment of the given type among the support fragment manager's current
     * fragments, or null. The activity must be a FragmentActivity.
     */
    static <T> T fragment(Activity activity, Class<T> type) {
        for (Fragment f : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        return null;
    }
}
