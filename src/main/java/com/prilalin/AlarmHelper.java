package com.prilalin;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.prilalin.helper.AlarmReceiver;
import com.prilalin.prefs.PrefsManager;

import java.util.Calendar;

public class AlarmHelper {

    /**
     * Serves as both the PendingIntent request code and the alarm_id extra. cancelAlarm must
     * receive the same id to match the scheduled alarm.
     */
    public static int defaultAlarmId = 1010;

    public static String appName = "4 Qul Shareef";
    public static String shareMessage = appName + " \nDownload Free Now\n" + "https://play.google.com/store/apps/details?id=com.prilalin";

    public static String marketUrl = "market://details?id=com.prilalin";
    public static String webStoreUrl = "http://play.google.com/store/apps/details?id=com.prilalin";
    public static String developerUrl = "https://play.google.com/store/apps/developer?id=Sample+Studio";


    /**
     * Shared with SettingsActivity, which arms and clears it around qari spinner callbacks.
     */
    public static boolean suppressQariCallback = false;
    public static String selectedQariName = "", selectedTranslation = "";
    public static String appTitle = "4 Qul Shareef";
    public static String subtitle = "Recite 4 Qul";
    public static String currentSurahName = "";
    /**
     * 0 matches none of the theme constants below.
     */
    public static int themeId = 0;
    public static boolean nextWhilePaused = false, playbackPaused = false, previousWhilePaused = false;

    /**
     * @return The next occurrence of the given time (HH:MM AM/PM) from now.
     * If that time has already passed today, the same time tomorrow is returned.
     */
    public static Calendar nextOccurrence(int hour, int minute, int am_pm) {
        Calendar now = Calendar.getInstance();
        // Calendar.HOUR is the 12-hour field (0–11) and is paired with AM_PM (0 = AM, 1 = PM). So
        // (6, 0, 0) means 6:00 AM today.
        now.set(Calendar.HOUR, hour);
        now.set(Calendar.MINUTE, minute);
        now.set(Calendar.SECOND, 0);
        now.set(Calendar.MILLISECOND, 0);
        now.set(Calendar.AM_PM, am_pm);

        // if time has already passed today, schedule for tomorrow
        if (System.currentTimeMillis() > now.getTimeInMillis()) {
            // Adds exactly 24 h in ms. At 7:15 AM, a 6:00 AM target moves to 6:00 AM tomorrow.
            now.setTimeInMillis(now.getTimeInMillis() + AlarmManager.INTERVAL_DAY);
        }
        return now;
    }

    /**
     * Cancels the existing alarm and schedules it again if daily notifications are enabled.
     */
    public static void rescheduleDailyAlarm(Context context) {
        boolean isDaily = PrefsManager.getInstance(context).getBoolean("is_daily", true);

        // Always cancel existing alarm first
        cancelAlarm(context, AlarmHelper.defaultAlarmId);

        if (isDaily) {
            // Use 6:00 AM as default daily alarm time
            Calendar cal = nextOccurrence(6, 0, 0);
            // First fires at the next 6:00 AM, then repeats at the interval set in
            // scheduleDailyAlarm.
            scheduleDailyAlarm(context, AlarmHelper.defaultAlarmId, cal);
        }
    }

    /**
     * Cancels a scheduled alarm.
     */
    public static void cancelAlarm(Context context, int id) {
        // Must build the same intent as scheduleDailyAlarm. PendingIntent matching compares
        // component, action and request code, but not extras.
        Intent intent = new Intent(context, AlarmReceiver.class);
        intent.putExtra("alarm_id", id);
        intent.setAction("4_Qul_Shareef_alarm");
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(pendingIntent);
        // Cancels the PendingIntent itself as well as the AlarmManager entry.
        pendingIntent.cancel();
    }

    /**
     * Schedules an alarm that repeats every day using setRepeating.
     */
    public static void scheduleDailyAlarm(Context context, int id, Calendar cal) {
        Intent intent = new Intent(context, AlarmReceiver.class);
        intent.putExtra("alarm_id", id);
        intent.setAction("4_Qul_Shareef_alarm");
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // RTC_WAKEUP fires at wall-clock time and wakes the device. The interval is INTERVAL_DAY =
        // 86,400,000 ms.
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pendingIntent);
    }

    /**
     * Opens the Google Play Store listing for an app.
     */
    public static void openStoreListing(Context context, String packageName) {
        String marketUri = "market://details?id=" + packageName;
        String webUri = "http://play.google.com/store/apps/details?id=" + packageName;
        try {
            // Tries the market: scheme first. ActivityNotFoundException means no app handles it,
            // so the web listing is opened instead.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(marketUri)));
        } catch (ActivityNotFoundException anf) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(webUri)));
        }
    }

    // ======= Theme IDs =======
    public static final int KAFIRON = 109;
    public static final int IKHLAS_SHAREEF = 112;
    public static final int FALAQ_SHAREEF = 113;
    public static final int NAS_SHAREEF = 114;

}
