/*
 * Caches POI records in a local table keyed by poi_id, with one shared, lazily created instance.
 */
package com.syrarel.yuetu.dao;

import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.syrarel.acommon.dao.ActiveAndroidDao;
import com.syrarel.yuetu.model.PoiInfoModel;

public class PoiInfoDao extends ActiveAndroidDao<PoiInfoModel> {


	private static PoiInfoDao instance = null;

	public static PoiInfoDao getInstance() {
		if (instance == null) {
			instance = new PoiInfoDao();
		}
		return instance;
	}

	/**
	 * 通过poiid 得到数据
	 */
	public PoiInfoModel getPoiInfo(String poiid) {

		return new Select().from(PoiInfoModel.class).where("poi_id = ? ", poiid).executeSingle();
	}

	/**
	 * 更新数据
	 * @param info
	 */
	public void addNewPoiInfo(PoiInfoModel info){
		// Replaces rather than updates: any row with the same poi_id is deleted before the save.
		// Saving the same id twice leaves one row, holding the latest data.
		if (getPoiInfo(info.getPoiid()) != null) {
			new Delete().from(PoiInfoModel.class).where("poi_id = ? ", info.getPoiid()).execute();
		}
		info.save();
	}

	/**
	 * 删除所有列表
	 */
	public void deleteAll(){
		new Delete().from(PoiInfoModel.class).execute();
	}

	@Override
	public Class<PoiInfoModel> getModelClass() {
		return PoiInfoModel.class;
	}
}
