/*
 * Shows one tourist address from an AddressDetailData passed in a ParameterDto under
 * "param_tour_address_dto"; getAddressDetail fills the banner, stars, info rows, prices, tags,
 * profile list, meeting count, nearby strip and like icon from it. onCreateDone binds the views
 * and renders once, and onNewIntent swaps the data and renders again on the same instance. Taps go
 * through doClickEvent to share, like, dial, map, booking and meeting screens, and the share and
 * phone-choice screens answer in doActivityResultEvent under REQ_CODE_NORMAL. Tapping a nearby
 * item fetches that address by ID and starts this activity with it. The like state kept on
 * mTourAddressByIDData is reported to the caller when going back.
 */
package com.syrarel.yuetu.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import co.lujun.androidtagview.TagContainerLayout;

import com.syrarel.acommon.BuildConfig;
import com.syrarel.acommon.dto.ParameterDto;
import com.syrarel.acommon.http.BaseResponseListener;
import com.syrarel.acommon.kits.GsonKit;
import com.syrarel.acommon.kits.MessageKit;
import com.syrarel.yuetu.AppConst;
import com.syrarel.yuetu.AppUrls;
import com.syrarel.yuetu.R;
import com.syrarel.yuetu.adapter.AddressProfilesAdapter;
import com.syrarel.yuetu.adapter.LikeHScrollViewAdapter;
import com.syrarel.yuetu.component.SlideShowView;
import com.syrarel.yuetu.component.YuetuHScrollView;
import com.syrarel.yuetu.dao.LoginUserDao;
import com.syrarel.yuetu.dto.BigImageDto;
import com.syrarel.yuetu.dto.ShareInfoDto;
import com.syrarel.yuetu.requestdto.AddAddressPraiseReqDto;
import com.syrarel.yuetu.requestdto.GetTourAddressByGPSReqDto;
import com.syrarel.yuetu.requestdto.GetTourAddressByIDReqDto;
import com.syrarel.yuetu.responsedto.AddressDetailData;
import com.syrarel.yuetu.responsedto.BannerInfo;
import com.syrarel.yuetu.responsedto.BaseRespDto;
import com.syrarel.yuetu.responsedto.GetTourAddressByGPSRespDto;
import com.syrarel.yuetu.responsedto.GetTourAddressByIDRespDto;
import com.syrarel.yuetu.responsedto.GetTourTravelRespDto;
import com.syrarel.yuetu.ui.dialog.SelectTelActivity;
import com.syrarel.yuetu.ui.dialog.ShareDialogActivity;
import com.syrarel.yuetu.ui.fragment.ConfirmDialogFragment;
import com.syrarel.yuetu.ui.share.ShareCallback;
import com.syrarel.yuetu.ui.share.ShareUtils;
import com.syrarel.yuetu.utils.StringUtils;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 景点详情页面
 */
public class AddressDetailActivity extends BaseCanBackActivity implements AppConst {
    protected final String TAG = getClass().getSimpleName();
    private ImageView mShare;
    private ImageView mIvTel;
    private ImageView mIvPoi;
    private LinearLayout mLlAddressDetailStar;
    private TextView mTvAddressDetailTitle;
    private LinearLayout mLlPrice;
    private TextView mTvMarketPrice;
    private TextView mTvTourPrice;
    private LinearLayout mLlAddressname;
    private TextView mTvAddressname;
    private LinearLayout mLlBusinesshours;
    private TextView mTvBusinesshours;
    private LinearLayout mLlScale;
    private TextView mTvScale;
    private LinearLayout mLlBespeak;
    private TextView mTvBespeak;
    private ListView mLvAddressProfiles;
    /**
     * Adapter for the nearby-address strip; rebuilt on every successful nearby query.
     */
    private LikeHScrollViewAdapter hsvLikesAdapter;
    private TextView mTvTourPriceUnit;
    private SlideShowView mBanner = null;
    /**
     * Address currently on screen; set from the launch extras and replaced in onNewIntent, and the
     * like handler writes its isPraise value after a successful request.
     */
    private AddressDetailData mTourAddressByIDData;
    private LinearLayout mLlAddressbygpsTitle;
    private TextView mTvConect;
    private ImageView mIvTourTravelLike;
    private YuetuHScrollView hsvLikes;
    private TextView mMeetingCount;
    /**
     * True while no like request is in flight: addAddressPraise clears it before sending and both
     * callbacks set it back, so a second tap during a pending request only shows a toast.
     */
    private boolean isRequestedPraise = true;

    @Override
    public int getLayoutId() {
        return R.layout.activity_address_detail;
    }

    @Override
    protected void doCreateEvent(Bundle savedInstanceState) {
        super.doCreateEvent(savedInstanceState);
        // 沉浸式
        setImmerseLayout(findViewById(R.id.rl_header), 0);
    }

    @Override
    protected void onCreateDone() {
        super.onCreateDone();
        mLvAddressProfiles = (ListView) findViewById(R.id.lv_addressProfiles);
        // Header and footer are added as non-selectable rows before the lookups below; ListView
        // includes header and footer views in its own id search, so ids that live in those layouts
        // can resolve through the findViewById calls that follow.
        mLvAddressProfiles.addHeaderView(LayoutInflater.from(this).inflate(R.layout.item_address_detail_header, null), null, false);
        mLvAddressProfiles.addFooterView(LayoutInflater.from(this).inflate(R.layout.item_address_detail_footer, null), null, false);
        mBanner = (SlideShowView) findViewById(R.id.sv_banner);
        mTvAddressDetailTitle = (TextView) findViewById(R.id.tv_address_detail_title);
        mLlAddressDetailStar = (LinearLayout) findViewById(R.id.ll_address_detail_star);
        mIvTel = (ImageView) findViewById(R.id.iv_tel);
        mIvPoi = (ImageView) findViewById(R.id.iv_poi);
        mLlAddressname = (LinearLayout) findViewById(R.id.ll_addressname);
        mTvAddressname = (TextView) findViewById(R.id.tv_addressname);
        mLlBusinesshours = (LinearLayout) findViewById(R.id.ll_businesshours);
        mTvBusinesshours = (TextView) findViewById(R.id.tv_businesshours);
        mLlScale = (LinearLayout) findViewById(R.id.ll_scale);
        mTvScale = (TextView) findViewById(R.id.tv_scale);
        mLlBespeak = (LinearLayout) findViewById(R.id.ll_bespeak);
        mTvBespeak = (TextView) findViewById(R.id.tv_bespeak);
        mLlPrice = (LinearLayout) findViewById(R.id.ll_price);
        mTvTourPrice = (TextView) findViewById(R.id.tv_tourPrice);
        mTvMarketPrice = (TextView) findViewById(R.id.tv_marketPrice);
        mTvTourPriceUnit = (TextView) findViewById(R.id.tv_tour_price_unit);
        mLlAddressbygpsTitle = (LinearLayout) findViewById(R.id.ll_addressbygps_title);
        mTvConect = (TextView) findViewById(R.id.tv_conect);
        mIvTourTravelLike = (ImageView) findViewById(R.id.iv_tour_travel_like);
        mMeetingCount = (TextView) findViewById(R.id.tv_meeting_count);
        mShare = (ImageView) findViewById(R.id.iv_share);
        // The activity itself is the listener for these views; their clicks are handled by id in
        // doClickEvent.
        mShare.setOnClickListener(this);

        hsvLikes = (YuetuHScrollView) findViewById(R.id.hsv_horizontalScrollView);

        mIvPoi.setOnClickListener(this);
        mTvConect.setOnClickListener(this);
        mIvTourTravelLike.setOnClickListener(this);

        // Any failure while reading the parameters (missing extras, wrong cast) is only printed,
        // leaving the screen with its layout defaults.
        try {
            ParameterDto parameterDto = (ParameterDto) getParameterDto();

            if (BuildConfig.DEBUG) {
                Log.d(TAG, "parameterDto = " + GsonKit.toJson(parameterDto));
            }

            // Same extra key that gotoAddressDetail(AddressDetailData) writes and onNewIntent
            // reads.
            mTourAddressByIDData = (AddressDetailData) parameterDto.getExtra("param_tour_address_dto");
            findViewById(R.id.ll_launch_meet).setOnClickListener(this);
            setOnClickListener(R.id.tv_reserve);
            getAddressDetail();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    // 显示广告
    private void getTourTravelDetailBanner(List<AddressDetailData.AddressImgsData> addressImgsDatas) {
        // Only the image URL is copied into each BannerInfo; the banner gets one page per address
        // image, in list order.
        List<BannerInfo> list = new ArrayList<BannerInfo>();
        for (int i = 0; i < addressImgsDatas.size(); i++) {
            BannerInfo tbanner = new BannerInfo();
            tbanner.setImgUrl(addressImgsDatas.get(i).getImgUrl());
            list.add(tbanner);
        }
        // Clearing first keeps a second render from onNewIntent from stacking the new images onto
        // the old ones.
        mBanner.removeAllImages();
        mBanner.setAutoPlay(true);
        mBanner.setImageUrls(list);
    }

    @Override
    protected void doResumeEvent() {
        super.doResumeEvent();
        // Autoplay is switched on again each time the screen resumes.
        mBanner.setAutoPlay(true);
    }

    // 景点详情
    private void getAddressDetail() {
        // With no address data, nothing is rendered and every view keeps its layout state.
        if (null != mTourAddressByIDData) {
            List<AddressDetailData.AddressTagsData> addressTags = mTourAddressByIDData.getAddressTags();
            List<GetTourTravelRespDto.AddressProfilesData> addressProfiles = mTourAddressByIDData.getAddressProfiles();

            // 图片加载
            getTourTravelDetailBanner(mTourAddressByIDData.getAddressImgs());
            // 标题
            mTvAddressDetailTitle.setText(mTourAddressByIDData.getMainTitle());
            // Old star icons are removed so a re-render does not append a second row.
            mLlAddressDetailStar.removeAllViews();
            if (null != mTourAddressByIDData.getStar()) {
                // 星
                for (int j = 0; j < mTourAddressByIDData.getStar(); j++) {
                    ImageView imageView = new ImageView(this);
                    imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    imageView.setImageResource(R.drawable.icos_star_on);

                    mLlAddressDetailStar.addView(imageView);
                }
                for (int j = 0; j < 5 - mTourAddressByIDData.getStar(); j++) {
                    ImageView imageView = new ImageView(this);
                    imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    imageView.setImageResource(R.drawable.icos_star);
                    mLlAddressDetailStar.addView(imageView);
                }

            }
            mIvTel.setOnClickListener(this);
            mIvPoi.setOnClickListener(this);

            // Each info row is only made visible when its text is non-empty; otherwise it keeps
            // whatever visibility it already has.
            if (StringUtils.isNotEmpty(mTourAddressByIDData.getAddressName())) {
                mLlAddressname.setVisibility(View.VISIBLE);
                mTvAddressname.setText(mTourAddressByIDData.getAddressName());
            }

            if (StringUtils.isNotEmpty(mTourAddressByIDData.getBusinessHours())) {
                mLlBusinesshours.setVisibility(View.VISIBLE);
                mTvBusinesshours.setText(mTourAddressByIDData.getBusinessHours());
            }
            if (StringUtils.isNotEmpty(mTourAddressByIDData.getScale())) {
                mLlScale.setVisibility(View.VISIBLE);
                mTvScale.setText(mTourAddressByIDData.getScale());
            }
            if (StringUtils.isNotEmpty(mTourAddressByIDData.getBespeak())) {
                mLlBespeak.setVisibility(View.VISIBLE);
                mTvBespeak.setText(mTourAddressByIDData.getBespeak());
            }

            // 价格
            if (null != mTourAddressByIDData.getMarketPrice() || null != mTourAddressByIDData.getTourPrice()) {
                mLlPrice.setVisibility(View.VISIBLE);
                // 旅拍价
                if (null != mTourAddressByIDData.getTourPrice()) {
                    mTvTourPrice.setVisibility(View.VISIBLE);
                    mTvTourPriceUnit.setVisibility(View.VISIBLE);
                    mTvTourPrice.setText(String.valueOf(mTourAddressByIDData.getTourPrice()));
                }

                // 市场价
                if (null != mTourAddressByIDData.getMarketPrice()) {
                    if(null == mTourAddressByIDData.getTourPrice()){
                        mTvTourPrice.setVisibility(View.VISIBLE);
                        mTvTourPriceUnit.setVisibility(View.VISIBLE);
                        mTvTourPrice.setText(String.valueOf(mTourAddressByIDData.getMarketPrice()));
                    }
                    mTvMarketPrice.setVisibility(View.VISIBLE);
                    mTvMarketPrice.setText("(官方价：¥" + mTourAddressByIDData.getMarketPrice() + ")");
                    mTvMarketPrice.setPaintFlags(mTvMarketPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);// 删除线
                }
            }

            // 标签
            List<String> tags = new ArrayList<String>();
            // Only the text of each tag is kept, in the order received.
            for (int i = 0; i < addressTags.size(); i++) {
                tags.add(addressTags.get(i).getTabContent());
            }

            TagContainerLayout mTagGroup = (TagContainerLayout) findViewById(R.id.tag_group);
            // Existing tags are cleared before the new array is set, again so re-rendering does
            // not duplicate them.
            mTagGroup.removeAllTags();
            mTagGroup.setTags(tags.toArray(new String[0]));

            // 详情列表
            List<BigImageDto> imageList = new ArrayList<>();
            // Profiles with proType 2 are images: each is added to imageList with its ID and
            // content, and gets setImgNum with its index in that list. For types [1, 2, 1, 2] the
            // second profile gets 0 and the fourth gets 1, so the adapter can map a row to its
            // place among the images.
            if (null != addressProfiles) {
                int j = 0;
                for (int i = 0; i < addressProfiles.size(); i++) {
                    // 仅包括图片
                    if (addressProfiles.get(i).getProType() == 2) {
                        imageList.add(new BigImageDto(String.valueOf(addressProfiles.get(i).getAddressProfileID()), addressProfiles.get(i).getProfileContent()));
                        addressProfiles.get(i).setImgNum(j);
                        j++;
                    }
                }
                AddressProfilesAdapter adapter = new AddressProfilesAdapter(this, addressProfiles, imageList);
                mLvAddressProfiles.setAdapter(adapter);
            }

            // The appointment count is only loaded for a logged-in user; otherwise its whole row
            // is hidden.
            if (LoginUserDao.isLogined()) {
                getAppointmentCount(mMeetingCount, mTourAddressByIDData.getTourAddressID().toString(), 1);
            } else {
                findViewById(R.id.ll_meeting_count).setVisibility(View.GONE);
            }

            // 周边列表
            if (StringUtils.isNotEmpty(mTourAddressByIDData.getPoiid())) {
                mLlAddressbygpsTitle.setVisibility(View.VISIBLE);
                hsvLikes.setVisibility(View.VISIBLE);
                getAddressByGPSList(mTourAddressByIDData.getPoiid());
            } else {
                hsvLikes.setVisibility(View.GONE);
                mLlAddressbygpsTitle.setVisibility(View.GONE);
            }
            // 联系
            if (StringUtils.isNotEmpty(mTourAddressByIDData.getTel())) {
                mIvTel.setVisibility(View.VISIBLE);
                mTvConect.setOnClickListener(this);
                mIvTel.setOnClickListener(this);
            } else {
                mTvConect.setVisibility(View.GONE);
                mIvTel.setVisibility(View.GONE);
            }

            // 点赞
            if (mTourAddressByIDData.getIsPraise() != null && mTourAddressByIDData.getIsPraise() != 0) {
                mIvTourTravelLike.setImageResource(R.drawable.icons_shoucang_click);
            } else {
                mIvTourTravelLike.setImageResource(R.drawable.icons_shoucang);
            }
        }
    }

    /**
     * 景点详情
     * 当该景点有poiid时，根据poiid异步查询周边景点列表
     */
    private void getAddressByGPSList(String poiid) {
        // Asynchronous; the strip is filled when the response arrives, after the rest of the page
        // has rendered.
        GetTourAddressByGPSReqDto reqDto = new GetTourAddressByGPSReqDto();
        reqDto.setPoiid(String.valueOf(poiid));
        sendGetRequest(AppUrls.TOURADDRESS_APPGETTOURADDRESSBYGPS, reqDto, new BaseResponseListener<GetTourAddressByGPSRespDto>(this) {
            @Override
            protected void processSuccess(GetTourAddressByGPSRespDto responseDto) {
                // A null list leaves the strip untouched, so on a re-render it may still show the
                // previous address's neighbours.
                List<AddressDetailData> tourAddressByGPSDatas = responseDto.getData();
                if (null != tourAddressByGPSDatas) {
                    hsvLikesAdapter = new LikeHScrollViewAdapter(AddressDetailActivity.this, tourAddressByGPSDatas);
                    hsvLikes.setOnItemClickListener(new YuetuHScrollView.OnItemClickListener() {
                        @Override
                        public void onClick(View view, int pos) {
                            // The item view's R.id.tag_second tag is read as the address ID and
                            // passed to gotoAddressDetail(String), which fetches it before opening
                            // it.
                            gotoAddressDetail(String.valueOf(view.getTag(R.id.tag_second)));
                        }
                    });
                    hsvLikes.initDatas(hsvLikesAdapter);
                }
            }
        });
    }


    @Override
    protected void doClickEvent(int viewId) {
        switch (viewId) {
            case R.id.iv_share:
                Intent shareIntent = new Intent(this, ShareDialogActivity.class);
                startActivityForResult(shareIntent, REQ_CODE_NORMAL);
                break;

            case R.id.iv_tour_travel_like:
                // Liking needs a user ID, so without login the user is sent to log in and no
                // request is made.
                if (LoginUserDao.needLogin()) {
                    gotoLogin();
                    return;
                }
                addAddressPraise();
                break;

            case R.id.ll_launch_meet:
                if (LoginUserDao.needLogin()) {
                    gotoLogin();
                    return;
                }
                Intent intent = new Intent(this, LaunchEngagementActivity.class);
                // Meeting screen receives the address ID as a string.
                intent.putExtra("param_tour_address_id", String.valueOf(mTourAddressByIDData.getTourAddressID()));
                startActivityForResult(intent, REQ_CODE_NORMAL);
                break;
            case R.id.tv_reserve:  // 预约
                // Booking uses the first image URL or "", and tourPrice, else marketPrice, else 0.
                // If both prices are null the price stays 0.0 and the tap does nothing.
                String addressImg = "";
                if (mTourAddressByIDData.getAddressImgs() != null && !mTourAddressByIDData.getAddressImgs().isEmpty()) {
                    addressImg = mTourAddressByIDData.getAddressImgs().get(0).getImgUrl();
                }
                Double price = 0.0D;
                if(mTourAddressByIDData.getTourPrice() != null){
                    price = mTourAddressByIDData.getTourPrice();
                }else if(mTourAddressByIDData.getMarketPrice() != null){
                    price = mTourAddressByIDData.getMarketPrice();
                }
                if(price != 0){
                    BuyServiceActivity.openActivity(this, mTourAddressByIDData.getTourAddressID(), "address", addressImg,
                        mTourAddressByIDData.getMainTitle(), mTourAddressByIDData.getSubTitle(), price);
                }
                break;
            case R.id.tv_conect:  // 联系方式
                // Both contact entry points share showSelectTelMenu.
                showSelectTelMenu(mTourAddressByIDData.getTel());
                break;
            case R.id.iv_tel:
                showSelectTelMenu(mTourAddressByIDData.getTel());
                break;
            case R.id.iv_poi:   // 打开地图
                openMap();
                break;
        }
    }

    /**
     * 联系方式选择
     */
    private void showSelectTelMenu(final String tels){
        // A comma means more than one number: "123,456" opens SelectTelActivity, whose pick
        // returns as RLT_CODE_CALL_PHONE; "123" shows a confirm dialog with that number instead.
        if(StringUtils.isNotEmpty(tels) && tels.contains(",")){
            // 一个以上联系方式
            Intent menuIntent = new Intent(this, SelectTelActivity.class);
            menuIntent.putExtra("param_select_tels", tels);
            startActivityForResult(menuIntent, REQ_CODE_NORMAL);
        }else{
            // 一个联系方式
            ConfirmDialogFragment dialog = new ConfirmDialogFragment(getString(R.string.lbl_conect_call_title), tels);
            dialog.setOnButtonClickListener(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Only the confirm button acts, and ACTION_DIAL only opens the dialer with the
                    // number filled in; it does not place the call.
                    if (which == R.id.btn_confirm) {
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
        if (requestCode == REQ_CODE_NORMAL) {
            // The chosen number comes back in "param_selected_tel"; an empty or missing value
            // leaves the dialer closed.
            if(resultCode == RLT_CODE_CALL_PHONE){
                // 联系选择
                if(null != data.getExtras() && StringUtils.isNotEmpty(data.getExtras().getString("param_selected_tel"))){
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    intent.setData(Uri.parse("tel:" + data.getExtras().get("param_selected_tel")));
                    startActivity(intent);
                }
            }else if(resultCode == RLT_CODE_SHARE_TO){
                // 分享
                ShareInfoDto shareInfo = (ShareInfoDto) data.getSerializableExtra("param_result");
                ShareCallback shareCallback = new ShareCallback(this);
                String url = MessageFormat.format(AppUrls.H5_ADDR_URL, mTourAddressByIDData.getTourAddressID());
                if (mTourAddressByIDData.getAddressImgs() != null && mTourAddressByIDData.getAddressImgs().size() > 0) {
                    // ShareUtils loads the first address image in the background, bounded by
                    // SHARE_IMAGE_MAX_SIZE, for the share card. Without images the launch logo is
                    // used.
                    ShareUtils.getInstance(this)
                            .openShare(this, shareInfo.getMedia(), mTourAddressByIDData.getMainTitle(),
                                    mTourAddressByIDData.getSubTitle(), url, mTourAddressByIDData.getAddressImgs().get(0).getImgUrl(), shareCallback);
                } else {
                    ShareUtils.getInstance(this)
                            .openShare(this, shareInfo.getMedia(), mTourAddressByIDData.getMainTitle(),
                                    mTourAddressByIDData.getSubTitle(), url, BitmapFactory.decodeResource(getResources(), R.drawable.qidong_logo), shareCallback);
                }

            }
        }
    }

    /**
     * Map screen gets the coordinates, the name for the marker and the poiid.
     */
    private void openMap(){
        Intent mapIntent = new Intent(this,MapActivity.class);
        mapIntent.putExtra("param_lat", mTourAddressByIDData.getLatitude());
        mapIntent.putExtra("param_lng", mTourAddressByIDData.getLongitude());
        mapIntent.putExtra("param_marker_name",mTourAddressByIDData.getAddressName());
        mapIntent.putExtra("param_poiid", mTourAddressByIDData.getPoiid());
        startActivity(mapIntent);
    }


    /**
     * 景点详情点赞
     */
    private void addAddressPraise() {
        // Toggles the like: it sends type 1 when isPraise is 0 and type 2 otherwise, and the local
        // state changes only after the server confirms.
        AddAddressPraiseReqDto reqDto = new AddAddressPraiseReqDto();
        if (!isRequestedPraise){
            MessageKit.showToast(getString(R.string.msg_praise_on_off_err));
            return;
        } else {
            isRequestedPraise = false;
        }
        reqDto.setCustID(LoginUserDao.getLoginUser().getUserId());
        reqDto.setAddressID(mTourAddressByIDData.getTourAddressID().toString());
        boolean isPraise;
        if (mTourAddressByIDData.getIsPraise() == 0) {
            reqDto.setType(1);
            isPraise = true;
        } else {
            reqDto.setType(2);
            isPraise = false;
        }

        // The direction is fixed before sending, so the callback applies the toggle that was
        // requested even if the data object is replaced while waiting.
        boolean finalIsPraise = isPraise;
        sendGetRequest(AppUrls.TOURADDRESS_APPADDADDRESSPRAISE, reqDto, new BaseResponseListener<BaseRespDto>(this) {
            @Override
            protected void processSuccess(BaseRespDto responseDto) {
                if (finalIsPraise) {
                    mTourAddressByIDData.setIsPraise(1);
                    mIvTourTravelLike.setImageResource(R.drawable.icons_shoucang_click);
                } else {
                    // Success writes 0 or 1 back onto the data object, which is what
                    // defaultBackHandle and the next toggle read.
                    mTourAddressByIDData.setIsPraise(0);
                    mIvTourTravelLike.setImageResource(R.drawable.icons_shoucang);
                }

                MessageKit.showToast(responseDto.getMessage());
                isRequestedPraise = true;
            }

            @Override
            protected void processFailure(BaseRespDto responseDto) {
                // On failure the icon and data keep their old state; only the message is shown and
                // taps are allowed again.
                MessageKit.showToast(responseDto.getMessage());
                isRequestedPraise = true;
            }
        });
    }

    @Override
    public void defaultBackHandle() {
        // Always returns RLT_CODE_REFRESH_PRAISE; the flag is true only when data exists and
        // isPraise is exactly 0, so the caller learns the address is no longer liked.
        Intent intent = new Intent();
        intent.putExtra("param_key_is_cancel_praise", null != mTourAddressByIDData && null != mTourAddressByIDData.getIsPraise() && mTourAddressByIDData.getIsPraise() == 0);
        setResult(RLT_CODE_REFRESH_PRAISE, intent);
        finish();
    }

    /**
     * 景点详情
     */
    private void gotoAddressDetail(String addressId) {
        // Logged-out users are sent with custID 0; otherwise the user's ID is sent, presumably so
        // the server can fill in isPraise for that user.
        GetTourAddressByIDReqDto reqDto = new GetTourAddressByIDReqDto();
        reqDto.setTaid(String.valueOf(addressId));
        if (LoginUserDao.needLogin()) {
            reqDto.setCustID(0);
        } else {
            reqDto.setCustID(LoginUserDao.getLoginUser().getUserId());
        }
        sendGetRequest(AppUrls.TOURADDRESS_APPGETTOURADDRESSBYID, reqDto, new BaseResponseListener<GetTourAddressByIDRespDto>(this) {
            @Override
            protected void processSuccess(GetTourAddressByIDRespDto responseDto) {
                AddressDetailData tourAddressByIDData = responseDto.getData();

                // The fetched address is opened through the overload below rather than rendered in
                // place.
                gotoAddressDetail(tourAddressByIDData);


            }


        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        try {
            // Reads "parameter_dto" straight from the new intent's extras, the key written by
            // gotoAddressDetail(AddressDetailData); failures are only printed and the current page
            // stays.
            ParameterDto parameterDto = (ParameterDto) intent.getExtras().getSerializable("parameter_dto");

            if (BuildConfig.DEBUG) {
                Log.d(TAG, "parameterDto = " + GsonKit.toJson(parameterDto));
            }

            mTourAddressByIDData = (AddressDetailData) parameterDto.getExtra("param_tour_address_dto");
            // Click listeners set in onCreateDone stay attached to the same views, so only the
            // content is rendered again.
            getAddressDetail();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Packs the address into a ParameterDto under the keys this activity reads back; whether a new
     * instance starts or onNewIntent runs depends on the activity's launch mode.
     */
    private void gotoAddressDetail(AddressDetailData tourAddressByIDData) {
        Intent i = new Intent(this, AddressDetailActivity.class);
        Bundle bundle = new Bundle();
        ParameterDto parameterDto = new ParameterDto();
        parameterDto.putExtra("param_tour_address_dto", tourAddressByIDData);
        if (null != parameterDto) {
            bundle.putSerializable("parameter_dto", parameterDto);
        }

        i.putExtras(bundle);
        startActivity(i);
    }
}
