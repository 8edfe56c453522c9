/*
 * Posts a notification for the daily alarm broadcast, but only when AppLifecycleTracker reports
 * that no activity is started. onReceive first stores the context in a field, because
 * showDailyAlarm and showNotification both read it. On Android O and later it then registers the
 * notification channel before posting. Tapping the notification opens AlarmNotification with the
 * extra alarm_type=alarm_daily. The title and text come from AlarmHelper, and the alarm id serves
 * as both the notification id and the PendingIntent request code.
 */
package com.prilalin.helper;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.prilalin.AlarmHelper;
import com.prilalin.AlarmNotification;
import com.prilalin.R;

//Called when Daily alarm alerts users
public class AlarmReceiver extends BroadcastReceiver {

    /**
     * Set at the start of each onReceive; the helper methods rely on it being assigned first.
     */
    Context context;

    private void showDailyAlarm(int id) {
        Intent intent = new Intent(context, AlarmNotification.class);
        intent.putExtra("alarm_type", "alarm_daily");
        showNotification(intent, id, AlarmHelper.appTitle, AlarmHelper.subtitle);
    }

    /**
     * The channel id must match the one given to NotificationCompat.Builder. Calling this for
     * every alarm is allowed, because creating an existing channel again only updates its name and
     * description.
     */
    private void createNotificationChannel(Context context) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationChannel mChannel = new NotificationChannel("4_Qul_Shareef_channel", "4_Qul_Shareef Alarm", NotificationManager.IMPORTANCE_DEFAULT);
        mChannel.setDescription("4_Qul_Shareef Alarm");
        mChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
        if (notificationManager != null)
            notificationManager.createNotificationChannel(mChannel);
    }

    private void showNotification(Intent act, int id, String title, String message) {

        Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // NEW_TASK lets the activity start from the notification outside any existing task;
        // EXCLUDE_FROM_RECENTS keeps it off the recent-apps list.
        act.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        act.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        // ONE_SHOT allows the intent to fire once. UPDATE_CURRENT replaces the extras of a pending
        // intent that already has the same request code.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, id, act, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, "4_Qul_Shareef_channel");
        mBuilder.setContentTitle(title);
        mBuilder.setContentText(message);
        mBuilder.setSmallIcon(R.mipmap.ic_launcher);
        // The later setSmallIcon call wins, so the status bar shows ic_stat_onesignal_default.
        mBuilder.setSmallIcon(R.drawable.ic_stat_onesignal_default);
        mBuilder.setSound(alarmSound);
        // The notification is removed once it is tapped.
        mBuilder.setAutoCancel(true);
        mBuilder.setContentIntent(pendingIntent);

        Notification notification = mBuilder.build();
        NotificationManager mNotifyMgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Posting again with the same id replaces the earlier notification.
        if (mNotifyMgr != null)
            mNotifyMgr.notify(id, notification);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        this.context = context;
        if(!AppLifecycleTracker.isAppInForeground()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                createNotificationChannel(context);
            showDailyAlarm(AlarmHelper.defaultAlarmId);
        }
    }
}
