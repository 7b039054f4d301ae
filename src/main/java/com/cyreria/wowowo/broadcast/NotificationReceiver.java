/*
 * Posts the notification carried by the ordered broadcast, unless a receiver earlier in the order
 * has changed the result code away from RESULT_OK.
 */
package com.cyreria.wowowo.broadcast;

import android.app.Activity;
import android.app.Notification;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.core.app.NotificationManagerCompat;

public class NotificationReceiver extends BroadcastReceiver {
    final String TAG = "TAG:" + NotificationReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        // MainActivity's dynamic receiver sets RESULT_CANCELED while that screen is started, so
        // the notification is skipped then.
        if (getResultCode() != Activity.RESULT_OK) {
            Log.d(TAG, "receiver result:" + getResultCode() + " 广播被拦截，无法启动通知");
            return;
        } else {
            Log.d(TAG, "receiver result:" + getResultCode() + " 广播正常接收，启动通知");
        }
        int requestCode = intent.getIntExtra("REQUEST_CODE", 1000);
        Notification dailyNotification = intent.getParcelableExtra("NOTIFICATION");
        // The id comes from REQUEST_CODE, which defaults to 1000, so each new daily notification
        // replaces the previous one that has the same id.
        NotificationManagerCompat.from(context).notify(requestCode, dailyNotification);
    }
}
