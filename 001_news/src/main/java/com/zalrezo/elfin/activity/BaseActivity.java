/*
 * Base activity that registers each instance with ActivitysManager on creation and removes it on
 * destruction, so finishAllActivity can reach every open screen.
 */
package com.zalrezo.elfin.activity;

import android.app.Activity;
import android.os.Bundle;

import com.zalrezo.share.manager.ActivitysManager;

public class BaseActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivitysManager.getActivitysManager().addActivity(this);
    }

    @Override
    protected void onDestroy() {
        // Removed before super.onDestroy so the manager drops the activity as it is torn down.
        ActivitysManager.getActivitysManager().removeActivity(this);
        super.onDestroy();
    }
}
