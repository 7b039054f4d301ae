package com.cyreria.library_base.loadsir;

import android.view.View;

import com.kingja.loadsir.callback.Callback;
import com.kingja.loadsir.core.LoadService;
import com.kingja.loadsir.core.LoadSir;

/**
 * The load states of one screen: LoadSir wraps the first view handed in, and each later call
 * switches the callback shown over it. Calls before any view was handed in do nothing.
 */
public class LoadStates {
    private final Callback.OnReloadListener onReloadListener;
    private LoadService loadService;

    public LoadStates(Callback.OnReloadListener onReloadListener) {
        this.onReloadListener = onReloadListener;
    }

    public void show(View view, Class<? extends Callback> state) {
        if (loadService == null) {
            loadService = LoadSir.getDefault().register(view, onReloadListener);
        }
        show(state);
    }

    public void show(Class<? extends Callback> state) {
        if (loadService != null) {
            loadService.showCallback(state);
        }
    }

    public void showSuccess() {
        if (loadService != null) {
            loadService.showSuccess();
        }
    }
}
