/*
 * Posts a notification when the weekly alarm fires, built from the "notification" preference that
 * ConfigFetcher stores. The stored value is split on "@@" into title, text and link. Tapping opens
 * the link when it contains "http" and otherwise opens StartScreen. Nothing is shown while the
 * preference is empty.
 */
package com.callerio.jaehyun.wallpaper.alarm;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.callerio.jaehyun.wallpaper.R;
import com.callerio.jaehyun.wallpaper.ui.activity.StartScreen;
import com.callerio.jaehyun.wallpaper.util.LogDebug;
import com.callerio.jaehyun.wallpaper.util.SharedPreferenceFactory;

public class AlarmReceiver extends BroadcastReceiver {
    private final String TAG = getClass().getName();

    @Override
    public void onReceive(Context context, Intent intent) {
        LogDebug.i(TAG, "AlarmReceiver");
        // With the "" default, no notification appears until a config has been fetched and saved.
        String notification = SharedPreferenceFactory.getInstance().getString("notification", "");
        LogDebug.i(TAG, "AlarmReceiver " + notification);
        if (notification.length() > 0) {
            // Example: "Sale@@Check this@@" splits into a length of 2, because split drops
            // trailing empty strings, so the title is "Sale", the text is "Check this" and the
            // link is empty.
            String notices[] = notification.split("@@");
            // A notice stored without its text or link parts shows those as empty.
            showNotification(context, 1, notices[0], notices.length > 1 ? notices[1] : "", notices.length > 2 ? notices[2] : "");
        }
    }


    private void showNotification(Context context, int id, String title, String contentMsg, String url) {
        LogDebug.d(TAG, "showNotification: " + title + " " + contentMsg + " " + url);
        Intent intent = new Intent(context, StartScreen.class);
        Intent intentSub;
        // A URL containing "http" anywhere is treated as a web link; anything else falls back to
        // opening StartScreen.
        if (url != null && url.length() > 0 && url.contains("http")) {
            intentSub = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        } else {
            intentSub = intent;
        }

        // With request code 0 and FLAG_UPDATE_CURRENT, an existing matching pending intent is
        // reused and its extras are updated, rather than a new one being created.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intentSub, PendingIntent.FLAG_UPDATE_CURRENT);

        String channelId = "alarm";
        String channelName = "channel";
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from Android O onward; creating one again with the same id does not
        // duplicate it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(channel);
        }

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId);

        builder.setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(title)
                .setContentText(contentMsg)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true);

        // onReceive always passes id 1, so each new alarm replaces the previous notification
        // instead of adding another.
        notificationManager.notify(id, builder.build());
        LogDebug.i(TAG, "test_reminder");
    }

}
