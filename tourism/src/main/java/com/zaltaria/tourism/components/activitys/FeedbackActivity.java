/*
 * Lets the user type feedback and send it through FeedbackManager with the navigation bar's send
 * item, filling the request with the application user's login id, cid and session id. Success
 * shows a toast and closes the screen a second later; failure only shows a toast and keeps the
 * text.
 */
package com.zaltaria.tourism.components.activitys;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;

import com.zaltaria.tourism.R;
import com.zaltaria.tourism.YuetuApplication;
import com.zaltaria.tourism.components.item.NavigationItem;
import com.zaltaria.tourism.network.apis.user.FeedbackManager;
import com.zaltaria.tourism.network.interfaces.ManagerCallResult;
import com.zaltaria.tourism.network.proxy.VVBaseAPIManager;
import com.zaltaria.tourism.utils.MessageUtil;

public class FeedbackActivity extends BackNavigationActivity {

    private EditText editText;
    @Override
    public void viewDidLoad(View bindingView, Bundle savedInstanceState) {
        super.viewDidLoad(bindingView, savedInstanceState);

        editText = (EditText)findViewById(R.id.input);

        addRightItems(new NavigationItem(getString(R.string.send), new NavigationItem.NavigationAction() {
            @Override
            public void OnClickItem(NavigationItem navigationItem) {

                // isEmpty checks only for zero length, so text made only of spaces is still sent.
                if (editText.getText().toString().isEmpty()) {
                    MessageUtil.showToast(getString(R.string.feedback_empty_dialog));
                }else{
                    feedbackManager.tel = YuetuApplication.getInstance().user.getLoginId();
                    feedbackManager.cid = YuetuApplication.getInstance().user.getCid();
                    feedbackManager.sessionId = YuetuApplication.getInstance().user.getSessionId();
                    feedbackManager.content = editText.getText().toString();
                    feedbackManager.loadData();
                }
            }
        }));
    }

    private FeedbackManager feedbackManager = new FeedbackManager(new ManagerCallResult() {
        @Override
        public void managerCallSuccess(VVBaseAPIManager manager) {
            MessageUtil.showToast(getString(R.string.feedback_success));

            // pressBack(0) runs 1000 ms after the success toast is shown, and pops with request
            // code 0.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    pressBack(0);
                }
            }, 1000);
        }

        @Override
        public void managerCallFailure(VVBaseAPIManager manager) {
            // The typed text stays in the field, so the user can tap send again.
            MessageUtil.showToast(getString(R.string.feedback_fail));
        }
    });

    @Override
    public void pressBack(int requestCode) {
        super.pressBack(requestCode);
        // Closes with no result data, passing requestCode through to pop.
        pop(null, requestCode);
    }

    @Override
    public String title() {
        return getString(R.string.feedback);
    }

    @Override
    public int contentView() {
        return R.layout.activity_feedback;
    }
}
