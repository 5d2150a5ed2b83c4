/*
 * Reports the device position at regular intervals while a user is logged in. start records the
 * user's cid and posts a task to the main thread; the task asks for one location fix, sends its
 * latitude and longitude if the fix arrives while still started, and reschedules itself every five
 * minutes. stop removes the pending task, ends location updates and clears the started flag, so
 * start can run again.
 */
package com.zaltaria.tourism.managers;

import android.os.Handler;
import android.os.Looper;

import com.amap.api.location.AMapLocation;
import com.zaltaria.tourism.models.LoginTable;
import com.zaltaria.tourism.network.apis.user.RegisterPositionManager;

/**
 * 登录后定时上报位置（附近的人），退出登录时停止
 */
public class CommitPositionManager {

    private static final int COMMIT_INTERVAL = 5 * 60 * 1000;

    private static CommitPositionManager instance;

    private Handler handler = new Handler(Looper.getMainLooper());
    private LocationManager locationManager;
    private RegisterPositionManager registerPositionManager = new RegisterPositionManager(null);
    private boolean isStart = false;

    public static synchronized CommitPositionManager getInstance() {
        if (instance == null) {
            instance = new CommitPositionManager();
        }
        return instance;
    }

    public void start(LoginTable loginTable) {
        // A null login or a second start is ignored, so only one chain of the task runs at a time.
        if (loginTable == null || isStart) {
            return;
        }
        registerPositionManager.cid = loginTable.getCid();
        locationManager = new LocationManager();
        isStart = true;
        handler.post(commitTask);
    }

    public void stop() {
        if (isStart) {
            handler.removeCallbacks(commitTask);
            locationManager.onDestory();
            isStart = false;
        }
    }

    private Runnable commitTask = new Runnable() {
        @Override
        public void run() {
            locationManager.getCurrentLocation(new LocationManager.OnLocationComplete() {
                @Override
                public void complete(AMapLocation location) {
                    // Checking isStart drops a fix that arrives after stop has been called.
                    if (location != null && isStart) {
                        registerPositionManager.lat = "" + location.getLatitude();
                        registerPositionManager.lng = "" + location.getLongitude();
                        registerPositionManager.loadData();
                    }
                }

                @Override
                public void error(String message) {
                }
            });
            // Rescheduling does not wait for the fix, so the task repeats every five minutes even
            // when getting a location fails.
            handler.postDelayed(this, COMMIT_INTERVAL);
        }
    };
}
