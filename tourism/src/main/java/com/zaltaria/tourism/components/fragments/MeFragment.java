/*
 * Runs the "me" tab: a sectioned menu from the application's local data, a user-info header, and
 * navigation items for adding friends and for settings. viewDidLoad wires the adapter, header and
 * items, then fills the header from the logged-in user. onResume refreshes the friend-count badge,
 * and onStart runs the first-use guide chain. Add-friend and settings first check the login state,
 * sending a logged-out user to SplashoActivity for a result. A successful return from the settings
 * screen re-renders the header.
 */
package com.zaltaria.tourism.components.fragments;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.zaltaria.tourism.MainActivity;
import com.zaltaria.tourism.R;
import com.zaltaria.tourism.SplashoActivity;
import com.zaltaria.tourism.YuetuApplication;
import com.zaltaria.tourism.adapters.SectionAdapter;
import com.zaltaria.tourism.components.activitys.AddFriendActivity;
import com.zaltaria.tourism.components.activitys.BaseActivity;
import com.zaltaria.tourism.components.activitys.DiaryActivity;
import com.zaltaria.tourism.components.activitys.MyAuthActivity;
import com.zaltaria.tourism.components.activitys.MyFavoriteActivity;
import com.zaltaria.tourism.components.activitys.MyFriendActivity;
import com.zaltaria.tourism.components.activitys.MyOrderListActivity;
import com.zaltaria.tourism.components.activitys.MyRecommendActivity;
import com.zaltaria.tourism.components.activitys.NearbyFriendActivity;
import com.zaltaria.tourism.components.activitys.PersonInfoActivity;
import com.zaltaria.tourism.components.activitys.PhotoBrowserActivity;
import com.zaltaria.tourism.components.guide.BlurFragment;
import com.zaltaria.tourism.components.guide.GuideUtil;
import com.zaltaria.tourism.components.item.NavigationItem;
import com.zaltaria.tourism.components.views.UserInfoView;
import com.zaltaria.tourism.dataInfo.SectionItemInfo;
import com.zaltaria.tourism.listeners.SectionAdapterListener;
import com.zaltaria.tourism.managers.MessageCountManager;
import com.zaltaria.tourism.models.LoginTable;
import com.zaltaria.tourism.utils.PublishHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的个人信息---
 */
public class MeFragment extends NavigationFragment {

    /**
     * Request codes for the screens presented for a result; only PERSION_INFO_REQUEST is checked
     * in onActivityResult.
     */
    private static final int LOGIN_CODE = 0x00;
    private static final int PERSION_INFO_REQUEST = 0x01;

    private ListView mListView;  //个人信息主ListView
    private List<List<SectionItemInfo>> dataSource;   //数据源
    private UserInfoView mUserInfoView;  //用户信息视图
    private SectionAdapter sectionAdapter;   //适配器

    private NavigationItem addFriendItem; //添加
    private NavigationItem settingItem;   //设置

    @Override
    public int contentView() {
        return R.layout.fragment_me;
    }

    @Override
    public String title() {
        // An empty title leaves the bar to the left and right items.
        return "";
    }

    @Override
    public void viewDidLoad(View rootView) {

        //绑定Section Item资源实体
        dataSource = YuetuApplication.getInstance().localDataSource.getMeListInfos();

        sectionAdapter = new SectionAdapter(getActivity(), dataSource);
        sectionAdapter.setAdapterListener(adapterListener);

        mListView = (ListView) rootView.findViewById(R.id.lv_me_info);  //列表
        mListView.setAdapter(sectionAdapter);  //适配器---

        mUserInfoView = new UserInfoView(this.getActivity()); //用户信息视图
        mUserInfoView.hideOperation();  //隐藏起操作视图

        // The header is built without operation controls; clicks reach this fragment only through
        // viewAction, set in renderUserInfo.
        mListView.addHeaderView(mUserInfoView); //添加头部---

        // Both items share one listener, which tells them apart by reference.
        addFriendItem = new NavigationItem(getString(R.string.my_add_sb), 0, action);
        settingItem = new NavigationItem(getString(R.string.setting), 0, action);

        addLeftItem(addFriendItem);  //添加菜单
        addRightItems(settingItem);

        renderUserInfo();  //显示用户信息
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-run on every resume so the friend count updates after returning from another screen.
        renderBadge();
    }

    private void guide() {

        // Guides are shown only while the tab at index 3 is selected; any other tab returns at
        // once.
        if (((MainActivity) getActivity()).tabBarFragment.getCurrentIndex() != 3) {
            return;
        }

        // Checks run in fixed order: setting, then friend, then publish. Only the first pending
        // one is shown per call, and the others wait for the next call.
        if (GuideUtil.shouldGuide("setting")) {
            //指导设置----
            BlurFragment blurFragment = GuideUtil.guideSetting(getItemView(0), this.blurFragmentListener);
            blurFragment.show(this.getActivity().getSupportFragmentManager());
            return;
        }

        if (GuideUtil.shouldGuide("friend")) {
            //指导好友添加---
            BlurFragment blurFragment = GuideUtil.guideAddFriend(getLeftItem(), this.blurFragmentListener);
            blurFragment.show(this.getActivity().getSupportFragmentManager());
            return;
        }

        if (GuideUtil.shouldGuide("publish")) {
            //指导用户发布---
            BlurFragment blurFragment = GuideUtil.guidePublish(((MainActivity) getActivity()).tabBarFragment.getPublishView(), this.blurFragmentListener);
            blurFragment.show(this.getActivity().getSupportFragmentManager());
        }
    }

    //引导操作监听
    private BlurFragment.BlurFragmentListener blurFragmentListener = new BlurFragment.BlurFragmentListener() {

        // Runs the action of the highlighted target, chosen by the guide's identifier string; an
        // unknown identifier does nothing.
        public void onPressCircle(BlurFragment blurFragment) {

            if ("setting".equals(blurFragment.getIdentifier())) {
                //指导设置--
                MeFragment.this.openSettingActivity();
            }

            if ("friend".equals(blurFragment.getIdentifier())) {
                //指导好友添加--
                MeFragment.this.openAddFriendActivity();
            }

            if ("publish".equals(blurFragment.getIdentifier())) {
                //推荐发布操作---
                PublishHelper.openRecommendPublish(((MainActivity) getActivity()), TabbarFragment.SOURCE_SELECTOR_REQUEST);

            }
        }

        // Calls guide again, which shows the next step whose shouldGuide still returns true.
        public void onPressButton(BlurFragment blurFragment) {
            MeFragment.this.guide();
        }
    };

    @Override
    public void onStart() {
        super.onStart();
        // Runs on each start, so pending guides reappear when the fragment becomes visible again.
        this.guide();  //显示引导---
    }

    public void renderUserInfo() {

        // Returns early when called before viewDidLoad has created the header.
        if (mUserInfoView == null) {
            return;
        }

        LoginTable user = YuetuApplication.getInstance().user;

        // A logged-out state wipes the header and sets no action listener.
        if (user == null) {
            mUserInfoView.clearViewData();   //清除数据---
            return;
        }

        // The action listener is attached only for a logged-in user, so profile-image clicks are
        // handled only then.
        mUserInfoView.setAction(this.viewAction);             //用户信息视图操作监听
        mUserInfoView.setProfileURL(user.getProfile());       //设置用户头像
        mUserInfoView.setUserName(user.getName());            //设置用户名称
        mUserInfoView.setUserSummary(user.getSummary());      //设置用户个性签名
        mUserInfoView.setUserGender(user.getGender());        //设置用户性别
        mUserInfoView.setUserIdentity(user.getIdentity());    //设置用户等级身份
    }

    public void renderBadge() {
        // Null before viewDidLoad. The friend count goes on section 0, row 0, the row that opens
        // MyFriendActivity.
        if(sectionAdapter != null){
            sectionAdapter.setBadge(0,0, MessageCountManager.getInstance().getFriendCount());
        }
    }

    //打开添加好友界面
    private void openAddFriendActivity() {
        // Add-friend needs a login; the logged-out path presents the splash screen with
        // LOGIN_CODE.
        if (YuetuApplication.getInstance().user == null) {
            //没有登录将会跳转到SplashoActivity中---
            this.present(new Intent(this.getActivity(), SplashoActivity.class), LOGIN_CODE);
        } else {
            this.present(new Intent(this.getActivity(), AddFriendActivity.class));
        }
    }

    //打开设置界面---
    private void openSettingActivity() {
        if (YuetuApplication.getInstance().user == null) {
            //没有登录将会跳转到登录界面---
            this.present(new Intent(this.getActivity(), SplashoActivity.class), LOGIN_CODE);
        } else {
            // Presented with PERSION_INFO_REQUEST so that onActivityResult can re-render the
            // header after edits.
            this.present(new Intent(this.getActivity(), PersonInfoActivity.class), PERSION_INFO_REQUEST);
        }

    }

    //Activity返回消息---
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a RESULT_OK return from the settings screen triggers a re-render; other codes and
        // results are ignored.
        super.onActivityResult(requestCode, resultCode, data);

        //对返回的Activity进行处理---
        if (requestCode == PERSION_INFO_REQUEST && resultCode == Activity.RESULT_OK) {
            //用户信息发生改变--的请求----
            renderUserInfo();
        }
    }

    //操作监测
    private NavigationItem.NavigationAction action = new NavigationItem.NavigationAction() {

        // Both checks run on each click; since each item is a distinct object, at most one
        // matches.
        public void OnClickItem(NavigationItem item) {

            //添加好友---跳转到添加页面
            if (item == MeFragment.this.addFriendItem) {
                MeFragment.this.openAddFriendActivity();
            }

            //个人设置---跳转到个人设置页面
            if (item == MeFragment.this.settingItem) {
                MeFragment.this.openSettingActivity();
            }
        }
    };

    /**
     * Maps menu positions to screens. Section 0: friends (0), nearby people (1). Section 1:
     * recommendations (0), authentication (1), diary (2). Section 2: favorites (0), orders (1).
     * Any other section or row does nothing.
     */
    private SectionAdapterListener adapterListener = new SectionAdapterListener() {

        //个人信息列表---操作监听
        public void onClickItem(int section, int row) {
            super.onClickItem(section, row);

                if (section == 0) {
                    switch (row) {
                        case 0:
                            //我的好友列表
                            MeFragment.this.push(new Intent(MeFragment.this.getActivity(), MyFriendActivity.class));
                            break;
                        case 1:
                            //附近的人
                            MeFragment.this.push(new Intent(MeFragment.this.getActivity(), NearbyFriendActivity.class));
                            break;
                    }
                }

                if (section == 1) {
                    switch (row) {
                        case 0:
                            //我的推荐
                            MeFragment.this.push(new Intent(MeFragment.this.getActivity(), MyRecommendActivity.class));
                            break;
                        case 1:
                            //我的认证
                            MeFragment.this.push(new Intent(MeFragment.this.getActivity(), MyAuthActivity.class));
                            break;
                        case 2:
                            //我的日记
                            MeFragment.this.push(new Intent(MeFragment.this.getActivity(), DiaryActivity.class));
                            break;
                    }
                }

                if (section == 2) {
                    switch (row) {
                        case 0:
                            //我的收藏
                            MeFragment.this.push(new Intent(MeFragment.this.getActivity(), MyFavoriteActivity.class));
                            break;
                        case 1:
                            //我的订单
                            MeFragment.this.push(new Intent(MeFragment.this.getActivity(), MyOrderListActivity.class));
                            break;
                    }
                }

        }

    };

    private UserInfoView.ViewAction viewAction = new UserInfoView.ViewAction() {

        //点击打开头像
        public void onClickProfileImage(String imageURL) {
            // Opens the photo browser on a one-image list whose current image is the same URL; the
            // host must be a BaseActivity for alphaShow.
            Intent intent = new Intent(MeFragment.this.getActivity(), PhotoBrowserActivity.class);
            List imageList = new ArrayList();
            imageList.add(imageURL);
            intent.putStringArrayListExtra("image_list", (ArrayList<String>) imageList);
            intent.putExtra("current_image", imageURL);
            ((BaseActivity) MeFragment.this.getActivity()).alphaShow(intent);
        }

        public void onClickChat() {
        }

        // Kept empty; the operation view is hidden in viewDidLoad.
        public void onClickOperationButton(View target) {
        }
    };

}
