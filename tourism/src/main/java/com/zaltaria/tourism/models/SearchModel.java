/*
 * Search result record with only public fields and no methods; its two int constant groups supply
 * category codes and item, section and load-more codes.
 */
package com.zaltaria.tourism.models;

public class SearchModel {
    public static final int TYPE_FRIEND = 0,TYPE_RECOMMEND = 1,TYPE_COMMODITY = 2,TYPE_DESTINATION = 3,TYPE_TEAVEL = 4;
    public static final int ITEM = 0,SECTION = 1,LOADMORE = 2;

    public String id;
    public String title;
    public String url;
    public int type;
    public boolean isUser = false;
    public boolean isLast = false;
    public boolean isSectionLast = false;
    public String sourceType;
    public int info_type;
    public String identity;
    public String searchType;

}
