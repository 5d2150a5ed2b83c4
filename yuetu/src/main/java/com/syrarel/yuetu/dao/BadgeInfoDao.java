/*
 * Keeps per-user badge counters in a local ActiveAndroid table, keyed by badge id and the
 * logged-in customer id. Reads and writes look up the current login user on each call. With no one
 * logged in, the empty id is used for both lookup and insert. clear and delete act on rows
 * whatever user they belong to.
 */
package com.syrarel.yuetu.dao;

import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.syrarel.acommon.dao.ActiveAndroidDao;
import com.syrarel.yuetu.dto.LoginUserDto;
import com.syrarel.yuetu.model.BadgeInfoModel;
import com.syrarel.yuetu.utils.DateTimeUtils;

import java.util.List;

public class BadgeInfoDao extends ActiveAndroidDao<BadgeInfoModel> {

    private static BadgeInfoDao instance = null;

    /**
     * Created lazily on the first call and shared after that.
     */
    public static BadgeInfoDao getInstance() {
        if (instance == null)
            instance = new BadgeInfoDao();
        return instance;
    }

    public List<BadgeInfoModel> getAllBadgeList() {
        LoginUserDto user = LoginUserDao.getLoginUser();
        String customerId = "";

        if (user != null)
            customerId = user.getCustomerID();
        List<BadgeInfoModel> modelList = new Select().from(BadgeInfoModel.class).where("login_customer_id=?",
                customerId).orderBy("badge_id desc").execute();
        return modelList;
    }

    @Override
    public Class<BadgeInfoModel> getModelClass() {
        return BadgeInfoModel.class;
    }

    /**
     * Removes a row by its primary key; does nothing when no row has that id.
     */
    public void delete(long Id) {
        BadgeInfoModel data = new Select().from(BadgeInfoModel.class).where("id = ?", Id).executeSingle();
        if (data != null) {
            data.delete();
        }
    }

    public void clear() {
        new Delete().from(BadgeInfoModel.class).execute();
    }

    /**
     * When no row exists, creates one holding num, whatever isAdd is. An existing row either adds
     * num (stored 3, num 2 gives 5) or is overwritten (gives 2). Every call stamps the update time
     * and saves.
     */
    public void updateBadge(String badgeId, int num, boolean isAdd) {
        LoginUserDto user = LoginUserDao.getLoginUser();
        String customerId = "";

        if (user != null)
            customerId = user.getCustomerID();
        BadgeInfoModel data = new Select().from(BadgeInfoModel.class).where("badge_id=? and login_customer_id=?", badgeId, customerId).executeSingle();
        if (data != null) {
            if (isAdd) {
                data.setNum(data.getNum() + num);
            } else {
                data.setNum(num);
            }
        } else {
            data = new BadgeInfoModel();
            data.setBadgeId(badgeId);
            data.setNum(num);
            data.setLoginCustomerId(customerId);
        }
        data.setUpdateTime(DateTimeUtils.getCurrentLongTime());
        data.save();
    }

    public void updateBadge(String badgeId, int num) {
        updateBadge(badgeId, num, false);
    }

    /**
     * Returns 0 when the current user has no row for the badge.
     */
    public int getBadgeByAction(String badgeId) {
        int result = 0;
        LoginUserDto user = LoginUserDao.getLoginUser();
        String customerId = "";

        if (user != null)
            customerId = user.getCustomerID();
        BadgeInfoModel data = new Select().from(BadgeInfoModel.class).where("badge_id=? and login_customer_id=?", badgeId, customerId).executeSingle();
        if (data != null) {
            result = data.getNum();
        }
        return result;
    }
}
