/*
 * Lists the shares the user created, each with its first picture, title and joined-member count.
 * When at least one member has joined, a link opens the member list screen, passing the share's
 * members wrapped in a DataContainer. The hosting activity is taken from the owning fragment when
 * the adapter is built.
 */
package com.syrarel.yuetu.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.syrarel.acommon.ui.BaseListViewAdapter;
import com.syrarel.yuetu.AppConst;
import com.syrarel.yuetu.R;
import com.syrarel.yuetu.YueTuApplication;
import com.syrarel.yuetu.dto.DataContainer;
import com.syrarel.yuetu.responsedto.ShareListRespDto;
import com.syrarel.yuetu.responsedto.ShareMemberInfo;
import com.syrarel.yuetu.ui.BaseYueTuActivity;
import com.syrarel.yuetu.ui.ShareMemberListActivity;
import com.syrarel.yuetu.ui.fragment.BaseYuetuFragment;
import com.syrarel.yuetu.utils.OSSUtil;

import java.text.MessageFormat;
import java.util.List;

public class ShareCreateListAdapter extends BaseListViewAdapter<ShareListRespDto.ShareInfo, ShareCreateListAdapter.ViewHolder> implements AppConst {

    private BaseYueTuActivity mActivity;

    public ShareCreateListAdapter(BaseYuetuFragment owner, List<ShareListRespDto.ShareInfo> pList) {
        super(owner.getActivity(), pList);
        // The fragment must already be attached to a BaseYueTuActivity here, because the activity
        // is cast once and then kept for formatting strings and starting screens.
        this.mActivity = (BaseYueTuActivity) owner.getActivity();
    }

    @Override
    protected int getViewLayoutId(int position) {
        return R.layout.item_share_create;
    }

    @Override
    protected ViewHolder newViewHolder(View convertView) {
        ViewHolder holder = new ViewHolder();
        holder.iv_img = (ImageView) convertView.findViewById(R.id.iv_img);
        holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
        holder.tv_member_count = (TextView) convertView.findViewById(R.id.tv_member_count);
        holder.tv_view_members = (TextView) convertView.findViewById(R.id.tv_view_members);
        return holder;
    }

    @Override
    protected void setDataToViewHolder(int position, final ViewHolder viewHolder) {
        final ShareListRespDto.ShareInfo item = getItem(position);

        // Only the first picture is shown; a null list or an empty list both fall to the else
        // branch.
        if (item.getPictures() != null && item.getPictures().size() > 0) {
            ImageLoader.getInstance().displayImage(OSSUtil.getImageUrl(item.getPictures().get(0)),
                    viewHolder.iv_img, YueTuApplication.mNormalImageOptions);
        } else {
            // Any pending load is cancelled before the image is cleared, so a download started for
            // the row this view showed before cannot fill it in later.
            ImageLoader.getInstance().cancelDisplayTask(viewHolder.iv_img);
            viewHolder.iv_img.setImageDrawable(null);
        }
        viewHolder.tv_title.setText(item.getTitle());
        // The join count is passed as the first argument to MessageFormat, together with the
        // pattern from the string resource.
        viewHolder.tv_member_count.setText(MessageFormat.format(mActivity.getString(R.string.share_member_count_info), item.getHasJoinCount()));
        if (item.getHasJoinCount() > 0) {
            // The listener reads the item captured at bind time, so each tap opens the members of
            // the share this row currently shows.
            viewHolder.tv_view_members.setEnabled(true);
            viewHolder.tv_view_members.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mActivity, ShareMemberListActivity.class);
                    DataContainer<ShareMemberInfo> dc = new DataContainer<>(item.getMembers());
                    intent.putExtra("parameter_dto", dc);
                    mActivity.startActivity(intent);
                }
            });
        } else {
            // A disabled view does not deliver clicks, so a listener left from an earlier binding
            // does not run for a share with no members.
            viewHolder.tv_view_members.setEnabled(false);
        }

    }

    class ViewHolder {
        protected ImageView iv_img;
        protected TextView tv_title;
        protected TextView tv_member_count;
        protected TextView tv_view_members;
    }

}
