/*
 * Shows a round avatar image with a small identity badge laid over it. The avatar comes either
 * from a URL through the shared image loader or from a drawable resource. setIdentity picks the
 * badge drawable from a level string. The badge is sized and made visible only when drawing
 * happens.
 */
package com.zaltaria.tourism.components.views;

import android.content.Context;
import android.graphics.Canvas;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zaltaria.tourism.R;
import com.zaltaria.tourism.utils.ImageLoaderManger;

public class AvatarView extends RelativeLayout {

    private Context context;
    private CircleImageView circleImageView;
    private ImageView imageView;

    public AvatarView(Context context) {
        this(context, null);
    }

    public AvatarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.view_avaotor, this);
        circleImageView = (CircleImageView) findViewById(R.id.iv_image);
        imageView = (ImageView) findViewById(R.id.iv_identity);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // After the children are drawn, the badge is resized to one third of this view's size, so
        // a 96 by 96 px avatar gives a 32 by 32 px badge; this runs on every draw pass.
        RelativeLayout.LayoutParams layoutParams = (LayoutParams) imageView.getLayoutParams();
        layoutParams.width = getWidth() / 3;
        layoutParams.height = getHeight() / 3;
        imageView.setLayoutParams(layoutParams);
        imageView.setVisibility(VISIBLE);
    }

    public void setImageUrl(@Nullable String imageUrl) {
        // A null URL is ignored, so the image already shown stays in place.
        if (imageUrl == null) {
            return;
        }
        ImageLoaderManger.getInstance().loadImage(imageUrl, circleImageView);
    }

    public void setImageResource(int resId) {
        circleImageView.setImageResource(resId);
    }

    public void setIdentity(String identity_level) {
        if ("1".equals(identity_level)) {
            imageView.setImageResource(R.drawable.king);
        } else if ("2".equals(identity_level)) {//黄V用户
            imageView.setImageResource(R.drawable.yellow_v);
        } else if ("3".equals(identity_level)) {//红V用户
            imageView.setImageResource(R.drawable.red_v);
        }else{
            // Any other value, including null, falls through to resource id 0, which leaves no
            // badge image.
            imageView.setImageResource(0);
        }
    }
}
