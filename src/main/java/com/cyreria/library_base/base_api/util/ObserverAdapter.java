package com.cyreria.library_base.base_api.util;

import com.cyreria.library_base.network.bean.ApiResponse;
import com.cyreria.library_base.network.factory.ApiCallback;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

public class ObserverAdapter<T> implements Observer<T> {

    /**
     * Held weakly so a pending request does not keep the callback alive. Once it is collected,
     * every later event is dropped without notice.
     */
    private Reference<ApiCallback> mCallbackReference;

    public ObserverAdapter(ApiCallback callback) {
        mCallbackReference = new WeakReference<ApiCallback>(callback);
    }

    public static <T> ObserverAdapter<T> of(ApiCallback apiCallback) {
        return new ObserverAdapter<>(apiCallback);
    }

    @Override
    public void onSubscribe(Disposable d) {
        if (mCallbackReference.get() != null) {
            mCallbackReference.get().onStart();
        }
    }

    @Override
    public void onNext(T apiResponse) {
        if (mCallbackReference.get() != null && apiResponse != null) {
            // T must be an ApiResponse type, or this cast throws ClassCastException. Null items
            // are skipped.
            mCallbackReference.get().onSuccess((ApiResponse) apiResponse);
        }
    }

    @Override
    public void onError(Throwable e) {
        if (mCallbackReference.get() != null) {
            mCallbackReference.get().onError(e);
        }
    }

    @Override
    public void onComplete() {

    }

}
