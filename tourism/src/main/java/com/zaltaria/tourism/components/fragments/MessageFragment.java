/*
 * Builds a two-page message screen: a pager with a reminder list and an IM conversation list,
 * switched from a tab control placed in the title bar. viewDidLoad sets the order: it sets the
 * adapter, fills titleList and links the tabs, then adds the pages if a user is logged in, then
 * adds a top-right menu button. fragments and titleList are read by the adapter at the same index,
 * so the two lists must stay aligned. The menu launches a friend picker, and onActivityResult
 * turns the pick into an opened chat or a new tribe. Tribe creation shows a progress indicator
 * that iWxCallback dismisses.
 */
package com.zaltaria.tourism.components.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.gingko.model.tribe.YWTribe;
import com.zaltaria.tourism.MainActivity;
import com.zaltaria.tourism.R;
import com.zaltaria.tourism.YuetuApplication;
import com.zaltaria.tourism.components.activitys.FriendMultiPickActivity;
import com.zaltaria.tourism.components.activitys.FriendPickActivity;
import com.zaltaria.tourism.components.dialogs.ProgressIndicator;
import com.zaltaria.tourism.components.im.OpenImManager;
import com.zaltaria.tourism.components.item.MenuItem;
import com.zaltaria.tourism.components.item.NavigationItem;
import com.zaltaria.tourism.components.views.NoSlideViewPager;
import com.zaltaria.tourism.components.views.PopupMenu;
import com.zaltaria.tourism.components.views.SwitchView;
import com.zaltaria.tourism.managers.MessageCountManager;
import com.zaltaria.tourism.utils.MessageUtil;
import com.zaltaria.tourism.utils.MetricsUtil;
import com.zaltaria.tourism.utils.ResourcesUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows two pages in a pager, remind and IM conversations, with switchView in the title bar for
 * switching between them. Page order must stay the same in fragments and titleList.
 */
public class MessageFragment extends NavigationFragment {

    /**
     * Pager pages: index 0 is the RemindFragment and index 1 is the IM conversation fragment. Both
     * are rebuilt by addFragments.
     */
    public List<Fragment> fragments = new ArrayList<>();
    /**
     * Page titles, filled once in switchFragment. Entry i titles fragments entry i.
     */
    private List<String> titleList = new ArrayList<>();
    private NoSlideViewPager viewPager;
    private SwitchView switchView;
    private MessageAdapter messageAdapter;
    /**
     * Request codes passed to present and matched again in onActivityResult to tell the two
     * pickers apart.
     */
    private static final int FRIEND_PICK_REQUEST = 0;
    private static final int TRIBE_PICK_REQUEST = 1;
    private PopupMenu popupMenu;
    /**
     * Created fresh for each tribe creation and dismissed by iWxCallback on success or error.
     */
    private ProgressIndicator progressIndicator;

    @Override
    public void viewDidLoad(View view) {
        //好友或者圈子列表对话页面
        viewPager = (NoSlideViewPager) view.findViewById(R.id.pager_message);
        // The adapter must exist before addFragments runs, because addFragments does nothing while
        // messageAdapter is null.
        messageAdapter = new MessageAdapter(getChildFragmentManager());
        viewPager.setAdapter(messageAdapter);
        // Runs before addFragments so titleList is already filled when the adapter starts asking
        // getPageTitle for titles by index.
        renderTitleView();
        addFragments();

        renderItem();
    }

    /**
     * 标题栏
     */
    private void renderTitleView() {
        switchView = new SwitchView(getActivity());
        // Fixed width of 214 dip, full height of the title bar.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(MetricsUtil.dip(214), ViewGroup.LayoutParams.MATCH_PARENT);
        switchView.setLayoutParams(layoutParams);
        addTitleView(switchView);
        switchFragment();
        // The click listener goes on the tab control's parent view, so tapping that area reloads
        // the reminder page.
        if(switchView.tab_remind != null)
        ((View)switchView.tab_remind.getParent()).setOnClickListener(mTabOnClick);
    }

    /**
     * 切换Fragment
     */
    private void switchFragment() {
        titleList.add(getString(R.string.remind));
        titleList.add(getString(R.string.chatting));
        for (int i = 0; i < titleList.size() - 1; i++) {
            switchView.tab_remind.addTab(switchView.tab_remind.newTab().setText(titleList.get(i)));
        }
        // Links the tabs to the pager so that selecting a tab changes the page.
        switchView.tab_remind.setupWithViewPager(viewPager);

        // The screen always opens on the reminder page, index 0.
        viewPager.setCurrentItem(0);
        switchView.tab_remind.getTabAt(0);
    }

    /**
     * Expects fragments.get(0) to be the RemindFragment added by addFragments. With no logged-in
     * user the list stays empty and the tap is ignored.
     */
    private View.OnClickListener mTabOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The list is empty when addFragments found no logged-in user, so there is no
            // RemindFragment to reload.
            if (fragments.isEmpty()) {
                return;
            }
            ((RemindFragment)fragments.get(0)).reload();
        }
    };
    /**
     * 加载列表
     */
    public void addFragments() {
        // Pages are built only when a user is logged in and the adapter exists. The method is
        // public, so it can be called again later; clear() keeps repeated calls from stacking
        // duplicate pages.
        if (YuetuApplication.getInstance().user != null && messageAdapter != null) {
            fragments.clear();
            fragments.add(new RemindFragment());
            fragments.add(OpenImManager.getInstance().getImKit().getConversationFragment());
            // Because getItemPosition returns POSITION_NONE, this notification makes the pager
            // recreate every page from the new list.
            messageAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Tab后的数字
     */
    public void renderBadge() {
        // switchView is null until viewDidLoad runs, so badge updates that arrive before then are
        // dropped. The counts are read from MessageCountManager each time.
        if(switchView != null) {
            switchView.setRemindCount(MessageCountManager.getInstance().getRemindCount());
            switchView.setChatCount(MessageCountManager.getInstance().getChatCount());
        }

    }

    /**
     * 右上角按钮的menu
     */
    private PopupMenu getPopupMenu() {
        // Built lazily on first use and reused after that. The single item it holds is a friend
        // pick, which arrives as position 0.
        if (popupMenu == null) {
            popupMenu = new PopupMenu(getActivity());
            popupMenu.setItems(new MenuItem(getActivity(), R.string.friend_pick, R.drawable.icons_xhaoyou));
            popupMenu.setOnItemClickListener(onItemClickListener);
        }
        return popupMenu;
    }

    /**
     * menu中对应的点击事件
     */
    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The menu is closed before anything launches, so it is not left showing behind the
            // picker.
            getPopupMenu().dismiss();
            switch (position) {
                // Position 0 opens the single friend picker, whose result comes back with
                // FRIEND_PICK_REQUEST.
                case 0:
                    Intent intent = new Intent(getActivity(), FriendPickActivity.class);
                    present(intent, FRIEND_PICK_REQUEST);
                    break;
                case 1:
                    Intent intent1 = new Intent(getActivity(), FriendMultiPickActivity.class);
                    present(intent1, TRIBE_PICK_REQUEST);
                    break;
            }
        }
    };

    /**
     * 右上角按钮
     */
    private void renderItem() {
        // The mails icon shows the popup menu anchored to the first right item view, index 0.
        addRightItems(new NavigationItem(R.drawable.icons_mails, new NavigationItem.NavigationAction() {
            @Override
            public void OnClickItem(NavigationItem item) {
                getPopupMenu().show(getItemView(0));
            }
        }));
    }

    @Override
    public String title() {
        // Returns an empty title because the title bar shows switchView instead.
        return "";
    }

    /**
     * State adapter over the fragments list, titled from titleList by the same index.
     */
    private class MessageAdapter extends FragmentStatePagerAdapter {
        /**
         * Wraps the child fragment manager that viewDidLoad passes in.
         */
        MessageAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titleList.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
        }

        /**
         * POSITION_NONE tells the pager that every existing page is stale. Without it, replacing
         * the list in addFragments would leave the old fragments on screen.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }

    @Override
    public int contentView() {
        return R.layout.fragment_message;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful pick with a pick_id opens a one-to-one chat, using pick_id and pick_name
        // from the result.
        if (requestCode == FRIEND_PICK_REQUEST && resultCode == Activity.RESULT_OK && data != null && data.getStringExtra("pick_id") != null) {
            OpenImManager.getInstance().openChattingActivity((MainActivity) getActivity(), data.getStringExtra("pick_id"), data.getStringExtra("pick_name"));
        } else if (requestCode == FRIEND_PICK_REQUEST && resultCode == Activity.RESULT_OK) {
            MessageUtil.showToast(ResourcesUtils.getString(R.string.user_does_not_open_im));
        }

        // A tribe_id extra other than the default -1 means an existing tribe was picked, and its
        // chat opens directly.
        if (requestCode == TRIBE_PICK_REQUEST && resultCode == Activity.RESULT_OK && data != null) {
            if (data.getLongExtra("tribe_id", -1) != -1) {
                OpenImManager.getInstance().openTribeChattingActivity((MainActivity) getActivity(), data.getLongExtra("tribe_id", -1));
            } else {
                // Otherwise result_list holds the chosen members. A new tribe is created with a
                // fixed name, and the progress indicator stays up until iWxCallback answers.
                ArrayList friendModelArrayList = (ArrayList) data.getExtras().getSerializable("result_list");
                progressIndicator = new ProgressIndicator(getActivity());
                progressIndicator.show();
                OpenImManager.getInstance().createTribe("\u6469\u94fe\u661f\u7403\u4ea4\u53cb\u7fa4", friendModelArrayList, iWxCallback);
            }

        }
    }

    /**
     * Receives the result of createTribe from onActivityResult.
     */
    private IWxCallback iWxCallback = new IWxCallback() {
        @Override
        public void onSuccess(Object... objects) {
            // 消除进度条
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    progressIndicator.dismiss();
                }
            });
            // The first callback argument is taken as the created tribe. Its id opens the tribe
            // chat.
            YWTribe yWTribe = (YWTribe) objects[0];
            if (yWTribe != null) {
                OpenImManager.getInstance().openTribeChattingActivity((MainActivity) getActivity(), yWTribe.getTribeId());
            }
        }

        @Override
        public void onError(int i, String s) {
            // On failure the indicator is closed directly and a create-tribe-failed toast is
            // shown.
            progressIndicator.dismiss();
            MessageUtil.showToast(getString(R.string.create_tribe_fail));
        }

        @Override
        public void onProgress(int i) {
        }
    };
}
