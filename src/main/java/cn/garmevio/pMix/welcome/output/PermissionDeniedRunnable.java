/*
 * Runnable that holds a WelcomeActivity and calls its showPermissionDenied when run.
 * WelcomeActivity posts it one second after permissions are refused.
 */
package cn.garmevio.pMix.welcome.output;

final class PermissionDeniedRunnable implements Runnable {

    private final WelcomeActivity activity;

    private PermissionDeniedRunnable(WelcomeActivity activity) {
        this.activity = activity;
    }

    public static Runnable of(WelcomeActivity activity) {
        return new PermissionDeniedRunnable(activity);
    }

    @Override
    public void run() {
        activity.showPermissionDenied();
    }
}
