/*
 * Shows OtherUser entries as follow and fan rows with an avatar, a name, a count of common friends
 * and a follow-state button; entries whose id is "-100" get a plain separator layout instead.
 * getView chooses between the two layouts by view type, reuses the holder kept in the view's tag,
 * and binds only data rows. Tapping the state button shows a progress indicator and sends a
 * subscribe or unsubscribe request through a new SubscribeManager. On success, the user's
 * isSubscribe2Way flag flips and the list redraws. Tapping the avatar opens that user's moments
 * screen, which requires the adapter's context to be a BaseActivity.
 */
package com.zaltaria.tourism.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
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

import java.util.ArrayList;
import java.util.List;

public class FansAdapter extends BaseAdapter implements View.OnClickListener {
    private Context mContext;
    /**
     * Created and owned here. getDataList returns this live list, so edits made by a caller show
     * after notifyDataSetChanged.
     */
    private List<OtherUser> dataList;
    private ProgressIndicator progressIndicator;

    public FansAdapter(Context context) {
        this.mContext = context;

        dataList = new ArrayList<>();
        progressIndicator = new ProgressIndicator(context);

    }

    public List<OtherUser> getDataList() {
        return this.dataList;
    }

    /**
     * Null or empty input is ignored. Otherwise the entries are appended after the existing rows.
     */
    public void addData(List<OtherUser> data) {
        if(data == null || data.size() == 0) return;
        getDataList().addAll(data);
        notifyDataSetChanged();
    }

    /**
     * Replaces all rows. Null or empty input is ignored, so an empty result leaves the old rows on
     * screen instead of clearing them.
     */
    public void updateData(List<OtherUser> data) {
        if(data == null || data.size() == 0) return;
        List<OtherUser> dataList = getDataList();
        dataList.clear();
        dataList.addAll(data);
        notifyDataSetChanged();
    }

    static class ViewHolder {
        protected AvatarView av_attention_img;
        protected TextView tv_attention_name;
        protected TextView tv_attention_state;
        protected ImageView iv_attention_state;
        private View ll_attention_state;
        protected TextView tv_common_friend_count;
    }

    protected ViewHolder newViewHolder(View view) {
        ViewHolder holder = new ViewHolder();
        holder.tv_attention_name = (TextView)view.findViewById(R.id.tv_attention_name);
        holder.av_attention_img = (AvatarView)view.findViewById(R.id.av_attention_img);
        holder.tv_common_friend_count = (TextView)view.findViewById(R.id.tv_common_friend_count);
        holder.tv_attention_state = (TextView)view.findViewById(R.id.tv_attention_state);
        holder.iv_attention_state = (ImageView)view.findViewById(R.id.iv_attention_state);
        holder.ll_attention_state = view.findViewById(R.id.ll_attention_state);

        return holder;
    }

    /**
     * Fills one data row. The position is stored as the tag on both clickable views, so onClick
     * can find the user again.
     */
    protected int setDataToViewHolder(int position, ViewHolder holder) {
        OtherUser otherUser = dataList.get(position);

        holder.tv_attention_name.setText(otherUser.name);
        holder.av_attention_img.setImageUrl(otherUser.cloudHeadimg);
        holder.av_attention_img.setIdentity(otherUser.identity);

        // A fixed suffix is appended to the number, so a count of 3 shows as "3" followed by that
        // text.
        holder.tv_common_friend_count.setText(otherUser.commonFriendsCount + "位共同好友");

        // The listener and tag are set again on every bind, because a reused view would otherwise
        // keep the position of the row it last showed.
        holder.ll_attention_state.setOnClickListener(this);
        holder.ll_attention_state.setTag(position);

        holder.av_attention_img.setOnClickListener(this);
        holder.av_attention_img.setTag(position);


        // A mutual follow shows the gray "all" style. Any other state shows the orange "follow"
        // style, and both branches set all four properties so a reused row shows no leftover
        // style.
        if(otherUser.isSubscribe2Way) {
            holder.ll_attention_state.setBackground(mContext.getResources().getDrawable(R.drawable.shape_gray_bg));
            holder.tv_attention_state.setTextColor(mContext.getResources().getColor(R.color.text_gray));
            holder.iv_attention_state.setImageResource(R.drawable.ic_all);
            holder.tv_attention_state.setText(mContext.getString(R.string.all_attention));
        } else {
            holder.ll_attention_state.setBackground(mContext.getResources().getDrawable(R.drawable.shape_orange_bg));
            holder.tv_attention_state.setTextColor(mContext.getResources().getColor(R.color.orange));
            holder.iv_attention_state.setImageResource(R.drawable.ic_add);
            holder.tv_attention_state.setText(mContext.getString(R.string.attention));
        }


        return position;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int i) {
        return dataList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }


    // Items with id "-100" are rendered as a separator line
    @Override
    public int getItemViewType(int position) {
        String itemId = dataList.get(position).id;
        if("-100".equals(itemId)) {
            return 0;

        } else {
            return 1;
        }
    }

    @Override
    public int getViewTypeCount() {
        // Must match the two values returned by getItemViewType, 0 and 1, because ListView only
        // passes back a reused view of the same type.
        return 2;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        int itemType = getItemViewType(position);
        ViewHolder holder = null;
        // A reused data view already carries its holder in its tag. A reused separator needs
        // nothing, so holder stays null for it.
        if (view != null) {
            if (itemType == 1) {
                holder = (ViewHolder) view.getTag();
            }
        } else {
            if (itemType == 1) {
                // Inflating with a null parent drops the layout parameters of the root view; the
                // row uses the list's defaults.
                view = LayoutInflater.from(mContext).inflate(R.layout.cell_attention_and_fans, null);
                holder = newViewHolder(view);
                view.setTag(holder);
            } else if (itemType == 0) {
                view = LayoutInflater.from(mContext).inflate(R.layout.cell_fans_line, null);
            }

        }

        // Separator rows have no holder and no data, so only type 1 is bound.
        if (itemType == 1)
            setDataToViewHolder(position, holder);

        return view;
    }

    /**
     * Each request gets its own manager, whose callbacks use the user captured when the request was
     * made, not a saved position.
     */
    private SubscribeManager subscribeManager;

    /**
     * The callbacks capture this user object, so the result applies to the right entry even if the
     * list has moved since the tap.
     */
    private SubscribeManager newSubscribeManager(final OtherUser otherUser) {
        return new SubscribeManager(new ManagerCallResult() {
        @Override
        public void managerCallSuccess(VVBaseAPIManager manager) {
            progressIndicator.dismiss();

            // The message is chosen from the state before the change, and then the flag is
            // flipped. For example, a mutual follow that succeeds shows the cancel message and
            // becomes false.
            if(otherUser.isSubscribe2Way) {
                MessageUtil.showToast(mContext.getString(R.string.attention_cancle_succ));
                otherUser.isSubscribe2Way = false;
            } else {
                MessageUtil.showToast(mContext.getString(R.string.attention_suc));
                otherUser.isSubscribe2Way = true;
            }

            notifyDataSetChanged();
        }

        @Override
        public void managerCallFailure(VVBaseAPIManager manager) {
            progressIndicator.dismiss();

            // On failure the flag is left unchanged, and the message names the action that was
            // attempted.
            if(otherUser.isSubscribe2Way) {
                MessageUtil.showToast(mContext.getString(R.string.attention_cancle_fail));
            } else {
                MessageUtil.showToast(mContext.getString(R.string.attention_fail));
            }
        }
        });
    }

    @Override
    public void onClick(View view) {
        // The tag was set to the row position in setDataToViewHolder. Both clickable views carry
        // it.
        Integer position = (int) view.getTag();
        OtherUser otherUser = dataList.get(position);
        if(otherUser == null) return;
        if(view.getId() == R.id.ll_attention_state) {
            progressIndicator.show();
            subscribeManager = newSubscribeManager(otherUser);
            // A mutual follow is answered with an unsubscribe request; any other state sends a
            // subscribe request.
            if(otherUser.isSubscribe2Way) {
                subscribeManager.isUnSubscribe = true;
            } else {
                subscribeManager.isUnSubscribe = false;
            }

            // The caller's cid and session id come from the user held by the application instance,
            // and the target is the tapped user's cid.
            subscribeManager.cid = YuetuApplication.getInstance().user.getCid();
            subscribeManager.target_cid = otherUser.cid;
            subscribeManager.sessionid = YuetuApplication.getInstance().user.getSessionId();
            subscribeManager.position = position;

            subscribeManager.loadData();
        } else if(view.getId() == R.id.av_attention_img){
            // The context is cast to BaseActivity, so an adapter built with any other context
            // fails here.
            PersonMomentActivity2.push((BaseActivity) mContext, otherUser.cid, null, null);
        }

    }
}
