/*
 * Activity that only supplies activity_wishlist as its layout to the base MVVM activity, typed to
 * BaseViewModel.
 */
package com.cyreria.module_wishlist.wishlist;

import com.cyreria.library_base.base_ac.BaseMvvmAc;
import com.cyreria.library_base.viewmodel.BaseViewModel;
import com.cyreria.module_wishlist.R;

public class WishlistAc extends BaseMvvmAc<BaseViewModel> {

    @Override
    public int getLayoutResId() {
        return R.layout.activity_wishlist;
    }
}
