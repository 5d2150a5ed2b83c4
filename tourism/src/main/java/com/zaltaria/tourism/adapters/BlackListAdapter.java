/*
 * Shows the current user's blacklist as rows of cell_blacklist, one Map per blocked user with
 * "ID", "Name", "Identity" and an optional "CloudHeadimg". Tapping the avatar opens
 * PersonMomentActivity2 for that ID. Tapping the cancel panel asks for confirmation, and a
 * confirmed cancel sends a request built from that row's map. When the request succeeds, the row
 * is looked up again in the list given to the constructor and removed through the base adapter.
 */
package com.zaltaria.tourism.adapters;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zaltaria.tourism.R;
import com.zaltaria.tourism.YuetuApplication;
import com.zaltaria.tourism.components.activitys.BaseActivity;
import com.zaltaria.tourism.components.activitys.PersonMomentActivity2;
import com.zaltaria.tourism.components.dialogs.AlertDialog;
import com.zaltaria.tourism.components.views.AvatarView;
import com.zaltaria.tourism.network.apis.friend.CancelBlackManager;
import com.zaltaria.tourism.network.interfaces.ManagerCallResult;
import com.zaltaria.tourism.network.proxy.VVBaseAPIManager;
import com.zaltaria.tourism.utils.LogUtil;
import com.zaltaria.tourism.utils.ResourcesUtils;

import java.util.List;
import java.util.Map;

public class BlackListAdapter extends BaseQuickAdapter<Map> {
    private BaseActivity activity;
    /**
     * This is the same list handed to super, kept here only to find a map's current position at
     * the moment a cancel succeeds.
     */
    private List<Map> data;

    /** The current user's cid, sent with every cancel. */
    private String cid;

    /**
     * Each confirmed cancel gets its own request manager, whose success removes the row of the map
     * it was made for. On failure nothing is done, so the row stays in the list.
     */
    private CancelBlackManager newCancelBlackManager(final Map map) {
        CancelBlackManager cancelBlackManager = new CancelBlackManager(new ManagerCallResult() {
            @Override
            public void managerCallSuccess(VVBaseAPIManager apiConnection) {
                LogUtil.i((String) apiConnection.getRespDto().get("Message"));
                // The position is looked up when the request returns, not when the row was bound,
                // because rows above it may have been removed while the request was running.
                // indexOf uses Map.equals, so of two equal maps the first is removed, and a map
                // already gone gives -1 and removes nothing.
                int position = data.indexOf(map);
                if (position >= 0) remove(position);
            }

            @Override
            public void managerCallFailure(VVBaseAPIManager apiConnection) {

            }
        });
        cancelBlackManager.cid = cid;
        // The target id is taken from the map captured at bind time.
        cancelBlackManager.targetcid = (String) map.get("ID");
        return cancelBlackManager;
    }

    public BlackListAdapter( List<Map> data, BaseActivity activity) {
        super(R.layout.cell_blacklist, data);
        this.activity = activity;
        this.data = data;

        // Read once, so this needs a logged-in user when the adapter is built, and a later user
        // change is not seen here.
        cid = YuetuApplication.getInstance().user.getCid();
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, Map map) {
        AvatarView usercardImageView = baseViewHolder.getConvertView().findViewById(R.id.ci_cell_image);
        TextView titleTextView = baseViewHolder.getConvertView().findViewById(R.id.tv_cell_title);
        LinearLayout operatePanel = baseViewHolder.getConvertView().findViewById(R.id.ll_cancel_black);

        // Both listeners are set again on every bind, so a recycled row always acts on the map it
        // currently shows.
        usercardImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PersonMomentActivity2.push(activity, (String) map.get("ID"), null, null);
            }
        });
        operatePanel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog().setTitle(ResourcesUtils.getString(R.string.dialog))
                        .setContent(ResourcesUtils.getString(R.string.sure_to_cancel_black))
                        .setCancelText(ResourcesUtils.getString(R.string.cancel))
                        .setConfirmText(ResourcesUtils.getString(R.string.confirm))
                        .setAlertDialogListener(new AlertDialog.AlertDialogListener() {
                            @Override
                            public void onClick(int key) {
                                // Only the confirm button (0) removes the user from the blacklist.
                                if (key != 0) return;
                                newCancelBlackManager(map).loadData();
                            }
                        })
                        .show(activity);
            }
        });
        // When CloudHeadimg is missing or not a String, setImageUrl is not called and the view
        // keeps what it showed before.
        if (map.get("CloudHeadimg") instanceof String) {
            String desktopStr = (String) map.get("CloudHeadimg");
            usercardImageView.setImageUrl(desktopStr);
        }
        usercardImageView.setIdentity((String) map.get("Identity"));
        titleTextView.setText((String) map.get("Name"));
    }
}
