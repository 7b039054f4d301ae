/*
 * Builds high-priority notifications on a single channel, creating that channel first on Android O
 * and later. makeNotificationAndShow posts the result under a fixed id, while makeNotification
 * adds tap-dismiss and default vibration and returns the notification without posting it.
 */
package com.cyreria.library_base.base_util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.cyreria.library_base.R;
import com.cyreria.library_base.constant.NotificationConstants;

public class NotificationUtil {

    /**
     * 制作和显示通知,通知id为1000
     */
    public static void makeNotificationAndShow(String mContent, Context context, PendingIntent activityIntent) {
        CharSequence name;
        String description;
        int importance;
        // Channels exist only on O and later. Recreating a channel that already exists does not
        // change the importance the user or system has already set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            name = NotificationConstants.VERBOSE_NOTIFICATION_CHANNEL_NAME;
            description = NotificationConstants.VERBOSE_NOTIFICATION_CHANNEL_DESCRIPTION;
            importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel channel = new NotificationChannel(NotificationConstants.CHANNEL_ID, name, importance);
            channel.setDescription(description);
            NotificationManager notificationManager = (NotificationManager)
                    context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(channel);
            }
        }

        // Below O the channel id is ignored, and PRIORITY_HIGH controls how prominently the
        // notification appears.
        NotificationCompat.Builder builder =
                new NotificationCompat.Builder(context, NotificationConstants.CHANNEL_ID)
                        .setSmallIcon(R.mipmap.logo_round)
                        .setContentTitle(NotificationConstants.NOTIFICATION_TITLE)
                        .setContentText(mContent)
                        .setPriority(NotificationCompat.PRIORITY_HIGH);

        //设置通知跳转页面
        if (activityIntent != null)
            builder.setContentIntent(activityIntent);

        // Show the notification
        NotificationManagerCompat.from(context).notify(NotificationConstants.NOTIFICATION_ID, builder.build());
    }

    /**
     * 返回一个Notification
     */
    public static Notification makeNotification(String mContent, Context context, PendingIntent activityIntent) {
        CharSequence name;
        String description;
        int importance;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            name = NotificationConstants.VERBOSE_NOTIFICATION_CHANNEL_NAME;
            description = NotificationConstants.VERBOSE_NOTIFICATION_CHANNEL_DESCRIPTION;
            importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel channel = new NotificationChannel(NotificationConstants.CHANNEL_ID, name, importance);
            channel.setDescription(description);
            NotificationManager notificationManager = (NotificationManager)
                    context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(channel);
            }
        }

        // setAutoCancel removes the notification when it is tapped, and DEFAULT_VIBRATE uses the
        // system vibration pattern.
        NotificationCompat.Builder builder =
                new NotificationCompat.Builder(context, NotificationConstants.CHANNEL_ID)
                        .setSmallIcon(R.mipmap.logo_round)
                        .setContentTitle(NotificationConstants.NOTIFICATION_TITLE)
                        .setContentText(mContent)
                        .setPriority(NotificationCompat.PRIORITY_HIGH)
                        .setAutoCancel(true)
                        .setDefaults(NotificationCompat.DEFAULT_VIBRATE);

        //设置通知跳转页面
        if (activityIntent != null)
            builder.setContentIntent(activityIntent);

        // Nothing is posted here; the caller chooses the id and posts the notification.
        return builder.build();
    }
}
