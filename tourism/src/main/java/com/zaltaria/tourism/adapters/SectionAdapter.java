/*
 * Shows grouped rows in a ListView. The caller passes a list of sections, each a list of
 * SectionItemInfo, and reformeData flattens them into one list with a generated header entry
 * before each section. getView binds each flattened entry either as a header, whose title comes
 * from the SectionAdapterListener, or as an item with optional icon, indicator, detail text and
 * badge. Item clicks go back to the same listener as a section and position pair, and setBadge
 * marks at most one item with a count. reloadData and setBadge both redraw rows through
 * notifyDataSetChanged.
 */
package com.zaltaria.tourism.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jauker.widget.BadgeView;
import com.zaltaria.tourism.R;
import com.zaltaria.tourism.components.views.CircleImageView;
import com.zaltaria.tourism.dataInfo.SectionItemInfo;
import com.zaltaria.tourism.listeners.SectionAdapterListener;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * 通用分组适配器
 */
public class SectionAdapter extends BaseAdapter {
    /**
     * Flattened rows from reformeData; list positions index this directly, headers included.
     */
    private List<SectionItemInfo> viewInfos;
    private LayoutInflater inflater;
    private SectionAdapterListener adapterListener;

    /**
     * The single badged item, addressed by section index and position within that section; -1
     * matches no item because reformeData only assigns indexes from 0.
     */
    private int badgePosition = -1;
    private int badgeSection = -1;
    private int badgeCount = 0;

    private Context context;

    public SectionAdapter(Context context, List<List<SectionItemInfo>> listItems) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.viewInfos = reformeData(listItems);
    }

    public void reloadData(List<List<SectionItemInfo>> listItems) {
        this.viewInfos = reformeData(listItems);
        notifyDataSetChanged();
    }

    /**
     * Replaces any earlier badge rather than adding a second one; a count of 0 or less removes the
     * badge on the next bind.
     */
    public void setBadge(int section, int position, int badgeCount) {
        this.badgePosition = position;
        this.badgeSection = section;
        this.badgeCount = badgeCount;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return viewInfos == null ? 0 : viewInfos.size();
    }

    @Override
    public SectionItemInfo getItem(int position) {
        return viewInfos == null ? null : viewInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are flattened positions, headers counted, so they shift whenever reloadData changes
        // the sections.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final SectionItemInfo itemInfo = getItem(position);
        ViewHolder viewHolder = null;
        // Reuses the holder stored in the recycled view's tag so the findViewById lookups and
        // BadgeView creation run only once per inflated cell.
        if (convertView != null) {
            viewHolder = (ViewHolder) convertView.getTag();
        } else {
            convertView = inflater.inflate(R.layout.cell_section_item, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }
        // type 1 为分组标题，其他为条目
        if (itemInfo.type == 1) {
            viewHolder.bindSectionSource(itemInfo);
        } else {
            viewHolder.bindItemSource(itemInfo);
        }
        return convertView;
    }

    public class ViewHolder {
        public CircleImageView cellImageView;
        public TextView cellTitleView;
        public View lineView;

        public TextView sectionTitleView;
        public LinearLayout sectionContentGroup;
        public LinearLayout itemContentGroup;
        public ImageView cellIndicatorView;
        public TextView detailView;
        public BadgeView badgeView;

        public ViewHolder(View view) {
            cellImageView = (CircleImageView) view.findViewById(R.id.ci_cell_image);
            cellTitleView = (TextView) view.findViewById(R.id.tv_cell_title);
            lineView = view.findViewById(R.id.cell_under_line);

            sectionTitleView = (TextView) view.findViewById(R.id.cell_section_view_text);
            sectionContentGroup = (LinearLayout) view.findViewById(R.id.ll_section_content);
            itemContentGroup = (LinearLayout) view.findViewById(R.id.ll_item_content);
            cellIndicatorView = (ImageView) view.findViewById(R.id.iv_cell_indicator);
            detailView = (TextView) view.findViewById(R.id.tv_detail_text);



            // Each cell owns one BadgeView attached to the badge container; it is created here and
            // afterwards only its count changes.
            badgeView = new BadgeView(SectionAdapter.this.context);
            badgeView.setTargetView(view.findViewById(R.id.rl_badge_layout));

            badgeView.setBadgeGravity(Gravity.CENTER);
            badgeView.setBackground(9, Color.parseColor("#FF5500"));
        }

        public void bindItemSource(final SectionItemInfo itemInfo) {
            sectionContentGroup.setVisibility(View.GONE);
            itemContentGroup.setVisibility(View.VISIBLE);

            if (itemInfo.isLastItem()) {
                lineView.setVisibility(View.GONE);
            } else {
                lineView.setVisibility(View.VISIBLE);
            }

            // A drawable id of 0 means no icon, so the image view is hidden instead of loading
            // resource 0.
            if (itemInfo.drawable == 0) {
                cellImageView.setVisibility(View.GONE);
            } else {
                cellImageView.setVisibility(View.VISIBLE);
                cellImageView.setImageResource(itemInfo.drawable);
            }

            if (itemInfo.indicatorType == 1) {
                cellIndicatorView.setVisibility(View.VISIBLE);
            } else {
                cellIndicatorView.setVisibility(View.GONE);
            }
            cellTitleView.setText(itemInfo.itemText);

            // The listener is set again on every bind so a recycled cell reports the section and
            // position of the row it now shows; adapterListener is read at click time, so a
            // listener set later still takes effect.
            itemContentGroup.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (adapterListener != null) {
                        adapterListener.onClickItem(itemInfo.section, itemInfo.position);
                    }
                }
            });

            // Every other item explicitly gets count 0, because a recycled cell may still carry
            // the badge from the row it showed before.
            if (itemInfo.section == badgeSection
                    && itemInfo.position == badgePosition && badgeCount > 0) {
                badgeView.setBadgeCount(badgeCount);
            } else {
                badgeView.setBadgeCount(0);
            }

            detailView.setText(itemInfo.detailText);
        }

        public void bindSectionSource(SectionItemInfo itemInfo) {
            sectionContentGroup.setVisibility(View.VISIBLE);
            itemContentGroup.setVisibility(View.GONE);
            // Without a listener, or when it returns a null or empty title, the header row still
            // appears but its title text is hidden.
            if (adapterListener != null) {
                String title = adapterListener.sectionTitle(itemInfo.section);
                if (title == null || title.isEmpty()) {
                    sectionTitleView.setVisibility(View.GONE);
                } else {
                    sectionTitleView.setVisibility(View.VISIBLE);
                    sectionTitleView.setText(adapterListener.sectionTitle(itemInfo.section));
                }
            } else {
                sectionTitleView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 将分组数据展开为一维列表，每组前插入一个分组标题项
     */
    private List<SectionItemInfo> reformeData(List<List<SectionItemInfo>> listItems) {
        List<SectionItemInfo> viewInfos = new ArrayList<>();
        // Example: input [[a, b], [c]] becomes header(section 0), a(section 0, position 0, count
        // 2), b(section 0, position 1, count 2), header(section 1), c(section 1, position 0, count
        // 1).
        for (int s = 0; s < listItems.size(); s++) {
            SectionItemInfo sectionInfo = new SectionItemInfo();
            sectionInfo.type = 1;
            sectionInfo.section = s;
            viewInfos.add(sectionInfo);

            List<SectionItemInfo> itemList = listItems.get(s);

            for (int p = 0; p < itemList.size(); p++) {
                SectionItemInfo itemInfo = itemList.get(p);
                // The caller's SectionItemInfo objects are updated in place rather than copied, so
                // their type, position, section and count are overwritten on each reloadData.
                itemInfo.type = 0;
                itemInfo.position = p;
                itemInfo.section = s;
                itemInfo.count = itemList.size();
                viewInfos.add(itemInfo);
            }
        }
        return viewInfos;
    }

    /**
     * Can be set after construction; header titles and click handling read the current listener
     * each time they run.
     */
    public void setAdapterListener(SectionAdapterListener adapterListener) {
        this.adapterListener = adapterListener;
    }
}
