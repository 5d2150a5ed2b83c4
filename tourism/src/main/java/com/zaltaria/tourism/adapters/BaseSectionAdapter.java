/*
 * Flattens the sections and rows supplied by the subclass into one ListView list. getCount
 * rebuilds dataSource from numberOfSection and numberOfRowInSection, adding a header entry before
 * each section's rows. getItem, getItemViewType and getView all index into that list, so they
 * depend on getCount having run after the latest data change. getView then inflates and binds
 * either the section layout or the cell layout, according to the entry type.
 */
package com.zaltaria.tourism.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zaltaria.tourism.components.item.Cell;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseSectionAdapter<E, T> extends BaseAdapter {
    private List<Cell> dataSource = new ArrayList<>();
    public Context context;

    public BaseSectionAdapter(Context context) {
        this.context = context;
    }

    public abstract int getSectionLayout();

    public abstract int getCellLayout();

    public abstract T newSectionHolder(View view);

    public abstract E newCellHolder(View view);

    public abstract int numberOfSection();

    public abstract int numberOfRowInSection(int section);

    public abstract void bindSectionData(int section, T holder);

    public abstract void bindCellData(Cell item, E holder);

    public abstract void onItemClick(Cell item);

    @Override
    public int getViewTypeCount() {
        // Must match the two entry types, 0 for headers and 1 for rows, so that a recycled view is
        // only reused for its own layout.
        return 2;
    }

    @Override
    public int getCount() {
        // Rebuilt on every call. With 2 sections holding 1 and 2 rows, the list is header 0,
        // (0,0), header 1, (1,0), (1,1), so the count is 5; headers use row -1.
        dataSource.clear();
        for (int i = 0; i < numberOfSection(); i++) {
            dataSource.add(new Cell(0, i, -1));
            for (int j = 0; j < numberOfRowInSection(i); j++) {
                dataSource.add(new Cell(1, i, j));
            }
        }
        return dataSource.size();
    }

    @Override
    public Cell getItem(int position) {
        return dataSource.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        return dataSource.get(position).type;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (getItemViewType(position) == 0) { // section
            Object holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(getSectionLayout(), null);
                holder = newSectionHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = convertView.getTag();
            }
            bindSectionData(getItem(position).section, (T) holder);
        } else {
            Object holder;
            final Cell cell = getItem(position);
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(getCellLayout(), null);
                holder = newCellHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = convertView.getTag();
            }
            // A new listener is set on every bind so that a recycled row reports the cell it now
            // shows; headers get no listener.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClick(cell);
                }
            });
            bindCellData(cell, (E) holder);
        }
        return convertView;
    }
}
