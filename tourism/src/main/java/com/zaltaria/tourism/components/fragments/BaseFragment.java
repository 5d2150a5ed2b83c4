/*
 * Base fragment that forwards navigation calls to the host activity and logs lifecycle events
 * under the runtime class's simple name. Each navigation method acts only when the host is a
 * BaseActivity; otherwise, including when the fragment is detached and getActivity returns null,
 * the call is silently dropped.
 */
package com.zaltaria.tourism.components.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;

import com.zaltaria.tourism.components.activitys.BaseActivity;

public class BaseFragment extends Fragment {

    /**
     * Computed per instance from the runtime class, so subclasses log under their own name, e.g.
     * DiscoverContainer.
     */
    public String TAG = getClass().getSimpleName();

    /**
     * The single-argument push and present pass a request code of -1.
     */
    public void push(Intent intent) {
        push(intent, -1);
    }

    public void present(Intent intent) {
        present(intent, -1);
    }

    public void push(Intent intent, int requestCode) {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).push(intent, requestCode);
        }
    }

    public void stat(Intent intent, int requestCode) {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).stat(intent, requestCode);
        }
    }

    public void present(Intent intent, int requestCode) {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).present(intent, requestCode);
        }
    }

    public void pop(Intent intent, int requestCode) {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).pop(intent, requestCode);
        }
    }

    public void dismiss(Intent intent, int requestCode) {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).dismiss(intent, requestCode);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i(TAG, "onCreate: ");
    }

    @Override
    public void onStart() {
        // Logs before calling super, unlike onCreate, so the message comes before the base class's
        // start work.
        Log.i(TAG, "onStart: ");
        super.onStart();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        Log.i(TAG, "setUserVisibleHint: ");
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        Log.i(TAG, "onHiddenChanged: ");
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onDestroy() {
        Log.i(TAG, "onDestroy: ");
        super.onDestroy();
    }
}
