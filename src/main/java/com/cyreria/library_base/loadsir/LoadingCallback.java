/*
 * LoadSir loading page that keeps the success content visible underneath, and returns true from
 * onReloadEvent so reload clicks are intercepted.
 */
package com.cyreria.library_base.loadsir;

import android.content.Context;
import android.view.View;

import com.kingja.loadsir.callback.Callback;
import com.cyreria.library_base.R;

public class LoadingCallback extends Callback {
    @Override
    protected int onCreateView() {
        return R.layout.base_layout_loading;
    }


    /**
     * Attach and detach only delegate to the base Callback.
     */
    @Override
    public void onAttach(Context context, View view) {
        super.onAttach(context, view);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public boolean getSuccessVisible() {
        return true;
    }

    @Override
    protected boolean onReloadEvent(Context context, View view) {
        return true;
    }
}
