/*
 * Binds friend-request rows from MyFriendRequestModel and drives each row's follow button.
 * newViewHolder saves the button's look from the inflated layout, and setDataToViewHolder either
 * styles the button by Subscribe2Way or puts those saved values back. All rows share one click
 * listener. It finds the tapped row through the position tag, then sends a follow request with the
 * current user's cid and session. A callback for that request dismisses the shared progress
 * indicator and, on success, redraws the list.
 */
package com.zaltaria.tourism.adapters;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltaria.tourism.R;
import com.zaltaria.tourism.YuetuApplication;
import com.zaltaria.tourism.components.dialogs.ProgressIndicator;
import com.zaltaria.tourism.components.views.AvatarView;
import com.zaltaria.tourism.models.MyFriendRequestModel;
import com.zaltaria.tourism.network.apis.friend.SubscribeManager;
import com.zaltaria.tourism.network.interfaces.ManagerCallResult;
import com.zaltaria.tourism.network.proxy.VVBaseAPIManager;
import com.zaltaria.tourism.utils.MessageUtil;

import java.util.List;

/**
 * List adapter for friend requests. One row per MyFriendRequestModel, each with a follow button
 * whose look depends on Subscribe2Way (1 followed, 2 mutual, 3 not followed).
 */
public class MyFriendRequestAdapter extends BaseListViewAdapter<MyFriendRequestModel, MyFriendRequestAdapter.ViewHolder>  {

    /**
     * Kept for resources and toast text, including inside the request callbacks.
     */
    private Context mContext;
    /**
     * May stay null, in which case taps on rows with state 0 do nothing.
     */
    private MyFriendRequestAdapterDelegate delegate;

    public void setDelegate(MyFriendRequestAdapterDelegate delegate)
    {
        this.delegate = delegate;
    }

    //点击关注监听
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag is reset to the row's position on every bind, so this single shared listener
            // always reads the row that is currently shown.
            final int position =(Integer) v.getTag();
            final MyFriendRequestModel model = getItem(position);
            // A not-followed row (3) sends a follow request. Taps on followed or mutual rows do
            // nothing; a row with no follow state goes to the delegate (add or accept a friend).
            if (model.Subscribe2Way == 3) {
                // Shown before the request starts. Each callback in newSubscribeManager dismisses
                // it on both success and failure.
                progressIndicator.show();
                // The field holds only the latest manager, and each follow tap replaces it.
                subscribeManager = newSubscribeManager(model);
                subscribeManager.isUnSubscribe = false;
                // The user is dereferenced without a check here, so a tap needs a logged-in user,
                // unlike setDataToViewHolder, which tests for null.
                subscribeManager.cid = YuetuApplication.getInstance().user.getCid();
                subscribeManager.target_cid = model.cid;
                subscribeManager.sessionid = YuetuApplication.getInstance().user.getSessionId();
                // Starts the request. The result arrives later through the callbacks built in
                // newSubscribeManager.
                subscribeManager.loadData();
            } else if (model.Subscribe2Way == 0 && delegate != null) {
                delegate.onButtonClick(position);
            }
        }
    };

    private ProgressIndicator progressIndicator;
    //网络请求
    private SubscribeManager subscribeManager;

    // Each request gets its own manager, whose success callback updates the row it was sent for.
    private SubscribeManager newSubscribeManager(final MyFriendRequestModel model) {
        return new SubscribeManager(new ManagerCallResult() {
        @Override
        public void managerCallSuccess(VVBaseAPIManager manager) {
            progressIndicator.dismiss();
            // The row is marked as followed locally and redrawn without reloading the list.
            model.Subscribe2Way = 1;
            notifyDataSetChanged();
            MessageUtil.showToast(mContext.getString(R.string.attention_suc));
        }
        @Override
        public void managerCallFailure(VVBaseAPIManager manager) {
            // Dismissed on failure as well, so the indicator never stays up.
            progressIndicator.dismiss();
            // Subscribe2Way stays 3 on failure, so the row keeps its follow look and can be tapped
            // again.
            MessageUtil.showToast(mContext.getString(R.string.attention_fail));
        }
        });
    }

    public MyFriendRequestAdapter(Context mContext, List<MyFriendRequestModel> list) {
        super(mContext, list);
        this.mContext = mContext;
        // A single indicator serves the whole adapter and is shared by every row's request.
        progressIndicator = new ProgressIndicator(this.mContext);
    }

    @Override
    protected int getViewLayoutId(int position) {
        return R.layout.cell_my_friend_request;
    }

    @Override
    protected ViewHolder newViewHolder(View convertView) {

        ViewHolder holder = new ViewHolder();
        holder.profileImageView = (AvatarView) convertView.findViewById(R.id.ci_cell_image);
        holder.nameView = (TextView) convertView.findViewById(R.id.tv_cell_title);
        holder.ll_friend_state = (LinearLayout) convertView.findViewById(R.id.ll_friend_state);
        // The listener is attached once per created view, and reused views keep it. Only the tag
        // changes on rebind.
        holder.ll_friend_state.setOnClickListener(onClickListener);
        holder.iv_friend_state = (ImageView) convertView.findViewById(R.id.iv_friend_state);
        holder.tv_friend_state = (TextView) convertView.findViewById(R.id.tv_friend_state);
        // These four defaults come from the freshly inflated layout, before any state styling. The
        // default branch uses them to undo styling left by a row bound earlier.
        holder.defaultBackground = holder.ll_friend_state.getBackground();
        holder.defaultIcon = holder.iv_friend_state.getDrawable();
        holder.defaultTextColors = holder.tv_friend_state.getTextColors();
        holder.defaultText = holder.tv_friend_state.getText();

        return holder;
    }

    @Override
    protected int setDataToViewHolder(int position, ViewHolder convertView) {

        MyFriendRequestModel model = getItem(position);
        convertView.profileImageView.setImageUrl(model.profileImage);
        convertView.profileImageView.setIdentity(model.identity);
        convertView.nameView.setText(model.name);
        // Binds this row's position to the button for the shared click listener.
        convertView.ll_friend_state.setTag(position);

        // With no logged-in user, visibility is not touched and keeps whatever the reused view
        // last had.
        if(YuetuApplication.getInstance().user != null) {
            if (YuetuApplication.getInstance().user.isSelf(model.getCid())) {
                convertView.ll_friend_state.setVisibility(View.GONE);
            } else {
                convertView.ll_friend_state.setVisibility(View.VISIBLE);
            }
        }
        // Each branch sets all four of background, text colour, icon and text, so a reused view
        // never shows part of another state's look.
        switch (model.Subscribe2Way) {
            case 1:
                //已关注
                convertView.ll_friend_state.setBackground(mContext.getResources().getDrawable(R.drawable.shape_gray_bg));
                convertView.tv_friend_state.setTextColor(mContext.getResources().getColor(R.color.text_gray));
                convertView.iv_friend_state.setImageResource(R.drawable.ic_yes);
                convertView.tv_friend_state.setText(mContext.getString(R.string.has_attention));
                break;

            case 2:
                //互相关注
                convertView.ll_friend_state.setBackground(mContext.getResources().getDrawable(R.drawable.shape_gray_bg));
                convertView.tv_friend_state.setTextColor(mContext.getResources().getColor(R.color.text_gray));
                convertView.iv_friend_state.setImageResource(R.drawable.ic_all);
                convertView.tv_friend_state.setText(mContext.getString(R.string.all_attention));
                break;

            case 3:
                //未关注
                convertView.ll_friend_state.setBackground(mContext.getResources().getDrawable(R.drawable.shape_orange_bg));
                convertView.tv_friend_state.setTextColor(mContext.getResources().getColor(R.color.orange));
                convertView.iv_friend_state.setImageResource(R.drawable.ic_add);
                convertView.tv_friend_state.setText(mContext.getString(R.string.attention));
                break;

            // Any other value, such as 0, restores the layout defaults. For example, a view that
            // showed an orange state-3 button and is rebound to a state-0 row gets back its
            // original background, icon, colour and text.
            default:
                convertView.ll_friend_state.setBackground(convertView.defaultBackground);
                convertView.tv_friend_state.setTextColor(convertView.defaultTextColors);
                convertView.iv_friend_state.setImageDrawable(convertView.defaultIcon);
                convertView.tv_friend_state.setText(convertView.defaultText);
                break;
        }
        // The return value is the position that was bound.
        return position;
    }

    /**
     * Holds the row views plus the button's original look, captured once in newViewHolder.
     */
    class ViewHolder {
        protected AvatarView profileImageView;
        protected TextView nameView;
        protected LinearLayout ll_friend_state;
        private ImageView iv_friend_state;
        private TextView tv_friend_state;
        private Drawable defaultBackground;
        private Drawable defaultIcon;
        private ColorStateList defaultTextColors;
        private CharSequence defaultText;
    }

    /**
     * Callback for taps on rows with no follow state (0). It receives the row's position, and the
     * adapter itself does not change that row.
     */
    public interface MyFriendRequestAdapterDelegate
    {
        void onButtonClick(final int position);
    }
}
