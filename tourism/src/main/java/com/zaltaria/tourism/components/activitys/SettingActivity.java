/*
 * Builds a sectioned settings list from localDataSource and handles taps by section and row.
 * Section 0 clears the image cache, section 1 opens feedback or about, and section 2 logs out. The
 * cache size is shown as the first row's detail text in megabytes and is re-rendered after
 * clearing. Logout goes through a confirm dialog, then a progress indicator and
 * loginManager.logout. The logout callbacks close the screen with RESULT_LOGOUT, or show a toast
 * on error.
 */
package com.zaltaria.tourism.components.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.zaltaria.tourism.R;
import com.zaltaria.tourism.YuetuApplication;
import com.zaltaria.tourism.adapters.SectionAdapter;
import com.zaltaria.tourism.components.dialogs.AlertDialog;
import com.zaltaria.tourism.components.dialogs.ProgressIndicator;
import com.zaltaria.tourism.dataInfo.SectionItemInfo;
import com.zaltaria.tourism.listeners.SectionAdapterListener;
import com.zaltaria.tourism.managers.LoginManager;
import com.zaltaria.tourism.models.LoginTable;
import com.zaltaria.tourism.utils.FolderManager;
import com.zaltaria.tourism.utils.MessageUtil;

import java.util.List;

public class SettingActivity extends BackNavigationActivity {
    /**
     * Passed as the result code to dismiss once logout completes.
     */
    public static final int RESULT_LOGOUT = 1;
    private ListView listView;
    private List<List<SectionItemInfo>> dataSource;
    private SectionAdapter adapter;
    /**
     * Created only in dialogListener just before logout() is called. The logout callbacks dismiss
     * it without a null check, so they rely on that order.
     */
    private ProgressIndicator progressIndicator;

    /**
     * Only the logout callbacks act; the two login callbacks are left empty.
     */
    private LoginManager loginManager = new LoginManager(this, new LoginManager.LoginManagerCallBack() {
        @Override
        public void loginComplete(LoginTable loginTable) {

        }

        @Override
        public void loginError() {

        }

        @Override
        public void logoutComplete() {
            progressIndicator.dismiss();
            dismiss(null, RESULT_LOGOUT);
        }

        @Override
        public void logoutError() {
            progressIndicator.dismiss();
            MessageUtil.showToast(getString(R.string.logout_error));
        }
    });

    private AlertDialog.AlertDialogListener dialogListener = new AlertDialog.AlertDialogListener() {
        @Override
        public void onClick(int index) {
            // Only index 0 starts logout; any other index closes the dialog with no further
            // action.
            if (index == 0){
                progressIndicator = new ProgressIndicator(SettingActivity.this);
                progressIndicator.show();
                loginManager.logout();
            }
        }
    };

    private AlertDialog.AlertDialogListener clearCacheDialogListener = new AlertDialog.AlertDialogListener() {
        @Override
        public void onClick(int index) {
            if (index == 0){
                // After clearing the folder, the size is shown as 0 rather than measured again.
                FolderManager.getInstance().clearFolder(FolderManager.getInstance().getOSSImageCacheDir());
                renderCacheSize(0L);
            }
        }
    };

    @Override
    public void viewDidLoad(View view, Bundle savedInstanceState) {
        super.viewDidLoad(view, savedInstanceState);

        // The list must have at least one section with at least one row, because renderCacheSize
        // writes into dataSource[0][0].
        dataSource = YuetuApplication.getInstance().localDataSource.getSettingListInfos();
        adapter = new SectionAdapter(this, dataSource);
        adapter.setAdapterListener(listener);
        listView = (ListView)findViewById(R.id.lv_setting);
        listView.setAdapter(adapter);

        // Measured once when the view loads, so changes to the cache made elsewhere are not
        // reflected until the screen is reopened.
        renderCacheSize(FolderManager.getInstance().getCacheSize(FolderManager.getInstance().getOSSImageCacheDir()));
    }

    private void renderCacheSize(Long size){
        // The byte count is converted to megabytes as a float before formatting. For example,
        // 5,242,880 bytes / 1024 / 1024 gives 5.0, which is passed to the cache_size format
        // string.
        dataSource.get(0).get(0).detailText = String.format(getString(R.string.cache_size), size/1024f/1024f);
        adapter.notifyDataSetChanged();
    }

    private void handleLogout(){
        AlertDialog dialog = new AlertDialog();
        dialog.setTitle(getString(R.string.dialog))
        .setContent(getString(R.string.logout_dialog))
        .setCancelText(getString(R.string.cancel))
        .setConfirmText(getString(R.string.confirm))
        .setAlertDialogListener(dialogListener)
        .show(this);
    }

    private void clearCacheDialog(){
        AlertDialog dialog = new AlertDialog();
        dialog.setTitle(getString(R.string.dialog))
                .setContent(getString(R.string.confirm_clear_cache))
                .setCancelText(getString(R.string.cancel))
                .setConfirmText(getString(R.string.confirm))
                .setAlertDialogListener(clearCacheDialogListener)
                .show(this);
    }

    @Override
    public void pressBack(int resultCode) {
        super.pressBack(resultCode);
        pop(null, resultCode);
    }

    @Override
    public String title() {
        return getString(R.string.setting);
    }

    @Override
    public int contentView() {
        return R.layout.activity_setting;
    }

    private SectionAdapterListener listener = new SectionAdapterListener() {
        @Override
        public void onClickItem(int section, int row) {
            // The base call runs first, then the section decides the action.
            super.onClickItem(section, row);
            switch (section){
                case 0:
                    clearCacheDialog();
                    break;
                case 1:
                    // Row 0 opens feedback and row 1 opens about; any other row in section 1 does
                    // nothing.
                    if(row == 0){
                        SettingActivity.this.push(new Intent(SettingActivity.this, FeedbackActivity.class));
                    }

                    if(row == 1){
                        SettingActivity.this.push(new Intent(SettingActivity.this, AboutActivity.class));
                    }
                    break;
                case 2:
                    handleLogout();
                    break;
            }
        }

        @Override
        public String sectionTitle(int section) {
            // Sections 1 and 2 get a title of three spaces, and section 0 falls back to the base
            // listener's title.
            if(section == 1 ||section == 2){
                return "   ";
            }

            return super.sectionTitle(section);
        }
    };
}
