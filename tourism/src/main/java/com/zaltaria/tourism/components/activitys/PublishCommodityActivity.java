/*
 * Builds and publishes a commodity listing with a header image, title, location, price and a mixed
 * text-and-image detail. Each picked image is uploaded right away, and uploadHistory maps its
 * local path to the returned remote path. commit only sends the CreateProductManager request once
 * every image shown on screen has a remote path; until then it retries failed uploads and waits
 * behind a progress indicator, and the upload callbacks call commit again. Pressing back offers to
 * save the form as a CommodityTable draft or to discard it, and initFromDraft restores a saved
 * draft and uploads its images again.
 */
package com.zaltaria.tourism.components.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baoyz.actionsheet.ActionSheet;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zaltaria.tourism.R;
import com.zaltaria.tourism.YuetuApplication;
import com.zaltaria.tourism.components.ablum.GalleryInfo;
import com.zaltaria.tourism.components.dialogs.BaseDialog;
import com.zaltaria.tourism.components.dialogs.FeePickDialog;
import com.zaltaria.tourism.components.dialogs.ProgressIndicator;
import com.zaltaria.tourism.components.item.NavigationItem;
import com.zaltaria.tourism.components.views.PictureAndTextEditorView;
import com.zaltaria.tourism.managers.BitmapCompressor;
import com.zaltaria.tourism.managers.FileUploadManager;
import com.zaltaria.tourism.models.CommodityTable;
import com.zaltaria.tourism.network.apis.user.CreateProductManager;
import com.zaltaria.tourism.network.interfaces.ManagerCallResult;
import com.zaltaria.tourism.network.proxy.VVBaseAPIManager;
import com.zaltaria.tourism.utils.DateUtils;
import com.zaltaria.tourism.utils.FolderManager;
import com.zaltaria.tourism.utils.ImageHelper;
import com.zaltaria.tourism.utils.ImageLoaderManger;
import com.zaltaria.tourism.utils.ImageURLHelper;
import com.zaltaria.tourism.utils.LogUtil;
import com.zaltaria.tourism.utils.MessageUtil;
import com.zaltaria.tourism.utils.ObjectEmptyUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PublishCommodityActivity extends BackNavigationActivity {
    public static final String PARAM_COMMODITY_ID = "commodity_id";
    /**
     * Request codes used to launch the picker, camera, crop and location screens; onActivityResult
     * tells the results apart by these distinct values.
     */
    private static final int LOCATION_PICK_REQUEST = 5;
    private static final int HEADER_IMAGE_PICK_REQUEST = 0;
    private static final int HEADER_IMAGE_CAMERA_REQUEST = 2;
    private static final int DETAIL_IMAGE_PICK_REQUEST = 1;
    private static final int DETAIL_IMAGE_CAMERA_REQUEST = 3;
    private static final int IMAGE_CROP_REQUEST = 4;
    /**
     * takePhoto is the camera output path returned when the camera opens, shared by the header and
     * detail flows; cropPhoto is the crop output path, set before the crop result arrives.
     */
    private String takePhoto, cropPhoto;
    private PictureAndTextEditorView commodityDetailView;
    private RelativeLayout detailInputToolView;
    private ImageView commodityImageView;
    private EditText commodityNameView;
    private TextView locationView, priceView;
    /**
     * The draft row being edited; it stays null until a draft is loaded by id or saveDraft creates
     * one, and it decides whether local files are deleted on discard.
     */
    private CommodityTable table;
    /**
     * Non-null while a spinner is shown, either during compression or while commit waits for
     * uploads; the upload callbacks test it to decide whether to resume commit or report a
     * failure.
     */
    private ProgressIndicator progressIndicator;
    // <本地图片路径，远程图片路径>
    private Map<String, String> uploadHistory = new HashMap<>();
    // Local paths whose upload failed; they are uploaded again on the next publish.
    private List<String> failedUploads = new ArrayList<>();

    /**
     * Routes clicks by sheet tag: "header" and "detail" come from the image buttons, and any other
     * tag (pressBack uses "back") is the leave-screen sheet.
     */
    private ActionSheet.ActionSheetListener actionSheetListener = new ActionSheet.ActionSheetListener() {
        /**
         * 0: 不保存草稿
         * 1：保存草稿
         */
        @Override
        public void onOtherButtonClick(ActionSheet actionSheet, int index) {
            if ("header".equals(actionSheet.getTag())) {
                handleHeaderImage(index);
            } else if ("detail".equals(actionSheet.getTag())) {
                handleDetailImage(index);
            } else {
                switch (index) {
                    case 0:
                        // Local image files are deleted only when no draft exists, because a saved
                        // draft still refers to those paths.
                        if (table == null) {
                            clearFile();
                        }
                        // A result code of 0 equals RESULT_CANCELED, so the caller sees nothing
                        // published.
                        dismiss(null, 0);
                        break;
                    case 1:
                        saveDraft();
                        dismiss(null, 0);
                        break;
                }
            }
        }

        @Override
        public void onDismiss(ActionSheet actionSheet, boolean isCancel) {
        }
    };

    @Override
    public void viewDidLoad(View view, Bundle savedInstanceState) {
        super.viewDidLoad(view, savedInstanceState);
        commodityDetailView = (PictureAndTextEditorView) findViewById(R.id.et_input_commodity_detail);
        commodityDetailView.setOnFocusChangeListener(focusChangeListener);
        detailInputToolView = (RelativeLayout) findViewById(R.id.rl_input_tool);
        commodityImageView = (ImageView) findViewById(R.id.iv_commodity);
        locationView = (TextView) findViewById(R.id.tv_location_value);
        priceView = (TextView) findViewById(R.id.tv_fee_value);
        commodityNameView = (EditText) findViewById(R.id.et_commodity_name);
        try {
            // A missing extra gives id -1; lookup errors are swallowed, so table stays null and
            // the form starts empty.
            table = CommodityTable.findById(CommodityTable.class, getIntent().getLongExtra(PARAM_COMMODITY_ID, -1));
        } catch (Exception e) {
        }
        if (table != null) {
            // Restoring a draft also starts new uploads, because uploadHistory is empty in each
            // new activity instance.
            initFromDraft(table);
        }
        addRightItems(new NavigationItem(getString(R.string.publish), new NavigationItem.NavigationAction() {
            @Override
            public void OnClickItem(NavigationItem navigationItem) {
                commit();
            }
        }));
        // Every listed view id is handled in onClick below.
        bindOnClickListener(this, R.id.ll_add_commodity, R.id.rl_update_commodity, R.id.rl_location, R.id.rl_price, R.id.tv_commodity_detail_add_image);
    }

    /**
     * Every image entry (type 2) in the detail editor and the header image are keyed by local
     * path. Publishing is allowed only once each of those paths has a remote path in
     * uploadHistory. A failed upload adds no path, so this returns false until commit uploads it
     * again.
     */
    private boolean uploadComplete() {
        List<PictureAndTextEditorView.ContentInEditorTextDto> list = commodityDetailView.getContentList();
        for (PictureAndTextEditorView.ContentInEditorTextDto dto : list) {
            if (dto.getType() == 2) {
                if (!uploadHistory.keySet().contains(dto.getContent())) {
                    return false;
                }
            }
        }
        // With no header picked the tag is null, which is never a key here, so this also returns
        // false.
        if (uploadHistory.keySet().contains(commodityImageView.getTag()) == false) {
            return false;
        }
        return true;
    }

    /**
     * The publish action: it checks that a header exists, then either waits for uploads or builds
     * the request from remote paths.
     */
    private void commit() {
        if (!(commodityImageView.getTag() instanceof String)) {
            MessageUtil.showToast(getString(R.string.please_pick_a_header_image));
            return;
        }
        if (!uploadComplete()) {
            // The list is copied and then cleared so it only collects failures from this new
            // round, which the failure callback appends to again.
            List<String> retry = new ArrayList<>(failedUploads);
            failedUploads.clear();
            for (String path : retry) {
                uploadImage(path);
            }
            // An existing indicator is reused so repeated taps don't stack spinners. Example: the
            // header and two detail images are uploaded but one failed. The tap re-uploads that
            // one, and its success callback finds uploadComplete true, dismisses the spinner and
            // calls commit again, which now reaches loadData.
            if (progressIndicator == null) {
                progressIndicator = new ProgressIndicator(this);
                progressIndicator.show();
            }
            return;
        }

        // Only remote paths are sent; local paths never leave the device.
        createProductManager.picture = uploadHistory.get(commodityImageView.getTag());
        createProductManager.sessionId = YuetuApplication.getInstance().user.getSessionId();
        createProductManager.cid = YuetuApplication.getInstance().user.getCid();
        createProductManager.title = commodityNameView.getText().toString();
        // The manager is reused across attempts, so old description entries must be cleared before
        // rebuilding.
        createProductManager.description.clear();
        List<PictureAndTextEditorView.ContentInEditorTextDto> list = commodityDetailView.getContentList();
        for (PictureAndTextEditorView.ContentInEditorTextDto dto : list) {
            Map<String, String> map = new HashMap<>();
            map.put("type", "" + dto.getType());
            // Image entries (type 2) are sent with their uploaded remote path; text entries are
            // sent with their own content.
            if (dto.getType() == 2) {
                map.put("content", uploadHistory.get(dto.getContent()));
            } else {
                map.put("content", dto.getContent());
            }
            createProductManager.description.add(map);
        }
        // Location and fee fields were already set on the manager by onActivityResult, the fee
        // dialog or initFromDraft.
        createProductManager.loadData();
    }

    /**
     * 发布商品相关请求参数
     */
    private CreateProductManager createProductManager = new CreateProductManager(new ManagerCallResult() {
        @Override
        public void managerCallSuccess(VVBaseAPIManager vvBaseAPIManager) {
            // After a successful publish the local image files and the draft row are both removed,
            // and the screen closes with RESULT_OK.
            clearFile();
            if (table != null) {
                table.delete();
            }
            dismiss(null, RESULT_OK);
        }

        // Nothing happens on failure; the spinner was already dismissed before commit reached
        // loadData, so the user can tap publish again.
        @Override
        public void managerCallFailure(VVBaseAPIManager vvBaseAPIManager) {

        }
    });

    private View.OnFocusChangeListener focusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // When the detail editor has focus, the tool bar is shown and the scroll view gets a
            // 40dp bottom margin so the bar does not cover it; at density 3.0 that is 120 px.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) findViewById(R.id.sv_commodity_publish).getLayoutParams();
            if (hasFocus) {
                detailInputToolView.setVisibility(View.VISIBLE);
                layoutParams.setMargins(0, 0, 0, (int) (40 * getResources().getDisplayMetrics().density));
            } else {
                detailInputToolView.setVisibility(View.GONE);
                layoutParams.setMargins(0, 0, 0, 0);
            }
            // Setting the params again is what makes the new margin take effect.
            findViewById(R.id.sv_commodity_publish).setLayoutParams(layoutParams);
        }
    };

    /**
     * Index 0 is the first sheet item (take picture) and index 1 is the second (choose photo).
     */
    private void handleHeaderImage(int index) {
        switch (index) {
            case 0:
                takePhoto = ImageHelper.openSystemCamera(PublishCommodityActivity.this, HEADER_IMAGE_CAMERA_REQUEST);
                break;
            case 1:
                // Only the first selected entry is used later, in onActivityResult.
                ImageHelper.openAblum(PublishCommodityActivity.this, HEADER_IMAGE_PICK_REQUEST, false);
                break;
        }
    }

    private void handleDetailImage(int index) {
        switch (index) {
            case 0:
                takePhoto = ImageHelper.openSystemCamera(PublishCommodityActivity.this, DETAIL_IMAGE_CAMERA_REQUEST);
                break;
            case 1:
                // The whole selection list is used later, unlike the header pick.
                ImageHelper.openAblum(PublishCommodityActivity.this, DETAIL_IMAGE_PICK_REQUEST, true);
                break;
        }
    }


    private BaseDialog.BaseDialogListener baseDialogListener = new BaseDialog.BaseDialogListener() {
        @Override
        public void onClick(int viewId, BaseDialog dialog) {
            // Only viewId 0 from a FeePickDialog is acted on; the fee string is kept on the
            // manager for publishing and for drafts.
            if (viewId == 0 && dialog instanceof FeePickDialog) {
                String fee = ((FeePickDialog) dialog).getInput();
                createProductManager.singleFee = fee;
                priceView.setText(fee);
            }
        }
    };

    /**
     * Shows a spinner while compressing, then inserts each compressed path into the editor and
     * uploads it; the spinner is cleared before the uploads start.
     */
    private void compressImage(List<String> selected, boolean fromCamera) {
        progressIndicator = new ProgressIndicator(this);
        progressIndicator.show();
        BitmapCompressor.getInstance().compressImage(selected, fromCamera, new BitmapCompressor.CompressCallBack() {
            @Override
            public void complete(List<String> paths) {
                progressIndicator.dismiss();
                progressIndicator = null;
                for (String url : paths) {
                    commodityDetailView.insertBitmap(url);
                    uploadImage(url);
                    // Runs once per compressed path and deletes the file at takePhoto, the camera
                    // original when the image came from the camera.
                    FolderManager.getInstance().deleteFile(takePhoto);
                }
            }
        });
    }

    /**
     * Creates the draft row on first save, then copies the current form and manager fields into
     * it.
     */
    private void saveDraft() {
        if (table == null) {
            table = new CommodityTable();
        }
        if (commodityImageView.getTag() instanceof String) {
            // The header path is stored only when one was picked, so an older saved header is kept
            // otherwise.
            table.setHeaderImagePath((String) commodityImageView.getTag());
        }
        table.setTitle(commodityNameView.getText().toString());
        table.setAddress(createProductManager.address);
        table.setPoiid(createProductManager.poiId);
        table.setLatitude(createProductManager.latitude);
        table.setLongitude(createProductManager.longitude);
        table.setPrice(createProductManager.singleFee);
        try {
            // The editor content list is stored as JSON; if serialising fails the error is logged
            // and the previous description stays.
            table.setDescription(new Gson().toJson(commodityDetailView.getContentList()));
        } catch (Exception e) {
            LogUtil.e("处理商品详情异常 :" + e);
        }
        table.setDate(DateUtils.getCurrentTime());
        table.save();
    }

    /**
     * Fills the views and the manager fields from the draft, then uploads the header and every
     * image entry again so commit can map them to remote paths.
     */
    private void initFromDraft(CommodityTable table) {
        if (table.getHeaderImagePath() != null) {
            findViewById(R.id.ll_add_commodity).setVisibility(View.GONE);
            findViewById(R.id.rl_update_commodity).setVisibility(View.VISIBLE);
            ImageLoaderManger.getInstance().loadLocalImage(table.getHeaderImagePath(), commodityImageView);
            commodityImageView.setTag(table.getHeaderImagePath());
            uploadImage(table.getHeaderImagePath());
        }
        commodityNameView.setText(table.getTitle());
        locationView.setText(table.getAddress());
        createProductManager.poiId = table.getPoiid();
        createProductManager.latitude = table.getLatitude();
        createProductManager.longitude = table.getLongitude();
        createProductManager.address = table.getAddress();
        createProductManager.singleFee = table.getPrice();
        priceView.setText(table.getPrice());
        List<PictureAndTextEditorView.ContentInEditorTextDto> list = null;
        try {
            // A TypeToken is needed to read back the generic list type; malformed JSON is logged
            // and leaves list null, so the editor stays empty.
            list = new Gson().fromJson(table.getDescription(), new TypeToken<ArrayList<PictureAndTextEditorView.ContentInEditorTextDto>>() {
            }.getType());
        } catch (Exception e) {
            LogUtil.e("草稿获取商品详情异常");
        }
        if (list != null) {
            for (PictureAndTextEditorView.ContentInEditorTextDto dto : list) {
                if (dto.getType() == 2) {
                    uploadImage(dto.getContent());
                }
            }
            commodityDetailView.setContentList(list);
        }
    }

    /**
     * Deletes the local header file and every image file in the detail editor.
     */
    private void clearFile() {
        if (commodityImageView.getTag() instanceof String) {
            FolderManager.getInstance().deleteFile((String) commodityImageView.getTag());
        }
        List<PictureAndTextEditorView.ContentInEditorTextDto> list = commodityDetailView.getContentList();
        for (PictureAndTextEditorView.ContentInEditorTextDto dto : list) {
            if (dto.getType() == 2) {
                FolderManager.getInstance().deleteFile(dto.getContent());
            }
        }
    }

    /**
     * The tag picks the branch in actionSheetListener, and the item order gives the click indexes
     * 0 and 1.
     */
    private void showActionSheet(String tag, String... items) {
        ActionSheet.createBuilder(this, getSupportFragmentManager())
                .setCancelableOnTouchOutside(true)
                .setCancelButtonTitle(getString(R.string.cancel))
                .setOtherButtonTitles(items)
                .setListener(actionSheetListener).setTag(tag).show();
    }

    /**
     * Uploads to the commodity image endpoint. On success the mapping is recorded, and if a commit
     * is waiting and nothing is missing, it runs commit again.
     */
    private void uploadImage(String url) {
        FileUploadManager.getInstance().upload(url, ImageURLHelper.getCommodityImageUrl(), new FileUploadManager.UploadComplete() {
            @Override
            public void success(String localPath, String remotePath) {
                uploadHistory.put(localPath, remotePath);
                if (progressIndicator != null) {
                    if (uploadComplete()) {
                        progressIndicator.dismiss();
                        progressIndicator = null;
                        commit();
                    }
                }
            }

            @Override
            public void failure(String localPath, String msg) {
                // The path is kept for the next commit; if no commit is waiting, the failure is
                // silent.
                failedUploads.add(localPath);
                if (progressIndicator != null) {
                    progressIndicator.dismiss();
                    progressIndicator = null;
                    MessageUtil.showToast(getString(R.string.image_upload_failure));
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.rl_location:
                Intent intent = new Intent(this, LocationSelectorActivity.class);
                // The current poiid is passed on only once a location has been chosen or restored.
                if (createProductManager.poiId != null) {
                    intent.putExtra("poiid", createProductManager.poiId);
                }
                push(intent, LOCATION_PICK_REQUEST);
                break;
            case R.id.ll_add_commodity:
            case R.id.rl_update_commodity:
                showActionSheet("header", getString(R.string.take_picture), getString(R.string.choose_photo));
                break;
            case R.id.rl_price:
                new FeePickDialog()
                        .setTitle(getString(R.string.input_fee))
                        .setConfirmText(getString(R.string.confirm))
                        .setCancelText(getString(R.string.cancel))
                        .setBaseDialogListener(baseDialogListener)
                        .show( this);
                break;
            case R.id.tv_commodity_detail_add_image:
                showActionSheet("detail", getString(R.string.take_picture), getString(R.string.choose_photo));
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == HEADER_IMAGE_CAMERA_REQUEST && resultCode == RESULT_OK) {
            // takePhoto was set when the camera opened, and the crop result comes back under
            // IMAGE_CROP_REQUEST.
            cropPhoto = ImageHelper.openSystemCrop(takePhoto, this, IMAGE_CROP_REQUEST);
        }
        if (requestCode == HEADER_IMAGE_PICK_REQUEST && resultCode == RESULT_OK && data != null) {
            // The picker returns a list of GalleryInfo under "key_selected"; an empty list starts
            // no crop.
            List<GalleryInfo> selected = (List<GalleryInfo>) data.getExtras().getSerializable("key_selected");
            if (!ObjectEmptyUtil.isEmptyObject(selected)) {
                cropPhoto = ImageHelper.openSystemCrop(selected.get(0).filePath, this, IMAGE_CROP_REQUEST);
            }
        }
        // Before the new crop becomes the header, the camera original is deleted. Any upload of
        // the previous header is cancelled and its local file removed unless a saved draft still
        // points at it, so only the cropped path stays tracked by the tag.
        if (requestCode == IMAGE_CROP_REQUEST && resultCode == RESULT_OK) {
            if (takePhoto != null) {
                FolderManager.getInstance().deleteFile(takePhoto);
            }
            if (commodityImageView.getTag() instanceof String) {
                FileUploadManager.getInstance().cancelTask((String) commodityImageView.getTag());
                if (table == null || !commodityImageView.getTag().equals(table.getHeaderImagePath())) {
                    FolderManager.getInstance().deleteFile((String) commodityImageView.getTag());
                }
            }
            // The new crop becomes the header image and its upload starts, and the placeholder is
            // swapped for the update view.
            ImageLoaderManger.getInstance().loadLocalImage(cropPhoto, commodityImageView);
            commodityImageView.setTag(cropPhoto);
            uploadImage(cropPhoto);
            findViewById(R.id.ll_add_commodity).setVisibility(View.GONE);
            findViewById(R.id.rl_update_commodity).setVisibility(View.VISIBLE);
        }
        if (requestCode == DETAIL_IMAGE_CAMERA_REQUEST && resultCode == RESULT_OK) {
            // The camera photo is compressed with fromCamera true, and the camera original is
            // deleted after compression.
            compressImage(Arrays.asList(takePhoto), true);
        }
        if (requestCode == DETAIL_IMAGE_PICK_REQUEST && resultCode == RESULT_OK) {
            // Returning here skips no other branch, because request codes are exclusive.
            if (data == null) {
                return;
            }
            List<GalleryInfo> list = (List<GalleryInfo>) data.getExtras().getSerializable("key_selected");
            if (list != null) {
                List<String> temp = new ArrayList<>();
                for (GalleryInfo info : list) {
                    temp.add(info.filePath);
                }
                compressImage(temp, false);
            }
        }
        if (requestCode == LOCATION_PICK_REQUEST && resultCode == RESULT_OK) {
            // The location screen returns coordinates as strings, and they are stored as strings.
            createProductManager.latitude = data.getStringExtra("lat");
            createProductManager.longitude = data.getStringExtra("lng");
            createProductManager.poiId = data.getStringExtra("poiid");
            createProductManager.address = data.getStringExtra("address");
            locationView.setText(data.getStringExtra("address"));
        }
    }

    @Override
    public void pressBack(int resultCode) {
        showActionSheet("back", getString(R.string.do_not_save), getString(R.string.save_draft));
    }

    @Override
    public String title() {
        return getString(R.string.publish_commodity);
    }

    @Override
    public int contentView() {
        return R.layout.activity_publish_commodity;
    }

    @Override
    public boolean supportSlideBack() {
        return false;
    }
}
