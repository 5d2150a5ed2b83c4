/*
 * Shows the members handed in through the PARAM_MEMBERS extra as a list of maps, one row per map,
 * under a header that states how many there are. viewDidLoad reads the extra, builds MemberAdapter
 * over the same list that the click listener indexes, and adds the count header. MemberAdapter
 * fills each row from fixed map keys and hides the optional lines whose values are missing.
 * Tapping a row opens PersonMomentActivity2 for that member's MemberId.
 */
package com.zaltaria.tourism.components.activitys;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.zaltaria.tourism.R;
import com.zaltaria.tourism.adapters.BaseListViewAdapter;
import com.zaltaria.tourism.components.views.AvatarView;
import com.zaltaria.tourism.utils.ObjectEmptyUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class EntryUserDetailActivity extends BackNavigationActivity {
    /**
     * Intent extra key; its value must be a Serializable ArrayList of maps, one per member, keyed
     * by names such as MemberId, MemberName and CloudHeadimg.
     */
    public static final String PARAM_MEMBERS="members";
    public ListView listView;
    private ArrayList<Map> dataSource;

    @Override
    public void viewDidLoad(View view, Bundle bundle) {
        super.viewDidLoad(view, bundle);

        try {
            // Any exception here, such as absent extras or a value of another type, is swallowed
            // and leaves dataSource null, so the next check returns before the list is set up.
            dataSource=(ArrayList<Map>) this.getIntent().getExtras().getSerializable(PARAM_MEMBERS);
        } catch (Exception e) {
        }

        if (dataSource == null)
            return;

        // The adapter and the click listener read the same dataSource, so a row position maps
        // straight to an index in it once the header is accounted for.
        MemberAdapter memberAdapter = new MemberAdapter(this, dataSource);
        listView = (ListView) findViewById(R.id.lv_entry_user_detail);

        listView.setAdapter(memberAdapter);
        listView.setOnItemClickListener(onItemClickListener);

        // The count comes from the list size at load time; for example, five maps give
        // entry_member_count formatted with 5.
        View  headerView = LayoutInflater.from(this).inflate(R.layout.section_simple, null);
        ((TextView)headerView.findViewById(R.id.tv_section_title)).setText(String.format(getString(R.string.entry_member_count),dataSource.size()));

        listView.addHeaderView(headerView);
    }

    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Position 0 is the header view, so it is ignored and members are shifted by one:
            // tapping position 3 reads dataSource.get(2).
            if (position == 0)
                return;

            Map user = dataSource.get(position-1);

            // Only a String MemberId is passed on; a missing or non-String value makes the tap do
            // nothing.
            if (!(user.get("MemberId") instanceof String))
                return;

            PersonMomentActivity2.push(EntryUserDetailActivity.this, (String) user.get("MemberId"), null,null);
        }
    };

    @Override
    public void pressBack(int requestCode) {
        super.pressBack(requestCode);
        // Closes with no result data and hands the given requestCode to pop.
        pop(null, requestCode);
    }

    @Override
    public String title() {
        return getString(R.string.detail);
    }

    @Override
    public int contentView() {
        return R.layout.activity_entry_user_detail;
    }

    private class MemberAdapter extends BaseListViewAdapter<Map, MemberAdapter.ViewHolder> {

        public MemberAdapter(Context context, List<Map> listItems) {
            super(context, listItems);
        }

        @Override
        protected ViewHolder newViewHolder(View convertView) {

            ViewHolder viewHolder = new ViewHolder();
            viewHolder.avatarView = (AvatarView) convertView.findViewById(R.id.iv_user);
            viewHolder.memberNameView = (TextView) convertView.findViewById(R.id.tv_user_name);
            viewHolder.memberCountView = (TextView) convertView.findViewById(R.id.tv_merber_count);
            viewHolder.contactView = (TextView) convertView.findViewById(R.id.tv_user_contact);
            viewHolder.phoneView = (TextView) convertView.findViewById(R.id.tv_user_phone_number);
            viewHolder.timeView = (TextView) convertView.findViewById(R.id.tv_date_time);

            return viewHolder;
        }

        @Override
        protected int setDataToViewHolder(int position, ViewHolder viewHolder) {
            Map user = getItem(position);

            // A String CloudHeadimg is loaded as a URL; anything else, including a missing key,
            // falls back to the bundled header_img drawable.
            if(user.get("CloudHeadimg")instanceof String){
                viewHolder.avatarView.setImageUrl((String)user.get("CloudHeadimg"));
            }else {
                viewHolder.avatarView.setImageResource(R.drawable.header_img);
            }

            viewHolder.avatarView.setIdentity((String) user.get("Identity"));
            viewHolder.memberNameView.setText((String) user.get("MemberName"));

            // The PersonCount and Name lines appear only for String values and are hidden
            // otherwise, so a numeric count is not shown.
            if (user.get("PersonCount")instanceof String) {
                viewHolder.memberCountView.setText(getString(R.string.person_count)+": "+user.get("PersonCount"));
                viewHolder.memberCountView.setVisibility(View.VISIBLE);
            }else {
                viewHolder.memberCountView.setVisibility(View.GONE);
            }

            if (user.get("Name")instanceof String) {
                viewHolder.contactView.setText(getString(R.string.contact)+": "+user.get("Name"));
                viewHolder.contactView.setVisibility(View.VISIBLE);
            }else {
                viewHolder.contactView.setVisibility(View.GONE);
            }

            // Phone and AttendTime are tested with ObjectEmptyUtil rather than a type check, so
            // any non-empty value is shown through string concatenation.
            if (!ObjectEmptyUtil.isEmptyObject(user.get("Phone"))){
                viewHolder.phoneView.setText(getString(R.string.phone_number)+": "+user.get("Phone"));
                viewHolder.phoneView.setVisibility(View.VISIBLE);
            }else {
                viewHolder.phoneView.setVisibility(View.GONE);
            }

            if (!ObjectEmptyUtil.isEmptyObject(user.get("AttendTime"))){
                viewHolder.timeView.setText(getString(R.string.time)+": "+user.get("AttendTime"));
                viewHolder.timeView.setVisibility(View.VISIBLE);
            }else {
                viewHolder.timeView.setVisibility(View.GONE);
            }

            return position;
        }

        @Override
        protected int getViewLayoutId(int position) {
            return R.layout.cell_entry_member;
        }

        /**
         * Holds the six views looked up once in newViewHolder so that setDataToViewHolder can fill
         * them without searching the cell layout.
         */
        class ViewHolder {
            protected AvatarView avatarView;
            protected TextView memberNameView;
            protected TextView memberCountView;
            protected TextView contactView;
            protected TextView phoneView;
            protected TextView timeView;
        }
    }
}
