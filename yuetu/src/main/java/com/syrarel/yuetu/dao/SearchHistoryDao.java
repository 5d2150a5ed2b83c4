/*
 * Records search keywords per search type in a local table, keeps each keyword once per type and
 * lists the most recent first. Most methods are static and build ActiveAndroid queries directly.
 * The instance from getInstance serves the inherited ActiveAndroidDao operations.
 */
package com.syrarel.yuetu.dao;

import com.activeandroid.Model;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.syrarel.acommon.dao.ActiveAndroidDao;
import com.syrarel.yuetu.model.SearchHistoryModel;

import java.util.List;

public class SearchHistoryDao extends ActiveAndroidDao<SearchHistoryModel> {

    private static SearchHistoryDao instance = null;

    public static SearchHistoryDao getInstance() {
        if (instance == null) {
            instance = new SearchHistoryDao();
        }
        return instance;
    }

    /**
     * 保存搜索关键词
     */
    public static void newSearchHistory(int searchType, String searchText) {
        // Trimming first makes " beach" and "beach" the same keyword for the delete below.
        searchText = searchText.trim();

        // Deleting the old row and saving a new one gives the keyword a higher Id, so a repeated
        // search moves to the top of the "Id desc" lists.
        new Delete().from(SearchHistoryModel.class).where("search_type = ? and key_word = ?", searchType, searchText).execute();

        SearchHistoryModel searchHistory = new SearchHistoryModel();
        searchHistory.setKeyWord(searchText);
        searchHistory.setSearchType(searchType);
        searchHistory.save();
    }

    public static SearchHistoryModel getByPk(long id) {
        return Model.load(SearchHistoryModel.class, id);
    }


    public List<SearchHistoryModel> getAll(String curUser) {
        // Ordered by Id, oldest first, across all search types.
        return new Select().from(SearchHistoryModel.class).orderBy("Id").execute();
    }

    @Override
    public int countAll() {
        return new Select().from(SearchHistoryModel.class).count();
    }

    @Override
    public Class<SearchHistoryModel> getModelClass() {
        return SearchHistoryModel.class;
    }

    /**
     * 获取搜索关键词
     */
    public static List<SearchHistoryModel> getAllSearchHistoryList(int searchType) {
        return new Select().from(SearchHistoryModel.class).where(" search_type = ? ", searchType).orderBy("Id desc").execute();
    }

    /**
     * 获取搜索关键词
     */
    public static List<SearchHistoryModel> getSearchHistoryListLimit(int searchType, int limit) {
        // Example: a limit of 5 returns the five most recently saved keywords of that type.
        return new Select().from(SearchHistoryModel.class).where("search_type = ? ", searchType).orderBy("Id desc").limit(limit).execute();
    }

    /**
     * 删除数据 SearchHistory
     */
    public static void delete(long Id) {
        SearchHistoryModel data = getByPk(Id);

        if (data != null) {
            data.delete();
        }
    }

    /**
     * 删除数据 SearchHistory
     */
    public static void clear(int searchType) {
        // Only the given type is cleared; other types keep their history.
        new Delete().from(SearchHistoryModel.class).where("search_type = ? ", searchType).execute();
    }
}
