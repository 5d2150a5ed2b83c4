/*
 * Caches the share list per customer. A fresh server list replaces that customer's rows, and reads
 * turn the rows back into response DTOs, newest createAt first. clear and updateCache touch only
 * rows of the given customer id.
 */
package com.syrarel.yuetu.dao;

import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.syrarel.acommon.dao.ActiveAndroidDao;
import com.syrarel.yuetu.model.ShareInfoModel;
import com.syrarel.yuetu.responsedto.ShareListRespDto;

import java.util.ArrayList;
import java.util.List;

public class ShareInfoDao extends ActiveAndroidDao<ShareInfoModel> {
    private static ShareInfoDao instance = null;

    public static ShareInfoDao getInstance() {
        if (instance == null) {
            instance = new ShareInfoDao();
        }
        return instance;
    }

    public List<ShareInfoModel> getAllShareList(String loginCustomerId) {
        return new Select().from(ShareInfoModel.class).where("login_customer_id=?", loginCustomerId).orderBy("createAt desc").execute();
    }

    public List<ShareListRespDto.ShareInfo> getAllShareDtoList(String loginCustomerId) {
        List<ShareInfoModel> modelList = getAllShareList(loginCustomerId);
        List<ShareListRespDto.ShareInfo> dtoList = new ArrayList<ShareListRespDto.ShareInfo>();
        // Each row becomes one ShareInfo, so the result keeps the query order and is empty, not
        // null, when nothing is cached.
        for (ShareInfoModel model : modelList) {
            dtoList.add(model.convertDto());
        }
        return dtoList;
    }

    public void clear(String loginCustomerId) {
        new Delete().from(ShareInfoModel.class).where("login_customer_id=?", loginCustomerId).execute();
    }

    public void updateCacheByDto(List<ShareListRespDto.ShareInfo> dtoList, String loginCustomerId) {
        List<ShareInfoModel> modelList = new ArrayList<ShareInfoModel>();
        for (ShareListRespDto.ShareInfo dto : dtoList) {
            // The owner id is set here, and later reads and clears filter on it.
            ShareInfoModel model = new ShareInfoModel(dto, loginCustomerId);
            modelList.add(model);
        }

        updateCache(modelList, loginCustomerId);
    }

    public void updateCache(List<ShareInfoModel> modelList, String loginCustomerId) {
        // Old rows are deleted before the new ones are saved, so an empty list leaves the customer
        // with no cached shares.
        clear(loginCustomerId);
        for (ShareInfoModel model : modelList) {
            model.save();
        }
    }

    @Override
    public Class<ShareInfoModel> getModelClass() {
        return ShareInfoModel.class;
    }
}
