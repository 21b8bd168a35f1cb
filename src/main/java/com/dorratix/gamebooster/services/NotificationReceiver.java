/*
 * On each broadcast it makes sure the "booster" channel exists on Android O and later. It then
 * posts one auto-cancelling notification whose tap opens MainActivity.
 */
package com.dorratix.gamebooster.services;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.dorratix.gamebooster.MainActivity;
import com.dorratix.gamebooster.R;

/**
 * Posts notification 999, which reopens the home screen, when the app is left with "notification"
 * on. MainActivity cancels it at its next launch.
 */
public class NotificationReceiver extends BroadcastReceiver {

    private static final String CHANNEL = "booster";

    @Override
    public void onReceive(Context context, Intent intent) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel whose id already exists still leaves a single channel, so this
            // may run on every broadcast.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL, context.getString(R.string.app_name),
                    NotificationManager.IMPORTANCE_DEFAULT));
        }
        // Request code 0 and a plain intent give the same PendingIntent each time; FLAG_IMMUTABLE
        // stops the tap target from being changed.
        PendingIntent open = PendingIntent.getActivity(context, 0, new Intent(context, MainActivity.class),
                PendingIntent.FLAG_IMMUTABLE);
        // A fixed id means a second broadcast replaces the notification already shown instead of
        // adding another.
        manager.notify(999, new NotificationCompat.Builder(context, CHANNEL)
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(context.getString(R.string.title_notification_text))
                .setContentIntent(open)
                .setAutoCancel(true)
                .build());
    }
}
