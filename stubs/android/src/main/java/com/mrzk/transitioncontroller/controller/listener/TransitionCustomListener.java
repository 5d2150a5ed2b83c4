// Stand-in for TransitionController (com.mrzk.transitioncontroller, not served by any registry).
package com.mrzk.transitioncontroller.controller.listener;

import android.animation.Animator;

public interface TransitionCustomListener {
    void onTransitionStart(Animator animation);

    void onTransitionEnd(Animator animation);

    void onTransitionCancel(Animator animation);
}
