/*
 * Presents countries grouped into sections from a SortMap whose keys, in allKeys order, are the
 * section titles and whose values are the row lists. BaseSectionAdapter asks for section and row
 * counts and passes a Cell with section and row to bind and click. Each lookup turns the section
 * index into a key through allKeys, then picks the row from that key's list. The selected country
 * is matched by id, so an equal copy of the model is also highlighted.
 */
package com.zaltaria.tourism.adapters;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.zaltaria.tourism.R;
import com.zaltaria.tourism.components.item.Cell;
import com.zaltaria.tourism.managers.SortMap;
import com.zaltaria.tourism.models.CountryModel;

import java.util.List;

public class CountryListAdapter extends BaseSectionAdapter<CountryListAdapter.RowViewHolder, CountryListAdapter.SectionViewHolder> {
    private CountryListAdapterListener listAdapterListener;
    private CountryModel selectModel = null;
    /**
     * Every method indexes sections through allKeys, so its order defines section order
     * everywhere.
     */
    private SortMap<String, List<CountryModel>> dataSource;

    class RowViewHolder{
        private TextView rowTitleView;
        private View divider;

        public RowViewHolder(View view){
            rowTitleView = (TextView) view.findViewById(R.id.cell_country_name);
            divider = view.findViewById(R.id.cell_country_divider);
        }

        public void setRowTitle(CountryModel m){
            rowTitleView.setText(m.getName());
            // Matches by id rather than by reference; a null selectModel selects nothing.
            rowTitleView.setSelected(selectModel != null && (selectModel.getId()).equals(m.getId()));
        }

        public void setDividerState(boolean bool){
            if(bool){
                divider.setVisibility(View.VISIBLE);
            } else {
                divider.setVisibility(View.GONE);
            }
        }

    }

    class SectionViewHolder{
        private TextView sectionTitleView;

        public SectionViewHolder(View view){
            sectionTitleView = (TextView) view.findViewById(R.id.cell_country_section_title);
        }

        public void setSectionTitle(String title){
            sectionTitleView.setText(title);
        }
    }

    public interface CountryListAdapterListener {
        void onItemClick(CountryModel m);
    }

    public CountryListAdapter(Context context, SortMap<String, List<CountryModel>> dataSource) {
        super(context);
        this.dataSource = dataSource;
    }


    public void setListAdapterListener(CountryListAdapterListener listener) {
        this.listAdapterListener = listener;
    }

    /**
     * Turns a section index into a flat list row, counting one header per earlier section. Index 0
     * and index 1 both give 0 and 1 respectively; with sections of 3 and 5 rows, index 3 gives 1 +
     * 4 + 6 = 11.
     */
    public int sectionInListPosition(int index){
        int position = index - 1;
        if(position < 0){
            return 0;
        } else {
            int pos = 1;
            for(int i=0; i< position; i++){
                pos += numberOfRowInSection(i) + 1;
            }
            return pos;
        }
    }

    public void setSelectItem(CountryModel m) {
        this.selectModel = m;
        notifyDataSetChanged();
    }

    @Override
    public int numberOfSection() {
        return dataSource.allKeys().size();
    }

    @Override
    public int numberOfRowInSection(int section) {
        return dataSource.get(dataSource.allKeys().get(section)).size();
    }

    @Override
    public RowViewHolder newCellHolder(View cacheView) {
        return new RowViewHolder(cacheView);
    }

    @Override
    public SectionViewHolder newSectionHolder(View cacheView) {
        return new SectionViewHolder(cacheView);
    }

    @Override
    public void bindSectionData(int section, SectionViewHolder sectionHolder) {
        sectionHolder.setSectionTitle(dataSource.allKeys().get(section));
    }

    @Override
    public void bindCellData(Cell cell, RowViewHolder cellHolder) {
        cellHolder.setRowTitle(dataSource.get(dataSource.allKeys().get(cell.section)).get(cell.row));
        // The divider is hidden only under a section's last row: in a 4-row section, row 3 has
        // none.
        cellHolder.setDividerState(cell.row != (numberOfRowInSection(cell.section) - 1) );
    }

    @Override
    public void onItemClick(Cell cell) {
        if(listAdapterListener != null){
            // Resolves the model the same way as bindCellData; with no listener the click is
            // ignored.
            listAdapterListener.onItemClick(dataSource.get(dataSource.allKeys().get(cell.section)).get(cell.row));
        }
    }

    @Override
    public int getCellLayout() {
        return R.layout.cell_country_item;
    }

    @Override
    public int getSectionLayout() {
        return R.layout.cell_country_section;
    }
}
