/*
 * Tests the daily reminder from end to end: the alarm scheduled on first start, the notification
 * posted when it fires, and the screens its tap opens. The shadow alarm and notification managers
 * show what the app registered. Firing is done by sending the scheduled PendingIntent. Whether the
 * app counts as away rests on the lifecycle counters that reset clears.
 */
package com.prilalin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.prilalin.helper.AlarmReceiver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.Calendar;

/** Job 8: the daily reminder's alarm, its notification while the app is away, and its tap. */
@RunWith(RobolectricTestRunner.class)
public class ReminderTest {

    private ShadowAlarmManager alarms;
    private ShadowNotificationManager notifications;

    @Before
    public void setUp() throws Exception {
        AppHost.reset();
        alarms = shadowOf((AlarmManager) AppHost.app().getSystemService(Context.ALARM_SERVICE));
        notifications = shadowOf((NotificationManager) AppHost.app().getSystemService(Context.NOTIFICATION_SERVICE));
    }

    @Test
    public void firstStartSchedulesOneAlarmAtTheNextSixAm() throws Exception {
        AppHost.startApp();
        // getNextScheduledAlarm removes the alarm it returns, so the later null means that nothing
        // new was scheduled.
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
        long now = System.currentTimeMillis();
        // The trigger must fall within the next day, so it is the coming 6:00, not one already
        // past or a day later.
        assertTrue(alarm.getTriggerAtMs() > now && alarm.getTriggerAtMs() <= now + AlarmManager.INTERVAL_DAY);
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.getTriggerAtMs());
        assertEquals(6, at.get(Calendar.HOUR_OF_DAY));
        // None of the three parts can be negative, so a zero sum means minute, second and
        // millisecond are all zero.
        assertEquals(0, at.get(Calendar.MINUTE) + at.get(Calendar.SECOND) + at.get(Calendar.MILLISECOND));
        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(AlarmReceiver.class.getName(), fired.getComponent().getClassName());
        assertEquals("4_Qul_Shareef_alarm", fired.getAction());

        // A later start leaves the schedule alone, even if the alarm was cleared meanwhile.
        AlarmHelper.cancelAlarm(AppHost.app(), AlarmHelper.defaultAlarmId);
        AppHost.startApp();
        assertNull(alarms.getNextScheduledAlarm());
    }

    @Test
    public void alarmNotifiesOnlyWhileTheAppIsAwayAndItsTapOpensTheApp() throws Exception {
        ActivityController<MainActivity> main = AppHost.startApp();
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        // Sending the PendingIntent delivers the alarm's broadcast. With the main screen resumed,
        // no notification may follow.
        alarm.operation.send();
        AppHost.idle(0);
        assertEquals(0, notifications.size());

        // Leave the main screen: every screen of the app is stopped.
        main.pause().stop();
        alarm.operation.send();
        AppHost.idle(0);
        assertEquals(1, notifications.size());
        Notification shown = notifications.getAllNotifications().get(0);
        assertEquals("4_Qul_Shareef_channel", shown.getChannelId());
        // The channel must exist on the manager, not only be named on the notification.
        assertNotNull(((NotificationManager) AppHost.app().getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotificationChannel("4_Qul_Shareef_channel"));
        assertEquals(AlarmHelper.appTitle, shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(AlarmHelper.subtitle, shown.extras.getString(Notification.EXTRA_TEXT));

        // Earlier starts are cleared so the next intent is the one the tap causes.
        shadowOf(AppHost.app()).clearNextStartedActivities();
        shown.contentIntent.send();
        AppHost.idle(0);
        // The tap opens AlarmNotification, which finishes at once and starts the splash.
        AlarmNotification tapped = AppHost.follow(AlarmNotification.class);
        assertTrue(tapped.isFinishing());
        AppHost.follow(SplashActivity.class);
    }
}
