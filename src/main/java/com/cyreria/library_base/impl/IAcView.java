/*
 * Hooks an activity runs around onCreate, and for setting up views, events and immersion bar.
 */
package com.cyreria.library_base.impl;

import android.os.Bundle;

public interface IAcView {

    void beforeOnCreate();

    void afterOnCreate(Bundle savedInstanceState);

    void initViews();

    void initEvents();

    void initImmersionBar();
}
