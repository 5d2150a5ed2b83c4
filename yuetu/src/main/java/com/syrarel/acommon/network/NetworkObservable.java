/*
 * Tracks whether a mobile or Wi-Fi connection is available and tells registered observers when
 * that changes. The constructor records the current state and registers a connectivity broadcast
 * receiver at once. Each broadcast re-checks the connection and calls notifyChanged only when the
 * state differs from the stored one. release must be called to unregister the receiver from the
 * context and drop all observers.
 */
package com.syrarel.acommon.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Observable;
import android.net.ConnectivityManager;

import com.syrarel.acommon.kits.ApplicationKit;

public class NetworkObservable extends Observable<NetworkObservable.NetworkObserver> {

    public interface NetworkObserver {
        void onNetWorkStatusChange(boolean isNetWorkActive);
    }

    private Context mContext;
    private boolean mIsNetWorkActive;
    private boolean mRegisted;
    private BroadcastReceiver mNetWorkChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                boolean currentState = ApplicationKit.isGprsOrWifiConnected();
                // Repeated broadcasts with no real change are ignored, so observers see only
                // transitions.
                if (mIsNetWorkActive != currentState) {
                    mIsNetWorkActive = currentState;
                    notifyChanged(mIsNetWorkActive);
                }
            }
        }
    };

    public NetworkObservable(Context context) {
        mContext = context;
        mIsNetWorkActive = ApplicationKit.isGprsOrWifiConnected();
        IntentFilter intentFilter = new IntentFilter(
                ConnectivityManager.CONNECTIVITY_ACTION);
        mContext.registerReceiver(mNetWorkChangeReceiver, intentFilter);
        mRegisted = true;
    }

    public boolean isNetworkActive() {
        return mIsNetWorkActive;
    }

    public void notifyChanged(boolean isNetWorkActive) {
        // Locks the same list that Observable's register and unregister methods guard, so
        // observers cannot be added or removed mid-loop.
        synchronized (mObservers) {
            for (NetworkObserver observer : mObservers) {
                observer.onNetWorkStatusChange(isNetWorkActive);
            }
        }
    }

    public void release() {
        // The flag prevents a second unregisterReceiver call, which Android rejects with an
        // exception.
        if (mRegisted && mContext != null) {
            mContext.unregisterReceiver(mNetWorkChangeReceiver);
            mRegisted = false;
        }
        unregisterAll();
    }
}
