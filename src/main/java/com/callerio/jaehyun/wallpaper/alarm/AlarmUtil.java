/*
 * Schedules the weekly alarm that triggers AlarmReceiver, unless a matching one is already
 * registered. The lazily created singleton is used by DeviceBootReceiver, and startAlarm can be
 * called repeatedly because the existence check skips rescheduling.
 */
package com.callerio.jaehyun.wallpaper.alarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.callerio.jaehyun.wallpaper.util.LogDebug;

import java.util.Calendar;

public class AlarmUtil {
    private final String TAG = getClass().getName();
    /**
     * The existence check and the scheduling call must use the same request code for the check to
     * find the scheduled alarm.
     */
    private int ALARM_CODE = 1;
    private static AlarmUtil instance;

    public static AlarmUtil getInstance() {
        if (instance == null) {
            instance = new AlarmUtil();
        }
        return instance;
    }

    public void startAlarm(Context context) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, AlarmReceiver.class);

        // FLAG_NO_CREATE returns null instead of creating, so a non-null result means a matching
        // pending intent already exists.
        boolean isActivated = PendingIntent.getBroadcast(context, ALARM_CODE, intent, PendingIntent.FLAG_NO_CREATE) != null;
        if (!isActivated) {
            LogDebug.i(TAG, "alarm not activated");
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, ALARM_CODE, intent, PendingIntent.FLAG_CANCEL_CURRENT);

            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(System.currentTimeMillis());
            // This selects Saturday 20:00 of the current week. The time can already be past, for
            // example when run on a Sunday, and AlarmManager then fires straight away.
            calendar.set(Calendar.DAY_OF_WEEK, Calendar.SATURDAY);
            calendar.set(Calendar.HOUR_OF_DAY, 20);
            calendar.set(Calendar.MINUTE, 0);

            // Inexact repeating lets the system batch delivery, so the alarm fires near 20:00 each
            // week rather than exactly at it.
            alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY * 7, pendingIntent);
        } else {
            LogDebug.i(TAG, "alarm activated");
        }
    }
}
