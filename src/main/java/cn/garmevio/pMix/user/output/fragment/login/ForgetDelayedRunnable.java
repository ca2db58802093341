/*
 * Wraps a call to b on a ForgetFragment$2 instance as a Runnable; the call happens only when run
 * is invoked, on the thread that invokes it.
 */
package cn.garmevio.pMix.user.output.fragment.login;

/* compiled from: lambda */
final /* synthetic */ class ForgetDelayedRunnable implements Runnable {
    private final ForgetFragment$2 owner;

    private ForgetDelayedRunnable(ForgetFragment$2 owner) {
        this.owner = owner;
    }

    public static Runnable create(ForgetFragment$2 owner) {
        return new ForgetDelayedRunnable(owner);
    }

    private static Runnable newInstance(ForgetFragment$2 owner) {
        return new ForgetDelayedRunnable(owner);
    }

    @Override
    public void run() {
        this.owner.b();
    }
}
