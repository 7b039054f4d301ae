package com.cyreria.module_login.login;

import com.cyreria.library_base.base_ac.BaseMvvmAc;
import com.cyreria.library_base.viewmodel.BaseViewModel;
import com.cyreria.module_login.R;

public class LoginAc extends BaseMvvmAc<BaseViewModel> {

    @Override
    public int getLayoutResId() {
        return R.layout.activity_login;
    }

    @Override
    public void initEvents() {
        // After a recreation the fragment manager has already restored the pages and back stack.
        if (getSupportFragmentManager().findFragmentById(R.id.container) == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.container, new LoginFg()).addToBackStack(null).commit();
        }
    }

    @Override
    public void onBackPressed() {
        // Back leaves the register page for the login page; the login page itself stays.
        if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
            getSupportFragmentManager().popBackStack();
        }
    }
}
