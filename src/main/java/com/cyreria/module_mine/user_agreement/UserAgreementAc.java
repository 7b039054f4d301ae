/*
 * Shows the user-agreement text page by giving TextPageAc the agreement layout to inflate.
 */
package com.cyreria.module_mine.user_agreement;

import com.cyreria.module_mine.R;
import com.cyreria.module_mine.TextPageAc;

/**
 * 用户协议页：只显示协议文本，登录前（同意弹窗）也能打开
 */
public class UserAgreementAc extends TextPageAc {

    @Override
    public int getLayoutResId() {
        return R.layout.activity_user_agreement;
    }
}
