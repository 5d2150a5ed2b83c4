/*
 * Runs a picker screen with a gallery page of local photos and videos and a recorder page. The
 * image loader's callback appends its results, refreshes the gallery and only then starts the
 * video loader. The video callback sorts the combined list newest first and puts a default entry
 * at its head. Gallery taps, finished recordings, camera shots and crop results all end in
 * dataPicked, which opens the publish screen and then closes this one.
 */
package com.zaltaria.tourism.components.activitys;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.zaltaria.tourism.R;
import com.zaltaria.tourism.components.ablum.GalleryFragment;
import com.zaltaria.tourism.components.ablum.GalleryInfo;
import com.zaltaria.tourism.components.ablum.LoaderCallBack;
import com.zaltaria.tourism.components.ablum.StorageImageLoader;
import com.zaltaria.tourism.components.ablum.StorageVideoLoader;
import com.zaltaria.tourism.components.fragments.RecorderFragment;
import com.zaltaria.tourism.components.item.NavigationItem;
import com.zaltaria.tourism.utils.BitmapUtil;
import com.zaltaria.tourism.utils.Constants;
import com.zaltaria.tourism.utils.ImageHelper;
import com.zaltaria.tourism.utils.MetricsUtil;
import com.zaltaria.tourism.utils.VideoHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class RecommendSourceActivity extends NavigationActivity {
    /**
     * Index 0 is the GalleryFragment and index 1 the RecorderFragment; the loader callbacks cast
     * index 0, and the tab titles follow the same order.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private ViewPager viewPager;
    private String[] tabTitles;
    private TabLayout tableLayout;
    /**
     * Request codes told apart in onActivityResult, so each must differ from the others and from
     * the literal 69 handled there.
     */
    private static final int OPEN_CAMERA_REQUEST = 0;
    private static final int CROP_PHOTO_REQUEST = 1;
    private static final int PUBLISH_REQUEST = 3;
    /**
     * Path returned by startCropActivity, read again once the crop result comes back.
     */
    private String cropPhoto;
    /**
     * Path returned by openSystemCamera; it stays null until the camera has been opened, and is
     * reused for cropping and deleted after the case 69 result.
     */
    private String takePhoto = null;
    /**
     * Shared by both loader callbacks and the click listener, which indexes it by the tapped
     * position, so it must hold exactly what the gallery shows.
     */
    private ArrayList<GalleryInfo> dataSource = new ArrayList<>();
    private LoaderCallBack imageLoaderCallBack = new LoaderCallBack() {
        @Override
        public void loadPlainComplete(ArrayList<GalleryInfo> result) {
            dataSource.addAll(result);
            ((GalleryFragment) fragments.get(0)).reload(dataSource);
            // Chaining the video load here means the two appends happen one after the other, and
            // the sort only runs once both sets are in.
            new StorageVideoLoader(RecommendSourceActivity.this, videoLoaderCallBack).execute();
        }
    };

    private LoaderCallBack videoLoaderCallBack = new LoaderCallBack() {
        @Override
        public void loadPlainComplete(ArrayList<GalleryInfo> result) {
            dataSource.addAll(result);
            // Sorts newest first: for addDate "100" and "200", date2 - date1 is 100, so the later
            // item goes first.
            Collections.sort(dataSource, new Comparator<GalleryInfo>() {
                @Override
                public int compare(GalleryInfo o1, GalleryInfo o2) {
                    Log.i("排序", "compare: " + o1.type + "," + o2.type);
                    // A null addDate counts as 0 and sorts last; a non-numeric value makes
                    // Double.parseDouble throw NumberFormatException.
                    double date1 = o1.addDate != null ? Double.parseDouble(o1.addDate) : 0;
                    double date2 = o2.addDate != null ? Double.parseDouble(o2.addDate) : 0;
                    // The difference is cut down to an int, so dates less than 1 apart (for
                    // example 0.5) compare as equal.
                    return (int) (date2 - date1);
                }
            });
            // Inserted after sorting so the head entry stays at position 0 whatever the dates are.
            dataSource.add(0, new GalleryInfo());
            ((GalleryFragment) fragments.get(0)).reload(dataSource);
        }
    };

    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            GalleryInfo info = dataSource.get(position);
            // Type 1 opens the camera, 0 is a photo and 2 is a video; any other type does nothing.
            switch (info.type) {
                // take photo entry
                case 1:
                    // The returned path is kept so onActivityResult knows which file the camera
                    // wrote.
                    takePhoto = ImageHelper.openSystemCamera(RecommendSourceActivity.this, OPEN_CAMERA_REQUEST);
                    break;
                // photo
                case 0:
                    // Photos that would be too tall at screen width go through cropping first; the
                    // rest are published as they are.
                    if (isNeedCrop(info.filePath)) {
                        cropPhoto = ImageHelper.startCropActivity(info.filePath, RecommendSourceActivity.this);
                    } else {
                        // isDel false because the file belongs to the gallery.
                        dataPicked(info.filePath, null, false);
                    }
                    break;
                // video
                case 2:
                    // The preview image comes from VideoHelper.getFristImgPath; the video itself
                    // is passed as the second path.
                    dataPicked(VideoHelper.getFristImgPath(info.filePath), info.filePath, false);
                    break;
            }
        }
    };

    private RecorderFragment.RecordCallBack recordCallBack = new RecorderFragment.RecordCallBack() {
        @Override
        public void complete(String videoPath, String previewImgPath) {
            // Recorded files are passed with isDel true, unlike gallery picks.
            dataPicked(previewImgPath, videoPath, true);
        }
    };

    @Override
    public void viewDidLoad(View view, Bundle savedInstanceState) {
        super.viewDidLoad(view, savedInstanceState);
        GalleryFragment galleryFragment = new GalleryFragment();
        galleryFragment.setOnItemClickListener(onItemClickListener);

        RecorderFragment recorderFragment = new RecorderFragment();
        recorderFragment.setRecordCallBack(recordCallBack);

        fragments.add(galleryFragment);
        fragments.add(recorderFragment);
        // Titles line up with fragments by index, because getPageTitle reads this array by
        // position.
        tabTitles = new String[]{getString(R.string.ablum), getString(R.string.recorder)};
        tableLayout = (TabLayout) findViewById(R.id.tl_source_selector);
        tableLayout.setTabMode(TabLayout.MODE_FIXED);

        // These tabs are temporary: setupWithViewPager below rebuilds them from the adapter's page
        // titles.
        for (String title : tabTitles
                ) {
            tableLayout.addTab(tableLayout.newTab().setText(title));
        }

        viewPager = (ViewPager) findViewById(R.id.vp_source_selector);
        viewPager.setAdapter(new RecommendSourceSelectorAdapter(getSupportFragmentManager()));
        tableLayout.setSelectedTabIndicatorHeight(MetricsUtil.dip(5));
        tableLayout.setupWithViewPager(viewPager);
        // Opens on the recorder page, index 1.
        viewPager.setCurrentItem(1);
        // Started after the adapter is set, because the callbacks reload fragments.get(0).
        new StorageImageLoader(this, false, imageLoaderCallBack).execute();
        addLeftItem(new NavigationItem(getString(R.string.cancel), new NavigationItem.NavigationAction() {
            @Override
            public void OnClickItem(NavigationItem item) {
                // Goes through onBackPressed, which also calls dismiss.
                RecommendSourceActivity.this.onBackPressed();
            }
        }));
    }

    @Override
    public int contentView() {
        return R.layout.activity_recommend_source;
    }

    @Override
    public boolean supportSlideBack() {
        return false;
    }

    @Override
    public String title() {
        return "添加封面";
    }

    /**
     * Hands out the same fragment instances kept in fragments instead of creating new ones.
     */
    private class RecommendSourceSelectorAdapter extends FragmentPagerAdapter {

        RecommendSourceSelectorAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public android.support.v4.app.Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles[position];
        }

        /**
         * Left empty, so a page that leaves the screen keeps its fragment attached.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
        }
    }

    /**
     * Passes the isDel flag under the key from Constants and adds each path only when it is
     * non-null. It presents the publish screen with PUBLISH_REQUEST, then calls onBackPressed,
     * which also calls dismiss(null, 0).
     */
    private void dataPicked(String photoPath, String videoPath, boolean isDel) {
        Intent intent = new Intent(this, RecommendPublishActivity.class);
        intent.putExtra(Constants.getSingleton().isNeedDel, isDel);
        if (photoPath != null) intent.putExtra("image_path", photoPath);
        if (videoPath != null) intent.putExtra("video_path", videoPath);
        present(intent,PUBLISH_REQUEST);
        onBackPressed();
    }

    /**
     * Scales the image to screen width and compares the result with two thirds of the screen
     * height, using integer math. Example: on a 1080x1920 screen a 3000x4000 image gives
     * 1080*4000/3000 = 1440 against 1280, so it needs cropping.
     */
    private boolean isNeedCrop(String photoPath) {

        int bitmapHeight = BitmapUtil.getBitmapHeight(photoPath);
        int bitmapWidth = BitmapUtil.getBitmapWidth(photoPath);
        int width = getWindowManager().getDefaultDisplay().getWidth();
        int height = getWindowManager().getDefaultDisplay().getHeight();
        int outputHeight = width * bitmapHeight / bitmapWidth;
        int needHeight = height * 2 / 3;

        return outputHeight > needHeight;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent result) {
        super.onActivityResult(requestCode, resultCode, result);

        switch (requestCode) {
            case OPEN_CAMERA_REQUEST:
                // Acts only on RESULT_OK; takePhoto holds the path the camera was asked to write.
                if (resultCode == Activity.RESULT_OK) {
                    if (isNeedCrop(takePhoto)) {
                        cropPhoto = ImageHelper.startCropActivity(takePhoto, this);
                    } else {
                        // isDel true, as for every path from the camera or from cropping.
                        dataPicked(takePhoto, null, true);
                    }
                }
                break;
            // result of the crop screen
            case 69:
                // This branch checks only that a result intent came back, not resultCode, and then
                // deletes the camera's temp file.
                if (result != null) {
                    dataPicked(cropPhoto, null, true);
                    ImageHelper.deleteTempPhotoFile(takePhoto);
                }
                break;
            case CROP_PHOTO_REQUEST:
                if (resultCode == Activity.RESULT_OK) {
                    dataPicked(cropPhoto, null, true);
                }
                break;
            case PUBLISH_REQUEST:
                // Passes the publish screen's result and code on through dismiss.
                if (resultCode == Activity.RESULT_OK) {
                    dismiss(result, resultCode);
                }
                break;
        }
    }
@Override
public void onBackPressed() {
    // Every exit, including the one after dataPicked, runs dismiss(null, 0) after the default back
    // handling.
    super.onBackPressed();
    dismiss(null, 0);
}
}
