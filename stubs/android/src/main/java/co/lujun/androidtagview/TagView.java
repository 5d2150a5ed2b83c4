// Stand-in for AndroidTagView (co.lujun:androidtagview, not served by any registry).
package co.lujun.androidtagview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/** 一个圆角描边的标签。 */
public class TagView extends TextView {
    public interface OnTagClickListener {
        void onTagClick(int position, String text);

        void onTagLongClick(int position, String text);
    }

    public TagView(Context context, final int position, final String text, final OnTagClickListener listener) {
        super(context);
        float density = getResources().getDisplayMetrics().density;
        setText(text);
        setGravity(Gravity.CENTER);
        // Colours, padding and corner radius are fixed here, while in AndroidTagView each tag
        // takes them from its container's settings.
        setTextColor(Color.parseColor("#FF666666"));
        setPadding((int) (10 * density), (int) (4 * density), (int) (10 * density), (int) (4 * density));
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(15 * density);
        background.setStroke((int) density, Color.parseColor("#FFCCCCCC"));
        background.setColor(Color.parseColor("#FFF5F5F5"));
        setBackground(background);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onTagClick(position, text);
            }
        });
        setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (listener != null) listener.onTagLongClick(position, text);
                return listener != null;
            }
        });
    }
}
