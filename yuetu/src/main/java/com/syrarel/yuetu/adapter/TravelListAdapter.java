/*
 * Renders a day-by-day itinerary, with each row showing a day label, the schedule names as tags
 * and a vertical list of stops. setDataToViewHolder builds a new sub-view for every stop and fills
 * its image, titles and five-star rating. It also wires a tap that opens the stop's detail page
 * through the owning activity, then appends the sub-view to the row's container. The container is
 * emptied at the start of each bind, so recycled rows never pile up stops from earlier positions.
 */
package com.syrarel.yuetu.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import co.lujun.androidtagview.TagContainerLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.syrarel.acommon.ui.BaseListViewAdapter;
import com.syrarel.yuetu.AppConst;
import com.syrarel.yuetu.R;
import com.syrarel.yuetu.YueTuApplication;
import com.syrarel.yuetu.responsedto.GetTourTravelRespDto;
import com.syrarel.yuetu.ui.BaseYueTuActivity;

import java.util.List;

public class TravelListAdapter extends BaseListViewAdapter<GetTourTravelRespDto.TravelSchedulesData,TravelListAdapter.ViewHolder> implements AppConst {
    /**
     * Supplies the context for the star images created here and handles navigation to a stop's
     * detail page.
     */
    private BaseYueTuActivity mOwner;

    public TravelListAdapter(BaseYueTuActivity owner, List<GetTourTravelRespDto.TravelSchedulesData> pList) {
        super(owner, pList);
        this.mOwner = owner;
    }

    @Override
    protected int getViewLayoutId(int position) {
        return R.layout.item_detail_travel;
    }

    @Override
    protected ViewHolder newViewHolder(View convertView) {
        ViewHolder holder = new ViewHolder();
        holder.tv_days = (TextView)convertView.findViewById(R.id.tv_days);
        holder.iv_startplace= (ImageView)convertView.findViewById(R.id.iv_startplace);
        holder.iv_startpalce_line= (ImageView)convertView.findViewById(R.id.iv_startpalce_line);
        holder.tag_group= (TagContainerLayout)convertView.findViewById(R.id.tag_group);
        holder.ll_detail_travel_address= (LinearLayout)convertView.findViewById(R.id.ll_detail_travel_address);

        return holder;
    }

    @Override
    protected void setDataToViewHolder(int position, ViewHolder viewHolder) {
        GetTourTravelRespDto.TravelSchedulesData item = getItem(position);
        final List<GetTourTravelRespDto.ScheduleAddressesData> sa = item.getScheduleAddresses();
        viewHolder.tv_days.setText(item.getDays());
        // Old tags are removed before the new ones are set, so a recycled row shows only this
        // day's schedule names.
        viewHolder.tag_group.removeAllTags();
        viewHolder.tag_group.setTags(item.getScheduleName());
        //循环创建地址显示
        viewHolder.ll_detail_travel_address.removeAllViews();
        // The holder's per-stop fields are overwritten on every pass, so after the loop they point
        // at the last stop's views. They only serve as working references while each sub-view is
        // filled.
        for(int i=0;i<sa.size();i++){
            // The index is copied to a final local so the click listener can capture it; sa is
            // final for the same reason.
            final int finalI = i;
            // Inflated without a parent; it is attached to the row's container by addView at the
            // end of this iteration.
            View convertView = LayoutInflater.from(context).inflate(R.layout.item_detail_travel_address,null);
            viewHolder.iv_detail_headimg= (ImageView)convertView.findViewById(R.id.iv_detail_headimg);
            viewHolder.tv_detail_travel_title= (TextView)convertView.findViewById(R.id.tv_detail_travel_title);
            viewHolder.tv_detail_subtitle= (TextView)convertView.findViewById(R.id.tv_detail_subtitle);
            viewHolder.tv_traveldest= (TextView)convertView.findViewById(R.id.tv_traveldest);
            viewHolder.ll_travel_addressstar= (LinearLayout)convertView.findViewById(R.id.ll_travel_addressstar);
            viewHolder.iv_detail_endline= (ImageView)convertView.findViewById(R.id.iv_detail_endline);

            ImageLoader.getInstance().displayImage(sa.get(i).getHeadMap(),viewHolder.iv_detail_headimg, YueTuApplication.mNormalImageOptions);
            viewHolder.tv_detail_travel_title.setText(sa.get(i).getMainTitle());
            viewHolder.tv_detail_subtitle.setText(sa.get(i).getSubTitle());
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    gotoTourAddress(sa.get(finalI));
                }
            });

            //线结束
            if(i== sa.size()-1){
                // Only the last stop hides its connecting line, so the vertical line stops at the
                // final entry. With three stops, indices 0 and 1 keep the line and index 2 hides
                // it.
                viewHolder.iv_detail_endline.setVisibility(View.INVISIBLE);
            }
            viewHolder.ll_travel_addressstar.removeAllViews();
            // Five icons are drawn in the normal case: getStar() filled stars, then empty ones up
            // to five. A rating of 3 gives three filled and two empty stars, and a null rating
            // gives five empty stars. A rating above five draws that many filled stars and no
            // empty ones.
            if(sa.get(i).getStar()!=null){
                for(int j=0;j<sa.get(i).getStar();j++){
                    ImageView img = new ImageView(mOwner);
                    img.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT));
                    img.setImageResource(R.drawable.icos_star_on);
                    viewHolder.ll_travel_addressstar.addView(img);
                }
                for(int j=sa.get(i).getStar();j<5;j++){
                    ImageView img = new ImageView(mOwner);
                    img.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT));
                    img.setImageResource(R.drawable.icos_star);
                    viewHolder.ll_travel_addressstar.addView(img);
                }
            }else{
                for(int j=0;j<5;j++){
                    ImageView img = new ImageView(mOwner);
                    img.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT));
                    img.setImageResource(R.drawable.icos_star);
                    viewHolder.ll_travel_addressstar.addView(img);
                }
            }
            //增加到组件中
            viewHolder.ll_detail_travel_address.addView(convertView, i);
        }
    }

    /**
     * Opens the stop's detail page, passing its tour address id turned into a string by
     * concatenation with an empty string.
     */
    private void gotoTourAddress(GetTourTravelRespDto.ScheduleAddressesData sData) {
        mOwner.gotoAddrDetailPageById(""+sData.getTourAddressID());
    }
    /**
     * Holds the row's views plus working references to whichever stop sub-view was filled most
     * recently.
     */
    class ViewHolder {
        protected ImageView iv_detail_topline;
        protected ImageView iv_detail_icon;
        protected TextView tv_days;
        protected ImageView iv_startplace;
        protected ImageView iv_startpalce_line;
        protected TagContainerLayout tag_group;
        protected LinearLayout ll_detail_travel_address;
        protected ImageView iv_detail_headimg;
        protected TextView tv_detail_travel_title;
        protected TextView tv_detail_subtitle;
        protected TextView tv_traveldest;
        protected LinearLayout ll_travel_addressstar;
        protected ImageView iv_detail_endline;
    }
}
