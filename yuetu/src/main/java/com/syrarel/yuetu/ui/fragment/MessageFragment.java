/*
 * Sets up the message tab as a two-page pager with tabs, reminders first and the chat conversation
 * list second. Page order comes from the fragments list and tab labels from the titles list, so
 * the two lists must stay in the same order. Activity results are passed on to the page that is
 * showing when they arrive.
 */
package com.syrarel.yuetu.ui.fragment;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.syrarel.yuetu.R;
import com.syrarel.yuetu.adapter.MainTabAdapter;
import com.syrarel.yuetu.openim.OpenIMManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息Tab: 提醒(RemindFragment)和聊天(OpenIM会话列表)两个子页面
 */
public class MessageFragment extends BaseYuetuFragment {

    private List<Fragment> fragments;
    private ViewPager viewPager;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_message_tab;
    }

    @Override
    protected void doCreateEvent(View contentView) {
        super.doCreateEvent(contentView);
        fragments = new ArrayList<Fragment>();
        fragments.add(new RemindFragment());
        fragments.add(OpenIMManager.getInstance().getDefaultConversationFragment());
        List<String> titles = new ArrayList<String>();
        titles.add(getString(R.string.message_tab_remind));
        titles.add(getString(R.string.message_tab_chat));

        viewPager = (ViewPager) findViewById(R.id.vp_message);
        viewPager.setAdapter(new MainTabAdapter(getChildFragmentManager(), fragments, titles));
        ((TabLayout) findViewById(R.id.tl_message_tab)).setupWithViewPager(viewPager);
    }

    /**
     * 结果分发给当前页面的子fragment(如提醒页长按菜单的删除)
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The result goes to the page at the current index and skips the super call. If the chat
        // page is showing, the reminder page's delete result does not reach it.
        fragments.get(viewPager.getCurrentItem()).onActivityResult(requestCode, resultCode, data);
    }
}
