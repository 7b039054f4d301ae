/*
 * Checks each response for an expired token and, when it finds one, logs in again with the stored
 * phone number and password and re-sends the request. The response body is read into a string,
 * parsed as ApiResponse, and then rebuilt, because reading it consumes it. Only the first thread
 * to see a bad token runs the login. Threads that see one while the login is running add a
 * latch-backed listener and block until triggerRefreshListener releases them. They then re-send,
 * or return their original response if the login failed. The refresh flag and the listener list
 * are read and written under mRefreshLock.
 */
package com.cyreria.library_base.network.interceptor;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.cyreria.library_base.base_api.module.LoginApi;
import com.cyreria.library_base.base_api.req_body.LoginReqBody;
import com.cyreria.library_base.base_api.res_data.LoginData;
import com.cyreria.library_base.cache.MMkvHelper;
import com.cyreria.library_base.constant.NetConstant;
import com.cyreria.library_base.network.bean.ApiResponse;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class ParallelTokenInterceptor implements Interceptor {
    final String TAG = "TAG:" + ParallelTokenInterceptor.class.getSimpleName();

    //每个拦截器自己的监听列表；查标志与入队、清空、触发都在mRefreshLock内
    private ArrayList<OnRefreshListener> mRefreshListenerList = new ArrayList<>();
    private final ReentrantLock mRefreshLock = new ReentrantLock();
    private Gson gson;
    /**
     * True while one thread runs the login; other threads read it under mRefreshLock to decide
     * whether to wait or to start a refresh.
     */
    private boolean isRefreshing;
    private LoginApi mLoginService;

    public ParallelTokenInterceptor() {
        gson = new Gson();
        isRefreshing = false;
        initLoginService();
    }

    private void initLoginService() {
        if (null == mLoginService) {
            // The login uses its own client, which has no interceptors, so the login response is
            // not checked again by this interceptor.
            OkHttpClient refreshTokenClient = new OkHttpClient.Builder()
                    .retryOnConnectionFailure(true)//连接失败后是否重新连接
                    .connectTimeout(3, TimeUnit.SECONDS)//连接超时时间,默认10s
                    .build();

            Retrofit refreshTokenRetrofit = new Retrofit.Builder()
                    .baseUrl(NetConstant.BASE_URL)
                    .client(refreshTokenClient)//设置独立的OkhttpClient
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();

            mLoginService = refreshTokenRetrofit.create(LoginApi.class);
        }
    }

    //通过responseBody判断访问的token是否失效，失效时自动登录更新token
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request originalRequest = chain.request();
        // The request always goes out first; the token check only looks at the response it
        // returns.
        Response response = chain.proceed(originalRequest);  //原始请求
        // Responses with no body or no content type are returned untouched; their body is never
        // read.
        if (null != response.body() && null != response.body().contentType()) {
            //注意：为使responseBody能正常使用，必须保存并重新设置responseBody
            String resString = response.body().string();
            MediaType mediaType = response.body().contentType();
            //从responseBody获取data内容；空的或非JSON的内容（如图片、错误页）原样放行
            ApiResponse apiResponse;
            try {
                apiResponse = gson.fromJson(resString, ApiResponse.class);
            } catch (JsonParseException e) {
                apiResponse = null;
            }
            // Anything that parsed and does not report an invalid token skips to the body rebuild
            // at the end.
            if (null != apiResponse && apiResponse.isTokenInvalid()) {
                Log.d(TAG, "运行时Token异常,启动自动登录更新token");
                // The lock covers only the flag check and the enqueue or claim, never the login or
                // the wait, so other requests are not held up on it.
                mRefreshLock.lock();
                if (isRefreshing) {
                    CountDownLatch countDownLatch = new CountDownLatch(1);
                    // The listener runs on the refreshing thread; the array lets the anonymous
                    // class record the outcome, and the latch's countDown/await pair makes that
                    // write visible here.
                    boolean[] refreshed = new boolean[1];
                    mRefreshListenerList.add(new OnRefreshListener() {
                        @Override
                        public void onRefresh(boolean success) {
                            if (success) {
                                refreshed[0] = true;
                                countDownLatch.countDown();//门栓减一
                            } else {
                                Log.e(TAG, "parallelTokenInterceptor 更新token失败... " + "Tid:" + android.os.Process.myTid());
                                countDownLatch.countDown();
                            }
                        }
                    });
                    // Must unlock before awaiting, since triggerRefreshListener takes the same
                    // lock to release this latch.
                    mRefreshLock.unlock();
                    try {
                        countDownLatch.await();//这里会使运行卡主,等待门栓减
                        Log.d(TAG, "因token异常，排队重发");
                    } catch (InterruptedException e) {
                        // Restores the interrupt flag and reports it as an I/O failure, which is
                        // what Interceptor.intercept may throw.
                        Thread.currentThread().interrupt();
                        throw new InterruptedIOException("等待更新token时被中断");
                    }
                    if (refreshed[0]) {
                        return chain.proceed(chain.request());//用新的token重发请求
                    }
                    // The original body was consumed by string(), so the failed response is
                    // returned with a fresh body holding the same text.
                    ResponseBody body = ResponseBody.create(mediaType, resString);
                    return response.newBuilder().body(body).build();
                } else {
                    isRefreshing = true;
                    // Listeners from an earlier round were already fired, so the list is emptied
                    // before new waiters queue for this round.
                    mRefreshListenerList.clear();
                    mRefreshLock.unlock();
                    String password = MMkvHelper.getInstance().getPassword();
                    String phoneNum = MMkvHelper.getInstance().getPhoneNum();
                    LoginReqBody loginBody = new LoginReqBody(phoneNum, password);
                    // blockingFirst holds this OkHttp thread until the login call emits.
                    ApiResponse loginResponse = mLoginService
                            .login(loginBody)
                            .doOnError(throwable -> throwable.printStackTrace())
                            .onErrorReturnItem(new ApiResponse<>())//自动登录出错按失败处理，放开排队的请求
                            .blockingFirst();
                    if (loginResponse.isSuccess()) {
                        Log.d(TAG, "自动更新token成功");
                        // The token is saved before the flag is cleared and waiters are released,
                        // so their re-sent requests run after the new token is stored.
                        MMkvHelper.getInstance().saveToken(((LoginData) loginResponse.getData()).getToken());
                        isRefreshing = false;
                        triggerRefreshListener(true);
                        return chain.proceed(chain.request());//用新的token重发请求
                    } else {
                        isRefreshing = false;
                        // Waiters get false and return their original responses; this thread falls
                        // through to return its own.
                        triggerRefreshListener(false);
                    }
                }
            }
            // Reached for valid-token JSON, non-JSON bodies and a failed refresh; all get a
            // rebuilt copy of the body they came with.
            ResponseBody body = ResponseBody.create(mediaType, resString);
            return response.newBuilder().body(body).build();
        } else {
            return response;
        }
    }

    private void triggerRefreshListener(boolean success) {
        // Listeners only count down a latch, so holding the lock while calling them does not
        // block.
        mRefreshLock.lock();//与入队互斥，不漏掉任何等待中的请求
        for (OnRefreshListener refreshListener : mRefreshListenerList) {
            if (refreshListener != null) {
                refreshListener.onRefresh(success);
            }
        }
        mRefreshLock.unlock();
    }

    public interface OnRefreshListener {
        void onRefresh(boolean success);
    }
}
