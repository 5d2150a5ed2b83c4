/*
 * Header bar with a close button and an invite button that forwards each tap to
 * RecommendListHeaderListener. Taps are ignored until a listener is set.
 */
package com.zaltaria.tourism.components.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaltaria.tourism.R;

public class RecommendListHeader extends RelativeLayout implements View.OnClickListener {
    private ImageButton closeButton;
    private TextView inviteView;
    private RecommendListHeaderListener listener;

    public RecommendListHeader(Context context) {
        this(context, null);
    }

    public RecommendListHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_recommend_header, this);
        closeButton = (ImageButton) findViewById(R.id.ib_close);
        inviteView = (TextView) findViewById(R.id.tv_invite_weixin_friend);

        closeButton.setOnClickListener(this);
        inviteView.setOnClickListener(this);
    }

    /**
     * Returns the invite view so the host can reach that view directly.
     */
    public View getButton() {
        return inviteView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ib_close: {
                // Without a listener both taps are silently ignored.
                if (listener != null)
                    listener.onCloseClick();
                break;
            }
            case R.id.tv_invite_weixin_friend: {
                if (listener != null)
                    listener.onInviteWxClick();
                break;
            }

        }
    }
    public void setListener(RecommendListHeaderListener listener) {
        this.listener = listener;
    }


    /**
     * Host callbacks, one for each of the two header buttons.
     */
    public interface RecommendListHeaderListener {
        void onCloseClick();
        void onInviteWxClick();

    }
}
