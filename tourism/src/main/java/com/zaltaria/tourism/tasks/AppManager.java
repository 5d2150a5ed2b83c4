/*
 * Keeps one process-wide stack of open activities. Screens push themselves in with addActivity,
 * currentActivity walks down from the top discarding dead entries, and finishAllActivity closes
 * everything and empties the stack.
 */
package com.zaltaria.tourism.tasks;

import android.support.v4.app.FragmentActivity;

import java.util.Stack;

/**
 * Activity栈管理：记录打开的页面，取当前页面，退出时关闭全部页面
 */
public class AppManager {

    private static AppManager instance;
    /**
     * Entries are never removed on their own; stale ones stay until currentActivity pops them or
     * the stack is cleared.
     */
    private Stack<FragmentActivity> activityStack = new Stack<>();

    public static synchronized AppManager getAppManager() {
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }

    public void addActivity(FragmentActivity activity) {
        // There is no duplicate check, so adding the same activity twice leaves two entries.
        activityStack.add(activity);
    }

    /**
     * 当前（最后打开且未关闭的）页面，已关闭的页面顺便移出栈
     */
    public FragmentActivity currentActivity() {
        while (!activityStack.isEmpty()) {
            FragmentActivity activity = activityStack.lastElement();
            if (!activity.isFinishing() && !activity.isDestroyed()) {
                return activity;
            }
            // A finishing or destroyed top entry is popped and the loop checks the next one. An
            // empty stack yields null.
            activityStack.pop();
        }
        return null;
    }

    public void finishAllActivity() {
        for (FragmentActivity activity : activityStack) {
            // Activities already finishing are not asked to finish again, and the stack is cleared
            // afterwards.
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activityStack.clear();
    }
}
