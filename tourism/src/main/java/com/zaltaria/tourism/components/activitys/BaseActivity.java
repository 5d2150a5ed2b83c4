/*
 * Base for the app's activities, built on SwipeBackActivity. onCreate locks portrait, sets a light
 * status bar, removes fragments restored from saved state and registers the activity with
 * AppManager. onResume and onPause report to MobclickAgent, and onStart and onStop maintain the
 * application's isAppActive flag. The push, present, pop, dismiss and alpha helpers pair starting
 * or finishing an activity with matching transition animations, so a screen opened with push is
 * normally closed with pop, and a presented one with dismiss.
 */
package com.zaltaria.tourism.components.activitys;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.view.Window;

import com.aitangba.swipeback.SwipeBackActivity;
import com.andexert.library.RippleView;
import com.tencent.bugly.crashreport.BuglyLog;
import com.zaltaria.tourism.R;
import com.zaltaria.tourism.YuetuApplication;
import com.zaltaria.tourism.tasks.AppManager;
import com.zaltaria.tourism.utils.StatusBarUtil;
import com.zaltaria.tourism.utils.YuetuUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class BaseActivity extends SwipeBackActivity {

    protected String TAG = getClass().getSimpleName();
    Window window;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); // 不处理横
        super.onCreate(savedInstanceState);
        Log.e("111", "run:--------->当前类名: " + this.getClass().getSimpleName());
        StatusBarUtil.setStatusBarLightModel(this);
        //防止fragment重叠；
        if (savedInstanceState != null) {
            FragmentManager manager = getSupportFragmentManager();
            FragmentTransaction transaction = manager.beginTransaction();
            if (manager.getFragments() != null) {
                for (Fragment fragment : manager.getFragments()) {
                    transaction.remove(fragment);
                }
                transaction.commit();
            }
        }

        AppManager.getAppManager().addActivity(this);
    }


    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        BuglyLog.i(TAG, "onResume");

    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }



    @Override
    protected void onStart() {
        super.onStart();
        // onStart always marks the app active; onStop clears the flag only when
        // YuetuUtil.isAppOnForeground() returns false.
        if (!YuetuApplication.getInstance().isAppActive) {
            YuetuApplication.getInstance().isAppActive = true;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (!YuetuUtil.isAppOnForeground()) {
            YuetuApplication.getInstance().isAppActive = false;
        }
    }

    public void bindOnClickListener(View.OnClickListener listener, int... ids) {
        for (int id : ids) {
            View view = findViewById(id);
            // Ids not found in the current layout are skipped silently, so one id list can be
            // passed regardless of which views the layout contains.
            if (view == null) continue;
            view.setOnClickListener(listener);
        }
    }

    public void bindOnRippleClickListener(RippleView.OnRippleCompleteListener listener, int... ids) {
        for (int id : ids) {
            View view = findViewById(id);
            // Views that are missing or are not RippleView instances are skipped, not cast.
            if (view == null || !(view instanceof RippleView)) continue;
            RippleView rippleView = (RippleView) view;
            rippleView.setOnRippleCompleteListener(listener);
        }
    }

    public void push(Intent intent) {
        // A negative request code makes startActivityForResult act like startActivity, so no
        // onActivityResult follows.
        push(intent, -1);
    }

    public void present(Intent intent) {
        present(intent, -1);
    }

    /**
     * Starts for a result without overriding the transition, so the system's default animation
     * applies.
     */
    public void stat(Intent intent, int requestCode) {
        startActivityForResult(intent, requestCode);
    }

    public void push(Intent intent, int requestCode) {
        startActivityForResult(intent, requestCode);
        // overridePendingTransition has to come right after the start call to apply to that
        // transition.
        overridePendingTransition(R.anim.push_target_anim, R.anim.push_self_anim);
    }

    public void present(Intent intent, int requestCode) {
        startActivityForResult(intent, requestCode);
        overridePendingTransition(R.anim.present_anim, R.anim.present_anim_out);
    }

    public void pop(Intent intent, int requestCode) {
        // The requestCode parameter is used as the result code passed to setResult; a null intent
        // returns no data.
        setResult(requestCode, intent);
        finish();
        overridePendingTransition(R.anim.pop_target_anim, R.anim.pop_self_anim);
    }

    public void dismiss(Intent intent, int requestCode) {
        setResult(requestCode, intent);
        finish();
        // Enter animation 0 shows the activity underneath without animation while this one plays
        // the dismiss animation.
        overridePendingTransition(0, R.anim.dismiss_anim);
    }

    public void alphaShow(Intent intent) {
        startActivity(intent);
        overridePendingTransition(R.anim.alpha_show, 0);
    }

    public void alphaDismiss() {
        finish();
        overridePendingTransition(0, R.anim.alpha_dismiss);
    }

    public boolean isExisted() {
        // True while the activity is neither finishing nor destroyed; network callbacks use it to
        // skip view updates after the screen has closed.
        return this != null && !isDestroyed() && !isFinishing();
    }

    /**
     * 判断BlockChainService是否正在运行
     */
    public static boolean isServiceRunning(Context context) {
        boolean isRunning = false;
        ActivityManager activityManager = (ActivityManager)
                context.getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager != null) {
            List<ActivityManager.RunningServiceInfo> serviceInfos = activityManager.getRunningServices(200);
            for (ActivityManager.RunningServiceInfo serviceInfo : serviceInfos) {
                BuglyLog.i("running service:", serviceInfo.service.getClassName());
                if ("com.zaltaria.tourism.service.BlockChainService".equals(serviceInfo.service.getClassName())) {
                    isRunning = true;
                    break;
                }
            }
        }
        return isRunning;
    }
}
