/*
 * Puts chat message items into message rows. For each position it formats the long send time with
 * DateTimeKit.getTimeFromLong, sets the message text and the sender name text, and tags the row's
 * item layout with a small map. The holder also looks up the head image, user state and message
 * state views, but binding does not write to them.
 */
package com.syrarel.yuetu.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrarel.acommon.ui.BaseListViewAdapter;
import com.syrarel.yuetu.R;
import com.syrarel.yuetu.kits.DateTimeKit;
import com.syrarel.yuetu.responsedto.ChatMessageItem;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChatMessageListAdapter extends BaseListViewAdapter<ChatMessageItem, ChatMessageListAdapter.ViewHolder> {

    public ChatMessageListAdapter(Context context, List<ChatMessageItem> pList) {
        super(context, pList);
    }

    @Override
    protected int getViewLayoutId(int position) {
        return R.layout.item_my_message;
    }

    @Override
    protected ChatMessageListAdapter.ViewHolder newViewHolder(View convertView) {
        ViewHolder holder = new ViewHolder();
        holder.msgItemLayout = (ViewGroup) convertView.findViewById(R.id.ll_msg_item);
        holder.senderHeadImg = (ImageView) convertView.findViewById(R.id.iv_user_head);
        holder.senderName = (TextView) convertView.findViewById(R.id.tv_continent_name);
        holder.sendTime = (TextView) convertView.findViewById(R.id.tv_msg_time);
        holder.content = (TextView) convertView.findViewById(R.id.tv_content);
        holder.userStat = (TextView) convertView.findViewById(R.id.tv_user_state);
        holder.msgState = (TextView) convertView.findViewById(R.id.tv_msg_state);
        return holder;
    }

    @Override
    protected void setDataToViewHolder(final int position, final ChatMessageListAdapter.ViewHolder viewHolder) {
        ChatMessageItem item = getItem(position);
        // A new map is built on each bind and replaces any tag a previous bind left on the reused
        // layout.
        Map<String, String> idInfo = new HashMap<String, String>();
        idInfo.put("1", "2");
        viewHolder.msgItemLayout.setTag(idInfo);

        viewHolder.senderName.setText("aaaaaaaa");
        // The raw long timestamp is turned into display text before it goes into the time view.
        String timeFromLong = DateTimeKit.getTimeFromLong(item.getSendTime());

        viewHolder.sendTime.setText(timeFromLong);
        viewHolder.content.setText(item.getMessage());
    }

    /**
     * Caches the row's views found in newViewHolder for reuse when binding.
     */
    class ViewHolder {
        protected ViewGroup msgItemLayout;
        protected ImageView senderHeadImg;
        protected TextView senderName;
        protected TextView sendTime;
        protected TextView content;
        protected TextView userStat;
        protected TextView msgState;
    }
}
