/*
 * Caches four kinds of list data (banner, dissertation, hot and travel address) for each login
 * customer as JSON text in TourTravelInfoModel rows, one row per customer and type, where type is
 * the ordinal of TourTravelInfoModel.TourTravelType. Each save method first looks up the existing
 * row through getTravelInfoModel, so it overwrites that row's JSON instead of adding a second row,
 * and then saves it. Each get method finds the same row and parses its JSON back into a typed list
 * with Gson. It returns null when there is no row, when the JSON is blank or when parsing throws.
 * Callers reach it through the lazily created shared instance from getInstance.
 */
package com.syrarel.yuetu.dao;

import android.util.Log;

import com.activeandroid.query.Select;
import com.google.gson.reflect.TypeToken;
import com.syrarel.acommon.dao.ActiveAndroidDao;
import com.syrarel.acommon.kits.GsonKit;
import com.syrarel.yuetu.model.TourTravelInfoModel;
import com.syrarel.yuetu.responsedto.GetBannerListRespDto;
import com.syrarel.yuetu.responsedto.GetDissertationListRespDto;
import com.syrarel.yuetu.responsedto.GetTourTravelRespDto;
import com.syrarel.yuetu.responsedto.TravelAddressRespDto;
import com.syrarel.yuetu.utils.StringUtils;

import java.util.List;

/**
 * 返回界面数据
 */
public class TourTravelInfoDao extends ActiveAndroidDao<TourTravelInfoModel> {

	/**
	 * Created on the first getInstance call and reused afterwards.
	 */
	private static TourTravelInfoDao instance = null;

	/**
	 * 单例模式获得实例
	 */
	public static TourTravelInfoDao getInstance() {
		if (instance == null) {
			instance = new TourTravelInfoDao();
		}
		return instance;
	}




	/**
	 * Returns the first matching row, or null when none exists; if duplicate rows for one customer
	 * and type exist, only the first one the query returns is used.
	 */
	public TourTravelInfoModel getTravelInfoModel(String loginCustomerId, int type) {
		List<TourTravelInfoModel> modelList = getTravelInfoModelList(loginCustomerId, type);
		if (modelList != null && modelList.size() >= 1) {
			return modelList.get(0);
		}

		return null;
	}

	/**
	 * Binds loginCustomerId and type to the two placeholders in order. Type is an enum ordinal, so
	 * reordering the TourTravelType constants would make stored rows match a different kind of
	 * data.
	 */
	public List<TourTravelInfoModel> getTravelInfoModelList(String loginCustomerId, int type) {
		return new Select().from(TourTravelInfoModel.class)
				.where("login_customer_id=? and type=?", loginCustomerId, type)
				.execute();
	}



	/**
	 * A null result means there is no cached banner data, the JSON is blank or parsing failed (the
	 * failure is logged), so callers must check for null before use.
	 */
	public List<GetBannerListRespDto.GetBannerListData> getBannerData(String loginCustomerId) {
		TourTravelInfoModel model = getTravelInfoModel(loginCustomerId, TourTravelInfoModel.TourTravelType.BANNER.ordinal());
		List<GetBannerListRespDto.GetBannerListData> list = null;
		if (model != null && StringUtils.isNotBlank(model.getDataJson())) {
			try {
				// The anonymous TypeToken subclass keeps the full generic type
				// List<GetBannerListData>, which a plain class literal cannot carry because of
				// erasure, so Gson builds elements of the right class.
				list = GsonKit.fromJson(model.getDataJson(), new TypeToken< List<GetBannerListRespDto.GetBannerListData> > () {}.getType());
			} catch (Exception ex) {
				Log.e("yuetu.app", "getBannerData数据转换异常。", ex);
			}
		}

		return list;
	}

	public List<GetDissertationListRespDto.GetDissertationListData> getDissertationData(String loginCustomerId) {
		TourTravelInfoModel model = getTravelInfoModel(loginCustomerId, TourTravelInfoModel.TourTravelType.DISSERTATION.ordinal());
		List<GetDissertationListRespDto.GetDissertationListData> list = null;
		if (model != null && StringUtils.isNotBlank(model.getDataJson())) {
			try {
				list = GsonKit.fromJson(model.getDataJson(), new TypeToken< List<GetDissertationListRespDto.GetDissertationListData> > () {}.getType());
			} catch (Exception ex) {
				Log.e("yuetu.app", "getDissertationData数据转换异常。", ex);
			}
		}

		return list;
	}

	public List<GetTourTravelRespDto.GetTourTravelData> getHotTraveData(String loginCustomerId) {
		TourTravelInfoModel model = getTravelInfoModel(loginCustomerId, TourTravelInfoModel.TourTravelType.HOT.ordinal());
		List<GetTourTravelRespDto.GetTourTravelData> list = null;
		if (model != null && StringUtils.isNotBlank(model.getDataJson())) {
			try {
				list = GsonKit.fromJson(model.getDataJson(), new TypeToken< List<GetTourTravelRespDto.GetTourTravelData> > () {}.getType());
			} catch (Exception ex) {
				Log.e("yuetu.app", "getHotTraveData数据转换异常。", ex);
			}
		}

		return list;
	}

	public List<TravelAddressRespDto.TravelAddressData> getTraveAddrData(String loginCustomerId) {
		TourTravelInfoModel model = getTravelInfoModel(loginCustomerId, TourTravelInfoModel.TourTravelType.TRAVEL_ADDRESS.ordinal());
		List<TravelAddressRespDto.TravelAddressData> list = null;
		if (model != null && StringUtils.isNotBlank(model.getDataJson())) {
			try {
				list = GsonKit.fromJson(model.getDataJson(), new TypeToken< List<TravelAddressRespDto.TravelAddressData> > () {}.getType());
			} catch (Exception ex) {
				Log.e("yuetu.app", "getTraveAddrData数据转换异常。", ex);
			}
		}

		return list;
	}




	/**
	 * Reusing the row found for this customer and type makes save update it. With no row a new
	 * model is made, and the type and customer id set below key it for later lookups.
	 */
	public void saveBannerData(List<GetBannerListRespDto.GetBannerListData> list, String loginCustomerId) {
		TourTravelInfoModel model = getTravelInfoModel(loginCustomerId, TourTravelInfoModel.TourTravelType.BANNER.ordinal());
		if (model == null) {
			model = new TourTravelInfoModel();
		}

		model.setType(TourTravelInfoModel.TourTravelType.BANNER.ordinal());
		model.setLoginCustomerId(loginCustomerId);
		// The whole list replaces the previous JSON; nothing is merged.
		model.setDataJson(GsonKit.toJson(list));
		model.save();
	}

	public void saveDissertationData(List<GetDissertationListRespDto.GetDissertationListData> list, String loginCustomerId) {
		TourTravelInfoModel model = getTravelInfoModel(loginCustomerId, TourTravelInfoModel.TourTravelType.DISSERTATION.ordinal());
		if (model == null) {
			model = new TourTravelInfoModel();
		}

		model.setType(TourTravelInfoModel.TourTravelType.DISSERTATION.ordinal());
		model.setLoginCustomerId(loginCustomerId);
		model.setDataJson(GsonKit.toJson(list));
		model.save();
	}

	public void saveHotTraveData(List<GetTourTravelRespDto.GetTourTravelData> list, String loginCustomerId) {
		TourTravelInfoModel model = getTravelInfoModel(loginCustomerId, TourTravelInfoModel.TourTravelType.HOT.ordinal());
		if (model == null) {
			model = new TourTravelInfoModel();
		}

		model.setType(TourTravelInfoModel.TourTravelType.HOT.ordinal());
		model.setLoginCustomerId(loginCustomerId);
		model.setDataJson(GsonKit.toJson(list));
		model.save();
	}

	public void saveTraveAddrData(List<TravelAddressRespDto.TravelAddressData> list, String loginCustomerId) {
		TourTravelInfoModel model = getTravelInfoModel(loginCustomerId, TourTravelInfoModel.TourTravelType.TRAVEL_ADDRESS.ordinal());
		if (model == null) {
			model = new TourTravelInfoModel();
		}

		model.setType(TourTravelInfoModel.TourTravelType.TRAVEL_ADDRESS.ordinal());
		model.setLoginCustomerId(loginCustomerId);
		model.setDataJson(GsonKit.toJson(list));
		model.save();
	}


	/**
	 * Tells the generic ActiveAndroidDao base which model class this DAO handles.
	 */
	@Override
	public Class<TourTravelInfoModel> getModelClass() {
		return TourTravelInfoModel.class;
	}


}
