/*
 * Turns the asynchronous login from SplashRepository into LOGIN_STATE values on mLoginState. It
 * posts LOADING when the request starts, SUCCESS after saving the token and user uid, and FAILED
 * on a refused response or an error. SplashAc observes mLoginState to pick the next screen.
 */
package com.cyreria.wowowo.business.splash;

import android.app.Application;
import android.util.Log;
import android.widget.Toast;

import androidx.lifecycle.MutableLiveData;

import com.cyreria.library_base.base_api.res_data.LoginData;
import com.cyreria.library_base.cache.MMkvHelper;
import com.cyreria.library_base.network.bean.ApiResponse;
import com.cyreria.library_base.network.factory.ApiCallback;
import com.cyreria.library_base.viewmodel.BaseViewModel;

/**
 * ViewModel层：
 * 为view配置参数
 * 和逻辑处理的中心点
 * 持有model层数据来源的引用，请求数据，对数据进行一些处理，同时通知view更新
 */
public class SplashViewModel extends BaseViewModel<SplashRepository> {

    /**
     * This yields "TAG:SplashViewModel".
     */
    private final String TAG = "TAG:" + SplashViewModel.class.getSimpleName();

    //一个liveData监听登录状态
    public MutableLiveData<LOGIN_STATE> mLoginState = new MutableLiveData<>();

    public enum LOGIN_STATE {
        LOADING, SUCCESS, FAILED
    }

    public SplashViewModel(Application application) {
        super(application);
    }


    //登录
    public void toMainOrEntry() {
       model.login(new ApiCallback<LoginData>() {

           @Override
           public void onStart() {
               // postValue works from any thread, but if LOADING and SUCCESS are both posted
               // before the main thread runs, observers may see only SUCCESS.
               mLoginState.postValue(LOGIN_STATE.LOADING);
           }

           @Override
           public void onSuccess(ApiResponse<LoginData> response) {
               // A delivered response can still be a refused login, which is checked here.
               if (response.isSuccess()) {
                   // The token and user uid are saved before SUCCESS is posted, so the main screen
                   // launched on SUCCESS can find them.
                   MMkvHelper.getInstance().saveToken(response.getData().getToken());
                   MMkvHelper.getInstance().saveUserUid(response.getData().getUser_uid());
                   mLoginState.postValue(LOGIN_STATE.SUCCESS);
               } else {
                   Log.d(TAG, "登录返回值异常：" + response.getCode() + "  " + response.getMessage());
                   mLoginState.postValue(LOGIN_STATE.FAILED);
               }
           }

           @Override
           public void onError(Throwable e) {
               Toast.makeText(getApplication(), e.getMessage(), Toast.LENGTH_SHORT).show();
               Log.e(TAG, "登录异常：" + e.getMessage());
               mLoginState.postValue(LOGIN_STATE.FAILED);

           }
       });

    }


}
