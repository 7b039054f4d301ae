/*
 * A do-nothing IModel; subclasses override onCleared only when they need cleanup.
 */
package com.cyreria.library_base.base_ac;

public class BaseModel implements IModel{
    @Override
    public void onCleared() {

    }
}
