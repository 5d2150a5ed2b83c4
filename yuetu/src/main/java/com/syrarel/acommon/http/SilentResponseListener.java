/*
 * Listener for requests whose replies are not shown to the user. Success and failure do nothing,
 * transport and parse errors are only logged, and onAfterResponse is empty. The base's token check
 * still applies, because needValidToken stays true.
 */
package com.syrarel.acommon.http;

import android.util.Log;

import com.syrarel.acommon.dto.SilentResponseDto;
import com.syrarel.acommon.ui.BaseActivity;

/**
 * 不提示消息的应答监听器。
 *
 */
public class SilentResponseListener extends BaseResponseListener<SilentResponseDto> {
    private static final String TAG = "SilentResponseListener";

    public SilentResponseListener() {
        // Casting null to BaseActivity selects the Context overload, since bare null also matches
        // the BaseFragment one. With no context, no Activity is tracked, so there is no dialog to
        // hide and no Activity redirect.
        super((BaseActivity) null, false);
    }

    @Override
    protected void processSuccess(SilentResponseDto silentResponseDto) {
    }

    @Override
    protected void processFailure(SilentResponseDto silentResponseDto) {
    }

    @Override
    protected void processError(Exception exception) {
        // Logs the Volley error in place of the base toast.
        Log.e(TAG, "", exception);
    }

    @Override
    protected void processException(Exception exception) {
        // Parse or hook exceptions are logged, unlike the base default, which ignores them.
        Log.e(TAG, "", exception);
    }

    @Override
    protected void onAfterResponse() {
    }
}
