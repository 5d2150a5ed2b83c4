package com.zaltaria.tourism.adapters;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.zaltaria.tourism.R;
import com.zaltaria.tourism.managers.SortMap;
import com.zaltaria.tourism.models.CountryModel;

import java.util.List;

/**
 * Section-index list adapter over SortMap entries, with a listener for country picks.
 */
public class CityListAdapter extends BaseListViewAdapter<SortMap, CityListAdapter.ViewHolder> {
    private CityListAdapterListener listener;
    private CountryModel selectModel = null;
    private List<SortMap> mapList;

    class ViewHolder{
        TextView tv_city_item;

    }

    public interface CityListAdapterListener {
        void onItemClick(CountryModel m);
    }

    /**
     * Keeps its own reference to the list because sectionInListPosition reads its size.
     */
    public CityListAdapter(Context context, List<SortMap> mList) {
        super(context, mList);
        mapList = mList;
    }

    public CityListAdapter(Context context) {
        // mapList stays null here, so sectionInListPosition would throw until a list is supplied through
        // the other constructor.
        this(context, null);
    }

    public void setListAdapterListener(CityListAdapterListener listener) {
        this.listener = listener;
    }

    public void setSelectItem(CountryModel m) {
        this.selectModel = m;
        notifyDataSetChanged();
    }

    /**
     * Maps a section index to a list row. Index 0 gives 0, and index 1 gives 1. After that, each
     * earlier section adds mapList.size() rows plus one header. With a 3-item list, index 3
     * gives 1 + 4 + 4 = 9.
     */
    public int sectionInListPosition(int index) {
        int position = index - 1;
        if (position < 0) {
            return 0;
        }
        int pos = 1;
        for (int i = 0; i < position; i++) {
            pos += mapList.size() + 1;
        }
        return pos;
    }

    @Override
    protected int getViewLayoutId(int position) {
        return R.layout.cell_country_section;
    }

    @Override
    protected ViewHolder newViewHolder(View cacheView) {
        ViewHolder holder = new ViewHolder();
        holder.tv_city_item = (TextView) cacheView.findViewById(R.id.cell_country_section_title);
        return holder;
    }

    @Override
    protected int setDataToViewHolder(int position, ViewHolder holder) {
        return R.layout.cell_country_section;
    }
}
