/*
 * Shows the comments for the item whose id arrives in the PARAMS_RECOMMEND_ID extra, and lets the
 * user post, reply to and delete comments. viewDidLoad binds dataSource to a CommentAdapter and
 * starts a refresh, which fetches page one; later pages are appended through onLoadMore. Pressing
 * enter posts the input through addCommentManager, as a reply when the adapter's reply callback
 * has set a target. Tapping a comment that the delete manager accepts as the user's own opens an
 * action sheet, and its delete button sends deleteCommentManager. Post and delete requests each
 * show a new progress indicator, which their callbacks dismiss.
 */
package com.zaltaria.tourism.components.activitys;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.baoyz.actionsheet.ActionSheet;
import com.zaltaria.tourism.R;
import com.zaltaria.tourism.YuetuApplication;
import com.zaltaria.tourism.adapters.CommentAdapter;
import com.zaltaria.tourism.components.dialogs.ProgressIndicator;
import com.zaltaria.tourism.components.views.RefreshListView;
import com.zaltaria.tourism.components.views.TextFiled;
import com.zaltaria.tourism.network.apis.resource.AddCommentManager;
import com.zaltaria.tourism.network.apis.resource.DeleteCommentManager;
import com.zaltaria.tourism.network.apis.resource.GetCommentListManager;
import com.zaltaria.tourism.network.interfaces.ManagerCallResult;
import com.zaltaria.tourism.network.proxy.VVBaseAPIManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CommentActivity extends BackNavigationActivity implements View.OnKeyListener {
    public static final String PARAMS_RECOMMEND_ID = "recommend_id";

    private RefreshListView commentListView;
    private TextFiled commentInputFiled;

    private ProgressIndicator progressIndicator;

    /**
     * Comment rows as raw maps from the response: a page-one load replaces them, later pages
     * append, a posted comment goes in at index 0 and a delete removes by position.
     */
    private List<Map> dataSource = new ArrayList<Map>();
    /**
     * This listener uses managers that are declared further down. That works because the anonymous
     * methods read those fields only when they are called, after the activity has been
     * constructed.
     */
    private RefreshListView.RefreshListener refreshListener = new RefreshListView.RefreshListener() {

        @Override
        public void onRefresh() {
            // tid is kept on the list manager and onKey reuses it as the target of new comments,
            // so sending depends on a refresh having run first; viewDidLoad starts one.
            getCommentListManager.cid = YuetuApplication.getInstance().user.getCid();
            getCommentListManager.tid = getIntent().getStringExtra(PARAMS_RECOMMEND_ID);
            getCommentListManager.size = 20;
            getCommentListManager.reloadData();
        }

        @Override
        public void onLoadMore() {
            getCommentListManager.loadNexPage();
        }

        @Override
        public void onItemClick(int position) {
            // The action sheet opens only for comments the delete manager recognizes as the
            // current user's; taps on other comments do nothing.
            if (deleteCommentManager.isSelf(dataSource.get(position))) {
                deleteCommentManager.cid = YuetuApplication.getInstance().user.getCid();
                if (dataSource.get(position).get("ID") instanceof String) {
                    deleteCommentManager.commentId = (String) dataSource.get(position).get("ID");
                }
                // The tapped position is kept so the delete success callback knows which row to
                // remove.
                deleteCommentManager.index = position;

                ActionSheet.createBuilder(CommentActivity.this, getSupportFragmentManager())
                        .setCancelButtonTitle(getString(R.string.cancel))
                        .setCancelableOnTouchOutside(true).setListener(actionSheetListener)
                        .setOtherButtonTitles(getString(R.string.delete))
                        .show();
            }
        }

    };

    private GetCommentListManager getCommentListManager = new GetCommentListManager(new ManagerCallResult() {

        @Override
        public void managerCallSuccess(VVBaseAPIManager dataManager) {
            // Page one means a reload, so the old rows are dropped and the pull-to-refresh spinner
            // is stopped; any later page stops the load-more footer instead.
            if (getCommentListManager.getPage() == 1) {
                dataSource.clear();
                commentListView.endRefresh();
            } else {
                commentListView.endLoadMore();
            }

            // The rows sit under Data.list; if Data is not a map, nothing is appended and the view
            // is not redrawn.
            if (dataManager.getRespDto().get("Data") instanceof Map) {
                Map respnseMap = (Map) dataManager.getRespDto().get("Data");

                int resultSize = handleResponse(respnseMap.get("list"));
                // Load more stays enabled only while a page returns rows, so an empty page three,
                // for example, turns it off; the second argument is true for every page after the
                // first.
                commentListView.setLoadMore(resultSize != 0, getCommentListManager.getPage() == 1 ? false : true);
                commentListView.reload();
            }
        }

        @Override
        public void managerCallFailure(VVBaseAPIManager dataManager) {
            // A failed second page has already stepped back to 1, so its load more is ended too.
            if (getCommentListManager.getPage() == 1) {
                commentListView.endRefresh();
                commentListView.endLoadMore();
            } else {
                commentListView.endLoadMore();
            }
        }

        // Appends the rows only when the value is an ArrayList and returns how many it added; any
        // other value, null included, adds nothing and returns 0.
        private int handleResponse(Object respnseList) {
            if (respnseList instanceof ArrayList) {
                dataSource.addAll((ArrayList<Map>) respnseList);

                return ((ArrayList<Map>) respnseList).size();
            }

            return 0;
        }

    });

    private CommentAdapter.CommentAdapterListener commentAdapterListener = new CommentAdapter.CommentAdapterListener() {

        @Override
        public void onClickUser(String userId) {
            PersonMomentActivity.push(CommentActivity.this, userId, null, null);
        }

        @Override
        public void onClickReply(String toCId, String toName) {
            commentInputFiled.becomeFirstResponder();
            commentInputFiled.setHint(String.format(getString(R.string.reply_who), toName));

            addCommentManager.toCId = toCId;
            // The reply target stays on addCommentManager until a post succeeds; until then, every
            // comment sent is a reply to this person.
            addCommentManager.toName = toName;
        }

    };

    /**
     * On success, the posted commentBody is inserted at index 0 so it shows first, with no
     * refetch. Only a success clears the reply target, hint and text, so after a failure they stay
     * in place for a resend.
     */
    private AddCommentManager addCommentManager = new AddCommentManager(new ManagerCallResult() {

        @Override
        public void managerCallSuccess(VVBaseAPIManager dataManager) {
            // Dismiss progress indicator
            progressIndicator.dismiss();
            // Handle comment
            dataSource.add(0, addCommentManager.commentBody);
            commentListView.getAdapter().notifyDataSetChanged();
            // Reset reply identity
            addCommentManager.toCId = null;
            // With the reply fields cleared, the next comment is sent without a reply target.
            addCommentManager.toName = null;
            commentInputFiled.setHint(getString(R.string.comment_edit_hint_default));
            commentInputFiled.setText("");
            commentInputFiled.resignFirstResponder();
        }

        @Override
        public void managerCallFailure(VVBaseAPIManager dataManager) {
            progressIndicator.dismiss();
        }

    });

    /**
     * On success, removes the row at the index stored in onItemClick; on failure, only the
     * indicator is dismissed.
     */
    private DeleteCommentManager deleteCommentManager = new DeleteCommentManager(new ManagerCallResult() {

        @Override
        public void managerCallSuccess(VVBaseAPIManager dataManager) {
            // Dismiss progress indicator
            progressIndicator.dismiss();
            // Handle comment
            dataSource.remove(deleteCommentManager.index);
            commentListView.getAdapter().notifyDataSetChanged();
        }

        @Override
        public void managerCallFailure(VVBaseAPIManager dataManager) {
            progressIndicator.dismiss();
        }

    });

    private ActionSheet.ActionSheetListener actionSheetListener = new ActionSheet.ActionSheetListener() {

        @Override
        public void onOtherButtonClick(ActionSheet actionSheet, int index) {
            // Delete is the only extra button, so it arrives as index 0; cancelling goes through
            // onDismiss, which does nothing.
            if (index == 0) {
                progressIndicator = new ProgressIndicator(CommentActivity.this);
                progressIndicator.show();

                deleteCommentManager.loadData();
            }
        }

        @Override
        public void onDismiss(ActionSheet actionSheet, boolean isCancel) {
        }

    };

    @Override
    public int contentView() {
        return R.layout.activity_comment_list;
    }

    @Override
    public void viewDidLoad(View rootView, Bundle savedInstanceState) {
        super.viewDidLoad(rootView, savedInstanceState);

        CommentAdapter adapterCommentList = new CommentAdapter(this, dataSource);
        adapterCommentList.setCommentAdapterListener(commentAdapterListener);
        commentListView = (RefreshListView) findViewById(R.id.lv_comment_list);
        commentListView.setListAdapter(adapterCommentList);
        commentListView.setRefreshListener(refreshListener);
        commentListView.startRefresh();

        commentInputFiled = (TextFiled) findViewById(R.id.et_comment_input);
        commentInputFiled.setOnKeyListener(this);
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // If the event is a key-down event on the "enter" button
        if ((keyCode == KeyEvent.KEYCODE_ENTER) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            // Only the key-down of enter sends, so the matching key-up does not post a second
            // time.
            addCommentManager.comment = commentInputFiled.getText().toString();
            addCommentManager.cId = YuetuApplication.getInstance().user.getCid();
            addCommentManager.sessionId = YuetuApplication.getInstance().user.getSessionId();
            addCommentManager.tId = getCommentListManager.tid;
            addCommentManager.loadData();

            progressIndicator = new ProgressIndicator(CommentActivity.this);
            progressIndicator.show();

            // Returning true consumes the enter key so the field does not handle it; every other
            // key returns false and is processed normally.
            return true;
        }

        return false;
    }

    @Override
    public void pressBack(int requestFlag) {
        super.pressBack(requestFlag);

        pop(null, requestFlag);
    }

    @Override
    public String title() {
        return getString(R.string.comment);
    }

}
