/*
 * A button that counts down once a second from length milliseconds, 60 s by default, while
 * disabled, showing the seconds followed by textAfter and going back to textBefore when done.
 * startTimer builds a Timer whose task posts to han, and han updates the text and remaining time
 * on the main thread. onDestroy and onCreate carry a running countdown across an activity restart
 * through the static YueTuApplication.timerMap, so they must be called from the matching activity
 * callbacks.
 */
package com.syrarel.yuetu.component;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.Button;

import com.syrarel.yuetu.YueTuApplication;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public class TimeButton extends Button {
    private long length = 60 * 1000;
    private String textAfter = "秒后重新获取~";
    private String textBefore = "点击获取验证码~";
    private static final String SAVED_TIME_LONG = "saved_curr_time_long";
    private static final String SAVED_TIME_SEC = "saved_time_sec";
    private Timer t;
    private TimerTask tt;
    private long time;

    public TimeButton(Context context) {
        super(context);
    }


    public TimeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @SuppressLint("HandlerLeak")
    Handler han = new Handler() {
        // With 60000 ms the button shows 60, 59 down to 0; the tick after 0 takes time below zero
        // and re-enables it.
        public void handleMessage(Message msg) {
            // textAfter is appended as a suffix after the remaining seconds.
            TimeButton.this.setText(time / 1000 + textAfter);
            time -= 1000;
            if (time < 0) {
                TimeButton.this.setEnabled(true);
                TimeButton.this.setText(textBefore);
                clearTimer();
            }
        }
    };

    private void initTimer() {
        // A fresh Timer and task are built each time because a cancelled Timer cannot schedule
        // again.
        time = length;
        t = new Timer();
        tt = new TimerTask() {

            @Override
            public void run() {
                han.sendEmptyMessage(1);
            }
        };
    }

    private void clearTimer() {
        if (tt != null) {
            tt.cancel();
            tt = null;
        }
        if (t != null) {
            t.cancel();
        }
        t = null;
    }

    public void startTimer() {
        initTimer();
        this.setText(time / 1000 + textAfter);
        this.setEnabled(false);
        t.schedule(tt, 0, 1000);
    }

    /**
     * 和activity的onDestroy() 方法同步
     */
    public void onDestroy() {
        if (YueTuApplication.timerMap == null) {
            YueTuApplication.timerMap = new HashMap<String, Long>();
        }
        // Stores the remaining milliseconds and the moment of leaving so onCreate can subtract the
        // time spent away.
        YueTuApplication.timerMap.put(SAVED_TIME_SEC, time);
        YueTuApplication.timerMap.put(SAVED_TIME_LONG, System.currentTimeMillis());
        clearTimer();

    }

    /**
     * 和activity的onCreate() 方法同步
     */
    public void onCreate() {
        if (YueTuApplication.timerMap != null && YueTuApplication.timerMap.size() > 0) {
            // Time away minus the saved remainder: with 40000 ms left and 15000 ms away this is
            // -25000, so the countdown resumes at 25 s; if the time away exceeded the remainder
            // the button keeps its default state.
            long time = (System.currentTimeMillis() - YueTuApplication.timerMap.get(SAVED_TIME_LONG) - YueTuApplication.timerMap.get(SAVED_TIME_SEC));
            // Clearing the map makes the saved state apply only once.
            YueTuApplication.timerMap.clear();
            if (time <= 0) {
                initTimer();
                this.time = Math.abs(time);
                t.schedule(tt, 0, 1000);
                this.setText(this.time / 1000 + textAfter);
                this.setEnabled(false);
            }
        }

    }

    public TimeButton setTextAfter(String text) {
        this.textAfter = text;
        return this;
    }

    public TimeButton setTextBefore(String text) {
        this.textBefore = text;
        // Unlike setTextAfter and setLength, which only take effect on the next tick or start,
        // this shows the text at once.
        this.setText(textBefore);
        return this;
    }


    public TimeButton setLength(long len) {
        this.length = len;
        return this;
    }

}
