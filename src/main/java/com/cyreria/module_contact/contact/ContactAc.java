/*
 * Hosts the contact screen with the activity_contact layout and adds no view model logic of its
 * own.
 */
package com.cyreria.module_contact.contact;

import com.cyreria.library_base.base_ac.BaseMvvmAc;
import com.cyreria.library_base.viewmodel.BaseViewModel;
import com.cyreria.module_contact.R;

public class ContactAc extends BaseMvvmAc<BaseViewModel> {

    @Override
    public int getLayoutResId() {
        return R.layout.activity_contact;
    }
}
