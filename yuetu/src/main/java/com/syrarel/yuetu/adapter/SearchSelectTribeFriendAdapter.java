/*
 * Binds friend rows into an alphabet-indexed list, and the adapter runs in one of two modes chosen
 * by the type string passed in. When that string is empty, each row shows a checkbox, and tapping
 * either the checkbox or the info area toggles a per-position flag in selectedMap and the friend's
 * own selected flag, then redraws the list and notifies the registered listener. Otherwise the
 * checkbox is hidden, and tapping a row fills the activity's share data with a one-to-one
 * conversation to that friend, returns it as the activity result and finishes the activity. Each
 * row also shows a letter header when its index letter differs from the row above it.
 */
package com.syrarel.yuetu.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.mobileim.conversation.YWConversationType;
import com.syrarel.acommon.kits.ApplicationKit;
import com.syrarel.acommon.kits.StringKit;
import com.syrarel.yuetu.AppConst;
import com.syrarel.yuetu.R;
import com.syrarel.yuetu.component.QuickAlphabeticBar;
import com.syrarel.yuetu.dto.ShareToFriendDto;
import com.syrarel.yuetu.kits.CommonKit;
import com.syrarel.yuetu.model.FriendModel;
import com.syrarel.yuetu.ui.TribeFriendSelectActivity;
import com.syrarel.yuetu.utils.StringUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchSelectTribeFriendAdapter extends BaseAlphaIndexListAdapter<FriendModel, SearchSelectTribeFriendAdapter.ViewHolder> implements AppConst {

    private TribeFriendSelectActivity mActivity;
    /**
     * Selection is keyed by list position, not by friend, so it stays with the row index if the
     * data list is reordered or replaced; only clearSelected empties it.
     */
    Map<Integer, Boolean> selectedMap = new HashMap<Integer, Boolean>();
    private String mType;
    /**
     * Stays null until setOnSelectedChangedListener is called, and every call site checks for null
     * before notifying.
     */
    OnSelectedChangedListener onSelectedChangedListener = null;

    public SearchSelectTribeFriendAdapter(TribeFriendSelectActivity context, List<FriendModel> dataList, QuickAlphabeticBar alpha, String type) {
        super(context, dataList, alpha);
        mType = type;
        mActivity = context;
    }

    /**
     * A position missing from the map reads as unselected, so a row that was never tapped is
     * unchecked; after one tap on row 3 the map holds {3=true}, and after a second tap it holds
     * {3=false}.
     */
    public boolean isSelected(int position) {
        return selectedMap.containsKey(position) ? selectedMap.get(position) : false;
    }

    /**
     * Only the map is cleared: the FriendModel selected flags are left as they were, and nothing
     * is redrawn here, so visible checkboxes keep their state until the list is rebound.
     */
    public void clearSelected() {
        selectedMap.clear();
    }

    @Override
    protected int getViewLayoutId(int position) {
        return R.layout.item_search_select_tribe_friend;
    }

    @Override
    protected ViewHolder newViewHolder(View convertView) {
        ViewHolder holder = new ViewHolder();
        holder.iv_contact_head = (ImageView) convertView.findViewById(R.id.iv_contact_head);
        holder.v_split_line = convertView.findViewById(R.id.v_split_line);
        holder.v_bottom_split_line = convertView.findViewById(R.id.v_bottom_split_line);
        holder.ll_friend_info = convertView.findViewById(R.id.ll_friend_info);
        holder.alpha = (TextView) convertView.findViewById(R.id.alpha);
        holder.tv_contact_name = (TextView) convertView.findViewById(R.id.tv_contact_name);
        holder.tv_yuetu_name = (TextView) convertView.findViewById(R.id.tv_yuetu_name);
        holder.tv_contact_status = (TextView) convertView.findViewById(R.id.tv_contact_status);
        holder.tv_yuetu_name = (TextView) convertView.findViewById(R.id.tv_yuetu_name);
        holder.chx_selected = (CheckBox) convertView.findViewById(R.id.chx_selected);
        return holder;
    }

    @Override
    protected void setDataToViewHolder(final int position, final ViewHolder viewHolder) {
        final FriendModel user = getItem(position);

        viewHolder.tv_contact_name.setText(user.getName());

        if (StringUtils.isNotEmpty(user.getHeadimg())) {
            CommonKit.showImage(viewHolder.iv_contact_head, user.getHeadimg());
        } else {
            viewHolder.iv_contact_head.setImageResource(R.drawable.user_headerimg);
        }
        // An empty type selects the multi-select mode; any other value selects the
        // share-and-finish mode.
        if (StringKit.isEmpty(mType)) {
            // The old listener is removed before restoring the checked state, so that setChecked
            // on a recycled view does not fire a listener bound to the row it showed before.
            viewHolder.chx_selected.setOnCheckedChangeListener(null);
            viewHolder.chx_selected.setChecked(isSelected(position));

            // By the time this runs, the click has already flipped the checkbox; the map entry is
            // toggled from its previous value, and notifyDataSetChanged rebinds the row so the
            // checkbox is set again from the map.
            viewHolder.chx_selected.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isSelected(position)) {
                        user.setSelected(false);
                        selectedMap.put(position, false);
                    } else {
                        user.setSelected(true);
                        selectedMap.put(position, true);
                    }
                    notifyDataSetChanged();

                    if (onSelectedChangedListener != null) {
                        onSelectedChangedListener.onSelectedChanged(user);
                    }
                }
            });

            // This is attached after the restore above, so it reports only later changes to the
            // checked state that the map already reflects; a tap is reported by the click listener.
            viewHolder.chx_selected.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (onSelectedChangedListener != null && isChecked == isSelected(position)) {
                        onSelectedChangedListener.onSelectedChanged(user);
                    }
                }
            });

            viewHolder.chx_selected.setVisibility(View.VISIBLE);

            //选中部落好友
            viewHolder.ll_friend_info.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isSelected(position)) {
                        user.setSelected(false);
                        selectedMap.put(position, false);
                    } else {
                        user.setSelected(true);
                        selectedMap.put(position, true);
                    }
                    notifyDataSetChanged();

                    if (onSelectedChangedListener != null) {
                        onSelectedChangedListener.onSelectedChanged(user);
                    }
                }
            });

        } else {
            viewHolder.chx_selected.setVisibility(View.GONE);

            // In share mode the row tap ends the picker: the activity's share object is changed in
            // place and sent back under "param_share_data".
            viewHolder.ll_friend_info.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    ShareToFriendDto dataDto = mActivity.getShareToFriendDto();
                    // The conversation is marked as one-to-one, and its id is the friend's
                    // customer id.
                    dataDto.setConversationType(YWConversationType.P2P.getValue());
                    dataDto.setConversationId(user.getCustomerId());
                    intent.putExtra("param_share_data", dataDto);
                    mActivity.setResult(Activity.RESULT_OK, intent);
                    // setResult runs before finishing, so the calling screen receives the intent
                    // holding the share data.
                    ApplicationKit.finish(mActivity);
                }
            });

        }
        //得到字母索引
        final String currentStr = StringUtils.getAlpha(user.getIndexValue());
        String previewStr;
        // The first row has no row above it and compares against a single space, so it shows a
        // header unless getAlpha itself returns a space.
        if (position - 1 >= 0) {
            previewStr = (StringUtils.getAlpha(getDataList().get(position - 1).getIndexValue()));
        } else {
            previewStr = " ";
        }
        // A header appears where the letter changes and replaces the thin split line; for example,
        // letters A, A, B show a header above the first row and the third row, and a split line
        // above the second row.
        if (!previewStr.equals(currentStr)) {
            viewHolder.alpha.setVisibility(View.VISIBLE);
            viewHolder.v_split_line.setVisibility(View.GONE);
            viewHolder.alpha.setText(currentStr);
        } else {
            viewHolder.alpha.setVisibility(View.GONE);
            viewHolder.v_split_line.setVisibility(View.VISIBLE);
        }

        // Only the last row shows the bottom line; the index getCount() - 1 is compared with the
        // current position.
        if (position == getCount() - 1) {
            viewHolder.v_bottom_split_line.setVisibility(View.VISIBLE);
        } else {
            viewHolder.v_bottom_split_line.setVisibility(View.GONE);
        }
    }

    public void setOnSelectedChangedListener(OnSelectedChangedListener listener) {
        onSelectedChangedListener = listener;
    }

    /**
     * Called after each tap, with the friend whose selected flag has just changed.
     */
    public interface OnSelectedChangedListener {
        void onSelectedChanged(FriendModel user);
    }

    /**
     * Holds the looked-up child views of one row, so that rebinding skips findViewById.
     */
    class ViewHolder {
        protected ImageView iv_contact_head;
        protected View v_split_line;
        protected View v_bottom_split_line;
        protected View ll_friend_info;
        protected TextView alpha, tv_contact_name, tv_yuetu_name, tv_contact_status;
        protected CheckBox chx_selected;
    }
}
