/*
 * Shows a grid of countries inflated from a header layout and keeps one of them highlighted. The
 * view owns a list that it hands once to the inner adapter, refills through setDataSource and then
 * asks the adapter to redraw. A grid tap, or setSelectItem from outside, stores the chosen model
 * in the adapter, which marks the matching cell's title as selected on each redraw; a tap also
 * reaches the registered CountryListHeaderListener, if one is set.
 */
package com.zaltaria.tourism.components.views;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltaria.tourism.R;
import com.zaltaria.tourism.adapters.BaseListViewAdapter;
import com.zaltaria.tourism.models.CountryModel;

import java.util.ArrayList;
import java.util.List;

public class CountryListHeaderView extends LinearLayout implements
		AdapterView.OnItemClickListener {

	private WrapGridView gridView;
	private HotCountryAdapter hotCountryAdapter;
	/**
	 * Created once and given to the adapter in the constructor, so it is only cleared and
	 * refilled, never reassigned.
	 */
	private List<CountryModel> dataSource = new ArrayList<>();
	private CountryListHeaderListener listHeaderListener;

	public interface CountryListHeaderListener {
		void onItemClick(CountryModel item);
	}

	public CountryListHeaderView(Context context) {
		this(context, null);
	}

	public CountryListHeaderView(Context context, @Nullable AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public void setListHeaderListener(CountryListHeaderListener listener) {
		this.listHeaderListener = listener;
	}

	public CountryListHeaderView(Context context, @Nullable AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		LayoutInflater.from(context).inflate(R.layout.view_country_header, this);

		gridView = (WrapGridView) findViewById(R.id.country_header_grid);
		hotCountryAdapter = new HotCountryAdapter(context, dataSource);
		gridView.setAdapter(hotCountryAdapter);
		gridView.setOnItemClickListener(this);
	}

	/**
	 * The highlighted model is kept across a refill, so a country with the same id in the new list
	 * stays marked. A null list throws from addAll.
	 */
	public void setDataSource(List<CountryModel> items) {
		dataSource.clear();
		dataSource.addAll(items);
		hotCountryAdapter.notifyDataSetChanged();
	}

	public void setSelectItem(CountryModel selectItem) {
		hotCountryAdapter.selectedView(selectItem);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The position indexes the same list the adapter shows, and the highlight is updated
		// before the listener runs, so the grid is already marked when the listener is called.
		hotCountryAdapter.selectedView(dataSource.get(position));
		if (listHeaderListener != null) {
			listHeaderListener.onItemClick(dataSource.get(position));
		}
	}

	private class HotCountryAdapter extends
			BaseListViewAdapter<CountryModel, HotCountryAdapter.ViewHolder> {

		private CountryModel currentModel = null;

		private HotCountryAdapter(Context context, List<CountryModel> datas) {
			super(context, datas);
		}

		private void selectedView(CountryModel selectedModel) {
			this.currentModel = selectedModel;

			notifyDataSetChanged();
		}

		@Override
		protected ViewHolder newViewHolder(View convertView) {
			return new ViewHolder(convertView);
		}

		@Override
		protected int setDataToViewHolder(int position, ViewHolder holder) {
			holder.setItemTitle(getItem(position).getName());
			// Cells match by id, not by object: selecting a model with id 7 marks any cell whose
			// item has id 7, even if it is a different instance. With no selection every title is
			// unselected.
			holder.setItemSelected(currentModel != null
					&& currentModel.getId().equals(getItem(position).getId()));
			return position;
		}

		@Override
		protected int getViewLayoutId(int position) {
			return R.layout.cell_country_hot;
		}

		class ViewHolder {
			public ViewHolder(View contentView) {
				itemTitleView = (TextView) contentView
						.findViewById(R.id.cell_hot_country_title);
			}

			private TextView itemTitleView;

			private void setItemTitle(String title) {
				itemTitleView.setText(title);
			}

			private void setItemSelected(boolean isSelected) {
				itemTitleView.setSelected(isSelected);
			}
		}
	}
}
