package com.elnenor.frame.activity;

/** {@link ActivityLifeListener} under the method name onEvent. */
public interface ActivityListener extends ActivityLifeListener {
    void onEvent(int event);

    @Override
    default void onLifeEvent(int event) {
        onEvent(event);
    }
}
