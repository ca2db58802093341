package com.elnenor.frame.activity;

/**
 * Lifecycle events of a {@link FrameActivity}: the FrameActivity.EVENT_ codes (4 = resume, 5 = pause).
 */
public interface ActivityLifeListener {
    void onLifeEvent(int event);
}
