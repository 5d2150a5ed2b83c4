/*
 * Lists asset records, each showing the source of the amount, its time and the signed amount. The
 * source code is mapped to a localized label, the timestamp is formatted by DateUtils, and
 * positive amounts get a plus sign. addData appends records and updateData replaces them; both
 * refresh the list only when given a non-empty list.
 */
package com.zaltaria.tourism.adapters;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.zaltaria.tourism.R;
import com.zaltaria.tourism.dataInfo.AssetInfo;
import com.zaltaria.tourism.utils.DateUtils;
import com.zaltaria.tourism.utils.ResourcesUtils;

import java.util.List;

public class MyAssetAdapter extends BaseListViewAdapter<AssetInfo, MyAssetAdapter.ViewHolder> implements View.OnClickListener {

    private int type=0;
    private Context mContext;
    public MyAssetAdapter(Context context, List<AssetInfo> dataList) {
        super(context, dataList);
        this.mContext = context;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Appends to the list from getDataList and redraws. A null or empty argument is ignored, so no
     * refresh happens when there is nothing to add.
     */
    public void addData(List<AssetInfo> data){
        if(data!=null&&data.size()!=0) {
            getDataList().addAll(data);
            notifyDataSetChanged();
        }
    }

    /**
     * Replaces the contents in place, so the adapter keeps the same list object. A null or empty
     * argument leaves the old rows, so this never clears the list.
     */
    public void updateData(List<AssetInfo> data) {
        if(data!=null&&data.size()!=0) {
            List<AssetInfo> dataListedit = getDataList();
            dataListedit.clear();
            dataListedit.addAll(data);
            notifyDataSetChanged();
        }
    }
    @Override
    protected ViewHolder newViewHolder(View view) {
        ViewHolder viewHolder = new ViewHolder();
        viewHolder.tv_asset_source =  view.findViewById(R.id.tv_asset_source);
        viewHolder.tv_asset_time = view.findViewById(R.id.tv_asset_time);
        viewHolder.tv_asset_amount =  view.findViewById(R.id.tv_asset_amount);
        return viewHolder;
    }

    @Override
    protected int setDataToViewHolder(int position, ViewHolder viewHolder) {
        AssetInfo assetInfo = getItem(position);
        // A source outside these cases leaves the label as the cell last had it.
        switch (assetInfo.source){
            case "registered":
                viewHolder.tv_asset_source.setText(ResourcesUtils.getString(R.string.asset_record_registered));
                break;
            case "login":
                viewHolder.tv_asset_source.setText(ResourcesUtils.getString(R.string.asset_record_login));
                break;
            case "invited":
                viewHolder.tv_asset_source.setText(ResourcesUtils.getString(R.string.asset_record_invited));
                break;
            case "beinvited":
                viewHolder.tv_asset_source.setText(ResourcesUtils.getString(R.string.asset_record_beinvited));
                break;
            case "oldman":
                viewHolder.tv_asset_source.setText(ResourcesUtils.getString(R.string.asset_record_oldman));
                break;
            case "UGC":
                // For user-generated entries the remark becomes the label, unless it is the
                // literal text "null", in which case the generic UGC string is used.
                if (!assetInfo.remark.equals("null")) {
                    viewHolder.tv_asset_source.setText(assetInfo.remark);
                } else {
                    viewHolder.tv_asset_source.setText(ResourcesUtils.getString(R.string.asset_record_ugc));
                }
                break;
            default:break;
        }
        // ctime is turned into text before formatting, because DateUtils.timeToDate is called with
        // a string.
        viewHolder.tv_asset_time.setText(DateUtils.timeToDate(""+assetInfo.ctime));
        // Negative amounts already carry their minus sign; others get a plus, so 5 shows "+5", 0
        // shows "+0" and -3 shows "-3".
        viewHolder.tv_asset_amount.setText(assetInfo.amount<0?String.valueOf(assetInfo.amount):"+"+assetInfo.amount);
        return position;
    }


    @Override
    protected int getViewLayoutId(int position) {
        return R.layout.cell_my_asset;
    }

    @Override
    public void onClick(View view) {

    }

    static class ViewHolder {
        TextView tv_asset_source;
        TextView tv_asset_time;
        TextView tv_asset_amount;
    }
}
