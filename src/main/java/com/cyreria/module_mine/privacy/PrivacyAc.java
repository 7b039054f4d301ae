/*
 * Shows the privacy policy layout, with back handling from TextPageAc.
 */
package com.cyreria.module_mine.privacy;

import com.cyreria.module_mine.R;
import com.cyreria.module_mine.TextPageAc;

/**
 * 隐私政策页：只显示政策文本，登录前（同意弹窗）也能打开
 */
public class PrivacyAc extends TextPageAc {

    @Override
    public int getLayoutResId() {
        return R.layout.activity_privacy;
    }
}
