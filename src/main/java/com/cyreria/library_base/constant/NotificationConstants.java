package com.cyreria.library_base.constant;

/**
 * Names, ids and texts for the notification channel and the notification shown for new wishes,
 * plus a custom broadcast action and permission string.
 */
public class NotificationConstants {
    public static final CharSequence VERBOSE_NOTIFICATION_CHANNEL_NAME = "Verbose WorkManager Notifications";
    public static String VERBOSE_NOTIFICATION_CHANNEL_DESCRIPTION = "Shows notifications whenever work starts";
    public static final CharSequence NOTIFICATION_TITLE = "您有新愿望了";
    public static final String CHANNEL_ID = "VERBOSE_NOTIFICATION";
    /**
     * When passed to notify, a fixed id makes each new notification replace the previous one
     * rather than stack.
     */
    public static final int NOTIFICATION_ID = 1000;
    public static final String REQUEST_CODE = "REQUEST_CODE";
    public static final String NOTIFICATION = "NOTIFICATION";

    public static final String NOTIFICATION_NAME = "daily_notification";

    public static final String ACTION_SHOW_NOTIFICATION = "com.cyreria.wowowo.SHOW_NOTIFICATION";
    public static final String PERM_PRIVATE = "com.cyreria.wowowo.PRIVATE";
}
