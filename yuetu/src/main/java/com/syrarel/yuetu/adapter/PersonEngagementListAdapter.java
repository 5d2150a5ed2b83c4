/*
 * Feeds a RecyclerView with a person's engagement entries, each row showing the first picture, how
 * long ago it was created, the title, the appointment time, the address with its distance from the
 * current location, and member avatars. The adapter keeps the list reference it is given, so the
 * caller and the adapter share one list. addDataItem appends and refreshes everything, while
 * removeItem changes the list without notifying the view. The row click listener is handed to each
 * holder when it is created, so it must be set before the list first lays out rows. A tap on the
 * address opens a detail page, chosen by tour address id or by poiid.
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
import com.syrarel.yuetu.responsedto.HomepageEngagementRespDto;
import com.syrarel.yuetu.responsedto.TourInfoDto;
import com.syrarel.yuetu.ui.BaseYueTuActivity;
import com.syrarel.yuetu.ui.MainActivity;
import com.syrarel.yuetu.utils.DateTimeUtils;
import com.syrarel.yuetu.utils.OSSUtil;
import com.syrarel.yuetu.utils.StringUtils;
import com.syrarel.yuetu.utils.TourViewUtil;

import java.util.ArrayList;
import java.util.List;

public class PersonEngagementListAdapter extends RecyclerView.Adapter<PersonEngagementListAdapter.ViewHolder> implements AppConst{
    private PersonEngagementListAdapter.OnRecyclerViewItemClickListener mOnItemClickListener = null;
    private List<HomepageEngagementRespDto.DateInfo> dataList = null;
    private BaseYueTuActivity mActivity;

    public PersonEngagementListAdapter(BaseYueTuActivity owner, List<HomepageEngagementRespDto.DateInfo> list) {
        mActivity = owner;
        dataList = list;
        // A null list becomes an empty one, so getItemCount, removeItem and addDataItem never see
        // null.
        if(dataList==null) {
            dataList = new ArrayList<HomepageEngagementRespDto.DateInfo>();
        }
    }

    public void setOnItemClickListener(PersonEngagementListAdapter.OnRecyclerViewItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }
    /**
     * Removes the first equal element but does not notify the RecyclerView; the caller must
     * notify, or displayed rows will be out of step with the list.
     */
    public void removeItem(HomepageEngagementRespDto.DateInfo item){
        if (dataList.contains(item)) {
            dataList.remove(item);
        }
    }
    @Override
    public PersonEngagementListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_person_center_engagement, parent, false);
        // The current listener is captured here; holders created earlier keep whatever listener,
        // possibly null, was set when they were made.
        return new PersonEngagementListAdapter.ViewHolder(view, mOnItemClickListener);
    }

    @Override
    public void onBindViewHolder(PersonEngagementListAdapter.ViewHolder viewHolder, int position) {
        final HomepageEngagementRespDto.DateInfo item = dataList.get(position);
        // The placeholder is set first so a recycled row does not keep the previous entry's image
        // when this entry has no pictures.
        viewHolder.iv_img.setImageResource(R.color.default_background);
        if (item.getPictures() != null&&item.getPictures().size() > 0) {
            CommonKit.showImage(viewHolder.iv_img, OSSUtil.getImageUrl(item.getPictures().get(0)));
        }
        viewHolder.tv_create_time.setText(DateTimeUtils.getTimeElapse(item.getCreateAt()));
        viewHolder.tv_title.setText(item.getTitle());
        // A blank appointment time clears the text rather than leaving the value from a recycled
        // row.
        if(StringUtils.isNotBlank(item.getDateTime())){
            viewHolder.tv_date_time.setText(DateTimeUtils.getTimeAppoint(item.getDateTime()));
        }else{
            viewHolder.tv_date_time.setText("");
        }
        // Coordinates arrive as strings and are parsed with Double.parseDouble, which throws
        // NumberFormatException on non-numeric text; the distance is measured against the location
        // held by MainActivity and appended in parentheses after the address.
        if(item.getLatitude() != null && item.getLongitude() != null){
            String distance =  TourViewUtil.getDistanceStr(Double.parseDouble(item.getLatitude()), Double.parseDouble(item.getLongitude()), MainActivity.getLat(), MainActivity.getLng());
            viewHolder.tv_address.setText(item.getAddress()+"("+distance+")");
        }else{
            viewHolder.tv_address.setText(item.getAddress());
        }
        // A new listener is attached on each bind so it captures this row's item; a tour address
        // id takes precedence over a poiid, and with neither the tap does nothing.
        viewHolder.tv_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(item.getTourAddressID()!=null){
                    mActivity.gotoAddrDetailPageById(item.getTourAddressID());
                }else if(StringUtils.isNotBlank(item.getPoiid())){
                    TourInfoDto tour = new TourInfoDto();
                    tour.setPoiid(item.getPoiid());
                    tour.setTTAddress(item.getAddress());
                    // Latitude and longitude are joined with a comma, e.g. 30.5 and 120.1 give
                    // "30.5,120.1".
                    tour.setCoordinate(item.getLatitude()+","+item.getLongitude());
                    mActivity.gotoDetailPageByPoiid(tour);
                }
            }
        });
        // Avatars from the holder's previous binding are removed before new ones are added.
        viewHolder.ll_member_imgs.removeAllViews();
        if(item.getMembers()!=null&&item.getMembers().size()>0) {
            viewHolder.ll_member_imgs.setVisibility(View.VISIBLE);
            // Indices 0 to 5 get member avatars and index 6 gets the more icon, after which the
            // loop stops; e.g. 10 members show 6 avatars plus the icon, and exactly 7 members also
            // show 6 avatars plus the icon.
            for(int i=0; i<item.getMembers().size(); i++){
                // Inflating against the container without attaching gives the image the
                // container's layout params; it is added explicitly below.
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

    }

    /**
     * Appends to the shared list and redraws every row rather than only the inserted range.
     */
    public void addDataItem(List<HomepageEngagementRespDto.DateInfo> itemList) {
        dataList.addAll(itemList);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private PersonEngagementListAdapter.OnRecyclerViewItemClickListener mListener;
        protected ImageView iv_img;
        protected TextView tv_create_time;
        protected TextView tv_title;
        protected TextView tv_date_time;
        protected TextView tv_address;
        protected LinearLayout ll_member_imgs;

        public ViewHolder(View convertView, PersonEngagementListAdapter.OnRecyclerViewItemClickListener listener) {
            super(convertView);
            mListener = listener;
            convertView.setOnClickListener(this);
            iv_img = (ImageView) convertView.findViewById(R.id.iv_img);
            tv_create_time = (TextView) convertView.findViewById(R.id.tv_create_time);
            tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            tv_date_time = (TextView) convertView.findViewById(R.id.tv_date_time);
            tv_address = (TextView) convertView.findViewById(R.id.tv_address);
            ll_member_imgs = (LinearLayout) convertView.findViewById(R.id.ll_member_imgs);
        }

        @Override
        public void onClick(View v) {
            if (mListener != null) {
                // getAdapterPosition can be RecyclerView.NO_POSITION (-1) if the row was removed
                // and layout has not yet caught up, so listeners should check for it.
                mListener.onItemClick(v, getAdapterPosition());
            }
        }
    }

    public static interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, int position);
    }
}
