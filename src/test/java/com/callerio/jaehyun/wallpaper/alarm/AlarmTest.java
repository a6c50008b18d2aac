/*
 * Checks the weekly alarm that the app arms and the notification the alarm posts. Robolectric's
 * shadows of AlarmManager and NotificationManager show what was scheduled and posted without
 * waiting for real time. fire stores a notice, arms the alarm and sends its PendingIntent by hand,
 * the same way the system would on trigger.
 */
package com.callerio.jaehyun.wallpaper.alarm;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.callerio.jaehyun.wallpaper.AppTestSupport;
import com.callerio.jaehyun.wallpaper.ui.activity.StartScreen;
import com.callerio.jaehyun.wallpaper.util.SharedPreferenceFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AlarmTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Every alarm currently scheduled on the shadow AlarmManager.
     */
    private List<ScheduledAlarm> alarms() {
        return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
    }

    @Test
    public void startArmsOneWeeklyAlarmForSaturdayEveningOnce() {
        AppTestSupport.startApp();
        assertEquals(1, alarms().size());
        ScheduledAlarm alarm = alarms().get(0);
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        // A weekly repeat: 86,400,000 ms times 7 is 604,800,000 ms.
        assertEquals(AlarmManager.INTERVAL_DAY * 7, alarm.getIntervalMs());
        // The PendingIntent's saved intent must name AlarmReceiver as its target.
        assertEquals(AlarmReceiver.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.getTriggerAtMs());
        // The first trigger is checked in the default time zone: Saturday, 20:00 exactly.
        assertEquals(Calendar.SATURDAY, at.get(Calendar.DAY_OF_WEEK));
        assertEquals(20, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(0, at.get(Calendar.MINUTE));

        // startApp clears AlarmUtil's singleton in between, so the check for an already armed
        // alarm cannot rely on that instance's fields; assertSame shows that the alarm was kept,
        // not replaced.
        AppTestSupport.startApp();
        assertEquals(1, alarms().size());
        assertSame(alarm, alarms().get(0));
    }

    @Test
    public void bootArmsTheAlarm() {
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // Idling the main looper delivers the broadcast to the registered boot receiver.
        shadowOf(getMainLooper()).idle();
        assertEquals(1, alarms().size());
    }

    /** Fires the armed alarm and returns the notification it posted, if any. */
    private Notification fire(String notice) throws Exception {
        // The notice format, as these tests use it, is title, text and an optional link joined by
        // "@@".
        SharedPreferenceFactory.getInstance().putString("notification", notice);
        // Arms the alarm directly, then fires its PendingIntent without waiting for the trigger
        // time.
        AlarmUtil.getInstance().startAlarm(app);
        alarms().get(0).operation.send();
        shadowOf(getMainLooper()).idle();
        // The alarm posts under notification id 1; the shadow returns null when nothing was posted
        // there.
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1);
    }

    @Test
    public void alarmPostsTheStoredNoticeOpeningItsUrlOrTheApp() throws Exception {
        // Title and text come from the first two parts, and tapping opens the third part with
        // ACTION_VIEW.
        Notification notification = fire("Hello@@New wallpapers@@https://example.com/new");
        assertEquals("Hello", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("New wallpapers", notification.extras.getString(Notification.EXTRA_TEXT));
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(Intent.ACTION_VIEW, tap.getAction());
        assertEquals(Uri.parse("https://example.com/new"), tap.getData());

        // A link part of "none" makes a tap open StartScreen instead of a URL.
        notification = fire("Hello@@New wallpapers@@none");
        assertEquals(StartScreen.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());

        // A notice stored without its link part opens the app too.
        notification = fire("Hello@@New wallpapers");
        assertEquals("New wallpapers", notification.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(StartScreen.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void alarmWithNoStoredNoticePostsNothing() throws Exception {
        // An empty notice posts nothing, so the lookup under id 1 returns null.
        assertNull(fire(""));
    }
}
