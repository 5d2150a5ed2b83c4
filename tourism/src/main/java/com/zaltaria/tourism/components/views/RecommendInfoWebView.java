/*
 * Shows the detail screen of a recommendation: header video or cover image, creator row, title,
 * HTML description in a WebView, location, fee, counts, creation time, background audio and a
 * follow button. setDataSource takes a loosely typed Map and hands each key to a handle method,
 * which checks the value's type and fills in or hides the matching row. Taps are routed through
 * onClick and the WebView client to RecommendInfoViewListener, PhotoBrowserActivity or an external
 * app. The host should forward onPause, onPressBack and onDestroy so the video player and
 * PlaySoundView stop. Fields such as favoriteId, recommended and isSelf are filled from the data
 * and kept for the host to read or update.
 */
package com.zaltaria.tourism.components.views;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaltaria.tourism.R;
import com.zaltaria.tourism.YuetuApplication;
import com.zaltaria.tourism.components.activitys.BaseActivity;
import com.zaltaria.tourism.components.activitys.PhotoBrowserActivity;
import com.zaltaria.tourism.models.LoginTable;
import com.zaltaria.tourism.utils.ImageLoaderManger;
import com.zaltaria.tourism.utils.ImageURLHelper;
import com.zaltaria.tourism.utils.LogUtil;
import com.zaltaria.tourism.utils.MetricsUtil;
import com.zaltaria.tourism.utils.ObjectEmptyUtil;
import com.zaltaria.tourism.utils.StringUtil;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.util.ArrayList;
import java.util.Map;

/**
 * Compound view that inflates view_recommend_info_web into itself and, as the OnClickListener,
 * handles taps for most of its child views.
 */
public class RecommendInfoWebView extends LinearLayout implements View.OnClickListener {
    private Context context;

    /**
     * Used to start activities from WebView links; it is set only by the two-argument constructor
     * or setContext, so the XML constructor alone leaves it null.
     */
    private BaseActivity activity;
    public ImageView imageView;
    private RelativeLayout mRelativelayout;
    private PlaySoundView playSoundView;
    private String imageUrl = "";
    private String title = "";
    private WebView webView;
    private String DescriptionHtml = "";
    private TextView deleteView;
    private boolean isSelf = false;
    private int favoriteId;
    private boolean recommended = false;
    private RecommendInfoViewListener recommendInfoViewListener;
    private TextView tvUserOperation;
    private boolean isFriend = false;
    private boolean isSubscribe = false;
    private String cid = null;
    /**
     * Header height in pixels that setDataSource gets from resize, public so the host can read it
     * after binding.
     */
    public int imgheight;
    /**
     * Values passed as the type argument of RecommendInfoViewListener.onClick; the data argument
     * is the creator ID for TYPE_AVATOR and null for the other two.
     */
    public static final int TYPE_COMMENT = 0;
    public static final int TYPE_LOCATION = 1;
    public static final int TYPE_AVATOR = 2;

    /**
     * Callback the host supplies to act on taps; the view itself does nothing with comment,
     * location, avatar, delete or image taps beyond reporting them here.
     */
    public interface RecommendInfoViewListener {
        void onClick(int type, Object data);

        void onClickOperationButton(boolean isFriend, boolean isSubscribe, boolean isMine, String creatorCid);

        void onDeleteClick();

        void onImageClick(String selectUrl, ArrayList<String> imageUrls);
    }

    @SuppressLint("JavascriptInterface")
    public RecommendInfoWebView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Inflating into this before any findViewById makes every child lookup below resolve
        // against this view's own layout.
        LayoutInflater.from(context).inflate(R.layout.view_recommend_info_web, this);
        this.context = context;
        mRelativelayout = (RelativeLayout) findViewById(R.id.rl_recommend);

        findViewById(R.id.tv_recommend_comment).setOnClickListener(this);

        playSoundView = (PlaySoundView) findViewById(R.id.iv_play_sound);
        playSoundView.setOnClickListener(this);

        tvUserOperation = (TextView) findViewById(R.id.tv_user_operation);

        deleteView = (TextView) findViewById(R.id.tv_recommend_del);

        deleteView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (recommendInfoViewListener != null) {
                    recommendInfoViewListener.onDeleteClick();
                }
            }

        });
        // Wide viewport plus overview mode make the page fit the view width; zoom is allowed by
        // pinch without on-screen controls, and caching is off, so each load is fetched again.
        webView = (WebView) findViewById(R.id.web_view);
        final WebSettings webSettings = webView.getSettings();
        webSettings.setUseWideViewPort(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(false);
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setSupportZoom(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setAppCacheEnabled(false);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // setMixedContentMode exists only from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= 21) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Photo links: second parameter is the selected photo, third the comma-separated list of all photos
                if (url.startsWith("sctory://")) {
                    String[] urls = url.split("&");
                    String photoUrl = urls[1].split("=")[1];
                    String photoAllUrlS = urls[2].split("=")[1];
                    ArrayList<String> arrayList = new ArrayList<>();
                    String[] strings = photoAllUrlS.split(",");
                    if(strings != null && strings.length > 0){
                        for(int i=0;i<strings.length;i++){
                            arrayList.add(strings[i]);
                        }
                    }
                    PhotoBrowserActivity.open(activity,photoUrl,arrayList);
                    return true;
                }
                // Any other link goes to an external app through a browsable VIEW intent;
                // returning true in both branches keeps the WebView on the loaded HTML.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                // Clearing the component and selector lets the system pick the target from the URI
                // alone.
                intent.setComponent(null);
                // Intent.setSelector was added in API 15, hence the version check.
                if (Build.VERSION.SDK_INT >= 15) {
                    intent.setSelector(null);
                }
                try {
                    activity.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    LogUtil.e(e.getMessage());
                }
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }
        });
    }

    /**
     * Constructor for code-built instances; it runs the XML constructor and then stores the
     * activity that WebView link handling starts activities from.
     */
    public RecommendInfoWebView(BaseActivity activity, Context context) {
        this(context, null);
        this.activity = activity;

    }

    /**
     * Supplies the activity for instances inflated from XML, which the layout constructor cannot
     * set.
     */
    public void setContext(BaseActivity activity) {
        this.activity = activity;
    }

    public void setRecommendInfoViewListener(RecommendInfoViewListener recommendInfoViewListener) {
        this.recommendInfoViewListener = recommendInfoViewListener;
    }

    public void setAttentionVisibility(boolean b) {
        tvUserOperation.setVisibility(b ? VISIBLE : GONE);
    }

    /**
     * JCVideoPlayer.releaseAllVideos is static, so it stops every JCVideoPlayer in the process,
     * not only this view's player.
     */
    public void onPause() {
        JCVideoPlayer.releaseAllVideos();
        playSoundView.stopAnimation();
    }

    /**
     * Returns what JCVideoPlayer.backPress reports, so the host can skip its own back handling
     * when the player has already taken the press.
     */
    public boolean onPressBack() {
        return JCVideoPlayer.backPress();
    }

    /**
     * Every key is optional: each block checks the value's type before using it, and rows such as
     * location, fee and counts are bound even when their keys are missing, so stale content is
     * hidden.
     */
    public void setDataSource(Map dataSource) {
        // The header area is sized from the image's aspect ratio before any media is loaded into
        // it.
        imgheight = resize(mRelativelayout, StringUtil.stringToInt((String) dataSource.get("ImgWidth")), StringUtil.stringToInt((String) dataSource.get("ImgHeight")));
        // Pictures may be a list, in which case only its first entry becomes the header, or a
        // single String; an empty list leaves the header unbound.
        if (dataSource.get("Pictures") instanceof ArrayList && ((ArrayList) dataSource.get("Pictures")).size() > 0) {
            String videoPath = dataSource.get("VideoPath") instanceof String ? (String) dataSource.get("VideoPath") : null;
            handleHeader((String) ((ArrayList) dataSource.get("Pictures")).get(0), videoPath);
        }
        if (dataSource.get("Pictures") instanceof String) {
            String videoPath = dataSource.get("VideoPath") instanceof String ? (String) dataSource.get("VideoPath") : null;
            handleHeader((String) dataSource.get("Pictures"), videoPath);
        }

        if (dataSource.get("Creater") instanceof Map) {
            handleCreator((Map) dataSource.get("Creater"));
        }
        if (dataSource.get("Title") instanceof String) {
            handleTitle((String) dataSource.get("Title"));
        }
        if (dataSource.get("DescriptionHtml") instanceof String) {
            handleDescriptionHtml((String) dataSource.get("DescriptionHtml"));
        }

        handleLocation((String) dataSource.get("Latitude"), (String) dataSource.get("Longitude"), dataSource.get("Address"), dataSource.get("DetailAddress"));
        handlFee(dataSource.get("Fee"));
        if (dataSource.get("Description") instanceof String) {
            handleDescription((String) dataSource.get("Description"));
        }
        handleCounts(dataSource.get("Views"), dataSource.get("collectionNum"), dataSource.get("HasJoinCount"));
        if (dataSource.get("CreateAt") instanceof String) {
            handleCreateAt((String) dataSource.get("CreateAt"));
        }
        handleCurrentUser();

        try {
            // HasCollected may come as a number or a numeric string; for example "3.0" becomes 3.
            // A null or non-numeric value throws, is logged, and favoriteId keeps its previous
            // value.
            favoriteId = Double.valueOf(dataSource.get("HasCollected").toString()).intValue();
        } catch (Exception e){
            LogUtil.e(e.getMessage());
        }
        if (dataSource.get("IsMember") instanceof Boolean) {
            recommended = (boolean) dataSource.get("IsMember");
        }
        // A blank or whitespace-only bgAudio hides the sound control; a non-blank one shows it and
        // starts its animation.
        if (dataSource.get("bgAudio") instanceof String && !((String) dataSource.get("bgAudio")).trim().isEmpty()) {
            playSoundView.setVisibility(VISIBLE);
            playSoundView.setPlaySource((String) dataSource.get("bgAudio"));
            playSoundView.startAnimation();
        } else {
            playSoundView.setVisibility(GONE);
        }
        // The follow button is wired only when IsSubscribe is a Boolean; otherwise it keeps its
        // previous text, visibility and listener.
        if (dataSource.get("IsSubscribe") instanceof Boolean) {
            isSubscribe = (boolean) dataSource.get("IsSubscribe");
            if (isSubscribe) {
                tvUserOperation.setVisibility(GONE);
            } else {
                tvUserOperation.setText("加关注");
                tvUserOperation.setVisibility(VISIBLE);
            }
            tvUserOperation.setOnClickListener((new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The creator's cid is read at tap time, so it reflects the ID that
                    // handleCreator stored; isMine is always passed as false.
                    recommendInfoViewListener.onClickOperationButton(isFriend, isSubscribe, false, cid);
                }
            }));
        }

    }

    /**
     * The recommend_count string takes the view, favorite and join counts in that order.
     */
    private void handleCounts(Object viewCount, Object favoriteCount, Object likeCount) {
        TextView tvRecommendCounts = (TextView) findViewById(R.id.tv_recommend_counts);
        tvRecommendCounts.setText(String.format(context.getString(R.string.recommend_count), stringForCount(viewCount),
                stringForCount(favoriteCount), stringForCount(likeCount)));
    }

    private void handleCreateAt(String createAt) {
        TextView tvRecommendCreatAt = (TextView) findViewById(R.id.tv_recommend_create_at);
        tvRecommendCreatAt.setText(createAt);
    }

    private void handleDescription(String description) {
        TextImageView textImageView = (TextImageView) findViewById(R.id.v_recommend_desc);
        textImageView.setTextImageViewListener(textImageViewListener);
        textImageView.setDataSource(description);
    }

    /**
     * The fee row is shown only for a non-empty String; null, a non-String or "" hides it.
     */
    private void handlFee(Object fee) {
        if (fee instanceof String) {
            String feeString = (String) fee;
            if (!feeString.isEmpty()) {
                findViewById(R.id.ll_recommend_fee).setVisibility(VISIBLE);

                TextView tvRecommendFee = (TextView) findViewById(R.id.tv_recommend_fee);
                tvRecommendFee.setText(feeString);
                return;
            }
        }

        findViewById(R.id.ll_recommend_fee).setVisibility(GONE);
    }

    /**
     * Coordinates decide whether the row is tappable and blue; text decides whether it is shown at
     * all. Address takes priority over DetailAddress, and the row is hidden when neither is a
     * non-empty String.
     */
    private void handleLocation(String latitude, String longitude, Object address, Object detailAddress) {
        TextView tvActivityLocation = (TextView) findViewById(R.id.tv_recommend_location);
        ImageView locationIcon = (ImageView) findViewById(R.id.iv_recommend_location_icon);
        LinearLayout llLocation = (LinearLayout) findViewById(R.id.ll_recommend_location);
        boolean hasMap = !ObjectEmptyUtil.isEmptyObject(latitude) && !ObjectEmptyUtil.isEmptyObject(longitude);
        if (hasMap) {
            locationIcon.setImageResource(R.drawable.icons_gx_map_lan);
            tvActivityLocation.setTextColor(context.getResources().getColor(R.color.blue));
            // A location tap reaches the listener as TYPE_LOCATION only in this branch; without
            // coordinates the click listener is removed.
            llLocation.setOnClickListener(this);
        } else {
            locationIcon.setImageResource(R.drawable.icons_gx_map);
            tvActivityLocation.setTextColor(context.getResources().getColor(R.color.black));
            llLocation.setTag(null);
            llLocation.setOnClickListener(null);
        }
        llLocation.setVisibility(VISIBLE);
        boolean hasAddress = false;
        if (address instanceof String) {
            String addressString = (String) address;
            if (!addressString.isEmpty()) {
                hasAddress = true;
                tvActivityLocation.setText(addressString);
            }
        }

        if (!hasAddress && detailAddress instanceof String) {
            String addressString = (String) detailAddress;
            if (!addressString.isEmpty()) {
                hasAddress = true;
                tvActivityLocation.setText(addressString);
            }
        }

        if (!hasAddress) {
            llLocation.setVisibility(GONE);
        }
    }

    /**
     * The title is kept for getTitle even when null or empty, though the title row is then hidden.
     */
    private void handleTitle(String title) {
        this.title = title;
        TextView tvActivityTitle = (TextView) findViewById(R.id.tv_recommend_title);
        tvActivityTitle.setText(title);
        LinearLayout llRecommendTittle = (LinearLayout) findViewById(R.id.ll_recommend_title);
        llRecommendTittle.setVisibility(title != null && !title.equals("") ? VISIBLE :GONE);
    }

    private void handleDescriptionHtml(String descriptionHtml) {
        this.DescriptionHtml = descriptionHtml;
        // The HTML is loaded with no base URL, and link taps inside it go through the
        // WebViewClient set in the constructor.
        webView.loadDataWithBaseURL(null, DescriptionHtml, "text/html", "utf-8", null);
    }

    /**
     * Binds the creator's avatar, name and first mutual friend, and records whether the logged-in
     * user is the creator; with no logged-in user isSelf keeps its previous value.
     */
    private void handleCreator(Map creator) {
        AvatarView avatarView = (AvatarView) findViewById(R.id.av_recommend_detail);
        if (creator.get("CloudHeadimg") instanceof String) {
            avatarView.setImageUrl((String) creator.get("CloudHeadimg"));
        }
        if (creator.get("Identity") instanceof String) {
            avatarView.setIdentity((String) creator.get("Identity"));
        }
        if (creator.get("Name") instanceof String) {
            TextView tvRecommendCreatorName = (TextView) findViewById(R.id.tv_recommend_creator_name);
            tvRecommendCreatorName.setText((String) creator.get("Name"));
        }
        if (creator.get("FirstFriends") instanceof ArrayList && ((ArrayList) creator.get("FirstFriends")).size() > 0 && ((ArrayList) creator.get("FirstFriends")).get(0) instanceof Map) {
            Map firstFriend = (Map) ((ArrayList) creator.get("FirstFriends")).get(0);
            if (firstFriend.get("Name") instanceof String) {
                TextView tvRelation = (TextView) findViewById(R.id.tv_relation);
                tvRelation.setText(String.format(context.getString(R.string.who_refiend), firstFriend.get("Name")));
            }
        }
        if (YuetuApplication.getInstance().user != null) {
            // equals against the raw map value, so a creator ID that is not a String never matches
            // and isSelf becomes false.
            isSelf = YuetuApplication.getInstance().user.getCid().equals(creator.get("ID"));
        }
        // The ID tag is what onClick passes on as TYPE_AVATOR data.
        avatarView.setTag(creator.get("ID"));
        avatarView.setOnClickListener(this);
        if (YuetuApplication.getInstance().user != null && YuetuApplication.getInstance().user.isSelf((String) creator.get("ID"))) {
            deleteView.setVisibility(VISIBLE);
        } else {
            deleteView.setVisibility(GONE);
        }
        // cid keeps its previous value unless the creator ID is a String.
        if (creator.get("ID") instanceof String) {
            cid = (String) creator.get("ID");
        }

    }

    /**
     * A non-empty video URL hides the image, starts the video at once and shows the cover as its
     * thumbnail; otherwise the cover image is shown and made tappable.
     */
    private void handleHeader(String coverUrl, String videoUrl) {
        this.imageUrl = coverUrl;
        imageView = (ImageView) findViewById(R.id.iv_recommend_image);
        final JCVideoPlayerStandard jcVideoPlayerStandard = (JCVideoPlayerStandard) findViewById(R.id.jc_recommend_video);
        if (videoUrl != null && !TextUtils.isEmpty(videoUrl)) {
            imageView.setVisibility(GONE);
            jcVideoPlayerStandard.setVisibility(VISIBLE);
            jcVideoPlayerStandard.setUp(ImageURLHelper.reformeUrl(videoUrl), 0, " ");
            jcVideoPlayerStandard.startVideo();
            ImageLoaderManger.getInstance().loadImage(ImageURLHelper.reformeUrl(coverUrl),jcVideoPlayerStandard.thumbImageView);
        } else {
            imageView.setVisibility(VISIBLE);
            jcVideoPlayerStandard.setVisibility(GONE);
            // The raw cover URL, not the reformatted one, is the tag that onClick reports as the
            // tapped image.
            imageView.setTag(coverUrl);
            imageView.setOnClickListener(this);
            ImageLoaderManger.getInstance().loadImage(ImageURLHelper.reformeUrl(coverUrl), imageView);
        }
    }

    /**
     * Forwards image taps from the description view to the host listener, and ignores them while
     * none is set.
     */
    private TextImageView.TextImageViewListener textImageViewListener = new TextImageView.TextImageViewListener() {
        @Override
        public void onImageClick(String selectUrl, ArrayList<String> imageUrls) {
            if (recommendInfoViewListener != null)
                recommendInfoViewListener.onImageClick(selectUrl, imageUrls);
        }
    };


    /**
     * Shows the logged-in user's avatar and identity; with no logged-in user the view is left as
     * it was.
     */
    private void handleCurrentUser() {
        LoginTable user = YuetuApplication.getInstance().user;
        if (user != null) {
            AvatarView commenterSelf = (AvatarView) findViewById(R.id.av_commenter_self);
            commenterSelf.setImageUrl(user.getProfile());
            commenterSelf.setIdentity(user.getIdentity());
        }
    }

    /**
     * Width is the full screen width and height is scaled by the image ratio, capped at two thirds
     * of the screen height. Example: a 600x900 image on a 1080x1920 screen gives 1.5 * 1080 =
     * 1620, capped to 1280. Float division means a zero width gives Infinity, which is capped, and
     * 0/0 gives NaN, which casts to 0.
     */
    public int resize(View v, int imgWidth, int imgHeight) {
        int loadHeight = (int) (((float) imgHeight / imgWidth) * MetricsUtil.screenWidth());
        if (loadHeight > MetricsUtil.screenHeight() * 2 / 3) {
            loadHeight = (int) (MetricsUtil.screenHeight() * (2.0 / 3));
        }
        ViewGroup.LayoutParams lp = v.getLayoutParams();
        lp.width = MetricsUtil.screenWidth();
        lp.height = loadHeight;

        v.setLayoutParams(lp);
        return loadHeight;
    }

    /**
     * Any value that is not a String, including null or a boxed number, is shown as "0".
     */
    private String stringForCount(Object countObject) {
        if (countObject instanceof String)
            return (String) countObject;
        else
            return "0";
    }

    @Override
    public void onClick(View v) {
        // Returning before the switch means that, without a listener, even the sound toggle does
        // nothing.
        if (recommendInfoViewListener == null)
            return;
        switch (v.getId()) {
            case R.id.tv_recommend_comment: {
                recommendInfoViewListener.onClick(TYPE_COMMENT, null);
                break;
            }
            case R.id.iv_recommend_image: {
                // A single cover image is reported as both the selected URL and a one-element
                // list.
                if (v.getTag() instanceof String) {
                    ArrayList<String> imageUrls = new ArrayList<>();
                    imageUrls.add((String) v.getTag());
                    recommendInfoViewListener.onImageClick(imageUrls.get(0), imageUrls);
                }
                break;
            }
            case R.id.av_recommend_detail: {
                recommendInfoViewListener.onClick(TYPE_AVATOR, v.getTag());
                break;
            }

            case R.id.iv_play_sound: {
                // Toggles PlaySoundView between its started and stopped animation states.
                if (playSoundView.animationIsRunning()) {
                    playSoundView.stopAnimation();
                } else {
                    playSoundView.startAnimation();
                }
                break;
            }
            case R.id.ll_recommend_location:
                recommendInfoViewListener.onClick(TYPE_LOCATION, null);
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

    /**
     * favoriteId and recommended come from setDataSource; the setters let the host update them
     * after it changes the state on its side.
     */
    public void setFavoriteId(int favoriteId) {
        this.favoriteId = favoriteId;
    }

    public boolean isSelf() {
        return isSelf;
    }

    public boolean isRecommend() {
        return recommended;
    }

    public void setRecommend(boolean recommended) {
        this.recommended = recommended;
    }

    /**
     * Releases PlaySoundView's resources; the host calls this when its screen is torn down.
     */
    public void onDestroy() {
        playSoundView.release();
    }
}
