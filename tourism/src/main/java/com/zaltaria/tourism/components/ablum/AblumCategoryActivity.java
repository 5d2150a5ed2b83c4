/*
 * Shows the device's images grouped by folder in a list, then hands one folder's images to
 * GalleryActivity for picking. The folder loader fills dataSource in the background and reports
 * through mLoaderCallBack, which refreshes the adapter that reads the same map. A row tap pushes
 * GalleryActivity with that folder's list, the current selection and the selection limits taken
 * from this activity's own intent. An OK result from the gallery is popped straight back to
 * whoever opened this screen.
 */
package com.zaltaria.tourism.components.ablum;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zaltaria.tourism.R;
import com.zaltaria.tourism.components.activitys.NavigationActivity;
import com.zaltaria.tourism.components.item.NavigationItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class AblumCategoryActivity extends NavigationActivity {
    /**
     * Request code matched in onActivityResult to recognise the gallery's reply.
     */
    private static final int GALLERY_REQUEST = 1;

    private ArrayList<String> mSelectedList = new ArrayList<>();
    /**
     * Shared with CategoryAdapter by reference, so it is refilled in place rather than replaced.
     */
    private Map<String, ArrayList<GalleryInfo>> dataSource = new HashMap<>();
    private CategoryAdapter mCategoryAdapter;
    private ListView mListView;
    private AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The key comes from the adapter's own ordered snapshot of the map, so the position
            // resolves to the folder shown in that row.
            String key = mCategoryAdapter.getKeys().get(position);
            Bundle bundle = new Bundle();
            bundle.putSerializable(GalleryActivity.KEY_DATA_SOURCE, (Serializable) dataSource.get(key));
            bundle.putSerializable(GalleryActivity.KEY_SELECTED, mSelectedList);

            Intent intent = new Intent(AblumCategoryActivity.this, GalleryActivity.class);
            intent.putExtras(bundle);
            intent.putExtra(GalleryActivity.KEY_TITLE, key);
            // Forwards the caller's options, falling back to multi-select and a limit of 9 when
            // the caller gave none; both are always passed explicitly, so GalleryActivity's own
            // defaults do not apply here.
            intent.putExtra(GalleryActivity.KEY_MULTIL, getIntent().getBooleanExtra(GalleryActivity.KEY_MULTIL, true));
            intent.putExtra(GalleryActivity.KEY_MAX_COUNT, getIntent().getIntExtra(GalleryActivity.KEY_MAX_COUNT, 9));
            push(intent, GALLERY_REQUEST);
        }
    };
    private LoaderCallBack mLoaderCallBack = new LoaderCallBack() {
        @Override
        public void loadCategoryComplete(Map<String, ArrayList<GalleryInfo>> data) {
            // Clearing and refilling rather than assigning a new map keeps the adapter's reference
            // valid; notifyDataSetChanged then rebuilds the adapter's key list from it.
            dataSource.clear();
            dataSource.putAll(data);
            mCategoryAdapter.notifyDataSetChanged();
        }
    };

    @Override
    public void viewDidLoad(View rootView, Bundle savedInstanceState) {
        mCategoryAdapter = new CategoryAdapter(this, dataSource);
        mListView = (ListView) findViewById(R.id.lv_ablum_category);
        mListView.setAdapter(mCategoryAdapter);
        mListView.setOnItemClickListener(mItemClickListener);

        addRightItems(new NavigationItem(getString(R.string.cancel), new NavigationItem.NavigationAction() {
            @Override
            public void OnClickItem(NavigationItem item) {
                dismiss(null, 0);
            }
        }));

        // Passing true asks for folder grouping, so the result arrives through
        // loadCategoryComplete and not loadPlainComplete.
        new StorageImageLoader(this, true, mLoaderCallBack).execute();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a confirmed selection is passed on; a gallery closed without OK leaves this screen
        // open.
        if (requestCode == GALLERY_REQUEST && resultCode == RESULT_OK) {
            pop(data, resultCode);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        dismiss(null, 0);
    }

    @Override
    public String title() {
        return getString(R.string.ablum);
    }

    @Override
    public int contentView() {
        return R.layout.activity_ablum_category;
    }
}
