/*
 * Base activity that runs a fixed chain of setup hooks and keeps one LoadStates per screen for the
 * loading, error and empty views. It also offers helpers that hide the soft keyboard and send the
 * app to the background. Each hook is empty here, so a subclass overrides only the ones it needs.
 */
package com.cyreria.library_base.base_ac;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.cyreria.library_base.impl.IAcView;
import com.cyreria.library_base.impl.INetView;
import com.cyreria.library_base.loadsir.EmptyCallback;
import com.cyreria.library_base.loadsir.ErrorCallback;
import com.cyreria.library_base.loadsir.LoadStates;
import com.cyreria.library_base.loadsir.LoadingCallback;

/**
 * Activity base: onCreate runs beforeOnCreate, the layout, initImmersionBar, afterOnCreate (where
 * BaseMvvmAc makes its viewModel), initViews and initEvents in that order. The load states are
 * shown through LoadSir over the view first passed to showLoading(View) or showError(View).
 */
public abstract class BaseAc extends AppCompatActivity implements IAcView, INetView {
    /**
     * A retry click on a LoadSir state view goes to onRetryBtnClick, so a subclass reloads by
     * overriding that one method.
     */
    private final LoadStates loadStates = new LoadStates(v -> onRetryBtnClick());

    public abstract int getLayoutResId();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        beforeOnCreate();
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews, because lookups by id find nothing until the
        // content view exists.
        setContentView(getLayoutResId());
        initImmersionBar();
        afterOnCreate(savedInstanceState);
        initViews();
        initEvents();
    }

    @Override
    public void beforeOnCreate() {
    }

    @Override
    public void afterOnCreate(Bundle savedInstanceState) {
    }

    @Override
    public void initViews() {
    }

    @Override
    public void initEvents() {
    }

    @Override
    public void initImmersionBar() {
    }

    /**
     * onCreate does not call this, so a subclass that uses it must call it itself.
     */
    protected void initObserver() {
    }

    @Override
    public void onRetryBtnClick() {
    }

    @Override
    public void showLoading(View view) {
        // Only the first view passed here or to showError is wrapped. A later, different view
        // still switches the state over that first view.
        loadStates.show(view, LoadingCallback.class);
    }

    @Override
    public void showLoading() {
        // Does nothing until a view has been passed to showLoading(View) or showError(View).
        loadStates.show(LoadingCallback.class);
    }

    @Override
    public void showError(View view) {
        loadStates.show(view, ErrorCallback.class);
    }

    @Override
    public void showEmpty() {
        loadStates.show(EmptyCallback.class);
    }

    @Override
    public void showSuccess() {
        loadStates.showSuccess();
    }

    protected void hideKeyboard(IBinder token) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // A null token, such as the one from a view not attached to a window, skips the hiding.
        if (imm != null && token != null) {
            imm.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Leaves the app as the home key does: the home screen comes to the front.
     */
    protected void simulateHomeKeyDown() {
        Intent home = new Intent(Intent.ACTION_MAIN);
        home.addCategory(Intent.CATEGORY_HOME);
        // The home activity starts in its own task, so this app's task moves to the background and
        // is not finished.
        home.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(home);
    }
}
