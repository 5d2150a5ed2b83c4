/*
 * Shows a fixed list of participating users handed in through the intent and opens a user's
 * profile when a row is tapped. viewDidLoad copies the extra's maps into dataSource once. The
 * adapter and the click listener both read from dataSource, so a tapped position indexes the same
 * entry the cell shows. Each row is a raw Map: cells read CloudHeadimg and MemberName, and taps
 * read MemberId. Nothing is fetched here, so the list never changes after load.
 */
package com.zaltaria.tourism.components.activitys;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.zaltaria.tourism.R;
import com.zaltaria.tourism.adapters.BaseListViewAdapter;
import com.zaltaria.tourism.components.views.AvatarView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * @Description:参与用户
 */
public class EntryUserActivity extends BackNavigationActivity {

    /**
     * Key a caller must use to put the user list into the extras as a Serializable value.
     */
    public static final String PARAM_USER_LIST = "user_list";

    private ListView listView;

    /**
     * Filled only by the addAll in viewDidLoad and never cleared, so it holds the list exactly as
     * received.
     */
    private ArrayList<Map> dataSource = new ArrayList<Map>();

    @Override
    public void viewDidLoad(View rootView, Bundle savedInstanceState) {
        super.viewDidLoad(rootView, savedInstanceState);

        Bundle bundle = getIntent().getExtras();
        // The extra must be an ArrayList of Maps. Any other value leaves the list empty. The
        // bundle itself is assumed non-null.
        if (bundle.getSerializable(PARAM_USER_LIST) instanceof ArrayList) {
            // The element types are not checked here. The adapter and the click handler treat each
            // element as a Map.
            dataSource.addAll((ArrayList<Map>) bundle.getSerializable(PARAM_USER_LIST));
        }

        listView = (ListView) findViewById(R.id.lv_entry_user);
        listView.setAdapter(new EntryUserAdapter(this, dataSource));
        // No header view is added, so position indexes dataSource directly: position 0 is
        // dataSource[0].
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Map map = dataSource.get(position);
                // Only entries whose MemberId is a String open a profile. Other taps are ignored.
                if (map.get("MemberId") instanceof String) {
                    // The id is passed as the second argument. The other arguments are left null.
                    PersonMomentActivity2.push(EntryUserActivity.this, (String) map.get("MemberId"), null, null);
                }
            }
        });
    }

    @Override
    public void pressBack(int code) {
        super.pressBack(code);
        // Back hands the received code straight to the caller.
        pop(null, code);
    }

    @Override
    public String title() {
        return getString(R.string.entry_user);
    }

    @Override
    public int contentView() {
        return R.layout.activity_entry_user;
    }

    private class EntryUserAdapter extends BaseListViewAdapter<Map, EntryUserAdapter.ViewHolder> {

        public EntryUserAdapter(Context context, List<Map> dataSource) {
            super(context, dataSource);
        }

        @Override
        protected ViewHolder newViewHolder(View view) {
            ViewHolder viewHolder = new ViewHolder();
            viewHolder.avatarView = (AvatarView) view.findViewById(R.id.av_entry_user);
            viewHolder.userNameView = (TextView) view.findViewById(R.id.tv_entry_user);
            return viewHolder;
        }

        @Override
        protected int setDataToViewHolder(int i, ViewHolder viewHolder) {
            Map map = getItem(i);

            // Each field is set only when its value is a String. Otherwise the cell keeps whatever
            // the view already held.
            if (map.get("CloudHeadimg") instanceof String) {
                viewHolder.avatarView.setImageUrl((String) map.get("CloudHeadimg"));
            }

            if (map.get("MemberName") instanceof String) {
                viewHolder.userNameView.setText((String) map.get("MemberName"));
            }

            return i;
        }

        @Override
        protected int getViewLayoutId(int i) {
            return R.layout.cell_entry_user;
        }

        class ViewHolder {
            protected AvatarView avatarView;
            protected TextView userNameView;
        }
    }
}
