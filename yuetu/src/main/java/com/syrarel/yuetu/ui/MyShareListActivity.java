/*
 * Shows the user's shares on two pager pages, created ones on page 0 and joined ones on page 1,
 * switched by a radio group kept in step with the pager. A radio change moves the pager, and a
 * page swipe checks the matching radio while a guard flag stops that check from moving the pager
 * back. The publish button opens LaunchShareActivity for logged-in users and sends others to
 * login. Refresh or delete result codes are forwarded to both fragments.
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
import com.syrarel.yuetu.ui.fragment.MyShareCreateFragment;
import com.syrarel.yuetu.ui.fragment.MyShareJoinFragment;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 我的共享列表
 */
public class MyShareListActivity extends BaseCanBackActivity
    implements ViewPager.OnPageChangeListener {

    /**
     * Last radio id taken from the user or from the default setup; -1 until initViewPager or the
     * radio listener sets it.
     */
    private int radioSelectedId = -1;
    /**
     * True only while onPageSelected checks a radio, so the radio listener neither moves the pager
     * nor overwrites radioSelectedId.
     */
    private boolean radioCheckedEventProtected = false;
    private ViewPagerCompat pager = null;
    private List<Fragment> fragmentList = null;
    private RadioGroup rgEngagementType = null;
    private TextView btnPublish = null;

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_share_list;
    }

    @Override
    protected void doCreateEvent(Bundle savedInstanceState) {
        super.doCreateEvent(savedInstanceState);
        setImmerseLayout(findViewById(R.id.rl_title), 0);
    }

    @Override
    public String getScreenId() {
        return null;
    }

    @Override
    protected void onCreateDone() {
        super.onCreateDone();
        this.btnPublish = (TextView)findViewById(R.id.btn_publish_share);
        this.btnPublish.setOnClickListener(this);
        this.rgEngagementType = (RadioGroup)findViewById(R.id.rg_share_type);
        // The pager is set up before the radio listener is attached, so the radio check inside
        // initViewPager does not reach that listener. That is why initViewPager sets the page
        // itself.
        initViewPager();
        this.rgEngagementType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if( !radioCheckedEventProtected ) {
                    radioSelectedId = checkedId;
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

    /**
     *
     * 设置子页面
     */
    private void initViewPager() {
        this.pager = (ViewPagerCompat)findViewById(R.id.vp_share_pager);
        pager.removeAllViews();
        fragmentList = new ArrayList<Fragment>();
        // The list order fixes page 0 as created shares and page 1 as joined ones; the radio ids
        // and onPageSelected rely on it.
        fragmentList.add(new MyShareCreateFragment());
        fragmentList.add(new MyShareJoinFragment());
        pager.setAdapter(new YuetuFragmentPagerAdapter(getSupportFragmentManager(), fragmentList));
        // check
        if( getIntent().getIntExtra("param_default_radio", -1) >= 0) {
            int radioId = getIntent().getIntExtra("param_default_radio", -1);
            this.rgEngagementType.check(radioId);
            if(radioId == R.id.rb_self_create) {
                pager.setCurrentItem(0);
            }
            else if(radioId == R.id.rb_join){
                pager.setCurrentItem(1);
            }
        }
        else if( radioSelectedId == R.id.rb_join) {
            pager.setCurrentItem(1);
        }
        else {
            radioSelectedId = R.id.rb_self_create;
            pager.setCurrentItem(0);
        }
        pager.setOnPageChangeListener(this);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Raising the guard before checking the radio keeps the listener from calling
        // setCurrentItem again for the page just selected.
        radioCheckedEventProtected = true;
        if( position == 0) {
            this.rgEngagementType.check(R.id.rb_self_create);
        }
        else if(position == 1) {
            this.rgEngagementType.check(R.id.rb_join);
        }
        radioCheckedEventProtected = false;
    }

    @Override
    protected void doClickEvent(int viewId) {
        switch (viewId) {
            // 发起共享
            case R.id.btn_publish_share:
                // A user who still needs to log in is sent to login, and the share screen is not
                // opened.
                if (LoginUserDao.needLogin()) {
                    gotoLogin();
                    break;
                }
                Intent intent = new Intent(MyShareListActivity.this, LaunchShareActivity.class);
                // Request code 1 is used; results come back through doActivityResultEvent below.
                startActivityForResult(intent, 1);
                break;
        }
    }

    // handle for if any modification
    @Override
    protected void doActivityResultEvent(int requestCode, int resultCode, Intent data) {
        super.doActivityResultEvent(requestCode, resultCode, data);
        // Only refresh and delete results are forwarded, and each fragment receives the same
        // request code, result code and data.
        if( resultCode == RLT_CODE_REFRESH_SHARE
                || resultCode == RLT_CODE_DELETE_SHARE) {
            for(Fragment f : this.fragmentList) {
                f.onActivityResult(requestCode, resultCode, data);
            }
        }
    }
}
