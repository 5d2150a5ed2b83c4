/*
 * Shows a splash layout for 1.5 seconds on a background thread, then opens either the welcome
 * screen or the main screen and closes itself. The choice depends on a first-use flag and an
 * install code, both read from the "isFirstUse" preferences file, compared against the installed
 * versionCode.
 */
package com.syrarel.yuetu.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import com.syrarel.yuetu.AppConst;
import com.syrarel.yuetu.R;
import com.syrarel.yuetu.YueTuApplication;

public class SplashScreenActivity extends Activity implements AppConst {

    private boolean isFirstUse;
    private int currentVersionCode;
    private int oldInstallCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        // The wait runs off the UI thread so the splash stays drawn. The routing sits in finally,
        // so an interrupted sleep still moves on to the next screen.
        Thread timerThread = new Thread() {
            public void run() {
                try {
                    sleep(1500);
                } catch (InterruptedException e) {
                    Log.d("Exception", "Exception" + e);
                } finally {
                    SharedPreferences sharedPref = getSharedPreferences("isFirstUse", Context.MODE_PRIVATE);
                    isFirstUse = sharedPref.getBoolean("isFirstUse", true);
                    oldInstallCode = sharedPref.getInt("old_install_Code", 0);
                    currentVersionCode = getVerCode();
                    // First run or a newer version installed
                    if (isFirstUse || oldInstallCode == 0 || currentVersionCode > oldInstallCode) {
                        startActivity(new Intent(SplashScreenActivity.this, WelcomeScreenActivity.class));
                    } else {
                        startActivity(new Intent(SplashScreenActivity.this, MainActivity.class));
                    }
                }
                // Finishing removes the splash from the back stack, so Back never returns to it.
                finish();
            }
        };
        timerThread.start();
    }

    /**
     * 获取软件版本号
     *
     */
    public static int getVerCode() {
        int verCode = -1;
        try {
            verCode = YueTuApplication.i().getPackageManager().getPackageInfo(YueTuApplication.i().getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("yuetu.app", e.getMessage());
        }
        return verCode;
    }
}
