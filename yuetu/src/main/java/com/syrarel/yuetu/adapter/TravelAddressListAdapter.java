/*
 * Binds each continent entry to a row that shows its name and a collapsible strip of up to three
 * city labels. Tapping the row header toggles the strip, and tapping a city opens a list screen
 * for that city. setDataToViewHolder resets the row to collapsed on every bind, then fills the
 * labels through setCityInfo, which stores each city title as its label's tag. gotoTravelDetail
 * reads that tag back, so the click path depends on setCityInfo having filled the label.
 * Navigation casts the owner to TourTravelFragment and goes through its gotoActivityForResult.
 */
package com.syrarel.yuetu.adapter;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syrarel.acommon.ui.BaseListViewAdapter;
import com.syrarel.yuetu.AppConst;
import com.syrarel.yuetu.R;
import com.syrarel.yuetu.responsedto.TravelAddressRespDto;
import com.syrarel.yuetu.ui.TourTravelListActivity;
import com.syrarel.yuetu.ui.fragment.BaseYuetuFragment;
import com.syrarel.yuetu.ui.fragment.TourTravelFragment;
import com.syrarel.yuetu.utils.StringUtils;

import java.util.List;

public class TravelAddressListAdapter extends BaseListViewAdapter<TravelAddressRespDto.TravelAddressData,TravelAddressListAdapter.ViewHolder> implements AppConst {
    /**
     * Kept so city taps can start the next screen through the fragment; the fragment's activity is
     * also handed to the base adapter as its context.
     */
    private BaseYuetuFragment mOwner;

    public TravelAddressListAdapter(BaseYuetuFragment owner, List<TravelAddressRespDto.TravelAddressData> pList) {
        super(owner.getActivity(), pList);
        this.mOwner = owner;
    }

    @Override
    protected int getViewLayoutId(int position) {
        return R.layout.item_travel_address;
    }

    @Override
    protected ViewHolder newViewHolder(View convertView) {
        ViewHolder holder = new ViewHolder();
        holder.tv_continent_name= (TextView)convertView.findViewById(R.id.tv_continent_name);
        holder.tv_traveladdress_expand= (ImageView)convertView.findViewById(R.id.tv_traveladdress_expand);
        holder.cv_traveladdress_end_line= convertView.findViewById(R.id.cv_traveladdress_end_line);
        holder.ll_traveladdress_address= (LinearLayout)convertView.findViewById(R.id.ll_traveladdress_address);
        holder.rl_traveladdress= (RelativeLayout)convertView.findViewById(R.id.rl_traveladdress);
        holder.tv_traveladdress1= (TextView)convertView.findViewById(R.id.tv_traveladdress1);
        holder.tv_traveladdress2= (TextView)convertView.findViewById(R.id.tv_traveladdress2);
        holder.tv_traveladdress3= (TextView)convertView.findViewById(R.id.tv_traveladdress3);
        holder.cv_traveladdress_end_line2= convertView.findViewById(R.id.cv_traveladdress_end_line2);
        return holder;
    }

    @Override
    protected void setDataToViewHolder(int position, final ViewHolder viewHolder) {
        TravelAddressRespDto.TravelAddressData item = getItem(position);
        TravelAddressRespDto.ContinentData c = item.getContinent();
        final List<TravelAddressRespDto.CitysData> clist = item.getCitys();
        viewHolder.tv_continent_name.setText(c.getTitle());
        // Every bind starts collapsed, with the arrow icon, the end line shown and the city strip
        // hidden. Without this, a recycled row could keep the expanded state left by another
        // continent.
        viewHolder.tv_traveladdress_expand.setImageResource(R.drawable.rjt_btn);
        viewHolder.cv_traveladdress_end_line.setVisibility(View.VISIBLE);
        viewHolder.ll_traveladdress_address.setVisibility(View.GONE);
        // All three labels are cleared first, so a row reused from a continent with more cities
        // shows no leftover names or tags.
        setCityInfo(viewHolder.tv_traveladdress1, null);
        setCityInfo(viewHolder.tv_traveladdress2, null);
        setCityInfo(viewHolder.tv_traveladdress3, null);
        boolean isHasCity=false;
        if(clist!=null && clist.size()>0){
            isHasCity=true;
            // Only the first three cities are shown. For example, five cities fill labels 1 to 3
            // with cities 0 to 2 and the rest are not shown, while a single city fills label 1 and
            // leaves labels 2 and 3 invisible.
            if(clist.size()>2){
                setCityInfo(viewHolder.tv_traveladdress1, clist.get(0));
                setCityInfo(viewHolder.tv_traveladdress2, clist.get(1));
                setCityInfo(viewHolder.tv_traveladdress3, clist.get(2));
            }else if (clist.size()>1){
                setCityInfo(viewHolder.tv_traveladdress1, clist.get(0));
                setCityInfo(viewHolder.tv_traveladdress2, clist.get(1));
            }else if (clist.size()>0){
                setCityInfo(viewHolder.tv_traveladdress1, clist.get(0));
            }
        }
        // Copied into a final local so the anonymous listener can read it. A continent with a null
        // or empty city list gets a header that ignores taps.
        final boolean finalIsHasCity = isHasCity;
        viewHolder.rl_traveladdress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(finalIsHasCity){
                    // The expanded state is read from the strip's current visibility rather than
                    // stored anywhere, so it lives only in the view and resets on the next bind.
                    if(viewHolder.ll_traveladdress_address.getVisibility()!=View.VISIBLE) {
                        viewHolder.tv_traveladdress_expand.setImageResource(R.drawable.down_btn);
                        viewHolder.cv_traveladdress_end_line.setVisibility(View.GONE);
                        viewHolder.ll_traveladdress_address.setVisibility(View.VISIBLE);
                    }else{
                        viewHolder.tv_traveladdress_expand.setImageResource(R.drawable.rjt_btn);
                        viewHolder.cv_traveladdress_end_line.setVisibility(View.VISIBLE);
                        viewHolder.ll_traveladdress_address.setVisibility(View.GONE);
                    }
                }
            }
        });

        // All three labels use the same handler; the tapped label's tag tells gotoTravelDetail
        // which city was chosen.
        viewHolder.tv_traveladdress1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoTravelDetail(v);
            }
        });
        viewHolder.tv_traveladdress2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoTravelDetail(v);
            }
        });
        viewHolder.tv_traveladdress3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoTravelDetail(v);
            }
        });
    }
    /**
     * Hides and clears the label, then shows it with the city title as both text and tag, but only
     * when the city is present and its title is not empty; a city with a blank title leaves the
     * label invisible.
     */
    private void setCityInfo(TextView t,TravelAddressRespDto.CitysData city){
        t.setVisibility(View.INVISIBLE);
        t.setText("");
        t.setTag(null);
        if(city!=null && StringUtils.isNotEmpty(city.getTitle())){
            t.setText(city.getTitle());
            t.setTag(city.getTitle());
            t.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Builds the extras for the city list screen: a fixed pageId of 200, the city title taken from
     * the tapped label's tag as the search word, and a title parameter of "1". The screen is
     * started through the owning fragment, so any result comes back there.
     */
    private void gotoTravelDetail(View view) {
        Bundle bundle = new Bundle();
        bundle.putInt("pageId", 200);
        bundle.putString("param_tour_travel_word", view.getTag().toString());
        bundle.putString("param_title", "1");
        ((TourTravelFragment)mOwner).gotoActivityForResult(TourTravelListActivity.class, bundle);
    }

    /**
     * Caches one row's views so binding does not repeat findViewById lookups.
     */
    class ViewHolder {
        protected TextView tv_continent_name;
        protected ImageView tv_traveladdress_expand;
        protected View cv_traveladdress_end_line;
        protected LinearLayout ll_traveladdress_address;
        protected RelativeLayout rl_traveladdress;
        protected TextView tv_traveladdress1;
        protected TextView tv_traveladdress2;
        protected TextView tv_traveladdress3;
        protected View cv_traveladdress_end_line2;
    }
}
