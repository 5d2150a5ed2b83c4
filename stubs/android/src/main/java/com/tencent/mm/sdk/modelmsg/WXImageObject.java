// Stand-in for the legacy WeChat SDK (com.tencent.mm.sdk, not served by any registry): shared image.
package com.tencent.mm.sdk.modelmsg;

import android.graphics.Bitmap;

public class WXImageObject implements WXMediaMessage.IMediaObject {
    public WXImageObject(Bitmap bitmap) {
    }
}
