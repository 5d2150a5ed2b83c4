/*
 * Turns the three share outcomes into toast messages, taking each text from the string resources
 * of the Activity given at construction; the object passed to success or failure is not used.
 */
package com.syrarel.yuetu.ui.share;

import android.app.Activity;

import com.syrarel.acommon.kits.MessageKit;
import com.syrarel.yuetu.AppConst;
import com.syrarel.yuetu.R;
import com.syrarel.yuetu.platform.IShareListener;

public class ShareCallback implements AppConst, IShareListener {
    private Activity parent;

    public ShareCallback(Activity parent) {
        this.parent = parent;
    }

    @Override
    public void success(Object obj) {
        MessageKit.showToast(parent.getString(R.string.msg_share_success));
    }

    @Override
    public void failure(Object obj) {
        MessageKit.showToast(parent.getString(R.string.msg_share_failure));
    }

    @Override
    public void cancel() {
        MessageKit.showToast(parent.getString(R.string.msg_share_cancel));
    }
}
