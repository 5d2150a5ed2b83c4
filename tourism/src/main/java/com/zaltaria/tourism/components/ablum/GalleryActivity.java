/*
 * Grid screen for picking images from one folder list passed in through the intent, returning the
 * picks as a serializable list. viewDidLoad reads the options and lists from the extras and hands
 * both lists to a GalleryFragment. The fragment shares selectedSource by reference, so toggles
 * made here show once it reloads. In multi mode taps toggle membership up to maxCount and the
 * confirm button returns the list; in single mode a tap replaces the selection and returns at
 * once.
 */
package com.zaltaria.tourism.components.ablum;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.zaltaria.tourism.R;
import com.zaltaria.tourism.components.activitys.BackNavigationActivity;
import com.zaltaria.tourism.components.item.NavigationItem;
import com.zaltaria.tourism.utils.MessageUtil;

import java.util.ArrayList;

public class GalleryActivity extends BackNavigationActivity {
    /**
     * Extra keys shared with callers such as AblumCategoryActivity.
     */
    public static final String KEY_DATA_SOURCE = "key_data_source";
    public static final String KEY_TITLE = "key_title";
    public static final String KEY_MAX_COUNT = "key_max_count";
    public static final String KEY_MULTIL = "key_multil";
    public static final String KEY_SELECTED = "key_selected";

    private ArrayList<GalleryInfo> dataSource;
    private ArrayList<GalleryInfo> selectedSource;
    private int maxCount;
    private GalleryFragment galleryFragment;
    private boolean isMultil;
    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            GalleryInfo info = dataSource.get(position);
            if (isMultil) {
                handleMultil(info);
            } else {
                handleRadio(info);
            }
        }
    };

    @Override
    public void viewDidLoad(View rootView, Bundle savedInstanceState) {
        super.viewDidLoad(rootView, savedInstanceState);
        // Defaults to single selection and a limit of 9 when the caller omits these extras.
        isMultil = getIntent().getBooleanExtra(KEY_MULTIL, false);
        maxCount = getIntent().getIntExtra(KEY_MAX_COUNT, 9);
        Bundle bundle = getIntent().getExtras();

        dataSource = (ArrayList<GalleryInfo>) bundle.getSerializable(KEY_DATA_SOURCE);
        // Falls back to an empty list when no previous selection is supplied, so later code never
        // sees a null selection.
        if (bundle.getSerializable(KEY_SELECTED) != null) {
            selectedSource = (ArrayList<GalleryInfo>) bundle.getSerializable(KEY_SELECTED);
        } else {
            selectedSource = new ArrayList<GalleryInfo>();
        }
        // The fragment keeps references to both lists, so they must be set before it is built.
        galleryFragment = new GalleryFragment(dataSource, selectedSource);
        galleryFragment.setOnItemClickListener(onItemClickListener);
        getSupportFragmentManager().beginTransaction()
                .add(R.id.fl_content, galleryFragment)
                .commit();

        addRightItems(new NavigationItem(getString(R.string.confirm), new NavigationItem.NavigationAction() {
            @Override
            public void OnClickItem(NavigationItem item) {
                handleConfirm();
            }
        }));
    }

    private void handleMultil(GalleryInfo info) {
        // contains and remove match by object identity, since GalleryInfo keeps Object's equals.
        if (selectedSource.contains(info)) {
            selectedSource.remove(info);
        } else {
            // With maxCount 9 and nine items already picked, a tenth tap shows the limit toast
            // with 9 and changes nothing; deselecting still works because membership is checked
            // first.
            if (selectedSource.size() == maxCount) {
                MessageUtil.showToast(String.format(getString(R.string.ablum_dialog), maxCount));
                return;
            }

            selectedSource.add(info);
        }

        // Redraws the grid so the selection badges match the changed list.
        galleryFragment.reload();
    }

    /**
     * The tapped item becomes the only selection and is returned immediately, with no confirm
     * step.
     */
    private void handleRadio(GalleryInfo info) {
        selectedSource.clear();
        selectedSource.add(info);
        handleConfirm();
    }

    private void handleConfirm() {
        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_SELECTED, selectedSource);
        Intent data = new Intent();
        data.putExtras(bundle);
        pop(data, RESULT_OK);
    }

    @Override
    public void pressBack(int rc) {
        // Returns to the caller with the given result code and no data.
        super.pressBack(rc);
        pop(null, rc);
    }

    @Override
    public String title() {
        // The title is the folder name the caller put under KEY_TITLE.
        return getIntent().getStringExtra(KEY_TITLE);
    }

    @Override
    public int contentView() {
        return R.layout.activity_gallery;
    }
}
