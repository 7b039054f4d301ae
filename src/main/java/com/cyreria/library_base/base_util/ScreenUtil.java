/*
 * Returns the screen size in pixels from the display metrics of the context's resources.
 */
package com.cyreria.library_base.base_util;

import android.content.Context;

/**
 * 屏幕宽高（px）
 */
public class ScreenUtil {
    public static int getScreenWidth(Context context) {
        // The value follows the current orientation, so width and height swap on rotation.
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
