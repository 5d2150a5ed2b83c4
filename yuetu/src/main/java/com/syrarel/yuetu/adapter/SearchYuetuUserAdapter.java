/*
 * Shows user search results in an alphabet-indexed list, with a letter header each time the first
 * letter of the name changes. For each result, setVisibility decides from the logged-in user and
 * the result's flags whether to show an add-friend button, an "added" or "apply" status text, or
 * neither. The add button stores the user's login id and row position as view tags, and then hands
 * the button to the hosting activity's send dialog.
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
import com.syrarel.yuetu.dao.LoginUserDao;
import com.syrarel.yuetu.kits.CommonKit;
import com.syrarel.yuetu.responsedto.CustomerSearchRespDto;
import com.syrarel.yuetu.ui.BaseYueTuActivity;
import com.syrarel.yuetu.utils.StringUtils;

import java.util.List;

/**
 * 用户查找列表adapter
 */
public class SearchYuetuUserAdapter extends BaseAlphaIndexListAdapter<CustomerSearchRespDto.Data, SearchYuetuUserAdapter.ViewHolder> implements AppConst {

    public SearchYuetuUserAdapter(Context context, List<CustomerSearchRespDto.Data> dataList, QuickAlphabeticBar alpha) {
        super(context, dataList, alpha);
    }

    @Override
    protected int getViewLayoutId(int position) {
        return R.layout.item_search_yuetu_user;
    }

    @Override
    protected ViewHolder newViewHolder(View convertView) {
        ViewHolder holder = new ViewHolder();
        holder.iv_contact_head = (ImageView) convertView.findViewById(R.id.iv_contact_head);
        holder.alpha = (TextView) convertView.findViewById(R.id.alpha);
        holder.tv_contact_name = (TextView) convertView.findViewById(R.id.tv_contact_name);
        holder.tv_yuetu_name = (TextView) convertView.findViewById(R.id.tv_yuetu_name);
        holder.btn_add_friend = (Button) convertView.findViewById(R.id.btn_add_friend);
        holder.tv_contact_status = (TextView) convertView.findViewById(R.id.tv_contact_status);
        holder.tv_yuetu_name = (TextView) convertView.findViewById(R.id.tv_yuetu_name);
        holder.ll_option = (LinearLayout) convertView.findViewById(R.id.ll_option);
        return holder;
    }

    @Override
    protected void setDataToViewHolder(final int position, final ViewHolder viewHolder) {
        final CustomerSearchRespDto.Data user = getItem(position);

        viewHolder.tv_contact_name.setText(user.getName());

        if (StringUtils.isNotEmpty(user.getHeadImg())) {
            CommonKit.showImage(viewHolder.iv_contact_head, user.getHeadImg());
        } else {
            viewHolder.iv_contact_head.setImageResource(R.drawable.user_headerimg);
        }

        // The dialog receives only the button view, so these two tags are how it learns which
        // login id and which row the request is for.
        viewHolder.btn_add_friend.setTag(R.id.tag_first, user.getLoginID());
        viewHolder.btn_add_friend.setTag(R.id.tag_second, position);

        setVisibility(viewHolder, user);

        //得到字母索引
        String currentStr = StringUtils.getAlpha(user.getName());
        String previewStr;
        if (position - 1 >= 0) {
            previewStr = (StringUtils.getAlpha(getDataList().get(position - 1).getName()));
        } else {
            previewStr = " ";
        }
        // For example, names whose letters are A, A, B give headers above the first and third rows
        // only; the first row compares against a space.
        if (!previewStr.equals(currentStr)) {
            viewHolder.alpha.setVisibility(View.VISIBLE);
            viewHolder.alpha.setText(currentStr);
        } else {
            viewHolder.alpha.setVisibility(View.GONE);
        }
    }

    /**
     * The checks run in order: the logged-in account first, then friend, then request already
     * sent. A result that is both a friend and has a pending request therefore shows "added".
     */
    public void setVisibility(final ViewHolder viewHolder, final CustomerSearchRespDto.Data user) {
        // Hides both controls on the user's own entry, so nobody can add themselves.
        if (LoginUserDao.getLoginUser().getLoginID().equals(user.getLoginID())) {
            viewHolder.btn_add_friend.setVisibility(View.GONE);
            viewHolder.tv_contact_status.setVisibility(View.GONE);
        } else {
            // Whenever the button is hidden, any click listener left from a recycled row stays
            // attached but cannot be tapped.
            if (user.getIsFriend()) {
                viewHolder.btn_add_friend.setVisibility(View.GONE);
                viewHolder.tv_contact_status.setVisibility(View.VISIBLE);
                viewHolder.tv_contact_status.setText(context.getString(R.string.added));
            } else if (user.isReqSend()) {
                viewHolder.btn_add_friend.setVisibility(View.GONE);
                viewHolder.tv_contact_status.setVisibility(View.VISIBLE);
                viewHolder.tv_contact_status.setText(context.getString(R.string.apply));
            } else {
                viewHolder.btn_add_friend.setVisibility(View.VISIBLE);
                viewHolder.btn_add_friend.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // 显示加好友的消息对话框
                        ((BaseYueTuActivity) context).showSendDialog(view);
                    }
                });
                viewHolder.tv_contact_status.setVisibility(View.GONE);
            }
        }
    }

    class ViewHolder {
        protected ImageView iv_contact_head;
        protected TextView alpha, tv_contact_name, tv_yuetu_name, tv_contact_status;
        protected Button btn_add_friend;
        protected LinearLayout ll_option;
    }
}
