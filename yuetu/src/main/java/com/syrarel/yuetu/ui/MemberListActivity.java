/*
 * Shows the member list the caller passes in as a DataContainer through getParameterDto. Tapping a
 * row opens that member's personal page, unless the row is the logged-in user. If no parameter
 * arrives, the screen closes at once.
 */
package com.syrarel.yuetu.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.syrarel.yuetu.R;
import com.syrarel.yuetu.adapter.MemberListAdapter;
import com.syrarel.yuetu.dao.LoginUserDao;
import com.syrarel.yuetu.dto.DataContainer;
import com.syrarel.yuetu.responsedto.LoginData;

import java.util.List;

/**
 * 成员列表控制器
 **/
public class MemberListActivity extends BaseCanBackActivity {

    private ListView lvMemberList = null;
    // 参加者列表
    private List<LoginData> userData = null;
    private MemberListAdapter lvAdapter = null;

    @Override
    public int getLayoutId() {
        return R.layout.activity_member_list;
    }

    @Override
    protected void doCreateEvent(Bundle savedInstanceState) {
        super.doCreateEvent(savedInstanceState);

        // 状态栏和标题栏适配
        setImmerseLayout(findViewById(R.id.rl_title), 0);
    }

    @Override
    public String getScreenId() {
        return null;
    }

    @Override
    protected void onCreateDone() {
        super.onCreateDone();
        // Views are looked up in onCreateDone, not in doCreateEvent, and initData below depends on
        // this field being set.
        lvMemberList = (ListView) findViewById(R.id.lv_members);

        // 获取并绑定参加者列表
        DataContainer<LoginData> inData = (DataContainer<LoginData>) getParameterDto();
        // Without input data there is nothing to show, so the activity finishes; the return skips
        // the binding below.
        if (inData == null) {
            finish();
            return;
        }
        userData = inData.getDataList();

        initData();
    }

    /**
     * 绑定数据
     */
    private void initData() {
        lvAdapter = new MemberListAdapter(this, userData);
        lvMemberList.setAdapter(lvAdapter);

        // 初始化点击事件
        lvMemberList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row is read from the adapter's own list by position. When nobody is logged
                // in, every tap opens the personal page.
                LoginData user = lvAdapter.getDataList().get(position);
                // 如果是自己，则无反应
                if (!LoginUserDao.isLogined() || LoginUserDao.getLoginUser().getUserId() != user.getID()) {
                    // 跳转至个人主页
                    gotoPerCenter(user.getID());
                }
            }
        });
    }
}
