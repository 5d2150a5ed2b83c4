/*
 * Holds the cached country list. A refresh wipes the table and inserts every given country; reads
 * return all rows in no set order.
 */
package com.syrarel.yuetu.dao;

import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.syrarel.acommon.dao.ActiveAndroidDao;
import com.syrarel.yuetu.model.CountryInfoModel;

import java.util.List;

public class CountryInfoDao extends ActiveAndroidDao<CountryInfoModel> {
    private static CountryInfoDao instance = null;

    public static CountryInfoDao i() {
        if (instance == null)
            instance = new CountryInfoDao();
        return instance;
    }

    @Override
    public Class<CountryInfoModel> getModelClass() {
        return CountryInfoModel.class;
    }

    /**
     * Clearing first drops countries that are absent from the new list; each insert goes through
     * the shared instance's insertOrUpdate.
     */
    public void updateCache(List<CountryInfoModel> countryList) {
        new Delete().from(CountryInfoModel.class).execute();

        for (CountryInfoModel c : countryList) {
            i().insertOrUpdate(c);
        }
    }

    public List<CountryInfoModel> getCountryList() {
        List<CountryInfoModel> countryList = new Select().from(CountryInfoModel.class)
                .execute();
        return countryList;
    }
}
