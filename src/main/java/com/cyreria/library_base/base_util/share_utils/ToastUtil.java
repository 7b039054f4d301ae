/*
 * Shows a message as a short toast.
 */
package com.cyreria.library_base.base_util.share_utils;

import android.content.Context;
import android.widget.Toast;

/**
 * 短时提示
 */
public class ToastUtil {
    public static void customToast(Context context, String msg) {
        // Must be called on a thread with a Looper, usually the main thread.
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
