/*
 * Lists ContactInfo rows in cell_contacts_list, with a heading character on the first bound row of
 * each group and an invite button styled by the contact's status. firstWordTable records, for each
 * group key from StringUtil.getStringFirst, the first position bound with that key. It is filled
 * as rows are bound and emptied in notifyDataSetChanged, so new data rebuilds it. Invite taps
 * report the row position through the button's tag.
 */
package com.zaltaria.tourism.adapters;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.zaltaria.tourism.R;
import com.zaltaria.tourism.YuetuApplication;
import com.zaltaria.tourism.models.ContactInfo;
import com.zaltaria.tourism.utils.StringUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ContactsAdapter extends BaseListViewAdapter<ContactInfo, ContactsAdapter.ViewHolder> {
    private ContactsAdapterListener contactsAdapterListener;
    /**
     * Holds the lowest position of each group only when rows are bound top-down; the first row of
     * a group that is bound gets the heading.
     */
    private Map<String, Integer> firstWordTable = new HashMap<>();

    class ViewHolder {
        protected TextView firstWordView;
        protected TextView nameView;
        protected TextView inviteView;
    }

    public interface ContactsAdapterListener {
        void onClick(int position);
    }

    public ContactsAdapter(Context context, List<ContactInfo> list) {
        super(context, list);
    }

    public void setContactsAdapterListener(ContactsAdapterListener listener) {
        this.contactsAdapterListener = listener;
    }

    @Override
    public void notifyDataSetChanged() {
        // Cleared before super so the rebinding that follows builds positions from the new data.
        firstWordTable.clear();
        super.notifyDataSetChanged();
    }

    @Override
    protected ViewHolder newViewHolder(View cacheView) {
        ViewHolder holder = new ViewHolder();
        holder.firstWordView = (TextView) cacheView.findViewById(R.id.tv_first_word);
        holder.nameView = (TextView) cacheView.findViewById(R.id.tv_name);
        holder.inviteView = (TextView) cacheView.findViewById(R.id.tv_invite);
        holder.inviteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (contactsAdapterListener != null && v.getTag() instanceof Integer) {
                    contactsAdapterListener.onClick((Integer) v.getTag());
                }
            }
        });
        return holder;
    }

    @Override
    protected int setDataToViewHolder(int position, ViewHolder holder) {
        ContactInfo info = this.getItem(position);
        String first = StringUtil.getStringFirst(info.getName());
        if (!firstWordTable.keySet().contains(first)) {
            firstWordTable.put(first, position);
        }
        // With keys "A", "A", "B" at positions 0 to 2, the table becomes A to 0 and B to 2, so row
        // 0 shows "A", row 1 shows nothing and row 2 shows "B".
        if (firstWordTable.get(first) == position) {
            holder.firstWordView.setText(first);
        } else {
            // Blanked explicitly so a recycled view does not keep another group's heading.
            holder.firstWordView.setText("");
        }

        holder.nameView.setText(info.getName());
        holder.inviteView.setTag(position);
        // Hides the button on the user's own entry; this needs a logged-in user.
        if (YuetuApplication.getInstance().user.isSelf(info.getId())) {
            holder.inviteView.setVisibility(View.GONE);
        } else {
            holder.inviteView.setVisibility(View.VISIBLE);
        }

        // Statuses 0, 3 and 4 give a blue button with white text, and 1 and 2 give a gray one. Any
        // other value leaves the previous style and text on a recycled view.
        switch (info.getStatus()) {
            case 0:
                holder.inviteView.setBackgroundResource(R.drawable.round_blue);
                holder.inviteView.setTextColor(context.getResources().getColor(R.color.white));
                holder.inviteView.setText(context.getString(R.string.invite));
                break;
            case 1:
                holder.inviteView.setBackgroundResource(R.drawable.rounde_gray);
                holder.inviteView.setTextColor(context.getResources().getColor(R.color.text_gray));
                holder.inviteView.setText(context.getString(R.string.added));
                break;
            case 2:
                holder.inviteView.setBackgroundResource(R.drawable.rounde_gray);
                holder.inviteView.setTextColor(context.getResources().getColor(R.color.text_gray));
                holder.inviteView.setText(context.getString(R.string.wait_auth));
                break;
            case 3:
                holder.inviteView.setBackgroundResource(R.drawable.round_blue);
                holder.inviteView.setTextColor(context.getResources().getColor(R.color.white));
                holder.inviteView.setText(context.getString(R.string.add));
                break;
            case 4:
                holder.inviteView.setBackgroundResource(R.drawable.round_blue);
                holder.inviteView.setTextColor(context.getResources().getColor(R.color.white));
                holder.inviteView.setText(context.getString(R.string.agreement));
                break;
            default:
                break;
        }
        return position;
    }

    @Override
    protected int getViewLayoutId(int position) {
        return R.layout.cell_contacts_list;
    }
}
