// Stand-in for TransitionController (com.mrzk.transitioncontroller, not served by any registry).
// show 对页面内容做一次进入动画（从 0.9 倍缩放、透明渐显到原样），并把动画的开始/结束/取消转给进入监听。
package com.mrzk.transitioncontroller.controller.animationUtils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.mrzk.transitioncontroller.controller.listener.TransitionCustomListener;

public class TransitionController {
    private static final TransitionController sInstance = new TransitionController();
    private TransitionCustomListener mEnterListener;

    public static TransitionController getInstance() {
        return sInstance;
    }

    public TransitionController setEnterListener(TransitionCustomListener listener) {
        mEnterListener = listener;
        return this;
    }

    /**
     * The intent is never read. This stub always plays the same 300 ms fade-and-scale on the
     * content view, while the library's show uses the data carried in the intent to animate from
     * the view that launched the page.
     */
    public void show(Activity activity, Intent intent) {
        View content = activity.findViewById(android.R.id.content);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(ObjectAnimator.ofFloat(content, View.ALPHA, 0f, 1f),
                ObjectAnimator.ofFloat(content, View.SCALE_X, 0.9f, 1f),
                ObjectAnimator.ofFloat(content, View.SCALE_Y, 0.9f, 1f));
        set.setDuration(300);
        final TransitionCustomListener listener = mEnterListener;
        mEnterListener = null;
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (listener != null) listener.onTransitionStart(animation);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (listener != null) listener.onTransitionEnd(animation);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                if (listener != null) listener.onTransitionCancel(animation);
            }
        });
        set.start();
    }
}
