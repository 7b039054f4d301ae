/*
 * LoadSir page that shows the empty layout; returning false from onReloadEvent leaves reload
 * clicks to the library's default handling.
 */
package com.cyreria.library_base.loadsir;

import android.content.Context;
import android.view.View;

import com.kingja.loadsir.callback.Callback;
import com.cyreria.library_base.R;

public class EmptyCallback extends Callback {
    @Override
    protected int onCreateView() {
        return R.layout.base_layout_empty;
    }

    @Override
    protected boolean onReloadEvent(Context context, View view) {
        return false;
    }
}
