/*
 * Builds an activity screen from the fixed second_activity layout plus two optional parts: after
 * the parent's create step, the title layout and then the content layout are inflated and
 * appended, in that order, to the LinearLayout v_root_view, each only when its getter returns
 * something other than NO_LAYOUT.
 */
package com.syrarel.acommon.ui;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;

import com.syrarel.acommon.R;

public class BaseSecondActivity extends BaseActivity {

  /**
   * Returned by both getters by default, meaning that part is not added.
   */
  public static int NO_LAYOUT = -1;

  protected LinearLayout mRootView;
  protected View mTitleLayout;
  protected View mContentView;

  public int getTitleLayoutId() {
    return NO_LAYOUT;
  }

  public int getContentLayoutId() {
    return NO_LAYOUT;
  }

  @Override
  public int getLayoutId() {
    return R.layout.second_activity;
  }

  @Override
  protected void doCreateEvent(Bundle savedInstanceState) {
    super.doCreateEvent(savedInstanceState);

    mRootView = (LinearLayout) findViewById(R.id.v_root_view);

    if (getTitleLayoutId() != NO_LAYOUT ) {
      mTitleLayout = getLayoutInflater().inflate(getTitleLayoutId(), null);
      // The title fills the width and wraps its height, while the content added below is given
      // match_parent in both directions.
      mRootView.addView(mTitleLayout, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    if (getContentLayoutId() != NO_LAYOUT) {
      mContentView = getLayoutInflater().inflate(getContentLayoutId(), null);
      mRootView.addView(mContentView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }
  }
}
