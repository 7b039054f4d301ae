package com.cyreria.module_mine.NFT_guide;

import android.view.View;

import com.cyreria.library_base.base_ac.BaseMvvmAc;
import com.cyreria.library_base.viewmodel.BaseViewModel;
import com.cyreria.module_mine.R;

/**
 * NFT指南页：只显示说明文本
 */
public class NFTGuideAc extends BaseMvvmAc<BaseViewModel> {

    @Override
    public int getLayoutResId() {
        return R.layout.activity_nft_guide;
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
