/*
 * Periodic WorkManager job that builds a notification that opens the splash screen. It sends the
 * notification out as an ordered broadcast instead of posting it directly, so a receiver earlier
 * in the order can suppress it.
 */
package com.cyreria.wowowo.background.daily_notify_worker;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.cyreria.library_base.base_util.NotificationUtil;
import com.cyreria.wowowo.business.splash.SplashAc;

public class DailyNotifyWorker extends Worker {

    Context mContext;

    public DailyNotifyWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
        this.mContext = context;
    }

    @NonNull
    @Override
    public Result doWork() {
        // Tapping the notification launches SplashAc through this PendingIntent.
        Intent dailyMainIntent = SplashAc.newIntent(mContext);
        PendingIntent dailyPendingIntent = PendingIntent.getActivity(mContext, 0
                , dailyMainIntent, 0);
        final Notification dailyNotification = NotificationUtil.makeNotification("快打开App查看吧", getApplicationContext()
                , dailyPendingIntent);
        Intent intent = new Intent("com.cyreria.wowowo.SHOW_NOTIFICATION")
                .putExtra("REQUEST_CODE", 1000)
                .putExtra("NOTIFICATION", dailyNotification);
        // The permission limits delivery to receivers that hold it, and ordering lets
        // MainActivity's priority-1 receiver act before the receiver that posts the notification.
        mContext.sendOrderedBroadcast(intent,"com.cyreria.wowowo.PRIVATE");
        // Reports success whether or not a notification is eventually shown.
        return Result.success();
    }
}
