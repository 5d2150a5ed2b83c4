/*
 * Stores a country or region as its dial code and name in an ActiveAndroid table, and serves as an
 * item of the alphabet index list.
 */
package com.syrarel.yuetu.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.syrarel.yuetu.adapter.BaseAlphaIndexListAdapter;

/**
 * 国家/地区
 */
@Table(name = "country_info")
public class CountryInfoModel extends Model implements BaseAlphaIndexListAdapter.IndexListItem {
    @Column(name = "country_code")
    private String countryCode; // 例：+86

    @Column(name = "country_name")
    private String countryName;

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getCountryName() {
        return countryName;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    /**
     * The index value is the name, not the dial code such as +86, so the index list works from the
     * country name.
     */
    @Override
    public String getIndexValue() {
        return countryName;
    }
}
