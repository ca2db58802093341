/*
 * Runnable that holds a WelcomeActivity and calls its navigateNext when run. WelcomeActivity posts
 * it with a delay and removes it in onDestroy.
 */
package cn.garmevio.pMix.welcome.output;

final class NavigateRunnable implements Runnable {

    private final WelcomeActivity activity;

    private NavigateRunnable(WelcomeActivity activity) {
        this.activity = activity;
    }

    public static Runnable of(WelcomeActivity activity) {
        return new NavigateRunnable(activity);
    }

    @Override
    public void run() {
        activity.navigateNext();
    }
}
