/*
 * Lists past search keywords, one per row, by filling in the layout, view-holder and bind steps
 * that BaseListViewAdapter calls.
 */
package com.syrarel.yuetu.adapter;

import android.view.View;
import android.widget.TextView;

import com.syrarel.acommon.ui.BaseListViewAdapter;
import com.syrarel.yuetu.R;
import com.syrarel.yuetu.model.SearchHistoryModel;
import com.syrarel.yuetu.ui.BaseYueTuActivity;

import java.util.List;

/**
 * 搜索历史记录
 * 
 */
public class SearchHistoryAdapter extends BaseListViewAdapter<SearchHistoryModel, SearchHistoryAdapter.ViewHolder> {
	private BaseYueTuActivity mOwner;
	public SearchHistoryAdapter(BaseYueTuActivity owner, List<SearchHistoryModel> pList) {
		super(owner, pList);
		mOwner =  owner;
	}

	@Override
	protected int getViewLayoutId(int position) {
		return R.layout.item_search_history;
	}

	@Override
	protected ViewHolder newViewHolder(View convertView) {
		ViewHolder holder = new ViewHolder();
		// The text view is looked up once per inflated view, so rebinding a reused row skips
		// findViewById.
		holder.contentTV = (TextView) convertView.findViewById(R.id.tv_content);
		return holder;
	}

	@Override
	protected void setDataToViewHolder(int position, ViewHolder viewHolder) {
		SearchHistoryModel item = getItem(position);
		// Each row shows only the stored keyword.
		viewHolder.contentTV.setText(item.getKeyWord());
		
	}

	class ViewHolder {
		protected TextView contentTV;
	}
}
