package com.cyreria.module_mine.user_agreement;

import android.view.View;

import com.cyreria.library_base.base_ac.BaseMvvmAc;
import com.cyreria.library_base.viewmodel.BaseViewModel;
import com.cyreria.module_mine.R;

/**
 * 用户协议页：只显示协议文本，登录前（同意弹窗）也能打开
 */
public class UserAgreementAc extends BaseMvvmAc<BaseViewModel> {

    @Override
    public int getLayoutResId() {
        return R.layout.activity_user_agreement;
    }

    @Override
    public void initEvents() {
        super.initEvents();
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }
}
