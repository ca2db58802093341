package com.elnenor.frame.activity;

/**
 * Result of {@link FrameActivity#checkPermissions}: granted is true when every permission asked for is held.
 */
public interface PermissionCallback {
    void onResult(boolean granted);
}
