/*
 * Receives forwarded activity results: request code, result code and returned Intent.
 */
package com.syrarel.yuetu.platform;

import android.content.Intent;

public interface ILifecycleListener {

    void onActivityResult(int requestCode, int resultCode, Intent data);

}
