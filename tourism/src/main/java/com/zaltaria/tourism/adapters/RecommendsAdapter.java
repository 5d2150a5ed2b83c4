/*
 * Binds recommendation rows, each a Map keyed by field names such as Pictures, VideoPath, Creater
 * and Address, into one cell showing a cover image, a play marker, the creator's avatar and name,
 * a title, a location line and an optional dislike icon. newViewHolder attaches click listeners
 * once per holder, and setDataToViewHolder stores the row's creator id or position in view tags.
 * The listeners read those tags at click time and forward them to the RecommendAdapterListener
 * given through setAdapterListener. When the row carries image width and height strings, the cover
 * height is fitted to the image's aspect ratio after layout.
 */
package com.zaltaria.tourism.adapters;

import android.content.Context;
import android.support.annotation.RequiresApi;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltaria.tourism.R;
import com.zaltaria.tourism.YuetuApplication;
import com.zaltaria.tourism.components.dialogs.ProgressIndicator;
import com.zaltaria.tourism.components.views.AvatarView;
import com.zaltaria.tourism.models.CollectModel;
import com.zaltaria.tourism.utils.ImageLoaderManger;
import com.zaltaria.tourism.utils.ObjectEmptyUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 推荐列表
 */

public class RecommendsAdapter extends BaseListViewAdapter<Map, RecommendsAdapter.ViewHolder>
{
	public static String BASE_COMMENT = "buttom";
	public static String BOTTOM_COMMENT = "commentator";
	/**
	 * Holds the row most recently bound, and each setDataToViewHolder call overwrites it, so
	 * deferred work gets its row's map as a parameter instead of reading this field.
	 */
	private Map map;
	private View currentView;
	private List<CollectModel> collectModelList;
	private ProgressIndicator progressIndicator;
	private RecommendAdapterListener adapterListener;
	private int resultCode = 0;
	private boolean showDislike = false;

	public RecommendsAdapter(Context context, List<Map> list)
	{
		super(context, list);
	}

	/**
	 * Passing true lets rows show the dislike icon; the two-argument constructor keeps it hidden
	 * on every row.
	 */
	public RecommendsAdapter(Context context, List<Map> list, boolean showDislike)
	{
		super(context, list);
		this.showDislike = showDislike;
	}

	public void setAdapterListener(RecommendAdapterListener adapterListener)
	{
		this.adapterListener = adapterListener;
	}

	@Override
	protected int getViewLayoutId(int position) {
		return R.layout.cell_recommends;
	}

	/**
	 * Listeners are created here once per holder rather than on every bind; because they read the
	 * view's tag when clicked, a recycled holder reports whichever row was bound to it last.
	 */
	@Override
	protected ViewHolder newViewHolder(View view) {

		final ViewHolder holder = new ViewHolder();
		holder.headerImageView = (ImageView) view.findViewById(R.id.iv_recommend_list_header);
		holder.playImageView = (ImageView) view.findViewById(R.id.iv_recommend_list_play);
		holder.avatarView = (AvatarView) view.findViewById(R.id.av_recommend_list_user_profile);
		holder.userNameView = (TextView) view.findViewById(R.id.tv_recommend_list_user_name);
		holder.titleView = (TextView) view.findViewById(R.id.tv_recommend_list_title);
		holder.locationImageView = (ImageView)view.findViewById(R.id.iv_recommend_list_location);
		holder.locationTextView = (TextView)view.findViewById(R.id.tv_recommend_list_location);
		holder.locationLayout = (LinearLayout)view.findViewById(R.id.ll_recommend_list_location);
		holder.disLikeView = (ImageView) view.findViewById(R.id.iv_dislike);

		holder.avatarView.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// The tag holds the row's Creater value, and a click is forwarded only when that
				// value is a String and a listener is set.
				if(adapterListener != null && v.getTag() instanceof String)
				{
					adapterListener.onClickAvatar((String)v.getTag());
				}
			}
		});

		holder.locationLayout.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// The tag holds the row position, or null when the row lacks coordinates or an
				// address, so such rows send no address clicks.
				if(adapterListener != null && v.getTag() instanceof Integer)
				{
					adapterListener.onClickAddress((Integer)v.getTag());
				}
			}
		});

		holder.disLikeView.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// The tag holds the creator id and is set only on binds where the icon is made
				// visible.
				if(adapterListener != null && v.getTag() instanceof String)
				{
					adapterListener.onDislike(v, (String)v.getTag());
				}
			}
		});

		return holder;
	}

	@Override
	protected int setDataToViewHolder(final int position, ViewHolder holder)
	{
		map = this.getItem(position);

		// Any String video path, even an empty one, shows the play marker.
		if(map.get("VideoPath") instanceof String)
		{
			holder.playImageView.setVisibility(View.VISIBLE);
		}
		else
		{
			holder.playImageView.setVisibility(View.GONE);
		}

		//图片加载设置高度
		if(map.get("Pictures") instanceof String && map.get("ImgWidth") instanceof String && map.get("ImgHeight")instanceof String)
		{
			// A single picture URL loads only when ImgWidth and ImgHeight are also strings; the
			// height fix is registered first so it applies once the view has been laid out.
			setImageViewHight(map, holder);
			ImageLoaderManger.getInstance().loadImage((String)map.get("Pictures"), holder.headerImageView);
		}

		// A list of pictures loads only its first entry, and the header height is left unchanged.
		if(map.get("Pictures") instanceof ArrayList)
		{
			if(((ArrayList) map.get("Pictures")).size() > 0)
			{
				ImageLoaderManger.getInstance().loadImage((String) ((ArrayList) map.get("Pictures")).get(0), holder.headerImageView);
			}
		}

		if(map.get("CloudHeadimg") instanceof String)
		{
			holder.avatarView.setImageUrl((String) map.get("CloudHeadimg"));
		}

		holder.avatarView.setIdentity((String)map.get("Identity"));
		holder.avatarView.setTag(map.get("Creater"));

		if(map.get("CreaterName") instanceof String)
		{
			holder.userNameView.setText((String) map.get("CreaterName"));
		}

		// A Title that is missing or not a String leaves the text and visibility from the previous
		// bind; an empty string hides the view.
		if(map.get("Title") instanceof String)
		{
			if(((String)map.get("Title")).equals(""))
			{
				holder.titleView.setVisibility(View.GONE);
			}
			else
			{
				holder.titleView.setText((String) map.get("Title"));
				holder.titleView.setVisibility(View.VISIBLE);
			}
		}

		String address = ObjectEmptyUtil.isEmptyObject(map.get("Address"))?(String)map.get("DetailAddress"):(String)map.get("Address");
		holder.locationTextView.setText(address);
		// The location line is shown in blue with the blue map icon only when latitude, longitude
		// and the chosen address are all non-empty; otherwise it is hidden, grayed and untagged so
		// a recycled row cannot report an old position.
		if(ObjectEmptyUtil.isEmptyObject(map.get("Latitude"))||
				ObjectEmptyUtil.isEmptyObject(map.get("Longitude"))||
				ObjectEmptyUtil.isEmptyObject(address))
		{
			holder.locationLayout.setVisibility(View.GONE);
			holder.locationImageView.setImageResource(R.drawable.icons_gx_map);
			holder.locationTextView.setTextColor(context.getResources().getColor(R.color.text_gray));
			holder.locationLayout.setTag(null);
		}
		else
		{
			holder.locationLayout.setVisibility(View.VISIBLE);
			holder.locationImageView.setImageResource(R.drawable.icons_gx_map_lan);
			holder.locationTextView.setTextColor(context.getResources().getColor(R.color.blue));
			holder.locationLayout.setTag(position);
		}
		// The dislike icon needs all four conditions: the constructor flag, a String creator id, a
		// logged-in user, and a creator who is not that user.
		if(showDislike) {
			if(map.get("Creater") instanceof String && YuetuApplication.getInstance().user != null &&
					!YuetuApplication.getInstance().user.isSelf((String)map.get("Creater")))
			{
				holder.disLikeView.setVisibility(View.VISIBLE);
				holder.disLikeView.setTag(map.get("Creater"));

			}else
			{
				holder.disLikeView.setVisibility(View.GONE);
			}
		}else {
			holder.disLikeView.setVisibility(View.GONE);
		}

		return position;
	}

	/**
	 * The view's width is zero until layout, so the height is computed in a one-shot global layout
	 * listener. For ImgWidth "800", ImgHeight "600" and a view 400 px wide, the height is 600 /
	 * 800f * 400 = 300 px.
	 */
	private void setImageViewHight(final Map map, final ViewHolder viewHolder)
	{
		viewHolder.headerImageView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

			@RequiresApi(api = 17)
			@Override
			public void onGlobalLayout() {

				// The listener removes itself first, so it runs only once and is not triggered
				// again by the layout pass that its own height change causes.
				viewHolder.headerImageView.getViewTreeObserver().removeGlobalOnLayoutListener(this);

				int iv_layout_w = viewHolder.headerImageView.getWidth();//获取imageView的宽
				ViewGroup.LayoutParams layoutParams = viewHolder.headerImageView.getLayoutParams();
				// Dividing by a float keeps the ratio fractional; integer division would turn 600
				// / 800 into 0.
				float imgWidth = Integer.parseInt((String)map.get("ImgWidth"));
				layoutParams.height = Math.round(Integer.parseInt((String)map.get("ImgHeight")) / imgWidth * iv_layout_w);
				viewHolder.headerImageView.setLayoutParams(layoutParams);
			}
		});
	}


	class ViewHolder
	{
		protected ImageView headerImageView;//封面
		protected ImageView playImageView;//播放图标
		protected AvatarView avatarView;//用户头像
		protected TextView userNameView;//用户名
		protected TextView titleView;//标题
		protected ImageView locationImageView;//地址图标
		protected TextView locationTextView;//地址
		protected LinearLayout locationLayout;//地址

		protected ImageView disLikeView; //"不喜欢"标签
	}

	/**
	 * Each callback receives a value stored in a view tag: the row position for an address click,
	 * and the creator id for avatar and dislike clicks. The dislike callback also gets the clicked
	 * view.
	 */
	public interface RecommendAdapterListener
	{
		//点击地址
		void onClickAddress(int position);

		//点击头像
		void onClickAvatar(String userId);

		//点击不喜欢的图标
		void onDislike(View view, String userId);

	}

}
