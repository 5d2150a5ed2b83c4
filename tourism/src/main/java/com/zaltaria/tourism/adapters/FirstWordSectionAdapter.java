/*
 * Lists FriendTable contacts with a header letter shown only on the first row of each run of rows
 * whose names share a first character, as computed by StringUtil.getStringFirst. The header
 * position for each character is found when a row of that run is first bound and is cached in
 * firstWordTable. notifyDataSetChanged clears the cache so positions are found again for the new
 * data. Rows are expected to be grouped by first character; if a character appears in two separate
 * runs, only the run bound first gets a header.
 */
package com.zaltaria.tourism.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.zaltaria.tourism.R;
import com.zaltaria.tourism.components.views.AvatarView;
import com.zaltaria.tourism.models.FriendTable;
import com.zaltaria.tourism.utils.StringUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FirstWordSectionAdapter extends BaseListViewAdapter<FriendTable, FirstWordSectionAdapter.ViewHolder> {

    /**
     * Maps a first character to the position of the first row of its group since the last reset.
     * It is filled while rows are bound.
     */
    private Map<String, Integer> firstWordTable = new HashMap<String, Integer>();

    public FirstWordSectionAdapter(Context context, List<FriendTable> list) {
        super(context, list);
    }

    @Override
    public void notifyDataSetChanged() {
        // The cache is cleared before the base class triggers a redraw, so no row is bound against
        // positions from the old data.
        firstWordTable.clear();
        super.notifyDataSetChanged();
    }

    class ViewHolder {
        protected TextView firstWord;
        protected AvatarView profileImageView;
        protected TextView nameTextView;
    }

    @Override
    protected ViewHolder newViewHolder(View view) {
        ViewHolder holder = new ViewHolder();
        holder.firstWord = (TextView) view.findViewById(R.id.tv_first_word);
        holder.profileImageView = (AvatarView) view.findViewById(R.id.iv_profile);
        holder.nameTextView = (TextView) view.findViewById(R.id.tv_name);

        return holder;
    }

    @Override
    protected int setDataToViewHolder(int position, ViewHolder holder) {
        FriendTable contact = getItem(position);
        String firstWord = StringUtil.getStringFirst(contact.getName());
        // The header goes to the first row of the run of rows sharing this first character,
        // whatever order the rows are bound in.
        if(!firstWordTable.keySet().contains(firstWord)) {
            int first = position;
            // This walks back while the previous row has the same first character. With first
            // characters A, B, B, B, binding position 3 first walks to 1 and caches B at 1, so
            // positions 2 and 3 then show an empty header.
            while (first > 0 && TextUtils.equals(firstWord, StringUtil.getStringFirst(getItem(first - 1).getName()))) {
                first--;
            }
            firstWordTable.put(firstWord, first);
        }

        if(position == firstWordTable.get(firstWord).intValue()) {
            holder.firstWord.setText(firstWord);
        } else {
            holder.firstWord.setText("");
        }

        // The name, avatar and identity are set on every bind, so a reused row never keeps another
        // contact's data.
        holder.nameTextView.setText(contact.getName());
        holder.profileImageView.setImageUrl(contact.getProfile());
        holder.profileImageView.setIdentity(contact.getIdentity());

        return position;
    }

    @Override
    protected int getViewLayoutId(int position) {
        return R.layout.cell_first_word;
    }
}
