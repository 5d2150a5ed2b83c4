/*
 * Shows a count line and a row of up to six avatars for a list of user maps, with an extra more
 * image when the list is longer. setDataSoure stores the list, formats its size into entry_count,
 * hides the row when the list is empty and rebuilds the avatars from CloudHeadimg URLs.
 */
package com.zaltaria.tourism.components.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltaria.tourism.R;

import java.util.List;
import java.util.Map;

public class EntryUserView extends LinearLayout {

    private Context context;
    private TextView textView;
    private LinearLayout userLayout;
    private List dataSource;

    public EntryUserView(Context context) {
        this(context, null);
    }

    public EntryUserView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        LayoutInflater.from(context).inflate(R.layout.view_entry_user, this);

        textView = (TextView) findViewById(R.id.tv_entry_count);
        userLayout = (LinearLayout) findViewById(R.id.ll_user);
    }

    public void setDataSoure(List dataSource) {
        this.dataSource = dataSource;

        textView.setText(String.format(context.getString(R.string.entry_count), dataSource.size()));

        if (dataSource.size() > 0) {
            userLayout.setVisibility(VISIBLE);
        } else {
            userLayout.setVisibility(GONE);
        }

        // Old avatars are removed on each call so that repeated calls do not pile up views.
        userLayout.removeAllViews();

        // Example: nine users add avatars for indexes 0 to 5, then add the more image at index 6
        // and stop, giving seven views; exactly six users give no more image. Entries without a
        // String CloudHeadimg add no avatar, yet they still count in the text and toward the six.
        for (int i = 0; i < dataSource.size(); i++) {
            if (i >= 6) {
                AvatarView imageView = initProfileImageView();
                imageView.setImageResource(R.drawable.user_header_more);
                userLayout.addView(imageView);
                break;
            }

            Object object = dataSource.get(i);
            if (object instanceof Map) {
                Map userMap = (Map) object;
                if (userMap.get("CloudHeadimg") instanceof String) {
                    AvatarView imageView = initProfileImageView();
                    imageView.setImageUrl((String) userMap.get("CloudHeadimg"));
                    userLayout.addView(imageView);
                }
            }
        }
    }

    public List getDataSource() {
        return this.dataSource;
    }

    /**
     * Each avatar is 35 dip square with an 8 dip right gap, and it starts with header_img before a
     * URL or the more image is applied.
     */
    private AvatarView initProfileImageView() {
        AvatarView imageView = new AvatarView(context);
        LayoutParams layoutParams = new LayoutParams(dipFix(35), dipFix(35));
        layoutParams.setMargins(0, 0, dipFix(8), 0);
        imageView.setLayoutParams(layoutParams);
        imageView.setImageResource(R.drawable.header_img);
        return imageView;
    }

    /**
     * Multiplies by density and rounds, so at density 2.0, 35 becomes (int)(35 × 2.0 + 0.5) = 70.
     */
    private int dipFix(int dip) {
        float density = getResources().getDisplayMetrics().density;
        return (int)(dip * density + 0.5f);
    }
}
