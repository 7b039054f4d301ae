/*
 * Tests the daily notification path. DailyNotifyWorker is built directly with hand-made
 * WorkerParameters, doWork is called, and the test reads what NotificationManager holds under id
 * 1000. The AndroidOrderedBroadcast shadow, enabled for the class by @Config, changes the
 * two-argument sendOrderedBroadcast so the broadcast starts with RESULT_OK. The last test follows
 * MainActivity's scheduling through WorkManager's unique work named daily_notification.
 */
package com.cyreria.wowowo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import androidx.work.Data;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.WorkerParameters;

import com.cyreria.AppTestBase;
import com.cyreria.library_base.cache.MMkvHelper;
import com.cyreria.wowowo.background.daily_notify_worker.DailyNotifyWorker;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowContextImpl;

import java.util.Collections;
import java.util.List;
import java.util.UUID;

/**
 * J6: MainActivity schedules the daily worker while notifications are on; the worker's ordered
 * broadcast reaches NotificationReceiver, which posts it unless a MainActivity in front cancels it.
 */
@Config(shadows = DailyNotificationTest.AndroidOrderedBroadcast.class)
public class DailyNotificationTest extends AppTestBase {

    /**
     * Android starts sendOrderedBroadcast(Intent, String) with the result code RESULT_OK;
     * Robolectric starts it with 0. This gives the host Android's start.
     */
    @Implements(className = "android.app.ContextImpl")
    public static class AndroidOrderedBroadcast extends ShadowContextImpl {
        /**
         * The real ContextImpl behind this shadow, needed to call the longer overload.
         */
        @RealObject
        private Context context;

        @Implementation
        @Override
        protected void sendOrderedBroadcast(Intent intent, String receiverPermission) {
            // Forwards to the seven-argument overload with no result receiver, scheduler, initial
            // data or extras, and Activity.RESULT_OK as the initial code.
            context.sendOrderedBroadcast(intent, receiverPermission, null, null, Activity.RESULT_OK, null, null);
        }
    }

    private void runWorker() {
        // Runnable::run as the task executor runs tasks inline, and the run attempt count is 1.
        // doWork is called on the test thread, not through WorkManager.
        WorkerParameters params = new WorkerParameters(UUID.randomUUID(), Data.EMPTY, Collections.<String>emptyList(),
                new WorkerParameters.RuntimeExtras(), 1, Runnable::run, null, null, null, null);
        new DailyNotifyWorker(app, params).doWork();
        // The condition is already true, so the call only lets waitFor's looper run happen, which
        // delivers the queued broadcast before posted() is read.
        waitFor(() -> true);
    }

    private Notification posted() {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Returns null when nothing is posted under id 1000, and the cancel test relies on that.
        return shadowOf(manager).getNotification(1000);
    }

    private WorkInfo.State dailyWork() {
        try {
            List<WorkInfo> infos = WorkManager.getInstance(app).getWorkInfosForUniqueWork("daily_notification").get();
            // null when the unique work was never enqueued. Otherwise it is the state of the first
            // entry.
            return infos.isEmpty() ? null : infos.get(0).getState();
        } catch (Exception e) {
            // get() on the future throws checked exceptions, so they are rethrown as
            // AssertionError to fail the test.
            throw new AssertionError(e);
        }
    }

    @Test
    public void workerPostsTheNotification() {
        runWorker();
        assertEquals("您有新愿望了", posted().extras.getCharSequence(Notification.EXTRA_TITLE).toString());
    }

    @Test
    public void mainInFrontCancelsTheNotification() {
        registerAndLogIn("13800000001", "pass1");
        // Opening a tab puts MainActivity in front before the worker runs, so the broadcast it
        // sends is cancelled and nothing is posted.
        openTab(0);
        runWorker();
        assertNull(posted());
    }

    @Test
    public void mainEnqueuesTheDailyWorkAndCancelsItWhenNotificationsAreOff() {
        registerAndLogIn("13800000001", "pass1");
        openTab(0);
        waitFor(() -> dailyWork() == WorkInfo.State.ENQUEUED);
        // Turns notifications off in the cache. Pausing and resuming MainActivity then makes it
        // read the setting again and cancel the unique work.
        MMkvHelper.getInstance().stopNotification();
        main.pause().resume();
        waitFor(() -> dailyWork() == WorkInfo.State.CANCELLED);
    }
}
