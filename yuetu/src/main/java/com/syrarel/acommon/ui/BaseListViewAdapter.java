/*
 * Base ListView adapter over items E with view holders T: getView inflates the layout that
 * getViewLayoutId picks for a row, has newViewHolder build a holder for it, and binds data through
 * setDataToViewHolder. A recycled row is reused only when the layout ID stored in its tag matches
 * the requested one, which lets one adapter mix row layouts. The given list is stored, not copied,
 * and only the list-taking add methods call notifyDataSetChanged.
 */
package com.syrarel.acommon.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.syrarel.acommon.R;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseListViewAdapter<E, T> extends BaseAdapter {
  protected Context context;
  protected LayoutInflater mInflater;
  private List<E> dataList;

  public BaseListViewAdapter(Context context, List<E> dataList) {
    this.context = context;
    this.mInflater = LayoutInflater.from(this.context);
    // A null list becomes an empty one, so getCount returns 0 instead of throwing.
    if (dataList == null) {
      this.dataList = new ArrayList<E>();
    } else {
      this.dataList = dataList;
    }
  }

  /**
   * Does not notify the view; callers call notifyDataSetChanged afterwards.
   */
  public void setDataList(List<E> dataList) {
    if (dataList == null) {
      this.dataList = new ArrayList<E>();
    } else {
      this.dataList = dataList;
    }
  }

  @Override
  public int getCount() {
    return this.dataList.size();
  }

  @Override
  public E getItem(int position) {
    return this.dataList.get(position);
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  public void removeItem(E e) {
    // Because the argument is typed E, remove(Object) is chosen, removing the first equal element
    // rather than an index.
    if (this.dataList.contains(e)) {
      this.dataList.remove(e);
    }
  }

  public List<E> getDataList() {
    return this.dataList;
  }

  /**
   * 增加到数据后面
   * @param list
   */
  public void addDataItem(List<E> list) {
    dataList.addAll(list);
    notifyDataSetChanged();
  }

  /**
   * 增加到数据后面
   * @param e
   */
  public void addDataItem(E e) {
    // Unlike the list overload, this does not notify the view.
    dataList.add(e);
  }

  /**
   * 增加到数据头部
   * @param list
   */
  public void addDataItemToTop(List<E> list) {
    // Inserting from last to first at index 0 keeps the block's order: adding [a, b] to [c] gives
    // [a, b, c].
    for(int i = list.size();i > 0;i--) {
      dataList.add(0,list.get(i-1));
    }
    notifyDataSetChanged();
  }

  /**
   * 增加到数据头部
   * @param e
   */
  public void addDataItemToTop(E e) {
    dataList.add(0,e);
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    T viewHolder;
    int key = getViewLayoutId(position);

    // The row's layout ID lives under tag_key_list_item_type while the plain tag holds the holder;
    // a different ID means the recycled row has another layout, so a fresh row is inflated.
    if (convertView == null || (Integer) convertView.getTag(R.id.tag_key_list_item_type) != key) {
      convertView = this.mInflater.inflate(key, parent, false);
      viewHolder = newViewHolder(convertView);
      convertView.setTag(viewHolder);
      convertView.setTag(R.id.tag_key_list_item_type, key);

    } else {
      viewHolder = (T) convertView.getTag();
    }
    setDataToViewHolder(position, viewHolder);

    return convertView;
  }

  protected abstract int getViewLayoutId(int position);

  protected abstract T newViewHolder(View itemView);

  protected abstract void setDataToViewHolder(int position, T viewHolder);
}
