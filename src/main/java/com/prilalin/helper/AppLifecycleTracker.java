package com.prilalin.helper;

import android.app.Activity;
import android.app.Application;

public abstract class AppLifecycleTracker implements Application.ActivityLifecycleCallbacks {

    private static int stoppedCount, startedCount;

    private static Activity alarmActivity;

    public static boolean isAppInForeground() {
        // The app counts as in the foreground when more activities have started than have stopped,
        // for example 3 started and 2 stopped.
        return startedCount > stoppedCount;
    }

    /**
     * Returns true only for an AlarmNotification activity when alarmActivity is null and started
     * is at least stopped. The class is matched by its simple name, so renaming it changes the
     * result.
     */
    public static boolean isAlarmSuppressed(Activity activity) {
        if(activity.getClass().getSimpleName().equals("AlarmNotification") && alarmActivity != null)
            return false;
        if(startedCount >= stoppedCount) {
            if(activity.getClass().getSimpleName().equals("AlarmNotification") && alarmActivity == null)
                return true;
            return false;
        }
        return false;
    }
}
