/*
 * Box-blurs a Bitmap in two passes, rows then columns, through a temporary pixel array: doBlur
 * copies the pixels out, blurPass averages each pixel with up to r neighbours on either side along
 * one direction, and the result is written back into the bitmap.
 */
package com.syrarel.yuetu.utils;

import android.graphics.Bitmap;

/**
 * 图片模糊(横、纵两遍的均值模糊)
 */
public class FastBlur {

    /**
     * @param canReuseInBitmap true时直接修改传入的图片, 否则在副本上处理
     */
    public static Bitmap doBlur(Bitmap sentBitmap, int radius, boolean canReuseInBitmap) {
        Bitmap bitmap = canReuseInBitmap ? sentBitmap : sentBitmap.copy(sentBitmap.getConfig(), true);
        if (radius < 1) {
            // A radius below 1 returns the bitmap, or its copy, unchanged.
            return bitmap;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pix = new int[w * h];
        bitmap.getPixels(pix, 0, w, 0, 0, w, h);
        int[] tmp = new int[w * h];
        // Rows: h lines of w pixels, lines w apart and pixels adjacent; the second call walks
        // columns by swapping the two strides.
        blurPass(pix, tmp, h, w, radius, w, 1);
        blurPass(tmp, pix, w, h, radius, 1, w);
        bitmap.setPixels(pix, 0, w, 0, 0, w, h);
        return bitmap;
    }

    /**
     * 一个方向的均值模糊: lines条线, 每条len个像素, 线内步长step, 线间步长lineStep
     */
    private static void blurPass(int[] src, int[] dst, int lines, int len, int r, int lineStep, int step) {
        for (int line = 0; line < lines; line++) {
            int base = line * lineStep;
            for (int i = 0; i < len; i++) {
                int a = 0, red = 0, g = 0, b = 0;
                // The window is clipped at the edges, so n shrinks there: with r = 2, pixel 0
                // averages pixels 0 to 2 and n = 3.
                int from = Math.max(0, i - r), to = Math.min(len - 1, i + r);
                for (int k = from; k <= to; k++) {
                    int p = src[base + k * step];
                    // The unsigned shift keeps alpha in 0..255 even though the top bit is the sign
                    // bit.
                    a += p >>> 24;
                    red += (p >> 16) & 0xff;
                    g += (p >> 8) & 0xff;
                    b += p & 0xff;
                }
                int n = to - from + 1;
                dst[base + i * step] = (a / n) << 24 | (red / n) << 16 | (g / n) << 8 | (b / n);
            }
        }
    }
}
