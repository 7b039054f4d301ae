/*
 * Shows the NFT guide layout with the back handling of TextPageAc.
 */
package com.cyreria.module_mine.NFT_guide;

import com.cyreria.module_mine.R;
import com.cyreria.module_mine.TextPageAc;

/**
 * NFT指南页：只显示说明文本
 */
public class NFTGuideAc extends TextPageAc {

    @Override
    public int getLayoutResId() {
        return R.layout.activity_nft_guide;
    }
}
