/*
 * Lists groups the user can pick from, with each row showing the group's avatar and name. What a
 * tap does depends on mType. With no type, it opens that group's chat and calls
 * TribeSelectActivity.finishPreActivity. With a type set, it fills the activity's pending share
 * data with the group as the conversation target and sets that as the activity result. In both
 * cases the selection activity is finished afterwards.
 */
package com.syrarel.yuetu.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.mobileim.conversation.YWConversationType;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.syrarel.acommon.kits.ApplicationKit;
import com.syrarel.acommon.kits.StringKit;
import com.syrarel.acommon.ui.BaseListViewAdapter;
import com.syrarel.yuetu.AppConst;
import com.syrarel.yuetu.R;
import com.syrarel.yuetu.YueTuApplication;
import com.syrarel.yuetu.dto.ShareToFriendDto;
import com.syrarel.yuetu.openim.OpenIMManager;
import com.syrarel.yuetu.responsedto.TourInfoDto;
import com.syrarel.yuetu.responsedto.TribeSelectDto;
import com.syrarel.yuetu.ui.ContactListActivity;
import com.syrarel.yuetu.ui.TribeSelectActivity;

import java.util.List;

public class TribeSelectAdapter extends BaseListViewAdapter<TribeSelectDto, TribeSelectAdapter.ViewHolder> implements AppConst {

    /**
     * Chooses what a tap does: a value that StringKit.isEmpty reports as empty opens the chat, and
     * any other value shares to the group.
     */
    private String mType;
    /**
     * Serves as the launching context, as the source of the share data and as the activity that
     * gets finished.
     */
    private TribeSelectActivity mActivity;
    public TribeSelectAdapter(TribeSelectActivity owner, List<TribeSelectDto> pList,String type) {
        super(owner, pList);
        this.mType=type;
        this.mActivity=owner;
    }

    @Override
    protected int getViewLayoutId(int position) {
        return R.layout.item_tribe_selected;
    }

    @Override
    protected ViewHolder newViewHolder(View convertView) {
        ViewHolder holder = new ViewHolder();
        holder.v_item = convertView.findViewById(R.id.v_item);
        holder.tv_tribe_name = (TextView)convertView.findViewById(R.id.tv_tribe_name);
        holder.iv_avatar = (ImageView)convertView.findViewById(R.id.iv_avatar);
        return holder;
    }

    @Override
    protected void setDataToViewHolder(int position, final ViewHolder viewHolder) {
        final TribeSelectDto dto = getItem(position);
        ImageLoader.getInstance().displayImage(dto.getAvatarUrl(), viewHolder.iv_avatar, YueTuApplication.mNormalImageOptions);
        viewHolder.tv_tribe_name.setText(dto.getTribeName());
        viewHolder.v_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (StringKit.isEmpty(mType)) {
                    OpenIMManager.getInstance().openTribeChatActivity(mActivity,dto.getTribeId(), false);
                    TribeSelectActivity.finishPreActivity();
                }
                //分享给群逻辑
                else{
                    // The conversation type and the group id, as a string, are written onto the
                    // activity's share dto. It is returned under param_share_data with RESULT_OK
                    // for the calling screen to read.
                    Intent intent = new Intent();
                    ShareToFriendDto dataDto = mActivity.getShareToFriendDto();
                    dataDto.setConversationType(YWConversationType.Tribe.getValue());
                    dataDto.setConversationId(String.valueOf(dto.getTribeId()));
                    intent.putExtra("param_share_data", dataDto);
                    mActivity.setResult(Activity.RESULT_OK,intent);

                }
                // Runs after both branches, so a tap always closes the selection screen, whether
                // it opened a chat or set a result.
                ApplicationKit.finish(mActivity);
                }
        });
    }


    private void showAddress(TourInfoDto item) {
        mActivity.gotoDetailPageByPoiid(item);
    }

    private void alertUsingAddressBook(){
        gotoExpressGratitude();
    }


    private void gotoExpressGratitude() {
        Intent intent = new Intent(mActivity, ContactListActivity.class);
        mActivity.startActivityForResult(intent, 1);
    }

    /**
     * Holds one row's tappable root, name label and avatar.
     */
    class ViewHolder {
        protected View v_item;
        protected TextView tv_tribe_name;
        protected ImageView iv_avatar;
    }
}
