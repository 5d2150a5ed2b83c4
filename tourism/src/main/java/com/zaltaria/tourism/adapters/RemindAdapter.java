/*
 * Binds RemindTable notification records into one cell layout. The record's status code decides
 * which parts appear and how the title and content text are built from string resources. Statuses
 * 1 and 2 hide the content block, 3 and 4 show a picture, 3 also shows a like mark, and 8 to 10
 * replace the avatar with a fixed icon. Avatar clicks go through a ViewClikListener, which passes
 * the row position and view type 1 to the OnItemViewClickListener given to the constructor.
 */
package com.zaltaria.tourism.adapters;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltaria.tourism.R;
import com.zaltaria.tourism.components.views.AvatarView;
import com.zaltaria.tourism.components.views.RoundImageView;
import com.zaltaria.tourism.models.RemindTable;
import com.zaltaria.tourism.utils.DateUtils;
import com.zaltaria.tourism.utils.ImageLoaderManger;

import java.util.List;

public class RemindAdapter extends BaseListViewAdapter<RemindTable, RemindAdapter.ViewHolder>
{
	public OnItemViewClickListener onItemViewClickListener;

	public RemindAdapter(Context context, List<RemindTable> list, OnItemViewClickListener onItemViewClickListener)
	{
		super(context, list);
		this.onItemViewClickListener = onItemViewClickListener;
	}

	@Override
	protected int getViewLayoutId(int position)
	{
		return R.layout.cell_remind;
	}

	@Override
	protected ViewHolder newViewHolder(View view)
	{
		ViewHolder holder = new ViewHolder();
		holder.avatarView = (AvatarView)view.findViewById(R.id.iv_avatar);
		holder.titleView = (TextView)view.findViewById(R.id.tv_remind_title);
		holder.contentView = (TextView)view.findViewById(R.id.tv_remind_content);
		holder.timeView = (TextView)view.findViewById(R.id.tv_remind_date);
		holder.roundImageView = (RoundImageView)view.findViewById(R.id.iv_picture);
		holder.likeView = (ImageView)view.findViewById(R.id.like_icon);
		holder.contentLayout = (LinearLayout)view.findViewById(R.id.ll_remind_content);
		return holder;
	}

	@Override
	protected int setDataToViewHolder(int position, ViewHolder holder)
	{
		RemindTable remindTable = getItem(position);


		// A new ViewClikListener is attached on each bind so it carries this row's position. Rows
		// without an avatar path clear both the image and the listener, so a recycled cell cannot
		// fire for an earlier row.
		if(remindTable.getAvatarPath() != null)
		{
			holder.avatarView.setImageUrl(remindTable.getAvatarPath());
			holder.avatarView.setOnClickListener(new RemindAdapter.ViewClikListener(onItemViewClickListener, position, 1));
		}
		else
		{
			holder.avatarView.setImageResource(0);
			holder.avatarView.setOnClickListener(null);
		}

		// The text is cleared explicitly because the view may still hold a time from a row bound
		// earlier.
		if(remindTable.getDate() != null)
		{
			holder.timeView.setText(DateUtils.timeToDate(remindTable.getDate()));
		}
		else
		{
			holder.timeView.setText("");
		}

		// Statuses 1 and 2 show only the title line. Every other status shows the content block,
		// with the like mark only for status 3.
		if(remindTable.getStatus() == 1 || remindTable.getStatus() == 2)
		{
			holder.contentLayout.setVisibility(View.GONE);
		}
		else
		{
			holder.contentLayout.setVisibility(View.VISIBLE);

			if(remindTable.getStatus() == 3)
			{
				holder.likeView.setVisibility(View.VISIBLE);
			}
			else
			{
				holder.likeView.setVisibility(View.GONE);
			}
		}

		// The picture is loaded at original size only for like (3) and reply (4) notices, and is
		// hidden for all other statuses.
		if(remindTable.getStatus() == 3 || remindTable.getStatus() == 4)
		{
			holder.roundImageView.setVisibility(View.VISIBLE);
			ImageLoaderManger.getInstance().loadImageOriginal(remindTable.getPicture(), holder.roundImageView);
		}
		else
		{
			holder.roundImageView.setVisibility(View.GONE);
		}



		// Any status outside 1 to 10 sets no text, so the cell keeps the title and content it
		// showed before.
		switch (remindTable.getStatus())
		{
			case 1://通知
				if(remindTable.getRemindTitle() != null)
				{
					// The remind title is wrapped in double quotes before it goes into the format
					// string, next to the sender's name.
					holder.titleView.setText(String.format(context.getString(R.string.who_entry_your_what_commodity),remindTable.getName(),"\""+remindTable.getRemindTitle()+"\""));
				}
				else
				{
					holder.titleView.setText(String.format(context.getString(R.string.who_entry_your_what_commodity),remindTable.getName()));
				}
				break;
			case 2://推荐
				if(remindTable.getRemindTitle() != null)
				{
					holder.titleView.setText(String.format(context.getString(R.string.who_recommend_your_what),remindTable.getName(),"\""+remindTable.getRemindTitle()+"\""));
				}
				else
				{
					holder.titleView.setText(String.format(context.getString(R.string.who_recommend_your_what),remindTable.getName()));
				}
				break;
			case 3://推荐被点赞了
				holder.titleView.setText(remindTable.getName());
				holder.contentView.setText(context.getString(R.string.like_your_tour));
				break;
			case 4://推荐的评论被回复了
				holder.titleView.setText(remindTable.getName());
				// Content that starts with a colon is placed into the reply format; any other
				// content is shown as it is.
				if (remindTable.getContent().startsWith(":"))
					holder.contentView.setText(String.format(context.getString(R.string.reply_you_what),remindTable.getContent()));
				else
				holder.contentView.setText(remindTable.getContent());
				break;

			case 5://评论了推荐
				if(remindTable.getRemindTitle() != null)
				{
					holder.titleView.setText(String.format(context.getString(R.string.who_comment_your_recommend),remindTable.getName(),remindTable.getRemindTitle()));
				}
				else
				{
					holder.titleView.setText(String.format(context.getString(R.string.who_comment_your_recommend),remindTable.getName()));
				}
				holder.contentView.setText(remindTable.getContent());
				break;
			// Statuses 6 and 8 to 10 swap the fields: the content goes in the title line and the
			// name goes below it.
			case 6:
				holder.titleView.setText(remindTable.getContent());
				holder.contentView.setText(remindTable.getName());
				break;
			case 7://回复了评论
				holder.titleView.setText(String.format(context.getString(R.string.who_reply_you_comment_recommend),remindTable.getName()));
				holder.contentView.setText(String.format(context.getString(R.string.reply_you_what),remindTable.getContent()));
				break;
			case 8:

				// This runs after the avatar URL is set above, so the fixed icon replaces that
				// image while any avatar click listener set above stays in place.
				holder.avatarView.setImageResource(R.drawable.icons_yuetuhaoyou);
				holder.titleView.setText(remindTable.getContent());
				holder.contentView.setText(remindTable.getName());
				break;
			case 9:
				holder.avatarView.setImageResource(R.drawable.icons_yuetuhaoyou);
				holder.titleView.setText(remindTable.getContent());
				holder.contentView.setText(remindTable.getName());
				break;
			case 10:
				holder.avatarView.setImageResource(R.drawable.icons_yuetuhaoyou);
				holder.titleView.setText(remindTable.getContent());
				holder.contentView.setText(remindTable.getName());
				break;
		}
		return position;
	}

	class ViewHolder
	{
		protected AvatarView avatarView;//头像
		protected TextView titleView;//标题
		protected TextView contentView;//内容
		protected TextView timeView;//时间
		protected RoundImageView roundImageView;
		protected ImageView likeView;//点赞标志
		protected LinearLayout contentLayout;//内容布局，依据现在的设计常被隐藏，就是那个小square的背影
	}

	/**
	 * Captures the position and view type at bind time and passes both to the listener when the
	 * view is clicked.
	 */
	class ViewClikListener implements View.OnClickListener
	{
		OnItemViewClickListener onItemViewClickListener;
		int position;
		int viewtype;

		public ViewClikListener(OnItemViewClickListener onItemViewClickListener, int position, int viewtype)
		{
			this.onItemViewClickListener = onItemViewClickListener;
			this.position = position;
			this.viewtype = viewtype;
		}

		@Override
		public void onClick(View view)
		{
			onItemViewClickListener.onViewClick(position, viewtype);
		}
	}

	public interface OnItemViewClickListener
	{
		/**
		 * 自定义点击事件
		 * @param position item的位置
		 * @param viewType view的类型，1为avatar
		 */
		void onViewClick(int position, int viewType);
	}
}
