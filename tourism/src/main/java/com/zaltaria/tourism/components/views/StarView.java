/*
 * Row of five star images; setStarCount switches the first n of them to the lit drawable. The
 * stars are created once in the constructor and kept in starImage, so setStarCount restyles them
 * in place.
 */
package com.zaltaria.tourism.components.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zaltaria.tourism.R;

import java.util.ArrayList;
import java.util.List;

public class StarView extends LinearLayout {

    private List<ImageView> starImage = new ArrayList<>();

    public StarView(Context context) {
        this(context, null);
    }

    public StarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.HORIZONTAL);
        for (int i = 0; i < 5; i++) {
            ImageView imageView = new ImageView(context);
            imageView.setImageResource(R.drawable.icos_star);
            imageView.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            ));
            // Padding is in pixels: 8 to the right of the first star and 8 to the left of each
            // later star.
            if (i == 0) {
                imageView.setPadding(0, 0, 8, 0);
            } else {
                imageView.setPadding(8, 0, 0, 0);
            }
            starImage.add(imageView);
            addView(imageView);
        }
    }

    public void setStarCount(int count) {
        // A count above five returns early and leaves the stars as they were; for example, a count
        // of 6 changes nothing.
        if (count > starImage.size()) {
            return;
        }
        // Lights the first count stars and turns the rest back off.
        // Zero or a negative count turns every star off.
        for (int i = 0; i < starImage.size(); i++) {
            starImage.get(i).setImageResource(i < count ? R.drawable.icos_star_on : R.drawable.icos_star);
        }
    }
}
