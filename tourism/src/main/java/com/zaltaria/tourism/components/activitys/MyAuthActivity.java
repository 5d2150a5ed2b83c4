/*
 * Decides which page the signed-in user sees for their authentication state. viewDidLoad starts
 * the schedule request with the user's cid and session id. On success, the status and remark
 * strings are read from the response's Data map and passed to renderContent, which adds one of
 * three fragments into fl_content. Activity results are first forwarded to the current fragment.
 * After that, a service result closes this screen and a publish result reloads the commodity list.
 */
package com.zaltaria.tourism.components.activitys;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.zaltaria.tourism.R;
import com.zaltaria.tourism.YuetuApplication;
import com.zaltaria.tourism.components.dialogs.ProgressIndicator;
import com.zaltaria.tourism.components.fragments.ApplyFragment;
import com.zaltaria.tourism.components.fragments.MyCommodityFragment;
import com.zaltaria.tourism.components.fragments.WaitAuthFragment;
import com.zaltaria.tourism.components.item.NavigationItem;
import com.zaltaria.tourism.network.apis.user.GetAuthScheduleManager;
import com.zaltaria.tourism.network.interfaces.ManagerCallResult;
import com.zaltaria.tourism.network.proxy.VVBaseAPIManager;
import com.zaltaria.tourism.utils.PublishHelper;

import java.util.Map;

public class MyAuthActivity extends BackNavigationActivity {

    /**
     * SERVICE_REQUEST is public so other code can start activities with it; a RESULT_OK for it
     * closes this screen and passes the returned data back.
     */
    public static final int SERVICE_REQUEST = 1;
    private static final int PUBLISH_COMMODITY_REQUEST = 2;
    /**
     * These codes are compared with the Data.status string of the schedule response.
     */
    public static final String STATUS_APPLY_SUCCESS = "1";
    public static final String STATUS_APPLY_FAILURE = "2";
    public static final String STATUS_APPLY_WAIT = "0";

    private ProgressIndicator progressIndicator;
    private Fragment currentFragment;

    /**
     * This action is attached only in the approved state. It opens the publish screen with
     * PUBLISH_COMMODITY_REQUEST so that onActivityResult can reload the list afterwards.
     */
    private NavigationItem.NavigationAction navigationAction = new NavigationItem.NavigationAction() {
        @Override
        public void OnClickItem(NavigationItem item) {
            PublishHelper.openCommodityPublish(MyAuthActivity.this, PUBLISH_COMMODITY_REQUEST);
        }
    };

    private GetAuthScheduleManager getAuthScheduleManager = new GetAuthScheduleManager(new ManagerCallResult() {
        @Override
        public void managerCallSuccess(VVBaseAPIManager manager) {
            // When isExisted() is false, the callback returns before touching the dialog or adding
            // a fragment.
            if (!isExisted()) {
                return;
            }
            progressIndicator.dismiss();

            String status = null;
            String remark = null;
            // Each field is taken only when it is a String. A missing Data map or a non-string
            // value leaves it null, and a null status leads to the apply page.
            Object data = manager.getRespDto().get("Data");
            if (data instanceof Map) {
                if (((Map)data).get("status") instanceof String) {
                    status = (String) ((Map)data).get("status");
                }

                if (((Map)data).get("remark") instanceof String) {
                    remark = (String) ((Map)data).get("remark");
                }
            }
            renderContent(status, remark);
        }

        @Override
        public void managerCallFailure(VVBaseAPIManager manager) {
            if (!isExisted()) {
                return;
            }
            progressIndicator.dismiss();
        }
    });

    @Override
    public void viewDidLoad(View rootView, Bundle state) {
        super.viewDidLoad(rootView, state);

        getAuthScheduleManager.userId = YuetuApplication.getInstance().user.getCid();
        getAuthScheduleManager.sessionId = YuetuApplication.getInstance().user.getSessionId();
        getAuthScheduleManager.loadData();

        progressIndicator = new ProgressIndicator(this);
        progressIndicator.show();
    }

    /**
     * Example: status "1" gives MyCommodityFragment plus the publish item. Status "0" or "2" gives
     * WaitAuthFragment, with the remark as its reason. Any other value, including null, gives
     * ApplyFragment.
     */
    public void renderContent(String status, String reason) {
        if (STATUS_APPLY_SUCCESS.equals(status)) {
            currentFragment = new MyCommodityFragment();

            addRightItems(new NavigationItem(getString(R.string.publish_commodity), navigationAction));
        }else if (STATUS_APPLY_FAILURE.equals(status)
                || STATUS_APPLY_WAIT.equals(status)) {
            WaitAuthFragment waitAuthFragment = new WaitAuthFragment();
            waitAuthFragment.setStatus(status);
            waitAuthFragment.setReason(reason);
            currentFragment = waitAuthFragment;
        }else {
            currentFragment = new ApplyFragment();
        }

        // The fragment is added, not replaced, and currentFragment keeps it so results can be
        // forwarded to it.
        getSupportFragmentManager().beginTransaction().add(R.id.fl_content, currentFragment).commit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The fragment sees every result before this screen may pop itself below.
        if (currentFragment != null) {
            currentFragment.onActivityResult(requestCode, resultCode, data);
        }

        if (requestCode == SERVICE_REQUEST
                && resultCode == Activity.RESULT_OK) {
            pop(data, resultCode);
        }

        // reloadData applies only while the approved commodity page is the one showing.
        if (requestCode == PUBLISH_COMMODITY_REQUEST
                && resultCode == Activity.RESULT_OK
                && currentFragment instanceof MyCommodityFragment) {
            ( (MyCommodityFragment) currentFragment).reloadData();
        }

    }

    @Override
    public void pressBack(int resultCode) {
        super.pressBack(resultCode);
        pop(null, resultCode);
    }

    @Override
    public String title() {
        return getString(R.string.my_auth);
    }

    @Override
    public int contentView() {
        return R.layout.activity_my_auth;
    }
}
