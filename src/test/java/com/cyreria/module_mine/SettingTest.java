/*
 * Exercises the settings screen against real app state: a file written into the cache directory
 * before the screen opens, the notification flag in MMkvHelper, and AlertDialogs caught through
 * ShadowDialog. The single test walks the switch, version and cache rows in turn, and its cache
 * steps depend on the file written at its start.
 */
package com.cyreria.module_mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.cyreria.AppTestBase;
import com.cyreria.library_base.cache.MMkvHelper;
import com.cyreria.module_mine.setting.SettingAc;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** J27 settings: notification switch, version, cache size and clearing. */
public class SettingTest extends AppTestBase {

    @Test
    public void switchVersionAndCacheRows() throws Exception {
        // 3072 bytes are written before SettingAc opens so the shown size includes them; 3072 /
        // 1024 gives the 3.00KB checked below.
        try (FileOutputStream out = new FileOutputStream(new File(app.getCacheDir(), "cached.bin"))) {
            out.write(new byte[3072]);
        }
        SettingAc ac = Robolectric.buildActivity(SettingAc.class).setup().get();
        Switch notification = ac.findViewById(R.id.sw_notification);
        // The switch starts checked, so the first click turns notifications off and the second
        // turns them back on.
        assertTrue(notification.isChecked());
        notification.performClick();
        assertEquals("已关闭新消息通知", ShadowToast.getTextOfLatestToast());
        assertFalse(MMkvHelper.getInstance().getNotificationPermission());
        notification.performClick();
        assertEquals("已开启新消息通知", ShadowToast.getTextOfLatestToast());
        assertTrue(MMkvHelper.getInstance().getNotificationPermission());

        assertEquals("1.0.0", ((TextView) ac.findViewById(R.id.tv_version)).getText().toString());
        ac.findViewById(R.id.ll_version).performClick();
        assertEquals("当前已是最新版本", message(latestDialog()));

        TextView cache = ac.findViewById(R.id.tv_cache);
        assertEquals("3.00KB", cache.getText().toString());
        ac.findViewById(R.id.ll_cache).performClick();
        // The negative button keeps the file, so the directory still lists exactly one entry.
        latestDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertEquals(1, app.getCacheDir().list().length);
        ac.findViewById(R.id.ll_cache).performClick();
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets work the clear posted to the main thread finish before the label and the
        // directory are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("0KB", cache.getText().toString());
        assertEquals(0, app.getCacheDir().list().length);
    }

    private static AlertDialog latestDialog() {
        // getLatestDialog returns the last dialog shown; the cast fails if that dialog is not an
        // appcompat AlertDialog.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static String message(AlertDialog dialog) {
        // android.R.id.message is the text view holding an AlertDialog's message.
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }
}
