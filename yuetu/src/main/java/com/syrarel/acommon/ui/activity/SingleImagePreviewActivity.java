package com.syrarel.acommon.ui.activity;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.syrarel.acommon.R;
import com.syrarel.acommon.enums.Scheme;
import com.syrarel.acommon.kits.ApplicationKit;

import java.io.File;

public class SingleImagePreviewActivity extends BaseBackActivity {
    private ImageView mImageView;
    private String mImageUri;
    private ProgressBar mProgressBar;
    private TextView mProgressTextTv;

    @Override
    public int getLayoutId() {
        return R.layout.activity_single_image_preview;
    }

    @Override
    public String getScreenId() {
        return "single_image_preview";
    }

    @Override
    protected void doBackPressedEvent() {
        super.doBackPressedEvent();

        // Runs after finish, as overridePendingTransition requires: 0 gives the revealed activity
        // no enter animation, and alpha_scale_out plays on this one.
        overridePendingTransition(0, R.anim.alpha_scale_out);
    }

    @Override
    protected void doCreateEvent(Bundle savedInstanceState) {
        super.doCreateEvent(savedInstanceState);

        // Without an intent the uri stays null; if the local-path branch is reached,
        // TextUtils.isEmpty treats null as empty and replaces it with "".
        if (getIntent() != null) {
            mImageUri = getIntent().getStringExtra("image_uri");
        }

        mImageView = (ImageView) findViewById(R.id.image_view);
        mProgressBar = (ProgressBar) findViewById(R.id.progress_bar);
        mProgressTextTv = (TextView) findViewById(R.id.progress_text_tv);

        Scheme scheme = Scheme.ofUri(mImageUri);
        boolean needDisplayLoading = false;
        // Only network uris take the path that shows progress; every other branch leaves
        // needDisplayLoading false.
        if (scheme == Scheme.HTTP || scheme == Scheme.HTTPS) {
            needDisplayLoading = true;
        } else {
            Bitmap cache = ImageLoader.getInstance().getMemoryCache().get(mImageUri);
            if (cache == null) {
                // On a disk-cache hit the uri is left unchanged, so the loader looks up the same
                // key it was cached under.
                File file = ImageLoader.getInstance().getDiskCache().get(mImageUri);
                if (file != null && file.exists()) {
                    needDisplayLoading = false;
                } else {
                    // Local path: convert to a file:// uri
                    if (TextUtils.isEmpty(mImageUri)) {
                        mImageUri = "";
                    } else {
                        mImageUri = Uri.fromFile(new File(mImageUri)).toString();
                    }
                    needDisplayLoading = false;
                }
            } else {
                // The entry is removed before recycle, so the loader cannot hand out the recycled
                // bitmap; the display call below then loads the image again.
                ImageLoader.getInstance().getMemoryCache().remove(mImageUri);
                cache.recycle();
                needDisplayLoading = false;
            }
        }

        if (needDisplayLoading) {
            // mProgressBar is assigned above before this call, so the listener's callbacks find it
            // set.
            ImageLoader.getInstance().displayImage(mImageUri, mImageView, mImageLoadingListener);
        } else {
            ImageLoader.getInstance().displayImage(mImageUri, mImageView);
        }

        // Tapping the image closes it with the same exit animation as the back key, but calls
        // finish directly instead of going through doBackPressedEvent.
        mImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ApplicationKit.finish(SingleImagePreviewActivity.this);
                overridePendingTransition(0, R.anim.alpha_scale_out);
            }
        });
    }

    /**
     * The field is created with the activity, before doCreateEvent runs. It hides the bar on
     * failure, on completion and on cancellation, so the bar ends up hidden in every end state.
     */
    private ImageLoadingListener mImageLoadingListener = new ImageLoadingListener() {
        @Override
        public void onLoadingStarted(String imageUri, View view) {
            mProgressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
            mProgressBar.setVisibility(View.GONE);
        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            mProgressBar.setVisibility(View.GONE);
        }

        @Override
        public void onLoadingCancelled(String imageUri, View view) {
            mProgressBar.setVisibility(View.GONE);
        }
    };
}
