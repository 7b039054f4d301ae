/*
 * Moves the target into the wrapper once, at construction. showCallback first clears the current
 * state and then shows the first registered callback whose class is exactly the one given, so
 * subclasses do not match. It does nothing for a class that was never registered.
 */
package com.kingja.loadsir.core;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.kingja.loadsir.callback.Callback;

import java.util.List;

/**
 * Stand-in for LoadSir's LoadService: a FrameLayout takes the target's place in its parent, holds
 * the target, and shows one registered callback's layout over it until showSuccess().
 */
public class LoadService {
    private final View target;
    private final FrameLayout loadLayout;
    private final Callback.OnReloadListener onReloadListener;
    private final List<Callback> callbacks;
    private Callback current;
    private View currentView;

    LoadService(View target, Callback.OnReloadListener onReloadListener, List<Callback> callbacks) {
        this.target = target;
        this.onReloadListener = onReloadListener;
        this.callbacks = callbacks;
        loadLayout = new FrameLayout(target.getContext());
        ViewGroup parent = (ViewGroup) target.getParent();
        if (parent != null) {
            int index = parent.indexOfChild(target);
            ViewGroup.LayoutParams params = target.getLayoutParams();
            parent.removeView(target);
            parent.addView(loadLayout, index, params);
        }
        loadLayout.addView(target, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void showCallback(Class<? extends Callback> callbackClass) {
        for (Callback callback : callbacks) {
            if (callback.getClass() == callbackClass) {
                showSuccess();
                current = callback;
                currentView = callback.inflate(target.getContext(), onReloadListener);
                loadLayout.addView(currentView);
                target.setVisibility(callback.getSuccessVisible() ? View.VISIBLE : View.INVISIBLE);
                callback.onAttach(target.getContext(), currentView);
                return;
            }
        }
    }

    public void showSuccess() {
        if (current != null) {
            current.onDetach();
            loadLayout.removeView(currentView);
            current = null;
            currentView = null;
        }
        target.setVisibility(View.VISIBLE);
    }
}
