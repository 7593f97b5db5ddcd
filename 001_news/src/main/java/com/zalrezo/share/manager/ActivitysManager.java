/*
 * Singleton registry of live activities, fed by BaseActivity's create and destroy callbacks.
 */
package com.zalrezo.share.manager;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 管理打开的 Activity
 */
public class ActivitysManager {
    private static final ActivitysManager sInstance = new ActivitysManager();
    /**
     * Not synchronized; the activity lifecycle callbacks that change it run on the main thread.
     */
    private final List<Activity> mActivities = new ArrayList<>();

    public static ActivitysManager getActivitysManager() {
        return sInstance;
    }

    public void addActivity(Activity activity) {
        mActivities.add(activity);
    }

    public void removeActivity(Activity activity) {
        mActivities.remove(activity);
    }

    public void finishAllActivity() {
        // Iterates a copy so removals from onDestroy cannot change the list being walked; entries
        // leave only as each activity is destroyed.
        for (Activity activity : new ArrayList<>(mActivities)) {
            activity.finish();
        }
    }
}
