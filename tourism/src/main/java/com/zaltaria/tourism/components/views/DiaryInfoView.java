/*
 * Binds one diary entry to a fixed layout of avatar, name, date, text, pictures, location, like
 * and comment views, and turns taps into calls on a DiaryInfoViewListener. The constructor
 * inflates the layout, looks up each child and makes this view the click handler for avatar,
 * location, like and comment, while picture taps arrive through a separate FeedPictureListener.
 * setDataSource stores the model and writes every field, hiding optional parts that are empty, and
 * reloadData repeats that binding for the stored model. Taps are forwarded only once a listener
 * has been set.
 */
package com.zaltaria.tourism.components.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaltaria.tourism.R;
import com.zaltaria.tourism.YuetuApplication;
import com.zaltaria.tourism.models.DiaryModel;
import com.zaltaria.tourism.utils.ObjectEmptyUtil;

import java.util.ArrayList;

public class DiaryInfoView extends RelativeLayout implements View.OnClickListener {

    public interface DiaryInfoViewListener {
        void onClickAvatar(String cid);

        void onClickImage(String url, ArrayList<String> urls);

        void onClickLocation();

        void onClickLike();

        void onClickComment();

    }

    /**
     * Last bound model; reloadData rebinds from it and an avatar tap reads its cid.
     */
    private DiaryModel diaryModel;
    private AvatarView avatarView;
    private TextView nameView;
    private TextView dateView;
    private TextView diaryTextView;
    private FeedPictureShowView feedPictureShowView;
    private TextView locationView;
    private TextView likeView;
    private TextView commentView;
    private DiaryInfoViewListener listener;

    /**
     * Passes the tapped picture URL and the full URL list from the picture grid on to the
     * listener, dropping the tap when none is set.
     */
    private FeedPictureShowView.FeedPictureListener feedPictureListener = new FeedPictureShowView.FeedPictureListener() {
        @Override
        public void onImageClick(String clickUrl, ArrayList<String> imageUrls) {
            if (listener != null) {
                listener.onClickImage(clickUrl, imageUrls);
            }
        }
    };

    public DiaryInfoView(Context context) {
        this(context, null);
    }

    public DiaryInfoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DiaryInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.view_diary_info, this);
        avatarView = (AvatarView) findViewById(R.id.lv_header);
        avatarView.setOnClickListener(this);
        nameView = (TextView) findViewById(R.id.tv_name);
        dateView = (TextView) findViewById(R.id.tv_date);
        diaryTextView = (TextView) findViewById(R.id.tv_diary_text);
        feedPictureShowView = (FeedPictureShowView) findViewById(R.id.image_feed);
        feedPictureShowView.setFeedPictureListener(feedPictureListener);
        locationView = (TextView) findViewById(R.id.tv_location);
        locationView.setOnClickListener(this);
        likeView = (TextView) findViewById(R.id.tv_like);
        likeView.setOnClickListener(this);
        commentView = (TextView) findViewById(R.id.tv_comment);
        commentView.setOnClickListener(this);
    }

    public void setListener(DiaryInfoViewListener listener) {
        this.listener = listener;
    }

    /**
     * The model must not be null, since its fields are read directly. Each optional part is
     * switched both ways, visible or gone, so the same view can be rebound to another entry.
     */
    public void setDataSource(DiaryModel diaryModel) {
        this.diaryModel = diaryModel;
        // With no profile image the placeholder of the layout shows again, and a null identity
        // clears the badge, so nothing of a model bound before stays.
        if (diaryModel.profileImage != null) {
            avatarView.setImageUrl(diaryModel.profileImage);
        } else {
            avatarView.setImageResource(R.drawable.header_img);
        }
        avatarView.setIdentity(diaryModel.identity);
        if (!ObjectEmptyUtil.isEmptyObject(diaryModel.text)) {
            diaryTextView.setText(diaryModel.text);
            diaryTextView.setVisibility(VISIBLE);
        } else {
            diaryTextView.setVisibility(GONE);
        }
        nameView.setText(diaryModel.name);
        dateView.setText(diaryModel.date);
        feedPictureShowView.setImages(diaryModel.imageList, false);
        // The location row appears only when latitude, longitude and address are all non-empty;
        // with any one missing it is hidden, even if an address exists.
        if (!ObjectEmptyUtil.isEmptyObject(diaryModel.latitude)
                && !ObjectEmptyUtil.isEmptyObject(diaryModel.longitude) && !ObjectEmptyUtil.isEmptyObject(diaryModel.address)) {
            locationView.setText(diaryModel.address);
            locationView.setVisibility(VISIBLE);
        } else {
            locationView.setVisibility(GONE);
        }
        // A non-empty suportId marks the like as selected. A count of 0 or less shows no number
        // rather than a zero.
        likeView.setSelected(!ObjectEmptyUtil.isEmptyObject(diaryModel.suportId));
        if (diaryModel.suportCount > 0) {
            likeView.setText(String.valueOf(diaryModel.suportCount));
        } else {
            likeView.setText("");
        }
        // The label is reset before the count is appended so rebinding does not stack numbers: a
        // count of 5 gives the label then 5, and a second bind gives the same, not the label then
        // 55.
        commentView.setText(YuetuApplication.getInstance().getString(R.string.comment));
        if (diaryModel.commentCount > 0) {
            commentView.append(String.valueOf(diaryModel.commentCount));
        }
    }

    /**
     * Does nothing before the first setDataSource; otherwise it refreshes every child from the
     * stored model, which picks up changes made to that object, such as new like or comment
     * counts.
     */
    public void reloadData() {
        if (diaryModel != null) {
            setDataSource(diaryModel);
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches by the id of the tapped child; only the four children registered in the
        // constructor reach this switch.
        switch (v.getId()) {
            case R.id.lv_header:
                if (listener != null) {
                    listener.onClickAvatar(diaryModel.cid);
                }
                break;
            case R.id.tv_location:
                if (listener != null) {
                    listener.onClickLocation();
                }
                break;
            case R.id.tv_like:
                if (listener != null) {
                    listener.onClickLike();
                }
                break;
            case R.id.tv_comment:
                if (listener != null) {
                    listener.onClickComment();
                }
                break;
            default:
        }
    }
}
