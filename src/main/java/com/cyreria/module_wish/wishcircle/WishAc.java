/*
 * Hosts WishFg as its only screen, putting it into R.id.container in initEvents, while the empty
 * onBackPressed keeps the back key from popping that fragment or closing the activity.
 */
package com.cyreria.module_wish.wishcircle;

import com.cyreria.library_base.base_ac.BaseMvvmAc;
import com.cyreria.library_base.viewmodel.BaseViewModel;
import com.cyreria.module_wish.R;

/*
 * 1、顶层做一次fragment分发，返回键不做处理
 * */
public class WishAc extends BaseMvvmAc<BaseViewModel> {

    @Override
    public void initEvents() {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, new WishFg())
                .addToBackStack(null)
                .commit();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_wish;
    }

    @Override
    public void onBackPressed() {
    }
}
