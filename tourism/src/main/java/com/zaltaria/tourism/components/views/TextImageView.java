/*
 * Shows a sequence of content blocks as stacked text, image and video views in arrival order.
 * setDataSource parses a JSON array of maps keyed "type" and "content"; setDataSourcePGC takes an
 * already parsed list keyed "ProType" and "ProfileContent". In both, type 2 is an image, type 3 a
 * video, and anything else text. Each image URL is appended to a shared list, and a tap on any
 * image reports its own URL together with that whole list to the listener.
 */
package com.zaltaria.tourism.components.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.zaltaria.tourism.R;
import com.zaltaria.tourism.utils.ImageLoaderManger;
import com.zaltaria.tourism.utils.ImageURLHelper;
import com.zaltaria.tourism.utils.ObjectEmptyUtil;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.util.ArrayList;
import java.util.Map;

public class TextImageView extends LinearLayout{

    private Context context;
    private WindowManager windowManager;
    /**
     * URLs are stored in the order their views are added, and the listener gets this same list
     * object, so it also contains images added after the tapped one.
     */
    private ArrayList<String> images = new ArrayList<>();
    private TextImageViewListener textImageViewListener;

    public interface TextImageViewListener {
        void onImageClick(String url, ArrayList<String> images);
    }



    public TextImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setBackgroundColor(context.getResources().getColor(R.color.white));
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // Leaves 8dp of white space under the last block.
        setPadding(0, 0, 0, dip(8));
    }


    public TextImageView(Context context) {
        this(context, null);
    }

    private void addImageView(final String url) {
        // The URL is recorded before its load starts, so the list order follows the view order
        // even when images finish loading in a different order.
        images.add(url);
        final ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        addView(imageView);
        ImageLoaderManger.getInstance().getLoader().loadImage(ImageURLHelper.reformeUrl(url), new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                // The image is scaled to the full display width, keeping its aspect ratio. For
                // example, on a 1080px-wide display a 540x300 bitmap gives scale 2.0 and a height
                // of 600px; the display width is used, not this view's own width.
                float scale = windowManager.getDefaultDisplay().getWidth() / Integer.valueOf(loadedImage.getWidth()).floatValue();
                int imageHeight = (int) (scale * loadedImage.getHeight());
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, imageHeight);
                imageView.setLayoutParams(layoutParams);
                imageView.setImageBitmap(loadedImage);
                imageView.setPadding(0,dip(8),0,0);
            }
        });

        // The listener is read at tap time, so it may be set after content is added.
        imageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (textImageViewListener != null) {
                    textImageViewListener.onImageClick(url, images);
                }
            }
        });
    }

    private void addTextView(String string) {
        // Blocks made only of line breaks, such as "\n\n", produce no view; spaces or other
        // whitespace still do.
        if (string.replace("\n", "").isEmpty()) {
            return;
        }
        HttpTextView textView = new HttpTextView(context);
        textView.setTextSize(16);
        textView.setTextColor(context.getResources().getColor(R.color.black));
        textView.setPadding(dip(8), dip(8), dip(8), 0);
        // Adds 8dp, converted to pixels, of extra space between lines, with a line-height
        // multiplier of 1.
        textView.setLineSpacing(dip(8), 1);
        textView.setText(string);
        textView.setAutoLinkMask(Linkify.ALL);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        addView(textView);
    }

    private void addVideoView(String url) {
        if (!ObjectEmptyUtil.isEmptyObject(url)) {
            // Videos get a fixed 214dp height and an 8dp top margin, and are skipped when
            // ObjectEmptyUtil reports the URL empty.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, dip(214));
            layoutParams.setMargins(0, dip(8), 0, 0);
            JCVideoPlayerStandard videoPlayer = new JCVideoPlayerStandard(context);
            videoPlayer.setLayoutParams(layoutParams);
            videoPlayer.setUp(ImageURLHelper.reformeUrl(url), 0, " ");
            addView(videoPlayer);
        }
    }

    private void render(ArrayList<Map> data) {
        for (Map map : data) {
            // The type goes through Double because Gson reads untyped JSON numbers into a Map as
            // Double, so 2 arrives as 2.0 and intValue gives 2. A map with no "type" throws here,
            // and setDataSource's catch then ends rendering with the earlier blocks left in place.
            if (2 == Double.valueOf(map.get("type").toString()).intValue()) {
                if (map.get("content") instanceof String) {
                    addImageView((String) map.get("content"));
                }
            }
            else if (3 == Double.valueOf(map.get("type").toString()).intValue()) {
                if (map.get("content") instanceof String) {
                    addVideoView((String) map.get("content"));
                }
            }
            else {
                if (map.get("content") instanceof String) {
                    addTextView((String) map.get("content"));
                }
            }
        }
    }

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px
     */
    private int dip(int pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue * scale + 0.5f);
    }

    private ArrayList<Map> handleJsonData(String data) throws Exception {
        Gson gson = new Gson();
        return gson.fromJson(data, new TypeToken<ArrayList<Map>>(){}.getType());
    }

    public void setDataSource(String data) {
        try {
            // Only the image list is reset; child views from an earlier call are not removed, so
            // each call adds its blocks after the existing ones.
            images.clear();
            ArrayList<Map> arrayList = handleJsonData(data);
            render(arrayList);
        }catch (Exception e) {

        }

    }

    /**
     * This entry point does not clear the image list or catch exceptions; entries that are not
     * maps are skipped, and a map without "ProType" throws to the caller.
     */
    public void setDataSourcePGC(ArrayList arrayList) {
        for (Object object : arrayList) {
            if (object instanceof Map) {
                Map map = (Map) object;
                if (2 == Double.valueOf(map.get("ProType").toString()).intValue()) {
                    if (map.get("ProfileContent") instanceof String) {
                        addImageView((String) map.get("ProfileContent"));
                    }
                }else if (3 == Double.valueOf(map.get("ProType").toString()).intValue()) {
                    if (map.get("ProfileContent") instanceof String) {
                        addVideoView((String) map.get("ProfileContent"));
                    }
                }else {
                    if (map.get("ProfileContent") instanceof String) {
                        addTextView((String) map.get("ProfileContent"));
                    }
                }
            }
        }
    }

    public void setTextImageViewListener(TextImageViewListener textImageViewListener) {
        this.textImageViewListener = textImageViewListener;
    }
}
