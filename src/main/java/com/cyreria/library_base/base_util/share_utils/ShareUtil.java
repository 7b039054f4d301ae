/*
 * Sends an image to a chosen messaging app. shareImgToPlatform checks its arguments, maps the
 * platform activity name from ShareConstants to its owning package, checks that package through
 * isInstallApp, and then starts an ACTION_SEND image intent wrapped in a chooser; otherwise it
 * shows a toast.
 */
package com.cyreria.library_base.base_util.share_utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import java.util.List;

public class ShareUtil {
    public static void shareImgToPlatform(Context context, String platform, Uri imageUri) {

        // A null context ends the call silently, since the error toast itself needs a context.
        if (context == null || TextUtils.isEmpty(platform) || imageUri == null) {
            if (context != null) {
                Toast.makeText(context, "分享参数错误", Toast.LENGTH_SHORT).show();
            }
            return;
        }
        boolean isInstalled = false;
        ComponentName componentName = null;
        String name = "";
        // A platform matching no case leaves isInstalled false and name empty, so the toast shows
        // only the not-installed prefix.
        switch (platform) {
            case ShareConstants.WECHAT_SHARE://微信
            case ShareConstants.WECHAT_TIMELINE:

                name = ShareConstants.WECHAT_NAME;
                //判断微信客户端
                isInstalled = isInstallApp(context, ShareConstants.PACKAGE_WECHAT);

                if (isInstalled) {
                    componentName = new ComponentName(ShareConstants.PACKAGE_WECHAT, platform);
                }
                break;
            case ShareConstants.QQ_SHARE://QQ

                name = ShareConstants.QQ_NAME;
                isInstalled = isInstallApp(context, ShareConstants.PACKAGE_QQ);
                if (isInstalled) {
                    componentName = new ComponentName(ShareConstants.PACKAGE_QQ, platform);
                }
                break;
        }
        if (isInstalled) {//如果安装了QQ或者微信
            Intent shareIntent = new Intent();
            shareIntent.setComponent(componentName);
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.setType(ShareConstants.IMAGE);
            shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
            //微信朋友圈使用“Kdescription”标识描述
            if (platform.equals(ShareConstants.WECHAT_TIMELINE)) {
                shareIntent.putExtra("Kdescription", ShareConstants.WECHAT_TIMELINE_DESC);
            }
            // Starting from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, which is not set
            // here, so callers pass an Activity.
            context.startActivity(Intent.createChooser(shareIntent, "Share"));
        } else {
            Toast.makeText(context, "未安装" + name, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 检测是否安装目标应用
     *
     * @param context
     * @param packageName
     * @return true 为已安装
     */
    public static boolean isInstallApp(Context context, String packageName) {
        final PackageManager packageManager = context.getPackageManager();// 获取packagemanager
        // Scans every installed package for an exact name match; on Android 11 and later this list
        // holds only packages visible to the app, so targets must be declared in the manifest's
        // queries or the result is false.
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (packageName.equals(pn))
                    return true;
            }
        }
        return false;
    }

    /**
     * 获取应用的版本号
     *
     * @return
     */
    private static int getVersionCode(Context context, String pkm) {
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo packinfo = pm.getPackageInfo(pkm,
                    0);
            // Returns 0 when the package is missing or the lookup fails, so 0 means unknown rather
            // than a real version.
            return packinfo.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }
}
