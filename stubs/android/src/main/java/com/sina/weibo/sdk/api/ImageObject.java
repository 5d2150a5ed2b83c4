// Stand-in for the Weibo SDK 4.x (com.sina.weibo.sdk, not served by any registry): image part of a share.
package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

public class ImageObject {
    private Bitmap image;
    private Bitmap thumb;

    public void setImageObject(Bitmap bitmap) {
        image = bitmap;
    }

    public void setThumbImage(Bitmap bitmap) {
        thumb = bitmap;
    }
}
