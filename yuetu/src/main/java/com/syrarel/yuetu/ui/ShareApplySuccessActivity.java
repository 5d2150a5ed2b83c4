/*
 * Confirmation screen after a successful sign-up, with a way back to the main screen or on to the
 * user's share list.
 */
package com.syrarel.yuetu.ui;

import android.content.Intent;

import com.syrarel.acommon.kits.ApplicationKit;
import com.syrarel.yuetu.AppConst;
import com.syrarel.yuetu.R;

public class ShareApplySuccessActivity extends BaseCanBackActivity  implements AppConst{


    @Override
    public int getLayoutId() {
        return R.layout.activity_share_apply_success;
    }


    @Override
    protected void onCreateDone() {
        super.onCreateDone();
        setOnClickListener(R.id.btn_my_resource);
        setOnClickListener(R.id.tv_back);
    }

    @Override
    protected void doClickEvent(int id) {
        super.doClickEvent(id);
        switch (id){
            case R.id.tv_back:
                // Returns to the screen identified by the main layout id.
                ApplicationKit.backToScreen(R.layout.activity_main);
                break;
            case R.id.btn_my_resource:
                // Closes this screen and opens the share list, passing the rb_join radio id as its
                // default selection.
                this.finish();
                Intent intent = new Intent(this,MyShareListActivity.class);
                intent.putExtra("param_default_radio",R.id.rb_join);
                startActivity(intent);
                break;

        }
    }
}
