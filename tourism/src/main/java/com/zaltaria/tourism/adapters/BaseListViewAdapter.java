/*
 * Generic list adapter that keeps rows in a List of E plus a per-cell holder of type T. getView
 * inflates the subclass's layout once per new cell and stores the holder from newViewHolder in the
 * cell's tag. On reuse it pulls the holder back out before setDataToViewHolder fills it. A null
 * list is replaced with an empty ArrayList; a non-null one is kept by reference, so changes made
 * through getDataList or by the caller affect the same list.
 */
package com.zaltaria.tourism.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * @param <E>   data
 * @param <T>   holder
 */
public abstract class BaseListViewAdapter<E,T> extends BaseAdapter {
    protected Context context;
    protected LayoutInflater mInflater;
    private List<E> dataList;

    public BaseListViewAdapter(Context context) {
    }

    public BaseListViewAdapter(Context context, List<E> dataList) {
        this.context = context;
        mInflater = LayoutInflater.from(this.context);
        if (dataList == null) {
            this.dataList = new ArrayList<>();
        } else {
            this.dataList = dataList;
        }
    }

    public void setDataList(List<E> dataList) {
        if (dataList == null) {
            this.dataList = new ArrayList<>();
        } else {
            this.dataList = dataList;
        }
    }

    @Override
    public int getCount() {
        return this.dataList.size();
    }

    @Override
    public E getItem(int i) {
        return this.dataList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * Like setDataList and both single-item add methods, this does not call notifyDataSetChanged,
     * so callers must call it themselves.
     */
    public void removeItem(E dataItem) {
        if (dataList.contains(dataItem))
            dataList.remove(dataItem);
    }

    public List<E> getDataList() {
        return dataList;
    }

    public void addDataItem(List<E> dataItems) {
        dataList.addAll(dataItems);
        this.notifyDataSetChanged();
    }

    public void addDataItem(E dataItem) {
        dataList.add(dataItem);
    }

    public void addDataItemToTop(List<E> dataItems) {
        // Walks the new items backwards and inserts each at index 0, which keeps their order:
        // existing [x] with [a, b] becomes [b, x], then [a, b, x].
        for (int i = dataItems.size(); i > 0; i--) {
            dataList.add(0, dataItems.get(i - 1));
        }
        this.notifyDataSetChanged();
    }

    public void addDataItemToTop(E dataItem) {
        dataList.add(0, dataItem);
    }


    protected abstract T newViewHolder(View view);   // 初始化holder
    protected abstract int setDataToViewHolder(int index, T holder); // 将数据填充到cell
    protected abstract int getViewLayoutId(int position); // 获取cell的layout id

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int itemLayoutId = getViewLayoutId(position);
        T holder;
        View cell;
        // BaseAdapter's default is a single view type, so a recycled cell is reused whatever
        // getViewLayoutId returns; subclasses should therefore use one layout.
        if (convertView != null) {
            cell = convertView;
            holder = (T) cell.getTag();
        } else {
            cell = this.mInflater.inflate(itemLayoutId, parent, false);
            holder = newViewHolder(cell);
            cell.setTag(holder);
        }
        this.setDataToViewHolder(position, holder);
        return cell;
    }
}
