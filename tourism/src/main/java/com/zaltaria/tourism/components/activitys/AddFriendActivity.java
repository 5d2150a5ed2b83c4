/*
 * Offers several ways to add friends: opening the phone contact list, sending an invite through
 * WXShareHelper or WBShareHelper, or presenting a friend search. Clicks do nothing while no user
 * is logged in. Opening contacts needs the PermissionUtil.CONTACTS permissions: a tap checks them
 * and either opens the list or requests the missing ones, and onRequestPermissionsResult opens the
 * list once every requested permission is granted. isContacts caches a positive outcome, so later
 * taps skip the check.
 */
package com.zaltaria.tourism.components.activitys;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;

import com.zaltaria.tourism.R;
import com.zaltaria.tourism.YuetuApplication;
import com.zaltaria.tourism.components.share.WBShareHelper;
import com.zaltaria.tourism.components.share.WXShareHelper;
import com.zaltaria.tourism.models.LoginTable;
import com.zaltaria.tourism.utils.PermissionUtil;

import java.util.ArrayList;
import java.util.List;

public class AddFriendActivity extends BackNavigationActivity {

    /**
     * Set once the permissions are known to be held; the list then opens on every tap.
     */
    private boolean isContacts = false;
    /**
     * Request code that links the permission request made in onClick to the check in
     * onRequestPermissionsResult; both places must use the same value.
     */
    private int PERMISSION_CONTACTS = 1001;

    @Override
    public void viewDidLoad(View view, Bundle savedInstanceState) {
        super.viewDidLoad(view, savedInstanceState);

        bindOnClickListener(this, R.id.rl_contacts, R.id.rl_we_chat, R.id.rl_wei_bo, R.id.ll_search);

    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // Checked before the switch, so none of the actions, including search, runs without a
        // logged-in user.
        if (YuetuApplication.getInstance().user == null) return;
        LoginTable user = YuetuApplication.getInstance().user;
        switch (view.getId()) {
            case R.id.rl_contacts://手机联系人
                if (isContacts) {
                    push(new Intent(this, ContactListActivity.class));
                } else {
                    // checkPermission yields the permissions not yet held, so an empty list means
                    // everything needed is already granted.
                    List<String> permissions = PermissionUtil.checkPermission(this, PermissionUtil.CONTACTS);
                    if (permissions.size() != 0) {
                        PermissionUtil.requestPermission(this, permissions, PERMISSION_CONTACTS);
                    } else {
                        isContacts = true;
                        push(new Intent(this, ContactListActivity.class));
                    }
                }
                break;
            case R.id.rl_we_chat://微信
                WXShareHelper.getInstance(this).sendInviteMessage(0, user.getName(), user.getCustomerid(), user.getProfile());
                break;
            case R.id.rl_wei_bo://微博
                WBShareHelper.getInstance(this).sendInviteMessage(this, user.getName(), user.getCustomerid(), user.getProfile());
                break;
            case R.id.ll_search:
                present(new Intent(this, FriendSearchActivity.class));
                break;
        }
    }

    @Override
    public void pressBack(int requestCode) {
        super.pressBack(requestCode);
        // Always returns result code 0, whatever requestCode is passed in, and uses the dismiss
        // animation that pairs with present.
        dismiss(null, 0);
    }

    @Override
    public String title() {
        return getString(R.string.add_friend1);
    }

    @Override
    public int contentView() {
        return R.layout.activity_add_friend;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Denied permissions are asked for again only on the user's next tap; the contact list
        // opens only once all are granted.
        if (requestCode == PERMISSION_CONTACTS) {
            List<String> remain = new ArrayList<>();
            // permissions and grantResults are read by the same index, so each denied result adds
            // its matching permission name to remain.
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) remain.add(permissions[i]);
            }
            if (remain.size() > 0) {
                return;
            } else {
                isContacts = true;
                push(new Intent(this, ContactListActivity.class));
            }
        }
    }

    @Override
    public boolean supportSlideBack() {
        return false;
    }
}
