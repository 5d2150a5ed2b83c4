/*
 * Lists the users the current user follows, one row per OtherUser, showing name, avatar,
 * common-friend count and whether the follow is mutual. Each bind tags the avatar and the state
 * button with the row position. onClick reads that tag back to find the user, then either opens
 * the user's moments page (avatar) or sends an unfollow request (state button). The request's
 * callbacks dismiss the shared progress indicator and, on success, remove that user from the list
 * and refresh.
 */
package com.zaltaria.tourism.adapters;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltaria.tourism.R;
import com.zaltaria.tourism.YuetuApplication;
import com.zaltaria.tourism.components.activitys.BaseActivity;
import com.zaltaria.tourism.components.activitys.PersonMomentActivity2;
import com.zaltaria.tourism.components.dialogs.ProgressIndicator;
import com.zaltaria.tourism.components.views.AvatarView;
import com.zaltaria.tourism.models.OtherUser;
import com.zaltaria.tourism.network.apis.friend.SubscribeManager;
import com.zaltaria.tourism.network.interfaces.ManagerCallResult;
import com.zaltaria.tourism.network.proxy.VVBaseAPIManager;
import com.zaltaria.tourism.utils.MessageUtil;

import java.util.List;

public class AttentionAdapter extends BaseListViewAdapter<OtherUser, AttentionAdapter.ViewHolder> implements View.OnClickListener {

    /**
     * Cached child views of one row; the holder is created once per inflated cell and reused when
     * the cell is recycled.
     */
    static class ViewHolder {
        protected TextView tv_attention_name;
        protected AvatarView av_attention_img;
        protected TextView tv_common_friend_count;
        protected TextView tv_attention_state;
        protected ImageView iv_attention_state;
        private View ll_attention_state;
    }

    private Context mContext;
    private int type;
    /**
     * One indicator shared by all rows; each unfollow click shows it and either callback dismisses
     * it.
     */
    private ProgressIndicator progressIndicator;

    /**
     * Both callbacks use the user object captured when the request was made, not a saved position.
     */
    private SubscribeManager subscribeManager;

    /**
     * On failure, shows the cancel-failed text for a mutual follow and the follow-failed text
     * otherwise. On success, the captured user goes through deletData.
     */
    private SubscribeManager newSubscribeManager(final OtherUser item) {
        return new SubscribeManager(new ManagerCallResult() {
        @Override
        public void managerCallSuccess(VVBaseAPIManager manager) {
            progressIndicator.dismiss();
            deletData(item);
            MessageUtil.showToast(mContext.getString(R.string.attention_cancle_succ));
        }

        @Override
        public void managerCallFailure(VVBaseAPIManager manager) {
            progressIndicator.dismiss();
            if (item.isSubscribe2Way) {
                MessageUtil.showToast(mContext.getString(R.string.attention_cancle_fail));
            } else {
                MessageUtil.showToast(mContext.getString(R.string.attention_fail));
            }
        }
        });
    }

    public AttentionAdapter(Context context, List<OtherUser> dataList) {
        super(context, dataList);
        this.mContext = context;
        progressIndicator = new ProgressIndicator(context);
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Null or empty input is ignored; otherwise rows are appended to the adapter's own list and
     * the view refreshes.
     */
    public void addData(List<OtherUser> items) {
        if (items == null || items.size() == 0) {
            return;
        }
        List<OtherUser> dataList = getDataList();
        dataList.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * Replaces all rows; a null or empty list returns early and keeps the old rows instead of
     * clearing them.
     */
    public void updateData(List<OtherUser> items) {
        if (items == null || items.size() == 0) {
            return;
        }
        List<OtherUser> dataList = getDataList();
        dataList.clear();
        dataList.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * List.remove drops the first element equal to item. A user not in the list leaves it
     * unchanged, but the view still refreshes.
     */
    public void deletData(OtherUser item) {
        if (item == null) {
            return;
        }
        List<OtherUser> dataList = getDataList();
        dataList.remove(item);
        notifyDataSetChanged();
    }

    @Override
    protected ViewHolder newViewHolder(View view) {
        ViewHolder holder = new ViewHolder();
        holder.tv_attention_name = (TextView) view.findViewById(R.id.tv_attention_name);
        holder.av_attention_img = (AvatarView) view.findViewById(R.id.av_attention_img);
        holder.tv_common_friend_count = (TextView) view.findViewById(R.id.tv_common_friend_count);
        holder.tv_attention_state = (TextView) view.findViewById(R.id.tv_attention_state);
        holder.iv_attention_state = (ImageView) view.findViewById(R.id.iv_attention_state);
        holder.ll_attention_state = view.findViewById(R.id.ll_attention_state);
        return holder;
    }

    @Override
    protected int setDataToViewHolder(int position, final ViewHolder holder) {
        final OtherUser item = getItem(position);
        holder.tv_attention_name.setText(item.name);
        holder.av_attention_img.setImageUrl(item.cloudHeadimg);
        holder.av_attention_img.setIdentity(item.identity);
        // The background is reset on every bind because cells are recycled.
        holder.ll_attention_state.setBackground(mContext.getDrawable(R.drawable.shape_gray_bg));
        holder.av_attention_img.setOnClickListener(this);
        // Tags are rewritten on every bind so that a recycled cell reports its current position to
        // onClick.
        holder.av_attention_img.setTag(position);
        holder.ll_attention_state.setOnClickListener(this);
        holder.ll_attention_state.setTag(position);
        // For example, a count of 3 shows "3位共同好友". Zero hides the text with INVISIBLE, which
        // keeps its space so the row layout does not shift.
        if (item.commonFriendsCount != 0) {
            holder.tv_common_friend_count.setVisibility(View.VISIBLE);
            holder.tv_common_friend_count.setText(item.commonFriendsCount + "位共同好友");
        } else {
            holder.tv_common_friend_count.setVisibility(View.INVISIBLE);
        }
        if (item.isSubscribe2Way) {
            holder.iv_attention_state.setImageResource(R.drawable.ic_all);
            holder.tv_attention_state.setText(mContext.getString(R.string.all_attention));
        } else {
            holder.iv_attention_state.setImageResource(R.drawable.ic_yes);
            holder.tv_attention_state.setText(mContext.getString(R.string.has_attention));
        }
        // The base getView ignores this return value.
        return position;
    }

    @Override
    public void onClick(View v) {
        // Relies on the tag set in setDataToViewHolder; both clickable views carry an Integer
        // position.
        int position = (int) v.getTag();
        OtherUser item = getDataList().get(position);
        if (item == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.av_attention_img:
                PersonMomentActivity2.push((BaseActivity) mContext, item.targetId, null, null);
                break;
            case R.id.ll_attention_state:
                progressIndicator.show();
                // Assumes a logged-in user. Each request gets its own manager bound to this row's
                // user, so the callbacks act on the right row when the response arrives.
                subscribeManager = newSubscribeManager(item);
                subscribeManager.isUnSubscribe = true;
                subscribeManager.cid = YuetuApplication.getInstance().user.getCid();
                subscribeManager.target_cid = item.targetId;
                subscribeManager.sessionid = YuetuApplication.getInstance().user.getSessionId();
                subscribeManager.position = position;
                subscribeManager.cancleSubscibe(mContext);
                break;
        }
    }

    @Override
    protected int getViewLayoutId(int position) {
        // All rows share one layout, which matches the base adapter's single view type.
        return R.layout.cell_attention_and_fans;
    }
}
