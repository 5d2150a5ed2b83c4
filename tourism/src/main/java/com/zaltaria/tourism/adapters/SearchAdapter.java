/*
 * Binds a flat list of SearchModel rows into a PinnedSectionListView. Each row's type field picks
 * one of three panes inside a single cell layout: a section header, a result item or a load-more
 * row. setDataToViewHolder shows one pane and fills it through setSectionData or setItemData.
 * getItemViewType and isItemViewTypePinned keep header rows pinned at the top while the list
 * scrolls. Result items show either an avatar with identity for users or a plain rounded image for
 * other results.
 */
package com.zaltaria.tourism.adapters;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaltaria.tourism.R;
import com.zaltaria.tourism.components.views.AvatarView;
import com.zaltaria.tourism.components.views.RoundImageView;
import com.zaltaria.tourism.models.SearchModel;
import com.zaltaria.tourism.utils.ImageLoaderManger;

import de.halfbit.pinnedsection.PinnedSectionListView;

import java.util.List;

/**
 * <p>
 * 搜索适配器
 */
public class SearchAdapter extends BaseListViewAdapter<SearchModel, SearchAdapter.ViewHolder> implements PinnedSectionListView.PinnedSectionListAdapter {
    public SearchAdapter(Context context, List<SearchModel> list) {
        super(context, list);
    }

    /**
     * Looks up every pane and child view once per inflated cell, since all three row kinds share
     * cell_search and only visibility differs.
     */
    @Override
    protected ViewHolder newViewHolder(View view) {
        ViewHolder holder = new ViewHolder();
        holder.sectionView = (LinearLayout) view.findViewById(R.id.view_section);
        holder.itemView = (RelativeLayout) view.findViewById(R.id.view_item);
        holder.loadMoreView = (RelativeLayout) view.findViewById(R.id.view_load_more);

        holder.sectionTitleView = (TextView) view.findViewById(R.id.tv_section_title);
        holder.itemTitleView = (TextView) view.findViewById(R.id.tv_title);

        holder.avatarView = (AvatarView) view.findViewById(R.id.iv_avatar);
        holder.roundImageView = (RoundImageView) view.findViewById(R.id.iv_item_image);

        holder.loadMoreTextView = (TextView) view.findViewById(R.id.tv_load_more);
        holder.underLine = view.findViewById(R.id.under_line);
        holder.sectionLine = view.findViewById(R.id.section_line);
        return holder;
    }

    @Override
    protected int setDataToViewHolder(int position, ViewHolder holder) {
        SearchModel searchModel = getItem(position);
        // 1: 分组标题, 0: 条目, 其他: 加载更多
        if (searchModel.type == 1) {
            holder.sectionView.setVisibility(View.VISIBLE);
            holder.itemView.setVisibility(View.GONE);
            holder.loadMoreView.setVisibility(View.GONE);
            setSectionData(searchModel, holder);
        } else if (searchModel.type == 0) {
            holder.sectionView.setVisibility(View.GONE);
            holder.itemView.setVisibility(View.VISIBLE);
            holder.loadMoreView.setVisibility(View.GONE);
            setItemData(searchModel, holder);
        } else {
            holder.sectionView.setVisibility(View.GONE);
            holder.itemView.setVisibility(View.GONE);
            holder.loadMoreView.setVisibility(View.VISIBLE);
        }
        // The section divider follows isSectionLast for every row kind, not only items, so the
        // last row of a group draws it whatever its type.
        if (searchModel.isSectionLast) {
            holder.sectionLine.setVisibility(View.VISIBLE);
        } else {
            holder.sectionLine.setVisibility(View.GONE);
        }
        return position;
    }

    private void setSectionData(SearchModel searchModel, ViewHolder holder) {
        holder.sectionTitleView.setText(searchModel.title);
    }

    private void setItemData(SearchModel searchModel, ViewHolder holder) {
        // Both image views are toggled on each bind so a cell reused between a user result and
        // another result never shows both.
        if (searchModel.isUser) {
            holder.avatarView.setVisibility(View.VISIBLE);
            holder.roundImageView.setVisibility(View.GONE);
            holder.avatarView.setImageUrl(searchModel.url);
            holder.avatarView.setIdentity(searchModel.identity);
        } else {
            holder.avatarView.setVisibility(View.GONE);
            holder.roundImageView.setVisibility(View.VISIBLE);
            ImageLoaderManger.getInstance().loadImageOriginal(searchModel.url, holder.roundImageView);
        }
        holder.itemTitleView.setText(searchModel.title);
        // The last item hides its underline so no separator is drawn beneath it.
        if (searchModel.isLast) {
            holder.underLine.setVisibility(View.GONE);
        } else {
            holder.underLine.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // ListView requires this value to lie between 0 and getViewTypeCount() minus 1, so with a
        // count of 3 every row type, load-more included, must stay below 3.
        SearchModel searchModel = getItem(position);
        return searchModel.type;
    }

    @Override
    public int getViewTypeCount() {
        return 3;
    }

    @Override
    protected int getViewLayoutId(int position) {
        return R.layout.cell_search;
    }

    /**
     * Only header rows (type 1) stay pinned; items and load-more rows scroll normally.
     */
    @Override
    public boolean isItemViewTypePinned(int viewType) {
        return viewType == 1;
    }

    class ViewHolder {
        protected LinearLayout sectionView;
        protected RelativeLayout itemView;
        protected RelativeLayout loadMoreView;

        protected TextView sectionTitleView;
        protected TextView itemTitleView;
        protected AvatarView avatarView;
        protected RoundImageView roundImageView;
        protected TextView loadMoreTextView;
        protected View underLine;
        protected View sectionLine;
    }
}
