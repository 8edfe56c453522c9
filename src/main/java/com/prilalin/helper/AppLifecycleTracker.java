/*
 * Tracks whether the app has a started activity by counting onActivityStarted and
 * onActivityStopped calls, which requires it to be registered with the Application. Both counters
 * only grow. Their difference is the number of started activities, and a positive difference means
 * the app is in the foreground. canOpenFromAlarm uses the same counters together with the
 * activity's simple class name.
 */
package com.prilalin.helper;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

public class AppLifecycleTracker implements Application.ActivityLifecycleCallbacks {

    /**
     * Example: A starts (1,0), B starts (2,0), A stops (2,1); 2 > 1, so the app counts as being in
     * the foreground.
     */
    private static int stoppedCount, startedCount;

    private static Activity alarmActivity;

    public static boolean isAppInForeground() {
        return startedCount > stoppedCount;
    }

    /**
     * Returns true only for an activity whose simple class name is "AlarmNotification", when
     * alarmActivity is null and starts are at least equal to stops. Equal counts, meaning every
     * activity has stopped, still pass.
     */
    public static boolean canOpenFromAlarm(Activity activity) {
        if(activity.getClass().getSimpleName().equals("AlarmNotification") && alarmActivity != null)
            return false;
        if(startedCount >= stoppedCount) {
            if(activity.getClass().getSimpleName().equals("AlarmNotification") && alarmActivity == null)
                return true;
            return false;
        }
        return false;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        startedCount++;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        stoppedCount++;
    }

    /**
     * The remaining callbacks are not needed for counting and do nothing.
     */
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
