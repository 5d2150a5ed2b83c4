/*
 * Shows one engagement passed in as the parameter DTO and lets the user share it, message the
 * creator, collect it, open its place, view members and sign up. onCreateDone binds the views and
 * listeners once, then initPageData fills them from the data field. refreshData replaces that
 * field with a fresh server copy and runs initPageData again; this happens when a child screen
 * returns the refresh result code. The collection state is kept in the praise icon's tag, which
 * both the click handler and the back handler read.
 */
package com.syrarel.yuetu.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syrarel.acommon.http.BaseResponseListener;
import com.syrarel.acommon.kits.ImageKit;
import com.syrarel.acommon.kits.MessageKit;
import com.syrarel.acommon.kits.RequestKit;
import com.syrarel.yuetu.AppConst;
import com.syrarel.yuetu.AppUrls;
import com.syrarel.yuetu.R;
import com.syrarel.yuetu.component.CircleImageView;
import com.syrarel.yuetu.component.ShowBigPicActivity;
import com.syrarel.yuetu.dao.FriendDao;
import com.syrarel.yuetu.dao.LoginUserDao;
import com.syrarel.yuetu.dto.BigImageDto;
import com.syrarel.yuetu.dto.ShareToFriendDto;
import com.syrarel.yuetu.kits.CommonKit;
import com.syrarel.yuetu.openim.OpenIMManager;
import com.syrarel.yuetu.requestdto.GetAppointmentReqDto;
import com.syrarel.yuetu.responsedto.AppointmentInfoData;
import com.syrarel.yuetu.responsedto.EngagementMemberInfo;
import com.syrarel.yuetu.responsedto.GetAppointmentRespDto;
import com.syrarel.yuetu.responsedto.TourInfoDto;
import com.syrarel.yuetu.utils.DateTimeUtils;
import com.syrarel.yuetu.utils.ImageViewUtil;
import com.syrarel.yuetu.utils.OSSUtil;
import com.syrarel.yuetu.utils.StringUtils;
import com.syrarel.yuetu.utils.TourViewUtil;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 约详细界面
 * 
 */
public class EngagementDetailActivity extends BaseCanBackActivity {
    private ImageView ivCoverImg;
    private CircleImageView ivHeadImg;
    private TextView tvUserName;
    private TextView tvPublishTime;
    private TextView tvUserCommend;
    private TextView tvEngagementTitle;
    private TextView tvEngagementTime;
    private TextView tvEngagementPlace;
    private TextView tvEngagementPrice;
    private TextView tvEngagementMemberInfo;
    private LinearLayout llMembers;
    private LinearLayout llEngagementDetailContent;
    private TextView tvSignUp;
    private ImageView ivSendMsg = null;
    private ImageView ivPraise = null;
    private ImageView ivShare = null;
    /**
     * The engagement being shown; it is set from the parameter DTO and replaced each time
     * refreshData succeeds.
     */
    private AppointmentInfoData data = null;
    private List<BigImageDto> imageList = null;// 点击图片后的大图列表

    @Override
    public int getLayoutId() {
        return R.layout.activity_engagement_detail;
    }

    @Override
    protected void doCreateEvent(Bundle savedInstanceState) {
        super.doCreateEvent(savedInstanceState);
        setImmerseLayout(findViewById(R.id.rl_title), 0);
    }

    @Override
    public String getScreenId() {
        return null;
    }

    @Override
    protected void onCreateDone() {
        super.onCreateDone();

        // Without a parameter DTO there is nothing to show, so the screen closes before any view
        // lookup or cast.
        if (getIntent() == null || null == getParameterDto()) {
            finish();
            return;
        }

        data = (AppointmentInfoData) getParameterDto();
        // 获取页面控件
        ivCoverImg = (ImageView) findViewById(R.id.iv_cover_img);
        ivHeadImg = (CircleImageView) findViewById(R.id.iv_head_img);
        tvUserName = (TextView) findViewById(R.id.tv_user_name);
        tvPublishTime = (TextView) findViewById(R.id.tv_time);
        tvUserCommend = (TextView) findViewById(R.id.tv_user_commend);
        tvEngagementTitle = (TextView) findViewById(R.id.tv_engagement_title);
        tvEngagementTime = (TextView) findViewById(R.id.tv_engagement_time);
        tvEngagementPlace = (TextView) findViewById(R.id.tv_engagement_place);
        tvEngagementPrice = (TextView) findViewById(R.id.tv_engagement_price);
        tvEngagementMemberInfo = (TextView) findViewById(R.id.tv_engagement_member);
        llMembers = (LinearLayout) findViewById(R.id.ll_member_imgs);
        llEngagementDetailContent = (LinearLayout) findViewById(R.id.ll_engagement_detail_content);
        tvSignUp = (TextView) findViewById(R.id.tv_sign_up);
        ivSendMsg = (ImageView) findViewById(R.id.iv_send_msg);
        ivPraise = (ImageView) findViewById(R.id.iv_praise);
        ivShare = (ImageView) findViewById(R.id.iv_share);

        ivSendMsg.setOnClickListener(this);
        ivPraise.setOnClickListener(this);
        ivShare.setOnClickListener(this);
        // For a private engagement the share icon is hidden from everyone except its creator, and
        // the click handler itself does not check the type.
        if (AppConst.ESType.Private.toString().equalsIgnoreCase(data.getType()) && !isOwner()) {
            ivShare.setVisibility(View.GONE);
        }
        ivHeadImg.setOnClickListener(this);
        llMembers.setOnClickListener(this);
        tvSignUp.setOnClickListener(this);

        ImageViewUtil.addTouchDrak(ivSendMsg);
        ImageViewUtil.addTouchDrak(ivPraise);
        ImageViewUtil.addTouchDrak(ivShare);

        initPageData();
    }

    private void initPageData() {
        // 判断是否收藏，并设置收藏状态
        ivPraise.setTag(data.getHasCollected());
        if (data.getHasCollected() != -1) {
            ivPraise.setImageResource(R.drawable.icons_shoucang_click);
        }

        // Only the first picture is used: it becomes the cover, and the gallery opened on tap
        // holds just that one image, starting at index 0.
        if (data.getPictures() != null && data.getPictures().size() > 0) {
            CommonKit.showImage(ivCoverImg, OSSUtil.getImageUrl(data.getPictures().get(0)));

            final List<BigImageDto> imgList = new ArrayList<BigImageDto>();
            imgList.add(new BigImageDto(data.getTitle(), OSSUtil
                .getImageUrl(data.getPictures().get(0))));

            final ShowBigPicActivity.ImageParam imageParam = new ShowBigPicActivity.ImageParam(0, imgList, false);
            ivCoverImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TourViewUtil.showBigPicGallery(EngagementDetailActivity.this, imageParam);
                }
            });
        }

        if (StringUtils.isNotBlank(data.getHeadimg())) {
            CommonKit.showImage(ivHeadImg, data.getHeadimg());
        }
        tvUserName.setText(data.getCreater() != null ? data.getCreater().getName() : "");
        tvPublishTime.setText(DateTimeUtils.getTimeElapse(data.getCreateAt()));

        // The friend-chain hint is shown only when there is a creator, the creator is not the
        // logged-in customer, is not already a friend, and noFirstFriends() is false; the hint
        // names the first entry of the creator's first-friends list.
        if (data.getCreater() != null
            && !LoginUserDao.getLoginCustomerId().equals(data.getCreater().getCustomerID())
            && !FriendDao.getInstance().isFriend(data.getCreater().getID())
            && !data.noFirstFriends()) {
            tvUserCommend.setVisibility(View.VISIBLE);
            tvUserCommend.setText(MessageFormat.format(getString(R.string.friend_relation_chain),
                data.getCreater().getFirstFriends().get(0).getName()));
        }else{
            tvUserCommend.setVisibility(View.GONE);
        }
        tvEngagementTitle.setText(data.getTitle());
        tvEngagementTime.setText(data.getDateTime());
        tvEngagementPlace.setText(data.getAddress());
        // The place text is clickable when either a tour address id or a POI id exists; otherwise
        // only the map icon is swapped and the text stays inert.
        if (data.getTourAddressID() != null || StringUtils.isNotBlank(data.getPoiid())) {
            tvEngagementPlace.setOnClickListener(this);
        } else {
            ImageView iconAddress = (ImageView) findViewById(R.id.iv_address_icon);
            iconAddress.setImageBitmap(ImageKit.readBitMap(this, R.drawable.icons_gx_map));
        }

        // A single fee of exactly zero is shown as free; any other value is formatted into the
        // price string.
        if (data.getSingleFee().doubleValue() == 0) {
            tvEngagementPrice.setText(getString(R.string.free_charge));
        } else {
            tvEngagementPrice.setText(MessageFormat.format(
                getString(R.string.engagement_price), data.getSingleFee()));
        }
        // A person limit of 0 means no cap, so only the member count is shown; with 3 members and
        // a limit of 10, the other format receives both 3 and 10.
        if (data.getPersonLimit().intValue() == 0) {
            tvEngagementMemberInfo.setText(MessageFormat.format(
                getString(R.string.engagement_member_info2), data.getHasMembers()));
        } else {
            tvEngagementMemberInfo.setText(MessageFormat.format(
                getString(R.string.engagement_member_info1), data.getHasMembers(),
                data.getPersonLimit()));
        }

        if (data.getMembers() != null && data.getMembers().size() > 0) {
            llMembers.setVisibility(View.VISIBLE);
            // The old avatars are cleared first because refreshData calls initPageData again on
            // the same views.
            llMembers.removeAllViews();

            for (int i = 0; i < data.getMembers().size(); i++) {
                ImageView view =
                    (ImageView) LayoutInflater.from(this).inflate(R.layout.item_member_img,
                        llMembers, false);
                // At most six avatars are drawn, and a seventh slot becomes a "more" image before
                // the loop stops. So 10 members give 6 avatars plus the more image, while exactly
                // 6 members give 6 avatars and no more image.
                if (i == 6) {
                    view.setImageResource(R.drawable.user_header_more);
                    llMembers.addView(view);
                    break;
                }
                CommonKit.showImage(view, data.getMembers().get(i).getHeadImg());
                llMembers.addView(view);
            }
            llMembers.setOnClickListener(this);
        } else {
            llMembers.setVisibility(View.GONE);
        }
        // The creator cannot message or collect their own engagement, so both icons are hidden
        // when the logged-in user id matches the creator id.
        if (LoginUserDao.getLoginUser() != null && data.getCreater() != null && data.getCreater().getID() == LoginUserDao.getLoginUser().getUserId()) {
            ivSendMsg.setVisibility(View.GONE);
            ivPraise.setVisibility(View.GONE);
        }
        checkJoinState();
        showDetailContent(data.getDescriptionList(), llEngagementDetailContent);
    }

    /**
     * Checks run in a fixed order: owner, then full capacity, then expiry, then already joined.
     * Only the first case that matches applies; the owner case hides the bottom bar, and each of
     * the others disables sign-up with its own label.
     */
    private void checkJoinState() {
        // The bar is made visible first so that a later run can show it again after an earlier run
        // hid it.
        findViewById(R.id.ll_bottom_buttons).setVisibility(View.VISIBLE);
        if (isOwner()) {
            findViewById(R.id.ll_bottom_buttons).setVisibility(View.GONE);
        } else if (data.getHasMembers() >= data.getPersonLimit() && data.getPersonLimit() > 0) {
            tvSignUp.setEnabled(false);
            tvSignUp.setText(getString(R.string.reach_limit));
        } else if (DateTimeUtils.isExpired(data.getDateTime(), data.getCurrentTime())) {
            tvSignUp.setEnabled(false);
            tvSignUp.setText(getString(R.string.lbl_content_expired));
        } else if (isJoin()) {
            tvSignUp.setEnabled(false);
            tvSignUp.setText(getString(R.string.lbl_is_join));
        }

    }

    /**
     * Returns true when a user is logged in and some member's member id equals the logged-in user
     * id; a null or empty member list gives false.
     */
    private boolean isJoin() {
        if (LoginUserDao.isLogined() && data.getMembers() != null && data.getMembers().size() > 0) {
            for (EngagementMemberInfo m : data.getMembers()) {
                if (m.getMemberId() == LoginUserDao.getLoginUser().getUserId()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns false when no user is logged in or the engagement has no creator; otherwise it
     * compares the logged-in user id with the creator id.
     */
    private boolean isOwner() {
        return LoginUserDao.isLogined() && data.getCreater() != null
            && LoginUserDao.getLoginUser().getUserId() == data.getCreater().getID();
    }

    private boolean isMember(int id) {
        for (EngagementMemberInfo m : data.getMembers()) {
            if (m.getId() == id) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void doClickEvent(int viewId) {

        switch (viewId) {
            case R.id.iv_share: {
                // An engagement without pictures is shared with an empty image string.
                String addressImg = "";
                if (data.getPictures() != null && !data.getPictures().isEmpty()) {
                    addressImg = data.getPictures().get(0);
                }
                // The share card carries the engagement id, the cover image, title, time, creator
                // id and address.
                ShareToFriendDto shareToFriendDto =
                    new ShareToFriendDto(2, data.getId(), "engagement",
                        addressImg, data.getTitle(), data.getDateTime(), data.getCreater().getID(),
                        0.0, data.getAddress());
                showShareDialog(shareToFriendDto);
            }
                break;
            case R.id.iv_send_msg: {
                // Messaging, collecting, viewing members and signing up all send a logged-out user
                // to login instead; sharing, the head image and the place work without login.
                if (LoginUserDao.needLogin()) {
                    gotoLogin();
                    return;
                }
                OpenIMManager.getInstance().openYuetuChattingActivity(this,
                    data.getCreater().getCustomerID());
            }
                break;
            case R.id.iv_praise: {
                if (LoginUserDao.needLogin()) {
                    gotoLogin();
                    return;
                }
                // A null tag or -1 means not collected, so the tap adds a collection; any other
                // tag removes it.
                if ((ivPraise.getTag() == null) || (Integer) ivPraise.getTag() == -1) {
                    addEngagementCollection(data.getId(), ivPraise, data.getTitle(), null,
                        data.getPicture1());
                } else {
                    delCollection(ivPraise);
                }
            }
                break;
            case R.id.iv_head_img: {
                gotoPerCenter(data.getCreater().getCustomerID());
            }
                break;
            case R.id.tv_engagement_place: {
                // A tour address id takes precedence. Otherwise a TourInfoDto is built from the
                // POI id, the address and a "latitude,longitude" coordinate string.
                if (data.getTourAddressID() != null) {
                    gotoAddrDetailPageById(data.getTourAddressID());
                } else if (StringUtils.isNotBlank(data.getPoiid())) {
                    TourInfoDto tour = new TourInfoDto();
                    tour.setPoiid(data.getPoiid());
                    tour.setTTAddress(data.getAddress());
                    tour.setCoordinate(data.getLatitude() + "," + data.getLongitude());
                    gotoDetailPageByPoiid(tour);
                }
            }
                break;
            case R.id.ll_member_imgs: {
                if (LoginUserDao.needLogin()) {
                    gotoLogin();
                    return;
                }
                openMemberListForEngagement(data.getMembers());
            }
                break;

            case R.id.tv_sign_up:
                if (LoginUserDao.needLogin()) {
                    gotoLogin();
                    return;
                }

                // The capacity rule from checkJoinState is checked again on click. When the
                // engagement is full, a toast is shown and checkJoinState disables the button
                // instead of the apply screen opening.
                if (data.getHasMembers() >= data.getPersonLimit() && data.getPersonLimit() > 0) {
                    MessageKit.showToast(getString(R.string.msg_engagement_over_limit));
                    checkJoinState();
                    break;
                }
                Intent joinEngagement = new Intent(this, EngagementApplyActivity.class);
                // The apply screen receives the whole engagement under the parameter_dto extra.
                joinEngagement.putExtra("parameter_dto", data);
                startActivityForResult(joinEngagement, 1);
                break;
            default:
                break;
        }
    }

    @Override
    protected void doActivityResultEvent(int requestCode, int resultCode, Intent data) {
        super.doActivityResultEvent(requestCode, resultCode, data);
        // The refresh code triggers a reload whatever the request code. Otherwise a
        // friend-selection result with RESULT_OK is shared; here data is the result Intent, not
        // the engagement field.
        if (resultCode == RLT_CODE_REFRESH_ENGAGEMENT) {
            refreshData();
        } else if (requestCode == REQ_SHARE_SELECT_FRIEND) {
            if (resultCode == RESULT_OK) {
                sendToFriend(data);
            }
        }
    }

    /**
     * The session id and customer id are added only when a user is logged in, so the reload also
     * runs for anonymous users.
     */
    private void refreshData() {
        GetAppointmentReqDto reqDto = new GetAppointmentReqDto();
        if (LoginUserDao.isLogined()) {
            reqDto.setSessionId(LoginUserDao.getLoginUser().getSessionId());
            reqDto.setCid(LoginUserDao.getLoginUser().getUserId());
        }
        reqDto.setId(data.getId());
        RequestKit.sendGetRequest(AppUrls.APPOINTMENT_GET, reqDto,
            new BaseResponseListener<GetAppointmentRespDto>(this) {
                @Override
                protected void processSuccess(GetAppointmentRespDto responseDto) {
                    // The engagement field is replaced before initPageData runs, so the rebuilt
                    // page reads the new copy.
                    data = responseDto.getData();
                    initPageData();
                }
            });
    }

    @Override
    protected void defaultBackHandle() {

        // Back reports the refresh-praise code when the engagement is not collected and the
        // go-back code when it is; resultIntent is not set in this class.
        if ((ivPraise.getTag() == null) || (Integer) ivPraise.getTag() == -1) {
            setResult(RLT_CODE_REFRESH_PRAISE, resultIntent);
        } else {
            setResult(RLT_CODE_GO_BACK, resultIntent);
        }
        finish();
    }

}
