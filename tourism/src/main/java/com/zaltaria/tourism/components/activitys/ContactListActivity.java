/*
 * Lists every phone-book number and marks each with the status the server reports for it.
 * viewDidLoad sets the user's cid and starts the request. Success builds a phone-to-ContactInfo
 * map, and failure uses an empty one. Both paths call render, which reads the phone book and
 * rebuilds the list and the letter index. Tapping a row sends that contact to FriendManager
 * according to its status. A successful add or accept reloads from the server, which renders
 * again. dataSource is the same list the adapter shows, so it is cleared and refilled in place.
 */
package com.zaltaria.tourism.components.activitys;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.ListView;

import com.zaltaria.tourism.R;
import com.zaltaria.tourism.YuetuApplication;
import com.zaltaria.tourism.adapters.ContactsAdapter;
import com.zaltaria.tourism.components.views.SideView;
import com.zaltaria.tourism.listeners.SideListener;
import com.zaltaria.tourism.managers.FriendManager;
import com.zaltaria.tourism.models.ContactInfo;
import com.zaltaria.tourism.network.apis.user.GetContactInfoManager;
import com.zaltaria.tourism.network.interfaces.ManagerCallResult;
import com.zaltaria.tourism.network.proxy.VVBaseAPIManager;
import com.zaltaria.tourism.utils.StringUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 手机联系人：读取通讯录，和服务器返回的联系人状态（按手机号 LoginId 对应）合并，按首字母排序。
 * 状态 0 未注册可邀请，1 已是好友，2 等待验证，3 可加好友，4 对方请求加我
 */
public class ContactListActivity extends BackNavigationActivity {

    private List<ContactInfo> dataSource = new ArrayList<>();
    private ContactsAdapter adapter;
    private ListView listView;
    private SideView sideView;

    private GetContactInfoManager getContactInfoManager = new GetContactInfoManager(new ManagerCallResult() {
        @Override
        public void managerCallSuccess(VVBaseAPIManager manager) {
            // The map is keyed by phone number. Entries with no number are dropped, and if a
            // number appears twice, the later entry wins.
            Map<String, ContactInfo> registered = new HashMap<>();
            Object data = manager.getRespDto().get("Data");
            if (data instanceof List) {
                for (Object object : (List) data) {
                    if (object instanceof Map) {
                        ContactInfo info = new ContactInfo((Map) object);
                        if (info.getPhoneNumber() != null) {
                            registered.put(info.getPhoneNumber(), info);
                        }
                    }
                }
            }
            render(registered);
        }

        @Override
        public void managerCallFailure(VVBaseAPIManager manager) {
            // Failure still renders, so the phone book shows with no server status on any row.
            render(new HashMap<String, ContactInfo>());
        }
    });

    private FriendManager friendManager = new FriendManager(this, new FriendManager.FriendManagerListener() {
        @Override
        public void onAddFriend(boolean success) {
            if (success) {
                getContactInfoManager.loadData();
            }
        }

        @Override
        public void onAcceptFriend(boolean success) {
            if (success) {
                getContactInfoManager.loadData();
            }
        }

        @Override
        public void onDeleteFriend(boolean success) {
        }
    });

    @Override
    public String title() {
        return getString(R.string.phone_contacts);
    }

    @Override
    public int contentView() {
        return R.layout.activity_simple_list;
    }

    @Override
    public void viewDidLoad(View view, Bundle savedInstanceState) {
        super.viewDidLoad(view, savedInstanceState);
        listView = (ListView) findViewById(R.id.lv_simple_list);
        adapter = new ContactsAdapter(this, dataSource);
        adapter.setContactsAdapterListener(new ContactsAdapter.ContactsAdapterListener() {
            @Override
            public void onClick(int position) {
                // position indexes dataSource directly, because the adapter was built on that same
                // list.
                handleAction(dataSource.get(position));
            }
        });
        listView.setAdapter(adapter);
        sideView = (SideView) findViewById(R.id.sv_simple_list);
        sideView.setVisibility(View.VISIBLE);

        // cid must be set before the first loadData.
        getContactInfoManager.cid = YuetuApplication.getInstance().user.getCid();
        getContactInfoManager.loadData();
    }

    /**
     * Only statuses 0, 3 and 4 act: 0 invites with the contact's number and name, 3 adds with the
     * current user's own name, and 4 accepts by server id. Statuses 1, 2 and any other value do
     * nothing.
     */
    private void handleAction(ContactInfo info) {
        switch (info.getStatus()) {
            case 0:
                friendManager.inviteFriend(info.getPhoneNumber(), info.getName());
                break;
            case 3:
                friendManager.addFriend(info.getPhoneNumber(), YuetuApplication.getInstance().user.getName());
                break;
            case 4:
                friendManager.accpetFriend(info.getId());
                break;
            default:
                break;
        }
    }

    /**
     * 通讯录里的每个号码一行，已注册的用服务器的状态
     */
    private void render(Map<String, ContactInfo> registered) {
        // Clearing first makes each render a full rebuild instead of appending.
        dataSource.clear();
        Cursor cursor = null;
        // A SecurityException, such as a missing contacts permission, is swallowed. The list then
        // keeps only the rows read before the exception, and finally still closes the cursor.
        try {
            cursor = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER},
                    null, null, null);
            while (cursor != null && cursor.moveToNext()) {
                // Everything but digits is stripped so the number matches the server's key; for
                // example "+1 (23) 4-5" becomes "12345". A null number becomes "".
                String phone = cursor.getString(1) == null ? "" : cursor.getString(1).replaceAll("[^0-9]", "");
                // A registered entry is reused and gets the phone-book name. If the phone book has
                // the same number twice, that one object is added twice and both rows show the
                // later name.
                ContactInfo info = registered.get(phone);
                if (info == null) {
                    info = new ContactInfo();
                    info.setPhoneNumber(phone);
                }
                info.setName(cursor.getString(0));
                dataSource.add(info);
            }
        } catch (SecurityException e) {
            // 没有通讯录权限
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // Sorting uses ContactInfo's own ordering and must run before the index is built, because
        // the index stores final row positions.
        Collections.sort(dataSource);
        adapter.notifyDataSetChanged();

        // letters and positions are parallel lists holding each first key and the row where it
        // first appears. For example, sorted names starting A, A, B give letters [A, B] and
        // positions [0, 2].
        final List<String> letters = new ArrayList<>();
        final List<Integer> positions = new ArrayList<>();
        for (int i = 0; i < dataSource.size(); i++) {
            String first = StringUtil.getStringFirst(dataSource.get(i).getName());
            if (!letters.contains(first)) {
                letters.add(first);
                positions.add(i);
            }
        }
        sideView.setDataSource(letters);
        // The listener captures this render's positions, so each render replaces it.
        sideView.setmListener(new SideListener() {
            @Override
            public void onClick(int position) {
                listView.setSelection(positions.get(position));
            }
        });
    }

    @Override
    public void pressBack(int requestCode) {
        // requestCode is passed to pop unchanged, with no result intent.
        super.pressBack(requestCode);
        pop(null, requestCode);
    }
}
