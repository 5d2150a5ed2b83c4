/*
 * Caches the tour list per customer. A fresh list of TourInfoDto replaces that customer's rows,
 * and reads convert the rows back to DTOs, newest tt_add_time first. Only rows with the given
 * customer id are read, cleared or replaced.
 */
package com.syrarel.yuetu.dao;

import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.syrarel.acommon.dao.ActiveAndroidDao;
import com.syrarel.yuetu.model.TourInfoModel;
import com.syrarel.yuetu.responsedto.TourInfoDto;

import java.util.ArrayList;
import java.util.List;

public class TourInfoDao extends ActiveAndroidDao<TourInfoModel> {
    private static TourInfoDao instance = null;

    public static TourInfoDao getInstance() {
        if (instance == null) {
            instance = new TourInfoDao();
        }
        return instance;
    }

    public List<TourInfoModel> getAllTourList(String loginCustomerId) {
        return new Select().from(TourInfoModel.class).where("login_customer_id=?", loginCustomerId).orderBy("tt_add_time desc").execute();
    }

    public List<TourInfoDto> getAllTourDtoList(String loginCustomerId) {
        List<TourInfoModel> modelList = getAllTourList(loginCustomerId);
        List<TourInfoDto> dtoList = new ArrayList<TourInfoDto>();
        for (TourInfoModel model : modelList) {
            // One DTO per row, in query order. The result is an empty list, not null, when nothing
            // is cached.
            dtoList.add(model.convertDto());
        }
        return dtoList;
    }

    public void clear(String loginCustomerId) {
        new Delete().from(TourInfoModel.class).where("login_customer_id=?", loginCustomerId).execute();
    }

    public void updateCacheByDto(List<TourInfoDto> dtoList, String loginCustomerId) {
        List<TourInfoModel> modelList = new ArrayList<TourInfoModel>();
        for (TourInfoDto dto : dtoList) {
            // The model takes the owner id here, and getAllTourList and clear filter on it.
            TourInfoModel model = new TourInfoModel(dto, loginCustomerId);
            modelList.add(model);
        }

        updateCache(modelList, loginCustomerId);
    }

    public void updateCache(List<TourInfoModel> modelList, String loginCustomerId) {
        // Clearing before saving makes the cache match the given list exactly. An empty list
        // leaves this customer with no cached tours.
        clear(loginCustomerId);
        for (TourInfoModel model : modelList) {
            model.save();
        }
    }

    @Override
    public Class<TourInfoModel> getModelClass() {
        return TourInfoModel.class;
    }
}
