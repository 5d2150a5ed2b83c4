/*
 * Display data for one calendar cell: a display type, the year and month, and a list of text rows,
 * each a map whose keys are given by the two KEY_ constants.
 */
package com.zaltaria.tourism.models;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 日历的每一格显示数据源
 */
public class MonthViewDataSource {

    public static final int TYPE_PRICE = 1;
    public static final int TYPE_SIMPLE = 0;
    public static final String KEY_DETAIL_TEXT = "detail_text";
    public static final String KEY_DETAIL_TEXT_COLOR = "detail_text_color";

    /**
     * Defaults to TYPE_PRICE (1); TYPE_SIMPLE is 0. year and month start at 0 until assigned.
     */
    public int type = TYPE_PRICE;
    public int year ;
    public int month ;
    //每一格显示的多行文本，1.只显示文本 2.显示文本及字体颜色
    public List<Map<String, Object>> detailTexts = new ArrayList<Map<String, Object>>();


}
