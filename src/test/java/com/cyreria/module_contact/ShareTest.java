/*
 * Checks the share page, which renders a wish card. Saving writes a JPEG into the gallery folder
 * and records it in MediaStore. Each share button wraps an image intent for a fixed chat-app
 * component in a chooser, or shows a toast when that package is absent. Permissions, installed
 * packages and started activities are all driven through Robolectric shadows.
 */
package com.cyreria.module_contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.TextView;

import com.cyreria.AppTestBase;
import com.cyreria.module_contact.share.ShareAc;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;

/** J17: the card saved to the gallery and shared to WeChat, QQ and Moments. */
public class ShareTest extends AppTestBase {
    /**
     * AppTestBase creates this folder before each test, so the saved file has a place to land.
     */
    private final File dcim = new File(Environment.getExternalStorageDirectory(), "DCIM");

    private ShareAc openShare() {
        ShareAc ac = Robolectric.buildActivity(ShareAc.class, new Intent().putExtra("wish_content", "一起去看海")).setup().get();
        // Waits for layout, so the card has a real width before any tap acts on it.
        waitFor(() -> ac.findViewById(R.id.layout_share_card).getWidth() > 0);
        return ac;
    }

    /**
     * Registers a bare package with the shadow package manager, so the app's installed-package
     * check finds it.
     */
    private void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    /** The share intent inside the chooser the app started last. */
    private Intent sharedIntent() {
        // getNextStartedActivity removes the intent it returns, so each call reads the next share
        // in order; the real intent rides inside the chooser's EXTRA_INTENT.
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void saveWritesTheCardToTheGallery() {
        ShareAc ac = openShare();
        assertEquals("\"一起去看海\"", ((TextView) ac.findViewById(R.id.tv_wish)).getText().toString());
        ac.findViewById(R.id.ll_save).performClick();
        // Each test starts with an empty resolver, so the first recorded insert gets id 1, and the
        // toast shows that row's content URI.
        waitForToast("已保存至相册:" + MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/1");
        // Only .JPEG names count, so a single match means exactly one card was written.
        File[] saved = dcim.listFiles((dir, name) -> name.endsWith(".JPEG"));
        assertEquals(1, saved.length);
        assertTrue(saved[0].length() > 0);
        ContentValues row = shadowOf(app.getContentResolver()).getInsertStatements().get(0).getContentValues();
        // The first insert's _data column must name the file actually written in DCIM.
        assertEquals(saved[0].getAbsolutePath(), row.getAsString(MediaStore.Images.Media.DATA));
    }

    @Test
    public void firstShareTapSharesTheCardOnceItIsSaved() {
        // Permissions start denied, so the first share tap has to ask; the test grants them and
        // delivers the result by hand, as the system dialog would.
        shadowOf(app).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        install("com.tencent.mm");
        install("com.tencent.mobileqq");
        ShareAc ac = openShare();

        ac.findViewById(R.id.ll_wx).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(ac).getLastRequestedPermission();
        shadowOf(app).grantPermissions(request.requestedPermissions);
        ac.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        // Idling lets the saving and sharing that follow the permission result finish before the
        // chooser is read.
        shadowOf(ac.getMainLooper()).idle();
        Intent wx = sharedIntent();
        assertEquals(new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI"), wx.getComponent());
        Uri image = wx.getParcelableExtra(Intent.EXTRA_STREAM);
        // One file after the first share: saving happened once, on that first tap.
        assertEquals(1, dcim.listFiles().length);

        ac.findViewById(R.id.ll_qq).performClick();
        Intent qq = sharedIntent();
        assertEquals(new ComponentName("com.tencent.mobileqq", "com.tencent.mobileqq.activity.JumpActivity"), qq.getComponent());
        // The second share reuses the first share's image Uri, so the card is not saved again.
        assertEquals(image, qq.getParcelableExtra(Intent.EXTRA_STREAM));

        ac.findViewById(R.id.ll_circle).performClick();
        Intent moments = sharedIntent();
        assertEquals(new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareToTimeLineUI"), moments.getComponent());
        // The timeline share also carries a fixed description under the extra key "Kdescription".
        assertEquals("感谢分享", moments.getStringExtra("Kdescription"));
    }

    @Test
    public void shareNamesTheMissingApp() {
        ShareAc ac = openShare();
        ac.findViewById(R.id.ll_wx).performClick();
        waitForToast("未安装微信");
        ac.findViewById(R.id.ll_qq).performClick();
        waitForToast("未安装腾讯QQ");
    }
}
