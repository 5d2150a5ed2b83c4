/*
 * Holds one key/value setting row of the "system_setting" table, tagged with a login customer id,
 * with typed readers that parse the string value.
 */
package com.syrarel.yuetu.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

@Table(name = "system_setting")
public class SystemSettingModel extends Model {
    @Column(name = "key")
    private String key;

    @Column(name = "value")
    private String value;

    @Column(name = "login_customer_id")
    private String loginCustomerId;

    public String getLoginCustomerId() {
        return loginCustomerId;
    }

    public void setLoginCustomerId(String loginCustomerId) {
        this.loginCustomerId = loginCustomerId;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    /**
     * Returns Integer.MIN_VALUE when the value is null or not a valid int. "42" gives 42, while
     * "abc" or "3000000000" gives the sentinel, and so does a stored "-2147483648".
     */
    public int getValueInt() {
        int i = Integer.MIN_VALUE;
        try {
            i = Integer.parseInt(value);
        } catch (Exception e) {
        }
        return i;
    }

    /**
     * Uses the same scheme for long: "1.5" or null yields Long.MIN_VALUE.
     */
    public long getValueLong() {
        long l = Long.MIN_VALUE;
        try {
            l = Long.parseLong(value);
        } catch (Exception e) {
        }
        return l;
    }
}
