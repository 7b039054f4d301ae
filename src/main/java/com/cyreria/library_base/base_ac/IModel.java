/*
 * A single-callback contract that models use to release their resources.
 */
package com.cyreria.library_base.base_ac;

public interface IModel {
    void onCleared();
}
