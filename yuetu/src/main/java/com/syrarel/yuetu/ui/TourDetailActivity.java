/*
 * Shows a single tour entry in a header above a comment list loaded from the server, and handles
 * commenting, replying, deleting comments and the tour, support, sharing and reporting. The tour
 * arrives as the "tour_detail_dto" extra of the parameter DTO. onCreateDone binds the header from
 * mTour and then calls doListComment, and every later handler reads mTour, so each depends on that
 * setup having worked. Menus are separate activities started for result, and doActivityResultEvent
 * dispatches on the request and result codes. commentId carries the chosen comment from the list
 * click to deleteTourComment across that round trip, and each successful send or delete reloads
 * the comments through doListComment.
 */
package com.syrarel.yuetu.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.syrarel.acommon.BuildConfig;
import com.syrarel.acommon.dto.ParameterDto;
import com.syrarel.acommon.dto.RequestDto;
import com.syrarel.acommon.http.BaseResponseListener;
import com.syrarel.acommon.kits.GsonKit;
import com.syrarel.acommon.kits.MessageKit;
import com.syrarel.acommon.kits.RequestKit;
import com.syrarel.yuetu.AppUrls;
import com.syrarel.yuetu.R;
import com.syrarel.yuetu.adapter.TourCommentListAdapter;
import com.syrarel.yuetu.component.FeedPictureShowView;
import com.syrarel.yuetu.dao.LoginUserDao;
import com.syrarel.yuetu.dto.BigImageDto;
import com.syrarel.yuetu.dto.LoginUserDto;
import com.syrarel.yuetu.dto.ShareInfoDto;
import com.syrarel.yuetu.kits.CommonKit;
import com.syrarel.yuetu.requestdto.CancelCommentReqDto;
import com.syrarel.yuetu.requestdto.DelTourReqDto;
import com.syrarel.yuetu.requestdto.GetCommendReqDto;
import com.syrarel.yuetu.requestdto.ReportTourReqDto;
import com.syrarel.yuetu.requestdto.SendCommentReqDto;
import com.syrarel.yuetu.responsedto.BaseRespDto;
import com.syrarel.yuetu.responsedto.DelTourRespDto;
import com.syrarel.yuetu.responsedto.GetCommendRespDto;
import com.syrarel.yuetu.responsedto.TourInfoDto;
import com.syrarel.yuetu.ui.dialog.ShareDialogActivity;
import com.syrarel.yuetu.ui.dialog.TourCommentMenuActivity;
import com.syrarel.yuetu.ui.dialog.TourMenuActivity;
import com.syrarel.yuetu.ui.share.ShareCallback;
import com.syrarel.yuetu.ui.share.ShareUtils;
import com.syrarel.yuetu.ui.view.ImMessageInputBox;
import com.syrarel.yuetu.ui.view.ImMessageInputBoxListener;
import com.syrarel.yuetu.utils.DateTimeUtils;
import com.syrarel.yuetu.utils.StringUtils;
import com.syrarel.yuetu.utils.TourViewUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 足迹详细页
 */
public class TourDetailActivity extends BaseCanBackActivity implements ImMessageInputBoxListener {
    protected final String TAG = getClass().getSimpleName();

    /** 图片显示组件. */
    private FeedPictureShowView  mPictureView = null;

    private TextView                      tvCusName;

    protected ImageView                   ivCusHeadImg;
    protected TextView                    tvUpdTime;
    protected TextView                    tvDes;

    protected ImageView                   ivIconMap;
    protected TextView                    tvAddress;

    protected TextView                    tvSupportCount;
    protected TextView                    tvCommentCount;

    protected ImMessageInputBox           mMessageInputBox;

    private TourCommentListAdapter        mAdapter;
    protected ListView                    lv_my_tour_comment;

    /**
     * Id of the comment picked in the list. It is set just before the comment menu opens and read
     * by deleteTourComment when that menu returns a delete result.
     */
    private String                        commentId;
    /**
     * Tour being shown, taken from the launch parameters in onCreateDone; it stays null until
     * then.
     */
    private TourInfoDto                   mTour;

    @Override
    public int getLayoutId() {
        return R.layout.activity_tour_detail;
    }

    @Override
    protected void doCreateEvent(Bundle savedInstanceState) {
        // Runs the base setup first, then fits the header layout under the immersive status bar.
        super.doCreateEvent(savedInstanceState);
        //05.状态栏
        setImmerseLayout(findViewById(R.id.rl_header), 0);
    }

    @Override
    protected void onCreateDone() {
        super.onCreateDone();

        // The header layout is added with isSelectable false before any adapter is set, so it
        // scrolls with the comments but never fires an item click.
        lv_my_tour_comment = (ListView) findViewById(R.id.lv_my_tour_comment);

        //add header 封装headerview
        lv_my_tour_comment.addHeaderView(LayoutInflater.from(this).inflate(R.layout.item_tour_detail_header, null), null, false);
        //38.原作者
        tvCusName = (TextView) findViewById(R.id.tv_tt_cus_name);
        //03.原作者头像
        ivCusHeadImg = (ImageView) findViewById(R.id.iv_tt_cus_head_img);
        //02.时间
        tvUpdTime = (TextView) findViewById(R.id.tv_tt_upd_time);
        //01.文字
        tvDes = (TextView) findViewById(R.id.tv_tt_des);

        //06.图片
        mPictureView = (FeedPictureShowView) findViewById(R.id.ll_image_view_layout);

        //13.地址icon
        ivIconMap = (ImageView) findViewById(R.id.iv_icon_map);
        //12.地址
        tvAddress = (TextView) findViewById(R.id.tv_tt_address);

        //14.赞图标
        //15.赞数量
        tvSupportCount = (TextView) findViewById(R.id.tv_tt_support_count);

        //16.评论图标
        //17.评论数
        tvCommentCount = (TextView) findViewById(R.id.tv_tt_comment_count);

        //18.菜单
        findViewById(R.id.tv_menu).setOnClickListener(this);

        //设置控件属性、赋值
        try {
            // Every step that reads the launch parameters sits inside this try. If one throws, for
            // example because the extra is missing, the rest of the binding and the comment load
            // are skipped and the error is logged, while the avatar click, input box and close
            // button below are still set up.
            ParameterDto parameterDto = (ParameterDto) getParameterDto();
            if (BuildConfig.DEBUG) {
                // The whole parameter DTO is dumped as JSON only when the BuildConfig imported
                // from the common library reports a debug build.
                Log.d(TAG, "parameterDto = " + GsonKit.toJson(parameterDto));
            }

            //-1.获取足迹传递
            mTour = (TourInfoDto) parameterDto.getExtra("tour_detail_dto");

            //38.原作者
            tvCusName.setText(mTour.getCustomerResult().getName());
            //03.原作者头像
            if (StringUtils.isNotEmpty(mTour.getCustomerResult().getHeadimg())) {
                // Loads the avatar from its path when one is given; an empty path falls back to
                // the bundled header_bg image.
                CommonKit.showImage(ivCusHeadImg, mTour.getCustomerResult().getHeadimg());
            } else {
                ivCusHeadImg.setImageResource(R.drawable.header_bg);
            }
            ivCusHeadImg.setOnClickListener(this);

            //02.时间
            tvUpdTime.setText(DateTimeUtils.getTimeElapse(mTour.getTTUpdateTime().longValue()));
            //01.文字
            tvDes.setText(mTour.getTTDes());

            //06.图片
            List<BigImageDto> imageList = new ArrayList<BigImageDto>();
            // Each tour image becomes one BigImageDto holding its name plus a full-size and a
            // small path. Both paths are built from the image's customer ID, tour ID and the
            // matching file name.
            for (int i = 0; i < mTour.getImageList().size(); i++) {
                TourInfoDto.ImageListData image = mTour.getImageList().get(i);
                imageList.add(new BigImageDto(
                        image.getImageName(),
                        TourViewUtil.buildImagePath(
                                image.getCustomerID(),
                                image.getTourID(),
                                image.getImageName()),
                        TourViewUtil.buildImagePath(
                                image.getCustomerID(),
                                image.getTourID(),
                                image.getImageNameSmall())));
            }
            // A tour without images passes an empty list here.
            mPictureView.setImages(imageList);

            //14.赞图标
            //15.赞数量
            tvSupportCount.setText(mTour.getSuportCount() + "");
            // A non-blank support id draws the support label in its marked state, otherwise in its
            // plain state; the count always comes from the tour.
            if (StringUtils.isNotBlank(mTour.getSuportId())) {
                TourViewUtil.drawSuportImage(tvSupportCount, true, mTour.getSuportCount(), getString(R.string.lbl_support));
            } else {
                TourViewUtil.drawSuportImage(tvSupportCount, false, mTour.getSuportCount(), getString(R.string.lbl_support));
            }
            tvSupportCount.setOnClickListener(this);

            //16.评论图标
            //17.评论数
            tvCommentCount.setText(getString(R.string.lbl_comment)
                    + (mTour.getCommentCount() > 0 ? String.valueOf(mTour.getCommentCount()) : ""));
            // The comment label shows the count only when it is positive: with 3 comments it reads
            // the label followed by "3", and with 0 it shows the label alone. Tapping it opens the
            // keyboard.
            tvCommentCount.setOnClickListener(this);

            //12.地址
            //POIID が　無し場合、地図や、住所を非表示とする。
            if (StringUtils.isNotBlank(mTour.getPoiid())) {
                //13.地址icon
                ivIconMap.setVisibility(View.VISIBLE);
                // Address and map icon become clickable only when the tour has a POI id. Without
                // one the icon is made INVISIBLE, so it keeps its space, and the address text is
                // left unset with no click handler.
                tvAddress.setText(mTour.getTTAddress());
                tvAddress.setOnClickListener(this);
                ivIconMap.setOnClickListener(this);
            } else {
                //13.地址icon
                ivIconMap.setVisibility(View.INVISIBLE);
            }

            //-1.LISTVIEW
            doListComment();
        } catch (Exception ex) {
            Log.e("yuetu.app", "足迹详细页异常。", ex);
        }

        // 04.用户名
        ivCusHeadImg.setOnClickListener(this);

        //评论按钮
        initMessageInputToolBox();

        //关闭
        setBackButton(findViewById(R.id.btn_close));
    }

    /**
     * -1.LISTVIEW
     */
    private void doListComment() {
        // Asks the server for the current tour's comments. On success the adapter is rebuilt from
        // scratch, so each reload replaces the whole list instead of appending to it.
        GetCommendReqDto reqDto = new GetCommendReqDto();
        reqDto.setTid(mTour.getTourID());
        sendGetRequest(AppUrls.COMMONUTILS_GETCOMMEND, reqDto,
                new BaseResponseListener<GetCommendRespDto>(this) {
                    @Override
                    protected void processSuccess(GetCommendRespDto responseDto) {
                        List<GetCommendRespDto.GetCommendData> commendList = responseDto.getData();
                        // The adapter is handed the message input box. A non-blank tag left on
                        // that box is later sent by onSendText as the reply target.
                        mAdapter = new TourCommentListAdapter(TourDetailActivity.this, commendList,
                                mMessageInputBox);
                        lv_my_tour_comment.setAdapter(mAdapter);

                        // With no comments, whether the list is null or empty, focus goes straight
                        // to the input box and the soft keyboard opens.
                        if (commendList == null || commendList.size() == 0) {
                            mMessageInputBox.getEditText().requestFocus();
                            mMessageInputBox.showSoftInput();
                        }

                        //评论点击事件
                        lv_my_tour_comment.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position,
                                                    long id) {
                                // 如果用户未登录，则直接跳转到登录页面
                                if (LoginUserDao.needLogin()) {
                                    gotoLogin();
                                    return;
                                }

                                // Because the list has a header, getItemAtPosition goes through
                                // the header-aware adapter: position 1 maps to the first comment.
                                GetCommendRespDto.GetCommendData commentData = (GetCommendRespDto.GetCommendData) parent
                                        .getItemAtPosition(position);
                                //如果コメント作者または足跡の作者　为当前追忆者，则コメント削除框显示
                                if (LoginUserDao.getLoginUser().getCustomerID()
                                        .equals(commentData.getCustomerID())
                                        || LoginUserDao.getLoginUser().getCustomerID()
                                        .equals(mTour.getCustomerID())) {

                                    // The comment menu opens only when the logged-in customer
                                    // wrote the comment or the tour. Taps by anyone else are
                                    // ignored.
                                    commentId = commentData.getTTCID();
                                    //ここは　评论削除する
                                    showCommentMenu();
                                }
                            }
                        });

                    }
                });

    }

    @Override
    protected void doClickEvent(int viewId) {
        // Dispatches the clicks registered in onCreateDone. The avatar and support actions first
        // send an anonymous user to login.
        switch (viewId) {
            //18.菜单
            case R.id.tv_menu:
                showMenu();
                break;
            //03.原作者头像
            //04.用户名
            case R.id.iv_tt_cus_head_img:
                if (LoginUserDao.needLogin()) {
                    gotoLogin();
                    return;
                }
                //非本人
                if (!mTour.getCustomerID().equals(LoginUserDao.getLoginCustomerId())) {
                    //个人中心
                    gotoPerCenter(mTour.getCustomerResult());
                    break;
                }
                break;
            //12.地址
            //13.地址icon
            case R.id.iv_icon_map:
            case R.id.tv_tt_address:
                // Map icon and address share one handler, which is reachable only when the tour
                // had a POI id.
                gotoDetailPageByPoiid(mTour);
                break;
            //14.赞图标
            //15.赞数量
            case R.id.tv_tt_support_count:
                if (LoginUserDao.needLogin()) {
                    gotoLogin();
                    break;
                }
                // The tapped count view is passed along so sendSupport can work on the view that
                // was clicked.
                sendSupport(mTour, findViewById(viewId));
                break;
            //16.评论图标
            //17.评论数
            case R.id.tv_tt_comment_count:
                mMessageInputBox.showSoftInput();
                break;
        }
    }

    /** 显示菜单. */
    private void showMenu() {
        // The keyboard is hidden before the menu activity starts, so it does not stay open behind
        // the menu.
        hideKeyboard();

        Intent menuIntent = new Intent(TourDetailActivity.this, TourMenuActivity.class);
        // The tour goes to the menu as "param_data", and the user's choice comes back as a result
        // code under REQ_CODE_NORMAL.
        menuIntent.putExtra("param_data", mTour);
        startActivityForResult(menuIntent, REQ_CODE_NORMAL);
    }

    /** 评论显示菜单. */
    private void showCommentMenu() {
        hideKeyboard();

        Intent menuIntent = new Intent(TourDetailActivity.this, TourCommentMenuActivity.class);
        // The comment menu receives no data; the target comment is held in commentId instead.
        startActivityForResult(menuIntent, REQ_CODE_COMMENT);
    }

    @Override
    protected void doActivityResultEvent(int requestCode, int resultCode, Intent data) {
        // REQ_CODE_NORMAL covers both the tour menu and the share dialog, because showShareDialog
        // starts with the same code. A share choice from the menu therefore opens the share
        // dialog, and that dialog's RLT_CODE_SHARE_TO result comes back to this branch as well.
        if (requestCode == REQ_CODE_NORMAL) {
            // 删除
            if (resultCode == RLT_CODE_DELETE) {
                deleteTour();
            } else if (resultCode == RLT_CODE_SHARE) {
                showShareDialog();
            } else if (resultCode == RLT_CODE_REPORT) {
                doReportTour();
            } else if (resultCode == RLT_CODE_SHARE_TO) {
                // The share dialog returns the chosen target as a ShareInfoDto under
                // "param_result". Its media decides where ShareUtils sends the fixed title, text,
                // link and logo bitmap.
                ShareInfoDto shareInfo = (ShareInfoDto) data
                        .getSerializableExtra("param_result");

                ShareCallback shareCallback = new ShareCallback(this);
                ShareUtils.getInstance(this).openShare(this, shareInfo.getMedia(),
                        getString(R.string.msg_tour_share_title),
                        getString(R.string.msg_tour_share_content),
                        getString(R.string.msg_tour_share_url),
                        BitmapFactory.decodeResource(getResources(), R.drawable.qidong_logo),
                        shareCallback);
            }
        } else if (requestCode == REQ_CODE_COMMENT) {
            // The comment menu only acts on a delete result; any other result is ignored.
            if (resultCode == RLT_CODE_DELETE) {
                deleteTourComment();
            }
        }
    }

    /**
     * 举报足迹
     */
    private void doReportTour() {
        LoginUserDto user = LoginUserDao.getLoginUser();
        ReportTourReqDto reqDto = new ReportTourReqDto();
        // The report carries the tour id plus the logged-in user's session id and customer id;
        // success only shows a toast.
        reqDto.setTid(mTour.getTourID());
        reqDto.setSessionid(user.getSessionId());
        reqDto.setCid(user.getCustomerID());

        String url = RequestKit.buildParameterToUri(AppUrls.USER_REPORTTOUR, reqDto);
        sendGetRequest(url, reqDto, new BaseResponseListener<BaseRespDto>(this) {
            @Override
            protected void processSuccess(BaseRespDto responseDto) {
                MessageKit.showToast(getString(R.string.msg_report_success));
            }
        });
    }

    private void showShareDialog() {
        Intent shareIntent = new Intent(TourDetailActivity.this, ShareDialogActivity.class);
        startActivityForResult(shareIntent, REQ_CODE_NORMAL);
    }

    @Override
    public void onSendText(String messageContent) {
        // Sending requires login. Without it the user goes to the login page and the text is not
        // sent.
        if (LoginUserDao.needLogin()) {
            gotoLogin();
        } else {
            LoginUserDto user = LoginUserDao.getLoginUser();
            SendCommentReqDto requestDto = new SendCommentReqDto();
            requestDto.setSessionid(user.getSessionId());
            requestDto.setCid(user.getCustomerID());
            requestDto.setTid(mTour.getTourID());
            requestDto.setTxt(messageContent);
            // A non-blank tag on the input box is sent as tocid; with no tag, no tocid is set.
            if (StringUtils.isNotBlank((String) mMessageInputBox.getTag())) {
                requestDto.setTocid((String) mMessageInputBox.getTag());
            }
            sendComment(requestDto);
        }
    }

    @Override
    public void onToolItemClick(long id) {
    }

    protected void sendComment(RequestDto requestDto) {
        sendGetRequest(AppUrls.USER_SENDCOMMENT, requestDto,
                new BaseResponseListener<BaseRespDto>(this) {
                    @Override
                    protected void processSuccess(BaseRespDto responseDto) {
                        // On success the reply target is cleared and the hint reset, so the next
                        // message does not reuse the old tocid. The list then reloads to show the
                        // new comment.
                        mMessageInputBox.setTag(null);
                        mMessageInputBox.getEditText().setHint(getString(R.string.say_something));

                        doListComment();
                    }
                });
    }

    @SuppressLint("howToast")
    protected void initMessageInputToolBox() {
        mMessageInputBox = (ImMessageInputBox) findViewById(R.id.messageInputToolBox);
        if (mMessageInputBox != null) {
            // The login check runs on every focus change, whether focus is gained or lost, so an
            // anonymous user is sent to login once the box's focus changes.
            mMessageInputBox.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (LoginUserDao.needLogin()) {
                        gotoLogin();
                    }
                }
            });
            mMessageInputBox.setMessageInputBoxListener(this);
        }
    }

    /**
     * 删除足迹
     */
    private void deleteTour() {
        LoginUserDto user = LoginUserDao.getLoginUser();
        DelTourReqDto reqDto = new DelTourReqDto();
        reqDto.setCid(user.getCustomerID());
        reqDto.setSessionid(user.getSessionId());
        reqDto.setTid(mTour.getTourID());

        String url = RequestKit.buildParameterToUri(AppUrls.USER_DELTOUR, reqDto);
        sendGetRequest(url, reqDto, new BaseResponseListener<DelTourRespDto>(this) {
            @Override
            protected void processSuccess(DelTourRespDto respDto) {
                MessageKit.showToast(getString(R.string.msg_delete_success));
                // On success the activity returns RLT_CODE_DELETE_TOUR and closes, which tells the
                // caller that the tour is gone.
                setResultCode(RLT_CODE_DELETE_TOUR);
                defaultBackHandle();
            }
        });
    }

    /**
     * 删除评论
     */
    private void deleteTourComment() {
        LoginUserDto user = LoginUserDao.getLoginUser();
        CancelCommentReqDto reqDto = new CancelCommentReqDto();
        reqDto.setCid(user.getCustomerID());
        reqDto.setSessionid(user.getSessionId());
        // Uses the commentId stored by the last qualifying list click, then reloads the list on
        // success.
        reqDto.setTtcid(commentId);

        String url = RequestKit.buildParameterToUri(AppUrls.USER_CANCELCOMMENT, reqDto);
        sendGetRequest(url, reqDto, new BaseResponseListener<BaseRespDto>(this) {
            @Override
            protected void processSuccess(BaseRespDto respDto) {
                MessageKit.showToast(getString(R.string.msg_delete_success));
                doListComment();
            }
        });
    }
}
