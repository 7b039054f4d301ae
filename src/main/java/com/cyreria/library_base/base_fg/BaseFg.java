/*
 * Base fragment that inflates a layout, runs the setup hooks and, like BaseAc, shows LoadSir
 * states over the first view handed in. Subclasses override the empty hooks they need.
 */
package com.cyreria.library_base.base_fg;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.cyreria.library_base.loadsir.EmptyCallback;
import com.cyreria.library_base.loadsir.ErrorCallback;
import com.cyreria.library_base.loadsir.LoadStates;
import com.cyreria.library_base.loadsir.LoadingCallback;

/**
 * Fragment base: onCreateView inflates getLayoutId() and runs initViews then initEvents; the
 * load states are shown through LoadSir as in BaseAc.
 */
public abstract class BaseFg extends Fragment {
    /**
     * Set in onAttach and never cleared, so it is null only before the first attach.
     */
    protected Context context;
    private final LoadStates loadStates = new LoadStates(v -> onRetryBtnClick());

    protected abstract int getLayoutId();

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself. Passing true would add it twice.
        View view = inflater.inflate(getLayoutId(), container, false);
        // Runs before onCreateView returns, while getView() is still null, so setup code must use
        // the view passed in.
        initViews(view);
        initEvents();
        return view;
    }

    /**
     * This class never calls it, so a subclass must call it itself.
     */
    protected void initImmersionBar() {
    }

    protected void initViews(View view) {
    }

    protected void initEvents() {
    }

    protected void onRetryBtnClick() {
    }

    /**
     * The first view passed here or to showError is the one LoadSir wraps for the fragment's
     * lifetime.
     */
    protected void showLoading(View view) {
        loadStates.show(view, LoadingCallback.class);
    }

    protected void showLoading() {
        // Does nothing until a view has been passed in.
        loadStates.show(LoadingCallback.class);
    }

    protected void showError(View view) {
        loadStates.show(view, ErrorCallback.class);
    }

    protected void showEmpty() {
        loadStates.show(EmptyCallback.class);
    }

    protected void showSuccess() {
        loadStates.showSuccess();
    }
}
