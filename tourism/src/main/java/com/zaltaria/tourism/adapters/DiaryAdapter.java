/*
 * Binds diary entries to list rows of one fixed layout, and turns taps on a row's pictures, like,
 * comment and location views into callbacks on one optional listener. newViewHolder finds a row's
 * child views and attaches click handlers that hold no row state. setDataToViewHolder fills those
 * views for a position and writes that position into the like, comment and location tags. Each
 * handler reads its tag when tapped, so a tap reaches the listener only while the tag holds an
 * Integer. Handlers also read the listener field at click time, so it can be set or replaced after
 * rows exist.
 */
package com.zaltaria.tourism.adapters;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.zaltaria.tourism.R;
import com.zaltaria.tourism.components.views.FeedPictureShowView;
import com.zaltaria.tourism.models.DiaryModel;
import com.zaltaria.tourism.utils.ObjectEmptyUtil;

import java.util.ArrayList;
import java.util.List;

public class DiaryAdapter extends BaseListViewAdapter<DiaryModel, DiaryAdapter.ViewHolder> {

    /**
     * May stay null; every handler checks it before calling, so taps are then ignored.
     */
    private DiaryListener diaryListener;

    public void setDiaryListener(DiaryListener diaryListener) {
        this.diaryListener = diaryListener;
    }

    /**
     * The raw List goes to the base constructor unchecked, and items come back as DiaryModel
     * through getItem.
     */
    public DiaryAdapter(Context context, List diaryModels) {
        super(context, diaryModels);
    }

    @Override
    protected ViewHolder newViewHolder(View convertView) {
        ViewHolder viewHolder = new ViewHolder();
        viewHolder.dateView = (TextView) convertView.findViewById(R.id.tv_diary_date);
        viewHolder.textContentView = (TextView) convertView.findViewById(R.id.tv_diary_text);
        viewHolder.feedPictureShowView = (FeedPictureShowView) convertView.findViewById(R.id.feed_diary);
        viewHolder.locationView = (TextView) convertView.findViewById(R.id.tv_location);
        viewHolder.likeView = (TextView) convertView.findViewById(R.id.tv_like);
        viewHolder.commentView = (TextView) convertView.findViewById(R.id.tv_comment);
        // Image taps carry the URLs supplied by the picture view itself rather than a position
        // tag, so no tag check is needed here.
        viewHolder.feedPictureShowView.setFeedPictureListener(new FeedPictureShowView.FeedPictureListener() {
            @Override
            public void onImageClick(String imageUrl, ArrayList<String> imageUrlList) {
                if (diaryListener != null) {
                    diaryListener.onImageClick(imageUrl, imageUrlList);
                }
            }
        });
        viewHolder.likeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The Integer check skips taps on a view whose tag was never set, or was cleared
                // to null during binding.
                if (diaryListener != null && v.getTag() instanceof Integer) {
                    diaryListener.onLikeClick((Integer) v.getTag());
                }
            }
        });
        viewHolder.commentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (diaryListener != null && v.getTag() instanceof Integer) {
                    diaryListener.onCommentClick((Integer) v.getTag());
                }
            }
        });
        viewHolder.locationView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (diaryListener != null && v.getTag() instanceof Integer) {
                    diaryListener.onLocationClick((Integer) v.getTag());
                }
            }
        });
        return viewHolder;
    }

    /**
     * Fills one row and returns the same position. Every view is written in both branches because
     * rows are reused, so text, visibility or tags from an earlier item would otherwise remain.
     */
    @Override
    protected int setDataToViewHolder(int position, ViewHolder viewHolder) {
        DiaryModel diaryModel = getItem(position);
        viewHolder.dateView.setText(diaryModel.date);
        if (ObjectEmptyUtil.isEmptyObject(diaryModel.text)) {
            viewHolder.textContentView.setVisibility(View.GONE);
        } else {
            viewHolder.textContentView.setVisibility(View.VISIBLE);
            viewHolder.textContentView.setText(diaryModel.text);
        }
        // Location shows only when latitude, longitude and address are all non-empty. Otherwise
        // its tag is also cleared, so the click handler ignores the view even if a tap reaches it.
        if (ObjectEmptyUtil.isEmptyObject(diaryModel.latitude)
                || ObjectEmptyUtil.isEmptyObject(diaryModel.longitude)
                || ObjectEmptyUtil.isEmptyObject(diaryModel.address)) {
            viewHolder.locationView.setTag(null);
            viewHolder.locationView.setVisibility(View.GONE);
        } else {
            viewHolder.locationView.setText(diaryModel.address);
            viewHolder.locationView.setVisibility(View.VISIBLE);
            viewHolder.locationView.setTag(position);
        }
        // The label must be reset first because append adds to the current text. With commentCount
        // 3 the text becomes the comment string followed by "3". With 0 only the label remains.
        viewHolder.commentView.setText(context.getString(R.string.comment));
        viewHolder.commentView.setTag(position);
        if (diaryModel.commentCount > 0) {
            viewHolder.commentView.append(String.valueOf(diaryModel.commentCount));
        }
        // The like view is drawn selected when suportId is non-empty. The count is shown only
        // above zero, and otherwise the text is cleared rather than showing "0".
        viewHolder.likeView.setSelected(!ObjectEmptyUtil.isEmptyObject(diaryModel.suportId));
        viewHolder.likeView.setTag(position);
        if (diaryModel.suportCount > 0) {
            viewHolder.likeView.setText(String.valueOf(diaryModel.suportCount));
        } else {
            viewHolder.likeView.setText("");
        }
        // imageList must be non-null. An empty list removes the picture view's children, so a
        // reused row shows no images from a previous entry.
        if (!diaryModel.imageList.isEmpty()) {
            viewHolder.feedPictureShowView.setImages(diaryModel.imageList);
        } else {
            viewHolder.feedPictureShowView.removeAllViews();
        }
        return position;
    }

    @Override
    protected int getViewLayoutId(int position) {
        return R.layout.cell_diary;
    }

    /**
     * Holds the child views of one row as found in newViewHolder.
     */
    class ViewHolder {
        protected TextView dateView;
        protected TextView textContentView;
        protected FeedPictureShowView feedPictureShowView;
        protected TextView likeView;
        protected TextView commentView;
        protected TextView locationView;
    }

    /**
     * Each position argument is the adapter position read from the tapped view's tag.
     */
    public interface DiaryListener {
        void onImageClick(String currentImageUrl, ArrayList<String> imageUrlList);

        void onLocationClick(int position);

        void onLikeClick(int position);

        void onCommentClick(int position);
    }
}
