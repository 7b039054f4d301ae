/*
 * Activity shell that supplies only its layout; the base activity, with a plain view model,
 * handles the rest.
 */
package com.cyreria.module_mine.mine;

import com.cyreria.library_base.base_ac.BaseMvvmAc;
import com.cyreria.library_base.viewmodel.BaseViewModel;
import com.cyreria.module_mine.R;

public class MineAc extends BaseMvvmAc<BaseViewModel> {

    @Override
    public int getLayoutResId() {
        return R.layout.activity_mine;
    }

}
