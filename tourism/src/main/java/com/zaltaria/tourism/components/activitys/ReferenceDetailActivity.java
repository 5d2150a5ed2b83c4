/*
 * Shows a vertical list in which each row is a TagGroup bound to one Map from the list passed in
 * the travel_data extra. Tapping a tag opens RaiderDetailActivity with that tag's title.
 */
package com.zaltaria.tourism.components.activitys;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zaltaria.tourism.R;
import com.zaltaria.tourism.components.views.TagGroup;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ReferenceDetailActivity extends BackNavigationActivity {

    /**
     * Extra key for the list of maps; the load in viewDidLoad reads the same key by its literal
     * value.
     */
    public static final String PARAM_DATA = "travel_data";
    private RecyclerView recyclerView;
    /**
     * Read by position in the adapter; it stays empty unless the extra holds an ArrayList.
     */
    private List<Map> dataSource = new ArrayList<>();

    @Override
    public void viewDidLoad(View rootView, Bundle savedInstanceState) {
        super.viewDidLoad(rootView, savedInstanceState);

        // Any other type, or a missing value, leaves the list empty, so the screen shows no rows.
        if (getIntent().getExtras().getSerializable(PARAM_DATA) instanceof ArrayList)
            dataSource.addAll((ArrayList<Map>) getIntent().getExtras().getSerializable("travel_data"));
        recyclerView = (RecyclerView) findViewById(R.id.rlv_reference);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        ReferenceAdapter adapter = new ReferenceAdapter();
        recyclerView.setAdapter(adapter);
    }

    @Override
    public String title() {
        return getString(R.string.travel_detail);
    }

    @Override
    public void pressBack(int resultCode) {
        super.pressBack(resultCode);
        // Pops this screen and passes resultCode back with no data.
        pop(null, resultCode);
    }

    @Override
    public int contentView() {
        return R.layout.activity_reference_detail;
    }

    class ReferenceAdapter extends RecyclerView.Adapter<ReferenceViewHolder> {

        @Override
        public ReferenceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ReferenceViewHolder(LayoutInflater.from(ReferenceDetailActivity.this).inflate(R.layout.cell_travel_detail, parent, false));
        }

        @Override
        public void onBindViewHolder(ReferenceViewHolder holder, int position) {
            // Each row gets its whole map, and TagGroup turns it into tags.
            holder.tagGroup.setDataSource(dataSource.get(position));
        }

        @Override
        public int getItemCount() {
            return dataSource.size();
        }
    }

    class ReferenceViewHolder extends RecyclerView.ViewHolder {

        TagGroup tagGroup;

        public ReferenceViewHolder(View itemView) {
            super(itemView);
            tagGroup = (TagGroup) itemView.findViewById(R.id.view_tag_group);
            // Set once when the holder is created, so recycled rows keep the same listener; the
            // title comes from the tapped tag.
            tagGroup.setTagGroupListener(new TagGroup.TagGroupListener() {
                @Override
                public void onClick(String title) {
                    RaiderDetailActivity.push(ReferenceDetailActivity.this, title, null);
                }
            });
        }
    }
}
