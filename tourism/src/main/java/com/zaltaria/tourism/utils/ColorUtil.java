/*
 * Blends two ARGB colours by a fraction, one channel at a time.
 */
package com.zaltaria.tourism.utils;

import android.content.Context;

public class ColorUtil {
      /**
       * startValue and endValue are colour resource ids, which are resolved through the context's
       * resources before blending.
       */
      public static int getNewColorByStartEndColor(Context context , float fraction, int startValue,int endValue){
          return evaluate(fraction, context.getResources().getColor(startValue),
                  context.getResources().getColor(endValue));
      }

    public static int evaluate(float fraction, int startValue, int endValue) {
        int startInt = startValue;
        int startA = (startInt >> 24) & 0xff;
        int startR = (startInt >> 16) & 0xff;
        int startG = (startInt >> 8) & 0xff;
        int startB = startInt & 0xff;

        int endInt = endValue;
        int endA = (endInt >> 24) & 0xff;
        int endR = (endInt >> 16) & 0xff;
        int endG = (endInt >> 8) & 0xff;
        int endB = endInt & 0xff;

        // Each channel moves linearly from its start value to its end value, and the int cast
        // drops the fractional part. For example, red going from 0 to 255 at fraction 0.5 gives
        // 127.
        return ((startA + (int) (fraction * (endA - startA))) << 24) |
                ((startR + (int) (fraction * (endR - startR))) << 16) |
                ((startG + (int) (fraction * (endG - startG))) << 8) |
                (startB + (int) (fraction * (endB - startB)));
    }
}
