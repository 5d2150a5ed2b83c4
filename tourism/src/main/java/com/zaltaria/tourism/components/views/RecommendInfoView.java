/*
 * A detail header for one recommendation entry: the view inflates a fixed layout, and
 * setDataSource fills it from a loosely typed Map whose values are checked with instanceof before
 * use. It covers the image or video header, creator, title, location, fee, description, counts,
 * creation time, background audio and the follow button. Child clicks come back to the single
 * onClick handler, which turns view ids into RecommendInfoViewListener calls, while delete, follow
 * and description-image clicks use their own listeners. The host sets the listener, forwards
 * onPause, onPressBack and onDestroy, and reads favoriteId, isSelf and the recommend flag once
 * data is set.
 */
package com.zaltaria.tourism.components.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaltaria.tourism.R;
import com.zaltaria.tourism.YuetuApplication;
import com.zaltaria.tourism.models.LoginTable;
import com.zaltaria.tourism.utils.ImageLoaderManger;
import com.zaltaria.tourism.utils.ImageURLHelper;
import com.zaltaria.tourism.utils.MetricsUtil;
import com.zaltaria.tourism.utils.ObjectEmptyUtil;
import com.zaltaria.tourism.utils.StringUtil;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.util.ArrayList;
import java.util.Map;

public class RecommendInfoView extends LinearLayout implements View.OnClickListener {

    /**
     * Callback contract for the host; onClick receives one of the TYPE_ constants plus the creator
     * ID for avatars or null otherwise.
     */
    public interface RecommendInfoViewListener {
        public void onClick(int type, Object obj);

        public void onClickOperationButton(boolean isFriend, boolean isSubscribe, boolean isMine, String cid);

        public void onImageClick(String imageUrl, ArrayList<String> imageList);

        public void onDeleteClick();
    }

    public static final int TYPE_COMMENT = 0; //  评论
    public static final int TYPE_LOCATION = 1;  // 地图
    public static final int TYPE_AVATOR = 2;
    /**
     * Assigned in handleHeader, so it stays null until a Pictures value has reached the header.
     */
    public ImageView imageView;
    /**
     * Pixel height computed by resize during setDataSource, after the header container has been
     * resized.
     */
    public int imgheight;
    private String imageUrl = "";
    private String title = "";
    private RecommendInfoViewListener recommendInfoViewListener; // 推荐信息 listerner
    private boolean isSelf = false;  // 标识是否是用户自己
    private boolean recommended = false; // 标识是否推荐
    /**
     * Parsed from HasCollected in setDataSource; when parsing throws, the previous value is kept.
     */
    private int favoriteId;
    private TextView deleteView;
    private PlaySoundView playSoundView;
    private boolean isFriend = false;
    private boolean isSubscribe = false;
    /**
     * Creator ID taken from Creater.ID and handed to onClickOperationButton when the follow button
     * is tapped.
     */
    private String cid = null;

    private RelativeLayout mRelativelayout;

    private Context context;

    public RecommendInfoView(Context context) {
        this(context, null);
    }

    /**
     * Inflates the layout into this view, then wires listeners; tvUserOperation is looked up here
     * so setDataSource and setAttentionVisibility can rely on it.
     */
    public RecommendInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_recommend_info, this);
        this.context = context;
        mRelativelayout = (RelativeLayout) findViewById(R.id.rl_recommend);

        findViewById(R.id.tv_recommend_comment).setOnClickListener(this);

        playSoundView = (PlaySoundView) findViewById(R.id.iv_play_sound);
        playSoundView.setOnClickListener(this);

        deleteView = (TextView) findViewById(R.id.tv_recommend_del);
        // Delete uses its own listener and checks for a missing host listener, so taps before
        // setRecommendInfoViewListener do nothing.
        deleteView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (recommendInfoViewListener != null)
                    recommendInfoViewListener.onDeleteClick();
            }
        });
        tvUserOperation = (TextView) findViewById(R.id.tv_user_operation);
    }

    public void setRecommendInfoViewListener(RecommendInfoViewListener recommendInfoViewListener) {
        this.recommendInfoViewListener = recommendInfoViewListener;
    }

    public void onPause() {
        // releaseAllVideos is a static library call, so it stops every JCVideoPlayer video, not
        // only this view's.
        JCVideoPlayer.releaseAllVideos();
        playSoundView.stopAnimation();
    }

    public boolean onPressBack() {
        // Returns the library's answer to the back press, letting the host decide whether to
        // handle back itself.
        return JCVideoPlayer.backPress();
    }

    public void setDataSource(Map json) {
        // Width and height come from strings; e.g. ImgWidth "1080", ImgHeight "720" on a
        // 1080-pixel-wide screen gives a 720-pixel header.
        imgheight = resize(mRelativelayout, StringUtil.stringToInt((String) json.get("ImgWidth")), StringUtil.stringToInt((String) json.get("ImgHeight")));
        // Pictures may be a list or a single string; from a list only the first element is used,
        // and an empty list leaves the header untouched.
        if (json.get("Pictures") instanceof ArrayList)
            if (((ArrayList) json.get("Pictures")).size() > 0) {
                String videoPath = null;
                if (json.get("VideoPath") instanceof String)
                    videoPath = (String) json.get("VideoPath");
                handleHeader((String) ((ArrayList) json.get("Pictures")).get(0), videoPath);
            }
        if (json.get("Pictures") instanceof String) {
            String videoPath = null;
            if (json.get("VideoPath") instanceof String)
                videoPath = (String) json.get("VideoPath");
            handleHeader((String) json.get("Pictures"), videoPath);
        }
        if (json.get("Creater") instanceof Map)
            handleCreator((Map) json.get("Creater"));
        if (json.get("Title") instanceof String)
            handleTitle((String) json.get("Title"));
        // Location, fee and counts run even when their keys are missing, so their rows are hidden
        // or zeroed rather than left showing older data.
        handleLocation((String) json.get("Latitude"), (String) json.get("Longitude"), json.get("Address"), json.get("DetailAddress"));
        handlFee(json.get("Fee"));
        if (json.get("Description") instanceof String)
            handleDescription((String) json.get("Description"));

        handleCounts(json.get("Views"), json.get("collectionNum"), json.get("HasJoinCount"));
        if (json.get("CreateAt") instanceof String)
            handleCreateAt((String) json.get("CreateAt"));
        handleCurrentUser();

        try {
            // Goes through toString and Double so numeric or string values both work, e.g. "12.0"
            // becomes 12; a missing key throws and is swallowed.
            favoriteId = Double.valueOf(json.get("HasCollected").toString()).intValue();
        } catch (Exception e) {

        }
        if (json.get("IsMember") instanceof Boolean)
            recommended = (Boolean) json.get("IsMember");
        // A non-blank bgAudio shows the sound button and starts its animation at once; a
        // whitespace-only value hides it.
        if (json.get("bgAudio") instanceof String && !((String) json.get("bgAudio")).trim().isEmpty()) {
            playSoundView.setVisibility(VISIBLE);
            playSoundView.setPlaySource((String) json.get("bgAudio"));
            playSoundView.startAnimation();
        } else {
            playSoundView.setVisibility(GONE);
        }

        String identity = null;
        if (json.get("Creater") instanceof  Map) {
            Map userInfo = (Map) json.get("Creater");
            if (userInfo.get("Identity") instanceof String)
                identity = (String) userInfo.get("Identity");

            // cid is only overwritten when ID is a string, so a later entry without one keeps the
            // earlier creator's ID.
            if (userInfo.get("ID") instanceof String)
                cid =  (String) userInfo.get("ID");
        }
        // The follow button is only changed when IsSubscribe is a Boolean: subscribed hides it,
        // otherwise it shows "加关注".
        if (json.get("IsSubscribe") instanceof Boolean) {
            isSubscribe = (Boolean) json.get("IsSubscribe");
            if (isSubscribe) {
                tvUserOperation.setVisibility(View.GONE);
            } else {
                tvUserOperation.setText("加关注");
                tvUserOperation.setVisibility(View.VISIBLE);
            }
            tvUserOperation.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The fields are read at click time, so a later setDataSource call changes
                    // what an earlier listener reports; isMine is always passed as false.
                    RecommendInfoView.this.recommendInfoViewListener.onClickOperationButton(isFriend, isSubscribe, false, cid);
                }
            });
        }
    }

    private TextView tvUserOperation;

    /**
     * Overrides whatever visibility setDataSource chose for the follow button.
     */
    public void setAttentionVisibility(boolean visibility) {
        tvUserOperation.setVisibility(visibility ? VISIBLE : GONE);
    }

    /**
     * Forwards image taps inside the description to the host listener, skipping them when none is
     * set.
     */
    private TextImageView.TextImageViewListener textImageViewListener = new TextImageView.TextImageViewListener() {
        @Override
        public void onImageClick(String imgUrl, ArrayList<String> imgList) {
            if (recommendInfoViewListener != null)
                recommendInfoViewListener.onImageClick(imgUrl, imgList);
        }
    };

    /**
     * Each count passes through stringForCount, so non-string values show as "0"; arguments go to
     * the format in views, collectionNum, HasJoinCount order.
     */
    private void handleCounts(Object views, Object favoriteCount, Object likeCount) {
        ((TextView) findViewById(R.id.tv_recommend_counts)).setText(
                String.format(context.getString(R.string.recommend_count),
                        stringForCount(views), stringForCount(favoriteCount),
                        stringForCount(likeCount)));
    }

    private void handleCreateAt(String time) {
        ((TextView) findViewById(R.id.tv_recommend_create_at)).setText(time);
    }

    private void handleDescription(String desc) {
        TextImageView textImageView = (TextImageView) findViewById(R.id.v_recommend_desc);
        textImageView.setTextImageViewListener(textImageViewListener);
        textImageView.setDataSource(desc);
    }

    private void handlFee(Object fee) {
        // The fee row appears only for a non-empty string; anything else hides it.
        if (fee instanceof String && !((String) fee).isEmpty()) {
            findViewById(R.id.ll_recommend_fee).setVisibility(VISIBLE);
            ((TextView) findViewById(R.id.tv_recommend_fee)).setText((String) fee);
        } else {
            findViewById(R.id.ll_recommend_fee).setVisibility(GONE);
        }
    }

    private void handleLocation(String latitude, String longitude, Object address, Object detailAddress) {
        TextView locationTextView = ((TextView) findViewById(R.id.tv_recommend_location));
        ImageView locationIcon = ((ImageView) findViewById(R.id.iv_recommend_location_icon));
        LinearLayout locationLayout = (LinearLayout) findViewById(R.id.ll_recommend_location);
        // Without both coordinates the location is drawn black with the plain icon and is not
        // clickable; with both it is blue and a tap reports TYPE_LOCATION.
        if (ObjectEmptyUtil.isEmptyObject(latitude) || ObjectEmptyUtil.isEmptyObject(longitude)) {
            locationIcon.setImageResource(R.drawable.icons_gx_map);
            locationTextView.setTextColor(context.getResources().getColor(R.color.black));
            locationLayout.setTag(null);
            locationLayout.setOnClickListener(null);
        } else {
            locationIcon.setImageResource(R.drawable.icons_gx_map_lan);
            locationTextView.setTextColor(context.getResources().getColor(R.color.blue));
            locationLayout.setOnClickListener(RecommendInfoView.this);
        }
        // The row is shown first, then text prefers Address over DetailAddress; if neither is a
        // non-empty string the row is hidden whatever the coordinates.
        locationLayout.setVisibility(VISIBLE);
        if (address instanceof String && !((String) address).isEmpty())
            locationTextView.setText((String) address);
        else if (detailAddress instanceof String && !((String) detailAddress).isEmpty())
            locationTextView.setText((String) detailAddress);
        else
            locationLayout.setVisibility(GONE);
    }

    private void handleTitle(String title) {
        // Kept for getTitle; an empty title hides the whole title row.
        this.title = title;
        ((TextView) findViewById(R.id.tv_recommend_title)).setText(title);

        LinearLayout titleLayout = (LinearLayout) findViewById(R.id.ll_recommend_title);
        titleLayout.setVisibility(title != null && !title.equals("") ? VISIBLE : GONE);
    }

    private void handleCreator(Map creator) {
        AvatarView avatarView = (AvatarView) findViewById(R.id.av_recommend_detail);
        if (creator.get("CloudHeadimg") instanceof String)
            avatarView.setImageUrl((String) creator.get("CloudHeadimg"));
        if (creator.get("Identity") instanceof String)
            avatarView.setIdentity((String) creator.get("Identity"));
        if (creator.get("Name") instanceof String)
            ((TextView) findViewById(R.id.tv_recommend_creator_name)).setText((String) creator.get("Name"));
        // The relation line uses only the first FirstFriends entry and only when it is a Map with
        // a string Name.
        if (creator.get("FirstFriends") instanceof ArrayList && ((ArrayList) creator.get("FirstFriends")).size() > 0 && ((ArrayList) creator.get("FirstFriends")).get(0) instanceof Map) {
            Map firstFriend = (Map) ((ArrayList) creator.get("FirstFriends")).get(0);
            if (firstFriend.get("Name") instanceof String)
                ((TextView) findViewById(R.id.tv_relation)).setText(String.format(context.getString(R.string.who_refiend), (String) firstFriend.get("Name")));
        }
        // With no logged-in user isSelf is not reassigned and keeps its earlier value.
        if (YuetuApplication.getInstance().user != null)
            isSelf = YuetuApplication.getInstance().user.getCid().equals(creator.get("ID"));
        // The tag carries the creator ID that onClick reports with TYPE_AVATOR.
        avatarView.setTag(creator.get("ID"));
        avatarView.setOnClickListener(this);
        // Delete is offered only when the logged-in user matches the creator ID.
        if (YuetuApplication.getInstance().user != null && YuetuApplication.getInstance().user.isSelf((String) creator.get("ID")))
            deleteView.setVisibility(VISIBLE);
        else
            deleteView.setVisibility(GONE);
    }

    private void handleHeader(String header, String videoPath) {
        imageUrl = header;
        imageView = (ImageView) findViewById(R.id.iv_recommend_image);
        JCVideoPlayerStandard jcVideoPlayerStandard = (JCVideoPlayerStandard) findViewById(R.id.jc_recommend_video);
        //视频的播放
        if (videoPath == null) {
            imageView.setVisibility(VISIBLE);
            jcVideoPlayerStandard.setVisibility(GONE);
            imageView.setTag(header);
            imageView.setOnClickListener(this);
            ImageLoaderManger.getInstance().loadImage(ImageURLHelper.reformeUrl(header), imageView);
        } else {
            // With a video the image is hidden, playback starts immediately, and the picture
            // becomes the player's thumbnail.
            imageView.setVisibility(GONE);
            jcVideoPlayerStandard.setVisibility(VISIBLE);
            jcVideoPlayerStandard.setUp(ImageURLHelper.reformeUrl(videoPath), 0, " ");
            jcVideoPlayerStandard.startVideo();
            ImageLoaderManger.getInstance().loadImage(ImageURLHelper.reformeUrl(header), jcVideoPlayerStandard.thumbImageView);
        }
    }

    private void handleCurrentUser() {
        // Shows the logged-in user's avatar and identity in the commenter slot; without a user the
        // slot is left as it was.
        LoginTable loginTable = YuetuApplication.getInstance().user;
        if (loginTable != null) {
            AvatarView avatarView = (AvatarView) findViewById(R.id.av_commenter_self);
            avatarView.setImageUrl(loginTable.getProfile());
            avatarView.setIdentity(loginTable.getIdentity());
        }

    }

    // 重置imageview的高度
    public int resize(View v, int imgwidth, int imgheight) {
        // Scales the image to screen width; e.g. 1000x2000 on a 1080x1920 screen gives 2160, which
        // the cap lowers to 1280.
        int height = (int) ((float) imgheight / (float) imgwidth * (float) MetricsUtil.screenWidth());
        // The cap is tested against the scaled height.
        if (height > MetricsUtil.screenHeight() * (2.0 / 3))
            height = (int) (MetricsUtil.screenHeight() * (2.0 / 3));
        // Edits the view's existing LayoutParams, so v must already have them, as views inflated
        // from a layout do.
        ViewGroup.LayoutParams layoutParams = v.getLayoutParams();
        layoutParams.width = MetricsUtil.screenWidth();
        layoutParams.height = height;
        v.setLayoutParams(layoutParams);
        return height;
    }

    private String stringForCount(Object count) {
        // Only string values are shown as given; null or other types fall back to "0".
        String countStr = "0";
        if (count instanceof String)
            countStr = (String) count;
        return countStr;
    }

    @Override
    public void onClick(View v) {
        // Without a host listener every click here is ignored, including the sound toggle.
        if (recommendInfoViewListener == null)
            return;
        switch (v.getId()) {
            case R.id.iv_recommend_image:  //点击图片的预览
                if (v.getTag() instanceof String) {
                    // The preview gets a one-item list holding the header URL taken from the tag.
                    ArrayList<String> imgList = new ArrayList<String>();
                    imgList.add((String) v.getTag());
                    recommendInfoViewListener.onImageClick(imgList.get(0), imgList);
                }
                break;
            case R.id.av_recommend_detail:
                recommendInfoViewListener.onClick(TYPE_AVATOR, v.getTag());
                break;
            case R.id.iv_play_sound:
                // Toggles the sound animation based on its current running state.
                if (playSoundView.animationIsRunning()) {
                    playSoundView.stopAnimation();
                } else {
                    playSoundView.startAnimation();
                }
                break;
            case R.id.ll_recommend_location:
                recommendInfoViewListener.onClick(TYPE_LOCATION, null);
                break;

            case R.id.tv_recommend_comment:
                recommendInfoViewListener.onClick(TYPE_COMMENT, null);
                break;
            default:
                break;
        }

    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getTitle() {
        return title;
    }

    public int getFavoriteId() {
        return favoriteId;
    }

    public void setFavoriteId(int favoriteId) {
        // Overwrites the value parsed from HasCollected.
        this.favoriteId = favoriteId;
    }

    public boolean isSelf() {
        return isSelf;
    }

    public boolean isRecommend() {
        return recommended;
    }

    public void setRecommend(boolean reconmmend) {
        // Overwrites the value read from IsMember.
        this.recommended = reconmmend;
    }

    public void onDestroy() {
        // Releases the sound player; the view should not play audio afterwards.
        playSoundView.release();
    }
}
