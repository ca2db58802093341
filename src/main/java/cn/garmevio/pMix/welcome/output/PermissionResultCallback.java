/*
 * Adapts PermissionCallback to WelcomeActivity by passing the granted-or-refused boolean straight
 * to onPermissionResult. Instances are made only through the static of method.
 */
package cn.garmevio.pMix.welcome.output;

import com.elnenor.frame.activity.PermissionCallback;

final class PermissionResultCallback implements PermissionCallback {
    private final WelcomeActivity activity;

    private PermissionResultCallback(WelcomeActivity activity) {
        this.activity = activity;
    }

    public static PermissionCallback of(WelcomeActivity activity) {
        return new PermissionResultCallback(activity);
    }

    @Override
    public void onResult(boolean has) {
        activity.onPermissionResult(has);
    }
}
