package com.cyreria.library_base.impl;

import android.view.View;

/**
 * View contract for switching between loading, empty, error and success layouts.
 */
public interface INetView {

    void onRetryBtnClick(); //重新加载

    void showEmpty();   //空布局

    void showError(View view);    //错误布局

    void showLoading(View view);  //加载布局

    void showLoading();  //加载布局

    void showSuccess(); //成功布局
}
