/*
 * Shows one posted resource in a web-based info view with its first three comments below, and
 * handles the actions a viewer can take on it. viewDidLoad fills resourceGetManager and calls
 * loadData; its success stores the creator id and starts getCommentListManager with size 3; that
 * success renders the resource, builds the title-bar actions and fills the comment list, so the
 * bar items appear only after both requests succeed. Comment, favorite, subscribe, report and
 * post-delete actions each set fields on a manager and call loadData, and their callbacks update
 * dataSource or the title bar, or post an EventBus event. The progressIndicator field is replaced
 * by each action that shows one, and every callback dismisses whichever instance the field holds
 * at that moment.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.zaltaria.tourism.components.views.RecommendInfoWebView;
import com.zaltaria.tourism.components.views.SharePopWindow;
import com.zaltaria.tourism.managers.SoftKeyBoardManager;
import com.zaltaria.tourism.models.CommentEvent;
import com.zaltaria.tourism.models.FavoriteEvent;
import com.zaltaria.tourism.models.UGCStateChangeEvent;
import com.zaltaria.tourism.network.apis.collection.CollectionManager;
import com.zaltaria.tourism.network.apis.friend.SubscribeManager;
import com.zaltaria.tourism.network.apis.resource.AddCommentManager;
import com.zaltaria.tourism.network.apis.resource.CheckAuthenticationManager;
import com.zaltaria.tourism.network.apis.resource.DeleteCommentManager;
import com.zaltaria.tourism.network.apis.resource.GetCommentListManager;
import com.zaltaria.tourism.network.apis.resource.JoinManager;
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
import com.zaltaria.tourism.utils.Constants;
import com.zaltaria.tourism.utils.ImageLoaderManger;
import com.zaltaria.tourism.utils.ImageURLHelper;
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
 * Implements OnTouchListener only to intercept touches on the recommend button; onTouch ignores
 * every other view but still consumes its events.
 */
public class RecommendDetailWebActivity extends BackNavigationActivity implements View.OnTouchListener {

    @Override
    public int contentView() {
        return R.layout.activity_recommend_detail_web;
    }

    /**
     * Intent extra keys; PARAMS_RESOURCE_ID becomes resourceGetManager.id, and PARAM_TO_BOTTOM is
     * written by push and read back as a boolean in the comment-list callback.
     */
    public static final String PARAMS_RESOURCE_ID = "resource_id";
    public static final String PARAMS_RESOURCE_IMAGE = "resource_image";
    public static final String PARAM_TO_BOTTOM = "param_to_bottom";
    public static final String BOOLEAN_TO_BOTTOM = "true";
    public static final String IMAGEVIEW_HEIGHT = "img_height";
    private TitleBar bar;
    private ImageView ivSceneImage;
    private ImageView upIcon;
    /**
     * Read from the TransitionPicture extra; a non-empty value selects the shared-image enter
     * transition in viewDidLoad, while null or empty shows the comment list at once.
     */
    private String imageURL;
    private RelativeLayout rl_transition;
    private LinearLayout llCommon;
    private EditText etContent;
    private Button btnSend;
    /**
     * When this boolean extra is true, viewDidLoad posts the scroll runnable after 1000 ms so the
     * page opens with the comments in view.
     */
    public static final String CLICK_COMMON = "click_common";

    /**
     * Convenience overload: toBottom and clickCommon both default to false.
     */
    public static void push(BaseActivity baseActivity, String resourceId, Integer requestCode) {
        push(baseActivity, resourceId, false, requestCode);
    }

    public static void push(BaseActivity baseActivity, String resourceId, boolean toBottom, Integer requestCode) {
        push(baseActivity, resourceId, toBottom, requestCode, false);
    }

    /**
     * A null resourceId leaves the extra absent, so getStringExtra later yields null for the
     * resource id; a null requestCode starts the screen without expecting a result.
     */
    public static void push(BaseActivity baseActivity, String resourceId, boolean toBottom, Integer requestCode, boolean clickCommon) {
        Intent intent = new Intent(baseActivity, RecommendDetailWebActivity.class);
        if (resourceId != null) {
            intent.putExtra(PARAMS_RESOURCE_ID, resourceId);
        }
        intent.putExtra(CLICK_COMMON, clickCommon);
        intent.putExtra(PARAM_TO_BOTTOM, toBottom);
        if (requestCode != null) {
            baseActivity.push(intent, requestCode);
        } else {
            baseActivity.push(intent);
        }
    }

    private CommentAdapter commentAdapter;
    /**
     * Backs commentAdapter and is changed in place (clear/addAll on load, add at 0 on a new
     * comment, remove on delete), each time followed by notifyDataSetChanged; list index i is
     * comment position i plus the header count.
     */
    private List<Map> dataSource = new ArrayList<>();
    private TextView recommendView;
    private RecommendInfoWebView recommendInfoView;
    private ImageView imageView;
    private MyListView commentListView;
    private View footerView;
    /**
     * Taken from Data.Creater.ID when Creater is a Map; it stays null until the resource loads,
     * and onTouch refuses to start a recommend while it is null.
     */
    private String createrId;
    /**
     * Set to 100 or 101 by the favorite callback and to 1 by the post-delete callback.
     */
    private int resultCode = 0;

    private TextView loadMoreCommentView;
    private ProgressIndicator progressIndicator;

    /**
     * The Data map of the resource response, stored on success; the map-open case of
     * recommendInfoViewListener reads address and coordinates from it.
     */
    private Map response;
    private ScrollView scrollView;

    private NavigationItem leftItem;
    private NavigationItem rightItem;
    /**
     * Filled by addRightItem in the same order the actions are added to the bar, so an index here
     * is also the bar index passed to updateItemImage; the favorite item is index 1 only when the
     * post is someone else's.
     */
    private List<NavigationItem> rightItems = new ArrayList<>();
    private List<String> dataList = new ArrayList<>();

    //是否点击评论
    private boolean isClickCommon;

    @Override
    public void viewDidLoad(View contentView, Bundle state) {
        super.viewDidLoad(contentView, state);
        // Hides the base title and uses this layout's own immersive TitleBar.
        setmTtileAlpha(View.GONE);
        bar = (TitleBar) findViewById(R.id.detail_title_bar);
        bar.setImmersive(true);
        StatusBarUtil.setStatusBarLightModel(this);
        imageURL = this.getIntent().getStringExtra(Constants.getSingleton().TransitionPicture);
        ivSceneImage = (ImageView) findViewById(R.id.iv_scene_image);
        rl_transition = (RelativeLayout) findViewById(R.id.rl_transition);
        upIcon = (ImageView) findViewById(R.id.iv_up_icon);
        llCommon = (LinearLayout) findViewById(R.id.ly_common);
        etContent = (EditText) findViewById(R.id.et_content);
        btnSend = (Button) findViewById(R.id.btn_send);
        scrollView = (ScrollView) findViewById(R.id.scrollview);
        // The adapter is bound to the still-empty dataSource before any request, so later in-place
        // changes only need notifyDataSetChanged.
        commentAdapter = new CommentAdapter(this, dataSource);
        commentAdapter.setCommentAdapterListener(commentAdapterListener);
        commentListView = (MyListView) findViewById(R.id.lv_recommend_comment);
        commentListView.setStackFromBottom(false);
        commentListView.setAdapter(commentAdapter);
        commentListView.setOnItemClickListener(onItemClickListener);
        recommendInfoView = (RecommendInfoWebView) findViewById(R.id.infoWebView);
        recommendInfoView.setContext(this);
        imageView = (ImageView) recommendInfoView.findViewById(R.id.iv_recommend_image);
        recommendInfoView.setRecommendInfoViewListener(recommendInfoViewListener);
        // Inflated once but attached only by handFooterView, when the server reports more than
        // three comments.
        footerView = LayoutInflater.from(this).inflate(R.layout.view_load_more, null);
        loadMoreCommentView = (TextView) footerView.findViewById(R.id.tv_load_more_comment);
        recommendView = (TextView) findViewById(R.id.tv_recommend_to_all);
        // Click and touch listeners are both set; onTouch consumes every event and calls
        // performClick only on release, which is how the click handler still runs.
        recommendView.setOnClickListener(this);
        recommendView.setOnTouchListener(this);
        recommendView.setText(getString(R.string.favorite_to_load_home));

        // Keyboard show/hide hides the recommend button and then brings it back for other users'
        // posts.
        SoftKeyBoardManager softKeyBoardManager = new SoftKeyBoardManager(this, onSoftKeyBoardChangeListener);

        progressIndicator = new ProgressIndicator(this);
        // Credentials are filled only when a user is logged in; otherwise the request goes out
        // with the manager's defaults.
        if (YuetuApplication.getInstance().user != null) {
            resourceGetManager.cid = YuetuApplication.getInstance().user.getCid();
            resourceGetManager.sessionId = YuetuApplication.getInstance().user.getSessionId();
        }
        // Starts the resource → comment-list chain; everything rendered on the page waits on this
        // request.
        resourceGetManager.id = getIntent().getStringExtra(PARAMS_RESOURCE_ID);
        resourceGetManager.loadData();
        //延迟加载动画
        if (imageURL != null && !imageURL.equals("")) {
            initTransitionAina(imageURL);
        } else {
            commentListView.setVisibility(View.VISIBLE);
            findViewById(R.id.rl_transition).setVisibility(View.GONE);
            findViewById(R.id.background).setVisibility(View.GONE);
        }
        // The auth check runs whether or not a user is logged in; until it answers, authStatus
        // keeps its initial 0.
        if (YuetuApplication.getInstance().user != null) {
            checkAuthenticationManager.cid = YuetuApplication.getInstance().user.getCid();
        }
        checkAuthenticationManager.loadData();

        // addLeftItems shows the text when getType() is 0 and the drawable otherwise; the shared
        // action maps this item to pressBack(0).
        leftItem = new NavigationItem(R.drawable.h_return, 1, action);
        this.addLeftItems(leftItem);
        commentListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                // Switches the bar to white once the list has scrolled past the info view's image
                // height, e.g. imgheight 600 and scroll 650 gives white, scroll 400 gives
                // transparent; the to-bottom runnable later replaces this listener, which ends the
                // colour switching.
                if (recommendInfoView.imgheight < getScrollY()) {
                    bar.setBackground(ContextCompat.getDrawable(RecommendDetailWebActivity.this, R.color.white));
                } else {
                    bar.setBackground(ContextCompat.getDrawable(RecommendDetailWebActivity.this, R.color.transparent));
                }
            }
        });
        // The 1000 ms delay lets the info view reach a real height first; scrolling by a height of
        // 0 would not move the page.
        isClickCommon = getIntent().getBooleanExtra(CLICK_COMMON, false);
        Log.e("---", "是否点击评论:" + isClickCommon);
        if (isClickCommon) {
            handler.postDelayed(runnable, 1000);
        }
    }

    /**
     * Created during field initialisation on the main thread, so runnables posted here run on the
     * UI thread; it is shared by the comment scroll and the to-bottom runnable.
     */
    private Handler handler = new Handler();
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            //scrollView的滚动:scrollTo
            Log.e("---", "滚动:" + recommendInfoView.getHeight());
            // Scrolls the outer ScrollView by the info view's full height, putting the top of the
            // comment list at the top of the screen.
            scrollView.scrollTo(0, recommendInfoView.getHeight());
        }
    };

    /**
     * Places upIcon at the raw touch point, lifted by its current height, then flies it off the
     * top of the screen.
     */
    private void setClickPopup(int x, int y) {

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(upIcon.getLayoutParams());
        // The top margin uses the icon's height before it is reset to 30 dp below, e.g. touch at
        // (300, 1200) with a 90 px height gives margins (300, 1110).
        params.setMargins(x, y - upIcon.getLayoutParams().height, 0, 0);

        upIcon.setLayoutParams(params);
        upIcon.getLayoutParams().width = DensityUtil.dp2px(30f);
        upIcon.getLayoutParams().height = DensityUtil.dp2px(30f);
        upIcon.requestLayout();
        upIcon.setVisibility(View.VISIBLE);

        Log.i(TAG, "小柿饼宽高：width：" + upIcon.getLayoutParams().width + "，height：" + upIcon.getLayoutParams().height);

        // Animates from 0 to minus the screen height minus 100 px over one second, e.g. 1920 px
        // tall gives -2020, so the icon leaves the screen from any starting point; each call
        // restarts from 0.
        ObjectAnimator oa = ObjectAnimator.ofFloat(upIcon, "translationY", 0f, -dm.heightPixels - 100);
        oa.setDuration(1000);
        oa.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        oa.start();
    }

    //获取动态页滚动的距离
    public int getScrollY() {
        View c = commentListView.getChildAt(0);
        if (c == null) {
            return 0;
        }
        int firstVisiblePosition = commentListView.getFirstVisiblePosition();
        int top = c.getTop();
        // Example: first visible position 2, row height 200, child top -50 gives 50 + 400 = 450;
        // with no children the method returns 0.
        return -top + firstVisiblePosition * c.getHeight();
    }


    /**
     * Only the back item is handled here, finishing with result 0 unless the info view takes the
     * back press.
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
     * A null item is ignored; otherwise the bar shows text or an image by item type and forwards
     * taps to handleClickAction.
     */
    private void addLeftItems(final NavigationItem item) {
        if (item == null) {
            return;
        }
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
     * Loads the image into the overlay, registers an enter listener on the shared
     * TransitionController, then starts the transition after 200 ms.
     */
    private void initTransitionAina(String imageLink) {
        ImageLoaderManger.getInstance().loadImage(ImageURLHelper.reformeUrl(imageLink), ivSceneImage);
        TransitionController.getInstance().setEnterListener(new TransitionCustomListener() {
            @Override
            public void onTransitionEnd(Animator animation) {
                // The list is revealed only from onTransitionEnd; the start and cancel callbacks
                // do nothing.
                commentListView.setVisibility(View.VISIBLE);
                findViewById(R.id.rl_transition).setVisibility(View.GONE);
                findViewById(R.id.background).setVisibility(View.GONE);
            }

            @Override
            public void onTransitionCancel(Animator animation) {

            }

            @Override
            public void onTransitionStart(Animator animation) {

            }
        });
        // The 200 ms delay gives the overlay time to lay out before TransitionController.show
        // reads the intent.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                TransitionController.getInstance().show(RecommendDetailWebActivity.this, getIntent());
            }
        }, 200);
    }


    /**
     * Each item is stored in rightItems and added to the bar as a text action (type 0) or an image
     * action; taps go to handleoClickAction.
     */
    private void addRightItem(final NavigationItem... items) {
        if (items == null) {
            return;
        }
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
     * Chooses the selected or normal drawable of rightItems[index] and pushes it to the bar at the
     * same index; index must exist in rightItems.
     */
    private void setRightItemStates(int index, boolean state) {
        int drawableId = state ? rightItems.get(index).getSelectedDrawableId() : rightItems.get(index).getDrawableId();
        bar.updateItemImage(index, drawableId);
    }

    /**
     * An item without an action does nothing when tapped.
     */
    private void handleoClickAction(NavigationItem item) {
        if (item.action != null) {
            item.action.OnClickItem(item);
        }
    }

    /**
     * For another user's post the bar gets chat (0), favorite (1) and menu (2); for one's own post
     * only the menu (0), so index 1 names the favorite item only in the first case.
     */
    private void renderItems() {
        // 判断是不是自己发布的动态
        if (!recommendInfoView.isSelf()) {
            addRightItem(new NavigationItem(R.drawable.icons_mails, new NavigationItem.NavigationAction() {
                @Override
                public void OnClickItem(NavigationItem item) {
                    // The chat opens only when the user is logged in and the creator's customerId
                    // is known; the toast shows whenever either check fails.
                    if (!YuetuApplication.getInstance().shouldLogin(RecommendDetailWebActivity.this)
                            && resourceGetManager.customerId != null) {
                        // 与对方聊天
                        OpenImManager.getInstance().openChattingActivity(RecommendDetailWebActivity.this, resourceGetManager.customerId, resourceGetManager.name);
                    } else {
                        MessageUtil.showToast(ResourcesUtils.getString(R.string.user_does_not_open_im));
                    }
                }
            }), new NavigationItem(R.drawable.icons_shoucang, R.drawable.icons_shoucang_click, new NavigationItem.NavigationAction() {
                @Override
                public void OnClickItem(NavigationItem item) {
                    // Builds a favorite request from the current user and the info view's title
                    // and image; the callback then flips the icon at index 1.
                    if (!YuetuApplication.getInstance().shouldLogin(RecommendDetailWebActivity.this)) {
                        progressIndicator = new ProgressIndicator(RecommendDetailWebActivity.this);
                        progressIndicator.show();
                        collectionManager.cid = YuetuApplication.getInstance().user.getCid();
                        collectionManager.sessionId = YuetuApplication.getInstance().user.getSessionId();
                        collectionManager.id = resourceGetManager.id;
                        collectionManager.title = recommendInfoView.getTitle();
                        collectionManager.image = recommendInfoView.getImageUrl();
                        collectionManager.loadData();
                    }
                }
            }));
            // Sets the initial favorite icon; this relies on favoriteId having been set from the
            // info view just before renderItems is called.
            setRightItemStates(1, collectionManager.isFavorite());
        }
        addRightItem(new NavigationItem(R.drawable.menu, new NavigationItem.NavigationAction() {
            @Override
            public void OnClickItem(NavigationItem item) {
                if (!YuetuApplication.getInstance().shouldLogin(RecommendDetailWebActivity.this)) {
                    SharePopWindow sharePopWindow = new SharePopWindow(RecommendDetailWebActivity.this,
                            sharePopWindowListener);
                    // The popup type is 1 for one's own post and 0 otherwise; its taps land in
                    // sharePopWindowListener by index.
                    if (recommendInfoView.isSelf()) {
                        sharePopWindow.setType(1);
                    } else {
                        sharePopWindow.setType(0);
                    }
                    sharePopWindow.show(getRootView());
                    TextView textView = (TextView) sharePopWindow.getContentView().findViewById(R.id.tv_share_yuetu);
                }
            }
        }));
    }

    //处理有几条评论
    private void handFooterView(Object o) {
        // 处理footerView
        int count = 0;
        try {
            count = Double.valueOf(o.toString()).intValue();
        } catch (Exception e) {

        }

        // Three is the page size requested, so the footer is added only when more comments exist,
        // e.g. a total of 7 adds it with the load-all text showing 7.
        if (count > 3) {
            commentListView.addFooterView(footerView);

            loadMoreCommentView.setText(String.format(getString(R.string.load_all_comment), count));
        }
    }

    /**
     * Asks for confirmation; updataListener sends the delete request only for button index 0.
     */
    private void showDeleteAlert() {
        AlertDialog alertDialog = new AlertDialog();
        alertDialog.setTitle(getString(R.string.dialog)).setContent("确定删除?")
                .setCancelText(getString(R.string.cancel)).setConfirmText(getString(R.string.delete))
                .setAlertDialogListener(updataListener).show(this);
    }

    private AlertDialog.AlertDialogListener updataListener = new AlertDialog.AlertDialogListener() {

        @Override
        public void onClick(int index) {
            if (index == 0) {
                // Deletes the post by the loaded resource id on behalf of the current user's cid.
                recommendDeleteManager.cid = YuetuApplication.getInstance().user.getCid();
                recommendDeleteManager.id = resourceGetManager.id;
                recommendDeleteManager.loadData();
            }
        }
    };

    // 动态详情页进入,进行请求.
    private ResourceGetManager resourceGetManager = new ResourceGetManager(new ManagerCallResult() {

        @Override
        public void managerCallSuccess(VVBaseAPIManager manager) {
            response = (Map) manager.getRespDto().get("Data");
            // The creator id is taken only when Creater is a Map, so a missing or differently
            // shaped creator leaves createrId null.
            if (response.get("Creater") != null && response.get("Creater") instanceof Map) {
                createrId = (String) ((Map) response.get("Creater")).get("ID");
            }
            // Comments are requested for the same resource and cid, limited to 3, so the page
            // shows a preview and the footer offers the rest.
            getCommentListManager.tid = resourceGetManager.id;
            getCommentListManager.cid = resourceGetManager.cid;
            getCommentListManager.size = 3;
            getCommentListManager.reloadData();
        }

        @Override
        public void managerCallFailure(VVBaseAPIManager manager) {
            // On failure the chain stops here: no comments, no title-bar items, only the indicator
            // is dismissed.
            progressIndicator.dismiss();
        }
    });

    private RecommendInfoWebView.RecommendInfoViewListener recommendInfoViewListener = new RecommendInfoWebView.RecommendInfoViewListener() {

        @Override
        public void onClick(int index, Object obj) {
            // Index 0 writes a comment on the post, 1 opens the map at the post's coordinates, 2
            // opens the profile whose id arrives as obj.
            switch (index) {
                case 0:
                    if (!YuetuApplication.getInstance().shouldLogin(RecommendDetailWebActivity.this)) {
                        // Clearing the reply target makes the new comment apply to the post rather
                        // than to another comment left from an earlier reply.
                        addCommentManager.toCId = null;
                        addCommentManager.toName = null;
                        CommonUtil.liveCommentEdit(RecommendDetailWebActivity.this, recommendInfoView.getRootView().findViewById(R.id.tv_recommend_comment),
                                new CommonUtil.liveCommentResult() {
                                    @Override
                                    public void onResult(boolean success, String content, EditText etComment) {
                                        // Restores the default hint after a reply changed it, then
                                        // sends the comment and shows a fresh indicator that the
                                        // add callback dismisses.
                                        etComment.setHint(getString(R.string.comment_edit_hint_default));
                                        addCommentManager.comment = content;
                                        addCommentManager.cId = YuetuApplication.getInstance().user.getCid();
                                        addCommentManager.sessionId = YuetuApplication.getInstance().user.getSessionId();
                                        addCommentManager.tId = resourceGetManager.id;
                                        addCommentManager.loadData();
                                        progressIndicator = new ProgressIndicator(RecommendDetailWebActivity.this);
                                        progressIndicator.show();
                                    }
                                });
                    }
                    break;
                case 1:
                    Intent intent = new Intent(RecommendDetailWebActivity.this, MapActivity.class);
                    // Uses Address unless it is empty, then falls back to DetailAddress; a null
                    // result simply omits the title.
                    String str = ObjectEmptyUtil.isEmptyObject(response.get("Address")) ? (String) response
                            .get("DetailAddress") : (String) response.get("Address");
                    if (str != null) {
                        intent.putExtra("param_title", str.toString());
                    }
                    // Longitude and latitude are parsed from their string form, so numeric or text
                    // values from the response both work.
                    intent.putExtra("param_longitude", Double.valueOf(response.get("Longitude").toString()));
                    intent.putExtra("param_latitude", Double.valueOf(response.get("Latitude").toString()));

                    push(intent);
                    break;
                case 2:
                    // Only a String id opens the profile, and only for a logged-in user.
                    if (obj instanceof String) {
                        if (!YuetuApplication.getInstance().shouldLogin(RecommendDetailWebActivity.this)) {
                            PersonMomentActivity2.push(RecommendDetailWebActivity.this, (String) obj, null, null);
                        }
                    }
                    break;
            }

        }

        // 动态页加载动态图片
        @Override
        public void onImageClick(String img, ArrayList<String> allImages) {
            PhotoBrowserActivity.open(RecommendDetailWebActivity.this, img, allImages);
        }

        @Override
        public void onDeleteClick() {
            showDeleteAlert();
        }

        // A subscribe request is sent only when the attention button is not visible; the callback
        // then hides it and shows a toast.
        @Override
        public void onClickOperationButton(boolean isRecommendVisible, boolean isAttentionVisible, boolean isOtherRecord, String target_cid) {
            if (!isAttentionVisible) {
                subscribeManager.isUnSubscribe = false;
                subscribeManager.cid = YuetuApplication.getInstance().user.getCid();
                subscribeManager.target_cid = target_cid;
                subscribeManager.sessionid = YuetuApplication.getInstance().user.getSessionId();
                subscribeManager.loadData();
            }

        }
    };

    /**
     * On success this first renders the resource, then replaces the comment list, so the info view
     * and title bar are only built once both requests have returned.
     */
    private GetCommentListManager getCommentListManager = new GetCommentListManager(new ManagerCallResult() {

        @Override
        public void managerCallSuccess(VVBaseAPIManager manager) {
            if (resourceGetManager.getRespDto().get("Data") instanceof Map) {
                recommendInfoView.setDataSource((Map) resourceGetManager.getRespDto().get("Data"));
                // favoriteId must be copied before renderItems, which reads
                // collectionManager.isFavorite() for the icon's initial state.
                collectionManager.favoriteId = recommendInfoView.getFavoriteId();
                renderItems();
                // Own posts hide the recommend button; the keyboard listener likewise never shows
                // it again for them.
                if (recommendInfoView.isSelf()) {
                    recommendView.setVisibility(View.GONE);
                }
            }

            if (getCommentListManager.getRespDto().get("Data") instanceof Map) {
                Map data = (Map) getCommentListManager.getRespDto().get("Data");
                if (data.get("list") instanceof ArrayList) {
                    // The loaded page replaces the whole list instead of appending, so a reload
                    // never duplicates comments.
                    dataSource.clear();
                    dataSource.addAll((ArrayList<Map>) data.get("list"));
                    commentAdapter.notifyDataSetChanged();
                    // The 2.5 s wait is posted to the main thread. It applies only when the caller
                    // asked to open at the bottom.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                if (getIntent().getBooleanExtra(PARAM_TO_BOTTOM, false)) {
                                    // This replaces the title-bar colour listener set in
                                    // viewDidLoad, since a list view holds one scroll listener.
                                    commentListView.setOnScrollListener(new AbsListView.OnScrollListener() {
                                        @Override
                                        public void onScrollStateChanged(AbsListView view, int scrollState) {

                                        }

                                        @Override
                                        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                                            // Once fewer rows are visible than there are comments,
                                            // e.g. 2 visible of 3, the list stacks from the bottom
                                            // so the last comments come into view.
                                            if (visibleItemCount < dataSource.size()) {
                                                commentListView.setStackFromBottom(true);
                                            }
                                        }
                                    });
                                }
                            } catch (Exception e) {

                            }
                        }
                    }, 2500);
                }
                // Runs whenever Data is a Map, even if the list itself was missing.
                handFooterView(data.get("totalNums"));
            }
            progressIndicator.dismiss();
        }

        @Override
        public void managerCallFailure(VVBaseAPIManager manager) {
            progressIndicator.dismiss();
        }
    });

    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
            // Positions are offset by the header count: header rows are ignored and comment i
            // sits at position i + headers, so the footer lands at count + headers.
            if (commentListView.getFooterViewsCount() > 0 && position == commentAdapter.getCount() + commentListView.getHeaderViewsCount()) {
                // 全部评论
                if (!YuetuApplication.getInstance().shouldLogin(RecommendDetailWebActivity.this)) {
                    // The footer opens the full comment screen for this resource, for logged-in
                    // users only.
                    Intent intent = new Intent(RecommendDetailWebActivity.this, CommentActivity.class);
                    intent.putExtra("recommend_id", resourceGetManager.id);
                    push(intent);
                }
            } else {
                if (position < commentListView.getHeaderViewsCount()) {
                    return;
                }
                // Converts the list position back to an index into dataSource. This must stay in
                // step with the header check above.
                int i = position - commentListView.getHeaderViewsCount();
                // Only the viewer's own comments can be deleted; the id and list index are stored
                // on the manager so the action sheet's delete and the remove in the callback act
                // on this row.
                if (deleteCommentManager.isSelf(dataSource.get(i))) {
                    if (!YuetuApplication.getInstance().shouldLogin(RecommendDetailWebActivity.this)) {
                        deleteCommentManager.cid = YuetuApplication.getInstance().user.getCid();
                        // A non-String ID leaves any commentId from an earlier selection in place.
                        if (dataSource.get(i).get("ID") instanceof String) {
                            deleteCommentManager.commentId = (String) dataSource.get(i).get("ID");
                        }
                        deleteCommentManager.index = i;
                        ActionSheet.createBuilder(RecommendDetailWebActivity.this, getSupportFragmentManager())
                                .setCancelButtonTitle(getString(R.string.cancel)).setCancelableOnTouchOutside(true)
                                .setOtherButtonTitles(getString(R.string.delete)).setListener(actionSheetListener).show();
                    }
                }
            }
        }
    };

    private CommentAdapter.CommentAdapterListener commentAdapterListener = new CommentAdapter.CommentAdapterListener() {

        // The value passed in as url is handed unchanged to PersonMomentActivity2 as the person to
        // show.
        @Override
        public void onClickUser(String url) {
            PersonMomentActivity2.push(RecommendDetailWebActivity.this, url, null, null);
        }

        // Stores the reply target before opening the editor, so the comment is sent as a reply to
        // that user.
        @Override
        public void onClickReply(final String toCId, final String toName) {
            if (!YuetuApplication.getInstance().shouldLogin(RecommendDetailWebActivity.this)) {
                addCommentManager.toCId = toCId;
                addCommentManager.toName = toName;
                CommonUtil.liveCommentEdit(RecommendDetailWebActivity.this, recommendInfoView.getRootView().findViewById(R.id.tv_recommend_comment), new CommonUtil.liveCommentResult() {
                    @Override
                    public void onResult(boolean success, String content, EditText etComment) {
                        // Sets the reply hint with the target's name, then sends the comment like
                        // a new top-level one.
                        etComment.setHint(String.format(getString(R.string.reply_who), toName));
                        addCommentManager.comment = content;
                        addCommentManager.cId = YuetuApplication.getInstance().user.getCid();
                        addCommentManager.sessionId = YuetuApplication.getInstance().user.getSessionId();
                        addCommentManager.tId = resourceGetManager.id;
                        addCommentManager.loadData();
                        progressIndicator = new ProgressIndicator(RecommendDetailWebActivity.this);
                        progressIndicator.show();
                    }
                });
            }
        }
    };

    // for send comment
    private AddCommentManager addCommentManager = new AddCommentManager(new ManagerCallResult() {

        @Override
        public void managerCallSuccess(VVBaseAPIManager manager) {
            // The posted body is inserted at the top of the list without reloading.
            dataSource.add(0, addCommentManager.commentBody);
            commentAdapter.notifyDataSetChanged();
            progressIndicator.dismiss();
            Map data = (Map) manager.getRespDto().get("Data");
            try {
                // The server's comment count goes out to other screens as a CommentEvent; a
                // missing or unparsable count is only logged, and the list change above still
                // stands.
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

    // for delete comment
    private DeleteCommentManager deleteCommentManager = new DeleteCommentManager(new ManagerCallResult() {

        @Override
        public void managerCallSuccess(VVBaseAPIManager manager) {
            // Removes the row recorded at click time, then broadcasts the new count and the
            // server's IsComment flag.
            dataSource.remove(deleteCommentManager.index);
            commentAdapter.notifyDataSetChanged();
            // The delete path shows no indicator of its own, so this dismisses whichever instance
            // the field holds.
            progressIndicator.dismiss();
            Map data = (Map) manager.getRespDto().get("Data");
            try {
                int commentCount = Double.valueOf(data.get("CommentCount").toString()).intValue();
                boolean isComment = Boolean.parseBoolean(data.get("IsComment").toString());
                CommentEvent commentEvent = new CommentEvent();
                commentEvent.setCommentCount(commentCount);
                commentEvent.setComment(isComment);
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

    // for favourite
    private CollectionManager collectionManager = new CollectionManager(new ManagerCallResult() {
        @Override
        public void managerCallSuccess(VVBaseAPIManager manager) {
            progressIndicator.dismiss();
            // After the request isFavorite reflects the new state, which sets the icon at index 1
            // and resultCode to 100 (favorited) or 101 (removed).
            if (collectionManager.isFavorite()) {
                setRightItemStates(1, true);
                resultCode = 100;
            } else {
                setRightItemStates(1, false);
                resultCode = 101;
            }
            FavoriteEvent favoriteEvent = new FavoriteEvent();
            // Other screens learn of the change through a FavoriteEvent carrying the favoriteId.
            favoriteEvent.setFavoriteId(collectionManager.favoriteId);
            EventBus.getDefault().post(favoriteEvent);
        }

        @Override
        public void managerCallFailure(VVBaseAPIManager manager) {
            progressIndicator.dismiss();
        }
    });

    /**
     * 检测是否已经实名认证：0 已认证，1 审核中，2 未认证
     */
    private int authStatus = 0;
    /**
     * Maps each of the three known Message texts to status 0, 1 or 2; any other text leaves
     * authStatus unchanged, and a failed request sets 2.
     */
    CheckAuthenticationManager checkAuthenticationManager = new CheckAuthenticationManager(new ManagerCallResult() {
        @Override
        public void managerCallSuccess(VVBaseAPIManager manager) {
            if (manager.getRespDto() != null) {
                String msg = (String) manager.getRespDto().get("Message");
                switch (msg) {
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
     * Success broadcasts a UGCStateChangeEvent with state 2 and closes with result 1, the value of
     * RESULT_DELETE.
     */
    private RecommendDeleteManager recommendDeleteManager = new RecommendDeleteManager(new ManagerCallResult() {

        @Override
        public void managerCallSuccess(VVBaseAPIManager manager) {
            UGCStateChangeEvent ugcStateChangeEvent = new UGCStateChangeEvent();
            ugcStateChangeEvent.setState(2);
            EventBus.getDefault().post(ugcStateChangeEvent);
            resultCode = 1;
            pressBack(1);
        }

        @Override
        public void managerCallFailure(VVBaseAPIManager manager) {
        }
    });

    /**
     * On success marks the post as recommended, posts a String event, and toasts the nums count
     * when it is non-zero or a plain success message otherwise.
     */
    private JoinManager joinManager = new JoinManager(new ManagerCallResult() {

        @Override
        public void managerCallSuccess(VVBaseAPIManager manager) {
            recommendInfoView.setRecommend(true);
            EventBus.getDefault().post("recommend_detail_success");
            progressIndicator.dismiss();
            if (manager.getRespDto().get("Data") instanceof Map) {
                Map data = (Map) manager.getRespDto().get("Data");
                int count = 0;
                try {
                    // nums is parsed through Double; a missing or unparsable value leaves 0 and
                    // selects the plain message.
                    count = Double.valueOf(data.get("nums").toString()).intValue();
                } catch (Exception e) {

                }
                if (count != 0) {

                    MessageUtil.showToast(String.format(getString(R.string.recommend_dialog2), count));
                } else {
                    MessageUtil.showToast(getString(R.string.recommend_success));
                }
            }
        }

        @Override
        public void managerCallFailure(VVBaseAPIManager manager) {
            progressIndicator.dismiss();
            MessageUtil.showToast(getString(R.string.recommend_fail));
        }
    });
    /**
     * The recommend button is hidden while the keyboard is up so it does not cover the input.
     */
    private SoftKeyBoardManager.OnSoftKeyBoardChangeListener onSoftKeyBoardChangeListener = new SoftKeyBoardManager.OnSoftKeyBoardChangeListener() {
        @Override
        public void keyBoardShow(int height) {
            recommendView.setVisibility(View.GONE);
        }

        @Override
        public void keyBoardHide(int height) {
            // Shown again only for other users' posts, matching how the comment-list callback
            // hides it for one's own.
            if (!recommendInfoView.isSelf()) {
                recommendView.setVisibility(View.VISIBLE);
            }
        }
    };

    private ActionSheet.ActionSheetListener actionSheetListener = new ActionSheet.ActionSheetListener() {

        @Override
        public void onOtherButtonClick(ActionSheet actionSheet, int index) {
            // Delete is the only extra button, so index 0 sends the request prepared in
            // onItemClick.
            if (index == 0) {
                deleteCommentManager.loadData();
            }
        }

        @Override
        public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

        }
    };
    private SharePopWindow.SharePopWindowListener sharePopWindowListener = new SharePopWindow.SharePopWindowListener() {

        @Override
        public void onItemClick(int index) {
            // Every option needs the loaded resource; before it is a Map, taps do nothing.
            if (resourceGetManager.getRespDto().get("Data") instanceof Map) {
                Map data = (Map) resourceGetManager.getRespDto().get("Data");
                switch (index) {
                    // 0 picks a friend or tribe (handled in onActivityResult), 1–4 go to the share
                    // helpers, 5 asks to delete the post, 6 reports it as UGC.
                    case 0:
                        Intent intent = new Intent(RecommendDetailWebActivity.this, FriendPickActivity.class);
                        intent.putExtra("show_tribe", true);
                        present(intent, FRIEND_PICK_REQUEST);
                        break;
                    case 1:
                        WXShareHelper.getInstance(RecommendDetailWebActivity.this).sendSessionMessage(0, data);
                        break;
                    case 2:
                        WXShareHelper.getInstance(RecommendDetailWebActivity.this).sendTimeLineMessage(0, data);
                        break;
                    case 3:
                        WBShareHelper.getInstance(RecommendDetailWebActivity.this).sendMessage(RecommendDetailWebActivity.this, data, 0);
                        break;
                    case 4:
                        QQShareHelper.getInstance(RecommendDetailWebActivity.this).sendMessage(RecommendDetailWebActivity.this, 0, data);
                        break;
                    case 5:
                        showDeleteAlert();
                        break;
                    case 6:
                        reportManager.type = "UGC";
                        reportManager.targetId = resourceGetManager.id;
                        reportManager.loadData();
                        break;
                }
            }
        }
    };
    /**
     * Links present in the share menu to the branch in onActivityResult.
     */
    private static final int FRIEND_PICK_REQUEST = 2;
    /**
     * Equals the value passed to pressBack after a successful post delete.
     */
    public static final int RESULT_DELETE = 1;
    private ReportManager reportManager = new ReportManager(new ManagerCallResult() {
        @Override
        public void managerCallSuccess(VVBaseAPIManager manager) {
            MessageUtil.showToast(getString(R.string.report_success));
        }

        @Override
        public void managerCallFailure(VVBaseAPIManager manager) {

        }
    });
    /**
     * Ensures the identity screen is pushed at most once per activity instance.
     */
    private boolean hasOpenedAuth;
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case FRIEND_PICK_REQUEST:
                // The message body is built from the loaded resource; a tribe_id other than the -1
                // default sends to that tribe, otherwise to the picked person by pick_id and
                // pick_name.
                if (resultCode == RESULT_OK) {
                    if (data != null && resourceGetManager.getRespDto().get("Data") instanceof Map) {
                        Map info = (Map) resourceGetManager.getRespDto().get("Data");
                        long tribeId = data.getLongExtra("tribe_id", -1);
                        YuetuMessageBody yuetuMessageBody = new YuetuMessageBody();
                        yuetuMessageBody.setRecommendData(info);
                        if (tribeId != -1) {
                            // 群聊
                            OpenImManager.getInstance().sendTribeMessage(RecommendDetailWebActivity.this, yuetuMessageBody, tribeId);
                        } else {
                            // 单聊
                            OpenImManager.getInstance().sendP2PMessage(RecommendDetailWebActivity.this, yuetuMessageBody, data.getStringExtra("pick_id"), data.getStringExtra("pick_name"));
                        }
                    }
                }
                break;
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        // Forwards pause to the web view.
        if (recommendInfoView != null) {
            recommendInfoView.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        // The web view is torn down before the activity's own destroy.
        if (recommendInfoView != null) {
            recommendInfoView.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void pressBack(int result) {
        // The info view gets the back press first; only when it declines, or does not exist, is
        // the result set and the screen finished.
        if (recommendInfoView == null || !recommendInfoView.onPressBack()) {
            setResult(result);
            finish();
        }
    }

    /**
     * Always returns true, so the view's own touch handling never runs. performClick fires only
     * on release.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {

        if (v.getId() == R.id.tv_recommend_to_all) {
            // Down and move events are consumed so the button's own pressed handling never runs.
            if (event.getAction() != MotionEvent.ACTION_UP) {
                return true;
            }

            Log.i(RecommendDetailActivity.class.getSimpleName(), "MotionEvent.ACTION_UP" + event.getRawX() + "," + event.getRawY());
            v.performClick();
            // Nothing is sent until the creator id has loaded; the user is told to retry.
            if (this.createrId == null) {
                MessageUtil.showToast("对方id尚未获取，请稍后再试");
                return true;
            }

            // The path depends on authStatus, which stays 0 until the auth check answers.
            switch (authStatus) {
                case 0:
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        // Starts the flying icon at the release point before any network work.
                        setClickPopup((int) event.getRawX(), (int) event.getRawY());
                        /**
                         *  点击点赞小柿饼，查询发布者积分
                         */
                        CheckUserIntegrationManager checkUserIntManager = new CheckUserIntegrationManager();
                        List<String> idList = new ArrayList<>();
                        idList.add("xiaoshizi_" + createrId);
                        checkUserIntManager.sendRequest("check_integration", idList);
                        //查询当前人的资产
                        List<String> idListAsset = new ArrayList<>();
                        // Reads the current user's balance; the callback switches to the UI thread
                        // with runOnUiThread before toasting or sending.
                        idListAsset.add("xiaoshizi_" + YuetuApplication.getInstance().user.getCid());
                        ChainAssetManager assetManager = new ChainAssetManager(new CheckUserAssetResult() {
                            @Override
                            public void checkSuccess(List<String> assetList) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The first entry is the user's balance as text, parsed as
                                        // a double.
                                        String myAsset = assetList.get(0);
                                        // A balance below the transfer amount stops the transfer.
                                        if (Double.parseDouble(myAsset) < 0.1) {
                                            MessageUtil.showToast(ResourcesUtils.getString(R.string.balance_not_enough));
                                            return;
                                        }
                                        ChainTransferManager chainTransferManager = new ChainTransferManager();
                                        // The transfer amount must match the 0.1 threshold above,
                                        // e.g. a balance of 0.05 shows the toast while 0.3 sends
                                        // 0.1 from the user to the creator, tagged like_success
                                        // with the resource id.
                                        String amount = "0.1";
                                        List<String> amountList = new ArrayList<>();
                                        amountList.add(amount);
                                        List<String> fromIdList = new ArrayList<>();
                                        fromIdList.add("xiaoshizi_" + YuetuApplication.getInstance().user.getCid());
                                        List<String> toIdLIst = new ArrayList<>();
                                        toIdLIst.add("xiaoshizi_" + createrId);
                                        chainTransferManager.sendRequest("like_success", amountList, fromIdList, toIdLIst, resourceGetManager.id);

                                    }
                                });

                            }

                            @Override
                            public void checkFailure(String code) {

                            }
                        });
                        assetManager.sendRequest(idListAsset);
                    }
                    break;
                case 1:
                    // Status 1 only shows a toast.
                    MessageUtil.showToast("身份认证中，请耐心等待");
                    break;
                case 2:
                    /**
                     * 没有实名认证，前往实名认证
                     */

                    if (!recommendInfoView.isRecommend() && !YuetuApplication.getInstance().shouldLogin(this) && !hasOpenedAuth) {
                        hasOpenedAuth = true;
                        MessageUtil.showToast(getResources().getString(R.string.please_authenticate_your_id_first));
                        push(new Intent(this, IDActivity.class));
                    }

                    break;
            }


        }
        // Touches on every view reach this return, so none of them run their own touch handling.
        return true;
    }


}
