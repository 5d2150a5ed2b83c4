/*
 * Binds SceneItem trip entries into a cell whose cover container is sized to the screen width,
 * with a height taken from the image's aspect ratio and capped at two thirds of the screen height.
 * Each bind fills the creator, title, description and friend-relation text. It also toggles the
 * play, title, subtitle and location views and builds the join, comment and favourite labels,
 * adding counts when they are above zero. Click listeners are attached anew on each bind,
 * capturing that row's item and reporting to the SceneListener set through setSceneListener. A
 * favourite click also flips the item's collect state and count through favorite and then redraws
 * the list.
 */
package com.zaltaria.tourism.adapters;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaltaria.tourism.R;
import com.zaltaria.tourism.components.views.AvatarView;
import com.zaltaria.tourism.models.SceneResponse;
import com.zaltaria.tourism.utils.ImageLoaderManger;
import com.zaltaria.tourism.utils.MetricsUtil;
import com.zaltaria.tourism.utils.ObjectEmptyUtil;
import com.zaltaria.tourism.utils.StringUtil;

import java.util.List;

public class SceneAdapter extends BaseListViewAdapter<SceneResponse.SceneItem, SceneAdapter.ViewHolder> {
    private SceneListener sceneListener;
    /**
     * Holds the cover height from the most recent bind; every row overwrites it, so it reflects
     * only the last row bound.
     */
    public int imgHeight;


    public void setSceneListener(SceneListener sceneListener) {
        this.sceneListener = sceneListener;
    }

    public SceneAdapter(Context context, List<SceneResponse.SceneItem> list) {
        super(context, list);
    }

    @Override
    protected int getViewLayoutId(int position) {
        return R.layout.cell_scene;
    }

    @Override
    protected ViewHolder newViewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    protected int setDataToViewHolder(int position, ViewHolder holder) {
        final SceneResponse.SceneItem item = getItem(position);

        // Width and height arrive as strings and are converted with StringUtil before resize
        // scales them.
        imgHeight = resize(holder.coverParent, StringUtil.stringToInt(item.getImageWidth()), StringUtil.stringToInt(item.getImageHeight()));
        ImageLoaderManger.getInstance().loadImage(item.getPicture(), holder.coverImageView);

        //头像
        holder.avatarView.setIdentity(item.getIdentity());
        holder.avatarView.setImageUrl(item.getCloudHeadImg());

        //创建者名字
        holder.nameTextView.setText(item.getCreatorName());
        //行程名字
        holder.titleTextView.setText(item.getTitle());
        //描述
        holder.subtitleTextView.setText(item.getShortDes().replace("\n","").trim());

        //关系链
        if (ObjectEmptyUtil.isEmptyObject(item.getFirstFriend()))
            holder.relationTextView.setText(null);
        else
            holder.relationTextView.setText(String.format(context.getString(R.string.scene_relation_friend), item.getFirstFriend()));

        //是否添加视频
        if (ObjectEmptyUtil.isEmptyObject(item.getVideoPath()))
            holder.playerImageView.setVisibility(View.GONE);
        else
            holder.playerImageView.setVisibility(View.VISIBLE);

        // An empty title still keeps the title view visible when the item has both latitude and
        // longitude; the view is hidden only when there is no title and no coordinates.
        if (ObjectEmptyUtil.isEmptyObject(item.getTitle().trim())) {
            //行程名为空时，如果有定位，则仍显示标题
            if (!ObjectEmptyUtil.isEmptyObject(item.getLatitude()) && !ObjectEmptyUtil.isEmptyObject(item.getLongitude()))
                holder.titleTextView.setVisibility(View.VISIBLE);
            else
                holder.titleTextView.setVisibility(View.GONE);
        } else
            holder.titleTextView.setVisibility(View.VISIBLE);

        // The description is trimmed before the check, so one made only of spaces or line breaks
        // hides the subtitle.
        if (ObjectEmptyUtil.isEmptyObject(item.getShortDes().trim()))
            holder.subtitleTextView.setVisibility(View.GONE);
        else
            holder.subtitleTextView.setVisibility(View.VISIBLE);
        //是否显示定位
        if (!ObjectEmptyUtil.isEmptyObject(item.getLatitude()) && !ObjectEmptyUtil.isEmptyObject(item.getLongitude()))
            holder.locationImageView.setVisibility(View.VISIBLE);
        else
            holder.locationImageView.setVisibility(View.GONE);

        //微兵
        StringBuilder topRecommendString = new StringBuilder(context.getString(R.string.wei_bing));
        // The top label always gets the plain text. The bottom label adds the join count only when
        // it is above zero, so a count of 3 gives the label followed by " 3".
        holder.topRecommendView.setText(context.getString(R.string.wei_bing));
        if (StringUtil.stringToInt(item.getHasJoinCount()) > 0)
            topRecommendString.append(" " + StringUtil.stringToInt(item.getHasJoinCount()));

        //图片下微兵
        holder.bottomRecommendView.setText(topRecommendString.toString());

        //评论个数和状态
        StringBuilder countStringBuilder;
        // The label text depends on whether the user has commented, and setSelected mirrors that
        // state so selector-based drawables or colors can show it. A count of zero is left off.
        if (item.isComment())
            countStringBuilder = new StringBuilder(context.getString(R.string.scene_did_comment_count));
        else
            countStringBuilder = new StringBuilder(context.getString(R.string.scene_comment_count));

        if (item.getCommentCount() > 0)
            countStringBuilder.append(" " + item.getCommentCount());

        holder.commentView.setText(countStringBuilder.toString());
        holder.commentView.setSelected(item.isComment());
        //收藏个数和状态
        StringBuilder favoriteStringBuilder;
        // The favourite label follows the same pattern: its text and selected state follow
        // isCollect, and the collect count is appended only when it is above zero.
        if (item.isCollect())
            favoriteStringBuilder = new StringBuilder(context.getString(R.string.scene_did_favorite_count));
        else
            favoriteStringBuilder = new StringBuilder(context.getString(R.string.scene_favorite_count));

        if (StringUtil.stringToInt(item.getCollectNum()) > 0)
            favoriteStringBuilder.append(" " + StringUtil.stringToInt(item.getCollectNum()));

        holder.favoriteView.setText(favoriteStringBuilder.toString());
        holder.favoriteView.setSelected(item.isCollect());
        // Listeners are recreated on every bind and capture the final item, so a recycled cell
        // acts on the row it currently shows.
        holder.avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sceneListener != null)
                    sceneListener.onAvatarClick(item.getCreatorId());
            }
        });
        // The top label, the bottom label and the comment button all open comments with the item's
        // id and source type.
        holder.bottomRecommendView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sceneListener != null)
                    sceneListener.onCommentClick(item.getId(), item.getSourceType());
            }
        });
        holder.topRecommendView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sceneListener != null)
                    sceneListener.onCommentClick(item.getId(), item.getSourceType());
            }
        });
        holder.commentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sceneListener != null)
                    sceneListener.onCommentClick(item.getId(), item.getSourceType());
            }
        });
        holder.favoriteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // favorite calls the listener directly, so this null check keeps it from running
                // when no listener is set.
                if (sceneListener != null)
                    favorite(item);
            }
        });
        holder.locationImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sceneListener != null)
                    sceneListener.onLocationClick(item);
            }
        });
        holder.dislikeImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sceneListener != null)
                    sceneListener.onDislikeClick(item, v);
            }
        });

        return position;
    }

    /**
     * The height cap is compared against the scaled image height, not the raw one. With a 1920px
     * screen the cap is 1280. A 1080x720 image on a 1080px-wide screen gives 720 / 1080 * 1080 =
     * 720. A zero width falls back to 380px.
     */
    private int resize(View coverParent, int imgWidth, int imgHeight) {
        // Casting to float keeps the ratio's fraction; integer division would turn 720 / 1080 into
        // 0.
        int imageHeight;
        if (imgWidth != 0)
            imageHeight = (int) (imgHeight / (float) imgWidth * MetricsUtil.screenWidth());
        else
            imageHeight = 380;
        // 封面高度最多为屏幕高度的三分之二
        if (imageHeight > MetricsUtil.screenHeight() * 0.6666666666666666) {
            // A tall 1000x2000 image on a 1080 by 1920 screen scales to 2160 px, which is cut to
            // the 1280 px cap.
            imageHeight = (int) (MetricsUtil.screenHeight() * 0.6666666666666666);
        }

        // The cast requires the cover container to sit inside a LinearLayout, and its width is
        // forced to the full screen width.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) coverParent.getLayoutParams();
        layoutParams.width = MetricsUtil.screenWidth();
        layoutParams.height = imageHeight;
        coverParent.setLayoutParams(layoutParams);
        return imageHeight;
    }

    class ViewHolder {
        private ImageView coverImageView;
        private TextView topRecommendView;
        private AvatarView avatarView;
        private TextView nameTextView;
        private TextView relationTextView;
        private TextView titleTextView;
        private TextView subtitleTextView;
        private ImageView dislikeImageView;
        private ImageView locationImageView;
        private TextView bottomRecommendView;
        private TextView commentView;
        private TextView favoriteView;
        private ImageView playerImageView;
        private RelativeLayout coverParent;


        /**
         * Looks up each child view once per cell, so a bind only has to set values.
         */
        public ViewHolder(View view) {
            coverImageView = (ImageView) view.findViewById(R.id.scene_cover);
            topRecommendView = (TextView) view.findViewById(R.id.scene_recommend_top);
            avatarView = (AvatarView) view.findViewById(R.id.scene_avatar);
            nameTextView = (TextView) view.findViewById(R.id.scene_name);
            relationTextView = (TextView) view.findViewById(R.id.scene_relation);
            titleTextView = (TextView) view.findViewById(R.id.scene_title);
            subtitleTextView = (TextView) view.findViewById(R.id.scene_subtitle);
            dislikeImageView = (ImageView) view.findViewById(R.id.scene_dislike);
            locationImageView = (ImageView) view.findViewById(R.id.scene_location);
            bottomRecommendView = (TextView) view.findViewById(R.id.scene_recommend_bottom);
            commentView = (TextView) view.findViewById(R.id.scene_comment);
            favoriteView = (TextView) view.findViewById(R.id.scene_favorite);
            playerImageView= (ImageView) view.findViewById(R.id.scene_player);
            coverParent = (RelativeLayout) view.findViewById(R.id.scene_cover_parent);
        }
    }

    /**
     * The listener is told first, so it sees the item in its state before the toggle. A collected
     * item then drops one from its count, e.g. "5" to "4", and gets HasCollected "-1"; an
     * uncollected item goes from "5" to "6". notifyDataSetChanged rebinds the rows so the label
     * and selected state update.
     */
    private void favorite(SceneResponse.SceneItem item) {
        sceneListener.onFavoriteClick(item);
        int collect = StringUtil.stringToInt(item.getCollectNum());
        if (item.isCollect()) {
            collect--;
            item.setCollect(false);
            item.setHasCollected("-1");
            item.setCollectNum("" + collect);
        } else {
            collect++;
            item.setCollect(true);
            item.setCollectNum("" + collect);
        }
        notifyDataSetChanged();
    }

    /**
     * onCommentClick receives the item's id as the journey id, together with its source type.
     */
    public interface SceneListener {
        void onAvatarClick(String userId);

        void onDislikeClick(SceneResponse.SceneItem item, View view);

        void onLocationClick(SceneResponse.SceneItem item);

        void onFavoriteClick(SceneResponse.SceneItem item);

        void onCommentClick(String journeyId, String sourceType);
    }
}
