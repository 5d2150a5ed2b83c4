/*
 * Turns raw search results, which are lists whose Map entries carry server fields, into flat
 * SearchModel rows for a sectioned list. There is one builder for each category: friends,
 * recommendations, commodities, destinations and travel lines. Each builder emits a section header
 * (type 1), one item row (type 0) per Map entry carrying the category's info_type from 0 to 4, and
 * a see-more row (type 2) when the input has at least three elements. The last item row is flagged
 * isLast and the final row of the section is flagged isSectionLast; an empty input gives an empty
 * list with no header.
 */
package com.zaltaria.tourism.utils;

import com.zaltaria.tourism.R;
import com.zaltaria.tourism.YuetuApplication;
import com.zaltaria.tourism.models.SearchModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SearchModelFactory {
    /**
     * 好友模型
     */
    public static List<SearchModel> getFriendSearchModel(ArrayList result) {
        // Friend rows are the only ones marked isUser and the only ones that carry identity; a key
        // that is absent or does not hold a String leaves that field unset.
        List<SearchModel> models = new ArrayList<>();
        if (!result.isEmpty()) {
            models.add(getSection(YuetuApplication.getInstance().getString(R.string.friend)));
            // Elements that are not Maps are skipped, but they still count in result.size() for
            // the see-more threshold.
            for (Object object : result) {
                if (object instanceof Map) {
                    Map<String, Object> map = (Map<String, Object>) object;
                    SearchModel model = new SearchModel();
                    model.type = 0;
                    model.info_type = 0;
                    model.isUser = true;
                    if (map.get("ID") instanceof String) {
                        model.id = (String) map.get("ID");
                    }
                    if (map.get("Identity") instanceof String) {
                        model.identity = (String) map.get("Identity");
                    }
                    if (map.get("CloudHeadimg") instanceof String) {
                        model.url = (String) map.get("CloudHeadimg");
                    }
                    if (map.get("Name") instanceof String) {
                        model.title = (String) map.get("Name");
                    }
                    models.add(model);
                }
            }
            // isLast goes on the last item row; if no element was a Map, it lands on the header
            // instead.
            models.get(models.size() - 1).isLast = true;
            // With three Map entries the list is a header, three items and a see-more row, and
            // only the see-more row gets isSectionLast; with two entries the second item gets both
            // flags and no see-more row follows.
            if (result.size() >= 3) {
                models.add(getLoadmore(0, "f"));
            }
            models.get(models.size() - 1).isSectionLast = true;
        }
        return models;
    }

    /**
     * 推荐模型
     */
    public static List<SearchModel> getRecommend(ArrayList result) {
        // Recommendation rows take their title, id and picture from Title, Id and Pictures, and
        // also read SourceType, which only this builder reads.
        List<SearchModel> models = new ArrayList<>();
        if (!result.isEmpty()) {
            models.add(getSection(YuetuApplication.getInstance().getString(R.string.user_recommend)));
            for (Object object : result) {
                if (object instanceof Map) {
                    Map<String, Object> map = (Map<String, Object>) object;
                    SearchModel model = new SearchModel();
                    model.type = 0;
                    model.info_type = 1;
                    if (map.get("Title") instanceof String) {
                        model.title = (String) map.get("Title");
                    }
                    if (map.get("Id") instanceof String) {
                        model.id = (String) map.get("Id");
                    }
                    if (map.get("Pictures") instanceof String) {
                        model.url = (String) map.get("Pictures");
                    }
                    if (map.get("SourceType") instanceof String) {
                        model.sourceType = (String) map.get("SourceType");
                    }
                    models.add(model);
                }
            }
            models.get(models.size() - 1).isLast = true;
            if (result.size() >= 3) {
                models.add(getLoadmore(1, "r"));
            }
            models.get(models.size() - 1).isSectionLast = true;
        }
        return models;
    }

    /**
     * 商品模型
     */
    public static List<SearchModel> getCommodity(ArrayList result) {
        // Commodity rows use the same Title, Id and Pictures keys as recommendations but carry no
        // source type, under info_type 2.
        List<SearchModel> models = new ArrayList<>();
        if (!result.isEmpty()) {
            models.add(getSection(YuetuApplication.getInstance().getString(R.string.commodity)));
            for (Object object : result) {
                if (object instanceof Map) {
                    Map<String, Object> map = (Map<String, Object>) object;
                    SearchModel model = new SearchModel();
                    model.type = 0;
                    model.info_type = 2;
                    if (map.get("Title") instanceof String) {
                        model.title = (String) map.get("Title");
                    }
                    if (map.get("Id") instanceof String) {
                        model.id = (String) map.get("Id");
                    }
                    if (map.get("Pictures") instanceof String) {
                        model.url = (String) map.get("Pictures");
                    }
                    models.add(model);
                }
            }
            models.get(models.size() - 1).isLast = true;
            if (result.size() >= 3) {
                models.add(getLoadmore(2, "a"));
            }
            models.get(models.size() - 1).isSectionLast = true;
        }
        return models;
    }

    /**
     * 目的地模型
     */
    public static List<SearchModel> getDestination(ArrayList result) {
        // Destination rows read their title, id and image from MainTitle, TourAddressID and
        // ImgCloudUrl, under info_type 3.
        List<SearchModel> models = new ArrayList<>();
        if (!result.isEmpty()) {
            models.add(getSection(YuetuApplication.getInstance().getString(R.string.destination)));
            for (Object object : result) {
                if (object instanceof Map) {
                    Map<String, Object> map = (Map<String, Object>) object;
                    SearchModel model = new SearchModel();
                    model.type = 0;
                    model.info_type = 3;
                    if (map.get("MainTitle") instanceof String) {
                        model.title = (String) map.get("MainTitle");
                    }
                    if (map.get("TourAddressID") instanceof String) {
                        model.id = (String) map.get("TourAddressID");
                    }
                    if (map.get("ImgCloudUrl") instanceof String) {
                        model.url = (String) map.get("ImgCloudUrl");
                    }
                    models.add(model);
                }
            }
            models.get(models.size() - 1).isLast = true;
            if (result.size() >= 3) {
                models.add(getLoadmore(3, "p"));
            }
            models.get(models.size() - 1).isSectionLast = true;
        }
        return models;
    }

    /**
     * 线路游模型
     */
    public static List<SearchModel> getTravel(ArrayList result) {
        // Travel-line rows read their title, id and image from Title, TourTravelID and
        // ImgCloudUrl, under info_type 4.
        List<SearchModel> models = new ArrayList<>();
        if (!result.isEmpty()) {
            models.add(getSection(YuetuApplication.getInstance().getString(R.string.line_travel)));
            for (Object object : result) {
                if (object instanceof Map) {
                    Map<String, Object> map = (Map<String, Object>) object;
                    SearchModel model = new SearchModel();
                    model.type = 0;
                    model.info_type = 4;
                    if (map.get("Title") instanceof String) {
                        model.title = (String) map.get("Title");
                    }
                    if (map.get("TourTravelID") instanceof String) {
                        model.id = (String) map.get("TourTravelID");
                    }
                    if (map.get("ImgCloudUrl") instanceof String) {
                        model.url = (String) map.get("ImgCloudUrl");
                    }
                    models.add(model);
                }
            }
            models.get(models.size() - 1).isLast = true;
            if (result.size() >= 3) {
                models.add(getLoadmore(4, "l"));
            }
            models.get(models.size() - 1).isSectionLast = true;
        }
        return models;
    }

    /**
     * 获取分区标题模型
     */
    private static SearchModel getSection(String title) {
        // Header rows carry only a title and type 1; all other fields keep their defaults.
        SearchModel model = new SearchModel();
        model.title = title;
        model.type = 1;
        return model;
    }

    /**
     * 获取查看更多模型
     */
    private static SearchModel getLoadmore(int info_type, String searchType) {
        // Every see-more row has the same title, so the section's info_type and searchType are the
        // only data that tell one see-more row from another.
        SearchModel model = new SearchModel();
        model.title = YuetuApplication.getInstance().getString(R.string.see_more);
        model.type = 2;
        model.info_type = info_type;
        model.searchType = searchType;
        return model;
    }
}
