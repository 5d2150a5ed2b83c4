/*
 * Defines an ActiveAndroid row of the "badge_info" table holding a count for a badge id, the time
 * it was updated and the logged-in customer id it belongs to. Model supplies the row id and
 * persistence, and each annotated field maps to the column named in its annotation.
 */
package com.syrarel.yuetu.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

@Table(name = "badge_info")
public class BadgeInfoModel extends Model {

    /**
     * Column names differ from the field names, so raw queries must use names such as update_time
     * and login_customer_id.
     */
    @Column(name = "update_time")
    private long updateTime;

    @Column(name = "badge_id")
    private String badgeId;

    @Column(name = "num")
    private int num;

    @Column(name = "login_customer_id")
    private String loginCustomerId;

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public String getBadgeId() {
        return badgeId;
    }

    public void setBadgeId(String badgeId) {
        this.badgeId = badgeId;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public String getLoginCustomerId() {
        return loginCustomerId;
    }

    public void setLoginCustomerId(String loginCustomerId) {
        this.loginCustomerId = loginCustomerId;
    }

}
