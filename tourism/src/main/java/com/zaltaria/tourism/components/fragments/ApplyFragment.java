/*
 * Shows a single apply button that opens the service delegate screen through the host activity's
 * push navigation, with request code 1.
 */
package com.zaltaria.tourism.components.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaltaria.tourism.R;
import com.zaltaria.tourism.components.activitys.ServiceDelegateActivity;

public class ApplyFragment extends BaseFragment {

    private TextView applyView;

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Goes through BaseFragment.push, so nothing opens unless the host is a BaseActivity;
            // no result for code 1 is handled here.
            push(new Intent(getActivity(), ServiceDelegateActivity.class), 1);
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_apply, null);
        applyView = (TextView) view.findViewById(R.id.btn_store_apply);
        applyView.setOnClickListener(onClickListener);
        return view;
    }
}
