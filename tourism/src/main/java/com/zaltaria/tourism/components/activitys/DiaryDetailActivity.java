/*
 * Shows one diary entry with its comment list and lets the user comment, reply, like, delete their
 * own diary or comments, or report someone else's diary. The diary arrives as a serialized extra,
 * is drawn as the list's header view, and each comment action goes through its own manager field
 * whose callback refreshes the list or the header. Comment sends and deletions end by calling
 * loadComments again, which reloads the list and re-copies the session and diary id into
 * sendCommentManager. The reply target lives in sendCommentManager.tocid and is cleared by
 * showComment or by the keyboard hiding. The action sheet's tag ("1", "2" or "3") decides which
 * request its single button starts.
 */
package com.zaltaria.tourism.components.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.baoyz.actionsheet.ActionSheet;
import com.zaltaria.tourism.R;
import com.zaltaria.tourism.YuetuApplication;
import com.zaltaria.tourism.adapters.DiaryCommentAdapter;
import com.zaltaria.tourism.components.dialogs.ProgressIndicator;
import com.zaltaria.tourism.components.item.NavigationItem;
import com.zaltaria.tourism.components.views.DiaryInfoView;
import com.zaltaria.tourism.components.views.TextFiled;
import com.zaltaria.tourism.managers.SoftKeyBoardManager;
import com.zaltaria.tourism.models.DiaryCommentModel;
import com.zaltaria.tourism.models.DiaryModel;
import com.zaltaria.tourism.network.apis.user.CancelCommentManager;
import com.zaltaria.tourism.network.apis.user.DeleteTourManager;
import com.zaltaria.tourism.network.apis.user.GetDiaryCommentListManager;
import com.zaltaria.tourism.network.apis.user.ReportTourManager;
import com.zaltaria.tourism.network.apis.user.SendCommentManager;
import com.zaltaria.tourism.network.apis.user.SupportManager;
import com.zaltaria.tourism.network.interfaces.ManagerCallResult;
import com.zaltaria.tourism.network.proxy.VVBaseAPIManager;
import com.zaltaria.tourism.utils.MessageUtil;
import com.zaltaria.tourism.utils.ObjectEmptyUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * @Description:网评详情
 */
public class DiaryDetailActivity extends BackNavigationActivity implements View.OnKeyListener {

    /**
     * Extras keys: PARAM_DIARY carries the serialized DiaryModel, and PARAM_AUTO_INPUT is a
     * boolean that, when true, focuses the comment field as soon as the screen loads.
     */
    public final static String PARAM_DIARY = "diary_info";
    public final static String PARAM_AUTO_INPUT = "auto_input";

    /**
     * Result handed to pop after the diary is deleted, so a caller that pushed with a request code
     * can tell deletion apart from the RESULT_CANCELED sent by back.
     */
    public static final int RESULT_DELETE = 3;

    private ListView listView;

    private TextFiled inputFiled;

    private DiaryInfoView diaryInfoView;
    private DiaryModel diaryModel;

    /**
     * Comment rows behind the adapter; because the diary header occupies list position 0, the
     * comment at index i appears at list position i + 1.
     */
    private List<DiaryCommentModel> dataSource = new ArrayList<DiaryCommentModel>();

    /**
     * Index into dataSource of the comment last tapped, read later when the "1" action sheet
     * deletes that comment.
     */
    private int currentItem;

    /**
     * Replaced with a new indicator each time a request starts; the callbacks dismiss whichever
     * one is current.
     */
    private ProgressIndicator progressIndicator;

    private DiaryCommentAdapter commentAdapter;

    /**
     * Starts the screen with the diary and auto-input flag; a null request uses a plain push,
     * while any non-null request code pushes for a result so RESULT_DELETE can reach the caller.
     */
    public static void push(BaseActivity activity, DiaryModel diaryModel, boolean input, Integer request) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(DiaryDetailActivity.PARAM_DIARY, diaryModel);
        Intent intent = new Intent(activity, DiaryDetailActivity.class);
        intent.putExtra(PARAM_AUTO_INPUT, input);
        intent.putExtras(bundle);
        if (request != null) {
            activity.push(intent, request);
        } else {
            activity.push(intent);
        }
    }

    @Override
    public void viewDidLoad(View rootView, Bundle savedInstanceState) {
        super.viewDidLoad(rootView, savedInstanceState);
        // If the extras are missing or reading them throws, setup stops here: no adapter, views or
        // listeners are wired and no comments load.
        try {
            diaryModel = (DiaryModel) getIntent().getExtras().getSerializable(PARAM_DIARY);
        } catch (Exception e) {
            return;
        }

        commentAdapter = new DiaryCommentAdapter(this, dataSource);
        commentAdapter.setCommentListener(commentListener);

        listView = (ListView) findViewById(R.id.lv_diary_comment);
        listView.setAdapter(commentAdapter);
        listView.setOnItemClickListener(onItemClickListener);

        inputFiled = (TextFiled) findViewById(R.id.et_comment_input);
        inputFiled.setOnKeyListener(this);
        // With auto input on, the keyboard opens for a top-level comment, since tocid has not been
        // set.
        if (getIntent().getBooleanExtra(PARAM_AUTO_INPUT, false)) {
            inputFiled.becomeFirstResponder();
        }

        diaryInfoView = new DiaryInfoView(this);
        diaryInfoView.setListener(diaryInfoViewListener);
        // Adding the header is what makes every item-click position one higher than its dataSource
        // index.
        listView.addHeaderView(diaryInfoView);

        // The manager is not kept in a field; only its listener matters here, clearing the reply
        // target when the keyboard hides.
        new SoftKeyBoardManager(this, onSoftKeyBoardChangeListener);

        addRightItems(new NavigationItem(R.drawable.menu, new NavigationItem.NavigationAction() {
            @Override
            public void OnClickItem(NavigationItem items) {
                // The menu offers delete (tag "2") when the diary's cid belongs to the logged-in
                // user, otherwise report (tag "3").
                if (YuetuApplication.getInstance().user.isSelf(diaryModel.cid)) {
                    showActionSheet("2", getString(R.string.delete));
                } else {
                    showActionSheet("3", getString(R.string.report));
                }
            }
        }));

        loadComments();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The header is redrawn on every resume, so like counts changed in memory stay visible
        // after returning from another screen.
        if (diaryModel != null) {
            diaryInfoView.setDataSource(diaryModel);
        }
    }

    /**
     * Shows a fresh indicator, requests the comments for this diary id, then prepares
     * sendCommentManager with the current login, customer and session ids so later sends carry
     * them.
     */
    private void loadComments() {
        progressIndicator = new ProgressIndicator(this);
        progressIndicator.show();
        getDiaryCommentListManager.tid = diaryModel.id;
        getDiaryCommentListManager.loadData();

        sendCommentManager.loginId = YuetuApplication.getInstance().user.getLoginId();
        sendCommentManager.customerId = YuetuApplication.getInstance().user.getCustomerid();
        sendCommentManager.sessionId = YuetuApplication.getInstance().user.getSessionId();
        sendCommentManager.tid = diaryModel.id;
    }

    private GetDiaryCommentListManager getDiaryCommentListManager = new GetDiaryCommentListManager(new ManagerCallResult() {
        @Override
        public void managerCallSuccess(VVBaseAPIManager manager) {
            progressIndicator.dismiss();
            // The list is replaced only when "Data" is an ArrayList; any other shape keeps the old
            // comments but still dismisses the indicator.
            if (manager.getRespDto().get("Data") instanceof ArrayList) {
                ArrayList dataList = (ArrayList) manager.getRespDto().get("Data");
                // Clearing first means a reload replaces the list rather than appending; entries
                // that are not Maps are skipped.
                dataSource.clear();
                for (Object object : dataList) {
                    if (object instanceof Map) {
                        dataSource.add(new DiaryCommentModel((Map) object));
                    }
                }
                commentAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public void managerCallFailure(VVBaseAPIManager manager) {
            progressIndicator.dismiss();
        }
    });

    private void showComment() {
        sendCommentManager.tocid = null;
        inputFiled.setHint(getString(R.string.comment_edit_hint_default));
        inputFiled.becomeFirstResponder();
    }

    private void showReply(String userName, String tocid) {

        inputFiled.setHint(String.format(getString(R.string.reply_who), userName));
        inputFiled.becomeFirstResponder();
        // tocid stays set until showComment or a keyboard hide clears it, so every send until then
        // is a reply to this comment.
        sendCommentManager.tocid = tocid;
    }

    private void showActionSheet(String tag, String... menus) {
        ActionSheet.createBuilder(this, getSupportFragmentManager()).setCancelableOnTouchOutside(true).setCancelButtonTitle(R.string.cancel).setOtherButtonTitles(menus).setTag(tag).setListener(actionSheetListener).show();
    }

    /**
     * Handles the like toggle: a non-empty string SupportId means the diary is now liked, anything
     * else means it is not.
     */
    private SupportManager supportManager = new SupportManager(new ManagerCallResult() {
        @Override
        public void managerCallSuccess(VVBaseAPIManager manager) {
            if (manager.getRespDto().get("Data") instanceof Map) {
                Map map = (Map) manager.getRespDto().get("Data");
                // Example: with suportCount 5, a reply holding SupportId "abc" stores the id and
                // gives 6; a reply without one clears the id and gives 4.
                if (map.get("SupportId") instanceof String && !ObjectEmptyUtil.isEmptyObject(map.get("SupportId"))) {
                    diaryModel.suportId = (String) map.get("SupportId");
                    diaryModel.suportCount++;
                } else {
                    diaryModel.suportId = null;
                    // The count is never decremented below zero, so an unlike reply at count 0
                    // leaves it at 0.
                    if (diaryModel.suportCount > 0)
                        diaryModel.suportCount--;
                }
                diaryInfoView.setDataSource(diaryModel);
            }
        }

        @Override
        public void managerCallFailure(VVBaseAPIManager manager) {

        }
    });

    private ReportTourManager reportTourManager = new ReportTourManager(new ManagerCallResult() {
        @Override
        public void managerCallSuccess(VVBaseAPIManager manager) {
            MessageUtil.showToast(getString(R.string.report_success));
        }

        @Override
        public void managerCallFailure(VVBaseAPIManager manager) {

        }
    });

    /**
     * A successful delete closes the screen with RESULT_DELETE; failure only shows a toast and the
     * screen stays open.
     */
    private DeleteTourManager deleteTourManager = new DeleteTourManager(new ManagerCallResult() {
        @Override
        public void managerCallSuccess(VVBaseAPIManager manager) {
            pop(null, RESULT_DELETE);
        }

        @Override
        public void managerCallFailure(VVBaseAPIManager manager) {
            MessageUtil.showToast(getString(R.string.delete_fail));
        }
    });

    /**
     * After a comment is removed, loadComments re-fetches the whole list instead of removing the
     * row locally.
     */
    private CancelCommentManager cancelCommentManager = new CancelCommentManager(new ManagerCallResult() {
        @Override
        public void managerCallSuccess(VVBaseAPIManager manager) {
            progressIndicator.dismiss();
            loadComments();
        }

        @Override
        public void managerCallFailure(VVBaseAPIManager manager) {
            progressIndicator.dismiss();
            MessageUtil.showToast(getString(R.string.delete_fail));
        }
    });

    /**
     * The success and failure paths both dismiss the indicator shown in onKey; only success
     * reloads the comments, which then shows its own indicator.
     */
    private SendCommentManager sendCommentManager = new SendCommentManager(new ManagerCallResult() {
        @Override
        public void managerCallSuccess(VVBaseAPIManager manager) {
            progressIndicator.dismiss();
            loadComments();
        }

        @Override
        public void managerCallFailure(VVBaseAPIManager manager) {
            progressIndicator.dismiss();
            MessageUtil.showToast(getString(R.string.comment_fail));
        }
    });

    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // position 0 is the diary header view
            if (position == 0) {
                return;
            }
            position--;
            // The adjusted index is stored so the action sheet listener, which only gets a button
            // index, knows which comment to delete.
            currentItem = position;
            DiaryCommentModel currentObj = dataSource.get(position);
            // Only comments written by the current customer open a menu; tapping anyone else's
            // comment does nothing.
            if (YuetuApplication.getInstance().user.isSelfCustomer(currentObj.getCommenterId())) {
                showActionSheet("1", getString(R.string.delete));
            }
        }
    };

    private DiaryCommentAdapter.DiaryCommentListener commentListener = new DiaryCommentAdapter.DiaryCommentListener() {
        @Override
        public void onClickUser(String uid) {
            PersonMomentActivity2.push(DiaryDetailActivity.this, null, uid, null);
        }

        @Override
        public void onClickReply(int selectedItem) {
            // The adapter reports selectedItem as a dataSource index, so unlike onItemClick no
            // header offset is subtracted.
            DiaryCommentModel tmpModel = dataSource.get(selectedItem);
            DiaryDetailActivity.this.showReply(tmpModel.getCommenterName(), tmpModel.getCommentId());
        }
    };

    private DiaryInfoView.DiaryInfoViewListener diaryInfoViewListener = new DiaryInfoView.DiaryInfoViewListener() {
        @Override
        public void onClickImage(String url, ArrayList<String> imageList) {
            PhotoBrowserActivity.open(DiaryDetailActivity.this, url, imageList);
        }

        @Override
        public void onClickComment() {
            showComment();
        }

        @Override
        public void onClickAvatar(String customerId) {
            PersonMomentActivity2.push(DiaryDetailActivity.this, customerId, null, null);
        }

        @Override
        public void onClickLocation() {
            PoiDetailActivity.push(DiaryDetailActivity.this, diaryModel.address, diaryModel.latitude, diaryModel.longitude);
        }

        @Override
        public void onClickLike() {
            // The request carries the model's current suportId, which the support callback sets on
            // a like and clears on an unlike.
            supportManager.customerId = YuetuApplication.getInstance().user.getCustomerid();
            supportManager.sessionId = YuetuApplication.getInstance().user.getSessionId();
            supportManager.tid = diaryModel.id;
            supportManager.supportId = diaryModel.suportId;
            supportManager.loadData();
        }
    };

    private SoftKeyBoardManager.OnSoftKeyBoardChangeListener onSoftKeyBoardChangeListener = new SoftKeyBoardManager.OnSoftKeyBoardChangeListener() {

        public void keyBoardHide(int height) {
            // Hiding the keyboard resets the hint and clears tocid, so the next send is a plain comment.
            inputFiled.setHint(getString(R.string.comment_edit_hint_default));
            sendCommentManager.tocid = null;
        }

        public void keyBoardShow(int height) {
        }
    };

    private ActionSheet.ActionSheetListener actionSheetListener = new ActionSheet.ActionSheetListener() {

        @Override
        public void onDismiss(ActionSheet actionSheet, boolean isCancel) {
        }

        @Override
        public void onOtherButtonClick(ActionSheet actionSheet, int index) {

            // Each sheet has exactly one option button, so only index 0 acts, and the tag set in
            // showActionSheet picks the request.
            if (index == 0) {
                if ("1".equals(actionSheet.getTag())) {
                    progressIndicator = new ProgressIndicator(DiaryDetailActivity.this);
                    progressIndicator.show();
                    // Reads the comment chosen in onItemClick through currentItem.
                    cancelCommentManager.commentId = dataSource.get(currentItem).getCommentId();
                    cancelCommentManager.customerId = YuetuApplication.getInstance().user.getCustomerid();
                    cancelCommentManager.loadData();
                }

                if ("2".equals(actionSheet.getTag())) {
                    deleteTourManager.tid = diaryModel.id;
                    deleteTourManager.customerId = YuetuApplication.getInstance().user.getCustomerid();
                    deleteTourManager.loadData();
                }

                if ("3".equals(actionSheet.getTag())) {
                    reportTourManager.tid = diaryModel.id;
                    reportTourManager.customerId = YuetuApplication.getInstance().user.getCustomerid();
                    reportTourManager.sessionId = YuetuApplication.getInstance().user.getSessionId();
                    reportTourManager.loadData();
                }
            }
        }
    };

    @Override
    public void pressBack(int code) {
        super.pressBack(code);
        // Back always returns RESULT_CANCELED, unlike the deletion path, which returns
        // RESULT_DELETE.
        pop(null, RESULT_CANCELED);
    }

    @Override
    public String title() {
        return getString(R.string.detail);
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only the key-down of Enter sends, so the matching key-up does not send the same text
        // twice.
        if ((keyCode == KeyEvent.KEYCODE_ENTER) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            // The text is copied before the field is cleared below; tocid was set earlier by
            // showReply or cleared, which decides reply versus plain comment.
            sendCommentManager.text = inputFiled.getText().toString();
            sendCommentManager.loadData();
            progressIndicator = new ProgressIndicator(this);
            progressIndicator.show();
            inputFiled.setText("");
            // Hiding the keyboard here triggers keyBoardHide, which clears tocid only after the
            // request above has been started with it.
            inputFiled.resignFirstResponder();
            return true;
        }
        return false;
    }

    @Override
    public int contentView() {
        return R.layout.activity_diary_detail;
    }
}
