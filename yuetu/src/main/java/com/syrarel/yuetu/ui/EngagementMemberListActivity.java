/*
 * Lists the people who joined an engagement and shows the total head count in the header. The
 * member list arrives as a DataContainer passed in as the parameter DTO. onCreateDone finds the
 * views and hands the list to loadParticipantList, which builds the adapter and sums each member's
 * person count. The inner adapter fills one row per member and opens that member's personal page
 * when the avatar is tapped.
 */
package com.syrarel.yuetu.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.syrarel.acommon.ui.BaseListViewAdapter;
import com.syrarel.yuetu.AppConst;
import com.syrarel.yuetu.R;
import com.syrarel.yuetu.component.CircleImageView;
import com.syrarel.yuetu.dto.DataContainer;
import com.syrarel.yuetu.kits.CommonKit;
import com.syrarel.yuetu.responsedto.EngagementMemberInfo;
import com.syrarel.yuetu.utils.StringUtils;

import java.util.List;

/**
 * 约参伽人员列表 选项列表
 * 
 */
public class EngagementMemberListActivity extends BaseCanBackActivity {
    private TextView mPersonNumTV;
    private ListView mListview;
    private ParticipantListAdapter mAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_participant_list;
    }

    @Override
    protected void doCreateEvent(Bundle savedInstanceState) {
        super.doCreateEvent(savedInstanceState);
        setImmerseLayout(findViewById(R.id.rl_title), 0);
    }

    @Override
    public String getScreenId() {
        return null;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreateDone() {
        super.onCreateDone();
        mPersonNumTV = (TextView) findViewById(R.id.tv_person_num);
        mListview = (ListView) findViewById(R.id.lv_participant_list);

        // This unchecked cast requires the caller to pass a DataContainer of EngagementMemberInfo,
        // and its list must not be null, because loadParticipantList iterates it directly.
        DataContainer<EngagementMemberInfo> data =
            (DataContainer<EngagementMemberInfo>) this.getParameterDto();
        List<EngagementMemberInfo> memberList = data.getDataList();

        loadParticipantList(memberList);
    }

    private void loadParticipantList(List<EngagementMemberInfo> memberList) {
        mAdapter = new ParticipantListAdapter(this, memberList);
        mListview.setAdapter(mAdapter);

        // The total counts people, not sign-ups: members with person counts 2, 1 and 3 give 6,
        // although the list has three rows.
        int participantCount = 0;
        for (EngagementMemberInfo member : memberList) {
            participantCount = participantCount + member.getPersonCount();
        }
        // The count is appended to whatever the header text already holds, not set in its place.
        mPersonNumTV.setText(mPersonNumTV.getText().toString()
            .concat(getString(R.string.lbl_count, participantCount)));
    }

    /**
     * 约参伽人员列表展示Adapter
     *
     */
    public class ParticipantListAdapter
        extends BaseListViewAdapter<EngagementMemberInfo, ParticipantListAdapter.ViewHolder> implements AppConst {
        public ParticipantListAdapter(BaseYueTuActivity owner, List<EngagementMemberInfo> pList) {
            super(owner, pList);
        }

        @Override
        protected int getViewLayoutId(int position) {
            return R.layout.item_participant_list;
        }

        @Override
        protected ViewHolder newViewHolder(View convertView) {
            ViewHolder holder = new ViewHolder();
            holder.tv_user_name = (TextView) convertView.findViewById(R.id.tv_user_name);
            holder.iv_user_image = (CircleImageView) convertView.findViewById(R.id.iv_user_image);
            holder.tv_member_num = (TextView) convertView.findViewById(R.id.tv_member_num);
            holder.tv_contact_name = (TextView) convertView.findViewById(R.id.tv_contact_name);
            holder.tv_mobile_no = (TextView) convertView.findViewById(R.id.tv_mobile_no);

            return holder;
        }

        @Override
        protected void setDataToViewHolder(int position, final ViewHolder viewHolder) {
            // The name row shows getMemberName while the contact row shows getName, so the two can
            // differ.
            final EngagementMemberInfo item = getItem(position);
            viewHolder.tv_user_name.setText(item.getMemberName());

            if (StringUtils.isNotEmpty(item.getHeadImg())) {
                CommonKit.showImage(viewHolder.iv_user_image, item.getHeadImg());
            } else {
                viewHolder.iv_user_image.setImageResource(R.drawable.header_img);
            }

            // A new listener is attached on every bind, replacing the one left on a recycled row,
            // so a tap opens the current item's member.
            viewHolder.iv_user_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    gotoPerCenter(item.getMemberId());
                }
            });

            // Appending "" turns the count into text; passing a bare int to setText would be read
            // as a string resource id.
            viewHolder.tv_member_num.setText(item.getPersonCount() + "");
            viewHolder.tv_contact_name.setText(item.getName());
            viewHolder.tv_mobile_no.setText(item.getPhone());
        }

        class ViewHolder {
            protected TextView tv_user_name;// 参与者或领队姓名
            protected CircleImageView iv_user_image;
            protected TextView tv_member_num;// 人数
            protected TextView tv_contact_name;// 联系人
            protected TextView tv_mobile_no;// 电话号码

        }
    }
}
