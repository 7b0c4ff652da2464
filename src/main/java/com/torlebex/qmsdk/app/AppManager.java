/*
 * Activities join the list in onActivityCreated and leave in onActivityDestroyed. The synchronized
 * methods guard both the list and coldStart. The first removal that empties the list turns
 * coldStart false for good on that instance.
 */
package com.torlebex.qmsdk.app;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * The stack of the app's live activities, oldest first, kept from the activity life-cycle callbacks.
 */
public class AppManager implements Application.ActivityLifecycleCallbacks {

    /**
     * Created eagerly, so getInstance never returns null. Before init this instance is registered
     * with nothing and tracks no activity.
     */
    private static AppManager instance = new AppManager();

    private final List<Activity> activities = new ArrayList<>();
    private boolean coldStart = true;

    public static AppManager getInstance() {
        return instance;
    }

    /** Starts tracking the application's activities afresh. */
    public static void init(Application application) {
        // A fresh instance starts with an empty list and coldStart true; getInstance returns it
        // from then on.
        instance = new AppManager();
        application.registerActivityLifecycleCallbacks(instance);
    }

    public synchronized boolean containsActivity(Class<?> activityClass) {
        for (Activity activity : activities) {
            // Exact class match; a subclass does not count.
            if (activity.getClass() == activityClass) {
                return true;
            }
        }
        return false;
    }

    /** The live activities that are not finishing. */
    public synchronized int getActivityCount() {
        int count = 0;
        for (Activity activity : activities) {
            // Activities that are finishing but not yet destroyed are still in the list, so they
            // are skipped here.
            count += activity.isFinishing() ? 0 : 1;
        }
        return count;
    }

    /** Finishes every live activity of that class. */
    public void finishActivity(Class<?> activityClass) {
        List<Activity> found = new ArrayList<>();
        // Matches are copied under the lock and finished after it. No lock is held while calling
        // into the activities, and the list is not walked while they finish.
        synchronized (this) {
            for (Activity activity : activities) {
                if (activity.getClass() == activityClass) {
                    found.add(activity);
                }
            }
        }
        for (Activity activity : found) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    /** True until the app has been closed down to no activity once; a launch after that is warm. */
    public synchronized boolean isColdStart() {
        return coldStart;
    }

    @Override
    public synchronized void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        activities.add(activity);
    }

    @Override
    public synchronized void onActivityDestroyed(Activity activity) {
        // remove is false for an activity that was never tracked, so such an activity cannot flip
        // the flag. Example: A and B are created; destroying B leaves [A]; destroying A empties
        // the list, so coldStart becomes false.
        if (activities.remove(activity) && activities.isEmpty()) {
            coldStart = false;
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
