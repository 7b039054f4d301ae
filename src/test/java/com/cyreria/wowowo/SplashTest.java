/*
 * Starts SplashAc with or without a cached phone and password and checks which activity it starts
 * next. After a login with a registered account it starts MainActivity, with a token and user uid
 * cached. On a fresh install it counts down and then starts GuideAc. Clicking ll_jump starts the
 * login at once, with no countdown.
 */
package com.cyreria.wowowo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.cyreria.AppTestBase;
import com.cyreria.library_base.cache.MMkvHelper;
import com.cyreria.module_login.guide.GuideAc;
import com.cyreria.wowowo.activity.MainActivity;
import com.cyreria.wowowo.business.splash.SplashAc;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/** J1: the start logs in with the cached phone and password and routes on the outcome. */
public class SplashTest extends AppTestBase {

    @Test
    public void cachedUserLogsInAndOpensMain() {
        register("13800000001", "pass1");
        MMkvHelper.getInstance().savePhoneNum("13800000001");
        MMkvHelper.getInstance().savePassword("pass1");
        Robolectric.buildActivity(SplashAc.class).setup();
        // Idling one second gives the splash time to log in and route, and after that the cache
        // must hold a token and a user uid.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        nextStartedIntent(MainActivity.class);
        assertFalse(MMkvHelper.getInstance().getToken().isEmpty());
        assertFalse(MMkvHelper.getInstance().getUserUid().isEmpty());
    }

    @Test
    public void skipLogsInAtOnce() {
        register("13800000001", "pass1");
        MMkvHelper.getInstance().savePhoneNum("13800000001");
        MMkvHelper.getInstance().savePassword("pass1");
        SplashAc splash = Robolectric.buildActivity(SplashAc.class).setup().get();
        // The looper is not idled here, so the click alone must lead to MainActivity.
        splash.findViewById(R.id.ll_jump).performClick();
        nextStartedIntent(MainActivity.class);
    }

    @Test
    public void freshInstallCountsDownAndOpensGuide() {
        // The first tick runs before the first frame: setup()'s frame moves the clock 30 ms on,
        // and 970 ms left shows "0".
        ActivityController<SplashAc> controller = Robolectric.buildActivity(SplashAc.class).create().start().resume();
        // Runs what resume posted while the activity is not yet visible, so the count still reads
        // "1" before any frame.
        shadowOf(Looper.getMainLooper()).idle();
        SplashAc splash = controller.visible().get();
        assertEquals("1", ((TextView) splash.findViewById(R.id.tv_count)).getText().toString());
        // A second on, the count reads "0". With no phone or password cached, the splash moves on
        // to GuideAc.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("0", ((TextView) splash.findViewById(R.id.tv_count)).getText().toString());
        nextStartedIntent(GuideAc.class);
    }

    @Test
    public void loginResultSurvivesGarbageCollection() {
        register("13800000001", "pass1");
        MMkvHelper.getInstance().savePhoneNum("13800000001");
        MMkvHelper.getInstance().savePassword("pass1");
        SplashAc splash = Robolectric.buildActivity(SplashAc.class).setup().get();
        splash.findViewById(R.id.ll_jump).performClick();
        // A collection runs between the click and the check, and MainActivity must still be
        // started, so the login result may not depend on anything held only weakly.
        System.gc();
        nextStartedIntent(MainActivity.class);
    }
}
