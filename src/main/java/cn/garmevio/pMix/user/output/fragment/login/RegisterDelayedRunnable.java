/*
 * Defers a call to b on a RegisterFragment$2 instance: create captures the owner, and each run of
 * the returned Runnable makes one call to b on the running thread.
 */
package cn.garmevio.pMix.user.output.fragment.login;

/* compiled from: lambda */
final /* synthetic */ class RegisterDelayedRunnable implements Runnable {
    private final RegisterFragment$2 owner;

    private RegisterDelayedRunnable(RegisterFragment$2 owner) {
        this.owner = owner;
    }

    public static Runnable create(RegisterFragment$2 owner) {
        return new RegisterDelayedRunnable(owner);
    }

    private static Runnable newInstance(RegisterFragment$2 owner) {
        return new RegisterDelayedRunnable(owner);
    }

    @Override
    public void run() {
        this.owner.b();
    }
}
