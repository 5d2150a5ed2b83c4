/*
 * Supplies a fragment whose displayed view is whatever BaseFragment's onCreateView returns for the
 * same inflater and container.
 */
package com.zaltaria.tourism.components.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zaltaria.tourism.R;

public class MomentsCollectFragment extends BaseFragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        inflater.inflate(R.layout.momentscollect_fragment, null);
        return super.onCreateView(inflater, container, savedInstanceState);
    }
}
