/*
 * Binds friends into an alphabetically indexed list where each row can be toggled in or out of a
 * multi-select. A click on the row or its checkbox runs one shared toggle that flips the friend's
 * own selected flag, records the result in a position-keyed map, rebinds all rows and reports the
 * friend to an optional listener. Each bind also shows a letter header when the row's index letter
 * differs from the previous row's.
 */
package com.syrarel.yuetu.adapter;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrarel.yuetu.AppConst;
import com.syrarel.yuetu.R;
import com.syrarel.yuetu.component.QuickAlphabeticBar;
import com.syrarel.yuetu.kits.CommonKit;
import com.syrarel.yuetu.model.FriendModel;
import com.syrarel.yuetu.utils.StringUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Alphabetically indexed friend list with a multi-select checkbox per row.
 */
public class EditTribeMemberAdapter extends BaseAlphaIndexListAdapter<FriendModel, EditTribeMemberAdapter.ViewHolder> implements AppConst {

	class ViewHolder {
		protected ImageView iv_contact_head;
		protected TextView alpha;
		protected View v_split_line;
		protected View v_bottom_split_line;
		protected View ll_friend_info;
		protected TextView tv_contact_name;
		protected TextView tv_yuetu_name;
		protected TextView tv_contact_status;
		protected CheckBox chx_selected;
	}

	/**
	 * Selection state keyed by list position; a missing key reads as not selected.
	 */
	Map<Integer, Boolean> selectedMap = new HashMap<Integer, Boolean>();

	/**
	 * Stays null until setOnSelectedChangedListener is called; both the click path and the
	 * check-change path test for null before calling it.
	 */
	OnSelectedChangedListener onSelectedChangedListener = null;

	public EditTribeMemberAdapter(Context context, List<FriendModel> dataList, QuickAlphabeticBar alpha) {
		super(context, dataList, alpha);
	}

	/**
	 * Reads only selectedMap, which only the click toggle writes, so a friend selected in its
	 * model but never clicked here reads false.
	 */
	public boolean isSelected(int position) {
		// The containsKey check returns false for an unknown position instead of unboxing a null
		// value.
		return selectedMap.containsKey(position) ? selectedMap.get(position) : false;
	}

	@Override
	protected int getViewLayoutId(int i) {
		return R.layout.item_search_select_tribe_friend;
	}

	@Override
	protected ViewHolder newViewHolder(View convertView) {
		ViewHolder holder = new ViewHolder();
		holder.iv_contact_head = (ImageView) convertView.findViewById(R.id.iv_contact_head);
		holder.v_split_line = convertView.findViewById(R.id.v_split_line);
		holder.v_bottom_split_line = convertView.findViewById(R.id.v_bottom_split_line);

		holder.ll_friend_info = convertView.findViewById(R.id.ll_friend_info);
		holder.alpha = ((TextView) convertView.findViewById(R.id.alpha));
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

		// 设置联系人名称
		viewHolder.tv_contact_name.setText(user.getName());

		// 设置头像
		if (StringUtils.isNotEmpty(user.getHeadimg())) {
			CommonKit.showImage(viewHolder.iv_contact_head, user.getHeadimg());
		} else {
			viewHolder.iv_contact_head.setImageResource(R.drawable.user_headerimg);
		}

		// 设置选择的属性和点击事件的监听
		viewHolder.chx_selected.setOnCheckedChangeListener(null);
		// The check-change listener was cleared just before, so restoring the state on a recycled
		// row does not report through the listener left by the row it showed before.
		viewHolder.chx_selected.setChecked(user.isSelected());

		// A friend that is not editable has both the checkbox and the row disabled, so neither can
		// toggle selection.
		if (user.isAllowEdit()) {
			viewHolder.chx_selected.setEnabled(true);
			viewHolder.ll_friend_info.setEnabled(true);
		} else {
			viewHolder.chx_selected.setEnabled(false);
			viewHolder.ll_friend_info.setEnabled(false);
		}

		// One listener serves both the checkbox and the row area, so either toggles the same way;
		// while they are disabled for a non-editable friend, neither dispatches the click.
		View.OnClickListener clickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The toggle decides from the model and then updates both the map and the model.
				if (user.isSelected()) {
					user.setSelected(false);
					// Keys are list positions, not friends, so an entry stays tied to the row
					// index.
					selectedMap.put(position, false);
				} else {
					user.setSelected(true);
					selectedMap.put(position, true);
				}
				// Rebinds all rows so the checkbox shows the new state.
				notifyDataSetChanged();
				if (onSelectedChangedListener != null) {
					onSelectedChangedListener.onSelectedChanged(user);
				}
			}
		};
		viewHolder.chx_selected.setOnClickListener(clickListener);
		// Reports only when the checked state already matches the model; when a checkbox click
		// toggles the box before its click listener has updated the model, the two differ and only
		// the click path reports.
		viewHolder.chx_selected.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (onSelectedChangedListener != null && isChecked == user.isSelected()) {
					onSelectedChangedListener.onSelectedChanged(user);
				}
			}
		});
		viewHolder.chx_selected.setVisibility(View.VISIBLE); // 多选编辑
		viewHolder.ll_friend_info.setOnClickListener(clickListener);

		// 设置分割线
		String currentStr = StringUtils.getAlpha(user.getIndexValue());
		String previewStr;
		if ((position - 1) >= 0) {
			// For example, if rows 0 and 1 map to the same letter and row 2 to another, rows 0 and
			// 2 show the header and row 1 shows the top split line instead.
			previewStr = StringUtils.getAlpha(getDataList().get(position - 1).getIndexValue());
		} else {
			// A single space, so the first row shows its header unless getAlpha itself returns a
			// space.
			previewStr = " ";
		}

		// The header and the top split line are mutually exclusive.
		if (!previewStr.equals(currentStr)) {
			viewHolder.alpha.setVisibility(View.VISIBLE);
			viewHolder.v_split_line.setVisibility(View.GONE);
			viewHolder.alpha.setText(currentStr);
		} else {
			viewHolder.alpha.setVisibility(View.GONE);
			viewHolder.v_split_line.setVisibility(View.VISIBLE);
		}

		// 设置底部分割线
		if (position == getCount() - 1) {
			viewHolder.v_bottom_split_line.setVisibility(View.VISIBLE);
		} else {
			viewHolder.v_bottom_split_line.setVisibility(View.GONE);
		}
	}

	public void setOnSelectedChangedListener(OnSelectedChangedListener onSelectedChangedListener) {
		this.onSelectedChangedListener = onSelectedChangedListener;
	}

	/**
	 * Receives the friend whose selection changed.
	 */
	public interface OnSelectedChangedListener {
		/**
		 * In the click path the friend's selected flag is already updated when this is called.
		 */
		void onSelectedChanged(FriendModel friendModel);
	}
}
