/*
 * A TreeMap whose allKeys returns a new list of its keys in ascending natural order.
 */
package com.zaltaria.tourism.managers;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

/**
 * 按key排序的Map，allKeys按顺序返回全部key（分组列表的分组顺序）
 */
public class SortMap<K, V> extends TreeMap<K, V> {

    public List<K> allKeys() {
        return new ArrayList<>(keySet());
    }
}
