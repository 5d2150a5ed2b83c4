/*
 * Shows one recommended resource with its comments and lets the viewer comment, reply, favorite,
 * share, report, delete, follow the creator, and send a small chain transfer to the creator.
 * Loading runs in two chained requests: resourceGetManager fetches the resource and records the
 * creator, and its success starts getCommentListManager. That second success attaches the info
 * header, builds the title-bar buttons, and fills the comment list. Each network manager is a
 * field whose callback updates the shared dataSource, rightItems, createrId and authStatus.
 * onResume refreshes authStatus, and onTouch reads it to choose what a tap on the recommend button
 * does.
 */
package com.zaltaria.tourism.components.activitys;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.baoyz.actionsheet.ActionSheet;
import com.mrzk.transitioncontroller.controller.animationUtils.TransitionController;
import com.mrzk.transitioncontroller.controller.listener.TransitionCustomListener;
import com.scwang.smartrefresh.layout.util.DensityUtil;
import com.zaltaria.tourism.R;
import com.zaltaria.tourism.YuetuApplication;
import com.zaltaria.tourism.adapters.CommentAdapter;
import com.zaltaria.tourism.components.bar.TitleBar;
import com.zaltaria.tourism.components.dialogs.AlertDialog;
import com.zaltaria.tourism.components.dialogs.ProgressIndicator;
import com.zaltaria.tourism.components.im.OpenImManager;
import com.zaltaria.tourism.components.im.YuetuMessageBody;
import com.zaltaria.tourism.components.item.NavigationItem;
import com.zaltaria.tourism.components.share.QQShareHelper;
import com.zaltaria.tourism.components.share.WBShareHelper;
import com.zaltaria.tourism.components.share.WXShareHelper;
import com.zaltaria.tourism.components.views.MyListView;
import com.zaltaria.tourism.components.views.RecommendInfoView;
import com.zaltaria.tourism.components.views.SharePopWindow;
import com.zaltaria.tourism.managers.SoftKeyBoardManager;
import com.zaltaria.tourism.models.CommentEvent;
import com.zaltaria.tourism.models.FavoriteEvent;
import com.zaltaria.tourism.network.apis.collection.CollectionManager;
import com.zaltaria.tourism.network.apis.friend.SubscribeManager;
import com.zaltaria.tourism.network.apis.resource.AddCommentManager;
import com.zaltaria.tourism.network.apis.resource.CheckAuthenticationManager;
import com.zaltaria.tourism.network.apis.resource.DeleteCommentManager;
import com.zaltaria.tourism.network.apis.resource.GetCommentListManager;
import com.zaltaria.tourism.network.apis.resource.RecommendDeleteManager;
import com.zaltaria.tourism.network.apis.resource.ResourceGetManager;
import com.zaltaria.tourism.network.apis.user.ReportManager;
import com.zaltaria.tourism.network.blockchain.manager.ChainAssetManager;
import com.zaltaria.tourism.network.blockchain.manager.ChainTransferManager;
import com.zaltaria.tourism.network.blockchain.manager.CheckUserIntegrationManager;
import com.zaltaria.tourism.network.interfaces.CheckUserAssetResult;
import com.zaltaria.tourism.network.interfaces.ManagerCallResult;
import com.zaltaria.tourism.network.proxy.VVBaseAPIManager;
import com.zaltaria.tourism.utils.CommonUtil;
import com.zaltaria.tourism.utils.LogUtil;
import com.zaltaria.tourism.utils.MessageUtil;
import com.zaltaria.tourism.utils.ObjectEmptyUtil;
import com.zaltaria.tourism.utils.ResourcesUtils;
import com.zaltaria.tourism.utils.StatusBarUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Implements View.OnTouchListener only for the recommend button, so its whole tap flow (popup
 * animation, asset check, transfer or ID prompt) runs from onTouch rather than a click handler.
 */
public class RecommendDetailActivity extends BackNavigationActivity implements View.OnTouchListener {

    /**
     * Intent key for the resource ID; viewDidLoad copies it into resourceGetManager.id, and every
     * later request reuses that id.
     */
    public static final String PARAMS_RESOURCE_ID = "resource_id";
    /**
     * Intent key for a boolean; when true, the comment-list callback later pins the list to its
     * bottom.
     */
    public static final String PARAM_TO_BOTTOM = "param_to_bottom";
    public static final String BOOLEAN_TO_BOTTOM = "true";


    /**
     * Request code for FriendPickActivity, matched in onActivityResult to send the resource as a
     * chat message.
     */
    private static final int FRIEND_PICK_REQUEST = 0x02;

    /**
     * Passed to setResult through pressBack once recommendDeleteManager succeeds, so the caller
     * can tell the resource was deleted.
     */
    public static final int RESULT_DELETE = 0x01;

    private static final int AUTHENTICATION = 0x03;

    private TitleBar bar;

    private RecommendInfoView recommendInfoView;

    private ProgressIndicator progressIndicator;

    private CommentAdapter commentAdapter;

    private ScrollView scrollView;

    /**
     * The resource's "Data" map, set in resourceGetManager's success; the map-click branch reads
     * address and coordinates from it, so it is null until that request returns.
     */
    private Map response;

    private MyListView commentListView;

    private TextView loadMoreCommentView;


    private TextView recommendView;


    private View footerView;

    /**
     * Comment rows shared by reference with commentAdapter; code mutates this list and then calls
     * notifyDataSetChanged. Adapter position 0 is the header, so list position i maps to
     * dataSource index i - 1.
     */
    private List<Map> dataSource = new ArrayList<>();

    /**
     * Last outcome code: 100 after favoriting, 101 after unfavoriting, RESULT_DELETE after
     * deletion.
     */
    private int resultCode = 0;

    /**
     * Creator's ID, read from the resource's "Creater" map. It stays null until the resource loads
     * and is compared with the current user's cid to decide whether this user owns the resource.
     */
    private String createrId;

    public static final String IMAGEVIEW_HEIGHT = "img_height";

    public static final String PARAMS_RESOURCE_IMAGE = "resource_image";

    /**
     * Holds the same "click_common" key that push writes and viewDidLoad reads as literals.
     */
    public static final String CLICK_COMMON = "click_common";

    /**
     * Right-hand title-bar items in the order they were added; the indexes match bar's action
     * indexes, which is what lets setRightItemStates address one item by position.
     */
    private List<NavigationItem> rightItems = new ArrayList<>();

    private ImageView upIcon;
    private NavigationItem leftItem;

    /**
     * Created on the main thread with the activity, so runnable posted here runs on the UI thread.
     */
    private Handler handler = new Handler();


    /**
     * Opens the detail screen without scrolling to the bottom or to comments.
     */
    public static void push(BaseActivity activity, String id, Integer requestCode) {
        push(activity, id, false, requestCode);
    }

    /**
     * Adds the to-bottom flag; the comment-click flag stays false.
     */
    public static void push(BaseActivity activity, String id, boolean toBottom, Integer requestCode) {
        push(activity, id, toBottom, requestCode, false);
    }

    /**
     * @param toBottom     是否定位到评论列表底部
     * @param isClickCount 是否点击评论进入，true时延时滚动到评论区
     */

    public static void push(BaseActivity activity, String id, boolean toBottom, Integer requestCode, boolean isClickCount) {
        Intent intent = new Intent(activity, RecommendDetailActivity.class);
        // With a null id no extra is written, so viewDidLoad reads null as the resource ID.
        if (id != null) {
            intent.putExtra(PARAMS_RESOURCE_ID, id);
        }
        intent.putExtra("click_common", isClickCount);
        intent.putExtra(PARAM_TO_BOTTOM, toBottom);
        // A null requestCode opens the screen without waiting for a result, so RESULT_DELETE
        // reaches no one.
        if (requestCode != null) {
            activity.push(intent, requestCode);
        } else {
            activity.push(intent);
        }
    }

    @Override
    public int contentView() {
        return R.layout.activity_recommend_detail;
    }

    @Override
    public void viewDidLoad(View view, Bundle savedInstanceState) {
        super.viewDidLoad(view, savedInstanceState);

        // Hides the inherited title and makes this TitleBar immersive with a light status bar, so
        // the bar can sit over the header image.
        setmTtileAlpha(View.GONE);
        upIcon = (ImageView) findViewById(R.id.iv_up_icon);
        bar = (TitleBar) findViewById(R.id.detail_title_bar);
        bar.setImmersive(true);
        StatusBarUtil.setStatusBarLightModel(this);

        scrollView = (ScrollView) findViewById(R.id.scrollview);
        // The adapter is given dataSource itself, so later add/remove/clear calls on that list
        // show up after notifyDataSetChanged.
        commentAdapter = new CommentAdapter(this, dataSource);
        commentAdapter.setCommentAdapterListener(commentAdapterListener);
        commentListView = (MyListView) findViewById(R.id.lv_recommend_comment);
        // Starts with the list anchored at the top; the to-bottom path may switch it to true
        // later.
        commentListView.setStackFromBottom(false);
        commentListView.setAdapter(commentAdapter);
        commentListView.setOnItemClickListener(onItemClickListener);

        // Built now but added as the list header only in getCommentListManager's success, after
        // the resource data is known.
        recommendInfoView = new RecommendInfoView(this);
        ImageView iv_recommend_image = (ImageView) recommendInfoView.findViewById(R.id.iv_recommend_image);
        recommendInfoView.setRecommendInfoViewListener(recommendInfoViewListener);

        // Inflated once with no parent; handFooterView attaches it only when more comments exist
        // than the preview shows.
        footerView = LayoutInflater.from(this).inflate(R.layout.view_load_more, null);
        loadMoreCommentView = (TextView) footerView.findViewById(R.id.tv_load_more_comment);

        recommendView = (TextView) findViewById(R.id.tv_recommend_to_all);
        // Both listeners are set; onTouch returns true and calls performClick itself on ACTION_UP.
        recommendView.setOnClickListener(this);
        recommendView.setOnTouchListener(this);
        recommendView.setText(getString(R.string.favorite_to_load_home));

        // The manager is not kept in a field; it reports keyboard show/hide to
        // onSoftKeyBoardChangeListener.
        new SoftKeyBoardManager(this, onSoftKeyBoardChangeListener);

        progressIndicator = new ProgressIndicator(this);

        // With no signed-in user, cid and sessionId stay unset and the resource is requested
        // without them.
        if (YuetuApplication.getInstance().user != null) {
            resourceGetManager.cid = YuetuApplication.getInstance().user.getCid();
            resourceGetManager.sessionId = YuetuApplication.getInstance().user.getSessionId();
        }
        resourceGetManager.id = getIntent().getStringExtra(PARAMS_RESOURCE_ID);
        // Starts the load chain; the comment request is issued only from this request's success
        // callback.
        resourceGetManager.loadData();
        // Type 1 selects the image branch in addLeftItems; action maps this item to pressBack(0).
        leftItem = new NavigationItem(R.drawable.h_return, 1, action);
        addLeftItems(leftItem);
        commentListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Turns the bar white once the list has scrolled past the header image. Example:
                // with imgheight 600, a getScrollY of 650 gives white and 550 gives transparent.
                if (recommendInfoView.imgheight < getScrollY()) {
                    bar.setBackground(ContextCompat.getDrawable(RecommendDetailActivity.this, R.color.white));
                } else {
                    bar.setBackground(ContextCompat.getDrawable(RecommendDetailActivity.this, R.color.transparent));
                }
            }
        });
        // Read under the same literal key that push writes; when true, runnable scrolls toward the
        // comments one second later.
        isClickCommon = getIntent().getBooleanExtra("click_common", false);
        Log.e("---", "是否点击评论:" + isClickCommon);
        if (isClickCommon) {
            handler.postDelayed(runnable, 1000);
        }
    }

    /**
     * 延时滚动到评论区
     */
    private Runnable runnable = new Runnable() {

        @Override
        public void run() {
            Log.e("---", "滚动:" + recommendInfoView.getHeight());
            // Scrolls the outer ScrollView by the info view's current height. If the view has not
            // been laid out yet, getHeight is 0 and the scroll stays at the top.
            scrollView.scrollTo(0, recommendInfoView.getHeight());
        }

    };

    private boolean isClickCommon;

    /**
     * Places upIcon at the raw touch point, lifted by its current layout height so it starts above
     * the finger. Example: touch y 1200 with height 90 gives top margin 1110. It then sizes the
     * icon to 30dp and animates it upward.
     */
    private void setClickPopup(int x, int y) {
        DisplayMetrics dm = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(dm);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(upIcon.getLayoutParams());
        params.setMargins(x, y - upIcon.getLayoutParams().height, 0, 0);   //距离左上角的距离
        upIcon.setLayoutParams(params);
        upIcon.getLayoutParams().width = DensityUtil.dp2px(30);
        upIcon.getLayoutParams().height = DensityUtil.dp2px(30);
        upIcon.requestLayout();
        upIcon.setVisibility(View.VISIBLE);
        Log.i(TAG, "小柿饼宽高：" + "width：" + upIcon.getLayoutParams().width + "，height：" + upIcon.getLayoutParams().height);
        // Animates from 0 to one screen height plus 100 px upward. Example: heightPixels 1920
        // moves it to -2020 over 1000 ms. The listener is empty, so nothing hides the icon after
        // the animation ends.
        ObjectAnimator animator = ObjectAnimator.ofFloat(upIcon, "translationY", 0, -dm.heightPixels - 100);
        animator.setDuration(1000);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {

            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        animator.start();
    }

    /**
     * Approximates the list's scroll offset from the first visible child and assumes every row is
     * that child's height. Example: first visible position 2, child height 300, top -50 gives 50 +
     * 600 = 650. It returns 0 when no child is attached yet.
     */
    public int getScrollY() {
        View c = commentListView.getChildAt(0);
        if (c == null) {
            return 0;
        }
        int firstVisiblePosition = commentListView.getFirstVisiblePosition();
        int top = c.getTop();
        return -top + firstVisiblePosition * c.getHeight();
    }

    private void addLeftItems(final NavigationItem item) {
        if (item == null)
            return;

        // Type 0 shows the item's text; any other type shows its drawable.
        if (item.getType() == 0) {
            bar.setLeftText(item.getText());
        } else {
            bar.setLeftImageResource(item.getDrawableId());
        }

        bar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleClickAction(item);
            }
        });
    }

    /**
     * Only leftItem is handled here, and it closes the screen with result 0.
     */
    NavigationItem.NavigationAction action = new NavigationItem.NavigationAction() {

        @Override
        public void OnClickItem(NavigationItem item) {
            if (item == leftItem) {
                pressBack(0);
            }
        }
    };


    /**
     * 初始化动画
     */
    private void initTransitionAina(String posterUrl) {
        //对外动画监听，用于辅助动画
        TransitionController.getInstance().setEnterListener(new TransitionCustomListener() {
            @Override
            public void onTransitionStart(Animator animation) {
            }

            @Override
            public void onTransitionEnd(Animator animation) {
                //当转场动画完成后可以显示评论列表
                commentListView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onTransitionCancel(Animator animation) {
            }
        });
        // Waits 200 ms before TransitionController shows its transition with this activity's
        // intent; the enter listener makes the comment list visible when that transition ends.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                TransitionController.getInstance().show(RecommendDetailActivity.this, getIntent());
            }
        }, 200);
    }

    /**
     * Second step of loading; it reads both the resource response and its own comment response.
     * The header is attached and filled before renderItems runs, because renderItems and the
     * favorite state depend on isSelf and favoriteId from that data.
     */
    private GetCommentListManager getCommentListManager = new GetCommentListManager(new ManagerCallResult() {
        @Override
        public void managerCallSuccess(VVBaseAPIManager manager) {
            if (resourceGetManager.getRespDto().get("Data") instanceof Map) {
                commentListView.addHeaderView(recommendInfoView);
                recommendInfoView.setDataSource((Map) resourceGetManager.getRespDto().get("Data"));
                // Copies the favorite ID into collectionManager before renderItems calls
                // collectionManager.isFavorite to set the star's initial icon.
                collectionManager.favoriteId = recommendInfoView.getFavoriteId();
                renderItems();

                // Hides the recommend button for the owner, using the info view's own check in
                // addition to the creator check in resourceGetManager.
                if (recommendInfoView.isSelf()) {
                    findViewById(R.id.tv_recommend_to_all).setVisibility(View.GONE);
                }
            }

            if (getCommentListManager.getRespDto().get("Data") instanceof Map) {
                Map data = (Map) getCommentListManager.getRespDto().get("Data");
                // Replaces the rows instead of appending, so a repeated load does not duplicate
                // comments.
                if (data.get("list") instanceof ArrayList) {
                    dataSource.clear();
                    dataSource.addAll((ArrayList) data.get("list"));
                    commentAdapter.notifyDataSetChanged();
                    // Waits 2.5 s off the UI thread and then, on the UI thread, checks the
                    // to-bottom flag. The listener it sets replaces the bar-colour listener from
                    // viewDidLoad, so the bar stops switching colour on that path.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                Thread.sleep(2500);
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                if (getIntent().getBooleanExtra(PARAM_TO_BOTTOM, false)) {
                                    commentListView.setOnScrollListener(new AbsListView.OnScrollListener() {
                                        @Override
                                        public void onScrollStateChanged(AbsListView absListView, int i) {
                                        }

                                        @Override
                                        public void onScroll(AbsListView absListView, int i, int i1, int i2) {
                                            // Pins the list to the bottom when fewer rows are
                                            // visible than there are comments. Example: 3 comments
                                            // with 2 visible switches stacking to the bottom.
                                            if (i1 < dataSource.size()) {
                                                //如果显示的列表小于总列表，固定显示底部
                                                commentListView.setStackFromBottom(true);
                                            }
                                        }
                                    });
                                }
                                    }
                                });
                            } catch (Exception e) {

                            }
                        }
                    }).start();
                }
                // Passes the raw "totalNums" value; handFooterView handles a null or non-numeric
                // value.
                handFooterView(data.get("totalNums"));
            }
            // Dismisses the indicator on every success, even when "Data" is not a map.
            progressIndicator.dismiss();
        }

        @Override
        public void managerCallFailure(VVBaseAPIManager manager) {
            progressIndicator.dismiss();
        }
    });


    /**
     * First step of loading; its success records the creator and then requests the comment
     * preview.
     */
    private ResourceGetManager resourceGetManager = new ResourceGetManager(new ManagerCallResult() {
        @Override
        public void managerCallSuccess(VVBaseAPIManager manager) {
            response = (Map) manager.getRespDto().get("Data");
            //添加是否为自己创建的
            if (response.get("Creater") != null) {
                if (response.get("Creater") instanceof Map) {
                    // A "Creater" value that is not a map leaves createrId null, which keeps
                    // onTouch showing its wait message.
                    createrId = (String) ((Map) response.get("Creater")).get("ID");
                    // Hides the recommend button when the signed-in user created this resource;
                    // anonymous viewers keep it.
                    if (YuetuApplication.getInstance().user != null && createrId.equals(YuetuApplication.getInstance().user.getCid())) {
                        //如果是自己创建的，不显示推荐按钮
                        recommendView.setVisibility(View.GONE);
                    }
                }
            }
            // Requests comments for the same resource as the same user and caps the preview at 3,
            // which is the threshold handFooterView compares against.
            getCommentListManager.tid = resourceGetManager.id;
            getCommentListManager.cid = resourceGetManager.cid;
            getCommentListManager.size = 3;
            getCommentListManager.reloadData();
        }

        @Override
        public void managerCallFailure(VVBaseAPIManager manager) {
            progressIndicator.dismiss();
        }
    });


    /**
     * Adds each item to rightItems and to bar in the same order, keeping indexes aligned; text
     * items (type 0) become text actions and others become image actions.
     */
    private void addRightItem(NavigationItem... items) {
        if (items == null)
            return;

        for (final NavigationItem item : items) {
            rightItems.add(item);
            if (item.getType() == 0) {
                bar.addAction(new TitleBar.TextAction(item.getText()) {

                    @Override
                    public void performAction(View view) {
                        handleoClickAction(item);
                    }
                });
            } else {
                bar.addAction(new TitleBar.ImageAction(item.getDrawableId()) {

                    @Override
                    public void performAction(View view) {
                        handleoClickAction(item);
                    }
                });
            }
        }
    }

    /**
     * Swaps the bar icon at index for the item's selected or normal drawable; index must be within
     * rightItems.
     */
    private void setRightItemStates(int index, boolean state) {
        int drawableId;
        if (state) {
            drawableId = rightItems.get(index).getSelectedDrawableId();
        } else {
            drawableId = rightItems.get(index).getDrawableId();
        }
        bar.updateItemImage(index, drawableId);
    }

    private void handleoClickAction(NavigationItem item) {
        if (item.action != null) {
            item.action.OnClickItem(item);
        }
    }

    /**
     * Dispatches info-view taps: type 0 writes a comment, 1 opens the map, and 2 opens a person's
     * page when given a String ID. Other types are ignored.
     */
    private RecommendInfoView.RecommendInfoViewListener recommendInfoViewListener = new RecommendInfoView.RecommendInfoViewListener() {
        @Override
        public void onClick(int type, Object object) {
            switch (type) {
                case 0:
                    if (!YuetuApplication.getInstance().shouldLogin(RecommendDetailActivity.this)) {
                        // Clears any reply target left by onClickReply, so this comment is posted
                        // at top level.
                        addCommentManager.toCId = null;
                        addCommentManager.toName = null;
                        CommonUtil.liveCommentEdit(RecommendDetailActivity.this, recommendInfoView.getRootView().findViewById(R.id.tv_recommend_comment), new CommonUtil.liveCommentResult() {
                            @Override
                            public void onResult(boolean comment, String content, EditText et_content) {
                                et_content.setHint(getString(R.string.comment_edit_hint_default));
                                addCommentManager.comment = content;
                                addCommentManager.cId = YuetuApplication.getInstance().user.getCid();
                                addCommentManager.sessionId = YuetuApplication.getInstance().user.getSessionId();
                                addCommentManager.tId = resourceGetManager.id;
                                addCommentManager.loadData();
                                // Replaces the indicator field, so the dismiss in
                                // addCommentManager's callback closes this new one.
                                progressIndicator = new ProgressIndicator(RecommendDetailActivity.this);
                                progressIndicator.show();
                            }
                        });
                    }
                    break;
                case 1:
                    Intent intent = new Intent(RecommendDetailActivity.this, MapActivity.class);
                    // Uses "DetailAddress" when "Address" is empty; a null result sends no title
                    // extra.
                    String address = ObjectEmptyUtil.isEmptyObject(response.get("Address")) ? (String) response.get("DetailAddress") : (String) response.get("Address");
                    if (address != null) {
                        intent.putExtra("param_title", address.toString());
                    }
                    // Coordinates are parsed through toString, so they may arrive as numbers or
                    // numeric strings.
                    intent.putExtra("param_longitude", Double.valueOf(response.get("Longitude").toString()));
                    intent.putExtra("param_latitude", Double.valueOf(response.get("Latitude").toString()));
                    push(intent);
                    break;
                case 2:
                    if (object instanceof String) {
                        if (!YuetuApplication.getInstance().shouldLogin(RecommendDetailActivity.this)) {
                            PersonMomentActivity.push(RecommendDetailActivity.this, (String) object, null, null);
                        }
                    }
                    break;
            }
        }

        @Override
        public void onImageClick(String url, ArrayList<String> imgArray) {
            PhotoBrowserActivity.open(RecommendDetailActivity.this, url, imgArray);
        }

        @Override
        public void onDeleteClick() {
            showDeleteAlert();
        }

        @Override
        public void onClickOperationButton(boolean unpayAttentionWithAttention, boolean isTrading, boolean unpayAttentionWithStrangers, String destCid) {
            // Only the non-trading case sends a request; isUnSubscribe false makes it a follow,
            // using the current user's cid and session.
            if (!isTrading) {
                subscribeManager.isUnSubscribe = false;
                subscribeManager.cid = YuetuApplication.getInstance().user.getCid();
                subscribeManager.target_cid = destCid;
                subscribeManager.sessionid = YuetuApplication.getInstance().user.getSessionId();
                subscribeManager.loadData();
            }
        }
    };


    /**
     * Maps the server's Message text onto authStatus (0 verified, 1 pending, 2 not verified). Text
     * that matches none of the three phrases leaves authStatus unchanged, and a request failure
     * sets it to 2.
     */
    CheckAuthenticationManager checkAuthenticationManager = new CheckAuthenticationManager(new ManagerCallResult() {
        @Override
        public void managerCallSuccess(VVBaseAPIManager manager) {
            if (manager.getRespDto() != null) {
                String status = (String) manager.getRespDto().get("Message");
                switch (status) {
                    case "已实名认证":
                        authStatus = 0;
                        break;
                    case "认证审核中":
                        authStatus = 1;
                        break;
                    case "没有实名认证":
                        authStatus = 2;
                        break;
                }
            }
        }

        @Override
        public void managerCallFailure(VVBaseAPIManager manager) {
            authStatus = 2;
        }
    });

    /**
     * After a successful follow, the follow button on the info view is hidden and a toast confirms
     * it.
     */
    private SubscribeManager subscribeManager = new SubscribeManager(new ManagerCallResult() {
        @Override
        public void managerCallSuccess(VVBaseAPIManager manager) {
            recommendInfoView.setAttentionVisibility(false);
            MessageUtil.showToast(getString(R.string.attention_suc));
        }

        @Override
        public void managerCallFailure(VVBaseAPIManager manager) {
            MessageUtil.showToast(getString(R.string.attention_fail));
        }
    });


    /**
     * Adds chat (skipped for the owner), then favorite, then menu. This makes the favorite item
     * index 0 for the owner and 1 otherwise, the index used by setRightItemStates here and in
     * collectionManager's callback.
     */
    private void renderItems() {
        //添加聊天按钮
        if (!recommendInfoView.isSelf()) {
            addRightItem(new NavigationItem(R.drawable.icons_mails, new NavigationItem.NavigationAction() {

                @Override
                public void OnClickItem(NavigationItem item) {

                    // Chat opens only for a signed-in user when a customerId is known; otherwise
                    // the "IM not opened" toast is shown, including right after a login prompt.
                    if (!YuetuApplication.getInstance().shouldLogin(RecommendDetailActivity.this) && resourceGetManager.customerId != null) {
                        OpenImManager.getInstance().openChattingActivity(RecommendDetailActivity.this, resourceGetManager.customerId, resourceGetManager.name);
                    } else {
                        MessageUtil.showToast(ResourcesUtils.getString(R.string.user_does_not_open_im));
                    }
                }
            })
            );
        }
        //添加收藏按钮
        addRightItem(new NavigationItem(R.drawable.icons_shoucang, R.drawable.icons_shoucang_click, new NavigationItem.NavigationAction() {

            @Override
            public void OnClickItem(NavigationItem item) {
                if (!YuetuApplication.getInstance().shouldLogin(RecommendDetailActivity.this)) {
                    // Shows a fresh indicator and sends the favorite request; collectionManager's
                    // callback flips the icon and posts a FavoriteEvent.
                    progressIndicator = new ProgressIndicator(RecommendDetailActivity.this);
                    progressIndicator.show();
                    collectionManager.cid = YuetuApplication.getInstance().user.getCid();
                    collectionManager.sessionId = YuetuApplication.getInstance().user.getSessionId();
                    collectionManager.id = resourceGetManager.id;
                    collectionManager.title = recommendInfoView.getTitle();
                    collectionManager.image = recommendInfoView.getImageUrl();
                    collectionManager.loadData();
                }
            }
        })
        )

        ;

        //添加菜单按钮
        addRightItem(new NavigationItem(R.drawable.menu, new NavigationItem.NavigationAction() {

            @Override
            public void OnClickItem(NavigationItem item) {
                if (!YuetuApplication.getInstance().shouldLogin(RecommendDetailActivity.this)) {
                    SharePopWindow sharePopWindow = new SharePopWindow(RecommendDetailActivity.this, sharePopWindowListener);
                    // Type 1 is used for the owner's own resource and 0 for anyone else's, so the
                    // popup can offer delete or report.
                    if (recommendInfoView.isSelf()) {
                        sharePopWindow.setType(1);
                    } else {
                        sharePopWindow.setType(0);
                    }
                    sharePopWindow.show(getRootView());
                    TextView tv_share_yuetu = (TextView) sharePopWindow.getContentView().findViewById(R.id.tv_share_yuetu);
                }
            }
        }));
        // Sets the favorite icon from collectionManager.isFavorite, which relies on the favoriteId
        // copied just before renderItems ran.
        setRightItemStates(recommendInfoView.isSelf() ? 0 : 1, collectionManager.isFavorite());

    }

    /**
     * Parses through Double, so a JSON number such as "12.0" becomes 12; null or non-numeric input
     * leaves 0 and adds no footer. Only counts above the 3-item preview add the "load all" footer.
     * Example: 5 puts 5 into the load_all_comment text.
     */
    private void handFooterView(Object totalNumsObj) {
        int totalNums = 0;
        try {
            totalNums = Double.valueOf(totalNumsObj.toString()).intValue();
        } catch (Exception e) {
        }

        if (totalNums > 3) {
            commentListView.addFooterView(footerView);
            loadMoreCommentView.setText(String.format(getString(R.string.load_all_comment), totalNums));
        }
    }


    private CommentAdapter.CommentAdapterListener commentAdapterListener = new CommentAdapter.CommentAdapterListener() {
        @Override
        public void onClickUser(String cid) {
            // Opens the tapped user's page without the login check used elsewhere.
            PersonMomentActivity.push(RecommendDetailActivity.this, cid, null, null);
        }

        @Override
        public void onClickReply(String toCId, final String toName) {
            if (!YuetuApplication.getInstance().shouldLogin(RecommendDetailActivity.this)) {
                // Sets the reply target before the editor opens; the top-level comment path clears
                // these two fields.
                addCommentManager.toCId = toCId;
                addCommentManager.toName = toName;
                CommonUtil.liveCommentEdit(RecommendDetailActivity.this, recommendInfoView.getRootView().findViewById(R.id.tv_recommend_comment), new CommonUtil.liveCommentResult() {
                    @Override
                    public void onResult(boolean comment, String content, EditText et_content) {
                        // Sets the input hint to a "reply to" text with toName.
                        et_content.setHint(String.format(RecommendDetailActivity.this.getString(R.string.reply_who), toName));
                        addCommentManager.comment = content;
                        addCommentManager.cId = YuetuApplication.getInstance().user.getCid();
                        addCommentManager.sessionId = YuetuApplication.getInstance().user.getSessionId();
                        addCommentManager.tId = resourceGetManager.id;
                        addCommentManager.loadData();
                        progressIndicator = new ProgressIndicator(RecommendDetailActivity.this);
                        progressIndicator.show();
                    }
                });
            }

        }
    };

    /**
     * Positions: 0 is the header, 1 to count are comments, and count + 1 is the footer when
     * present. Example: with 3 comments, tapping position 4 opens the full CommentActivity.
     */
    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            if (commentListView.getFooterViewsCount() > 0 && i == commentAdapter.getCount() + 1) {
                if (!YuetuApplication.getInstance().shouldLogin(RecommendDetailActivity.this)) {
                    Intent intent = new Intent(RecommendDetailActivity.this, CommentActivity.class);
                    intent.putExtra("recommend_id", resourceGetManager.id);
                    push(intent);
                }
            } else if (i == 0) {
                // Tapping the header does nothing.
                return;
            } else if (deleteCommentManager.isSelf(dataSource.get(i - 1)) && !YuetuApplication.getInstance().shouldLogin(RecommendDetailActivity.this)) {
                //显示删除选项
                deleteCommentManager.cid = YuetuApplication.getInstance().user.getCid();
                // The comment ID is copied only when it is a String; otherwise commentId keeps its
                // previous value.
                if (dataSource.get(i - 1).get("ID") instanceof String) {
                    deleteCommentManager.commentId = (String) dataSource.get(i - 1).get("ID");
                }

                // Saves the dataSource index so the delete callback can remove the same row.
                deleteCommentManager.index = i - 1;
                ActionSheet.createBuilder(RecommendDetailActivity.this, getSupportFragmentManager())
                        .setCancelButtonTitle(getString(R.string.cancel))
                        .setCancelableOnTouchOutside(true)
                        .setOtherButtonTitles(getString(R.string.delete))
                        .setListener(actionSheetListener).show();
            }
        }
    };

    private ActionSheet.ActionSheetListener actionSheetListener = new ActionSheet.ActionSheetListener() {
        @Override
        public void onOtherButtonClick(ActionSheet actionSheet, int index) {
            // Delete is the only other button, so index 0 confirms it and sends the delete
            // request.
            if (index == 0) {
                deleteCommentManager.loadData();
            }
        }

        @Override
        public void onDismiss(ActionSheet actionSheet, boolean b) {
        }
    };

    private AddCommentManager addCommentManager = new AddCommentManager(new ManagerCallResult() {
        @Override
        public void managerCallSuccess(VVBaseAPIManager manager) {
            // Inserts the posted comment at the top of the list, so the newest appears first.
            dataSource.add(0, addCommentManager.commentBody);
            commentAdapter.notifyDataSetChanged();
            progressIndicator.dismiss();
            Map data = (Map) manager.getRespDto().get("Data");
            try {
                // Broadcasts the new count through EventBus. A missing or non-numeric
                // "CommentCount" only logs, and the local row stays added.
                int commentCount = Double.valueOf(data.get("CommentCount").toString()).intValue();
                CommentEvent commentEvent = new CommentEvent();
                commentEvent.setCommentCount(commentCount);
                commentEvent.setComment(true);
                EventBus.getDefault().post(commentEvent);
            } catch (Exception e) {
                LogUtil.d(e.getLocalizedMessage());
            }
        }

        @Override
        public void managerCallFailure(VVBaseAPIManager manager) {
            progressIndicator.dismiss();
        }
    });


    private SoftKeyBoardManager.OnSoftKeyBoardChangeListener onSoftKeyBoardChangeListener = new SoftKeyBoardManager.OnSoftKeyBoardChangeListener() {
        @Override
        public void keyBoardShow(int height) {
            // Hides the recommend button while the keyboard is open so it does not cover the
            // input.
            recommendView.setVisibility(View.GONE);
        }

        @Override
        public void keyBoardHide(int height) {
            // Brings the button back only for someone other than the creator.
            if (!createrId.equals(YuetuApplication.getInstance().user.getCid())) {
                recommendView.setVisibility(View.VISIBLE);
            }
        }
    };

    private SharePopWindow.SharePopWindowListener sharePopWindowListener = new SharePopWindow.SharePopWindowListener() {
        @Override
        public void onItemClick(int position) {
            // Every option, including delete and report, is ignored unless the resource response
            // holds a "Data" map.
            if (resourceGetManager.getRespDto().get("Data") instanceof Map) {
                Map resource = (Map) resourceGetManager.getRespDto().get("Data");
                switch (position) {
                    case 0:
                        //推荐好友
                        Intent intent = new Intent(RecommendDetailActivity.this, FriendPickActivity.class);
                        intent.putExtra("show_tribe", true);
                        // Opens FriendPickActivity to choose a target; onActivityResult then sends
                        // the resource as a message.
                        present(intent, FRIEND_PICK_REQUEST);
                        break;
                    case 1:
                        // Positions 1 to 4 pass the resource map to WXShareHelper (session, then
                        // timeline), WBShareHelper and QQShareHelper.
                        WXShareHelper.getInstance(RecommendDetailActivity.this).sendSessionMessage(0, resource);
                        break;
                    case 2:
                        WXShareHelper.getInstance(RecommendDetailActivity.this).sendTimeLineMessage(0, resource);
                        break;
                    case 3:
                        WBShareHelper.getInstance(RecommendDetailActivity.this).sendMessage(RecommendDetailActivity.this, resource, 0);
                        break;
                    case 4:
                        QQShareHelper.getInstance(RecommendDetailActivity.this).sendMessage(RecommendDetailActivity.this, 0, resource);
                        break;
                    case 5:
                        showDeleteAlert();
                        break;
                    case 6:
                        // Reports this resource with type "UGC"; failures are silent.
                        reportManager.type = "UGC";
                        reportManager.targetId = resourceGetManager.id;
                        reportManager.loadData();
                        break;
                }
            }
        }
    };

    /**
     * 显示删除该推荐的弹框
     */
    private void showDeleteAlert() {
        // Confirming calls updataListener with which 0, which sends the delete request.
        new AlertDialog().setTitle(getString(R.string.dialog)).setContent("确定删除?").setCancelText(getString(R.string.cancel)).setConfirmText(getString(R.string.delete)).setAlertDialogListener(updataListener).show(RecommendDetailActivity.this);
    }

    private AlertDialog.AlertDialogListener updataListener = new AlertDialog.AlertDialogListener() {

        @Override
        public void onClick(int which) {
            switch (which) {
                case 0:
                    // Deletes with the current user's cid and the loaded resource id.
                    recommendDeleteManager.cid = YuetuApplication.getInstance().user.getCid();
                    recommendDeleteManager.id = resourceGetManager.id;
                    recommendDeleteManager.loadData();
                    break;
            }
        }
    };

    private RecommendDeleteManager recommendDeleteManager = new RecommendDeleteManager(new ManagerCallResult() {
        @Override
        public void managerCallSuccess(VVBaseAPIManager manager) {
            // On success, the screen closes with RESULT_DELETE so the caller can drop the item.
            resultCode = RESULT_DELETE;
            pressBack(RecommendDetailActivity.RESULT_DELETE);
        }

        @Override
        public void managerCallFailure(VVBaseAPIManager manager) {
        }
    });


    private CollectionManager collectionManager = new CollectionManager(new ManagerCallResult() {
        @Override
        public void managerCallSuccess(VVBaseAPIManager manager) {
            progressIndicator.dismiss();
            // Uses the same index rule as renderItems: 1 when a chat item sits before the
            // favorite, 0 for the owner.
            int index = !createrId.equals(YuetuApplication.getInstance().user.getCid()) ? 1 : 0;
            if (collectionManager.isFavorite()) {
                setRightItemStates(index, true);
                resultCode = 100;
            } else {
                setRightItemStates(index, false);
                resultCode = 101;
            }

            FavoriteEvent favoriteEvent = new FavoriteEvent();
            // Posts the favorite ID so other screens can update.
            favoriteEvent.setFavoriteId(collectionManager.favoriteId);
            EventBus.getDefault().post(favoriteEvent);
        }

        @Override
        public void managerCallFailure(VVBaseAPIManager manager) {
            progressIndicator.dismiss();
        }
    });

    private DeleteCommentManager deleteCommentManager = new DeleteCommentManager(new ManagerCallResult() {
        @Override
        public void managerCallSuccess(VVBaseAPIManager manager) {

            // Removes the row at the index saved when the action sheet opened.
            dataSource.remove(deleteCommentManager.index);
            commentAdapter.notifyDataSetChanged();
            progressIndicator.dismiss();
            Map data = (Map) manager.getRespDto().get("Data");
            try {
                int commentCount = Double.valueOf(data.get("CommentCount").toString()).intValue();
                // Reads both the new count and whether the user still has a comment, and
                // broadcasts them; a parse failure only logs.
                boolean commented = Boolean.parseBoolean(data.get("IsComment").toString());
                CommentEvent commentEvent = new CommentEvent();
                commentEvent.setCommentCount(commentCount);
                commentEvent.setComment(commented);
                EventBus.getDefault().post(commentEvent);
            } catch (Exception e) {
                LogUtil.d(e.getLocalizedMessage());
            }

        }

        @Override
        public void managerCallFailure(VVBaseAPIManager manager) {
            progressIndicator.dismiss();
        }
    });


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only on a successful friend pick with data and a loaded resource map.
        if (requestCode == FRIEND_PICK_REQUEST && resultCode == RESULT_OK && data != null) {
            if (resourceGetManager.getRespDto().get("Data") instanceof Map) {
                Map sharedResource = (Map) resourceGetManager.getRespDto().get("Data");
                // The default -1 means no tribe was picked, so the message goes person to person
                // using pick_id and pick_name.
                long groupId = data.getLongExtra("tribe_id", -1);
                YuetuMessageBody messageBody = new YuetuMessageBody();
                messageBody.setRecommendData(sharedResource);
                if (groupId != -1) {
                    // 发送群聊消息
                    OpenImManager.getInstance().sendTribeMessage(RecommendDetailActivity.this, messageBody, groupId);
                } else {
                    // 发送p2pMessage
                    OpenImManager.getInstance().sendP2PMessage(RecommendDetailActivity.this, messageBody, data.getStringExtra("pick_id"), data.getStringExtra("pick_name"));
                }
            }
        }
    }

    private ReportManager reportManager = new ReportManager(new ManagerCallResult() {
        @Override
        public void managerCallSuccess(VVBaseAPIManager manager) {
            MessageUtil.showToast(getString(R.string.report_success));
        }

        @Override
        public void managerCallFailure(VVBaseAPIManager manager) {

        }
    });


    @Override
    public void onPause() {
        super.onPause();
        if (recommendInfoView != null) {
            // Forwards pause and destroy to the info view, which may hold media or other
            // resources.
            recommendInfoView.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        if (recommendInfoView != null) {
            recommendInfoView.onDestroy();
        }
        super.onDestroy();
    }

    /**
     * 返回
     */
    @Override
    public void pressBack(int result) {
        if (recommendInfoView != null) {
            // Lets the info view consume back first; when it returns true the screen stays open.
            if (recommendInfoView.onPressBack()) {
                return;
            }
        }
        // Only reached when the info view did not consume back; the result code then comes from
        // the argument, not the resultCode field.
        setResult(result);
        finish();
    }

    /**
     * Limits the ID prompt to one per resume, whatever the number of taps.
     */
    private boolean hasOpenedAuth;


    private int authStatus = 0; //0：已认证，1：认证审核中，2：没有认证

    @Override
    protected void onResume() {
        super.onResume();
        // Re-checks authentication on every resume, so returning from IDActivity refreshes
        // authStatus. Anonymous users keep the last value.
        hasOpenedAuth = false;
        if (YuetuApplication.getInstance().user != null) {
            checkAuthenticationManager.cid = YuetuApplication.getInstance().user.getCid();
            checkAuthenticationManager.loadData();
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent motionEvent) {
        if (v.getId() == R.id.tv_recommend_to_all) {
            Log.i(RecommendDetailActivity.class.getSimpleName(), "MotionEvent.ACTION_UP" + motionEvent.getRawX() + "," + motionEvent.getRawY());
            // Returning true below consumes the touch, so the click goes through performClick
            // here; it runs only for ACTION_UP.
            if (motionEvent.getAction() != MotionEvent.ACTION_UP) {
                return true;
            }
            v.performClick();
            // Until the resource loads, the creator is unknown, so no transfer or prompt can
            // start.
            if (createrId == null) {
                MessageUtil.showToast("对方id尚未获取，请稍后再试");
            } else {
                switch (authStatus) {
                    case 0:
                        if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                            // Plays the rising icon at the tap point before the chain requests are
                            // sent.
                            setClickPopup((int) motionEvent.getRawX(), (int) motionEvent.getRawY());

                            // Sends an integration check for the creator's prefixed ID; its result
                            // is not read here.
                            CheckUserIntegrationManager checkUserIntegrationManager = new CheckUserIntegrationManager();
                            List<String> uIds = new ArrayList<>();
                            uIds.add("xiaoshizi_" + createrId);
                            checkUserIntegrationManager.sendRequest("check_integration", uIds);

                            //检查资产
                            List<String> userList = new ArrayList<>();
                            // Checks the current user's balance under the same prefix before any
                            // transfer.
                            userList.add("xiaoshizi_" + YuetuApplication.getInstance().user.getCid());
                            new ChainAssetManager(new CheckUserAssetResult() {
                                @Override
                                public void checkSuccess(final List<String> assetList) {
                                    // Moves to the UI thread before showing toasts or starting the
                                    // transfer.
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // The first entry is the current user's balance; one
                                            // below the transfer amount stops it with a toast.
                                            if (Double.parseDouble(assetList.get(0)) < 0.1) {
                                                MessageUtil.showToast(ResourcesUtils.getString(R.string.balance_not_enough));
                                            } else {
                                                ChainTransferManager chainTransferManager = new ChainTransferManager();
                                                List<String> volumnList = new ArrayList<>();
                                                // Transfers 0.1 from the current user to the creator
                                                // and tags it with the resource id.
                                                volumnList.add("0.1");
                                                List<String> fromAssets = new ArrayList<>();
                                                fromAssets.add("xiaoshizi_" + YuetuApplication.getInstance().user.getCid());
                                                List<String> toAssets = new ArrayList<>();
                                                toAssets.add("xiaoshizi_" + createrId);
                                                chainTransferManager.sendRequest("like_success", volumnList, fromAssets, toAssets, resourceGetManager.id);
                                            }

                                        }
                                    });

                                }

                                // A failed balance check ends the flow silently.
                                @Override
                                public void checkFailure(String error) {

                                }
                            }).sendRequest(userList);

                        }
                        break;
                    case 1:
                        MessageUtil.showToast("身份认证中，请耐心等待");
                        break;
                    case 2:
                        // Prompts for ID verification only when the resource is not already
                        // recommended and the user is signed in.
                        if (!recommendInfoView.isRecommend() && !YuetuApplication.getInstance().shouldLogin(RecommendDetailActivity.this)) {
                            // This flag opens IDActivity once per resume instead of once per
                            // tap.
                            if (!hasOpenedAuth) {
                                hasOpenedAuth = true;
                                MessageUtil.showToast(getResources().getString(R.string.please_authenticate_your_id_first));
                                push(new Intent(this, IDActivity.class));
                            }
                        }
                        break;
                }
            }
            return true;
        }
        // Touches on any other view are also consumed.
        return true;
    }
}
