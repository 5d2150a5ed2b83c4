/*
 * Composes a recommendation post made of a header video or image, a title, a location and a mixed
 * text-and-picture body, and publishes it once its local files are uploaded. Uploads start as soon
 * as a file enters the screen, and each success records the local path and its remote URL in
 * uploadHistory. commit either builds the CreateRecommendManager request from those URLs or, while
 * uploads are outstanding, shows a progress indicator, sets commitPending and retries failed
 * uploads, so a later success that completes the set calls commit again. Back press offers to
 * discard the post or save it as a RecommendTable draft, and a draft id passed in the intent is
 * restored on load.
 */
package com.zaltaria.tourism.components.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baoyz.actionsheet.ActionSheet;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zaltaria.tourism.R;
import com.zaltaria.tourism.YuetuApplication;
import com.zaltaria.tourism.components.ablum.GalleryInfo;
import com.zaltaria.tourism.components.dialogs.ProgressIndicator;
import com.zaltaria.tourism.components.item.NavigationItem;
import com.zaltaria.tourism.components.views.PictureAndTextEditorView;
import com.zaltaria.tourism.managers.BitmapCompressor;
import com.zaltaria.tourism.managers.FileUploadManager;
import com.zaltaria.tourism.models.RecommendTable;
import com.zaltaria.tourism.models.UGCStateChangeEvent;
import com.zaltaria.tourism.network.apis.resource.CreateRecommendManager;
import com.zaltaria.tourism.network.interfaces.ManagerCallResult;
import com.zaltaria.tourism.network.proxy.VVBaseAPIManager;
import com.zaltaria.tourism.utils.Constants;
import com.zaltaria.tourism.utils.DateUtils;
import com.zaltaria.tourism.utils.FolderManager;
import com.zaltaria.tourism.utils.ImageHelper;
import com.zaltaria.tourism.utils.ImageLoaderManger;
import com.zaltaria.tourism.utils.ImageURLHelper;
import com.zaltaria.tourism.utils.LogUtil;
import com.zaltaria.tourism.utils.MessageUtil;
import com.zaltaria.tourism.utils.ObjectEmptyUtil;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class RecommendPublishActivity extends BackNavigationActivity {


    public static final String PARAM_TABLE = "table";
    public static final String PARAM_VIDEO_PATH = "video_path";
    public static final String PARAM_IMAGE_PATH = "image_path";

    private static final int TAKE_PCITURE_REQUEST = 0;
    private static final int CHOOSE_PHOTO_REQUEST = 1;
    private static final int LOCATION_PICK_REQUEST = 2;

    private JCVideoPlayerStandard headerVideoView;
    /**
     * Local path of the header picture; in video mode it holds the video thumbnail, which is
     * uploaded alongside the video.
     */
    private String headerImagePath;
    /**
     * Set while the discard/save sheet is open, so repeated back presses do not stack sheets.
     */
    private boolean draftSheetShowing;
    private ImageView headerImageView;
    private PictureAndTextEditorView recommendDetailEditText;
    private RelativeLayout detailInputToolView;
    private TextView locationView;
    private EditText titleEditText;
    private String headerVideoPath;
    private ProgressIndicator progressIndicator;
    /**
     * File path returned when the camera is opened, read back when the camera result arrives.
     */
    private String takePhoto;
    /**
     * Maps each local file path to its uploaded URL. uploadComplete checks the keys, commit reads
     * the values, and after a successful publish the keys are the files deleted when isNeedDel is
     * set.
     */
    private Map<String, String> uploadHistory = new HashMap<>();
    /**
     * Draft row loaded from the intent id or created by saveDraft; when it is non-null, the post
     * came from or was saved as a draft.
     */
    private RecommendTable recommendTable;
    /**
     * Read from the intent with a default of true; decides whether uploaded local files are
     * deleted after publishing.
     */
    private boolean isNeedDel = true;

    /**
     * Load time, used only to log the elapsed time at each upload success.
     */
    private long currentTimeMillis;
    private String VideoImagePath;
    /**
     * True while commit is waiting for uploads behind its progress indicator.
     */
    private boolean commitPending;
    /**
     * Maps each local file path whose upload failed to its file type, so commit can upload it again.
     */
    private Map<String, String> failedUploads = new HashMap<>();

    @Override
    public int contentView() {
        return R.layout.activity_publish_recommend;
    }

    @Override
    public void viewDidLoad(View view, Bundle savedInstanceState) {
        super.viewDidLoad(view, savedInstanceState);
        currentTimeMillis = System.currentTimeMillis();
        LogUtil.e("上传时间:"+currentTimeMillis);
        headerImageView = (ImageView) findViewById(R.id.iv_recommend_header);
        headerVideoView = (JCVideoPlayerStandard) findViewById(R.id.jc_recommend_header);
        recommendDetailEditText = (PictureAndTextEditorView) findViewById(R.id.et_input_recommend_detail);
        detailInputToolView = (RelativeLayout) findViewById(R.id.rl_input_tool);
        recommendDetailEditText.setOnFocusChangeListener(focusChangeListener);
        // The listener is attached first, so this focus request shows the input tool row straight
        // away.
        recommendDetailEditText.requestFocus();
        locationView = (TextView) findViewById(R.id.tv_recommend_location);
        titleEditText = (EditText) findViewById(R.id.et_recommend_title);

        int width = getWindowManager().getDefaultDisplay().getWidth();
        // The header height is 0.59375 of the screen width; a 1080 px wide screen gives (int)
        // 641.25 = 641 px.
        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (0.59375f * width));
        RelativeLayout headerLayout = (RelativeLayout) findViewById(R.id.rl_header);
        headerLayout.setLayoutParams(linearParams);

        // Views are looked up before this point because initFromDraft writes into the title,
        // location and editor views.
        try {
            // A missing table extra becomes id -1. Any exception from the lookup is swallowed and
            // leaves recommendTable null, which means a new post built from the path extras.
            recommendTable = RecommendTable.findById(RecommendTable.class, getIntent().getLongExtra(PARAM_TABLE, -1));

        } catch (Exception e) {
        }

        if (recommendTable != null) {
            initFromDraft(recommendTable);
        } else {
            headerVideoPath = getIntent().getStringExtra(PARAM_VIDEO_PATH);
            headerImagePath = getIntent().getStringExtra(PARAM_IMAGE_PATH);
        }

        isNeedDel = getIntent().getBooleanExtra(Constants.getSingleton().isNeedDel, true);

        // A non-empty video path selects video mode, which also uploads headerImagePath as the
        // thumbnail; otherwise only the image is shown and uploaded.
        if (!ObjectEmptyUtil.isEmptyObject(headerVideoPath)) {
            handleVideo(headerVideoPath, headerImagePath);
        } else {
            handleImage(headerImagePath);
        }

        bindOnClickListener(this, R.id.tv_commodity_detail_add_image, R.id.rl_location);
        addRightItems(new NavigationItem(getString(R.string.publish), new NavigationItem.NavigationAction() {

            @Override
            public void OnClickItem(NavigationItem item) {
                long time = Calendar.getInstance().getTimeInMillis();

                // Taps within MIN_CLICK_DELAY_TIME of the last accepted tap are ignored; with 2000
                // ms, a tap 1500 ms later is dropped and one 2500 ms later commits.
                if (time - lastClickTime > MIN_CLICK_DELAY_TIME) {
                    lastClickTime = time;
                    commit();
                }
            }
        }));
    }

    /**
     * Switches the header to the player, starts the local video, shows the thumbnail and uploads
     * both files, the thumbnail as .jpg and the video as .mp4.
     */
    private void handleVideo(String videoPath, String VideoImagePath) {
        headerImageView.setVisibility(View.GONE);
        headerVideoView.setVisibility(View.VISIBLE);
        headerVideoView.setUp("file://" + videoPath, 0, " ");

        headerVideoView.startVideo();
        ImageLoaderManger.getInstance().loadLocalImage(VideoImagePath, headerVideoView.thumbImageView);
        uploadFile(VideoImagePath,".jpg");
        uploadFile(videoPath,".mp4");
    }

    private void handleImage(String headerImagePath) {
        headerImageView.setVisibility(View.VISIBLE);
        headerVideoView.setVisibility(View.GONE);
        ImageLoaderManger.getInstance().loadLocalImage(headerImagePath, headerImageView);
        uploadFile(headerImagePath, ".jpg");
    }

    /**
     * Uploads one local file to the URL built from its extension; the extension is also kept so a
     * failed file can be retried with the same target.
     */
    private void uploadFile(final String path, final String type) {
        FileUploadManager.getInstance().upload(path, ImageURLHelper.getRecommendUrl(type), new FileUploadManager.UploadComplete() {
            @Override
            public void success(String fPath, String url) {
                uploadHistory.put(fPath, url);

                LogUtil.e("上传时间:"+(System.currentTimeMillis() - currentTimeMillis));
                // When a commit is waiting and this success completes the set, the indicator
                // closes and commit runs again, now taking its publish branch.
                if (uploadComplete() && progressIndicator != null && commitPending) {
                    progressIndicator.dismiss();
                    commit();
                }
            }

            @Override
            public void failure(String fPath, String url) {
                // The failure is remembered for retry. If a commit is waiting, it is abandoned
                // with a toast, and the next publish tap resubmits every remembered failure.
                failedUploads.put(fPath, type);
                if (commitPending && progressIndicator != null) {
                    progressIndicator.dismiss();
                    progressIndicator = null;
                    commitPending = false;
                    MessageUtil.showToast(getString(R.string.commit_fail));
                }
            }
        });
    }

    /**
     * True only when each picture entry (type 2) in the body, plus the header image and header
     * video where present, has an uploaded URL. An upload still running or one that failed has no
     * entry, so either counts as incomplete.
     */
    private boolean uploadComplete() {
        for (PictureAndTextEditorView.ContentInEditorTextDto dto : recommendDetailEditText.getContentList()) {
            if (dto.getType() == 2) {
                if (!uploadHistory.containsKey(dto.getContent())) {
                    return false;
                }
            }
        }

        if (headerImagePath != null && !uploadHistory.containsKey(headerImagePath)) {
            return false;
        }

        if (headerVideoPath != null && !uploadHistory.containsKey(headerVideoPath)){
            return false;
        }

        return true;
    }


    private View.OnFocusChangeListener focusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) findViewById(R.id.sv_recommend).getLayoutParams();
            // While the body has focus, the tool row appears and the scroll view gets a 40 dp
            // bottom margin; at density 3.0 that is 120 px.
            if (hasFocus) {
                detailInputToolView.setVisibility(View.VISIBLE);
                layoutParams.setMargins(0, 0, 0, (int) (getResources().getDisplayMetrics().density * 40));
                LogUtil.e(String.valueOf(getResources().getDisplayMetrics().density * 40));
            } else {
                detailInputToolView.setVisibility(View.GONE);
                layoutParams.setMargins(0, 0, 0, 0);
            }
            findViewById(R.id.sv_recommend).setLayoutParams(layoutParams);
        }
    };

    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()) {
            case R.id.tv_commodity_detail_add_image:
                ActionSheet.createBuilder(this, getSupportFragmentManager())
                        .setCancelButtonTitle(getString(R.string.cancel))
                        .setOtherButtonTitles(getString(R.string.take_picture), getString(R.string.choose_photo))
                        .setCancelableOnTouchOutside(true).setListener(actionSheetListener).show();
                break;
            case R.id.rl_location:
                Intent intent = new Intent(RecommendPublishActivity.this, LocationSelectorActivity.class);
                // Any point of interest already picked is passed to the selector as poiid.
                if (createRecommendManager.poiId != null) {
                    intent.putExtra("poiid", createRecommendManager.poiId);
                }
                push(intent, LOCATION_PICK_REQUEST);
                break;
        }
    }

    private ActionSheet.ActionSheetListener actionSheetListener = new ActionSheet.ActionSheetListener() {
        @Override
        public void onDismiss(ActionSheet actionSheet, boolean b) {

        }

        @Override
        public void onOtherButtonClick(ActionSheet actionSheet, int i) {
            // Button 0 opens the camera and keeps its target path in takePhoto; any other button
            // opens the album.
            if (i == 0) {
                takePhoto = ImageHelper.openSystemCamera(RecommendPublishActivity.this, TAKE_PCITURE_REQUEST);
            } else {
                ImageHelper.openAblum(RecommendPublishActivity.this, CHOOSE_PHOTO_REQUEST, true);
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == TAKE_PCITURE_REQUEST && resultCode == RESULT_OK) {
            // The camera output is compressed as a one-item list, flagged as coming from the
            // camera.
            compressImage(Arrays.asList(takePhoto), true);
        }

        if (requestCode == CHOOSE_PHOTO_REQUEST && resultCode == RESULT_OK) {
            Bundle extras = data.getExtras();
            // The album returns its picks as a serialized GalleryInfo list under key_selected, and
            // only their file paths are compressed.
            List<GalleryInfo> galleryInfoList = (List<GalleryInfo>) extras.getSerializable("key_selected");
            if (galleryInfoList != null) {
                List<String> paths = new ArrayList<>();

                for (GalleryInfo info : galleryInfoList) {
                    paths.add(info.filePath);
                }

                compressImage(paths, false);
            }
        }


        if (requestCode == LOCATION_PICK_REQUEST && resultCode == RESULT_OK) {
            // Location results go straight into the request fields, which saveDraft also stores.
            createRecommendManager.latitude = data.getStringExtra("lat");
            createRecommendManager.longitude = data.getStringExtra("lng");
            createRecommendManager.poiId = data.getStringExtra("poiid");
            createRecommendManager.address = data.getStringExtra("address");
            locationView.setText(data.getStringExtra("address"));
        }
    }

    /**
     * Minimum gap, in milliseconds, between accepted publish taps.
     */
    private int MIN_CLICK_DELAY_TIME = 2000;
    private long lastClickTime = 0;

    @Override
    public void onPause() {
        super.onPause();
        JCVideoPlayer.releaseAllVideos();
    }

    @Override
    public boolean supportSlideBack() {
        return false;
    }

    private CreateRecommendManager createRecommendManager = new CreateRecommendManager(new ManagerCallResult() {
        @Override
        public void managerCallSuccess(VVBaseAPIManager manager) {
            // After publishing, every uploaded local file is removed when isNeedDel is set, and
            // any draft row is deleted.
            if (RecommendPublishActivity.this.isNeedDel) {
                for (String string : uploadHistory.keySet()) {
                    FolderManager.getInstance().deleteFile(string);
                }
            }

            if (recommendTable != null) {
                recommendTable.delete();
            }

            // Broadcasts a UGCStateChangeEvent with state 1 on the default EventBus, then closes
            // the screen with RESULT_OK.
            UGCStateChangeEvent event = new UGCStateChangeEvent();
            event.setState(1);
            EventBus.getDefault().post(event);
            RecommendPublishActivity.this.dismiss(null, RESULT_OK);

        }

        @Override
        public void managerCallFailure(VVBaseAPIManager manager) {
            // The URLs stay in uploadHistory, so a later publish tap sends the request again
            // without uploading anything.
            MessageUtil.showToast(getString(R.string.commit_fail));
        }
    });

    private void commit() {
        if (uploadComplete()) {
            // Clearing the flag stops later upload successes from calling commit again.
            commitPending = false;
            createRecommendManager.sessionId = YuetuApplication.getInstance().user.getSessionId();
            createRecommendManager.cid = YuetuApplication.getInstance().user.getCid();
            if (headerVideoPath != null) {
                createRecommendManager.videoPath = uploadHistory.get(headerVideoPath);
            }
            createRecommendManager.pictures.clear();
            // Only the header image URL goes into pictures; in video mode that is the thumbnail's
            // URL.
            createRecommendManager.pictures.add(uploadHistory.get(headerImagePath));

            createRecommendManager.title = titleEditText.getText().toString();
            // The description is rebuilt from the editor on every commit, so repeated commits do
            // not duplicate entries.
            createRecommendManager.description.clear();

            for (PictureAndTextEditorView.ContentInEditorTextDto dto : recommendDetailEditText.getContentList()) {
                HashMap<String, Object> dtoMap = new HashMap<>();
                dtoMap.put("type", dto.getType() + "");

                // Picture entries (type 2) send their uploaded URL instead of the local path;
                // other entries send their content unchanged.
                if (dto.getType() == 2) {
                    dtoMap.put("content", uploadHistory.get(dto.getContent()));
                } else {
                    dtoMap.put("content", dto.getContent());
                }

                createRecommendManager.description.add(dtoMap);
            }

            createRecommendManager.loadData();


        } else {
            // Uploads are still outstanding, so the indicator covers the screen and each failed
            // file is uploaded again.
            progressIndicator = new ProgressIndicator(RecommendPublishActivity.this);
            progressIndicator.show();
            commitPending = true;
            // The map is copied and cleared before resubmitting, so failures reported by the new
            // attempts land in an empty map rather than the one being iterated.
            Map<String, String> retry = new HashMap<>(failedUploads);
            failedUploads.clear();
            for (Map.Entry<String, String> entry : retry.entrySet()) {
                uploadFile(entry.getKey(), entry.getValue());
            }
        }
    }

    @Override
    public void pressBack(int back) {
        // When the video player handles the back press itself, nothing else happens.
        if (JCVideoPlayer.backPress()){
            return;
        }

        // Back never closes the screen directly; it opens the discard/save sheet, at most one at a
        // time.
        if (draftSheetShowing == false) {
            ActionSheet.createBuilder(this, RecommendPublishActivity.this.getSupportFragmentManager())
                    .setCancelButtonTitle(R.string.cancel)
                    .setOtherButtonTitles(RecommendPublishActivity.this.getString(R.string.do_not_save), RecommendPublishActivity.this.getString(R.string.save_draft)).setCancelableOnTouchOutside(true).setListener(draftListener).show();

            draftSheetShowing = true;
        }
    }

    private ActionSheet.ActionSheetListener draftListener = new ActionSheet.ActionSheetListener() {
        @Override
        public void onDismiss(ActionSheet actionSheet, boolean b) {
            draftSheetShowing = false;
        }

        @Override
        public void onOtherButtonClick(ActionSheet actionSheet, int i) {
            draftSheetShowing = false;
            switch (i) {
                case 0:
                    // Discarding deletes the local files only for a fresh post; a loaded draft
                    // keeps its files because its row is left in place.
                    if (recommendTable == null) {
                        clearFile();
                    }
                    RecommendPublishActivity.this.dismiss(null, 0);
                    break;

                case 1:
                    saveDraft();
                    RecommendPublishActivity.this.dismiss(null, 0);
                    break;

            }
        }
    };

    private void saveDraft() {
        // Reuses the loaded draft row when there is one; otherwise a new row is created.
        if (recommendTable == null) {
            recommendTable = new RecommendTable();
        }
        recommendTable.setVideoPath(headerVideoPath);
        recommendTable.setFirstImagePath(headerImagePath);
        recommendTable.setTitle(titleEditText.getText().toString());
        recommendTable.setAddress(createRecommendManager.address);
        recommendTable.setLatitude(createRecommendManager.latitude);
        recommendTable.setLongitude(createRecommendManager.longitude);
        recommendTable.setPoiid(createRecommendManager.poiId);

        try {
            // The editor content is stored as Gson JSON, the form initFromDraft parses back; if
            // serialization throws, the description keeps its previous value.
            String descriptionStr = new Gson().toJson(recommendDetailEditText.getContentList());
            recommendTable.setDescription(descriptionStr);
        } catch (Exception e) {

        }

        recommendTable.setDate(DateUtils.getCurrentTime());
        recommendTable.save();
    }

    @SuppressWarnings("unchecked")
    private void initFromDraft(RecommendTable recommendTable) {
        headerImagePath = recommendTable.getFirstImagePath();
        headerVideoPath = recommendTable.getVideoPath();
        titleEditText.setText(recommendTable.getTitle());
        createRecommendManager.latitude = recommendTable.getLatitude();
        createRecommendManager.longitude = recommendTable.getLongitude();
        createRecommendManager.poiId = recommendTable.getPoiid();
        createRecommendManager.address = recommendTable.getAddress();

        List<PictureAndTextEditorView.ContentInEditorTextDto> dtoList = null;
        try {
            // A description that fails to parse leaves dtoList null, so the body stays empty.
            dtoList = new Gson().fromJson(recommendTable.getDescription(), new TypeToken<List<PictureAndTextEditorView.ContentInEditorTextDto>>() {
            }.getType());
        } catch (Exception e) {

        }

        if (dtoList != null) {
            recommendDetailEditText.setContentList(dtoList);

            // uploadHistory starts empty on a new screen, so every picture in the restored body is
            // uploaded again; viewDidLoad uploads the header afterwards.
            for (PictureAndTextEditorView.ContentInEditorTextDto dto : dtoList) {
                if (dto.getType() == 2) {
                    uploadFile(dto.getContent(), ".jpg");
                }
            }
        }

        locationView.setText(recommendTable.getAddress());
    }

    /**
     * Shows the indicator while BitmapCompressor works; on completion each compressed file is
     * inserted into the body and uploaded, and the camera file at takePhoto is deleted.
     */
    private void compressImage(final List<String> paths, final boolean isFromCamera) {
        progressIndicator = new ProgressIndicator(RecommendPublishActivity.this);
        progressIndicator.show();

        BitmapCompressor.getInstance().compressImage(paths, isFromCamera, new BitmapCompressor.CompressCallBack() {
            @Override
            public void complete(List<String> list) {
                progressIndicator.dismiss();
                progressIndicator = null;

                for (String string : list) {
                    recommendDetailEditText.insertBitmap(string);
                    uploadFile(string, ".jpg");
                    FolderManager.getInstance().deleteFile(takePhoto);
                }
            }
        });
    }

    /**
     * Deletes the header video and every picture file in the body.
     */
    private void clearFile() {
        FolderManager.getInstance().deleteFile(headerVideoPath);
        for (PictureAndTextEditorView.ContentInEditorTextDto dto : recommendDetailEditText.getContentList()) {

            if (dto.getType() == 2) {
                FolderManager.getInstance().deleteFile(dto.getContent());
            }

        }

    }
}
