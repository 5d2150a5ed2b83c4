/*
 * Shows a group's members in a list that starts with action cells. An add cell is always at
 * position 0, and a remove cell is at position 1 when the viewer is the master. getCount adds
 * these extra cells to the member count, and setDataToViewHolder maps later positions back to
 * members by subtracting the same offset. The master badge goes on the first member cell, which is
 * whichever member sits at index 0 of the list.
 */
package com.syrarel.yuetu.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrarel.acommon.ui.BaseListViewAdapter;
import com.syrarel.yuetu.R;
import com.syrarel.yuetu.kits.CommonKit;
import com.syrarel.yuetu.model.FriendModel;
import com.syrarel.yuetu.utils.StringUtils;

import java.util.List;

public class TribeMemberAdapter extends BaseListViewAdapter<FriendModel, TribeMemberAdapter.ViewHolder> {

    /**
     * Kept alongside the base adapter's data to compute getCount and to look up members by offset.
     */
    private List<FriendModel> mList;
    private boolean mIsMaster;

    public TribeMemberAdapter(Context context, List<FriendModel> dataList, boolean isMaster) {
        super(context, dataList);
        this.mList = dataList;
        this.mIsMaster = isMaster;
    }

    @Override
    protected int getViewLayoutId(int i) {
        return R.layout.item_tribe_member;
    }

    @Override
    protected ViewHolder newViewHolder(View view) {
        ViewHolder holder = new ViewHolder();
        holder.iv_head = (ImageView)view.findViewById(R.id.iv_head);
        holder.tv_master = (TextView)view.findViewById(R.id.tv_master);
        holder.tv_name = (TextView)view.findViewById(R.id.tv_name);
        return holder;
    }

    @Override
    public int getCount() {
        int count = mList.size();
        // Three members give 5 cells for a master (add, remove and three members) and 4 cells
        // otherwise; an empty list still yields the add cell.
        return mIsMaster ? count + 2 : count + 1;
    }

    @Override
    protected void setDataToViewHolder(int position, ViewHolder viewHolder) {
        if (position == 0) {
            viewHolder.tv_name.setText("添加");
            viewHolder.tv_master.setVisibility(View.GONE);
            viewHolder.iv_head.setImageResource(R.drawable.icons_jia_btn);
            return;
        }

        if (mIsMaster && position == 1) {
            viewHolder.tv_name.setText("移除");
            viewHolder.tv_master.setVisibility(View.GONE);
            viewHolder.iv_head.setImageResource(R.drawable.icons_jian_btn);
            return;
        }
        // Offset of the first member cell; for a master, position 4 maps to mList index 2.
        int tmpPosition = mIsMaster ? 2 : 1;
        FriendModel friendModel = mList.get(position - tmpPosition);
        viewHolder.tv_name.setText(friendModel.getName());
        // Falls back to the default head image when no URL is set, which also replaces any image
        // left in a recycled cell.
        if (StringUtils.isNotEmpty(friendModel.getHeadimg())) {
            CommonKit.showImage(viewHolder.iv_head, friendModel.getHeadimg());
        } else {
            viewHolder.iv_head.setImageResource(R.drawable.user_headerimg);
        }

        // The badge is shown only on the first member cell, which is position 2 or 1 depending on
        // the offset. Every other cell hides it explicitly because cells are reused.
        if (mIsMaster) {
            if (position == 2) {
                viewHolder.tv_master.setVisibility(View.VISIBLE);
            } else {
                viewHolder.tv_master.setVisibility(View.GONE);
            }
        } else {
            if (position == 1) {
                viewHolder.tv_master.setVisibility(View.VISIBLE);
            } else {
                viewHolder.tv_master.setVisibility(View.GONE);
            }
        }
    }

    class ViewHolder {
        protected ImageView iv_head;
        protected TextView tv_master;
        protected TextView tv_name;
    }
}
