package com.elnenor.frame.activity;

/**
 * The permission result under the name {@link FrameActivity#requestPermissions(String[], BlurCallback)} callers use.
 */
public interface BlurCallback extends PermissionCallback {
    void setBlurVisible(boolean visible);

    @Override
    default void onResult(boolean granted) {
        setBlurVisible(granted);
    }
}
