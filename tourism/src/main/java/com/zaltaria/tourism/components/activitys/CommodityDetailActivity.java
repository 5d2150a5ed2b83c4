/*
 * Shows one listing fetched by its id and lets the viewer chat with its creator, toggle a
 * favorite, share, delete, report, sign up or browse its members. viewDidLoad hides the root
 * layout and starts the fetch. On success the callback reveals the layout, render fills the views
 * and sets isSelf, isMember and the collectionManager fields, and setItems builds the navigation
 * buttons from isSelf. The share, entry and member taps read the fetched data again from
 * appointmentGetManager. The callbacks write resultCode, and pressBack always returns that value
 * to the caller.
 */
package com.zaltaria.tourism.components.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltaria.tourism.R;
import com.zaltaria.tourism.YuetuApplication;
import com.zaltaria.tourism.components.dialogs.ProgressIndicator;
import com.zaltaria.tourism.components.im.OpenImManager;
import com.zaltaria.tourism.components.im.YuetuMessageBody;
import com.zaltaria.tourism.components.item.NavigationItem;
import com.zaltaria.tourism.components.share.QQShareHelper;
import com.zaltaria.tourism.components.share.WBShareHelper;
import com.zaltaria.tourism.components.share.WXShareHelper;
import com.zaltaria.tourism.components.views.AvatarView;
import com.zaltaria.tourism.components.views.EntryUserView;
import com.zaltaria.tourism.components.views.SharePopWindow;
import com.zaltaria.tourism.components.views.TextImageView;
import com.zaltaria.tourism.network.apis.appointment.AppointmentDeleteManager;
import com.zaltaria.tourism.network.apis.appointment.AppointmentGetManager;
import com.zaltaria.tourism.network.apis.collection.CollectionManager;
import com.zaltaria.tourism.network.apis.user.ReportManager;
import com.zaltaria.tourism.network.interfaces.ManagerCallResult;
import com.zaltaria.tourism.network.proxy.VVBaseAPIManager;
import com.zaltaria.tourism.utils.ImageLoaderManger;
import com.zaltaria.tourism.utils.MessageUtil;
import com.zaltaria.tourism.utils.ObjectEmptyUtil;
import com.zaltaria.tourism.utils.ResourcesUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Map;

public class CommodityDetailActivity extends BackNavigationActivity {
    /**
     * Intent extra key for the item id; viewDidLoad copies it into appointmentGetManager.id before
     * the fetch.
     */
    public static final String PARAM_COMMODITY_ID = "commodity_id";

    /**
     * When the entry screen opened with this code returns RESULT_OK, onActivityResult closes this
     * screen as well.
     */
    public static final int ENTRY_REQUEST = 0;
    private static final int FRIEND_PICK_REQUEST = 1;
    /**
     * Stored in resultCode after a successful delete, so the caller receives it when the screen
     * pops.
     */
    public static final int RESULT_DELETE = 3;

    /**
     * Filled from Creater.CustomerID in render; while it is null, the chat button shows a toast
     * instead of opening a chat.
     */
    private String customerId;
    private String name;
    /**
     * Last rendered data map; the location click reads Address, Latitude and Longitude from it.
     */
    private Map response;

    /**
     * True only when a logged-in user created the item. It hides the entry button and the chat and
     * favorite buttons, and selects share popup type 1.
     */
    private boolean isSelf = false;
    private boolean isMember = false;

    /**
     * Code handed back in pressBack: 0 if nothing changed, 100 after favoriting, 101 after
     * unfavoriting, RESULT_DELETE after a delete.
     */
    private int resultCode = 0;

    private TextView entryView;

    private ProgressIndicator progressIndicator;

    /**
     * A null commodityId adds no extra, so the fetch runs with a null id; a null requestCode
     * pushes without asking for a result.
     */
    public static void push(BaseActivity context, String commodityId, Integer requestCode) {
        Intent intent = new Intent(context, CommodityDetailActivity.class);
        if (commodityId != null) {
            intent.putExtra(PARAM_COMMODITY_ID, commodityId);
        }

        if (requestCode != null) {
            context.push(intent, requestCode);
        } else {
            context.push(intent);
        }
    }

    /**
     * Loads the item. Success shows the root layout, but render and setItems run only when Data is
     * a Map, so other payloads leave the views unfilled and add no buttons.
     */
    private AppointmentGetManager appointmentGetManager = new AppointmentGetManager(new ManagerCallResult() {
        @Override
        public void managerCallSuccess(VVBaseAPIManager manager) {
            progressIndicator.dismiss();

            // Gives the favorite toggle the same id that was fetched, so it acts on this item.
            collectionManager.id = appointmentGetManager.id;
            findViewById(R.id.ll_root).setVisibility(View.VISIBLE);
            Object obj = manager.getRespDto().get("Data");
            if (obj instanceof Map) {
                Map response = (Map) obj;
                render(response);
                setItems();
            }

        }

        @Override
        public void managerCallFailure(VVBaseAPIManager manager) {
            progressIndicator.dismiss();
        }
    });

    /**
     * On success it records RESULT_DELETE and leaves through pressBack, which pops with
     * resultCode; a failure does nothing.
     */
    private AppointmentDeleteManager deleteManager = new AppointmentDeleteManager(new ManagerCallResult() {
        @Override
        public void managerCallSuccess(VVBaseAPIManager manager) {
            resultCode = RESULT_DELETE;
            pressBack(RESULT_DELETE);
        }

        @Override
        public void managerCallFailure(VVBaseAPIManager manager) {

        }
    });

    /**
     * Reports the item; only a success gives feedback, as a toast.
     */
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
     * Opens the photo browser at the tapped image, with every image from the description as the
     * gallery.
     */
    private TextImageView.TextImageViewListener textImageViewListener = new TextImageView.TextImageViewListener() {
        @Override
        public void onImageClick(String clickUrlStr, ArrayList<String> colltionList) {
            PhotoBrowserActivity.open(CommodityDetailActivity.this, clickUrlStr, colltionList);
        }
    };

    /**
     * Toggles the favorite. On success it reads the new state from isFavorite and updates right
     * item 1, the favorite button that setItems adds after the chat button, then records 100 or
     * 101 in resultCode.
     */
    private CollectionManager collectionManager = new CollectionManager(new ManagerCallResult() {
        @Override
        public void managerCallSuccess(VVBaseAPIManager manager) {
            progressIndicator.dismiss();
            if (collectionManager.isFavorite()) {
                setRightItemState(1, true);
                resultCode = 100;
            } else {
                setRightItemState(1, false);
                resultCode = 101;
            }
        }

        @Override
        public void managerCallFailure(VVBaseAPIManager manager) {
            progressIndicator.dismiss();
        }
    });

    @Override
    public void viewDidLoad(View view, Bundle savedInstanceState) {
        super.viewDidLoad(view, savedInstanceState);

        // Hidden until the fetch succeeds, so half-filled views are never shown.
        this.findViewById(R.id.ll_root).setVisibility(View.GONE);

        // cid is set only for a logged-in user; a guest fetch leaves it unset.
        if (YuetuApplication.getInstance().user != null) {
            appointmentGetManager.cid = YuetuApplication.getInstance().user.getCid();
        }
        appointmentGetManager.id = getIntent().getStringExtra(PARAM_COMMODITY_ID);
        appointmentGetManager.loadData();

        progressIndicator = new ProgressIndicator(this);
        progressIndicator.show();

        entryView = (TextView) findViewById(R.id.tv_commodity_entry);
        entryView.setOnClickListener(this);
    }

    /**
     * Each field is applied only when it has the expected type; a missing or mistyped field leaves
     * its view untouched, except the location and fee rows, which are hidden.
     */
    private void render(Map response) {
        this.response = response;
        ImageView ivCommodityDetail = (ImageView) findViewById(R.id.iv_commodity_image);
        ivCommodityDetail.setOnClickListener(this);
        // 设置头图
        if (response.get("Pictures") instanceof String) {
            ImageLoaderManger.getInstance().loadImage((String) response.get("Pictures"),
                    ivCommodityDetail);
            // The tag is what the image click reads, so only the String form of Pictures makes the
            // header image tappable.
            ivCommodityDetail.setTag(response.get("Pictures"));
            collectionManager.image = (String) response.get("Pictures");
        }

        // 设置头图
        if (response.get("Pictures") instanceof ArrayList) {
            // The list form loads only the first picture; an empty list leaves the image and
            // collectionManager.image unset.
            if (((ArrayList) response.get("Pictures")).size() > 0) {
                ImageLoaderManger.getInstance().loadImage((String) ((ArrayList) response.get("Pictures")).get(0),
                        ivCommodityDetail);
                collectionManager.image = (String) ((ArrayList) response.get("Pictures")).get(0);
            }
        }

        AvatarView avAvatarView = (AvatarView) findViewById(R.id.av_commodity_detail);
        avAvatarView.setOnClickListener(this);
        // 设置用户信息
        if (response.get("Creater") instanceof Map) {
            Map creater = (Map) response.get("Creater");
            if (creater.get("CloudHeadimg") instanceof String) {
                avAvatarView.setImageUrl((String) creater.get("CloudHeadimg"));
            }
            if (creater.get("ID") instanceof String) {
                // The avatar click reads this tag to open the creator's profile.
                avAvatarView.setTag(creater.get("ID"));
                if (YuetuApplication.getInstance().user != null) {
                    // For a logged-out viewer isSelf keeps its previous value, false after
                    // creation.
                    isSelf = YuetuApplication.getInstance().user.isSelf((String) creater.get("ID"));
                }

                if (isSelf) {
                    entryView.setVisibility(View.GONE);
                }
            }
            if (creater.get("Identity") instanceof String) {
                avAvatarView.setIdentity((String) creater.get("Identity"));
            }
            if (creater.get("Name") instanceof String) {
                TextView tvCommodityCreatorName = (TextView) findViewById(R.id.tv_commodity_creator_name);
                tvCommodityCreatorName.setText((String) creater.get("Name"));
                name = (String) creater.get("Name");
            }

            // Only the first entry of FirstFriends is used, and only if it is a Map with a String
            // Name, which goes into the relation line's format string.
            if (creater.get("FirstFriends") instanceof ArrayList) {
                if (((ArrayList) creater.get("FirstFriends")).size() > 0) {
                    ArrayList firstFriends = (ArrayList) creater.get("FirstFriends");
                    if (firstFriends.get(0) instanceof Map) {
                        Map firstFriend = (Map) firstFriends.get(0);
                        if (firstFriend.get("Name") instanceof String) {
                            TextView firendView = (TextView) findViewById(R.id.tv_relation);
                            firendView.setText(String.format(getString(R.string.who_refiend),
                                    firstFriend.get("Name")));
                        }
                    }
                }
            }

            if (creater.get("CustomerID") instanceof String) {
                customerId = (String) creater.get("CustomerID");
            }
        }

        if (response.get("Title") instanceof String) {
            TextView tvCommodityTilte = (TextView) findViewById(R.id.tv_commodity_title);
            tvCommodityTilte.setText((String) response.get("Title"));
            collectionManager.title = (String) response.get("Title");
        }

        LinearLayout llCommodityLocation = (LinearLayout) findViewById(R.id.ll_commodity_location);

        if (response.get("Address") instanceof String && !((String) response.get("Address")).isEmpty()) {
            llCommodityLocation.setVisibility(View.VISIBLE);
            TextView tvCommodityLocation = (TextView) findViewById(R.id.tv_commodity_location);
            tvCommodityLocation.setText(((String) response.get("Address")).replace("\n", "\t"));
            ImageView ivCommodityLocationIcon = (ImageView) findViewById(R.id.iv_commodity_location_icon);
            // The row is styled blue and made clickable only when both coordinates are non-empty.
            // Otherwise its listener is removed, so the location case in onClick never runs
            // without coordinates.
            if (!ObjectEmptyUtil.isEmptyObject(response.get("Latitude"))
                    && !ObjectEmptyUtil.isEmptyObject(response.get("Longitude"))) {
                ivCommodityLocationIcon.setImageResource(R.drawable.icons_gx_map_lan);
                tvCommodityLocation.setTextColor(getResources().getColor(R.color.blue));
                llCommodityLocation.setOnClickListener(this);
            } else {
                ivCommodityLocationIcon.setImageResource(R.drawable.icons_gx_map);
                tvCommodityLocation.setTextColor(getResources().getColor(R.color.black));
                llCommodityLocation.setOnClickListener(null);
            }
        } else {
            llCommodityLocation.setVisibility(View.GONE);
        }

        // The fee row appears only for a String SingleFee; a numeric value hides it like a missing
        // one.
        if (response.get("SingleFee") instanceof String) {
            findViewById(R.id.ll_commodity_fee).setVisibility(View.VISIBLE);
            TextView tvCommodityFree = (TextView) findViewById(R.id.tv_commodity_fee);
            tvCommodityFree.setText((String) response.get("SingleFee"));
        } else {
            findViewById(R.id.ll_commodity_fee).setVisibility(View.GONE);
        }

        EntryUserView entryUserView = (EntryUserView) findViewById(R.id.view_entry);
        //设置参与人头像视图
        if (response.get("Members") instanceof ArrayList) {
            entryUserView.setDataSoure((ArrayList) response.get("Members"));
            entryUserView.setOnClickListener(this);
        }

        TextImageView textImageView = (TextImageView) findViewById(R.id.v_commodity_desc);
        textImageView.setTextImageViewListener(textImageViewListener);
        // Text and embedded images are passed whole to TextImageView; its image taps go to
        // textImageViewListener.
        if (response.get("Description") instanceof String) {
            textImageView.setDataSource((String) response.get("Description"));
        }

        //设置收藏和参与状态
        try {
            // The value goes through Double so that both "1" and a decoded 1.0 work: 1.0 becomes
            // "1.0", then 1.0, then 1. A missing key makes toString throw, which is swallowed, and
            // favoriteId keeps its old value.
            collectionManager.favoriteId = Double.valueOf(response.get("HasCollected").toString()).intValue();
        } catch (Exception e) {
        }
        try {
            // parseBoolean gives true only for "true", in any case; every other text gives false,
            // and a missing key leaves isMember unchanged.
            isMember = Boolean.parseBoolean(response.get("IsMember").toString());
        } catch (Exception e) {
        }

        // Runs after isMember is parsed, so the entry button matches the fetched state.
        renderEntryView();

    }

    /**
     * Members get a disabled button with the finished text; everyone else gets an enabled entry
     * button.
     */
    private void renderEntryView() {
        if (isMember) {
            entryView.setEnabled(false);
            entryView.setText(getString(R.string.entry_finished));
        } else {
            entryView.setEnabled(true);
            entryView.setText(getString(R.string.entry));
        }
    }

    /**
     * Non-owners get chat and favorite buttons, added in that order so that the favorite is right
     * item 1. Everyone gets the share button.
     */
    private void setItems() {
        if (!isSelf) {
            //设置聊天和收藏
            addRightItems(new NavigationItem(R.drawable.icons_mails, new NavigationItem.NavigationAction() {
                @Override
                public void OnClickItem(NavigationItem item) {
                    // This returns whenever login is required, so the chat opens only for a
                    // logged-in viewer.
                    if (YuetuApplication.getInstance().shouldLogin(CommodityDetailActivity.this)) {
                        return;
                    }
                    if (customerId != null) {
                        OpenImManager.getInstance().openChattingActivity(CommodityDetailActivity.this, customerId,
                                name);
                    } else {
                        MessageUtil.showToast(ResourcesUtils.getString(R.string.user_does_not_open_im));
                    }
                }
            }), new NavigationItem(R.drawable.icons_shoucang, R.drawable.icons_shoucang_click,
                    new NavigationItem.NavigationAction() {
                        @Override
                        public void OnClickItem(NavigationItem item) {
                            if (YuetuApplication.getInstance().shouldLogin(CommodityDetailActivity.this)) {
                                return;
                            }

                            // Replaces the field, so the collection callback dismisses this new
                            // indicator.
                            progressIndicator = new ProgressIndicator(CommodityDetailActivity.this);
                            progressIndicator.show();
                            // Reads the user's cid and session id. This point is reached only
                            // after the shouldLogin check has passed.
                            collectionManager.cid = YuetuApplication.getInstance().user.getCid();
                            collectionManager.sessionId = YuetuApplication.getInstance().user.getSessionId();
                            collectionManager.type = "约会";
                            collectionManager.loadData();
                        }
                    }));

            // Initial highlight comes from the favoriteId parsed in render.
            setRightItemState(1, collectionManager.isFavorite());
        }

        //分享
        addRightItems(new NavigationItem(R.drawable.h_fenxiang, new NavigationItem.NavigationAction() {
            @Override
            public void OnClickItem(NavigationItem item) {
                if (YuetuApplication.getInstance().shouldLogin(CommodityDetailActivity.this)) {
                    return;
                }
                SharePopWindow sharePopWindow = new SharePopWindow(CommodityDetailActivity.this,
                        sharePopWindowListener);
                // Owners get popup type 1 and others type 0; which entries each type offers is up
                // to SharePopWindow.
                if (isSelf) {
                    sharePopWindow.setType(1);
                } else {
                    sharePopWindow.setType(0);
                }
                sharePopWindow.show(getRootView());
            }
        }));
    }

    private SharePopWindow.SharePopWindowListener sharePopWindowListener = new SharePopWindow
            .SharePopWindowListener() {
        @Override
        public void onItemClick(int index) {
            // Sharing needs the fetched data map; without it every choice is ignored.
            if (!(appointmentGetManager.getRespDto().get("Data") instanceof Map)) {
                return;
            }

            Map map = (Map) appointmentGetManager.getRespDto().get("Data");
            // Indexes 1 to 4 pass the data map with type 1 to the WeChat, Weibo and QQ helpers. 0
            // opens the friend picker, whose result onActivityResult sends as an IM message. 5
            // deletes and 6 reports, both using the fetched id.
            switch (index) {
                case 1://微信好友
                    WXShareHelper.getInstance(CommodityDetailActivity.this).sendSessionMessage(1, map);
                    break;
                case 2://微信朋友圈
                    WXShareHelper.getInstance(CommodityDetailActivity.this).sendTimeLineMessage(1, map);
                    break;
                case 3://新浪微博
                    WBShareHelper.getInstance(CommodityDetailActivity.this).sendMessage(CommodityDetailActivity.this, map, 1);
                    break;
                case 4://QQ
                    QQShareHelper.getInstance(CommodityDetailActivity.this)
                            .sendMessage(CommodityDetailActivity.this,
                                    1, map);
                    break;
                case 0://本机好友
                    Intent friendPickIntent = new Intent(CommodityDetailActivity.this, FriendPickActivity.class);
                    friendPickIntent.putExtra("show_tribe", true);
                    // The picker is asked to include tribes, which can come back as tribe_id.
                    CommodityDetailActivity.this.present(friendPickIntent, FRIEND_PICK_REQUEST);
                    break;
                case 5://删除
                    deleteManager.cid = YuetuApplication.getInstance().user.getCid();
                    deleteManager.id = appointmentGetManager.id;
                    deleteManager.loadData();
                    break;
                case 6://举报
                    reportManager.type = "约会";
                    reportManager.targetId = appointmentGetManager.id;
                    reportManager.loadData();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // super.onClick runs first; the cases below act only on this screen's views.
        switch (v.getId()) {
            case R.id.av_commodity_detail://点开用户信息
                if (v.getTag() instanceof String) {
                    PersonMomentActivity2.push(this, (String) v.getTag(), null, null);
                }
                break;
            case R.id.tv_commodity_entry://参与
                // The whole data map goes to the entry screen as a Serializable; nothing happens
                // until data has loaded.
                if (appointmentGetManager.getRespDto().get("Data") instanceof Map) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("commodity", (Serializable) appointmentGetManager.getRespDto().get("Data"));
                    Intent intent = new Intent(this, CommodityEntryActivity.class);
                    intent.putExtras(bundle);
                    push(intent, ENTRY_REQUEST);
                }
                break;
            case R.id.iv_commodity_image://点击相册
                if (v.getTag() instanceof String) {
                    // Wraps the single tagged URL in a one-item gallery.
                    ArrayList<String> itemList = new ArrayList<>();
                    itemList.add((String) v.getTag());
                    PhotoBrowserActivity.open(this, itemList.get(0), itemList);
                }
                break;
            case R.id.ll_commodity_location://跳转到位置
                // Reachable only when render attached the listener, i.e. both coordinates are
                // non-empty. Both are passed on as text, whether sent as strings or numbers.
                PoiDetailActivity.push(this, (String) response.get("Address"),
                        String.valueOf(response.get("Latitude")), String.valueOf(response.get("Longitude")));
                break;
            case R.id.view_entry://参与人头像点击
                // Browsing the member list requires login.
                if (YuetuApplication.getInstance().shouldLogin(this)) {
                    return;
                }

                if (appointmentGetManager.getRespDto().get("Data") instanceof Map) {
                    Map data = (Map) appointmentGetManager.getRespDto().get("Data");
                    if (data.get("Members") instanceof ArrayList) {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("user_list", (ArrayList) data.get("Members"));
                        Intent intent = new Intent(this, EntryUserActivity.class);
                        intent.putExtras(bundle);
                        push(intent);
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // pressBack is given ENTRY_REQUEST, but the pop still returns resultCode.
        if (requestCode == ENTRY_REQUEST && resultCode == RESULT_OK) {
            pressBack(ENTRY_REQUEST);
        }

        // A missing tribe_id reads as -1, which means the friend picker returned a single user;
        // pick_id and pick_name then address a one-to-one message.
        if (requestCode == FRIEND_PICK_REQUEST && resultCode == RESULT_OK && data != null && appointmentGetManager.getRespDto().get("Data") instanceof Map) {
            Map object = (Map) appointmentGetManager.getRespDto().get("Data");

            long tribeId = data.getLongExtra("tribe_id", -1L);
            YuetuMessageBody yuetuMessageBody = new YuetuMessageBody();
            yuetuMessageBody.setCommodityData(object);
            if (tribeId != -1L) {//群消息
                OpenImManager.getInstance().sendTribeMessage(this, yuetuMessageBody, tribeId);
            } else {//单聊消息
                OpenImManager.getInstance().sendP2PMessage(this, yuetuMessageBody, data.getStringExtra("pick_id"), data.getStringExtra("pick_name"));
            }
        }
    }

    @Override
    public void pressBack(int code) {
        super.pressBack(code);
        pop(null, resultCode);
    }

    @Override
    public int contentView() {
        return R.layout.activity_commodity_detail;
    }
}
