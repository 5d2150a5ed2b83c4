/*
 * Stores one search keyword with a numeric search type as a row of an ActiveAndroid table; the
 * type can be set, but this class offers no getter for it.
 */
package com.syrarel.yuetu.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

/**
 * 检索历史
 */
@Table(name = "search_history")
public class SearchHistoryModel extends Model {
    @Column(name = "search_type")
    private int searchType;

    @Column(name = "key_word")
    private String keyWord;

    public void setSearchType(int searchType) {
        this.searchType = searchType;
    }

    public String getKeyWord() {
        return keyWord;
    }

    public void setKeyWord(String keyWord) {
        this.keyWord = keyWord;
    }
}
