/*
 * Shows one user's profile header from view_user_info: avatar, name, gender icon, summary, an
 * operation button, a chat entry and three labelled counters. Callers fill it through the setters
 * or all at once with setUser. Taps on the avatar, the operation button and the chat entry go to
 * the ViewAction given to setAction, and are dropped while none is set. The avatar's tag carries
 * the URL from setProfileURL back to the avatar callback. clearViewData drops the listener, so
 * setAction is needed again after it.
 */
package com.zaltaria.tourism.components.views;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltaria.tourism.R;
import com.zaltaria.tourism.models.User;

public class UserInfoView extends LinearLayout implements View.OnClickListener {
    private AvatarView mUserProfileView;
    private TextView mUserNameView;
    private ImageView mGenderView;
    private TextView mSummaryView;
    private TextView mOperationView;
    private LinearLayout mFriend;
    private TextView mFriendNumber;
    private LinearLayout mNearbyFriend;
    private TextView mNearbyFriendNumber;
    private TextView mFriendRecommendNumber;
    private TextView mChatView;
    private Context mContext;
    /**
     * Receives forwarded clicks; it is null until setAction and again after clearViewData, and
     * while null every click is ignored.
     */
    private ViewAction action;
    /**
     * Gender code compared in setUserGender; any other value, including null, counts as male.
     */
    public static final String GENDER_FEMALE = "1";
    private TextView tvFriend;
    private TextView tvNearby;
    private TextView tvRecommend;

    public UserInfoView(Context context) {
        this(context, null);
        this.mContext = context;
    }

    public UserInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        init(context);
    }

    /**
     * 初始化
     */
    private void init(Context context) {
        // Passing this as root attaches the layout's children directly to this LinearLayout, which
        // must happen before any findViewById below.
        LayoutInflater.from(context).inflate(R.layout.view_user_info, this);
        tvFriend = (TextView) findViewById(R.id.tv_friend);
        tvNearby = (TextView) findViewById(R.id.tv_nearby);
        tvRecommend = (TextView) findViewById(R.id.tv_recommend);
        mUserProfileView = (AvatarView) findViewById(R.id.av_user_profile);
        // Only the avatar, the operation button and the chat entry get this as click listener; the
        // counter rows get none here.
        mUserProfileView.setOnClickListener(this);
        mUserNameView = (TextView) findViewById(R.id.tv_user_name);
        mGenderView = (ImageView) findViewById(R.id.iv_user_gender);
        mSummaryView = (TextView) findViewById(R.id.tv_user_summary);
        mOperationView = (TextView) findViewById(R.id.tv_user_operation);
        mOperationView.setOnClickListener(this);
        mChatView = (TextView) findViewById(R.id.my_chat_friends);
        mChatView.setOnClickListener(this);
        mFriend = (LinearLayout) findViewById(R.id.ll_friend);
        mFriendNumber = (TextView) findViewById(R.id.tv_friend_number);
        mNearbyFriend = (LinearLayout) findViewById(R.id.ll_nearby_friend);
        mNearbyFriendNumber = (TextView) findViewById(R.id.tv_nearby_friend_number);
        mFriendRecommendNumber = (TextView) findViewById(R.id.tv_friend_recommend_number);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.av_user_profile:
                // The tag is a String only after setProfileURL; before that, or after
                // clearViewData sets it to null, an avatar tap is not forwarded.
                if (action != null && v.getTag() instanceof String) {
                    action.onClickProfileImage((String) v.getTag());
                }
                break;
            case R.id.tv_user_operation:      // 操作按钮点击事件
                if (action != null) {
                    // Passes the button itself so the handler can read its current text, such as
                    // the follow or unfollow label set by setUser.
                    action.onClickOperationButton(v);
                }
                break;
            case R.id.my_chat_friends:
                if (action != null) {
                    action.onClickChat();
                }
                break;
            default:
                break;
        }
    }

    public void setAction(ViewAction action) {
        this.action = action;
    }

    /**
     * 设置用户头像
     *
     * @param url 图像的URL地址
     */
    public void setProfileURL(String url) {
        mUserProfileView.setImageUrl(url);
        mUserProfileView.setTag(url);
    }

    /**
     * 设置用户名
     *
     * @param name 显示的用户名字
     */
    public void setUserName(String name) {
        mUserNameView.setText(name);
    }

    /**
     * 设置用户性别的图标
     *
     * @param gender 性别字符串("1" 为女性，其余为男性)
     */
    public void setUserGender(String gender) {
        // Calling equals on the constant tolerates null: "1" gives the woman icon, while "0" or
        // null gives the man icon.
        if (GENDER_FEMALE.equals(gender)) {
            mGenderView.setImageResource(R.drawable.woman);
        } else {
            mGenderView.setImageResource(R.drawable.man);
        }
    }

    /**
     * 设置用户身份标识
     *
     * @param identity 用户身份标识
     */
    public void setUserIdentity(String identity) {
        mUserProfileView.setIdentity(identity);
    }

    /**
     * 设置用户简介
     */
    public void setUserSummary(String summary) {
        mSummaryView.setText(summary);
    }

    /**
     * 设置操作按钮的文字
     */
    public void setOperationText(String text) {
        mOperationView.setText(text);
        // Styling depends on an exact match with the localized strings: the send-private-message
        // text gets corner_orange_13 with white text, and the add-friend text gets
        // my_brief_introduction with orange text. Any other non-empty text keeps the current
        // background and color, while null or empty text only loses its background.
        if (text != null && !text.isEmpty()) {
            if (TextUtils.equals(text, mContext.getString(R.string.send_private_message))) {
                mOperationView.setBackground(getResources().getDrawable(R.drawable.corner_orange_13));
                mOperationView.setTextColor(ContextCompat.getColor(mContext, R.color.white));

            } else if (TextUtils.equals(text, mContext.getString(R.string.add_friend))) {
                mOperationView.setBackground(getResources().getDrawable(R.drawable.my_brief_introduction));
                mOperationView.setTextColor(ContextCompat.getColor(mContext, R.color.orange));
            }
        } else {
            mOperationView.setBackground(null);
        }
    }

    /**
     * 隐藏操作按钮
     */
    public void hideOperation() {
        // GONE also takes the button out of the layout; no method here makes it visible again.
        mOperationView.setVisibility(View.GONE);
    }

    /**
     * Expects a non-null user, since its fields are read directly; each null field is skipped and
     * leaves whatever the view showed before.
     */
    public void setUser(User data) {
        if (data.profileImage != null) {
            setProfileURL(data.profileImage);
        }
        if (data.identity != null) {
            setUserIdentity(data.identity);
        }
        if (data.name != null) {
            setUserName(data.name);
        }
        if (data.gender != null) {
            setUserGender(data.gender);
        }
        if (data.summary != null) {
            setUserSummary(data.summary);
        }
        // Counters map by position: friendcount goes under the attention label, fansCount under
        // fans and membercount under zans, matching the labels set below.
        if (data.friendcount != null) {
            setUserFriend(data.friendcount);
        }
        if (data.membercount != null) {
            setMember(data.membercount);
        }
        // Sets the button's style and text directly instead of through setOperationText, so here
        // it is always orange with white text; IsSubscribe true shows cancle_attention, false
        // shows add_attention.
        mOperationView.setBackground(getResources().getDrawable(R.drawable.corner_orange_13));
        mOperationView.setTextColor(ContextCompat.getColor(mContext, R.color.white));
        if (data.IsSubscribe) {
            mOperationView.setText(mContext.getString(R.string.cancle_attention));
        } else {
            mOperationView.setText(mContext.getString(R.string.add_attention));
        }
        tvFriend.setText(mContext.getString(R.string.attention));
        tvNearby.setText(mContext.getString(R.string.fans));
        tvRecommend.setText(mContext.getString(R.string.zans));
        if (data.fansCount != null) {
            setAround(data.fansCount);
        }
    }

    private void setMember(String member) {
        mFriendRecommendNumber.setText(member);
    }

    private void setAround(String around) {
        mNearbyFriendNumber.setText(around);
    }

    private void setUserFriend(String friend) {
        mFriendNumber.setText(friend);
    }

    /**
     * 操作View
     */
    public interface ViewAction {
        /**
         * 点击了操作按钮
         */
        void onClickOperationButton(View view);

        void onClickChat();

        /**
         * 点击了用户的头像
         *
         * @param imgURL 头像URL
         */
        void onClickProfileImage(String imgURL);
    }

    /**
     * 清除界面的所有数据，属性<br>
     * 主要是图片和文本
     */
    public void clearViewData() {
        // Counter numbers, their labels and the operation button's visibility are left as they
        // are; only the fields below change.
        mOperationView.setBackground(null);
        mOperationView.setText("");
        mUserProfileView.setImageResource(R.drawable.header_img);
        mUserProfileView.setTag(null);
        mUserProfileView.setIdentity("0");
        mUserNameView.setText("");
        // Resource id 0 clears the gender icon instead of picking either gender.
        mGenderView.setImageResource(0);
        mSummaryView.setText("");
        action = null;
    }
}
