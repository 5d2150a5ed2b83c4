/*
 * An ActiveAndroid entity for the Tour_travel_info table, where each row holds one JSON payload
 * tagged with a category code and the id of the customer it was stored for. The nested enum turns
 * categories into the int codes kept in the type column; only the three-argument constructor does
 * that conversion.
 */
package com.syrarel.yuetu.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

/**
 * 约途旅行家数据库实体类
 * 对应表名:Tour_travel_info
 *
 */
@Table(name = "Tour_travel_info")
public class TourTravelInfoModel extends Model {

    @Column(name = "type")
    private int type;

    @Column(name = "data_json")
    private String dataJson;

    @Column(name = "login_customer_id")
    private String loginCustomerId;

    public TourTravelInfoModel() {
        // ActiveAndroid uses this no-argument constructor to build instances when loading rows.
        super();
    }

    public TourTravelInfoModel(TourTravelType type, String dataJson, String loginCustomerId) {
        super();
        // Stores the enum's int code rather than the enum, so HOT is saved as 3; getType and
        // setType deal only in the raw int.
        this.type = type.val;
        this.dataJson = dataJson;
        this.loginCustomerId = loginCustomerId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getDataJson() {
        return dataJson;
    }

    public void setDataJson(String dataJson) {
        this.dataJson = dataJson;
    }

    public String getLoginCustomerId() {
        return loginCustomerId;
    }

    public void setLoginCustomerId(String loginCustomerId) {
        this.loginCustomerId = loginCustomerId;
    }

    public static enum TourTravelType {
        /**
         * These codes are what reaches the type column, so renumbering them changes how existing
         * rows are read back.
         */
        BANNER(1), DISSERTATION(2), HOT(3), TRAVEL_ADDRESS(4);
        private int val;

        TourTravelType(int val) {
            this.val = val;
        }
    }
}
