/*
 * Lists recommended users with an avatar, a name and a follow toggle, built on BaseQuickAdapter.
 * The constructor prepares two SubscribeManager instances, one that follows and one that
 * unfollows, each carrying the signed-in user's cid and session id from YuetuApplication. All rows
 * share them: a tap sets target_cid to that row's user and calls loadData, and the manager's
 * callback shows a toast. Tapping the avatar opens that user's moment page.
 */
package com.zaltaria.tourism.adapters;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zaltaria.tourism.R;
import com.zaltaria.tourism.YuetuApplication;
import com.zaltaria.tourism.components.activitys.BaseActivity;
import com.zaltaria.tourism.components.activitys.PersonMomentActivity;
import com.zaltaria.tourism.components.views.AvatarView;
import com.zaltaria.tourism.models.RecommendUserModel;
import com.zaltaria.tourism.network.apis.friend.SubscribeManager;
import com.zaltaria.tourism.network.interfaces.ManagerCallResult;
import com.zaltaria.tourism.network.proxy.VVBaseAPIManager;
import com.zaltaria.tourism.utils.MessageUtil;

import java.util.List;

public class RecommendUserAdapter extends BaseQuickAdapter<RecommendUserModel.RecommedUserItem> {

    /**
     * Shared by every row. target_cid is overwritten before each request, so only the id set just
     * before loadData counts.
     */
    private SubscribeManager subscribeManager;
    private SubscribeManager unSubscribeManager;
    public RecommendUserAdapter(List<RecommendUserModel.RecommedUserItem> data) {
        super(R.layout.item_recommend_user, data);

        subscribeManager = new SubscribeManager(new ManagerCallResult() {
            @Override
            public void managerCallSuccess(VVBaseAPIManager manager) {
                MessageUtil.showToast(mContext.getString(R.string.attention_suc));
            }

            @Override
            public void managerCallFailure(VVBaseAPIManager manager) {
                MessageUtil.showToast(mContext.getString(R.string.attention_fail));
            }
        });
        // cid and sessionid are read only once, when the adapter is built, so a user must already
        // be present in YuetuApplication at that point.
        subscribeManager.cid = YuetuApplication.getInstance().user.getCid();
        subscribeManager.sessionid = YuetuApplication.getInstance().user.getSessionId();
        subscribeManager.isUnSubscribe = false;

        unSubscribeManager = new SubscribeManager(new ManagerCallResult() {
            @Override
            public void managerCallSuccess(VVBaseAPIManager manager) {
                MessageUtil.showToast(mContext.getString(R.string.attention_cancle));
            }

            @Override
            public void managerCallFailure(VVBaseAPIManager manager) {
                MessageUtil.showToast(mContext.getString(R.string.attention_cancle_fail));
            }
        });
        unSubscribeManager.cid = YuetuApplication.getInstance().user.getCid();
        unSubscribeManager.sessionid = YuetuApplication.getInstance().user.getSessionId();
        unSubscribeManager.isUnSubscribe = true;

    }

    @Override
    protected void convert(BaseViewHolder helper, RecommendUserModel.RecommedUserItem item) {
        AvatarView avatarView = helper.getView(R.id.av_recommend_user);
        TextView nameTV = helper.getView(R.id.tv_recommend_user_name);
        TextView followUser = helper.getView(R.id.tv_recommend_user_follow);
        avatarView.setImageUrl(item.getCloudHeadimg());
        nameTV.setText(item.getuName());
        // A Subscribe2Way of 1 or 2 counts as already followed; every other value, including 0,
        // shows the follow label. A tap then stores 0 or 1, so the toggle only ever writes those
        // two values.
        if(item.getSubscribe2Way()==1 || item.getSubscribe2Way()==2) {
            followUser.setText(mContext.getResources().getString(R.string.has_attention));
        }else {
            followUser.setText(mContext.getResources().getString(R.string.attention));
        }
        final String userId = item.getUserId();

        // A new listener is attached each time a row is bound and replaces the one from the view's
        // previous item, so a recycled view always acts on the item it currently shows.
        followUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(item.getSubscribe2Way()==1 || item.getSubscribe2Way()==2) {
                    unSubscribeManager.target_cid = userId;
                    unSubscribeManager.loadData();
                    // The label and the stored state switch right away, before the request's
                    // result arrives, so the next tap goes the other way. Only a toast reports
                    // success or failure.
                    item.setSubscribe2Way(0);
                    followUser.setText(mContext.getResources().getString(R.string.attention));
                }else {
                    subscribeManager.target_cid = userId;
                    subscribeManager.loadData();
                    item.setSubscribe2Way(1);
                    followUser.setText(mContext.getResources().getString(R.string.has_attention));
                }
            }
        });

        avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mContext is cast to BaseActivity, so the adapter must be shown inside a
                // BaseActivity; the last two arguments are passed as null.
                PersonMomentActivity.push((BaseActivity) mContext, userId, null, null);
            }
        });
    }
}
