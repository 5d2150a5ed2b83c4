/*
 * Caches date entries per logged-in customer id and converts them to and from the homepage
 * response DTOs. A refresh replaces only that customer's rows and leaves other customers' cached
 * dates in place.
 */
package com.syrarel.yuetu.dao;

import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.syrarel.acommon.dao.ActiveAndroidDao;
import com.syrarel.yuetu.model.DateInfoModel;
import com.syrarel.yuetu.responsedto.HomepageEngagementRespDto;

import java.util.ArrayList;
import java.util.List;

public class DateInfoDao extends ActiveAndroidDao<DateInfoModel> {

    private static DateInfoDao instance = null;

    public static DateInfoDao getInstance() {
        if (instance == null)
            instance = new DateInfoDao();
        return instance;
    }
    
    /**
     * Returns only the given customer's rows, newest createAt first.
     */
    public List<DateInfoModel> getAllDateList(String loginCustomerId) {
        List<DateInfoModel> modelList = new Select().from(DateInfoModel.class).where("login_customer_id=?",
                loginCustomerId).orderBy("createAt desc").execute();
        return modelList;
    }

    public List<HomepageEngagementRespDto.DateInfo> getAllDateDtoList(String loginCustomerId) {
        List<DateInfoModel> modelList = getAllDateList(loginCustomerId);
        List<HomepageEngagementRespDto.DateInfo> dtoList = new ArrayList<>();

        for (DateInfoModel model : modelList) {
            dtoList.add(model.convertDto());
        }

        return dtoList;
    }

    public void clear(String loginCustomerId) {
        new Delete().from(DateInfoModel.class).where("login_customer_id=?", loginCustomerId).execute();
    }

    @Override
    public Class<DateInfoModel> getModelClass() {
        return DateInfoModel.class;
    }

    /**
     * Builds every model before touching the table, then passes them to updateCache, which deletes
     * the customer's rows and saves the new ones one by one.
     */
    public void updateCacheByDto(List<HomepageEngagementRespDto.DateInfo> dtoList, String loginCustomerId) {
        List<DateInfoModel> modelList = new ArrayList<>();

        for (HomepageEngagementRespDto.DateInfo dto : dtoList) {
            DateInfoModel model = new DateInfoModel(dto, loginCustomerId);
            modelList.add(model);
        }

        updateCache(modelList, loginCustomerId);
    }

    /**
     * The customer id only chooses which rows are deleted first; each model is saved with whatever
     * customer id it was built with.
     */
    public void updateCache(List<DateInfoModel> modelList, String loginCustomerId) {
        clear(loginCustomerId);

        for (DateInfoModel model : modelList) {
            model.save();
        }
    }
}
