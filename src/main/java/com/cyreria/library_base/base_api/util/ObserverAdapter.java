/*
 * Turns RxJava Observer events into calls on an ApiCallback. onStart runs when the subscription
 * begins, onSuccess for each non-null item and onError on failure. If the callback is null, every
 * event is dropped silently.
 */
package com.cyreria.library_base.base_api.util;

import com.cyreria.library_base.network.bean.ApiResponse;
import com.cyreria.library_base.network.factory.ApiCallback;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class ObserverAdapter<T> implements Observer<T> {

    /**
     * Held strongly: callers pass callbacks that nothing else references.
     */
    private ApiCallback mCallback;

    public ObserverAdapter(ApiCallback callback) {
        mCallback = callback;
    }

    /**
     * Factory that lets the type argument be inferred at the subscribe call instead of written out
     * with new.
     */
    public static <T> ObserverAdapter<T> of(ApiCallback apiCallback) {
        return new ObserverAdapter<>(apiCallback);
    }

    @Override
    public void onSubscribe(Disposable d) {
        if (mCallback != null) {
            mCallback.onStart();
        }
    }

    @Override
    public void onNext(T apiResponse) {
        // The item is cast to ApiResponse. If T is anything else, a ClassCastException is thrown
        // here, and null items are skipped.
        if (mCallback != null && apiResponse != null) {
            mCallback.onSuccess((ApiResponse) apiResponse);
        }
    }

    @Override
    public void onError(Throwable e) {
        if (mCallback != null) {
            mCallback.onError(e);
        }
    }

    @Override
    public void onComplete() {

    }

}
