package com.kingja.loadsir.callback;

import android.content.Context;
import android.view.View;

/**
 * Stand-in for LoadSir's Callback (the library is not served): one state layout (loading, empty,
 * error) that a LoadService shows over its target view. A tap on it asks onReloadEvent first and,
 * unless that consumes it, hands it to the OnReloadListener.
 */
public abstract class Callback {

    public interface OnReloadListener {
        void onReload(View v);
    }

    protected abstract int onCreateView();

    protected boolean onReloadEvent(Context context, View view) {
        return false;
    }

    public void onAttach(Context context, View view) {
    }

    public void onDetach() {
    }

    /**
     * Whether the target view stays visible under this state.
     */
    public boolean getSuccessVisible() {
        return false;
    }

    /**
     * Inflates this state's layout and wires its reload tap.
     */
    public View inflate(final Context context, final OnReloadListener listener) {
        final View view = View.inflate(context, onCreateView(), null);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!onReloadEvent(context, view) && listener != null) {
                    listener.onReload(v);
                }
            }
        });
        return view;
    }
}
