/*
 * Runs when the reminder broadcast arrives. It gets the notification service, picks a builder that
 * suits the platform level, and posts a notification whose tap starts SplashScreen and which
 * removes itself once tapped.
 */
package com.miravex.hitme.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.miravex.hitme.R;
import com.miravex.hitme.SplashScreen;

/**
 * Posts the reminder to play; a tap on it opens the game.
 */
public class AlarmReceiver extends BroadcastReceiver {
    static final String CHANNEL = "reminder";

    @Override
    public void onReceive(Context context, Intent intent) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // From Android O on, a notification needs a channel. Creating one with an id that
            // already exists keeps that single channel, so doing it on every broadcast is allowed.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL, "Reminders", NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, CHANNEL);
        } else {
            builder = new Notification.Builder(context);
        }
        // FLAG_UPDATE_CURRENT keeps a single pending intent for request code 0 and refreshes it
        // instead of adding another.
        PendingIntent open = PendingIntent.getActivity(context, 0, new Intent(context, SplashScreen.class), PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setSmallIcon(R.drawable.icon)
                .setContentTitle("BallsHit")
                .setContentText("Come back and beat your high score!")
                .setContentIntent(open)
                .setAutoCancel(true);
        // The fixed id 1 makes a new reminder replace one that is still shown instead of stacking
        // beside it.
        manager.notify(1, builder.build());
    }
}
