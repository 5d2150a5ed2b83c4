/*
 * Caches collection entries locally, read newest added first. Each add method first deletes one
 * pair of types, 1 and 2 or 3 and 4, then saves the new entries, so a refresh of one pair leaves
 * the other pair's rows in place.
 */
package com.syrarel.yuetu.dao;

import com.activeandroid.query.Delete;
import com.activeandroid.query.From;
import com.activeandroid.query.Select;
import com.syrarel.acommon.dao.ActiveAndroidDao;
import com.syrarel.yuetu.model.CollectionModel;
import com.syrarel.yuetu.responsedto.CollectionListRespDto;
import com.syrarel.yuetu.responsedto.GetPerPraiseRespDto;

import java.util.List;

public class CollectionDao extends ActiveAndroidDao<CollectionModel> {

    private static CollectionDao instance = null;

    public static CollectionDao getInstance() {
        if (instance == null)
            instance = new CollectionDao();
        return instance;
    }

    @Override
    public Class<CollectionModel> getModelClass() {
        return CollectionModel.class;
    }

    public void cleanAll() {
        new Delete().from(CollectionModel.class).execute();
    }

    /**
     * Pages are 1-based and hold 20 rows: page 3 skips 40 rows and takes the next 20, while zero
     * or less returns every row. With no logged-in user the method returns null rather than an
     * empty list, and rows are not filtered by user.
     */
    public List<CollectionModel> getData(int pagination) {
        List<CollectionModel> resultList = null;
        if (LoginUserDao.getLoginUser() != null) {

            From sel = new Select().from(CollectionModel.class).orderBy("add_time desc");

            if (pagination > 0) {
                sel = sel.offset((pagination - 1) * 20).limit(20);
            }

            resultList = sel.execute();

        }
        return resultList;
    }

    public List<CollectionModel> getData() {
        return getData(-1);
    }

    /**
     * Removes only the rows that match both the data id and the type.
     */
    public void delete(int dataId, int type) {
        new Delete().from(CollectionModel.class).where("data_id = ? and type = ?", dataId, type).execute();
    }

    public void addDataFor20(List<GetPerPraiseRespDto.GetPerPraiseData> getPerPraiseDatas) {
        if (LoginUserDao.getLoginUser() != null) {
            // The old rows of these two types go first, so entries missing from the new list
            // disappear.
            new Delete().from(CollectionModel.class).where("type in (1, 2)").execute();

            for (GetPerPraiseRespDto.GetPerPraiseData item : getPerPraiseDatas) {
                CollectionModel model = new CollectionModel(item);
                model.save();
            }
        }
    }

    public void addDataFor21(List<CollectionListRespDto.Data> collectionDatas) {
        if (LoginUserDao.getLoginUser() != null) {
            new Delete().from(CollectionModel.class).where("type in (3, 4)").execute();

            for (CollectionListRespDto.Data item : collectionDatas) {
                CollectionModel model = new CollectionModel(item);
                model.save();
            }
        }
    }
}
