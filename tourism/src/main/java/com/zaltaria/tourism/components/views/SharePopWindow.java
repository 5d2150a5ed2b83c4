/*
 * Full-screen popup of share and management actions over a dimmed background, shown at the bottom
 * of a parent view. The constructor inflates the layout, sets size, focus and animation, and
 * routes the buttons to onClick. onClick dismisses the popup and then maps the clicked id to one
 * of the TYPE_ constants for the listener. setType chooses whether the report or the delete entry
 * is visible, and the dismiss listener restores the host window's alpha through backgroundAlpha.
 */
package com.zaltaria.tourism.components.views;

import android.animation.ObjectAnimator;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zaltaria.tourism.R;
import com.zaltaria.tourism.components.activitys.BaseActivity;

public class SharePopWindow extends PopupWindow implements View.OnClickListener {

    /**
     * Codes passed to SharePopWindowListener.onItemClick; each one matches one button id in
     * onClick.
     */
    public static final int TYPE_YUETU = 0;
    public static final int TYPE_WECHAT_FRIEND = 1;
    public static final int TYPE_WECHAT_MOMENTS = 2;
    public static final int TYPE_WEIBO = 3;
    public static final int TYPE_QQ = 4;
    public static final int TYPE_DELETE = 5;
    public static final int TYPE_REPORT = 6;
    private View shareView;
    /**
     * The host activity's window, kept so that backgroundAlpha can change its transparency.
     */
    private Window window;
    private TextView reportView;
    private TextView deleteView;
    private SharePopWindowListener sharePopWindowListener;
    TextView yuetu;

    public SharePopWindow(BaseActivity context, SharePopWindowListener sharePopWindowListener) {
        super(context);
        this.sharePopWindowListener = sharePopWindowListener;
        window = context.getWindow();
        shareView = LayoutInflater.from(context).inflate(R.layout.window_pop_share, null);
        setContentView(shareView);
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        // 0xb0000000 is black with alpha 0xb0 (176 of 255), which gives a translucent dim behind
        // the sheet.
        setBackgroundDrawable(new ColorDrawable(0xb0000000));
        setAnimationStyle(R.style.share_pop_window);
        // Focusable together with outside-touchable and a background drawable lets a touch outside
        // the content, or the back key, dismiss the popup.
        setOutsideTouchable(true);
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                // Resets the activity window to fully opaque, undoing any dimming applied through
                // backgroundAlpha.
                SharePopWindow.this.backgroundAlpha(1f);
            }
        });

        reportView = (TextView) shareView.findViewById(R.id.tv_share_report);
        deleteView = (TextView) shareView.findViewById(R.id.tv_share_delete);
        yuetu = (TextView) shareView.findViewById(R.id.tv_share_yuetu);
        TextView weixin = (TextView) shareView.findViewById(R.id.tv_share_wechat_friend);
        TextView weixinquan = (TextView) shareView.findViewById(R.id.tv_share_wechat_moments);
        TextView weibo = (TextView) shareView.findViewById(R.id.tv_share_weibo);
        TextView qq = (TextView) shareView.findViewById(R.id.tv_share_qq);
        deleteView.setOnClickListener(this);
        reportView.setOnClickListener(this);
        yuetu.setOnClickListener(this);
        weixin.setOnClickListener(this);
        weixinquan.setOnClickListener(this);
        weibo.setOnClickListener(this);
        qq.setOnClickListener(this);
        shareView.findViewById(R.id.tv_share_cancel).setOnClickListener(this);
    }

    /**
     * Slides the view up from 500 px below its place to its place over 500 ms, starting after
     * delay milliseconds.
     */
    private void setTranstionAnimation(View view, long delay) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationY", new float[]{500, 0});
        animator.setDuration(500);
        animator.setStartDelay(delay);
        animator.start();
    }

    public void show(View parent) {
        // Shows the popup at the bottom of the parent's window, centred horizontally, with no
        // offset.
        showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    @Override
    public void onClick(View v) {
        // The popup closes on every click, including cancel, before the listener is consulted;
        // cancel reports nothing to the listener.
        dismiss();
        if(sharePopWindowListener == null){
            return;
        }
        switch (v.getId()){
            case R.id.tv_share_yuetu:
                sharePopWindowListener.onItemClick(TYPE_YUETU);
                break;
            case R.id.tv_share_wechat_friend:
                sharePopWindowListener.onItemClick(TYPE_WECHAT_FRIEND);
                break;

            case R.id.tv_share_wechat_moments:
                sharePopWindowListener.onItemClick(TYPE_WECHAT_MOMENTS);
                break;

            case R.id.tv_share_weibo:
                sharePopWindowListener.onItemClick(TYPE_WEIBO);
                break;

            case R.id.tv_share_qq:
                sharePopWindowListener.onItemClick(TYPE_QQ);
                break;

            case R.id.tv_share_delete:
                sharePopWindowListener.onItemClick(TYPE_DELETE);
                break;

            case R.id.tv_share_report:
                sharePopWindowListener.onItemClick(TYPE_REPORT);
                break;
        }
    }

    /**
     * 1f is fully opaque, and values below 1 make the whole activity window translucent.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.alpha = bgAlpha;
        window.setAttributes(lp);
    }

    public void setType(int type){
        // A type of 0 shows report and hides delete; any other value shows delete instead. Until
        // this is called, both entries keep the visibility the layout gives them.
        if(type == 0){
            reportView.setVisibility(View.VISIBLE);
            deleteView.setVisibility(View.GONE);
        }else{
            reportView.setVisibility(View.GONE);
            deleteView.setVisibility(View.VISIBLE);
        }
    }


    public interface SharePopWindowListener {
        void onItemClick(int index);
    }
}
