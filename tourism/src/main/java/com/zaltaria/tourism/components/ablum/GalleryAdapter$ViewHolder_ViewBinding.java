/*
 * Binds the four views of a GalleryAdapter.ViewHolder from a row view and clears them again. The
 * constructor looks up each view by id and casts it; Utils.findRequiredViewAsType fails when a
 * view is missing or of the wrong type. unbind drops the holder reference and nulls its fields,
 * and it may be called only once.
 */
package com.zaltaria.tourism.components.ablum;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zaltaria.tourism.R;

public class GalleryAdapter$ViewHolder_ViewBinding implements Unbinder {
  private GalleryAdapter.ViewHolder target;

  @UiThread
  public GalleryAdapter$ViewHolder_ViewBinding(GalleryAdapter.ViewHolder target, View source) {
    this.target = target;

    // The quoted field name goes into the error message raised when the view is missing or of the
    // wrong type.
    target.ivImage = Utils.findRequiredViewAsType(source, R.id.iv_image, "field 'ivImage'", ImageView.class);
    target.ivImageSelected = Utils.findRequiredViewAsType(source, R.id.iv_image_selected, "field 'ivImageSelected'", ImageView.class);
    target.tvVideoDuration = Utils.findRequiredViewAsType(source, R.id.tv_video_duration, "field 'tvVideoDuration'", TextView.class);
    target.ivCameraContent = Utils.findRequiredViewAsType(source, R.id.iv_camera_content, "field 'ivCameraContent'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GalleryAdapter.ViewHolder target = this.target;
    // target is cleared on the first call, so a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivImage = null;
    target.ivImageSelected = null;
    target.tvVideoDuration = null;
    target.ivCameraContent = null;
  }
}
