package com.cyreria.wowowo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.cyreria.AppTestBase;
import com.cyreria.library_base.cache.MMkvHelper;
import com.cyreria.wowowo.activity.MainActivity;
import com.cyreria.wowowo.business.splash.SplashAc;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

/** J1: the start logs in with the cached phone and password and routes on the outcome. */
public class SplashTest extends AppTestBase {

    @Test
    public void cachedUserLogsInAndOpensMain() {
        register("13800000001", "pass1");
        MMkvHelper.getInstance().savePhoneNum("13800000001");
        MMkvHelper.getInstance().savePassword("pass1");
        Robolectric.buildActivity(SplashAc.class).setup();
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
        splash.findViewById(R.id.ll_jump).performClick();
        nextStartedIntent(MainActivity.class);
    }

    @Test
    public void loginResultSurvivesGarbageCollection() {
        register("13800000001", "pass1");
        MMkvHelper.getInstance().savePhoneNum("13800000001");
        MMkvHelper.getInstance().savePassword("pass1");
        SplashAc splash = Robolectric.buildActivity(SplashAc.class).setup().get();
        splash.findViewById(R.id.ll_jump).performClick();
        System.gc();
        nextStartedIntent(MainActivity.class);
    }
}
