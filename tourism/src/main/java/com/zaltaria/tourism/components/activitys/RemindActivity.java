/*
 * Shows two pages in a NoSlideViewPager, a RemindFragment and the IM kit's conversation fragment,
 * switched by tabs in a SwitchView placed in the title bar. The right navigation item opens a
 * two-entry popup. One entry picks a single friend and opens a chat. The other picks several
 * friends and either opens an existing tribe chat or creates a tribe and opens its chat once the
 * IM callback succeeds. viewDidLoad sets the adapter first, because the tab setup and addFragments
 * both depend on it.
 */
package com.zaltaria.tourism.components.activitys;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.gingko.model.tribe.YWTribe;
import com.zaltaria.tourism.R;
import com.zaltaria.tourism.YuetuApplication;
import com.zaltaria.tourism.components.dialogs.ProgressIndicator;
import com.zaltaria.tourism.components.fragments.RemindFragment;
import com.zaltaria.tourism.components.im.OpenImManager;
import com.zaltaria.tourism.components.item.MenuItem;
import com.zaltaria.tourism.components.item.NavigationItem;
import com.zaltaria.tourism.components.views.NoSlideViewPager;
import com.zaltaria.tourism.components.views.PopupMenu;
import com.zaltaria.tourism.components.views.SwitchView;
import com.zaltaria.tourism.models.FriendTable;
import com.zaltaria.tourism.utils.MessageUtil;
import com.zaltaria.tourism.utils.MetricsUtil;
import com.zaltaria.tourism.utils.ResourcesUtils;

import java.util.ArrayList;
import java.util.List;

public class RemindActivity extends BackNavigationActivity {

    /**
     * Filled in by RemindActivity_ViewBinding.
     */
    @BindView(R.id.pager_message)
    NoSlideViewPager viewPager;
    /**
     * Index 0 must be a RemindFragment, because the tab click handler casts it.
     */
    public List<Fragment> fragments = new ArrayList<>();
    private PopupMenu popupMenu;

    private static final int FRIEND_PICK_REQUEST = 0;
    private static final int TRIBE_PICK_REQUEST = 1;

    /**
     * One title per page in page order, read by getPageTitle.
     */
    private List<String> titleList = new ArrayList<>();
    private MessageAdapter messageAdapter;
    private SwitchView switchView;

    /**
     * Tapping the tab strip's container reloads reminders; it needs addFragments to have filled
     * the list.
     */
    private View.OnClickListener mTabOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ((RemindFragment) fragments.get(0)).reload();
        }
    };

    private ProgressIndicator progressIndicator;

    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            // The popup is closed before either picker is launched.
            getPopupMenu().dismiss();

            // Positions follow the order of the items passed to setItems in getPopupMenu.
            switch (position) {
                case 0:
                    present(new Intent(RemindActivity.this, FriendPickActivity.class), FRIEND_PICK_REQUEST);
                    break;
                case 1:
                    present(new Intent(RemindActivity.this, FriendMultiPickActivity.class), TRIBE_PICK_REQUEST);
                    break;
            }
        }
    };

    /**
     * Handles the result of createTribe, started from onActivityResult after the progress
     * indicator is shown.
     */
    private IWxCallback iWxCallback = new IWxCallback() {
        @Override
        public void onSuccess(Object... result) {
            // Posts the dismiss to the main thread for dialog work; the chat opening below runs on
            // whatever thread calls onSuccess.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    progressIndicator.dismiss();
                }
            });
            // A null tribe only hides the indicator and opens no chat.
            YWTribe ywTribe = (YWTribe) result[0];
            if (ywTribe != null) {
                OpenImManager.getInstance().openTribeChattingActivity(RemindActivity.this, ywTribe.getTribeId());
            }
        }

        @Override
        public void onError(int code, String info) {
            // Unlike onSuccess, this dismisses directly without posting to the main thread.
            progressIndicator.dismiss();
            MessageUtil.showToast(getString(R.string.create_tribe_fail));

        }

        @Override
        public void onProgress(int progress) {

        }
    };

    @Override
    public void pressBack(int resultCode) {
        super.pressBack(resultCode);
        // Pops this screen and passes resultCode back with no data.
        pop(null, resultCode);
    }

    @Override
    public void viewDidLoad(View rootView, Bundle savedInstanceState) {
        super.viewDidLoad(rootView, savedInstanceState);
        // The adapter must exist before addFragments, which returns early when messageAdapter is
        // null.
        messageAdapter = new MessageAdapter(getSupportFragmentManager());
        viewPager.setAdapter(messageAdapter);
        renderTitleView();
        addFragments();
        renderItem();
    }

    /**
     * getItemPosition returns POSITION_NONE so that notifyDataSetChanged drops all current pages
     * and asks getItem again, which picks up the new instances addFragments creates.
     */
    private class MessageAdapter extends FragmentStatePagerAdapter {

        MessageAdapter(FragmentManager supportFragmentManager) {
            super(supportFragmentManager);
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

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }

    private void renderTitleView() {

        switchView = new SwitchView(this);
        // A fixed 214dp width and the full height of the title area.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(MetricsUtil.dip(214), LinearLayout.LayoutParams.MATCH_PARENT);
        switchView.setLayoutParams(params);

        addTitleView(switchView);
        switchFragment();
        if (switchView.tab_remind != null)
            ((View) switchView.tab_remind.getParent()).setOnClickListener(mTabOnClick);
    }

    private void switchFragment() {

        titleList.add(getString(R.string.remind));
        titleList.add(getString(R.string.chatting));

        // Adds all titles but the last. setupWithViewPager then rebuilds the tabs from
        // getPageTitle, which reads titleList, so titleList needs one title per fragment in fragment
        // order.
        for (int i = 0; i < titleList.size() - 1; i++) {
            switchView.tab_remind.addTab(switchView.tab_remind.newTab().setText(titleList.get(i)));
        }

        // Replaces the hand-added tabs with one tab per adapter page, titled from titleList.
        switchView.tab_remind.setupWithViewPager(viewPager);
        viewPager.setCurrentItem(0);
        switchView.tab_remind.getTabAt(0);

    }

    public void addFragments() {
        // Nothing is added without a logged-in user, so the pager stays empty and the tab click
        // handler has nothing at index 0.
        if (YuetuApplication.getInstance().user == null) return;
        if (messageAdapter == null) return;

        // Clearing first keeps repeated calls from adding duplicates; the adapter is then told to
        // rebuild its pages.
        fragments.clear();
        fragments.add(new RemindFragment());
        fragments.add(OpenImManager.getInstance().getImKit().getConversationFragment());
        messageAdapter.notifyDataSetChanged();
    }


    /**
     * Built on first use and reused afterwards, so the items and listener are set once.
     */
    private PopupMenu getPopupMenu() {

        if (popupMenu == null) {
            popupMenu = new PopupMenu(this);
            popupMenu.setItems(new MenuItem(this, R.string.friend_pick, R.drawable.icons_xhaoyou),
                    new MenuItem(this, R.string.create_tribe, R.drawable.icons_xhaoyou));
            popupMenu.setOnItemClickListener(onItemClickListener);
        }

        return popupMenu;
    }

    private void renderItem() {
        addRightItems(new NavigationItem(R.drawable.icons_mails, new NavigationItem.NavigationAction() {
            @Override
            public void OnClickItem(NavigationItem item) {
                // Anchored to the title bar.
                getPopupMenu().show(mTitleBar);
            }
        }));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent result) {

        super.onActivityResult(requestCode, resultCode, result);

        if (requestCode == FRIEND_PICK_REQUEST && resultCode == Activity.RESULT_OK) {
            // A pick without pick_id shows a toast instead of opening a chat; pick_name is passed
            // even if it is null.
            if (result != null && result.getStringExtra("pick_id") != null) {
                OpenImManager.getInstance().openChattingActivity(
                        this, result.getStringExtra("pick_id"), result.getStringExtra("pick_name"));
            } else {
                MessageUtil.showToast(ResourcesUtils.getString(R.string.user_does_not_open_im));
            }
        }

        if (requestCode == TRIBE_PICK_REQUEST && resultCode == Activity.RESULT_OK) {
            if (result != null) {
                // -1 means no tribe_id was returned; then result_list holds the chosen friends and
                // a new tribe is created from them.
                if (result.getLongExtra("tribe_id", -1) != -1) {
                    OpenImManager.getInstance().openTribeChattingActivity(this, result.getLongExtra("tribe_id", -1));
                } else {
                    ArrayList<FriendTable> ids = (ArrayList<FriendTable>) result.getExtras().getSerializable("result_list");
                    // A new indicator is made for each creation; iWxCallback dismisses it on
                    // success or error.
                    progressIndicator = new ProgressIndicator(this);
                    progressIndicator.show();
                    OpenImManager.getInstance().createTribe("摩链星球交友群", ids, iWxCallback);
                }
            }
        }
    }

    @Override
    public int contentView() {
        return R.layout.activity_remind;
    }
}
