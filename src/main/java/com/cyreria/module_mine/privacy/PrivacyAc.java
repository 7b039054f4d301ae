package com.cyreria.module_mine.privacy;

import android.view.View;

import com.cyreria.library_base.base_ac.BaseMvvmAc;
import com.cyreria.library_base.viewmodel.BaseViewModel;
import com.cyreria.module_mine.R;

/**
 * 隐私政策页：只显示政策文本，登录前（同意弹窗）也能打开
 */
public class PrivacyAc extends BaseMvvmAc<BaseViewModel> {

    @Override
    public int getLayoutResId() {
        return R.layout.activity_privacy;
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
