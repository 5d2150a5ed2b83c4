/*
 * Keeps the list of countries from a server response and groups it by the first character that
 * StringUtil.getStringFirst returns for each name, in a map sorted by key that gives the section
 * order.
 */
package com.zaltaria.tourism.managers;

import com.zaltaria.tourism.models.CountryModel;
import com.zaltaria.tourism.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 发现页可选国家（/api/selalltop/selcountry 返回的 ID、Countryname），按首字母分组
 */
public class CountryManager {

    private static CountryManager instance;

    private List<CountryModel> countries = new ArrayList<>();

    public static synchronized CountryManager getInstance() {
        if (instance == null) {
            instance = new CountryManager();
        }
        return instance;
    }

    /**
     * Replaces the whole list. Entries whose ID or Countryname is not a String are skipped, and a
     * null source leaves the list empty.
     */
    public void setCountrySource(ArrayList<Map> source) {
        countries.clear();
        if (source != null) {
            for (Map map : source) {
                if (map.get("ID") instanceof String && map.get("Countryname") instanceof String) {
                    countries.add(new CountryModel((String) map.get("ID"), (String) map.get("Countryname"), 1));
                }
            }
        }
    }

    /**
     * Returns the stored list itself, so changes made by a caller show up in later grouping.
     */
    public List<CountryModel> getCountries() {
        return countries;
    }

    /**
     * The groups are rebuilt on every call, and within a group countries keep their order in the
     * list.
     */
    public SortMap<String, List<CountryModel>> getSortedCountries() {
        SortMap<String, List<CountryModel>> sortMap = new SortMap<>();
        for (CountryModel model : countries) {
            String first = StringUtil.getStringFirst(model.getName());
            if (sortMap.get(first) == null) {
                sortMap.put(first, new ArrayList<CountryModel>());
            }
            sortMap.get(first).add(model);
        }
        return sortMap;
    }
}
