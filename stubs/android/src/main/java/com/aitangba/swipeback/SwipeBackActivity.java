// Stand-in for SwipeBack (com.aitangba:swipeback, not served by any registry).
// 从屏幕左边缘向右滑：页面内容跟手右移，超过三分之一屏宽松手即 finish()，否则复位。
package com.aitangba.swipeback;

import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;

public class SwipeBackActivity extends AppCompatActivity {
    private float mDownX = -1;
    private boolean mSwiping;

    /** 子类返回 false 可关闭侧滑返回。 */
    public boolean supportSlideBack() {
        return true;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (!supportSlideBack() || ActivityLifecycleHelper.getActivityCount() < 2) return super.dispatchTouchEvent(ev);
        View content = findViewById(android.R.id.content);
        float edge = 20 * getResources().getDisplayMetrics().density;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getRawX() <= edge ? ev.getRawX() : -1;
                mSwiping = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mSwiping && mDownX >= 0 && ev.getRawX() - mDownX > edge) {
                    mSwiping = true;
                    // 子视图已收到按下事件，转入侧滑时给它们一个取消
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(cancel);
                    cancel.recycle();
                }
                if (mSwiping) {
                    content.setTranslationX(Math.max(0, ev.getRawX() - mDownX));
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mSwiping) {
                    mSwiping = false;
                    if (ev.getActionMasked() == MotionEvent.ACTION_UP && content.getTranslationX() > content.getWidth() / 3f) {
                        finish();
                    } else {
                        content.setTranslationX(0);
                    }
                    return true;
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
