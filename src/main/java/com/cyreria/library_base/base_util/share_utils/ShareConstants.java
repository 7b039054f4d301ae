/*
 * Names for the image-sharing helper: activity class names that pick a share target, the package
 * names that own them, MIME types and display names. ShareUtil joins a package and an activity
 * name into an explicit component.
 */
package com.cyreria.library_base.base_util.share_utils;

/**
 * The activity-name constants double as the platform argument of ShareUtil.shareImgToPlatform, and
 * as compile-time constants they can serve as switch case labels.
 */
public class ShareConstants {
    /**-----------------com.tencent.mm.ui.tools.ShareImgUI-------------------
     * 微信朋友分享
     */
    public static final String WECHAT_SHARE="com.tencent.mm.ui.tools.ShareImgUI";
    /**-----------------com.tencent.mm.ui.tools.ShareToTimeLineUI-------------------
     * 微信朋友圈分享
     */
    public static final String WECHAT_TIMELINE="com.tencent.mm.ui.tools.ShareToTimeLineUI";
    /**
     * 微信朋友圈——描述
     */
    public static final String WECHAT_TIMELINE_DESC="感谢分享";

    /**-----------------com.tencent.mobileqq.activity.JumpActivity-------------------
     * 腾讯QQ分享
     */
    public static final String QQ_SHARE="com.tencent.mobileqq.activity.JumpActivity";

    /**
     * 新浪微博分享
     */
    public static final String PACKAGE_SINA="com.sina.weibo";

    /**
     * 微信
     */
    public static final String PACKAGE_WECHAT="com.tencent.mm";

    /**
     * qq
     */
    public static final String PACKAGE_QQ="com.tencent.mobileqq";

    /**
     * ShareImageUI微信7.0以前的版本码
     */
    public static final int VERSION_CODE_FOR_WEI_XIN_VER7 = 1380;

    /**
     * 文本
     */
    public static final String TEXT="text/plain";

    /**
     * 图片
     */
    public static final String IMAGE="image/*";

    /**
     * 音频
     */
    public static final String AUDIO="audio/*";

    /**
     * 视频
     */
    public static final String VIDEO="video/*";

    /**
     * 文件
     */
    public static final String FILE="*/*";

    /**
     * Display names inserted into the not-installed toast.
     */
    public static final String WECHAT_NAME="微信";

    public static final String QQ_NAME="腾讯QQ";

}
