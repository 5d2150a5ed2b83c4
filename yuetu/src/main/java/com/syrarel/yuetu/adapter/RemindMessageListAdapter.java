package com.syrarel.yuetu.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrarel.acommon.component.BadgeView;
import com.syrarel.acommon.ui.BaseListViewAdapter;
import com.syrarel.yuetu.R;
import com.syrarel.yuetu.kits.CommonKit;
import com.syrarel.yuetu.model.MessageModel;
import com.syrarel.yuetu.utils.DateTimeUtils;
import com.syrarel.yuetu.utils.StringUtils;
import com.syrarel.yuetu.utils.TourViewUtil;

import java.text.MessageFormat;
import java.util.List;

/**
 * Reminder message list. Each row shows the sender, the message time, the content by message type,
 * an unread badge and a tour thumbnail.
 */
public class RemindMessageListAdapter extends BaseListViewAdapter<MessageModel, RemindMessageListAdapter.ViewHolder> {

	private Context ctt;

 	public RemindMessageListAdapter(Context context, List<MessageModel> pList) {
		super(context, pList);
		ctt = context;
	}

	@Override
	protected int getViewLayoutId(int position) {
		return R.layout.item_my_remind;
	}

	@Override
	protected ViewHolder newViewHolder(View convertView) {
		ViewHolder holder = new ViewHolder();
		holder.msgItemLayout = (ViewGroup) convertView.findViewById(R.id.rl_msg_item);
		holder.senderHeadImg = (ImageView) convertView.findViewById(R.id.iv_user_head);
		holder.senderName = (TextView) convertView.findViewById(R.id.tv_user_name);
		holder.sendTime = (TextView) convertView.findViewById(R.id.tv_msg_time);
		holder.content = (TextView) convertView.findViewById(R.id.tv_content);
		holder.msgIcon = (ImageView) convertView.findViewById(R.id.iv_msg_icon);
		holder.tourImage = (ImageView) convertView.findViewById(R.id.iv_src_content_img);
		return holder;
	}

	@Override
	protected void setDataToViewHolder(int position, ViewHolder viewHolder) {
		MessageModel item = getItem(position);
		if(StringUtils.isNotEmpty(item.getFromCusomerHead())){
			CommonKit.showImage(viewHolder.senderHeadImg, item.getFromCusomerHead());
		}else{
			viewHolder.senderHeadImg.setImageResource(R.drawable.header_bg);
		}
		// The tag holds the badge from this row's previous bind. Hide it first, or a recycled row
		// keeps an unread badge for a message that has been read.
		if(viewHolder.senderHeadImg.getTag()!=null){
			((BadgeView)viewHolder.senderHeadImg.getTag()).hide();
		}
		if(!item.isRead()){
			// The badge sits on the row layout, but it is stored on the head image's tag so the
			// next bind can find and hide it.
			BadgeView bv = new BadgeView(ctt, viewHolder.msgItemLayout);
			bv.setBadgePosition(1);
			bv.setBadgeMarginH(40);
			bv.setBadgeMarginV(12);
			bv.setText("1");
			bv.show();
			viewHolder.senderHeadImg.setTag(bv);
		}
		// Engagement and share messages put the sender's name into a resource template. Other
		// types show the bare name.
		if(item.isEngagementMsg()){
			viewHolder.senderName.setText( MessageFormat.format(ctt.getString(R.string.msg_remind_engagement),item.getFromCusomerName()));
		}else if(item.isShareMsg()){
			viewHolder.senderName.setText( MessageFormat.format(ctt.getString(R.string.msg_remind_share),item.getFromCusomerName()));
		}else{
			viewHolder.senderName.setText(item.getFromCusomerName());
		}
		if(item.isSuportMsg()){
			viewHolder.msgIcon.setVisibility(View.VISIBLE);
			viewHolder.content.setText(context.getString(R.string.msg_support_msg_content));
			viewHolder.content.setTextColor(ctt.getResources().getColor(R.color.message_time));
		}else if(item.isCommentMsg()){
			viewHolder.msgIcon.setVisibility(View.GONE);
			viewHolder.content.setText(item.getCommentContent());
			viewHolder.content.setTextColor(ctt.getResources().getColor(R.color.message_time));
		}else if(item.isEngagementMsg() || item.isShareMsg()){
			viewHolder.msgIcon.setVisibility(View.GONE);
			// The quoted comment text is wrapped in curly double quotes.
			viewHolder.content.setText("\u201c"+item.getCommentContent()+"\u201d");
			viewHolder.content.setTextColor(ctt.getResources().getColor(R.color.light_blue));
		}
		viewHolder.sendTime.setText(DateTimeUtils.getTimeAppoint(item.getMsgTime()));
		// Engagement and share messages never show a tour image. Other types show the small image
		// only when a small image name is set.
		if(item.isEngagementMsg() || item.isShareMsg()){
			viewHolder.tourImage.setVisibility(View.GONE);
		}else{
			if(item.getSmallImageName1()!=null){
				viewHolder.tourImage.setVisibility(View.VISIBLE);
				CommonKit.showImage(viewHolder.tourImage,TourViewUtil.buildImagePath(item.getCusomerID(), item.getTourIDStr(),item.getSmallImageName1()));
			}
		}
	}
	
	class ViewHolder {
		protected ViewGroup msgItemLayout;
		protected ImageView senderHeadImg;
		protected TextView senderName;
		protected TextView sendTime;
		protected TextView content;
		protected ImageView msgIcon;
		protected ImageView tourImage;
	}
}
