package com.cyreria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.bumptech.glide.Glide;
import com.cyreria.library_base.base_api.req_body.LoginReqBody;
import com.cyreria.library_base.base_api.res_data.LoginData;
import com.cyreria.library_base.base_api.util.ApiUtil;
import com.cyreria.library_base.cache.MMkvHelper;
import com.cyreria.library_base.constant.NetConstant;
import com.cyreria.server.StandInServer;
import com.cyreria.wowowo.R;
import com.cyreria.wowowo.activity.MainActivity;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import io.reactivex.plugins.RxJavaPlugins;

/**
 * Each test runs the app (MyApp) against a fresh REST stand-in; process-wide singletons that the
 * app keeps across Robolectric's per-test Applications are pointed at the current one.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected StandInServer server;
    protected Application app;
    /** MainActivity once openTab has started it. */
    protected ActivityController<MainActivity> main;
    private final List<Throwable> crashes = new ArrayList<>();

    @Before
    public void startApp() throws Exception {
        server = StandInServer.start(0);
        NetConstant.BASE_URL = server.baseUrl();
        NetConstant.PREVIEW_BASE_URL = server.baseUrl();
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // As on a device, the gallery folder exists. Robolectric's fake MediaStore refuses the
        // _data column that BitmapUtil writes; without it Robolectric records the insert, as the
        // MediaStore of the versions this app targets keeps it.
        new File(Environment.getExternalStorageDirectory(), "DCIM").mkdirs();
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, null);
        setStatic("com.alibaba.android.arouter.launcher._ARouter", "mContext", app);
        setStatic("androidx.lifecycle.ViewModelProvider$AndroidViewModelFactory", "sInstance", null);
        // PictureSelector ignores a gallery opened within 800 ms of the last one (a double tap).
        setStatic("com.luck.picture.lib.tools.DoubleUtils", "lastClickTime", 0L);
        // A result handler that throws on the main thread ends the app on a device; RxJava hands
        // such an exception to its plugins, which under Robolectric would only print it.
        RxJavaPlugins.setErrorHandler(crashes::add);
    }

    @After
    public void stopApp() throws Exception {
        if (main != null) {
            main.pause().stop().destroy();
        }
        server.stop();
        Glide.tearDown();
        setStatic("androidx.work.impl.WorkManagerImpl", "sDefaultInstance", null);
        RxJavaPlugins.reset();
        if (!crashes.isEmpty()) {
            throw new AssertionError("the app crashed", crashes.get(0));
        }
    }

    private static void setStatic(String owner, String name, Object value) throws Exception {
        Field field = Class.forName(owner).getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /**
     * Starts MainActivity, as a login opens it, and shows its tab through the tab icon: 0 wish
     * circle, 1 wish list, 2 contacts, 3 mine. Returns that tab's fragment.
     */
    @SuppressWarnings("unchecked")
    protected <F extends Fragment> F openTab(int index) {
        main = Robolectric.buildActivity(MainActivity.class).setup();
        FragmentManager fragments = main.get().getSupportFragmentManager();
        int[] icons = {R.id.iv_wish, R.id.iv_wishlist, R.id.iv_contact, R.id.iv_mine};
        main.get().findViewById(icons[index]).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // ViewPager2's FragmentStateAdapter tags each page's fragment "f" + its position.
        waitFor(() -> fragments.findFragmentByTag("f" + index) != null && fragments.findFragmentByTag("f" + index).isResumed());
        return (F) fragments.findFragmentByTag("f" + index);
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not reached in time");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void waitForToast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Registers a user on the stand-in through the app's LoginApi. */
    protected void register(String phone, String password) {
        assertEquals("000001", ApiUtil.getLoginApi().register(new LoginReqBody(phone, password)).blockingFirst().getCode());
    }

    /** Registers a user and caches what a login leaves behind, so the app starts logged in. */
    protected String registerAndLogIn(String phone, String password) {
        register(phone, password);
        LoginData data = ApiUtil.getLoginApi().login(new LoginReqBody(phone, password)).blockingFirst().getData();
        MMkvHelper.getInstance().savePhoneNum(phone);
        MMkvHelper.getInstance().savePassword(password);
        MMkvHelper.getInstance().saveToken(data.getToken());
        MMkvHelper.getInstance().saveUserUid(data.getUser_uid());
        return data.getUser_uid();
    }

    /** A small JPEG file in the app's cache. */
    protected File jpeg(String name) throws Exception {
        File file = new File(app.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /**
     * Answers the picture picker (PictureSelector, request PictureConfig.CHOOSE_REQUEST) that the
     * activity opened with one new JPEG file, as the picker returns it.
     */
    protected File answerPicturePick(Activity activity) throws Exception {
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(PictureConfig.CHOOSE_REQUEST, pick.requestCode);
        File file = jpeg("picked_" + System.nanoTime() + ".jpg");
        LocalMedia media = new LocalMedia();
        media.setPath(file.getAbsolutePath());
        media.setRealPath(file.getAbsolutePath());
        media.setMimeType("image/jpeg");
        ArrayList<LocalMedia> selection = new ArrayList<>();
        selection.add(media);
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().putParcelableArrayListExtra(PictureConfig.EXTRA_RESULT_SELECTION, selection));
        return file;
    }

    /** The next activity the app started, checked against the expected class. */
    protected Intent nextStartedIntent(Class<? extends Activity> type) {
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertNotNull(intent.getComponent());
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** The next activity the app started, checked and brought up. */
    protected <T extends Activity> T nextStarted(Class<T> type) {
        return Robolectric.buildActivity(type, nextStartedIntent(type)).setup().get();
    }
}
