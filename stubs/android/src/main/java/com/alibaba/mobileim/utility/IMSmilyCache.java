// Stand-in for Alibaba OpenIM (not served by any registry): smiley renderer; the stand-in has no smiley art, text stays plain.
package com.alibaba.mobileim.utility;

import android.content.Context;
import android.text.SpannableString;

public class IMSmilyCache {
    private static final IMSmilyCache sInstance = new IMSmilyCache();

    public static IMSmilyCache getInstance() {
        return sInstance;
    }

    public CharSequence getSmilySpan(Context context, String content, int size, boolean animated) {
        return new SpannableString(content == null ? "" : content);
    }
}
