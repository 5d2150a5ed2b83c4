/*
 * Builds the tour home screen with a banner slideshow, up to two featured topics, up to three hot
 * itineraries and a destination list. On view creation each section is first filled from
 * TourTravelInfoDao's per-customer cache, and then four GET requests refresh the sections and
 * re-save the cache. The requests only go out when DateTimeUtils reports LAST_UPDATE_TIME expired,
 * and only the destination request updates that time. A progress dialog is shown only when no
 * cached banner, topic or itinerary data existed. It is hidden once all four request listeners
 * have finished.
 */
package com.syrarel.yuetu.ui.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.syrarel.acommon.dto.ParameterDto;
import com.syrarel.acommon.http.BaseResponseListener;
import com.syrarel.acommon.kits.RequestKit;
import com.syrarel.acommon.ui.BaseActivity;
import com.syrarel.yuetu.AppConst;
import com.syrarel.yuetu.AppUrls;
import com.syrarel.yuetu.ConfigURL;
import com.syrarel.yuetu.R;
import com.syrarel.yuetu.YueTuApplication;
import com.syrarel.yuetu.adapter.TravelAddressListAdapter;
import com.syrarel.yuetu.component.SlideShowView;
import com.syrarel.yuetu.dao.LoginUserDao;
import com.syrarel.yuetu.dao.TourTravelInfoDao;
import com.syrarel.yuetu.kits.CommonKit;
import com.syrarel.yuetu.requestdto.GetTourTravelReqDto;
import com.syrarel.yuetu.responsedto.BannerInfo;
import com.syrarel.yuetu.responsedto.GetBannerListRespDto;
import com.syrarel.yuetu.responsedto.GetBannerListRespDto.GetBannerListData;
import com.syrarel.yuetu.responsedto.GetDissertationListRespDto;
import com.syrarel.yuetu.responsedto.GetDissertationListRespDto.GetDissertationListData;
import com.syrarel.yuetu.responsedto.GetTourTravelRespDto;
import com.syrarel.yuetu.responsedto.GetTourTravelRespDto.GetTourTravelData;
import com.syrarel.yuetu.responsedto.TravelAddressRespDto;
import com.syrarel.yuetu.responsedto.TravelAddressRespDto.TravelAddressData;
import com.syrarel.yuetu.ui.AddressListActivity;
import com.syrarel.yuetu.ui.BaseYueTuActivity;
import com.syrarel.yuetu.ui.SearchDestinationActivity;
import com.syrarel.yuetu.ui.ShareListActivity;
import com.syrarel.yuetu.ui.TourDissertListActivity;
import com.syrarel.yuetu.ui.TourTravelListActivity;
import com.syrarel.yuetu.ui.YuetuquanActivity;
import com.syrarel.yuetu.utils.DateTimeUtils;
import com.syrarel.yuetu.utils.FastBlur;
import com.syrarel.yuetu.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class TourTravelFragment extends BaseYuetuFragment implements AppConst{
	private SlideShowView mBanner = null; //轮播图
	private LinearLayout mHotTravelTitle = null;
	private ImageView mHotTourTravel = null; //热门行程图片
	private LinearLayout mllTourTravel = null; //热门行程
	private TextView mHotTourTravelTitle = null; //热门行程标题
	private TextView mHotTourTravelSubTitle = null; //热门行程简介
	private ListView mTravelAddress = null; //目的地地址
	private RelativeLayout mLlHotTourTravel = null; //热门行程的位置
	private LinearLayout mDissertationTitle = null;//专题
	private LinearLayout mllDissertation = null;//专题
	private FrameLayout mLlHotDissertation1 = null;//第一项专题的整体位置
	private FrameLayout mLlHotDissertation2 = null;//第二项专题的整体位置
	private ImageView rivDissertation1 = null;//专题图片1
	private TextView tvDissertation1 = null;//专题标题1
	private ImageView rivDissertation2 = null;//专题图片2
	private TextView tvDissertation2 = null;//专题标题2
	private TextView mSearchTV;

	private TravelAddressListAdapter mAdapter;

	/**
	 * Static, so the last refresh time is shared by every instance of this fragment; it is set
	 * only when the destination list loads successfully.
	 */
	private static long LAST_UPDATE_TIME = -1;
	/**
	 * Each flag is set by its request's onAfterResponse; hideProgressDialog waits until all four
	 * are true.
	 */
	private boolean mReqBannerFinished = false;
	private boolean mReqDissertaFinished = false;
	private boolean mReqHotBournFinished = false;
	private boolean mReqContinentFinished = false;
	/**
	 * Cleared by loadDataFromCache when any banner, topic or itinerary cache exists; cached
	 * destinations alone leave it true.
	 */
	private boolean needMaskDialog = true;

	@Override
	public int getLayoutId() {
		return R.layout.fragment_tour_travel;
	}

	@Override
	protected void doCreateEvent(View view) {
		mTravelAddress = (ListView) findViewById(R.id.lv_travel_address);
		mBanner = (SlideShowView) findViewById(R.id.sv_banner);
		findViewById(R.id.iv_yuetu_group).setOnClickListener(this); //悦途圈
		findViewById(R.id.iv_share_thing).setOnClickListener(this); //分享事
		findViewById(R.id.iv_target_addr).setOnClickListener(this); //目的地
		mllTourTravel = (LinearLayout) findViewById(R.id.ll_tour_travel); //热门行程
		mHotTravelTitle = (LinearLayout) findViewById(R.id.ll_hot_travel_title);
		mllDissertation = (LinearLayout) findViewById(R.id.ll_dissertation); //专题
		mDissertationTitle = (LinearLayout) findViewById(R.id.ll_dissertation_title);

		findViewById(R.id.tv_more_special).setOnClickListener(this);

		mLlHotDissertation1 = (FrameLayout) findViewById(R.id.rl_hot_dissertation1);
		mLlHotDissertation1.setVisibility(View.GONE);
		mLlHotDissertation2 = (FrameLayout) findViewById(R.id.rl_hot_dissertation2);
		mLlHotDissertation2.setVisibility(View.GONE);
		rivDissertation1 = (ImageView) findViewById(R.id.riv_disserta1);
		tvDissertation1 = (TextView) findViewById(R.id.tv_disserta1);
		rivDissertation2 = (ImageView) findViewById(R.id.riv_disserta2);
		tvDissertation2 = (TextView) findViewById(R.id.tv_disserta2);

		findViewById(R.id.tv_more_tour_travel).setOnClickListener(this);
		mSearchTV = (TextView) findViewById(R.id.btn_search_tour);
		mSearchTV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ParameterDto params = new ParameterDto();
				params.setPrevScreenId(getLayoutId());
				params.putExtra("search_text", "");
				gotoActivity(SearchDestinationActivity.class, params);
			}
		});

		// 先从本地读取数据，最后再与服务端同步数据
		loadDataFromCache();
		// Cache is loaded first so this check knows whether the screen already has content; with
		// nothing cached, the timestamp is reset to -1 before the requests check expiry.
		if(needMaskDialog){
			LAST_UPDATE_TIME = -1;
			((BaseActivity)getActivity()).showProgressDialog();
		}
		//获取轮播图数据
		getBannerList();
		//获取热门专题数据
		getDissertaList();
		//获取热门行程数据
		getHotBourn();
		//获取目的地数据
		getContinentList();
	}

	/**
	 * Every lookup is keyed by the logged-in customer id, so each account sees its own cached copy
	 * until the network replaces it.
	 */
	private void loadDataFromCache(){
		// 加载轮播图数据
		List<GetBannerListData> data = TourTravelInfoDao.getInstance().getBannerData(LoginUserDao.getLoginCustomerId());
		if (data != null) {
			needMaskDialog = false;

			setDataToBanner(data);
		}
		// 加载专题数据
		List<GetDissertationListData> dissertaList
				= TourTravelInfoDao.getInstance().getDissertationData(LoginUserDao.getLoginCustomerId());
		if (dissertaList != null) {
			needMaskDialog = false;

			setDataToDissertation(dissertaList);
		}
		// 加载热点行程数据
		List<GetTourTravelData> tourTravelData
				= TourTravelInfoDao.getInstance().getHotTraveData(LoginUserDao.getLoginCustomerId());
		if (tourTravelData != null) {
			needMaskDialog = false;

			setDataToHot(tourTravelData);
		}
		// 加载出发地址数据
		List<TravelAddressData> trvalAddress
				= TourTravelInfoDao.getInstance().getTraveAddrData(LoginUserDao.getLoginCustomerId());
		if (trvalAddress != null) {
			mAdapter = new TravelAddressListAdapter(this, trvalAddress);
			mTravelAddress.setAdapter(mAdapter);
		}
	}

	/**
	 * 获取轮播图的信息
	 */
	private void getBannerList(){
		// The four requests share this one timestamp as their gate, so they either all go out or
		// are all skipped together.
		if(DateTimeUtils.isCacheExpire(LAST_UPDATE_TIME)) {
			RequestKit.sendGetRequest(
					AppUrls.BANNER_APPGETBANNERLIST, null,
					new BaseResponseListener<GetBannerListRespDto>(this) {
						@Override
						protected void processSuccess(GetBannerListRespDto responseDto) {
							List<GetBannerListData> tourList = responseDto.getData();
							// The fresh list is shown first and then written to the cache, so the
							// next creation starts from this response.
							setDataToBanner(tourList);

							//缓存数据
							TourTravelInfoDao.getInstance().saveBannerData(tourList, LoginUserDao.getLoginCustomerId());
						}

						@Override
						protected void onAfterResponse() {
							mReqBannerFinished = true;
							TourTravelFragment.this.hideProgressDialog();
						}
					}
			);
		}
	}

	/**
	 * Each banner image URL is the relative path from the data appended to ConfigURL.getHost2();
	 * order, travel id and sort value are copied per item.
	 */
	private void setDataToBanner(List<GetBannerListData> data){
		BannerInfo tbanner ;
		List<BannerInfo> list = new ArrayList<BannerInfo>();
		for (int i = 0; i < data.size(); i++) {
			tbanner = new BannerInfo();
			tbanner.setImgUrl(ConfigURL.getHost2() + data.get(i).getImgUrl());
			tbanner.setImgType(-1);
			tbanner.setTourTravelID(data.get(i).getTravelId());
			tbanner.setSort(data.get(i).getSort());
			list.add(tbanner);
		}
		//轮播部分
		mBanner.setAutoPlay(true);
		mBanner.setImageUrls(list);
	}

	@Override
	protected void doResumeEvent() {
		super.doResumeEvent();
		// Autoplay is turned on here and off in doPauseEvent, so the slideshow only cycles while
		// the fragment is resumed.
		mBanner.setAutoPlay(true);
	}

	@Override
	protected void doPauseEvent() {
		super.doPauseEvent();
		mBanner.setAutoPlay(false);
	}

	/**
	 * 获取热门专题的信息
	 */
	private void getDissertaList(){
		if(DateTimeUtils.isCacheExpire(LAST_UPDATE_TIME)) {
			RequestKit.sendGetRequest(
					AppUrls.BANNER_APPGETDISSERTALIST, null,
					new BaseResponseListener<GetDissertationListRespDto>(this) {
						@Override
						protected void processSuccess(GetDissertationListRespDto responseDto) {
							List<GetDissertationListData> dissertaList = responseDto.getData();
							setDataToDissertation(dissertaList);

							//缓存数据
							TourTravelInfoDao.getInstance().saveDissertationData(dissertaList, LoginUserDao.getLoginCustomerId());
						}

						@Override
						protected void onAfterResponse() {
							mReqDissertaFinished = true;
							TourTravelFragment.this.hideProgressDialog();
						}
					}
			);
		}
	}

	/**
	 * Only the first two topics are shown: an empty or null list hides the whole section, and a
	 * one-item list hides the second slot.
	 */
	private void setDataToDissertation(final List<GetDissertationListData> data){
		if (data != null && data.size() > 0) {
			mllDissertation.setVisibility(View.VISIBLE);
			mDissertationTitle.setVisibility(View.VISIBLE);
			//第一个专题
			if (data.size() > 0) {
				mLlHotDissertation1.setVisibility(View.VISIBLE);
				mLlHotDissertation1.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The click listener captures the final list, so a later refill with new
						// data installs a new listener rather than changing this one.
						gotoTravelFromDissertation(data.get(0).getId());
					}
				});
				//加载图片
				ImageLoader.getInstance().displayImage(
						ConfigURL.getHost2() + data.get(0).getImg(),
						rivDissertation1, YueTuApplication.mNormalImageOptions,
						new SimpleImageLoadingListener(){
							@Override
							public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
								LogUtils.debug("设置文字模糊");
								// The blur is applied only after the image has finished loading,
								// so the text backdrop is cut from the loaded picture.
								applyBlur(rivDissertation1, tvDissertation1);
							}
						}
				);

				tvDissertation1.setText(data.get(0).getTitle());
			}

			//第二个专题
			if (data.size() > 1) {
				mLlHotDissertation2.setVisibility(View.VISIBLE);
				mLlHotDissertation2.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						gotoTravelFromDissertation(data.get(1).getId());
					}
				});
				//加载图片
				ImageLoader.getInstance().displayImage(
						ConfigURL.getHost2() + data.get(1).getImg(), //地址
						rivDissertation2,  //控件
						YueTuApplication.mNormalImageOptions,
						new SimpleImageLoadingListener(){
							@Override
							public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
								LogUtils.debug("设置文字模糊");
								applyBlur(rivDissertation2, tvDissertation2);
							}
						}
				);

				tvDissertation2.setText(data.get(1).getTitle());
			} else {
				mLlHotDissertation2.setVisibility(View.GONE);
			}
		} else {
			mllDissertation.setVisibility(View.GONE);
			mDissertationTitle.setVisibility(View.GONE);
		}
	}

	/**
	 * 模糊化处理、和上面配合使用
	 */
	private void applyBlur(final ImageView imageView, final TextView textView) {
		// Blurring waits for the next pre-draw pass, when the views have been measured; blur
		// returns early if the text view still has no size.
		imageView.getViewTreeObserver().addOnPreDrawListener(
				new ViewTreeObserver.OnPreDrawListener() {
					@Override
					public boolean onPreDraw() {
						// The listener removes itself so the blur runs once per load; returning
						// true lets the current frame draw.
						imageView.getViewTreeObserver().removeOnPreDrawListener(this);
						imageView.buildDrawingCache();
						Bitmap bmp = imageView.getDrawingCache();
						blur(bmp, textView);
						return true;
					}
				});
	}

	/**
	 * Copies the part of the image behind the text view into a bitmap the size of that view, blurs
	 * it and sets it as the view's background.
	 */
	private void blur(Bitmap bkg, View view) {
		// With scaleFactor 1 the overlay has the same pixel size as the text view. For example, a
		// 300x60 view at left 0 and top 120 gets a 300x60 bitmap holding image rows 120 to 180.
		float scaleFactor = 1;
		float radius = 20;

		if (view == null || view.getMeasuredWidth() <= 0 || view.getMeasuredHeight() <= 0) {
			return;
		}

		Bitmap overlay = Bitmap.createBitmap((int) (view.getMeasuredWidth() / scaleFactor),
				(int) (view.getMeasuredHeight() / scaleFactor), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(overlay);
		// Shifting the canvas by the view's left and top draws the bitmap offset so that the
		// region under the view lands at the overlay's origin.
		canvas.translate(-view.getLeft() / scaleFactor, -view.getTop() / scaleFactor);
		canvas.scale(1 / scaleFactor, 1 / scaleFactor);
		Paint paint = new Paint();
		paint.setFlags(Paint.FILTER_BITMAP_FLAG);
		canvas.drawBitmap(bkg, 0, 0, paint);
		int blurRadius = (int) radius;
		try {
			// If the blur throws, the error is logged and the unblurred crop is still set as the
			// background below.
			overlay = FastBlur.doBlur(overlay, blurRadius, true);
		} catch (Exception e) {
			Log.e("yuetu.app", "模糊处理异常。", e);
		}

		view.setBackgroundDrawable(new BitmapDrawable(getResources(), overlay));
	}

	/**
	 * 获取热门行程的信息
	 */
	private void getHotBourn(){
		if(DateTimeUtils.isCacheExpire(LAST_UPDATE_TIME)) {
			GetTourTravelReqDto reqDto = new GetTourTravelReqDto();
			//游客，给0
			if (LoginUserDao.needLogin()) {
				reqDto.setCustID(0);
			} else {
				reqDto.setCustID(LoginUserDao.getLoginUser().getUserId());
			}
			reqDto.setPageIndex(1);
			// Page size 3 matches the three rows setDataToHot will show.
			reqDto.setPageSize(3);

			RequestKit.sendGetRequest(
					AppUrls.TOURTRAVEL_APPGETTOURTRAVEL, reqDto,
					new BaseResponseListener<GetTourTravelRespDto>(this) {
						@Override
						protected void processSuccess(GetTourTravelRespDto responseDto) {
							List<GetTourTravelData> tourTravelData = responseDto.getData();
							setDataToHot(tourTravelData);
							//缓存数据
							TourTravelInfoDao.getInstance().saveHotTraveData(tourTravelData, LoginUserDao.getLoginCustomerId());
						}

						@Override
						protected void onAfterResponse() {
							mReqHotBournFinished = true;
							TourTravelFragment.this.hideProgressDialog();
						}

					}
			);
		}
	}

	/**
	 * Rebuilds the itinerary rows from scratch, showing at most three; a null or empty list hides
	 * the title and container.
	 */
	private void setDataToHot(final List<GetTourTravelData> data){
		if (data != null && data.size() > 0) {
			mHotTravelTitle.setVisibility(View.VISIBLE);
			mllTourTravel.setVisibility(View.VISIBLE);
			// Clearing first keeps a network refill from stacking rows onto those already added
			// from the cache.
			mllTourTravel.removeAllViews();
			for (int i = 0; i < data.size() && i < 3; i++) {
				View convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_hot_travel, null);

				// These fields are overwritten on every pass, so after the loop they refer only to
				// the last row.
				mLlHotTourTravel = (RelativeLayout) convertView.findViewById(R.id.ll_hot_tour_travel);
				final int finalI = i;
				mLlHotTourTravel.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						((BaseYueTuActivity)getActivity()).gotoTourTravelDetail(data.get(finalI).getTourTravelID());
					}
				});

				mHotTourTravel = (ImageView) convertView.findViewById(R.id.iv_hot_tour_travel);
				mHotTourTravelTitle = (TextView) convertView.findViewById(R.id.tv_hot_tour_travel_title1);
				mHotTourTravelSubTitle = (TextView) convertView.findViewById(R.id.tv_hot_tour_travel_subtitle1);

				// Each itinerary is expected to carry at least one address image; the first one is
				// used as the row picture.
				CommonKit.showImage(mHotTourTravel, data.get(i).getAddressImgs().get(0).getImgUrl());
				mHotTourTravelTitle.setText(data.get(i).getTitle());
				mHotTourTravelSubTitle.setText(data.get(i).getSubTitle());

				// The divider is hidden on the last row shown. With two items that is index 1;
				// with five items it is index 2.
				if (i == 2 || i == data.size() - 1) {
					convertView.findViewById(R.id.v_line).setVisibility(View.GONE);
				}
				mllTourTravel.addView(convertView);
			}
		} else {
			mHotTravelTitle.setVisibility(View.GONE);
			mllTourTravel.setVisibility(View.GONE);
		}
	}

	/**
	 * 获取目的地的信息
	 */
	private void getContinentList() {
		if(DateTimeUtils.isCacheExpire(LAST_UPDATE_TIME)) {
			RequestKit.sendGetRequest(
					AppUrls.TRAVEL_TRAVELADDRESS, null,
					new BaseResponseListener<TravelAddressRespDto>(this) {
						@Override
						protected void processSuccess(TravelAddressRespDto responseDto) {
							List<TravelAddressData> trvalAddress = responseDto.getData();
							// The adapter is replaced rather than updated, so cached destinations
							// are swapped for the server list in one step.
							mAdapter = new TravelAddressListAdapter(TourTravelFragment.this, trvalAddress);
							mTravelAddress.setAdapter(mAdapter);
							//缓存
							TourTravelInfoDao.getInstance().saveTraveAddrData(trvalAddress, LoginUserDao.getLoginCustomerId());
							//更新状态
							LAST_UPDATE_TIME = DateTimeUtils.getCurrentLongTime();
						}

						@Override
						protected void onAfterResponse() {
							mReqContinentFinished = true;
							TourTravelFragment.this.hideProgressDialog();
						}

					}
			);
		}
	}

	private void hideProgressDialog(){
		// Only the last of the four requests to finish actually hides the dialog; the activity
		// check skips the call once the fragment is detached.
		if(mReqBannerFinished && mReqDissertaFinished && mReqHotBournFinished && mReqContinentFinished){
			if (getActivity() != null) {
				((BaseYueTuActivity) getActivity()).hideProgressDialog();
			}
		}
	}

	/**
	 * 跳转到专题栏目中的全部行程
	 */
	private void gotoTravelFromDissertation(int travelDisId){
		//跳转到专题订单
		Bundle bundle = new Bundle();
		// 200 is passed as pageId, which gotoActivityForResult below also uses as the request
		// code.
		bundle.putInt("pageId", 200);
		bundle.putInt("param_travel_dis_id", travelDisId);
		gotoActivityForResult(TourTravelListActivity.class, bundle);
	}

	@Override
	protected void doClickEvent(int viewId) {
		Bundle bundle = new Bundle();
		Intent intent;
		switch (viewId) {
			case R.id.iv_target_addr: //目的地
				bundle.putInt("pageId", 200);
				gotoActivityForResult(AddressListActivity.class, bundle);
				break;

			case R.id.iv_share_thing: //分享事
				intent = new Intent(getActivity(), ShareListActivity.class);
				// These two screens are started with request code 1 rather than through
				// gotoActivityForResult.
				startActivityForResult(intent, 1);
				break;

			case R.id.iv_yuetu_group: //悦途圈
				intent = new Intent(getActivity(), YuetuquanActivity.class);
				startActivityForResult(intent, 1);
				break;

			case R.id.tv_more_tour_travel: //全部行程
				bundle.putInt("pageId", 200);
				gotoActivityForResult(TourTravelListActivity.class, bundle);
				break;

			case R.id.tv_more_special: //更多专题
				bundle.putInt("pageId", 200);
				gotoActivityForResult(TourDissertListActivity.class, bundle);
				break;
			default:
				break;
		}
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// No result handling here beyond the superclass.
		super.onActivityResult(requestCode, resultCode, data);

	}

	@Override
	public void gotoActivityForResult(Class clazz, Bundle bundle) {
		Intent intent = new Intent(getActivity(), clazz);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		// The bundle's pageId becomes the request code, so callers here always put one in before
		// calling.
		startActivityForResult(intent, bundle.getInt("pageId"));
	}

}
