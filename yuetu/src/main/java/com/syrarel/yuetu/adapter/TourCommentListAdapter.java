/*
 * Binds tour comments to rows: commenter avatar and name, elapsed time, the text and a reply
 * button. A comment aimed at another customer starts with the reply prompt followed by that
 * customer's name as a tappable span. The reply button writes the comment id into the tag of the
 * shared ImMessageInputBox and sets its hint, so the input box knows which comment is being
 * answered. Login state is read from LoginUserDao on each bind and on each tap, and the last row
 * hides its end line.
 */
package com.syrarel.yuetu.adapter;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrarel.acommon.ui.BaseListViewAdapter;
import com.syrarel.yuetu.R;
import com.syrarel.yuetu.component.NoLineClickSpan;
import com.syrarel.yuetu.dao.LoginUserDao;
import com.syrarel.yuetu.dto.LoginUserDto;
import com.syrarel.yuetu.kits.CommonKit;
import com.syrarel.yuetu.responsedto.CustomerResultData;
import com.syrarel.yuetu.responsedto.GetCommendRespDto;
import com.syrarel.yuetu.ui.BaseYueTuActivity;
import com.syrarel.yuetu.ui.view.ImMessageInputBox;
import com.syrarel.yuetu.utils.DateTimeUtils;
import com.syrarel.yuetu.utils.StringUtils;

import java.util.List;

public class TourCommentListAdapter extends
        BaseListViewAdapter<GetCommendRespDto.GetCommendData, TourCommentListAdapter.ViewHolder> {

    private BaseYueTuActivity mActivity;
    /**
     * One input box shared by all rows; its tag holds the TTCID of the comment last chosen for a
     * reply.
     */
    protected ImMessageInputBox mMessageInputBox;

    public TourCommentListAdapter(BaseYueTuActivity parent, List<GetCommendRespDto.GetCommendData> pList,ImMessageInputBox messageInputBox) {
        super(parent, pList);
        this.mActivity = parent;
        this.mMessageInputBox = messageInputBox;
    }

    @Override
    protected int getViewLayoutId(int position) {
        return R.layout.item_tour_comment;
    }

    @Override
    protected ViewHolder newViewHolder(View convertView) {
        ViewHolder holder = new ViewHolder();
        holder.tv_user_name = (TextView) convertView.findViewById(R.id.tv_continent_name);
        holder.iv_user_head = (ImageView) convertView.findViewById(R.id.iv_user_head);
        holder.tv_comment_time = (TextView) convertView.findViewById(R.id.tv_commnet_time);
        holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
        holder.cv_tour_comment_end_line = convertView.findViewById(R.id.cv_tour_comment_end_line);
        holder.btn_reply = (Button) convertView.findViewById(R.id.btn_reply);
        return holder;
    }

    @Override
    protected void setDataToViewHolder(int position, ViewHolder viewHolder) {
        final GetCommendRespDto.GetCommendData item = getItem(position);
        final CustomerResultData customerItem = item.getCustomerResult();
        final CustomerResultData toCustomerItem = item.getToCustomerResult();
        // Without a commenter result, the row's views are cleared and the end-line rule at the bottom runs.
        if(customerItem != null){
        viewHolder.tv_user_name.setText(customerItem.getName());

        if(StringUtils.isNotBlank(customerItem.getHeadimg())){
            CommonKit.showImage(viewHolder.iv_user_head,customerItem.getHeadimg());
        }else {
            viewHolder.iv_user_head.setImageResource(R.drawable.header_bg);
        }
        viewHolder.iv_user_head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a login, tapping any avatar opens that commenter's user center. With a
                // login, tapping your own avatar does nothing, since the commenter id equals the
                // logged-in id.
                if(LoginUserDao.needLogin())
                {
                    mActivity.gotoPerCenter(item.getCustomerResult());
                }else {
                    if(!item.getCustomerID().equals(LoginUserDao.getLoginCustomerId())){
                        mActivity.gotoPerCenter(item.getCustomerResult());
                    }
                }

            }
        });

        // TTAddTime is unboxed to a long and shown as elapsed time.
        viewHolder.tv_comment_time.setText(DateTimeUtils.getTimeElapse(item.getTTAddTime().longValue()));

        // The reply form needs both a target id and a target result. The text is built as the
        // reply prompt, then the target name, then a space and the comment. With target Ann and
        // comment hi, the text is the prompt followed by Ann hi.
        if(StringUtils.isNotEmpty(item.getToCustomerID()) && toCustomerItem != null){
            viewHolder.tv_content.setText(mActivity.getString(R.string.hint_reply_comment));
            SpannableString spanText = new SpannableString(toCustomerItem.getName());

            NoLineClickSpan clickSpan = new NoLineClickSpan(toCustomerItem.getName());
            // The field is replaced on every bind; each span gets the listener made for its own
            // row through setProcessHyperLinkClick.
            hyperLinkClickListener = new NoLineClickSpan.HyperLinkClickListener() {
                @Override
                public void onLinkClick(String text) {
                    // Tapping the target name opens that customer's page unless it is the
                    // logged-in customer.
                    if(!toCustomerItem.getCustomerID().equals(LoginUserDao.getLoginCustomerId())){
                        mActivity.gotoPerCenter(toCustomerItem);
                    }
                }
            };
            clickSpan.setProcessHyperLinkClick(hyperLinkClickListener);
            // The span covers the whole name, from 0 to its length.
            spanText.setSpan(clickSpan, 0, toCustomerItem.getName().length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            viewHolder.tv_content.append(spanText);
            viewHolder.tv_content.append(" " +item.getTTComment());
            // LinkMovementMethod routes taps in the text to the clickable spans in it.
            viewHolder.tv_content.setMovementMethod(LinkMovementMethod.getInstance());
        }else {
            viewHolder.tv_content.setText(item.getTTComment());
        }


        LoginUserDto user = LoginUserDao.getLoginUser();
        // Replying is offered only to a logged-in user, and only on comments written by someone
        // else.
        if(user != null && !( user.getCustomerID().equals(item.getCustomerID()))){
            viewHolder.btn_reply.setVisibility(View.VISIBLE);
            viewHolder.btn_reply.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The tag tells the sender which comment the reply belongs to; the hint is the
                    // reply prompt followed by the commenter's name.
                    mMessageInputBox.setTag(item.getTTCID());
                    mMessageInputBox.getEditText().setHint(context.getString(R.string.hint_reply_comment) + item.getCustomerResult().getName());
                    mMessageInputBox.getEditText().requestFocus();
                    // Focusing the edit text before showing the soft input makes typed text go
                    // into the reply field.
                    mMessageInputBox.showSoftInput();
                }
            });
        }else {
            viewHolder.btn_reply.setVisibility(View.GONE);
        }
        }else {
            // With no commenter result, every field and listener is reset, so a reused row shows
            // nothing from its earlier comment.
            viewHolder.tv_user_name.setText("");
            viewHolder.iv_user_head.setImageResource(R.drawable.header_bg);
            viewHolder.iv_user_head.setOnClickListener(null);
            viewHolder.tv_comment_time.setText("");
            viewHolder.tv_content.setText("");
            viewHolder.btn_reply.setOnClickListener(null);
            viewHolder.btn_reply.setVisibility(View.GONE);
        }
        // The divider after the last row is hidden; every other row shows it.
        if(position == getCount()-1){
            viewHolder.cv_tour_comment_end_line.setVisibility(View.GONE);
        }else {
            viewHolder.cv_tour_comment_end_line.setVisibility(View.VISIBLE);
        }
    }

    class ViewHolder {
        protected TextView tv_user_name;
        protected ImageView iv_user_head;
        protected TextView tv_comment_time;
        protected TextView tv_content;
        protected View cv_tour_comment_end_line;
        protected Button btn_reply;
    }

    /**
     * Assigned afresh in setDataToViewHolder for each reply-form comment.
     */
    private NoLineClickSpan.HyperLinkClickListener hyperLinkClickListener;
}
