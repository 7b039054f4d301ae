/*
 * Refreshes the signed-in user's profile. queryUserInfo asks MainRepository for the user list and,
 * when the response reports success, stores its first entry locally; a failed response or an error
 * is shown as a toast.
 */
package com.cyreria.wowowo.activity;

import android.app.Application;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.cyreria.library_base.base_api.res_data.UserInfo;
import com.cyreria.library_base.network.bean.ApiResponse;
import com.cyreria.library_base.network.factory.ApiCallback;
import com.cyreria.library_base.viewmodel.BaseViewModel;

import java.util.List;

public class MainViewModel extends BaseViewModel<MainRepository> {
    public MainViewModel(@NonNull Application application) {
        super(application);
    }

    public void queryUserInfo() {
        model.queryUserInfo(new ApiCallback<List<UserInfo>>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(ApiResponse<List<UserInfo>> result) {
                if (result.isSuccess()) {
                    // Only the first element is used, so a successful response must carry at least
                    // one entry.
                    model.updateUserInfoLocal(result.getData().get(0));
                } else {
                    Toast.makeText(getApplication(), "个人信息更新失败：" + result.getCode() + "  " + result.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Throwable e) {
                // Errors raised by the request end up here; the message is shown to the user and
                // the stack trace is printed.
                Toast.makeText(getApplication(), e.getMessage(), Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }
        });
    }
}
