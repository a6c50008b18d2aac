/*
 * Reschedules the weekly alarm after boot, since AlarmManager alarms are cleared when the device
 * restarts.
 */
package com.callerio.jaehyun.wallpaper.alarm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class DeviceBootReceiver extends BroadcastReceiver {
    private final String TAG = getClass().getName();

    @Override
    public void onReceive(Context context, Intent intent) {
        AlarmUtil.getInstance().startAlarm(context);
    }
}
