/*
 * Shows the user's engagements in two pager tabs: page 0 holds the ones they created and page 1
 * the ones they joined. A radio group mirrors the pager. A tap on a radio button moves the pager,
 * and a swipe checks the matching button. radioCheckedEventProtected keeps the swipe-driven check
 * from moving the pager again. The publish button leads to login or to the launch screen. Refresh
 * or delete results are passed on to both fragments.
 */
package com.syrarel.yuetu.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.syrarel.yuetu.R;
import com.syrarel.yuetu.adapter.YuetuFragmentPagerAdapter;
import com.syrarel.yuetu.component.ViewPagerCompat;
import com.syrarel.yuetu.dao.LoginUserDao;
import com.syrarel.yuetu.ui.fragment.MyEngagementCreateFragment;
import com.syrarel.yuetu.ui.fragment.MyEngagementJoinFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的活动列表控制器
 **/
public class MyEngagementListActivity extends BaseCanBackActivity implements ViewPager.OnPageChangeListener {

    // 活动类型用选中项
    private int radioSelectedId = -1;
    // 活动类型用切换事件保护
    private boolean radioCheckedEventProtected = false;

    /**
     * Set in initViewPager, which runs before the radio listener is attached, so the listener
     * always finds it non-null.
     */
    private ViewPagerCompat pager = null;
    // Fragment 列表
    private List<Fragment> fragmentList = null;
    // 活动类型选择单选按钮
    private RadioGroup rgEngagementType = null;
    // 发布旅游活动
    private TextView btnPublish = null;

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_engagement_list;
    }

    @Override
    protected void doCreateEvent(Bundle savedInstanceState) {
        super.doCreateEvent(savedInstanceState);

        // 状态栏适配
        setImmerseLayout(findViewById(R.id.rl_title), 0);
    }

    @Override
    public String getScreenId() {
        return null;
    }

    @Override
    protected void onCreateDone() {
        // initViewPager must come first, because the radio listener below and
        // doActivityResultEvent use the pager and fragmentList it creates.
        super.onCreateDone();
        // ViewPager 加载
        initViewPager();

        btnPublish = (TextView) findViewById(R.id.btn_publish_engagement);
        btnPublish.setOnClickListener(this);

        // 活动类型选择绑定事件
        rgEngagementType = (RadioGroup) findViewById(R.id.rg_engagement_type);
        rgEngagementType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The flag is true only while onPageSelected checks a button, so a check made by a
                // swipe does not call setCurrentItem again.
                if (!radioCheckedEventProtected) {
                    radioSelectedId = checkedId;
                    // 切换标签
                    switch (checkedId) {
                        case R.id.rb_self_create:
                            pager.setCurrentItem(0);
                            break;
                        case R.id.rb_join:
                            pager.setCurrentItem(1);
                            break;
                        default:
                            break;
                    }
                }
            }
        });

    }

    private void initViewPager() {
        pager = (ViewPagerCompat) findViewById(R.id.vp_engagement_pager);
        // Any existing child views are cleared before a new adapter is set.
        pager.removeAllViews();

        // 加载页面
        fragmentList = new ArrayList<>();
        fragmentList.add(new MyEngagementCreateFragment());
        fragmentList.add(new MyEngagementJoinFragment());

        // The list order sets the page indexes: 0 is the created list and 1 is the joined list,
        // matching the radio cases above and in onPageSelected.
        pager.setAdapter(new YuetuFragmentPagerAdapter(getSupportFragmentManager(), fragmentList));


        // radioSelectedId starts at -1, so the first call falls to the else branch and opens the
        // created tab. Only a join selection that is already stored keeps page 1.
        if (radioSelectedId == R.id.rb_join) {
            pager.setCurrentItem(1);
        } else {
            radioSelectedId = R.id.rb_self_create;
            pager.setCurrentItem(0);
        }

        // 滑动事件
        pager.setOnPageChangeListener(this);
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // The flag brackets the check() calls so the radio listener skips its pager switch for
        // this change.
        radioCheckedEventProtected = true;
        // 切换选择按钮
        if (position == 0) {
            rgEngagementType.check(R.id.rb_self_create);
        } else if (position == 1) {
            rgEngagementType.check(R.id.rb_join);
        }

        radioCheckedEventProtected = false;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    protected void doClickEvent(int viewId) {
        switch (viewId) {
            case R.id.btn_publish_engagement:
                // A user who must log in is sent to login, not to the launch screen.
                if (LoginUserDao.needLogin()) {
                    gotoLogin();
                } else {
                    Intent intent = new Intent(this, LaunchEngagementActivity.class);
                    // Request code 1 is not checked on return; doActivityResultEvent looks only at
                    // the result code.
                    startActivityForResult(intent, 1);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void doActivityResultEvent(int requestCode, int resultCode, Intent data) {
        super.doActivityResultEvent(requestCode, resultCode, data);

        // Only refresh and delete results are forwarded; each fragment gets the same codes and
        // data and decides what to reload.
        if (resultCode == RLT_CODE_REFRESH_ENGAGEMENT || resultCode == RLT_CODE_DELETE_ENGAGEMENT) {
            // 传递给各Fragment处理
            for (Fragment f : fragmentList) {
                f.onActivityResult(requestCode, resultCode, data);
            }
        }
    }
}
