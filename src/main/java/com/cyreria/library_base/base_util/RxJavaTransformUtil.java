/*
 * Gives a transformer for compose() that moves an Observable's work off the main thread.
 */
package com.cyreria.library_base.base_util;

import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 线程切换：请求在io线程执行，结果回到主线程
 */
public class RxJavaTransformUtil {
    public static <T> ObservableTransformer<T, T> applySchedulerTransformer() {
        // subscribeOn puts the subscription and upstream work on the io scheduler. observeOn then
        // delivers every later item, error and completion on the main thread.
        return upstream -> upstream.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
