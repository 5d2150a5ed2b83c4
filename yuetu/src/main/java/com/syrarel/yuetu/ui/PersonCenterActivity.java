/*
 * Shows another user's profile page, built from a LoginData passed as the "param_person_info_dto"
 * extra of the parameter DTO; without it the screen closes. onCreateDone sets up a collapsing
 * toolbar, then three pager tabs whose fragments all get the same person data, then the header
 * with avatar, name, sex and commend text. A Boolean tag on the action button holds the friend
 * state. Clicks on that button either open a chat or start a friend-request dialog, while the menu
 * leads through a confirmation to a delete request. Activity results either send the friend
 * application or pass refresh codes on to the tab fragments.
 */
package com.syrarel.yuetu.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.joanzapata.iconify.widget.IconTextView;
import com.syrarel.acommon.BuildConfig;
import com.syrarel.acommon.dto.ParameterDto;
import com.syrarel.acommon.http.BaseResponseListener;
import com.syrarel.acommon.kits.GsonKit;
import com.syrarel.acommon.kits.MessageKit;
import com.syrarel.yuetu.AppUrls;
import com.syrarel.yuetu.R;
import com.syrarel.yuetu.component.CircleImageView;
import com.syrarel.yuetu.component.ShowBigPicActivity;
import com.syrarel.yuetu.dao.FriendDao;
import com.syrarel.yuetu.dao.LoginUserDao;
import com.syrarel.yuetu.dto.BigImageDto;
import com.syrarel.yuetu.dto.LoginUserDto;
import com.syrarel.yuetu.kits.CommonKit;
import com.syrarel.yuetu.openim.OpenIMManager;
import com.syrarel.yuetu.requestdto.GetContactinfoReqDto;
import com.syrarel.yuetu.responsedto.BaseRespDto;
import com.syrarel.yuetu.responsedto.LoginData;
import com.syrarel.yuetu.ui.dialog.FriendMenuFragment;
import com.syrarel.yuetu.ui.dialog.SendFriendReqDialogActivity;
import com.syrarel.yuetu.ui.fragment.ConfirmDialogFragment;
import com.syrarel.yuetu.ui.fragment.PersonEngagementTabFragment;
import com.syrarel.yuetu.ui.fragment.PersonShareTabFragment;
import com.syrarel.yuetu.ui.fragment.PersonTourTabFragment;
import com.syrarel.yuetu.utils.StringUtils;
import com.syrarel.yuetu.utils.TourViewUtil;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 个人中心
 * 
 */
public class PersonCenterActivity extends BaseCanBackActivity implements AppBarLayout.OnOffsetChangedListener {

    /**
     * Tab fragments in display order; this same list instance is handed to MyTabAdapter, so its
     * order fixes which page each tab shows.
     */
    private List<Fragment> fragments = new ArrayList<Fragment>();

    private ViewPager mViewPager;

    private TabLayout mTabLayout;

    private MyTabAdapter mTabAdapter;

    private AppBarLayout appBarLayout;

    private Toolbar toolbar;

    private CircleImageView ivHeadImg = null;

    private TextView tvNickName = null;

    private ImageView ivSex = null;

    private TextView tvCommend = null;

    /**
     * The viewed person; after onCreateDone it is non-null, since a null value finishes the
     * activity first.
     */
    private LoginData personInfo;

    /**
     * Its tag holds the current friend state as a Boolean; doClickEvent reads it, and initUserInfo
     * and delFriend write it.
     */
    private Button btnAction;


    /**
     * Becomes true only after a successful delete, and is then put into the result intent.
     */
    private boolean isDeletedFriend = false;

    /**
     * Friend menu icon, visible only while the person is a friend.
     */
    private IconTextView tv_menu;

    @Override
    public int getLayoutId() {
        return R.layout.activity_person_center;
    }

    @Override
    protected void doCreateEvent(Bundle saveInstanceState) {
        super.doCreateEvent(saveInstanceState);
        // The layout root must be a DrawerLayout, or this cast fails.
        setImmerseForDrawerLayout((DrawerLayout) findViewById(R.id.ll_root), R.color.orange);
    }

    @Override
    protected void onCreateDone() {
        super.onCreateDone();
        ParameterDto parameterDto = (ParameterDto) getParameterDto();
        // Logs the whole parameter DTO as JSON only when the DEBUG flag of the imported
        // com.syrarel.acommon BuildConfig is set.
        if (BuildConfig.DEBUG) {
            Log.d("yuetu.app", "parameterDto = " + GsonKit.toJson(parameterDto));
        }
        personInfo = (LoginData) parameterDto.getExtra("param_person_info_dto");
        if (personInfo == null) {
            finish();
            return;
        }

        // 标题栏
        final CollapsingToolbarLayout collapsingToolbarLayout = (CollapsingToolbarLayout) findViewById(R.id.collapse_toolbar);
        // The collapsing layout's own title is turned off and the toolbar below is cleared, so no
        // title, logo or navigation icon is drawn over the header.
        collapsingToolbarLayout.setTitleEnabled(false);

        appBarLayout = (AppBarLayout) findViewById(R.id.appBarLayout);
        // The listener body in onOffsetChanged is empty, so scrolling the app bar has no effect
        // here.
        appBarLayout.addOnOffsetChangedListener(this);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(null);
        toolbar.setTitle("");
        toolbar.setLogo(null);
        toolbar.setSubtitle("");
        setSupportActionBar(toolbar);

        tv_menu = (IconTextView) findViewById(R.id.tv_menu);
        // Clicks reach doClickEvent's R.id.tv_menu case; tv_menu must be looked up before
        // initUserInfo, which sets its visibility.
        tv_menu.setOnClickListener(this);
        
        initTabView();
        initUserInfo();
    }

    /**
     * Reads actionBarSize from the current theme and truncates the pixel dimension to an int,
     * giving 0 when the attribute is not set; the TypedArray is recycled before the value is
     * returned.
     */
    private int getToolbarHeight(Context context) {
        final TypedArray styledAttributes = context.getTheme()
                .obtainStyledAttributes(new int[]{R.attr.actionBarSize});
        int toolbarHeight = (int) styledAttributes.getDimension(0, 0);
        styledAttributes.recycle();

        return toolbarHeight;
    }

    private void initTabView() {
        mViewPager = (ViewPager) findViewById(R.id.view_pager);
        mTabLayout = (TabLayout) findViewById(R.id.tab_layout);
       

        // Index 0 tour, 1 engagement, 2 share: the fragments, the titles and the tabs below must
        // stay in this same order.
        fragments.add(new PersonTourTabFragment(personInfo));
        fragments.add(new PersonEngagementTabFragment(personInfo));
        fragments.add(new PersonShareTabFragment(personInfo));
        
        List<String> titles = new ArrayList<String>();
        titles.add(getString(R.string.tab_tour));
        titles.add(getString(R.string.tab_engagement));
        titles.add(getString(R.string.tab_share));
        
        mTabLayout.addTab(buildNewTab(mTabLayout, R.string.tab_tour));
        mTabLayout.addTab(buildNewTab(mTabLayout, R.string.tab_engagement));
        mTabLayout.addTab(buildNewTab(mTabLayout, R.string.tab_share));

        // The adapter returns these prebuilt fragment instances rather than creating new ones per
        // page.
        mTabAdapter = new MyTabAdapter(getSupportFragmentManager(), fragments, titles);
        mViewPager.setAdapter(mTabAdapter);

        // Together with the next listener, this keeps the pager and the tabs in step both ways: a
        // swipe moves the tab indicator, and a tab tap moves the pager.
        mViewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(mTabLayout));
        // 滑动tab
        mTabLayout.setOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(mViewPager));
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            
            @Override
            public void onPageSelected(int position) {
                // When any page other than the first is selected, the selected state is cleared on
                // the first tab's custom view; other tabs' custom views are not touched here.
                if(position != 0){
                    mTabLayout.getTabAt(0).getCustomView().setSelected(false);
                }
            }
            
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
               
                
            }
            
            @Override
            public void onPageScrollStateChanged(int state) {
                
            }
        });
        
       
    }

    private TabLayout.Tab buildNewTab(TabLayout tabLayout, int titleResourceId) {
        // Inflated without a parent, so the root's layout params from the XML are not applied; the
        // title is set on the custom view's tv_title.
        View view = getLayoutInflater().inflate(R.layout.item_my_center_tab_title, null);

        TabLayout.Tab tab = tabLayout.newTab();
        tab.setCustomView(view);
        TextView tabTitle = (TextView) view.findViewById(R.id.tv_title);
        tabTitle.setText(titleResourceId);
        return tab;
    }

    /**
     * Pager adapter over parallel fragment and title lists; both lists must have the same length,
     * or getPageTitle goes out of range.
     */
    private class MyTabAdapter extends FragmentStatePagerAdapter {
        private List<Fragment> listFragment;

        private List<String> listTitle;

        public MyTabAdapter(FragmentManager fm, List<Fragment> listFragment, List<String> listTitle) {
            super(fm);
            this.listFragment = listFragment;
            this.listTitle = listTitle;
        }

        @Override
        public Fragment getItem(int position) {
            return listFragment.get(position);
        }

        @Override
        public int getCount() {
            return listFragment.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return listTitle.get(position);
        }
        
        /**
         * Only delegates to the superclass and adds no behaviour.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return super.instantiateItem(container, position);
        }
    }

    private void initUserInfo() {
        ivHeadImg = (CircleImageView) findViewById(R.id.iv_header_img);
        tvNickName = (TextView) findViewById(R.id.tv_nick_name);
        ivSex = (ImageView) findViewById(R.id.iv_sex);
        tvCommend = (TextView) findViewById(R.id.tv_commend);
        // The avatar is loaded, and made tappable, only for a non-blank head image path; otherwise
        // the view keeps its default image and has no click listener.
        if (StringUtils.isNotBlank(personInfo.getHeadimg())) {
            CommonKit.showAvatar(ivHeadImg, AppUrls.buildFullUrl(personInfo.getHeadimg()));
            final List<BigImageDto> imgList = new ArrayList<>();
            // A one-item gallery keyed by the person's ID as a string, with the full URL built
            // from the stored image path.
            imgList.add(new BigImageDto(String.valueOf(personInfo.getID()), AppUrls.buildFullUrl(personInfo.getHeadimg())));
            ivHeadImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens the gallery at index 0, the only image; the same param is also stored
                    // on the view under tag_second.
                    final ShowBigPicActivity.ImageParam imageParam = new ShowBigPicActivity.ImageParam(0, imgList, false);
                    view.setTag(R.id.tag_second, imageParam);
                    TourViewUtil.showBigPicGallery(PersonCenterActivity.this,  imageParam);
                }
            });
        }

        tvNickName.setText(personInfo.getName());
        // Only the sex value "2" shows the man drawable; any other value, including null, shows
        // the woman drawable.
        if ("2".equals(personInfo.getSex())) {
            ivSex.setImageResource(R.drawable.man);
        } else {
            ivSex.setImageResource(R.drawable.woman);
        }
        tvCommend.setText(personInfo.getCommend());
        btnAction = (Button) findViewById(R.id.btn_add_friend);
        btnAction.setOnClickListener(this);
        // For a friend, the button opens a chat and the menu is shown; otherwise it sends a friend
        // request and the menu is gone.
        if (personInfo.isFriend()) {
            btnAction.setText(this.getString(R.string.btn_open_chat));
            btnAction.setTag(true);
            tv_menu.setVisibility(View.VISIBLE);
        } else {
            btnAction.setText(getString(R.string.btn_add_friends));
            btnAction.setTag(false);
            tv_menu.setVisibility(View.GONE);
        }

    }

    @Override
    protected void doClickEvent(int viewId) {
        switch (viewId) {

            case R.id.btn_add_friend:
                // The login check runs first, so LoginUserDao.getLoginUser() in showSendDialog is
                // reached only by a logged-in user.
                if (LoginUserDao.needLogin()) {
                    gotoLogin();
                    return;
                }
                // Unboxes the tag set in initUserInfo or delFriend.
                boolean isFriend = (Boolean) btnAction.getTag();
                if (isFriend) {
                    // The chat is opened by CustomerID, while the request and delete paths use
                    // LoginID and ID.
                    OpenIMManager.getInstance().openYuetuChattingActivity(this, personInfo.getCustomerID());
                } else {
                    showSendDialog();
                }
                break;
            case R.id.tv_menu:
                showFriendMenu();
                break;
            default:
                break;

        }
    }

    /**
     * Opens the friend menu, where only the delete entry is handled; delFriend runs only after the
     * confirmation dialog reports btn_confirm, and any other button just closes it.
     */
    private void showFriendMenu() {
        FriendMenuFragment dialog = new FriendMenuFragment();
        dialog.setOnButtonClickListener(new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int viewId) {
                switch (viewId) {
                    case R.id.tv_delete_friend:
                        // MessageFormat fills the placeholders of the msg_confirm_del_friend
                        // resource with the person's name.
                        final ConfirmDialogFragment confirmDialog = new ConfirmDialogFragment(
                                getString(R.string.dialog_title_hint), MessageFormat.format(getString(R.string.msg_confirm_del_friend), personInfo.getName()));
                        confirmDialog.setOnButtonClickListener(new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (which == R.id.btn_confirm) {
                                    delFriend();
                                }
                            }
                        });
                        // Both dialogs are shown through the framework getFragmentManager(), not
                        // the support manager used for the pager, with an empty tag.
                        confirmDialog.show(getFragmentManager(), "");

                        break;
                }
            }
        });
        dialog.show(getFragmentManager(), "");
        
        
    }

    /**
     * Starts the request input screen as type "1". Its hint is add_friend_hint2, a space and the
     * logged-in user's name, and the target LoginID goes along so it can be read back on return.
     */
    private void showSendDialog() {
        Intent shareIntent = new Intent(this, SendFriendReqDialogActivity.class);
        shareIntent.putExtra("param_input_dailog_type", "1");
        shareIntent.putExtra("param_input_dailog_hint", this.getString(R.string.add_friend_hint2) + " " + LoginUserDao.getLoginUser().getName());
        shareIntent.putExtra("param_input_dailog_loginid", personInfo.getLoginID());
        // REQ_CODE_NORMAL routes the answer to doActivityResultEvent.
        startActivityForResult(shareIntent, REQ_CODE_NORMAL);
    }

    @Override
    protected void doActivityResultEvent(int requestCode, int resultCode, Intent data) {
        // Only results for REQ_CODE_NORMAL are handled; others are ignored.
        if (requestCode == REQ_CODE_NORMAL) {
            if (resultCode == RLT_CODE_SEND_APPLY_FREND) {
                String comment = "";
                if (data.getExtras() != null) {
                    comment = data.getExtras().getString("param_input_dailog_comment");
                }
                // The target login id is read back from the returned extras rather than from
                // personInfo.
                applyAddFriend(comment, data.getExtras().getString("param_input_dailog_loginid"));
                 // Result code 14 tells the calling screen that the friend state may have changed.
                 this.setResultCode(RLT_CODE_REFRESH_FRIEND);
            }
            else if( resultCode == RLT_CODE_REFRESH_ENGAGEMENT || resultCode == RLT_CODE_REFRESH_SHARE || resultCode == RLT_CODE_REFRESH_TOUR){
                // A refresh code is passed, with its original request code and data, to each of
                // the three tab fragments.
                for( Fragment f : fragments){
                    f.onActivityResult(requestCode, resultCode, data);
                }
            }
        }
    }

    /**
     * Sends the current user's id and session with the person's ID as target to FRIEND_DELETE. On
     * failure it only shows the server message and leaves the UI and friend state as they were.
     */
    private void delFriend() {
        final GetContactinfoReqDto reqDto = new GetContactinfoReqDto();
        final LoginUserDto user = LoginUserDao.getLoginUser();
        reqDto.setCid(user.getUserId());
        reqDto.setSessionid(user.getSessionId());
        reqDto.setTargetid(personInfo.getID());
        sendGetRequest(AppUrls.FRIEND_DELETE, reqDto, new BaseResponseListener<BaseRespDto>(this) {
            @Override
            protected void processSuccess(BaseRespDto responseDto) {
                isDeletedFriend = true;
                MessageKit.showToast(responseDto.getMessage());
                // INVISIBLE hides the menu but keeps its space, unlike the GONE used in
                // initUserInfo.
                tv_menu.setVisibility(View.INVISIBLE);
                btnAction.setText(getString(R.string.btn_add_friends));
                // With the tag back to false, the next button press opens the friend-request
                // dialog instead of a chat.
                btnAction.setTag(false);
                btnAction.setVisibility(View.VISIBLE);
                // Code 8 with the deleted flag lets the "me" tab drop the friend from its list.
                resultIntent.putExtra("param_key_is_deleted_friend", isDeletedFriend);
                setResultCode(RLT_CODE_CALLBACK_PRECENTER);
                // The local friend record is removed only after the server reports success.
                FriendDao.getInstance().removeFriend(personInfo.getID());
            }

            @Override
            protected void processFailure(BaseRespDto responseDto) {
                MessageKit.showToast(responseDto.getMessage());
            }
        });
        
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
    }

}
