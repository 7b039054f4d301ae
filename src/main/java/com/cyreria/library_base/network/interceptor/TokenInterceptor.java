/*
 * OkHttp interceptor that adds the cached token as a "token" header before passing the request on.
 */
package com.cyreria.library_base.network.interceptor;

import com.cyreria.library_base.cache.MMkvHelper;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 为每个请求带上缓存的token；在ParallelTokenInterceptor之内，它重发的请求也带上刷新后的token
 */
public class TokenInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // Read on every request, so a token saved after login is used by the next call.
        String token = MMkvHelper.getInstance().getToken();
        // The value is used without a null check. An empty token sends the request unchanged.
        if (!token.isEmpty()) {
            // header() replaces any "token" header already on the request instead of adding a
            // second one.
            request = request.newBuilder().header("token", token).build();
        }
        return chain.proceed(request);
    }
}
