/*
 * LoadSir page that shows the error layout, keeping the default reload behaviour.
 */
package com.cyreria.library_base.loadsir;

import com.kingja.loadsir.callback.Callback;
import com.cyreria.library_base.R;

public class ErrorCallback extends Callback {
    @Override
    protected int onCreateView() {
        return R.layout.base_layout_error;
    }
}
