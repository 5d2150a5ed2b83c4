/*
 * Lists contacts in groups by letter on top of BaseAlphaIndexListAdapter, which also receives the
 * QuickAlphabeticBar. Each row shows the contact's name and a default head image. A letter header
 * appears only when the row's letter differs from the row above. An action area follows, chosen by
 * the contact's status code. Both action buttons carry the contact's login ID and row position as
 * tags. Their click handlers pass the tagged button to dialog methods of the hosting
 * BaseYueTuActivity. Headers are right only if the data list is sorted by the letter
 * StringUtils.getAlpha gives for each name.
 */
package com.syrarel.yuetu.adapter;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syrarel.yuetu.AppConst;
import com.syrarel.yuetu.R;
import com.syrarel.yuetu.component.QuickAlphabeticBar;
import com.syrarel.yuetu.responsedto.GetContactinfoRespDto;
import com.syrarel.yuetu.ui.BaseYueTuActivity;
import com.syrarel.yuetu.utils.StringUtils;

import java.util.List;

public class ContactListAdapter
        extends BaseAlphaIndexListAdapter<GetContactinfoRespDto.Data, ContactListAdapter.ViewHolder> implements AppConst {

    public ContactListAdapter(Context context, List<GetContactinfoRespDto.Data> dataList, QuickAlphabeticBar alpha) {
        super(context, dataList, alpha);
    }

    @Override
    protected int getViewLayoutId(int position) {
        return R.layout.item_contact_list;
    }

    @Override
    protected ViewHolder newViewHolder(View convertView) {
        ViewHolder holder = new ViewHolder();
        holder.iv_contact_head = (ImageView) convertView.findViewById(R.id.iv_contact_head);
        holder.alpha = (TextView) convertView.findViewById(R.id.alpha);
        holder.tv_contact_name = (TextView) convertView.findViewById(R.id.tv_contact_name);
        holder.tv_yuetu_name = (TextView) convertView.findViewById(R.id.tv_yuetu_name);
        holder.btn_add_friend = (Button) convertView.findViewById(R.id.btn_add_friend);
        holder.btn_invite = (Button) convertView.findViewById(R.id.btn_invite);
        holder.tv_contact_status = (TextView) convertView.findViewById(R.id.tv_contact_status);
        holder.tv_yuetu_name = (TextView) convertView.findViewById(R.id.tv_yuetu_name);
        holder.ll_option = (LinearLayout) convertView.findViewById(R.id.ll_option);

        return holder;
    }


    @Override
    protected void setDataToViewHolder(int position, ContactListAdapter.ViewHolder viewHolder) {
        GetContactinfoRespDto.Data contact = getItem(position);
        viewHolder.tv_contact_name.setText(contact.getName());
        // Every row gets the same default head image; nothing per contact is loaded.
        viewHolder.iv_contact_head.setImageResource(R.drawable.user_headerimg);

        // 添加好友或邀请
        viewHolder.btn_invite.setTag(R.id.tag_first, contact.getLoginID());
        viewHolder.btn_invite.setTag(R.id.tag_second, Integer.valueOf(position));
        viewHolder.btn_add_friend.setTag(R.id.tag_first, contact.getLoginID());
        viewHolder.btn_add_friend.setTag(R.id.tag_second, Integer.valueOf(position));
        // Binding only stays correct across reuse because each status branch sets all three action
        // views.
        setVisibility(viewHolder, contact.getStatus());

        String currentStr = StringUtils.getAlpha(contact.getName());
        // For position 0 the previous value is " ", so the first row shows a header unless its own
        // letter is " ". With getAlpha letters A, A, B, rows 0 and 2 show headers and row 1 hides
        // its header.
        String previewStr = (position - 1) >= 0 ? StringUtils.getAlpha(getDataList().get(position - 1).getName()) : " ";
        if (!previewStr.equals(currentStr)) {
            viewHolder.alpha.setVisibility(View.VISIBLE);
            viewHolder.alpha.setText(currentStr);
        } else {
            // GONE removes the header's space, so rows inside a group are shorter than the first
            // row of the group.
            viewHolder.alpha.setVisibility(View.GONE);
        }
    }

    // status: 0 邀请, 1 已添加, 2 申请中, 3 可添加好友
    public void setVisibility(ViewHolder viewHolder, Integer status) {
        if (status.intValue() == 0) {
            viewHolder.btn_invite.setVisibility(View.VISIBLE);
            // The click handler casts context to BaseYueTuActivity, so this adapter must be built
            // with such an activity or a tap throws ClassCastException. A new listener replaces
            // the old one on each bind.
            viewHolder.btn_invite.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((BaseYueTuActivity) context).showSendApplyDialog(v);
                }
            });
            viewHolder.btn_add_friend.setVisibility(View.GONE);
            viewHolder.tv_contact_status.setVisibility(View.GONE);
        } else if (status.intValue() == 1) {
            viewHolder.btn_invite.setVisibility(View.GONE);
            viewHolder.btn_add_friend.setVisibility(View.GONE);
            viewHolder.tv_contact_status.setVisibility(View.VISIBLE);
            viewHolder.tv_contact_status.setText(context.getString(R.string.added));
        } else if (status.intValue() == 2) {
            viewHolder.btn_invite.setVisibility(View.GONE);
            viewHolder.btn_add_friend.setVisibility(View.GONE);
            viewHolder.tv_contact_status.setVisibility(View.VISIBLE);
            viewHolder.tv_contact_status.setText(context.getString(R.string.apply));
        } else if (status.intValue() == 3) {
            viewHolder.btn_invite.setVisibility(View.GONE);
            viewHolder.btn_add_friend.setVisibility(View.VISIBLE);
            // Like the invite button, the button is passed to the activity with its login-ID and
            // position tags on it.
            viewHolder.btn_add_friend.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((BaseYueTuActivity) context).showSendDialog(v);
                }
            });
            viewHolder.tv_contact_status.setVisibility(View.GONE);
        } else {
            viewHolder.btn_invite.setVisibility(View.GONE);
            viewHolder.btn_add_friend.setVisibility(View.GONE);
            viewHolder.tv_contact_status.setVisibility(View.GONE);
        }
    }

    /**
     * Caches the row's views found in newViewHolder for reuse when binding.
     */
    class ViewHolder {
        protected TextView alpha;
        protected ImageView iv_contact_head;
        protected TextView tv_contact_name;
        protected TextView tv_yuetu_name;
        protected Button btn_invite;
        protected TextView tv_contact_status;
        protected LinearLayout ll_option;
        protected Button btn_add_friend;
    }
}
