/*
 * Shows one tour travel item that the previous screen passes in as a ParameterDto extra: a banner,
 * title and tags, optional info rows, a price block, a day-by-day schedule table, a list of
 * address profiles and up to three tip entries. onCreateDone binds the views, reads the item into
 * mTourTravel and calls setTourTravelView to fill them; doClickEvent then routes taps by view id
 * to share, praise, launch-meet, call and sub-detail screens. mTourTravel is shared state: a
 * successful praise request flips its isPraise value, and defaultBackHandle reports that value to
 * the caller. The share and phone-selection screens are started for a result, which
 * doActivityResultEvent handles by result code.
 */
package com.syrarel.yuetu.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import co.lujun.androidtagview.TagContainerLayout;

import com.syrarel.acommon.BuildConfig;
import com.syrarel.acommon.dto.ParameterDto;
import com.syrarel.acommon.http.BaseResponseListener;
import com.syrarel.acommon.kits.GsonKit;
import com.syrarel.acommon.kits.MessageKit;
import com.syrarel.acommon.kits.RequestKit;
import com.syrarel.yuetu.AppConst;
import com.syrarel.yuetu.AppUrls;
import com.syrarel.yuetu.R;
import com.syrarel.yuetu.YueTuApplication;
import com.syrarel.yuetu.adapter.AddressProfilesAdapter;
import com.syrarel.yuetu.component.SlideShowView;
import com.syrarel.yuetu.dao.LoginUserDao;
import com.syrarel.yuetu.dto.BigImageDto;
import com.syrarel.yuetu.dto.LoginUserDto;
import com.syrarel.yuetu.dto.ShareInfoDto;
import com.syrarel.yuetu.requestdto.AddTravelPraiseReqDto;
import com.syrarel.yuetu.responsedto.BannerInfo;
import com.syrarel.yuetu.responsedto.BaseRespDto;
import com.syrarel.yuetu.responsedto.GetTourTravelRespDto;
import com.syrarel.yuetu.ui.dialog.SelectTelActivity;
import com.syrarel.yuetu.ui.dialog.ShareDialogActivity;
import com.syrarel.yuetu.ui.fragment.ConfirmDialogFragment;
import com.syrarel.yuetu.ui.share.ShareCallback;
import com.syrarel.yuetu.ui.share.ShareUtils;
import com.syrarel.yuetu.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class TourTravelDetailActivity extends BaseCanBackActivity implements AppConst {

    /**
     * Uses the runtime class name, so a subclass would log under its own name.
     */
    protected final String TAG = getClass().getSimpleName();

    // 广告条
    private SlideShowView mBanner = null;
    private TextView mTvTourTitle; // 头部标题
    private ListView mLvAddressProfiles;
    private TextView mTvTourTravelTitle;
    private TextView mTvTourTravelSubtitle;
    private LinearLayout mLlStartPlace;
    private LinearLayout mLlDestination;
    private LinearLayout mLlBestTravelTime;
    private LinearLayout mLlDestScale;
    private TextView mTvStartPlace;
    private TextView mTvDestination;
    private TextView mTvBestTravelTime;
    private TextView mTvDestScale;
    private TextView mTvTourPrice;
    private TextView mTvTourPriceUnit;
    private TextView mTvMarketPrice;
    private LinearLayout mLlPrice;
    private TableLayout mTableLayout;
    private RelativeLayout mRlCostDescription;
    private RelativeLayout mRlServiceStandard;
    private RelativeLayout mRlKindlyReminder;
    private View mCostDescription_line;
    private View mServiceStandard_line;
    private View mKindlyReminderLine1;
    private LinearLayout mTvConect; // 联系悦途
    private ImageView mIvTourTravelLike;
    private TextView mTvTravelDetail;
    private ImageView mIvshare;
    private TextView mMeetingCount;
    /**
     * Set once in onCreateDone from the incoming extra; addTravelPraise updates its isPraise
     * value, and defaultBackHandle and the click handlers read it afterwards.
     */
    private GetTourTravelRespDto.GetTourTravelData mTourTravel;
    /**
     * True while no praise request is in flight. addTravelPraise clears it before sending, and
     * both the success and the failure callback set it back, so taps made while a request is
     * pending only show a toast.
     */
    private boolean isRequestedPraise = true; // 用于判断是否可以提交服务器

    @Override
    public int getLayoutId() {
        return R.layout.activity_tour_travel_detail;
    }

    @Override
    protected void doCreateEvent(Bundle savedInstanceState) {
        super.doCreateEvent(savedInstanceState);

        // 设置系统栏沉浸布局
        setImmerseLayout(findViewById(R.id.rl_header), 0);
    }

    @Override
    protected void onCreateDone() {
        super.onCreateDone();
        mLvAddressProfiles = (ListView) findViewById(R.id.lv_addressProfiles);
        // Header and footer are added here, before setTourTravelView calls setAdapter; passing
        // false for isSelectable keeps them from acting as list items.
        mLvAddressProfiles.addHeaderView(LayoutInflater.from(this).inflate(R.layout.item_tour_travel_detail_header, null),
                null, false);

        // 增加脚布局
        mLvAddressProfiles.addFooterView(
                LayoutInflater.from(this).inflate(R.layout.item_tour_travel_detail_footer, null),
                null, false);

        mBanner = (SlideShowView) findViewById(R.id.sv_banner);

        mTvTourTitle = (TextView) findViewById(R.id.tv_tour_title); // 标题
        mTvTourTravelTitle = (TextView) findViewById(R.id.tv_tour_travel_title); // 标题
        mTvTourTravelSubtitle = (TextView) findViewById(R.id.tv_tour_travel_subtitle); //副标题

        mLlStartPlace = (LinearLayout) findViewById(R.id.ll_startPlace);
        mLlDestination = (LinearLayout) findViewById(R.id.ll_destination);
        mLlBestTravelTime = (LinearLayout) findViewById(R.id.ll_bestTravelTime);
        mLlDestScale = (LinearLayout) findViewById(R.id.ll_destScale);
        mLlPrice = (LinearLayout) findViewById(R.id.ll_price);
        mTvStartPlace = (TextView) findViewById(R.id.tv_startPlace);
        mTvDestination = (TextView) findViewById(R.id.tv_destination);
        mTvBestTravelTime = (TextView) findViewById(R.id.tv_bestTravelTime);
        mTvDestScale = (TextView) findViewById(R.id.tv_destScale);
        mTvTourPrice = (TextView) findViewById(R.id.tv_tourPrice);
        mTvMarketPrice = (TextView) findViewById(R.id.tv_marketPrice);
        mTvTourPriceUnit = (TextView) findViewById(R.id.tv_tour_price_unit);
        mTableLayout = (TableLayout) findViewById(R.id.tl_travelSchedules);

        mRlCostDescription = (RelativeLayout) findViewById(R.id.rl_costDescription);
        mRlServiceStandard = (RelativeLayout) findViewById(R.id.rl_serviceStandard);
        mRlKindlyReminder = (RelativeLayout) findViewById(R.id.rl_kindlyReminder);

        mTvConect = (LinearLayout) findViewById(R.id.ll_call_yuetu);
        mIvTourTravelLike = (ImageView) findViewById(R.id.iv_tour_travel_like);
        mTvTravelDetail = (TextView) findViewById(R.id.tv_travel_detail);
        mCostDescription_line = findViewById(R.id.cv_costDescription_line);
        mServiceStandard_line = findViewById(R.id.cv_serviceStandard_line);

        mIvshare = (ImageView) findViewById(R.id.iv_share);
        // Clicks on this view and the others given this listener are handled by view id in
        // doClickEvent.
        mIvshare.setOnClickListener(this);

        mKindlyReminderLine1 = findViewById(R.id.cv_kindlyReminder_line1);

        mMeetingCount = (TextView) findViewById(R.id.tv_meeting_count);

        // Any exception while reading the extra or filling the views is only printed, so the
        // screen stays partly filled, but the code after the try still runs and the call,
        // launch-meet and like listeners are still set.
        try {
            ParameterDto parameterDto = (ParameterDto) getParameterDto();

            if (BuildConfig.DEBUG) Log.d(TAG, "parameterDto = " + GsonKit.toJson(parameterDto));

            // The key must match the one the caller used; gotoTravelDetail passes the same object
            // on under the same key.
            mTourTravel = (GetTourTravelRespDto.GetTourTravelData) parameterDto.getExtra("tour_travel_detail_dto");
            setTourTravelView(mTourTravel.getTravelSchedules(), mTourTravel.getAddressProfiles(),mTourTravel.getAddressTags());
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // The call entry is shown only when a company number is configured; INVISIBLE keeps its
        // space in the layout, unlike GONE.
        if (StringUtils.isNotEmpty(YueTuApplication.YUETU_TEL)) {
            mTvConect.setVisibility(View.VISIBLE);
            mTvConect.setOnClickListener(this);
        } else {
            mTvConect.setVisibility(View.INVISIBLE);
        }
        findViewById(R.id.ll_launch_meet).setOnClickListener(this);
        mIvTourTravelLike.setOnClickListener(this);
    }

    /**
     * Fills every view from mTourTravel and the three lists passed in. addressTags and
     * mTourTravel.getAddressImgs() are iterated without a null check, so both must be non-null,
     * while travelSchedules and addressProfiles may be null. It is called only from onCreateDone,
     * so schedule rows are added once.
     */
    private void setTourTravelView(final List<GetTourTravelRespDto.TravelSchedulesData> travelSchedules, List<GetTourTravelRespDto.AddressProfilesData> addressProfiles, List<GetTourTravelRespDto.AddressTagsData> addressTags){
        // banner
        getTourTravelDetailBanner(mTourTravel.getAddressImgs());

        mTvTourTitle.setText(mTourTravel.getTitle());
        mTvTourTravelTitle.setText(mTourTravel.getTitle());
        mTvTourTravelSubtitle.setText(mTourTravel.getSubTitle());

        // Tag texts are collected in the server's order and shown in that order.
        List<String> tags = new ArrayList<String>();
        for (int i = 0; i < addressTags.size(); i++) {
            tags.add(addressTags.get(i).getTabContent());
        }

        TagContainerLayout mTagGroup = (TagContainerLayout) findViewById(R.id.tag_group);
        mTagGroup.setTags(tags.toArray(new String[0]));

        // Each optional info row is made visible only when its text is non-empty; otherwise it
        // keeps the visibility the layout gave it.
        if (StringUtils.isNotEmpty(mTourTravel.getStartPlace())) {
            mLlStartPlace.setVisibility(View.VISIBLE);
            mTvStartPlace.setText(mTourTravel.getStartPlace());
        }

        if (StringUtils.isNotEmpty(mTourTravel.getDestination())) {
            mLlDestination.setVisibility(View.VISIBLE);
            mTvDestination.setText(mTourTravel.getDestination());
        }

        if (StringUtils.isNotEmpty(mTourTravel.getBestTravelTime())) {
            mLlBestTravelTime.setVisibility(View.VISIBLE);
            mTvBestTravelTime.setText(mTourTravel.getBestTravelTime());
        }

        if (StringUtils.isNotEmpty(mTourTravel.getDestScale())) {
            mLlDestScale.setVisibility(View.VISIBLE);
            mTvDestScale.setText(mTourTravel.getDestScale());
        }

        // The price row appears when either price exists. With tourPrice 1999 and marketPrice 2999
        // it shows "¥1999" plus a struck-through "(官方价：¥2999)". With only marketPrice 2999, both
        // the main price and the struck-through line show 2999. With both prices null the row
        // stays as the layout defined it.
        if ((mTourTravel.getTourPrice() != null) || (mTourTravel.getMarketPrice() != null)) {
            mLlPrice.setVisibility(View.VISIBLE);

            if (mTourTravel.getTourPrice() != null) {
                mTvTourPrice.setVisibility(View.VISIBLE);
                mTvTourPriceUnit.setVisibility(View.VISIBLE);
                mTvTourPrice.setText("¥" + mTourTravel.getTourPrice());
            }

            if (mTourTravel.getMarketPrice() != null) {
                if (mTourTravel.getTourPrice() == null) {
                    mTvTourPrice.setVisibility(View.VISIBLE);
                    mTvTourPriceUnit.setVisibility(View.VISIBLE);
                    mTvTourPrice.setText("¥" + mTourTravel.getMarketPrice());
                }
                mTvMarketPrice.setVisibility(View.VISIBLE);
                mTvMarketPrice.setText("(官方价：¥" + mTourTravel.getMarketPrice() + ")");
                // Strike-through is added to the paint's existing flags.
                mTvMarketPrice.setPaintFlags(mTvMarketPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG); // 加中划线
            }
        }

        mTvTravelDetail.setOnClickListener(this);

        // Each schedule becomes one TableRow with two cells: a "Day" label numbered from 1 and the
        // schedule name. With three schedules the labels read Day1, Day2 and Day3.
        if (travelSchedules != null) {
            for (int i = 0; i < travelSchedules.size(); i++) {
                TableRow tableRow = new TableRow(this);
                TextView tv = new TextView(this);
                tv.setTextColor(getResources().getColor(R.color.dark_gray));
                // getDimension already returns pixels, so the size is set in COMPLEX_UNIT_PX to
                // avoid scaling it a second time.
                tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_size_normal));
                tv.setMaxLines(1);
                tv.setEllipsize(TextUtils.TruncateAt.END);

                // The first row gets no top padding; later rows get interval_medium3 on top to
                // space them apart.
                if (i == 0) {
                    tv.setPadding(getResources().getDimensionPixelSize(R.dimen.interval_large), 0, 0, 0);
                } else {
                    tv.setPadding(getResources().getDimensionPixelSize(R.dimen.interval_large), getResources().getDimensionPixelSize(R.dimen.interval_medium3), 0, 0);
                }

                tv.setText("Day" + String.valueOf(i + 1));
                tableRow.addView(tv);

                // The name cell reuses the variable; unlike the day cell it also gets right
                // padding, and it is cut to one line with an ellipsis.
                tv = new TextView(this);
                tv.setTextColor(Color.parseColor("#7C7C7C"));
                tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_size_normal));
                tv.setMaxLines(1);
                tv.setEllipsize(TextUtils.TruncateAt.END);

                if (i == 0) {
                    tv.setPadding(getResources().getDimensionPixelSize(R.dimen.interval_large),
                            0,
                            getResources().getDimensionPixelSize(R.dimen.interval_large),
                            0);
                } else {
                    tv.setPadding(getResources().getDimensionPixelSize(R.dimen.interval_large),
                            getResources().getDimensionPixelSize(R.dimen.interval_medium3),
                            getResources().getDimensionPixelSize(R.dimen.interval_large),
                            0);
                }

                tv.setText(travelSchedules.get(i).getScheduleName());

                tableRow.addView(tv);

                mTableLayout.addView(tableRow, new TableLayout.LayoutParams((LayoutParams.MATCH_PARENT), LayoutParams.MATCH_PARENT));
            }
        }

        // 旅行行程明细
        List<BigImageDto> imageList = new ArrayList<BigImageDto>();
        // Profiles with proType 2 are collected into imageList, and each gets a running imgNum
        // that counts only those profiles. For types [1, 2, 1, 2], index 1 gets imgNum 0 and index
        // 3 gets imgNum 1, so an image profile's imgNum equals its position in imageList.
        if (addressProfiles != null) {
            int j = 0;
            for (int i = 0; i < addressProfiles.size(); i++) {
                if (addressProfiles.get(i).getProType() == 2) {
                    imageList.add(new BigImageDto(String.valueOf(addressProfiles.get(i).getAddressProfileID()),
                            addressProfiles.get(i).getProfileContent()));

                    addressProfiles.get(i).setImgNum(j);
                    j++;
                }
            }

            // The adapter receives all profiles together with the image subset built above. If
            // addressProfiles is null, no adapter is set.
            AddressProfilesAdapter adapter = new AddressProfilesAdapter(this, addressProfiles, imageList);
            mLvAddressProfiles.setAdapter(adapter);
        }

        // 费用说明
        boolean isHaveTipflag = false;
        // isHaveTipflag records whether any of the three tip entries is shown; it decides below
        // whether mKindlyReminderLine1 is visible.
        if (StringUtils.isNotEmpty(mTourTravel.getCostDescription())) {
            isHaveTipflag = true;
            mRlCostDescription.setVisibility(View.VISIBLE);
            mRlCostDescription.setOnClickListener(this);
        }

        // 服务标准
        if (StringUtils.isNotEmpty(mTourTravel.getServiceStandard())) {
            isHaveTipflag = true;
            mRlServiceStandard.setVisibility(View.VISIBLE);
            // A divider is shown only between two visible entries. The cost line appears when cost
            // is present together with service or reminder; the service line appears only when
            // service and reminder are both present. With cost and reminder only, the cost line
            // shows and the service line does not.
            if (StringUtils.isNotEmpty(mTourTravel.getCostDescription())) {
                mCostDescription_line.setVisibility(View.VISIBLE);
            }
            mRlServiceStandard.setOnClickListener(this);
        }

        // 温馨提示
        if (StringUtils.isNotEmpty(mTourTravel.getKindlyReminder())) {
            isHaveTipflag = true;
            mRlKindlyReminder.setVisibility(View.VISIBLE);
            if (StringUtils.isNotEmpty(mTourTravel.getCostDescription())) {
                mCostDescription_line.setVisibility(View.VISIBLE);
            }
            if (StringUtils.isNotEmpty(mTourTravel.getServiceStandard())) {
                mServiceStandard_line.setVisibility(View.VISIBLE);
            }
            mRlKindlyReminder.setOnClickListener(this);
        }

        if (isHaveTipflag) {
            mKindlyReminderLine1.setVisibility(View.VISIBLE);
        } else {
            mKindlyReminderLine1.setVisibility(View.GONE);
        }

        // The appointment count is fetched into mMeetingCount only for a logged-in user; otherwise
        // the whole count row is removed with GONE.
        if (LoginUserDao.isLogined()) {
            getAppointmentCount(mMeetingCount, mTourTravel.getTourTravelID(),2);
        } else {
            findViewById(R.id.ll_meeting_count).setVisibility(View.GONE);
        }

        // An isPraise of 0 means not praised and shows the plain icon; any other value shows the
        // clicked icon.
        if (mTourTravel.getIsPraise() == 0) {
            mIvTourTravelLike.setImageResource(R.drawable.icons_shoucang);
        }  else {
            mIvTourTravelLike.setImageResource(R.drawable.icons_shoucang_click);
        }
    }

    /**
     * 详情页广告
     *
     * @param addressImgsDatas
     */
    private void getTourTravelDetailBanner(final List<GetTourTravelRespDto.AddressImgsData>  addressImgsDatas) {
        // Builds one BannerInfo per image, carrying only its URL, in the server's order.
        List<BannerInfo> mList = new ArrayList<BannerInfo>();

        for (int i = 0; i < addressImgsDatas.size(); i++) {
            BannerInfo tbanner = new BannerInfo();
            tbanner.setImgUrl(addressImgsDatas.get(i).getImgUrl());

            mList.add(tbanner);
        }

        mBanner.setAutoPlay(true);
        mBanner.setImageUrls(mList);
    }

    @Override
    protected void doResumeEvent() {
        super.doResumeEvent();
        // Turns autoplay on again on every resume, so the slideshow is running whenever the screen
        // returns to the front.
        mBanner.setAutoPlay(true);
    }

    @Override
    protected void doClickEvent(int viewId) {
        // Like and launch-meet require login and send the user to gotoLogin otherwise.
        // Launch-meet, share and phone selection all use REQ_CODE_NORMAL, so doActivityResultEvent
        // tells them apart by result code alone.
        switch (viewId) {
            case R.id.iv_share: // 分享
                // 弹出自定义的弹出框
                showShareDialog();
                break;

            case R.id.iv_tour_travel_like:
                // 登录检查
                if (LoginUserDao.needLogin()) {
                    gotoLogin();
                } else {
                    addTravelPraise();
                }
                break;

            case R.id.ll_launch_meet:
                if (LoginUserDao.needLogin()) {
                    gotoLogin();
                } else {
                    Intent intent = new Intent(this, LaunchEngagementActivity.class);
                    // The engagement screen gets the travel id under "param_tour_travel_id".
                    intent.putExtra("param_tour_travel_id", mTourTravel.getTourTravelID());
                    startActivityForResult(intent, REQ_CODE_NORMAL);
                }
                break;

            case R.id.ll_call_yuetu:
                showSelectTelMenu(YueTuApplication.YUETU_TEL);
                break;

            // 费用说明
            case R.id.rl_costDescription:
                gotoTourTravelSubDetail(mTourTravel.getCostDescription(),getString(R.string.lbl_cost_state));
                break;

            // 服务说明
            case R.id.rl_serviceStandard:
                gotoTourTravelSubDetail(mTourTravel.getServiceStandard(), getString(R.string.lbl_service_standard));
                break;

            //  温馨提示
            case R.id.rl_kindlyReminder:
                gotoTourTravelSubDetail(mTourTravel.getKindlyReminder(), getString(R.string.lbl_kindly_reminder));
                break;

            // 查看更多
            case R.id.tv_travel_detail:
                gotoTravelDetail();
                break;
        }
    }

    /**
     * 显示分享窗口
     */
    private void showShareDialog() {
        // The share dialog screen returns the chosen medium with RLT_CODE_SHARE_TO, which is
        // handled in doActivityResultEvent.
        Intent shareIntent = new Intent(this, ShareDialogActivity.class);

        startActivityForResult(shareIntent, REQ_CODE_NORMAL);
    }

    /**
     * 选择电话号码
     *  @param tels
     */
    private void showSelectTelMenu(final String tels) {
        // A value with an ASCII or full-width comma is treated as several numbers and opens
        // SelectTelActivity, whose choice comes back as RLT_CODE_CALL_PHONE. Otherwise the single
        // value goes into a confirm dialog. For example "a,b" opens the picker and "a" opens the
        // dialog.
        if (StringUtils.isNotEmpty(tels) && (tels.contains(",") || tels.contains("，"))) {
            Intent menuIntent = new Intent(this, SelectTelActivity.class);
            menuIntent.putExtra("param_select_tels", tels);
            startActivityForResult(menuIntent, REQ_CODE_NORMAL);
        } else {
            // 弹出拨打电话确认框
            ConfirmDialogFragment dialog = new ConfirmDialogFragment(getString(R.string.lbl_conect_call_title), tels);
            dialog.setOnButtonClickListener(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (which == R.id.btn_confirm) {
                        // ACTION_DIAL only opens the dialer with the number filled in; the user
                        // still places the call.
                        Intent intent = new Intent(Intent.ACTION_DIAL);
                        intent.setData(Uri.parse("tel:" + tels));
                        startActivity(intent);
                    }

                }
            });

            dialog.show(getFragmentManager(), "");
        }
    }

    @Override
    protected void doActivityResultEvent(int requestCode, int resultCode, Intent data) {
        // Only RLT_CODE_CALL_PHONE and RLT_CODE_SHARE_TO do anything; other result codes,
        // including those from the engagement screen, are ignored.
        switch (requestCode) {
            case REQ_CODE_NORMAL:
                if (resultCode == RLT_CODE_CALL_PHONE) {
                    // The number is dialed only when the result carries a non-empty
                    // "param_selected_tel" extra.
                    if (data.getExtras() != null && StringUtils.isNotEmpty(data.getExtras().getString("param_selected_tel"))) {
                        Intent intent = new Intent(Intent.ACTION_DIAL);
                        intent.setData(Uri.parse("tel:" + data.getExtras().get("param_selected_tel")));
                        startActivity(intent);
                    }
                } else if(resultCode == RLT_CODE_SHARE_TO) {
                    ShareInfoDto shareInfo = (ShareInfoDto) data.getSerializableExtra("param_result");
                    ShareCallback shareCallback = new ShareCallback(this);
                    // The share link is H5_TOUR_URL with the travel id appended; for id 15 it ends
                    // in "15". The title and subtitle go into the share, with a bitmap decoded
                    // from a bundled drawable as the image.
                    String url = AppUrls.H5_TOUR_URL + mTourTravel.getTourTravelID();
                    ShareUtils.getInstance(this).openShare(this, shareInfo.getMedia(), mTourTravel.getTitle(), mTourTravel.getSubTitle(), url,
                            BitmapFactory.decodeResource(getResources(), R.drawable.qidong_logo), shareCallback);
                }
                break;
            default:
        }
    }

    /**
     * 旅行点赞
     */
    private void addTravelPraise() {
        // 新增旅行点赞
        AddTravelPraiseReqDto reqDto = new AddTravelPraiseReqDto();
        // Captured by the anonymous listener so the callback knows which way the request toggled,
        // independent of later changes to mTourTravel.
        final boolean isPraise;

        if (!isRequestedPraise) {
            // 点赞操作过快！
            MessageKit.showToast(getString(R.string.msg_praise_on_off_err));
        } else {
            isRequestedPraise = false; // 用于判断是否可以提交服务器

            // 登录用户信息
            LoginUserDto user = LoginUserDao.getLoginUser();

            reqDto.setCustID(user.getUserId());
            reqDto.setSessionid(user.getSessionId());
            reqDto.setTravelID(mTourTravel.getTourTravelID());

            // Type 1 is sent when the item is not yet praised and type 2 when it is. For example,
            // isPraise 0 sends type 1 and on success sets isPraise to 1 and shows the clicked
            // icon.
            if (mTourTravel.getIsPraise() == 0) {
                isPraise = true;
                reqDto.setType(1);
            } else {
                isPraise = false;
                reqDto.setType(2);
            }

            // The request goes out as a GET built from reqDto. Only success changes the model and
            // icon; failure only shows the server message, and both paths re-enable further taps.
            RequestKit.sendGetRequest(AppUrls.TOURTRAVEL_APPADDTRAVELPRAISE, reqDto, new BaseResponseListener<BaseRespDto>(this) {
                @Override
                protected void processSuccess(BaseRespDto responseDto) {
                    if (isPraise) {
                        mTourTravel.setIsPraise(1);
                        mIvTourTravelLike.setImageResource(R.drawable.icons_shoucang_click);
                    } else {
                        mTourTravel.setIsPraise(0);
                        mIvTourTravelLike.setImageResource(R.drawable.icons_shoucang);
                    }
                    // 提示信息
                    MessageKit.showToast(responseDto.getMessage());

                    isRequestedPraise = true; // 用于判断是否可以提交服务器
                }

                @Override
                protected void processFailure(BaseRespDto responseDto) {
                    // 提示信息
                    MessageKit.showToast(responseDto.getMessage());
                    isRequestedPraise = true; // 用于判断是否可以提交服务器
                }
            });
        }
    }

    @Override
    public void defaultBackHandle() {
        Intent intent=new Intent();
        //点赞了，告诉列表页
        boolean isCancelPraise =(mTourTravel.getIsPraise()==0)?true:false;
        intent.putExtra("param_key_is_cancel_praise",isCancelPraise);
        setResult(RLT_CODE_REFRESH_PRAISE,intent);
        finish();
    }

    /**
     * Opens the sub-detail screen with the text and title under "param_subcontent" and
     * "param_subtitle"; the keys must match what that screen reads.
     */
    public void gotoTourTravelSubDetail(String content, String title) {
        Bundle bundle = new Bundle();
        bundle.putString("param_subcontent", content);
        bundle.putString("param_subtitle", title);
        gotoActivity(TourTravelSubDetailActivity.class, bundle);
    }

    /**
     * Passes the whole mTourTravel on under the same key this screen received it with.
     */
    public void gotoTravelDetail(){
        ParameterDto parameterDto = new ParameterDto();
        parameterDto.putExtra("tour_travel_detail_dto", mTourTravel);
        gotoActivity(TravelDetailActivity.class, parameterDto);
    }

}
