/*
 * Shows the signed-in user's profile center: a collapsing header with avatar, nickname, sex icon
 * and signature, plus three tabs (friends, tours, praise) backed by child fragments in a
 * ViewPager. doCreateEvent wires the buttons, registers a broadcast receiver for new-friend
 * requests, sizes the toolbar from the theme, then builds the tabs before loading the user info,
 * because the friend badge is attached to the first tab's custom view. A new-friend count, whether
 * stored or broadcast, goes through showNewFriendBadge. Results from child screens arrive in
 * onActivityResult, which either rebuilds the header or forwards them to the fragment of the
 * selected tab.
 */
package com.syrarel.yuetu.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrarel.acommon.component.BadgeView;
import com.syrarel.yuetu.AppUrls;
import com.syrarel.yuetu.R;
import com.syrarel.yuetu.adapter.MainTabAdapter;
import com.syrarel.yuetu.component.CircleImageView;
import com.syrarel.yuetu.component.ShowBigPicActivity;
import com.syrarel.yuetu.dao.BadgeInfoDao;
import com.syrarel.yuetu.dao.LoginUserDao;
import com.syrarel.yuetu.dto.BigImageDto;
import com.syrarel.yuetu.dto.LoginUserDto;
import com.syrarel.yuetu.kits.CommonKit;
import com.syrarel.yuetu.ui.FriendsAddActivity;
import com.syrarel.yuetu.ui.SettingActivity;
import com.syrarel.yuetu.utils.ImageViewUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * Tab -  个人中心 
 *
 */
public class MyCenterTabFragment extends BaseYuetuFragment implements AppBarLayout.OnOffsetChangedListener {

    // Tab 页列表
    private List<Fragment> fragments = new ArrayList<Fragment>();

    /**
     * Its pages are the fragments list, in the same order as the tabs, so a tab position doubles
     * as an index into fragments.
     */
    private MainTabAdapter mAdapter;
    private ViewPager mViewPager;
    private TabLayout mTabLayout;
    
    private CircleImageView  ivHeadImg = null;
    private TextView  tvNickName = null;
    private ImageView ivSex = null;
    private TextView  tvCommend = null;
    
    /**
     * Created lazily on the first count, whether that count comes from initBadge or from the
     * receiver.
     */
    private BadgeView newFriendBadgeOnTab = null;
    
    /**
     * Registered in doCreateEvent and unregistered in onDestroyView, which then sets it to null so
     * it is not unregistered twice.
     */
    private NewFriendReceiver newFriendReceiver = null;
    
    // 添加好友、 设置
    private View btnAddFriend = null;
    private View btnSetting = null;
    
    
    private AppBarLayout appBarLayout;
    private Toolbar toolbar;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_my_center_tab;
    }

    @Override
    protected void doCreateEvent(View view) {
        super.doCreateEvent(view);
        
        btnAddFriend = this.findViewById(R.id.iv_add_friend);
        btnSetting   = this.findViewById(R.id.iv_setting);
        btnSetting.setOnClickListener(this);
        btnAddFriend.setOnClickListener(this);
        
        ImageViewUtil.addTouchDrak(btnSetting);
        ImageViewUtil.addTouchDrak(btnAddFriend);
        
        
        // 接收新好友请求
        // 声明接收广播    
        newFriendReceiver = new NewFriendReceiver();    
        // 定义一个IntentFilter    
        IntentFilter newFriendIntent = new IntentFilter();    
        // 添加要传送过滤的action    
        newFriendIntent.addAction("com.syrarel.yuetu.NEW_FRIEND_REQ");    
        // 动态注册广播
        getActivity().registerReceiver(newFriendReceiver, newFriendIntent);
        
        
        
        // With the collapsing title turned off, the layout's own views in the header stay visible
        // instead of an expanding title.
        CollapsingToolbarLayout collapseToolbar = (CollapsingToolbarLayout) findViewById(R.id.collapse_toolbar);
        collapseToolbar.setTitleEnabled(false);
        
        appBarLayout = (AppBarLayout) findViewById(R.id.appBarLayout);
        appBarLayout.addOnOffsetChangedListener(this);
        
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        
		// The toolbar is forced to the theme's action bar height, so the collapsed header matches
		// a normal app bar.
		int toolbar_hight = MyCenterTabFragment.getToolbarHeight(getActivity());

		CollapsingToolbarLayout.LayoutParams params = (CollapsingToolbarLayout.LayoutParams) this.toolbar.getLayoutParams();
		params.height = toolbar_hight;
		this.toolbar.setLayoutParams(params);
        
        // The tabs must exist before initUserInfo, because initBadge reads mTabLayout.getTabAt(0).
        initTabView();
        
        initUserInfo();
    }
    
    /**
     * Switches the header between the login prompt and the profile views, and is run again after
     * login, logout or a settings change. The profile fields are looked up only on the signed-in
     * path.
     */
    private void initUserInfo(){
    	final ViewGroup llLoginLayout = (ViewGroup)findViewById(R.id.ll_login);
    	final ViewGroup llInfoLayout = (ViewGroup)findViewById(R.id.ll_info);
    	if(LoginUserDao.needLogin()){
    		llLoginLayout.setVisibility(View.VISIBLE);
    		llInfoLayout.setVisibility(View.GONE);
    		
    		Button btnLogin = (Button)findViewById(R.id.btn_login);
    		btnLogin.setOnClickListener(new View.OnClickListener() {
    			
    			// 跳转登录页面
				@Override
				public void onClick(View v) {
					// Only the login screen is opened here; the header is rebuilt when
					// onActivityResult gets a login result code.
					gotoLogin();
					ivHeadImg = (CircleImageView)findViewById(R.id.civ_head_img);
				}
			});
    		
    	} else {
    		initBadge();
    		
    		 ivHeadImg = (CircleImageView)findViewById(R.id.civ_head_img);
    		 tvNickName = (TextView)findViewById(R.id.tv_nick_name);
    		 ivSex = (ImageView)findViewById(R.id.iv_sex);
    		 tvCommend = (TextView)findViewById(R.id.tv_commend);
    		
    		final LoginUserDto user = LoginUserDao.getLoginUser();
    		// The avatar is shown from the full URL built from the user's head image path.
    		CommonKit.showAvatar(ivHeadImg, AppUrls.buildFullUrl(user.getHeadImg()));
    		
    		// The big-picture viewer is set up only when the user has a head image; otherwise
    		// tapping the avatar does nothing.
    		if(user.getHeadImg()!=null){
    			final List<BigImageDto> imgList =new ArrayList<BigImageDto>();
    			imgList.add(new BigImageDto(String.valueOf(user.getUserId()),AppUrls.buildFullUrl(user.getHeadImg())));
    			
    			ivHeadImg.setOnClickListener(new View.OnClickListener() {
    	        	@Override
    				public void onClick(final View view) {
    	        		// Index 0 of a one-element list, so the viewer opens on the avatar itself.
    	        		ShowBigPicActivity.ImageParam imageParam = new ShowBigPicActivity.ImageParam(0,imgList, false);
        	        	view.setTag(R.id.tag_second, imageParam);
        	        	
        	        	// The first tap swaps in a listener that reads the ImageParam from the
        	        	// view tag and starts the viewer. Later taps go straight to this listener.
        	        	view.setOnClickListener(new View.OnClickListener() {
        					@Override
        					public void onClick(View v) {
        						Intent intent = new Intent();
        						Bundle bundle = new Bundle();
        						bundle.putSerializable("imageParam",  (ShowBigPicActivity.ImageParam)v.getTag(R.id.tag_second));	
        						intent.putExtras(bundle);	
        						// NEW_TASK is added because the activity is started from the
        						// application context rather than from an activity.
        						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        						intent.setClass(getApplicationContext(), ShowBigPicActivity.class);
        						getApplicationContext().startActivity(intent);
        					}
        				});
        	        	// 第一次点击也打开大图
        	        	view.performClick();
    	        	}
				});
    		}
    		
    		findViewById(R.id.ll_nick_name).setOnClickListener(this);
    		
    		tvNickName.setText(user.getName());
    		// Sex code "2" shows the man icon; any other value, including null, shows the woman
    		// icon.
    		if("2".equals(user.getSex())){
    			ivSex.setImageResource(R.drawable.man);
    		}else{
    			ivSex.setImageResource(R.drawable.woman);
    		}
    		
    		tvCommend.setText(user.getCommend());
    		
    		llLoginLayout.setVisibility(View.GONE);
    		llInfoLayout.setVisibility(View.VISIBLE);
    	}
    	
    }

    /**
     * The three fragments, titles and tabs are added in matching order. The order matters because
     * onActivityResult looks up fragments by the selected tab position.
     */
    private void initTabView() {
        mViewPager = (ViewPager) findViewById(R.id.view_pager);
        mTabLayout = (TabLayout) findViewById(R.id.tab_layout);
        
        
        fragments.add(new MyFriendTabFragment()); //我的好友
        fragments.add(new MyTourTabFragment()); // 我的旅行
        fragments.add(new MyPraiseTabFragment()); //我的点赞
        
        List<String> titles = new ArrayList<String>();
        titles.add(getString(R.string.tab_friends));
        titles.add(getString(R.string.tab_tour));
        titles.add(getString(R.string.tab_praise));
        
        mTabLayout.addTab(buildNewTab(mTabLayout,R.string.tab_friends));
        mTabLayout.addTab(buildNewTab(mTabLayout,R.string.tab_tour));
        mTabLayout.addTab(buildNewTab(mTabLayout,R.string.tab_praise));

        mAdapter = new MainTabAdapter(getChildFragmentManager(), fragments, titles);
        mViewPager.setAdapter(mAdapter);

        // ViewPager与TabLayout绑定
        mViewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(mTabLayout));
        // Each direction is bound separately: a page swipe selects the tab, and a tab tap moves
        // the pager.
        mTabLayout.setOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(mViewPager));
        
        // 切换到其他Tab时 取消第一个Tab的选中状态
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}
			@Override
			public void onPageSelected(int position) {
				if(position !=0){
					// Tab 0's custom view keeps its own selected state, so it is cleared by hand
					// when another page is selected.
					mTabLayout.getTabAt(0).getCustomView().setSelected(false);
				}
			}
			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
    }

    /**
     * 创建一个Tab
     */
    private TabLayout.Tab buildNewTab(TabLayout tabLayout, int titleResourceId){
        // 设置Tab文本
       View view = getLayoutInflater(null).inflate(R.layout.item_my_center_tab_title, null);
       // The tab's title comes from the inflated custom view's tv_title, not from tab.setText.
       TabLayout.Tab tab = tabLayout.newTab();
       tab.setCustomView(view);
       TextView tabTitle = (TextView) view.findViewById(R.id.tv_title);
       tabTitle.setText(titleResourceId);
       
       return tab;
    }
    
    
    /**
     * 初始化Tab 徽章
     */
    private void initBadge(){
	    // 好友
	    int num = BadgeInfoDao.getInstance().getBadgeByAction("com.syrarel.yuetu.NEW_FRIEND_REQ");
	    // The stored count is keyed by the same action string that the receiver listens for, so
	    // both sources drive one badge.
	    showNewFriendBadge(num);
    }
    
    /**
     * 生成 Badge
     */
    private BadgeView buildBadge(View parent){
    	return new BadgeView(getApplicationContext(), parent);
    }
    
    private void showNewFriendBadge(int num){
    	if(newFriendBadgeOnTab==null){
    		// Created once on tab 0's custom view and reused after that; tabs must already be
    		// built.
    		newFriendBadgeOnTab = buildBadge(mTabLayout.getTabAt(0).getCustomView());
    		newFriendBadgeOnTab.setBadgeMarginH(10);
	    }
	    // A positive count is shown and capped at "99+": 5 shows "5", and 150 shows "99+". Zero or
	    // a negative count hides the badge.
	    if(num>0){ // badge on View   newFriendBadgeOnTab
	    	if(num>99){
	    		newFriendBadgeOnTab.setText("99+");
	    	}else {
	    		newFriendBadgeOnTab.setText(num+"");
	    	}
	    	newFriendBadgeOnTab.show();
	    } else {
	    	newFriendBadgeOnTab.hide();
	    }
    }

	@Override
	protected void doClickEvent(int viewId) {
		// Both buttons send a signed-out user to login instead. Both start their screen with
		// request code 1, and the fragment reacts only to the result code those screens return.
		switch (viewId) {
		case R.id.iv_add_friend: // 添加好友
			if(LoginUserDao.needLogin()){
				gotoLogin();
				return;
			}
			Intent intent = new Intent(getActivity(), FriendsAddActivity.class);
    		startActivityForResult(intent, 1);
			break;
		case R.id.iv_setting: //设置
			if(LoginUserDao.needLogin()){
				gotoLogin();
				return;
			}
			intent = new Intent(getActivity(), SettingActivity.class);
    		startActivityForResult(intent, 1);
			break;
		default:
			break;
		}
	}
	

	
	@Override
	public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
	}
	
	/**
	 * Unregistering here matches the registration made against the activity in doCreateEvent.
	 */
	@Override
	public void onDestroyView() {
		if(newFriendReceiver!=null){
			getActivity().unregisterReceiver(newFriendReceiver);
			newFriendReceiver = null;
		}
		super.onDestroyView();
	}
	
	/**
	 * Resolves the theme's actionBarSize attribute to pixels. If the theme does not define it, the
	 * result is 0. The TypedArray is recycled after reading.
	 */
	public static int getToolbarHeight(Context context) {
		int attrs[] = { R.attr.actionBarSize };
		TypedArray ta = context.getTheme().obtainStyledAttributes(attrs);
		int toolbarHeight = (int) ta.getDimension(0, 0);
		ta.recycle();
		return toolbarHeight;
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Dispatches on the result code alone. Login, logout and settings changes rebuild the
		// header. Friend deletions, tour changes and praise cancellations are forwarded to the
		// fragment at the selected tab's index.
		if(resultCode==RLT_CODE_LOGIN_OK || resultCode==RLT_CODE_LOGOUT){
			// 刷新当前
			initUserInfo();
		} else if(resultCode==RLT_CODE_CALLBACK_PRECENTER){
			// 分发当前页面的可见 fragement
    		if(data.getExtras().getBoolean("param_key_is_deleted_friend")){
    			fragments.get(mTabLayout.getSelectedTabPosition()).onActivityResult(requestCode, resultCode, data);
    		}
		} else if (resultCode==RLT_CODE_SETTING_UPDATE){
			initUserInfo();
        } else if (resultCode==RLT_CODE_DELETE_TOUR || resultCode==RLT_CODE_REFRESH_TOUR){
        	fragments.get(mTabLayout.getSelectedTabPosition()).onActivityResult(requestCode, resultCode, data);
        } else if (resultCode==RLT_CODE_REFRESH_PRAISE){
		    // Forwarded only when the praise was cancelled, so the praise list can refresh.
		    Bundle bundle = data.getExtras();  
		    boolean isCanceled = bundle.getBoolean("param_key_is_cancel_praise");
    		if(isCanceled){
    			fragments.get(mTabLayout.getSelectedTabPosition()).onActivityResult(requestCode, resultCode, data);
    		}
		}
	}
	
	class NewFriendReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// A missing extra counts as 0, which hides the badge.
			int count = intent.getIntExtra("param_value", 0);
			showNewFriendBadge(count);
		}
	}

}
