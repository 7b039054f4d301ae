/*
 * Base for text-only pages. It sets the back arrow to close the page, and subclasses supply only
 * the layout.
 */
package com.cyreria.module_mine;

import android.view.View;

import com.cyreria.library_base.base_ac.BaseMvvmAc;
import com.cyreria.library_base.viewmodel.BaseViewModel;

/**
 * 只显示说明文本的页面（隐私政策、用户协议、NFT指南）：iv_back返回上一页
 */
public abstract class TextPageAc extends BaseMvvmAc<BaseViewModel> {

    @Override
    public void initEvents() {
        // Keeps any event setup done by the parent class before adding the back handler.
        super.initEvents();
        // Every subclass layout must contain iv_back, or findViewById returns null and this line
        // throws.
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }
}
