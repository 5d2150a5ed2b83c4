/*
 * Maintains a local cache of user records, each with an is_friend flag, and serves lookups by
 * primary key, customer id, user id, name or mobile. A friend-list refresh clears every flag and
 * sets it again for the listed users. Plain user updates insert or refresh rows without making
 * them friends. A customer-id lookup whose row count differs from the number of ids asked for
 * starts an asynchronous server fetch. That fetch writes its response back through
 * updateUserInfoCache, so later calls see the fuller cache.
 */
package com.syrarel.yuetu.dao;

import android.text.TextUtils;
import android.util.Log;

import com.activeandroid.Model;
import com.activeandroid.query.Select;
import com.activeandroid.query.Update;
import com.syrarel.acommon.dao.ActiveAndroidDao;
import com.syrarel.acommon.http.BaseJsonResponseListener;
import com.syrarel.acommon.kits.RequestKit;
import com.syrarel.yuetu.AppUrls;
import com.syrarel.yuetu.YueTuApplication;
import com.syrarel.yuetu.model.FriendModel;
import com.syrarel.yuetu.responsedto.BatchLoginRespDto;
import com.syrarel.yuetu.responsedto.CreaterInfo;
import com.syrarel.yuetu.responsedto.LoginData;
import com.syrarel.yuetu.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class FriendDao extends ActiveAndroidDao<FriendModel> {

    private static FriendDao instance = null;

    public static FriendDao getInstance() {
        if (instance == null)
            instance = new FriendDao();
        return instance;
    }

    /**
     * Looks up by the table's primary key, not by user id or customer id.
     */
    public static FriendModel getByPk(long Id) {
        return Model.load(FriendModel.class, Id);
    }

    @Override
    public List<FriendModel> getAll() {
        return new Select().from(FriendModel.class).orderBy("Id").execute();
    }

    @Override
    public int countAll() {
        return new Select().from(FriendModel.class).count();
    }

    @Override
    public Class<FriendModel> getModelClass() {
        return FriendModel.class;
    }

    /**
     * Goes through the batch lookup, so a miss also starts a remote fetch; returns the first
     * matching row, or null when none matched.
     */
    public static FriendModel getByCustomerId(String customerId) {
        List<String> params = new ArrayList<>();
        params.add(customerId);

        List<FriendModel> result = getUserByCusmIds(params);
        if (result == null || result.size() <= 0) {
            return null;
        } else {
            return result.get(0);
        }
    }

    /**
     * Wraps the keyword in % so it matches anywhere in name or Mobile; a % or _ inside the keyword
     * acts as a LIKE wildcard.
     */
    public static List<FriendModel> getByNameOrMobile(String keyWord) {
        return new Select().from(FriendModel.class).where("(name like ?) or (Mobile like ?)", "%" + keyWord + "%",
                "%" + keyWord + "%").execute();
    }

    /**
     * Rows whose flag is non-zero, highest Id first.
     */
    public static List<FriendModel> getAllFriendList() {
        return new Select().from(FriendModel.class).where("is_friend <> 0").orderBy("Id desc").execute();
    }

    /**
     * Keeps the user's row and only clears its friend flag.
     */
    public void removeFriend(int friendUserId) {
        new Update(FriendModel.class).set("is_friend = 0").where("user_id = ?", friendUserId).execute();
    }

    /**
     * Takes the highest-Id rows whether or not they are flagged as friends.
     */
    public static List<FriendModel> getAllFriendListLimit(int limit) {
        return new Select().from(FriendModel.class).orderBy("Id desc").limit(limit).execute();
    }

    public static void delete(long Id) {
        FriendModel data = getByPk(Id);
        if (data != null)
            data.delete();
    }

    /**
     * An existing row keeps its stored details and only gets the new flag; a missing one is built
     * from user.
     */
    public void updateUserInfo(LoginData user, boolean isFriend) {
        FriendModel model = getByCustomerId(user.getCustomerID());
        if (model == null) {
            model = new FriendModel(user);
        }

        model.setIsFriend(isFriend);

        model.save();
    }


    /**
     * Only inserts a missing user as a non-friend; an existing row is left unchanged.
     */
    public void updateUserInfo(CreaterInfo user) {
        FriendModel model = getByCustomerId(user.getCustomerID());
        if (model == null) {
            model = new FriendModel(user);
            model.setIsFriend(false);
            model.save();
        }
    }

    public void updateUserInfo(LoginData user) {
        updateUserInfo(user, false);
    }

    public int updateFriendCache(List<LoginData> friendList) {
        int changedCnt = 0;
        // Clearing every flag before the loop means users absent from friendList end up not
        // friends; each listed user is then matched by user id, refreshed or inserted, and flagged
        // again.
        new Update(FriendModel.class).set("is_friend = 0").execute();

        for (LoginData friend : friendList) {
            FriendModel friendModel = new Select().from(FriendModel.class).where("user_id = ?", friend.getID())
                    .executeSingle();

            if (friendModel == null) {
                friendModel = new FriendModel(friend);
                changedCnt++;
            } else {
                if (!StringUtils.isEqual(friendModel.getName(), friend.getName()) ||
                        !StringUtils.isEqual(friendModel.getHeadimg(), friend.getHeadimg()) ||
                        !friendModel.isFriend()) {
                    changedCnt++;
                }


                friendModel.updateInfo(friend);
            }

            friendModel.setIsFriend(true);
            friendModel.save();
        }

        return changedCnt;
    }

    /**
     * Upserts by user id. New rows start as non-friends; existing rows are refreshed through
     * updateInfo, and no flag is set here.
     */
    public static void updateUserInfoCache(List<LoginData> userList) {

        for (LoginData user : userList) {
            FriendModel friendModel = new Select().from(FriendModel.class).where("user_id = ?", user.getID())
                    .executeSingle();

            if (friendModel == null) {
                friendModel = new FriendModel(user);
                friendModel.setIsFriend(false);
            } else {
                friendModel.updateInfo(user);
            }

            friendModel.save();
        }
    }

    /**
     * Always false while a login is needed; otherwise true only when a row for userId has
     * is_friend = 1.
     */
    public boolean isFriend(int userId) {
        boolean result = false;
        if (!LoginUserDao.needLogin()) {
            FriendModel friendModel = new Select().from(FriendModel.class).where("user_id = ? and is_friend = 1", userId)
                    .executeSingle();
            if (friendModel != null)
                result = true;
        }
        return result;
    }

    /**
     * One bound "?" per id: three ids give "customer_id collate nocase in (?,?,?)", and the match
     * ignores case. When the local count differs from the requested count, including when the
     * input has duplicate ids, a remote fetch starts. This call still returns only the local rows.
     */
    public static List<FriendModel> getUserByCusmIds(List<String> customerIds) {
        String[] customerIdArray = new String[customerIds.size()];
        customerIdArray = customerIds.toArray(customerIdArray);
        // Holds one '?' per id, joined with commas below.
        Character[] placeholdersArray = new Character[customerIdArray.length];

        for (int i = 0; i < customerIdArray.length; i++) {
            placeholdersArray[i] = '?';
        }
        String placeholders = TextUtils.join(",", placeholdersArray);

        // The cast passes the ids as the varargs array, one bound value per placeholder, instead
        // of as a single argument.
        List<FriendModel> result = new Select().from(FriendModel.class).where("customer_id collate nocase in (" + placeholders + ")", (Object[]) customerIdArray)
                .execute();
        // 如果本地没有所有用户信息,尝试从服务器端取回.
        if (result == null || customerIds.size() != result.size()) {
            loadFriendInfoByRemote(customerIds);
        }

        return result;
    }

    /**
     * Does nothing while a login is needed. The ids are sent as a JSON object that maps each id to
     * itself, so duplicate ids collapse into one key.
     */
    private static void loadFriendInfoByRemote(List<String> customerIds) {
        if (!LoginUserDao.needLogin()) {
            Map<String, String> customerIdsMap = new HashMap<>();
            for (String s : customerIds)
                customerIdsMap.put(s, s);//以用户customer_id作为Key值。

            String url = RequestKit.buildParameterToUri(AppUrls.CUSTOMER_GET_ALL_BY_CUSTOMER_ID, LoginUserDao.getLoginUser().getRequestParams());
            JSONObject jsonObject = new JSONObject(customerIdsMap);
            RequestKit.sendJsonRequest(url, jsonObject, new BaseJsonResponseListener<BatchLoginRespDto>(YueTuApplication.i().getApplicationContext()) {

                // Runs when the request returns, after getUserByCusmIds has already returned its
                // local rows; an exception while writing the cache is logged and not rethrown.
                @Override
                protected void processSuccess(final BatchLoginRespDto responseDto) {
                    super.processSuccess(responseDto);

                    try {
                        FriendDao.updateUserInfoCache(responseDto.getData());
                    } catch (Exception ex) {
                        Log.e("FriendDao", "更新用户缓存异常。", ex);
                    }
                }

                // Request errors are ignored and leave the cache unchanged.
                @Override
                protected void processError(Exception error) {
                }
            });

        }
    }
}
