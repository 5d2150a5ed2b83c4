/*
 * Shows a sectioned friend picker. The titles list gives the order and headers of the sections,
 * and dataSource maps each title to its friends; every title must have a list there, because row
 * counts are read without a null check. Picks are kept as cid strings in pickList. The cids in
 * initPickList always show as selected and cannot be toggled. Clicking any other row toggles its
 * cid, redraws the list, and then calls the listener, if one is set.
 */
package com.zaltaria.tourism.adapters;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltaria.tourism.R;
import com.zaltaria.tourism.components.item.Cell;
import com.zaltaria.tourism.components.views.AvatarView;
import com.zaltaria.tourism.models.FriendTable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FriendMultiPickAdapter extends BaseSectionAdapter<FriendMultiPickAdapter.CellViewHolder, FriendMultiPickAdapter.SectionViewHolder> {

    /**
     * Called only after a row's pick state has changed; clicks on preselected rows do not reach
     * it.
     */
    public interface FriendMultiPickListener {
        public void onItemClick(int section, int row);
    }

    private List<String> titles;
    private Map<String, List<FriendTable>> dataSource;
    /**
     * Holds only the cids toggled by the user. Preselected cids are kept apart and are never added
     * here.
     */
    private List<String> pickList = new ArrayList<>();
    /**
     * Holds a copy of the constructor argument, so later changes to the caller's list have no
     * effect; a null argument means nothing is preselected.
     */
    private List<String> initPickList = new ArrayList<>();
    private FriendMultiPickListener friendMultiPickListener;

    class CellViewHolder {
        protected ImageView stateView;
        protected AvatarView avatarView;
        protected TextView nameView;
    }

    class SectionViewHolder {
        protected TextView titleView;
    }

    public FriendMultiPickAdapter(Context context, List<String> titles, Map<String, List<FriendTable>> dataSource) {
        this(context, titles, dataSource, null);
    }

    public FriendMultiPickAdapter(Context context, List<String> titles, Map<String, List<FriendTable>> dataSource, List<String> initPickList) {
        super(context);
        this.titles = titles;
        this.dataSource = dataSource;
        if(initPickList != null) this.initPickList.addAll(initPickList);
    }

    public void setFriendMultiPickListener(FriendMultiPickListener friendMultiPickListener) {
        this.friendMultiPickListener = friendMultiPickListener;
    }

    @Override
    public int numberOfSection() {
        return titles.size();
    }

    @Override
    public int numberOfRowInSection(int section) {
        String title = titles.get(section);
        List<FriendTable> list = dataSource.get(title);
        // Rows come from the list stored under the section's title, so section and row indexes map
        // straight onto dataSource.
        return list.size();
    }

    @Override
    public CellViewHolder newCellHolder(View view) {
        CellViewHolder holder = new CellViewHolder();

        holder.stateView = (ImageView)view.findViewById(R.id.iv_icon_state);
        holder.nameView = (TextView)view.findViewById(R.id.tv_friend_name);
        holder.avatarView = (AvatarView)view.findViewById(R.id.av_friend_avatar);

        return holder;
    }

    @Override
    public SectionViewHolder newSectionHolder(View view) {
        SectionViewHolder holder = new SectionViewHolder();

        holder.titleView = (TextView)view.findViewById(R.id.tv_section_title);

        return holder;
    }

    @Override
    public void bindSectionData(int section, SectionViewHolder viewHolder) {
        String title = titles.get(section);
        viewHolder.titleView.setText(title);
    }

    @Override
    public void bindCellData(Cell cell, CellViewHolder viewHolder) {
        String title = titles.get(cell.section);
        List<FriendTable> list = dataSource.get(title);
        FriendTable friend = list.get(cell.row);
        viewHolder.avatarView.setIdentity(friend.getIdentity());
        viewHolder.avatarView.setImageUrl(friend.getProfile());
        viewHolder.nameView.setText(friend.getName());
        // A preselected friend always shows as selected. Any other friend reflects pickList, and
        // setting the state on every bind clears it on reused cells.
        if(initPickList.contains(friend.getCid())) {
            viewHolder.stateView.setSelected(true);
        } else {
            viewHolder.stateView.setSelected(pickList.contains(friend.getCid()));
        }

    }

    @Override
    public void onItemClick(Cell cell) {
        String title = titles.get(cell.section);
        List<FriendTable> list = dataSource.get(title);
        FriendTable friend = list.get(cell.row);
        // Preselected rows ignore clicks entirely, and the listener is not called for them.
        if(initPickList.contains(friend.getCid())) return;

        if(pickList.contains(friend.getCid())) {
            // With a String argument, remove takes the object overload, so the cid is removed by
            // value rather than by index.
            pickList.remove(friend.getCid());
        } else {
            pickList.add(friend.getCid());
        }
        notifyDataSetChanged();
        if(friendMultiPickListener != null) {
            friendMultiPickListener.onItemClick(cell.section, cell.row);
        }
    }

    @Override
    public int getCellLayout() {
        return R.layout.cell_friend_multi_pick;
    }

    @Override
    public int getSectionLayout() {
        return R.layout.section_friend_multi_pick;
    }
}
