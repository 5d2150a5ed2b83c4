/*
 * Counts down 60 seconds for a send-code button on a Timer thread and delivers each step to the
 * listener on the main thread. startTimer runs a tick at once and then every second; at zero the
 * count resets to 60 and the timer stops, so the posted update, seeing 60, calls onTimerComplete
 * instead of onUpdateTime.
 */
package com.zaltaria.tourism.managers;

import android.os.Handler;
import android.os.Looper;

import java.util.Timer;
import java.util.TimerTask;

public class SendCodeTimer{

    private static final int SEND_CODE_TIME = 60;// 发送验证码时间

    private int currentTime = SEND_CODE_TIME;
    private TimerTask timerTask;
    private Timer timer;
    private SendCodeTimerListener sendCodeTimerListener;
    private boolean isStart;

    public SendCodeTimer(SendCodeTimerListener sendCodeTimerListener){
        this.sendCodeTimerListener = sendCodeTimerListener;
    }

    public void startTimer(){
        // Stays true from here until the countdown reaches zero; isStart lets callers avoid
        // starting a second timer.
        isStart = true;
        timerTask = new TimerTask() {
            @Override
            public void run() {
                // The first tick runs with no delay, so the listener first sees 59.
                --currentTime;
                if (currentTime == 0) {
                    currentTime = SEND_CODE_TIME;
                    stopTimer();
                }
                updateMainLooper();
            }
        };
        timer = new Timer();
        timer.schedule(timerTask, 0, 1000);
    }

    /**
     * Only called from the timer task when the count reaches zero.
     */
    private void stopTimer() {
        isStart = false;
        timerTask.cancel();
        timer.cancel();
        timer.purge();
        timerTask = null;
        timer = null;
    }

    private void updateMainLooper(){
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // currentTime is read when the posted runnable runs on the main thread, not when
                // the tick happened.
                if (currentTime != SEND_CODE_TIME) {
                    if(sendCodeTimerListener != null){
                        sendCodeTimerListener.onUpdateTime(currentTime);
                    }
                } else {
                    if(sendCodeTimerListener != null){
                        sendCodeTimerListener.onTimerComplete();
                    }
                }
            }
        });
    }

    public boolean isStart() {
        return isStart;
    }

    public interface SendCodeTimerListener{
        void onUpdateTime(int time);
        void onTimerComplete();
    }
}
