/*
 * Lazily created singleton that builds Retrofit service interfaces for a given base URL, using
 * RxJava2 call adapters and Gson conversion. Each create call builds a fresh OkHttpClient and
 * Retrofit, so settings apply per call. The token interceptors are included only while the shared
 * flag is true. Call setAwakeTokenInterceptor before create, because a client that has already
 * been built keeps its interceptors.
 */
package com.cyreria.library_base.network.apiWo1;

import com.cyreria.library_base.network.interceptor.ParallelTokenInterceptor;
import com.cyreria.library_base.network.interceptor.TokenInterceptor;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 创建Retrofit帮助类
 */


public class RetrofitCreateHelper {

    /**
     * Instance field on the singleton, not volatile. It is read each time initOkHttp runs.
     */
    private boolean AWAKE_TOKEN_INTERCEPTOR = true; //是否添加Token拦截器

    private static final int TIMEOUT_CONNECTION = 10;   //设置10秒的超时时间
    private static final int TIMEOUT_READ = 60;    //设置60秒的超时时间

    /**
     * Volatile so other threads never see a half-built instance under double-checked locking.
     */
    private static volatile RetrofitCreateHelper instance;

    //双重校验锁
    public static RetrofitCreateHelper getInstance() {
        if (instance == null) {
            synchronized (RetrofitCreateHelper.class) {
                // Second check inside the lock, so two threads that both passed the first check
                // create only one instance.
                if (instance == null) {
                    instance = new RetrofitCreateHelper();
                }
            }
        }
        return instance;
    }

    private RetrofitCreateHelper() {
    }

    /**
     * 创建请求接口
     *
     * @param clz 接口类名
     * @param url 根路径
     * @return 相应泛型的接口
     */
    public <T> T create(String url, Class<T> clz) {
        // No caching: each call gets a new client and connection pool, built with the current flag
        // value.
        Retrofit retrofit = initRetrofit(url, initOkHttp());
        return retrofit.create(clz);
    }

    private Retrofit initRetrofit(String baseUrl, OkHttpClient okHttpClient) {
        return new Retrofit.Builder()
                .client(okHttpClient)
                .baseUrl(baseUrl)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }

    /**
     * 设置是否唤醒TokenInterceptor拦截器
     *
     * @param isAwake
     */
    public void setAwakeTokenInterceptor(boolean isAwake) {
        AWAKE_TOKEN_INTERCEPTOR = isAwake;
    }

    /*
     * 创建OkHttpClient时设置的拦截器，执行顺序取决于调用addInterceptor()方法的先后顺序
     */
    private OkHttpClient initOkHttp() {
        OkHttpClient.Builder builder = new OkHttpClient()
                .newBuilder()
                .readTimeout(TIMEOUT_READ, TimeUnit.SECONDS)
                .connectTimeout(TIMEOUT_CONNECTION, TimeUnit.SECONDS)
                .writeTimeout(TIMEOUT_READ, TimeUnit.SECONDS)
                .retryOnConnectionFailure(true);
        // ParallelTokenInterceptor is added before TokenInterceptor, so it sees the request first
        // and the response last.
        if (AWAKE_TOKEN_INTERCEPTOR) {
            builder.addInterceptor(new ParallelTokenInterceptor())
                    .addInterceptor(new TokenInterceptor());
        }
        return builder.build();
    }

}
