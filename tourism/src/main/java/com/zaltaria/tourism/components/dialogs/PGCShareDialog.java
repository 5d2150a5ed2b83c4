/*
 * Shows a title-less share picker with three tappable views and reports the chosen one to an
 * optional listener as an int type. Every handled tap dismisses first and only then calls the
 * listener. Taps outside the dialog close it without any callback.
 */
package com.zaltaria.tourism.components.dialogs;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zaltaria.tourism.R;

public class PGCShareDialog extends DialogFragment implements View.OnClickListener {
    /**
     * Type codes passed to onItemClick: 0, 1 and 2 for the three share views.
     */
    public static final int TYPE_WEIBO = 0;
    public static final int TYPE_WECHAT_FRIEND = 1;
    public static final int TYPE_WECHAT_MOMENTS = 2;

    private PGCShareDialogListener pgcShareDialogListener;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_share_pgc, container);
        view.findViewById(R.id.tv_share_weibo).setOnClickListener(this);
        view.findViewById(R.id.tv_share_wechat_friend).setOnClickListener(this);
        view.findViewById(R.id.tv_share_wechat_moments).setOnClickListener(this);

        getDialog().setCanceledOnTouchOutside(true);
        return view;
    }

    /**
     * The listener must be set before a tap to receive it; the method returns this so it can be
     * chained with show.
     */
    public PGCShareDialog setPgcShareDialogListener(PGCShareDialogListener pgcShareDialogListener) {
        this.pgcShareDialogListener = pgcShareDialogListener;
        return this;
    }

    public void show(AppCompatActivity activity) {
        show(activity.getSupportFragmentManager(), activity.getClass().getName());
    }

    @Override
    public void onClick(View view) {
        // Because dismiss comes before the null check, a tap closes the dialog even when no
        // listener was set.
        dismiss();
        if (pgcShareDialogListener == null) return;
        // Ids other than the three share views match no case and report nothing.
        switch (view.getId()) {
            case R.id.tv_share_weibo:
                pgcShareDialogListener.onItemClick(TYPE_WEIBO);
                break;
            case R.id.tv_share_wechat_friend:
                pgcShareDialogListener.onItemClick(TYPE_WECHAT_FRIEND);
                break;
            case R.id.tv_share_wechat_moments:
                pgcShareDialogListener.onItemClick(TYPE_WECHAT_MOMENTS);
                break;
        }
    }

    public interface PGCShareDialogListener {
        void onItemClick(int type);
    }
}
