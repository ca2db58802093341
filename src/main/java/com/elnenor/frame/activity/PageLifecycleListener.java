package com.elnenor.frame.activity;

/** {@link ActivityLifeListener} under the method name onLifecycleChanged. */
public interface PageLifecycleListener extends ActivityLifeListener {
    void onLifecycleChanged(int state);

    @Override
    default void onLifeEvent(int event) {
        onLifecycleChanged(event);
    }
}
