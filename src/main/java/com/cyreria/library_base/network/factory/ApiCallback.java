/*
 * Callback for requests returning ApiResponse: start, wrapped success, or failure.
 */
package com.cyreria.library_base.network.factory;

import com.cyreria.library_base.network.bean.ApiResponse;

/**
 * 返回格式统一的网络请求回调封装
 */

public interface ApiCallback<T> {
    void onStart();

    void onSuccess(ApiResponse<T> t);

    void onError(Throwable e);
}
