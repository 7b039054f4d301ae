/*
 * Logs each outgoing request's URL, method, headers and body under the tag "TAG", then passes it
 * on unchanged; responses are not logged.
 */
package com.cyreria.library_base.network.interceptor;

import android.util.Log;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class RequestInterceptor implements Interceptor {
    //请求拦截,打印请求信息
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Log.d("TAG", "=============request start==============");
        Log.d("TAG", "url     =  : " + request.url());
        Log.d("TAG", "method  =  : " + request.method());
        Log.d("TAG", "headers =  : " + request.headers());
        // Logs the body object itself, not its bytes.
        Log.d("TAG", "body    =  : " + request.body());
        Log.d("TAG", "=============request end==============");
        return chain.proceed(request);
    }
}
