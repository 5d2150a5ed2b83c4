/*
 * Shows the result of a verification request. Status and reason are set through the setters before
 * the view is built, and they are saved into the instance state so they survive recreation. Status
 * "2" shows the failure title and the reapply and customer-service buttons; any other status hides
 * both buttons and shows the verified title. A non-empty reason is shown in either case, and
 * tapping reapply opens ServiceDelegateActivity with request code 1.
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

public class WaitAuthFragment extends BaseFragment implements View.OnClickListener {

    private TextView reasonView;

    private TextView titleView;
    private TextView reapplyView;
    private TextView callCustomerView;

    private String reason;
    private String status;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Saved values are read only when the setters left status null, so values set on this
        // instance take precedence over the bundle.
        if (savedInstanceState != null && status == null) {
            status = savedInstanceState.getString("status");
            reason = savedInstanceState.getString("reason");
        }
        View view = inflater.inflate(R.layout.fragment_wait_auth, null);
        titleView = (TextView) view.findViewById(R.id.tv_verify_title);
        // The reason line is filled only for a non-empty reason; otherwise the layout's own text
        // stays.
        if (reason!=null&&!reason.isEmpty()){
            reasonView = (TextView) view.findViewById(R.id.tv_apply_fail_reason);
            reasonView.setText(getString(R.string.reason) + ": " + reason);
        }

        reapplyView = (TextView) view.findViewById(R.id.btn_reapply);
        callCustomerView = (TextView) view.findViewById(R.id.btn_customer_service);

        if ("2".equals(status)) {
            // 认证失败
            reapplyView.setOnClickListener(this);
            callCustomerView.setOnClickListener(this);
            titleView.setText(getString(R.string.apply_fail));
        } else {
            reapplyView.setVisibility(View.GONE);
            callCustomerView.setVisibility(View.GONE);
            titleView.setText(getString(R.string.did_verify));
        }
        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("status", status);
        outState.putString("reason", reason);
    }

    @Override
    public void onClick(View v) {
        // Only the reapply button acts; any other click falls through.
        if (v.getId() == R.id.btn_reapply) {
            Intent intent = new Intent(getActivity(), ServiceDelegateActivity.class);
            push(intent, 1);

        }
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }
}
