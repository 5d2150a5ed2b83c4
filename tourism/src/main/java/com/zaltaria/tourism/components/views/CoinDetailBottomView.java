/*
 * A set of mission tiles where each tap opens a screen, shows a toast, or sends a named reward
 * request through the chain mining manager. The constructor inflates the layout, gives each tile a
 * starting mission state and a size, and routes every tile click to onClick. For the daily login,
 * old user, share and new user tiles, onClick branches on the tile's current state, and state 2
 * always leads to the already-rewarded toast. The tile fields are public, so outside code can
 * change these states after construction.
 */
package com.zaltaria.tourism.components.views;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zaltaria.tourism.R;
import com.zaltaria.tourism.YuetuApplication;
import com.zaltaria.tourism.components.activitys.BaseActivity;
import com.zaltaria.tourism.components.activitys.CoinDetailActivity;
import com.zaltaria.tourism.components.activitys.InviteActivity;
import com.zaltaria.tourism.network.blockchain.manager.ChainMineManager;
import com.zaltaria.tourism.utils.MessageUtil;
import com.zaltaria.tourism.utils.PublishHelper;
import com.zaltaria.tourism.utils.ResourcesUtils;

import java.util.ArrayList;
import java.util.List;

public class CoinDetailBottomView extends ConstraintLayout implements View.OnClickListener {
    private Context context;
    public MissionItemView inviteFriends;
    public MissionItemView dailyLogin;
    public MissionItemView friendBuy;
    public MissionItemView missionLike;
    public MissionItemView missionShopping;
    public MissionItemView missionFriendShopping;
    public MissionItemView oldUser;
    public MissionItemView share;
    public MissionItemView newUser;

    /**
     * Read once in the constructor from the application's current user. It is prefixed with
     * "xiaoshizi_" to form the only argument of every reward request, so a later change of user is
     * not seen by this view.
     */
    private String cid;

    public CoinDetailBottomView(Context context) {
        this(context, null);
    }

    public CoinDetailBottomView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CoinDetailBottomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.view_coin_detail_bottom, this);
        cid = YuetuApplication.getInstance().user.getCid();


        inviteFriends = (MissionItemView) findViewById(R.id.mission_invite_friends);
        // Starting states differ by tile. Invite, friend buy and like start at 1, daily login and
        // share start at 2, and the rest start at 0. Only daily login, old user, share and new
        // user read their state back in onClick.
        inviteFriends.setMission_state(1);
        inviteFriends.setOnClickListener(this);
        setHeight(inviteFriends);

        dailyLogin = (MissionItemView) findViewById(R.id.mission_login);
        dailyLogin.setMission_state(2);
        dailyLogin.setOnClickListener(this);
        setHeight(dailyLogin);

        friendBuy = (MissionItemView) findViewById(R.id.mission_friend_buy);
        friendBuy.setMission_state(1);
        friendBuy.setOnClickListener(this);
        setHeight(friendBuy);

        missionLike = (MissionItemView) findViewById(R.id.mission_like);
        missionLike.setMission_state(1);
        missionLike.setOnClickListener(this);
        setHeight(missionLike);

        missionShopping = (MissionItemView) findViewById(R.id.mission_shopping);
        missionShopping.setMission_state(0);
        missionShopping.setOnClickListener(this);
        setHeight(missionShopping);

        missionFriendShopping = (MissionItemView) findViewById(R.id.mission_friend_shopping);
        missionFriendShopping.setMission_state(0);
        missionFriendShopping.setOnClickListener(this);
        setHeight(missionFriendShopping);

        oldUser = (MissionItemView) findViewById(R.id.mission_old_user);
        oldUser.setMission_state(0);
        oldUser.setOnClickListener(this);
        setHeight(oldUser);

        share = (MissionItemView) findViewById(R.id.mission_share);
        share.setMission_state(2);
        share.setOnClickListener(this);
        setHeight(share);

        newUser = (MissionItemView) findViewById(R.id.mission_new_user);
        newUser.setMission_state(0);
        newUser.setOnClickListener(this);
        setHeight(newUser);

    }

    /**
     * Sizes a tile from the screen width, not from this view's width: the screen width minus four
     * 10dp gaps is split into three. For example, a 1080 px screen at 3x density gives dp2px(10) =
     * 30, so the tile is (1080 - 120) / 3 = 320 px wide and 320 * 1.2 = 384 px tall. Both
     * dimensions are written into the params the tile already has from inflation, and
     * requestLayout makes the change take effect.
     */
    private void setHeight(MissionItemView view) {
        int width =  ResourcesUtils.getScreenWidth();
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.width = (width - ResourcesUtils.dp2px(10.0F) * 4) / 3;
        layoutParams.height = (int) (layoutParams.width * 1.2d);
        view.requestLayout();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mission_invite_friends://邀请好友
                context.startActivity(InviteActivity.createIntent(context));
                break;
            case R.id.mission_login://每日登陆
                // Only state 2 is checked here; any other state sends the daily_login request, and
                // this click does not change the state.
                if (dailyLogin.getMission_state() == 2) {
                    MessageUtil.showToast(ResourcesUtils.getString(R.string.u_have_been_gotten_reward));
                } else {
                    // Every reward request has the same shape: a one-element function list holding
                    // the value given here and a one-element args list holding the prefixed cid.
                    // Each request is sent through a new ChainMineManager.
                    List<String> function = new ArrayList<>();
                    function.add("1");
                    List<String> args = new ArrayList<>();
                    args.add("xiaoshizi_" + this.cid);
                    ChainMineManager chainMineManager = new ChainMineManager();
                    chainMineManager.sendRequest("daily_login", function, args);
                }
                break;
            case R.id.mission_friend_buy://好友购买
                context.startActivity(InviteActivity.createIntent(context));
                break;
            case R.id.mission_like:
                // Opens the recommend-publish screen only when shouldLogin returns false. The
                // casts require this view to sit in an activity that is both a BaseActivity and a
                // CoinDetailActivity; otherwise a ClassCastException is thrown.
                if (!YuetuApplication.getInstance().shouldLogin(true, (BaseActivity) context))
                    PublishHelper.openRecommendPublish((CoinDetailActivity) context, 0);
                break;
            case R.id.mission_shopping://购物
                MessageUtil.showToast(ResourcesUtils.getString(R.string.unopened_function));
                break;
            case R.id.mission_friend_shopping://好友购物
                MessageUtil.showToast(ResourcesUtils.getString(R.string.unopened_function));
                break;
            case R.id.mission_old_user://老用户
                switch (oldUser.getMission_state()) {
                    case 0:
                        MessageUtil.showToast(ResourcesUtils.getString(R.string.u_are_not_old_user));
                        break;
                    case 1:
                        // Clicks are turned off and the state is set to 2 before the request is
                        // sent, so a repeated tap cannot send old_user_reward again while the
                        // state stays 2.
                        oldUser.setClickable(false);
                        oldUser.setMission_state(2);
                        List<String> function = new ArrayList<>();
                        function.add("1000");
                        List<String> args = new ArrayList<>();
                        args.add("xiaoshizi_" + this.cid);
                        ChainMineManager chainMineManager = new ChainMineManager();
                        chainMineManager.sendRequest("old_user_reward", function, args);
                        break;
                    case 2:
                        MessageUtil.showToast(ResourcesUtils.getString(R.string.u_have_been_gotten_reward));
                        break;
                    default:
                        break;
                }
                break;
            case R.id.mission_share://分享
                // Sending leaves the share tile's state unchanged, so every tap in state 1 sends
                // another use_invite_code_register request.
                switch (share.getMission_state()) {
                    case 0:
                        MessageUtil.showToast(ResourcesUtils.getString(R.string.u_have_been_registered));
                        break;
                    case 1:
                        List<String> function = new ArrayList<>();
                        // String.valueOf(60d) yields "60.0", unlike the integer strings used by
                        // the other requests.
                        function.add(String.valueOf(60d));
                        List<String> args = new ArrayList<>();
                        args.add("xiaoshizi_" + this.cid);
                        ChainMineManager chainMineManager = new ChainMineManager();
                        chainMineManager.sendRequest("use_invite_code_register", function, args);
                        break;
                    case 2:
                        MessageUtil.showToast(ResourcesUtils.getString(R.string.u_have_been_gotten_reward));
                        break;
                    default:
                        break;
                }
                break;
            case R.id.mission_new_user://注册
                // State 0 here shows the same registered toast as the share tile's state 0, and
                // state 1 sends normal_register_success.
                switch (newUser.getMission_state()) {
                    case 0:
                        MessageUtil.showToast(ResourcesUtils.getString(R.string.u_have_been_registered));
                        break;
                    case 1:
                        List<String> function = new ArrayList<>();
                        function.add("50");
                        List<String> args = new ArrayList<>();
                        args.add("xiaoshizi_" + this.cid);
                        ChainMineManager chainMineManager = new ChainMineManager();
                        chainMineManager.sendRequest("normal_register_success", function, args);
                        break;
                    case 2:
                        MessageUtil.showToast(ResourcesUtils.getString(R.string.u_have_been_gotten_reward));
                        break;
                    default:
                        break;
                }
                break;
        }
    }
}
