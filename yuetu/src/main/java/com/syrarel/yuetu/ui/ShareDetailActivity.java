/*
 * Shows one shared item that arrives in the launching intent as a serializable "param_data" extra.
 * From this screen the viewer can share the item, open its address, list its members, collect it,
 * message its creator, start an engagement or apply to join. onCreateDone checks the extra, looks
 * up and wires the views, then initPageData fills them all from that single data object and
 * checkJoinState sets up the join button. Clicks reach doClickEvent by view id. The favourite
 * icon's tag holds the collection state, with -1 meaning not collected, and both the click handler
 * and defaultBackHandle read that tag.
 */
package com.syrarel.yuetu.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syrarel.acommon.kits.StringKit;
import com.syrarel.yuetu.R;
import com.syrarel.yuetu.component.CircleImageView;
import com.syrarel.yuetu.component.ShowBigPicActivity;
import com.syrarel.yuetu.dao.FriendDao;
import com.syrarel.yuetu.dao.LoginUserDao;
import com.syrarel.yuetu.dto.BigImageDto;
import com.syrarel.yuetu.dto.ShareToFriendDto;
import com.syrarel.yuetu.kits.CommonKit;
import com.syrarel.yuetu.openim.OpenIMManager;
import com.syrarel.yuetu.responsedto.ShareDetailInfoData;
import com.syrarel.yuetu.responsedto.ShareMemberInfo;
import com.syrarel.yuetu.utils.DateTimeUtils;
import com.syrarel.yuetu.utils.OSSUtil;
import com.syrarel.yuetu.utils.StringUtils;
import com.syrarel.yuetu.utils.TourViewUtil;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

public class ShareDetailActivity extends BaseCanBackActivity {

    private ImageView ivImg;
    private CircleImageView ivCreateImg;
    private TextView tvCreateName;
    private TextView tvCreateTime;
    private TextView tvCreateNameExtra;
    private TextView tvTitle;
    private TextView tvAddress;
    private TextView tvAddressDetail;
    private TextView tvAddressDes;
    private TextView tvFee;
    private TextView tvPeoMax;
    private TextView tvPeoNum;
    private LinearLayout llMemberImgs;
    private TextView tvTime;
    private LinearLayout llDetailContent;
    private Button btnOrder;
    private ImageView ivFavorite;
    private ImageView ivSendMsg;

    /**
     * Set once in onCreateDone from the intent; every other method reads it without a null check,
     * so none of them may run before that assignment.
     */
    private ShareDetailInfoData data = null;

    @Override
    public int getLayoutId() {
        return R.layout.activity_share_detail;
    }

    @Override
    protected void doCreateEvent(Bundle savedInstanceState) {
        super.doCreateEvent(savedInstanceState);
        setImmerseLayout(findViewById(R.id.rl_title), 0);
    }

    @Override
    protected void onCreateDone() {
        super.onCreateDone();
        // A missing intent, a missing extra or an extra of another type closes the screen before
        // any view is looked up, so in that case all view fields stay null.
        if (getIntent() == null || getIntent().getSerializableExtra("param_data") == null || !(getIntent().getSerializableExtra("param_data") instanceof ShareDetailInfoData)) {
            finish();
            return;
        }

        data = (ShareDetailInfoData) getIntent().getSerializableExtra("param_data");
        ivImg = (ImageView) findViewById(R.id.iv_img);
        ivCreateImg = (CircleImageView) findViewById(R.id.iv_create_img);
        tvCreateName = (TextView) findViewById(R.id.tv_create_name);
        tvCreateTime = (TextView) findViewById(R.id.tv_create_time);
        tvCreateNameExtra = (TextView) findViewById(R.id.tv_create_name_extra);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvAddress = (TextView) findViewById(R.id.tv_address);
        tvAddressDetail = (TextView) findViewById(R.id.tv_address_detail);
        tvAddressDes = (TextView) findViewById(R.id.tv_address_des);
        tvFee = (TextView) findViewById(R.id.tv_fee);
        tvPeoMax = (TextView) findViewById(R.id.tv_peo_max);
        tvPeoNum = (TextView) findViewById(R.id.tv_peo_num);
        llMemberImgs = (LinearLayout) findViewById(R.id.ll_member_imgs);
        tvTime = (TextView) findViewById(R.id.tv_time);
        llDetailContent = (LinearLayout) findViewById(R.id.ll_detail_content);
        btnOrder = (Button) findViewById(R.id.btn_order);
        tvAddress.setOnClickListener(this);

        llMemberImgs.setOnClickListener(this);
        ivFavorite = (ImageView) findViewById(R.id.iv_favorite);
        ivFavorite.setOnClickListener(this);
        ivSendMsg = (ImageView) findViewById(R.id.iv_message);
        ivSendMsg.setOnClickListener(this);

        setOnClickListener(R.id.ll_launch_date);
        setOnClickListener(R.id.btn_order);
        setOnClickListener(R.id.iv_share);
        // initPageData reads both data and every view field, so it has to come after all the
        // lookups above.
        initPageData();
    }

    private void initPageData() {
        // The raw collected value is kept on the icon as its tag so later taps and the back
        // handler can read it; any value other than -1 counts as collected and shows the filled
        // icon.
        ivFavorite.setTag(data.getHasCollected());
        if (data.getHasCollected() != -1) {
            ivFavorite.setImageResource(R.drawable.icons_shoucang_click);
        }
        // Only the first picture is shown, and only that one goes to the full-screen gallery, as a
        // one-item list opened at index 0.
        if (data.getPictures() != null && data.getPictures().size() > 0) {
            CommonKit.showImage(ivImg, OSSUtil.getImageUrl(data.getPictures().get(0)));

            final List<BigImageDto> imgList = new ArrayList<BigImageDto>();
            imgList.add(new BigImageDto(data.getTitle(),OSSUtil.getImageUrl(data.getPictures().get(0))));
            final ShowBigPicActivity.ImageParam imageParam = new ShowBigPicActivity.ImageParam(0,imgList,false);
            ivImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TourViewUtil.showBigPicGallery(ShareDetailActivity.this,imageParam);
                }
            });
        }
        if (StringUtils.isNotBlank(data.getCreater().getHeadimg())) {
            CommonKit.showImage(ivCreateImg, data.getCreater().getHeadimg());
        }
        tvCreateName.setText(data.getCreater().getName());
        tvCreateTime.setText(DateTimeUtils.getTimeElapse(data.getCreateAt()));
        // The relation line shows only when the creator's customer id differs from the login one,
        // the creator is not a friend and data.noFirstFriends() is false; the text then names the
        // first entry of the creator's first-friend list.
        if (!LoginUserDao.getLoginCustomerId().equals(data.getCreater().getCustomerID()) && !FriendDao.getInstance().isFriend(data.getCreater().getID()) && !data.noFirstFriends()){
            tvCreateNameExtra.setVisibility(View.VISIBLE);
            tvCreateNameExtra.setText(MessageFormat.format(getString(R.string.friend_relation_chain),data.getCreater().getFirstFriends().get(0).getName()));
        }else{
            tvCreateNameExtra.setVisibility(View.GONE);
        }
        tvTitle.setText(data.getTitle());
        tvAddress.setText(data.getCountyName());
        tvAddressDetail.setText(data.getCityName());
        tvAddressDes.setText(getString(R.string.lbl_count,data.getDetailAddress()));
        // A blank fee, or one that parses to zero such as "0.00", shows the free-charge text;
        // otherwise fee and unit fill the price pattern.
        if (!StringKit.isNotBlank(data.getFee()) || Double.valueOf(data.getFee()) == 0)
            tvFee.setText(getString(R.string.free_charge));
        else
            tvFee.setText(MessageFormat.format(getString(R.string.share_price), data.getFee(), data.getUnit()));

        // A person limit of 0 is treated as no limit: the max line shows the no-limit text and the
        // count line uses the pattern with the joined count only; with limit 10 and 3 joined, the
        // other pattern gets 3 and 10.
        if (data.getPersonLimit() == 0) {
            tvPeoMax.setText(getString(R.string.no_limit));
        }else{
            tvPeoMax.setText(MessageFormat.format(getString(R.string.share_people_max),String.valueOf(data.getPersonLimit())));
        }

        if (data.getPersonLimit() == 0)  {
            tvPeoNum.setText(MessageFormat.format(getString(R.string.share_member_info2), data.getHasJoinCount()));
        }else{
            tvPeoNum.setText(MessageFormat.format(getString(R.string.share_member_info1), data.getHasJoinCount(), data.getPersonLimit()));
        }

        // At most seven views are added: members at indices 0 to 5 get their head image, and if a
        // seventh member exists its slot shows the "more" image and the loop stops; 9 members give
        // 6 heads plus the more icon.
        if (data.getMembers() != null && data.getMembers().size() > 0) {
            llMemberImgs.setVisibility(View.VISIBLE);
            for (int i = 0; i < data.getMembers().size(); i++) {
                ImageView mImageView = (ImageView) LayoutInflater.from(this).inflate(R.layout.item_member_img, llMemberImgs, false);
                if (i == 6) {
                    // 显示更多，点开更多进去显示所有
                    mImageView.setImageResource(R.drawable.user_header_more);
                    llMemberImgs.addView(mImageView);
                    break;
                } else {
                    CommonKit.showImage(mImageView, data.getMembers().get(i)
                            .getHeadImg());
                    llMemberImgs.addView(mImageView);
                }
            }
        } else {
            llMemberImgs.setVisibility(View.GONE);
        }

        // Both this appointment text and the elapsed text above come from the creation time.
        tvTime.setText(DateTimeUtils.getTimeAppoint(data.getCreateAt()));

        showDetailContent(data.getDescriptionList(), llDetailContent);

        // With no login user both icons stay visible; the comparison uses the creator's ID against
        // the numeric user id.
        if (LoginUserDao.getLoginUser() != null && data.getCreater().getID() == LoginUserDao.getLoginUser().getUserId()) {
            // 自己发表的盛游，不能对自己进行操作
            ivSendMsg.setVisibility(View.GONE);
            ivFavorite.setVisibility(View.GONE);
        }

        checkJoinState();
    }

    /**
     * The button is made visible first so each call starts from the same state; the owner then
     * loses it, and a positive limit that is met or passed disables it with the reach-limit text,
     * e.g. limit 5 with 5 joined. A limit of 0 never disables it.
     */
    private void checkJoinState() {
        btnOrder.setVisibility(View.VISIBLE);
        if (isOwner()) {
            btnOrder.setVisibility(View.GONE);
        } else if (data.getHasJoinCount() >= data.getPersonLimit()
                && data.getPersonLimit() > 0) {
            btnOrder.setEnabled(false);
            btnOrder.setText(getString(R.string.reach_limit));
        }
    }

    @SuppressWarnings("unused")
    private boolean isJoin() {
        if (LoginUserDao.isLogined() && data.getMembers() != null && data.getMembers().size() > 0) {
            for (ShareMemberInfo m : data.getMembers()) {
                if (m.getMemberId() == LoginUserDao.getLoginUser().getUserId())
                    return true;
            }
        }
        return false;
    }

    /**
     * False when nobody is logged in or the creator is missing; otherwise compares the numeric
     * login user id with the creator's ID.
     */
    private boolean isOwner() {
        return LoginUserDao.isLogined() && data.getCreater() != null && LoginUserDao.getLoginUser().getUserId() == data.getCreater().getID();
    }

    @Override
    protected void doClickEvent(int viewId) {
        String img;
        switch (viewId) {
            case R.id.iv_share:
                 // The first picture, if any, goes with the share, and a blank fee is sent as 0.
                 img = "";
                if(data.getPictures() != null && !data.getPictures().isEmpty()){
                    img = data.getPictures().get(0);
                }
                ShareToFriendDto shareToFriendDto = new ShareToFriendDto(2, data.getId(),
                        "resource", img,
                        data.getTitle(), data.getCreateAt(), data.getCreater().getID(),
                        StringKit.isNotBlank(data.getFee()) ? Double.valueOf(data.getFee()) : 0d,data.getDetailAddress());
                showShareDialog(shareToFriendDto);
                break;
            case R.id.tv_address:
                // Without a tour address id the tap on the address does nothing.
                if(data.getTourAddressID() != null){
                    gotoAddrDetailPageById(data.getTourAddressID());
                }
                break;
            case R.id.ll_member_imgs:
                // Members, favourite, message and launch date send a logged-out user to login and
                // return without acting; share, address and order are not gated here.
                if (LoginUserDao.needLogin()) {
                    gotoLogin();
                    return;
                }
                openMemberListForShare(data.getMembers());
                break;
            case R.id.iv_favorite:
                if (LoginUserDao.needLogin()) {
                    gotoLogin();
                    return;
                }
                // A tag that is set and not -1 means collected, so the tap removes the collection;
                // otherwise it adds one with the id, title and picture1 of the item, passing the
                // icon view along.
                if(ivFavorite.getTag() != null && (Integer) ivFavorite.getTag() != -1){
                    delCollection(ivFavorite);
                }else {
                    addShareCollection(data.getId(),ivFavorite,data.getTitle(),null,data.getPicture1());
                }
                break;
            case R.id.iv_message:
                if (LoginUserDao.needLogin()) {
                    gotoLogin();
                    return;
                }

                OpenIMManager.getInstance().openYuetuChattingActivity(this, data.getCreater().getCustomerID());
                break;
            case R.id.ll_launch_date:
                if (LoginUserDao.needLogin()) {
                    gotoLogin();
                    return;
                }
                Intent intent = new Intent(this, LaunchEngagementActivity.class);
                startActivityForResult(intent, 1);
                break;
            case R.id.btn_order:
                // The places left are passed to the apply screen: limit 8 with 3 joined passes 5,
                // while a limit of 0 is passed as 0 unchanged.
                int count = data.getPersonLimit();
                if (count > 0)
                    count = count - data.getHasJoinCount();

                ShareApplyActivity.openActivity(this, data.getId(), "resource", data.getCreater()
                        .getHeadimg(), data.getTitle(), data.getCreateAt(), data.getDetailAddress(), count);
                break;
        }
    }

    @Override
    protected void doActivityResultEvent(int requestCode, int resultCode, Intent data) {
        super.doActivityResultEvent(requestCode, resultCode, data);
        // A refresh-share result code ends handling before the request switch, so no request code
        // is looked at for it.
        if (resultCode == RLT_CODE_REFRESH_SHARE) {
            return;
        }

        switch (requestCode) {
            case REQ_SHARE_SELECT_FRIEND:
                if (resultCode == Activity.RESULT_OK) {
                    // The parameter here shadows the data field, so sendToFriend receives the
                    // intent returned by the friend picker.
                    sendToFriend(data);
                }
                break;
        }
    }

    @Override
    protected void defaultBackHandle() {
        // The back result follows the tag: collected gives RLT_CODE_GO_BACK, anything else
        // RLT_CODE_REFRESH_PRAISE, both with the base class's resultIntent.
        if(ivFavorite.getTag() != null && (Integer) ivFavorite.getTag() != -1){
            setResult(RLT_CODE_GO_BACK,resultIntent);
        }else {
            setResult(RLT_CODE_REFRESH_PRAISE,resultIntent);
        }
        finish();
    }
}
