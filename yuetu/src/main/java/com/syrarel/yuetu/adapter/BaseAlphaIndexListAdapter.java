/*
 * Base list adapter for alphabetically grouped data. It registers itself with a QuickAlphabeticBar
 * so the bar can ask where a letter starts. getPositionForAlpha scans the list in order and
 * returns the first item whose index value maps, through StringUtils.getAlpha, to the requested
 * letter.
 */
package com.syrarel.yuetu.adapter;

import android.content.Context;

import com.syrarel.acommon.ui.BaseListViewAdapter;
import com.syrarel.yuetu.component.QuickAlphabeticBar;
import com.syrarel.yuetu.utils.StringUtils;

import java.util.List;

/**
 * 按首字母分组(已排序)的列表, 配合右侧的字母条快速定位。
 * 数据项实现IndexListItem时按getIndexValue()的首字母定位, 否则归入"#"。
 */
public abstract class BaseAlphaIndexListAdapter<E, T> extends BaseListViewAdapter<E, T> {

    /**
     * 可按首字母索引的数据项
     */
    public interface IndexListItem {
        String getIndexValue();
    }

    public BaseAlphaIndexListAdapter(Context context, List<E> dataList, QuickAlphabeticBar alphabeticBar) {
        super(context, dataList);
        if (alphabeticBar != null) {
            alphabeticBar.setIndexAdapter(this);
        }
    }

    /**
     * 首字母为alpha的第一项的位置, 没有时为-1
     */
    public int getPositionForAlpha(String alpha) {
        List<E> list = getDataList();
        for (int i = 0; i < list.size(); i++) {
            E item = list.get(i);
            // Items that do not implement IndexListItem pass null to getAlpha.
            String index = item instanceof IndexListItem ? ((IndexListItem) item).getIndexValue() : null;
            // The first match wins, so the list must be sorted by letter for this position to be
            // the start of the group. The scan is linear in the list size.
            if (StringUtils.getAlpha(index).equals(alpha)) {
                return i;
            }
        }
        return -1;
    }
}
