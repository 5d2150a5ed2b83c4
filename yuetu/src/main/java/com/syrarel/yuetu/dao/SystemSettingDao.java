/*
 * Stores string key-value settings per customer, one row per key and customer id. Overloads
 * without a customer id take it from LoginUserDao.getLoginUser and use an empty id when nobody is
 * logged in. int and long values are stored as decimal strings. updateNewSetting inserts or
 * updates, so callers need not check first whether a key exists.
 */
package com.syrarel.yuetu.dao;

import com.activeandroid.query.Select;
import com.syrarel.acommon.dao.ActiveAndroidDao;
import com.syrarel.yuetu.model.SystemSettingModel;

import java.util.List;

public class SystemSettingDao extends ActiveAndroidDao<SystemSettingModel> {
    private static SystemSettingDao instance = null;

    /**
     * Lazily created shared instance, reached through the name i.
     */
    public static SystemSettingDao i() {
        if (instance == null) {
            instance = new SystemSettingDao();
        }
        return instance;
    }

    @Override
    public Class<SystemSettingModel> getModelClass() {
        return SystemSettingModel.class;
    }

    public List<SystemSettingModel> getAll(String customerId) {
        return new Select().from(SystemSettingModel.class).where("login_customer_id = ?", customerId).execute();
    }

    public SystemSettingModel getSetting(String key, String customerId) {
        // Returns null when this customer has no row for the key.
        return new Select().from(SystemSettingModel.class).where("key = ? and login_customer_id = ?", key, customerId).executeSingle();
    }

    public SystemSettingModel getSetting(String key) {
        String customerId = "";
        if (LoginUserDao.getLoginUser() != null) {
            customerId = LoginUserDao.getLoginUser().getCustomerID();
        }
        return getSetting(key, customerId);
    }

    public List<SystemSettingModel> getSettings(String keyPrefix, String customerId) {
        // Prefix match: "notify" becomes the pattern "notify%", which matches keys such as
        // "notify_sound".
        return new Select().from(SystemSettingModel.class).where("key like ? and login_customer_id = ?", keyPrefix + "%", customerId).execute();
    }

    public List<SystemSettingModel> getSettings(String keyPrefix) {
        String customerId = "";
        if (LoginUserDao.getLoginUser() != null) {
            customerId = LoginUserDao.getLoginUser().getCustomerID();
        }
        return getSettings(keyPrefix, customerId);
    }

    public void updateNewSetting(String key, String value, String customerId) {
        // Looks up by key and customer first. A match only gets its value changed; otherwise a new
        // row is made with key, value and customer id.
        SystemSettingModel setting = getSetting(key, customerId);
        if (setting == null) {
            setting = new SystemSettingModel();
            setting.setKey(key);
            setting.setValue(value);
            setting.setLoginCustomerId(customerId);
        } else {
            setting.setValue(value);
        }
        setting.save();
    }

    public void updateNewSetting(String key, String value) {
        String customerId = "";
        if (LoginUserDao.getLoginUser() != null) {
            customerId = LoginUserDao.getLoginUser().getCustomerID();
        }
        updateNewSetting(key, value, customerId);
    }

    public void updateNewSetting(String key, int value) {
        // Example: 30 is stored as "30", and callers parse it back.
        updateNewSetting(key, String.valueOf(value));
    }

    public void updateNewSetting(String key, long value) {
        updateNewSetting(key, String.valueOf(value));
    }

    public void updateNewSetting(List<SystemSettingModel> settings) {
        // Each setting keeps its own customer id, so one list can carry rows for several
        // customers.
        for (SystemSettingModel setting : settings) {
            updateNewSetting(setting.getKey(), setting.getValue(), setting.getLoginCustomerId());
        }
    }
}
