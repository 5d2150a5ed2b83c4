/*
 * Grid adapter that draws each GalleryInfo as one of three cells: an image with a selection badge,
 * a camera tile, or a video thumbnail with its duration. The base adapter supplies inflation,
 * holder creation and getItem, while this class names the single layout and fills the holder
 * according to info.type. Selection state is read from a list shared with the caller, so a badge
 * changes only after the adapter is notified.
 */
package com.zaltaria.tourism.components.ablum;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zaltaria.tourism.R;
import com.zaltaria.tourism.adapters.BaseListViewAdapter;
import com.zaltaria.tourism.utils.TimeUtils;
import com.zaltaria.tourism.utils.glide.GlideImgManager;

import java.io.File;
import java.util.ArrayList;

public class GalleryAdapter extends BaseListViewAdapter<GalleryInfo, GalleryAdapter.ViewHolder> {
    /**
     * Shared by reference with GalleryFragment and GalleryActivity; when null, every badge stays
     * hidden.
     */
    private ArrayList<GalleryInfo> selectedList;
    private final GlideImgManager glideImgManager;

    GalleryAdapter(Context context, ArrayList<GalleryInfo> list, int columnWidth,
                          ArrayList<GalleryInfo> selectedList) {
        super(context, list);
        this.selectedList = selectedList;
        glideImgManager = GlideImgManager.getInstance();
    }

    @Override
    protected ViewHolder newViewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    protected int getViewLayoutId(int position) {
        return R.layout.cell_gallery;
    }

    @Override
    protected int setDataToViewHolder(int position, ViewHolder holder) {
        GalleryInfo info = getItem(position);
        // Each branch sets the visibility of all four views because holders are reused across
        // cells of different types; a view left out would keep its state from the previous cell.
        switch (info.type) {
            case GalleryInfo.TYPE_IMAGE:
                holder.ivCameraContent.setVisibility(View.GONE);
                holder.ivImage.setVisibility(View.VISIBLE);
                holder.ivImageSelected.setVisibility(selectedList != null && selectedList.contains(info) ?
                        View.VISIBLE : View.GONE);
                holder.tvVideoDuration.setVisibility(View.GONE);
                glideImgManager.glideLoader(context, new File(info.filePath), holder.ivImage);
                break;
            case GalleryInfo.TYPE_CAMERA:
                holder.ivCameraContent.setVisibility(View.VISIBLE);
                holder.ivImage.setVisibility(View.GONE);
                holder.ivImageSelected.setVisibility(View.GONE);
                holder.tvVideoDuration.setVisibility(View.GONE);
                break;
            case GalleryInfo.TYPE_VIDEO:
                holder.ivCameraContent.setVisibility(View.GONE);
                holder.ivImage.setVisibility(View.VISIBLE);
                holder.ivImageSelected.setVisibility(selectedList != null && selectedList.contains(info) ?
                        View.VISIBLE : View.GONE);
                holder.tvVideoDuration.setVisibility(View.VISIBLE);
                // duration must hold a whole number of milliseconds, such as "65000", or parseLong
                // throws; only the four-argument GalleryInfo constructor sets it.
                holder.tvVideoDuration.setText(TimeUtils.millSecondsToDuration(Long.parseLong(info.duration)));
                glideImgManager.glideLoader(context, new File(info.filePath), holder.ivImage);
                break;
        }

        return position;
    }

    class ViewHolder {
        @BindView(R.id.iv_image)
        ImageView ivImage;
        @BindView(R.id.iv_image_selected)
        ImageView ivImageSelected;
        @BindView(R.id.tv_video_duration)
        TextView tvVideoDuration;
        @BindView(R.id.iv_camera_content)
        ImageView ivCameraContent;

        public ViewHolder(View view) {
            // ButterKnife fills the @BindView fields here, looking each one up in the row view.
            ButterKnife.bind(this, view);
        }
    }
}
