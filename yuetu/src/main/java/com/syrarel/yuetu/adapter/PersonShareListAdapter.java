/*
 * Feeds a RecyclerView with a person's shared entries, each row showing the first picture, how
 * long ago it was created, the title, county and city with distance, member avatars and the
 * participant limit. It keeps the list reference it is given, and the click listener is passed to
 * holders when they are created, so it should be set before the first layout. addDataItem appends
 * and redraws, while removeItem edits the list without notifying the view. Tapping the address
 * opens a detail page only when the entry has a tour address id.
 */
package com.syrarel.yuetu.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syrarel.yuetu.AppConst;
import com.syrarel.yuetu.R;
import com.syrarel.yuetu.kits.CommonKit;
import com.syrarel.yuetu.responsedto.ShareListRespDto;
import com.syrarel.yuetu.ui.BaseYueTuActivity;
import com.syrarel.yuetu.ui.MainActivity;
import com.syrarel.yuetu.utils.DateTimeUtils;
import com.syrarel.yuetu.utils.OSSUtil;
import com.syrarel.yuetu.utils.TourViewUtil;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

public class PersonShareListAdapter extends RecyclerView.Adapter<PersonShareListAdapter.ViewHolder> implements AppConst {
    private OnRecyclerViewItemClickListener mOnItemClickListener = null;
    private List<ShareListRespDto.ShareInfo> dataList = null;
    private BaseYueTuActivity mActivity;

    public PersonShareListAdapter(BaseYueTuActivity owner, List<ShareListRespDto.ShareInfo> list) {
        mActivity = owner;
        dataList = list;
        // A null list becomes an empty one so count and add operations never see null.
        if(dataList==null) {
            dataList = new ArrayList<ShareListRespDto.ShareInfo>();
        }

    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }
    /**
     * Only the list changes here; the caller must notify the adapter for the view to update.
     */
    public void removeItem(ShareListRespDto.ShareInfo item){
        if (dataList.contains(item)) {
            dataList.remove(item);
        }
    }
    @Override
    public PersonShareListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_person_center_share, parent, false);
        return new PersonShareListAdapter.ViewHolder(view, mOnItemClickListener);
    }

    @Override
    public void onBindViewHolder(PersonShareListAdapter.ViewHolder viewHolder, int position) {
        final ShareListRespDto.ShareInfo item = dataList.get(position);
        // The placeholder is set first so a reused row without pictures loses the earlier image.
        viewHolder.iv_img.setImageResource(R.color.default_background);
        if (item.getPictures() != null&&item.getPictures().size() > 0) {
            CommonKit.showImage(viewHolder.iv_img, OSSUtil.getImageUrl(item.getPictures().get(0)));
        }
        viewHolder.tv_create_time.setText(DateTimeUtils.getTimeElapse(item.getCreateAt()));
        viewHolder.tv_title.setText(item.getTitle());
        // Both coordinates must be present and numeric strings; the distance to MainActivity's
        // stored location follows the place in parentheses.
        if(item.getLatitude() != null && item.getLongitude() != null){
            String distance =  TourViewUtil.getDistanceStr(Double.parseDouble(item.getLatitude()), Double.parseDouble(item.getLongitude()), MainActivity.getLat(), MainActivity.getLng());
            // The county and city are joined by a middle dot, e.g. county A and city B give "A·B",
            // with the distance appended when coordinates exist.
            viewHolder.tv_address.setText(item.getCountyName()+"\u00b7"+item.getCityName()+"("+distance+")");
        }else{
            viewHolder.tv_address.setText(item.getCountyName()+"\u00b7"+item.getCityName());
        }
        // Unlike the engagement list there is no poiid fallback, so without a tour address id the
        // tap does nothing.
        viewHolder.tv_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(item.getTourAddressID()!=null){
                    mActivity.gotoAddrDetailPageById(item.getTourAddressID());
                }
            }
        });
        // Clearing the container first stops avatars from accumulating across rebinds of the same
        // holder.
        viewHolder.ll_member_imgs.removeAllViews();
        if(item.getMembers()!=null&&item.getMembers().size()>0) {
            viewHolder.ll_member_imgs.setVisibility(View.VISIBLE);
            // At most seven images are added: avatars for the first six members, then the more
            // icon at index 6, after which the loop ends.
            for(int i=0; i<item.getMembers().size(); i++){
                ImageView img = (ImageView) LayoutInflater.from(mActivity).inflate(R.layout.item_member_img, viewHolder.ll_member_imgs, false);
                if(i==6){
                    img.setImageResource(R.drawable.user_header_more);
                    viewHolder.ll_member_imgs.addView(img);
                    break;
                }else {
                    CommonKit.showImage(img, item.getMembers().get(i).getHeadImg());
                    viewHolder.ll_member_imgs.addView(img);
                }
            }
        }else {
            viewHolder.ll_member_imgs.setVisibility(View.GONE);
        }
        // A limit of 0 means unlimited; any other value fills the first placeholder of the format
        // string, and MessageFormat groups digits by locale, so 1200 may show as "1,200".
        if(item.getPersonLimit()==0){
            viewHolder.tv_people_limit.setText(mActivity.getString(R.string.no_limit));
        }else{
            viewHolder.tv_people_limit.setText(MessageFormat.format(mActivity.getString(R.string.share_people_max), item.getPersonLimit()));
        }
    }

    /**
     * Appends to the shared list and redraws all rows.
     */
    public void addDataItem(List<ShareListRespDto.ShareInfo> itemList) {
        dataList.addAll(itemList);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private OnRecyclerViewItemClickListener mListener;
        protected ImageView iv_img;
        protected TextView tv_create_time;
        protected TextView tv_title;
        protected TextView tv_people_limit;
        protected TextView tv_address;
        protected LinearLayout ll_member_imgs;

        public ViewHolder(View convertView, OnRecyclerViewItemClickListener listener) {
            super(convertView);
            mListener = listener;
            // The whole row is clickable and reports through the listener given at creation.
            convertView.setOnClickListener(this);
            iv_img = (ImageView) convertView.findViewById(R.id.iv_img);
            tv_create_time = (TextView) convertView.findViewById(R.id.tv_create_time);
            tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            tv_people_limit = (TextView) convertView.findViewById(R.id.tv_people_limit);
            tv_address = (TextView) convertView.findViewById(R.id.tv_address);
            ll_member_imgs = (LinearLayout) convertView.findViewById(R.id.ll_member_imgs);
        }

        @Override
        public void onClick(View v) {
            if (mListener != null) {
                // The position may be RecyclerView.NO_POSITION (-1) during pending removals, so
                // listeners should check it before indexing.
                mListener.onItemClick(v, getAdapterPosition());
            }
        }
    }

    public static interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, int position);
    }
}
